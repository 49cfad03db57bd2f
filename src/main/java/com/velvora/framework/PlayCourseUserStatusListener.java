/*
 * Handles IM user-status callbacks: a forced logout is only logged, while an expired signature
 * clears the user session and then exits the activity with code 1103.
 */
package com.velvora.framework;

import com.tencent.TIMUserStatusListener;

class PlayCourseUserStatusListener implements TIMUserStatusListener {
    final PlayCourseActivity activity;

    PlayCourseUserStatusListener(PlayCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onForceOffline() {
        System.out.println("你被其他人挤掉啦啦啦");
    }

    @Override
    public void onUserSigExpired() {
        this.activity.clearUserSession();
        System.out.println("signature过期啦啦啦");
        this.activity.exitWithCode(1103);
    }
}
