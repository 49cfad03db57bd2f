/*
 * Receives the speech engine's init result for a TtsSpeaker: every code is logged, and a non-zero
 * code is also shown as a toast using the speaker's context.
 */
package com.velvora.easywordlib.utils;

import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.ToastUtils;
import com.iflytek.cloud.InitListener;

class TtsInitListener implements InitListener {
    final TtsSpeaker ttsSpeaker;

    TtsInitListener(TtsSpeaker ttsSpeaker) {
        this.ttsSpeaker = ttsSpeaker;
    }

    @Override
    public void onInit(int code) {
        DebugLog.logDebug("InitListener init() code = " + code);
        if (code != 0) {
            ToastUtils.showToast(ttsSpeaker.context, "" + code);
        }
    }
}
