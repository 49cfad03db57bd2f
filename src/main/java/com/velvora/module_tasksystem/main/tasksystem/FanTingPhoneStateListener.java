/*
 * Pauses the listening audio when the phone is ringing or a call is in progress, if the player
 * exists and is playing. Other call states leave the player as it is, so playback is not resumed
 * here when the call ends.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class FanTingPhoneStateListener extends PhoneStateListener {
    final FanTingPracticeMainFragment fragment;

    FanTingPhoneStateListener(final FanTingPracticeMainFragment fptm) {
        fragment = fptm;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        switch (state) {
            case TelephonyManager.CALL_STATE_OFFHOOK:
            case TelephonyManager.CALL_STATE_RINGING:
                if (fragment.mediaPlayer != null) {
                    if (fragment.mediaPlayer.isPlaying()) {
                        fragment.mediaPlayer.pause();
                    }
                }
                break;

            default:
                break;
        }
        super.onCallStateChanged(state, incomingNumber);
    }
}
