/*
 * Reports which build variant is running by comparing the current app name from AppPrefs with one
 * fixed string per check. Each check returns true only on an exact, case-sensitive match, so at
 * most one of them is true for a given name.
 */
package com.velvora.baselib.config;

import com.velvora.baselib.prefs.AppPrefs;

public class AppFlavor {
    public static boolean isAbroad(){
        boolean isOk = false ;
        // Calling equals on the literal means a null app name yields false instead of throwing.
        if ("velvora.android.abroadezj".equals(AppPrefs.getInstance().getCurrentAppName())){
            isOk = true ;
        }
        return isOk ;
    }

    public static boolean isIelts(){
        boolean isOk = false ;
        if ("velvora.android.ieltsezj".equals(AppPrefs.getInstance().getCurrentAppName())){
            isOk = true ;
        }
        return isOk ;
    }

    public static boolean isToelf(){
        boolean isOk = false ;
        if ("velvora.android.toelfzj".equals(AppPrefs.getInstance().getCurrentAppName())){
            isOk = true ;
        }
        return isOk ;
    }

    public static boolean isCet4(){
        boolean isOk = false ;
        if ("velvora.android.cet4ezj".equals(AppPrefs.getInstance().getCurrentAppName())){
            isOk = true ;
        }
        return isOk ;
    }

    public static boolean isCet6(){
        boolean isOk = false ;
        if ("velvora.android.cet6ezj".equals(AppPrefs.getInstance().getCurrentAppName())){
            isOk = true ;
        }
        return isOk ;
    }
}
