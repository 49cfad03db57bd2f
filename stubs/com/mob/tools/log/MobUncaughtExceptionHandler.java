// Stand-in for MobTools' MobUncaughtExceptionHandler (com.mob.tools.log): the SDK's crash log,
// which the stand-in never keeps.
package com.mob.tools.log;

public class MobUncaughtExceptionHandler {

    private MobUncaughtExceptionHandler() {
    }

    public static void closeLog() {
    }
}
