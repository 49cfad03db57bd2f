/*
 * Holds shared keys and codes plus four checks, each comparing the app name stored by
 * SharedPrefHelper with one fixed package-style name, so shared library code can branch on which
 * app it is running in.
 */
package com.velvora.baselib.baseconstant;

import com.velvora.baselib.spfs.SharedPrefHelper;

public class BaseConstants {

    //app appName
    public final static String APPNAME_TOELF = "velvora.android.toelfzj";
    public final static String APPNAME_TOELF_EN = "velvora.android.toelfzj.en";
    public final static String APPNAME_IELTS = "velvora.android.ieltsezj";
    public final static String APPNAME_CET4 = "velvora.android.cet4ezj";
    public final static String APPNAME_ABROAD = "velvora.android.abroadezj";

    //用户信息文件
    public static final String USER_INFO_PREF_NAME = "user_info_preferences_file";

    public static final String IS_COMMUNITY_BANNED = "is_community_banned";

    //网络请求成功code
    public static final int SUCCESS_CODE = 200;

    public static final int MIN_SPACE = 200;

    //日夜间模式键值
    public final static String NIGHT_STYLE = "night_style";


    /**
     * Each check calls equals on the constant, so a null stored app name yields false instead of
     * throwing, and at most one of the four checks can be true at a time.
     */
    public static boolean isAbroad() {
        return APPNAME_ABROAD.equals(SharedPrefHelper.getInstance().getAppName());
    }

    public static boolean isIelts() {
        return APPNAME_IELTS.equals(SharedPrefHelper.getInstance().getAppName());
    }

    public static boolean isToelf() {
        return APPNAME_TOELF.equals(SharedPrefHelper.getInstance().getAppName());
    }

    public static boolean isCet4() {
        return APPNAME_CET4.equals(SharedPrefHelper.getInstance().getAppName());
    }
}
