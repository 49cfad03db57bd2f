package com.velvora.utils;

/**
 * DialogUtils' closing of every screen but the tab host, under the name the callers use.
 */
public class ActivityUtils {

    public static void finishActivitiesExceptMain() {
        DialogUtils.finishActivitiesExceptMain();
    }
}
