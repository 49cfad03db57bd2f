// Stand-in for iFlytek MSC's SpeechUtility (com.iflytek.cloud), the speech engine's set-up with
// the app id: a device stand-in that keeps the parameters it is given.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private static SpeechUtility utility;

    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(params);
        return utility;
    }
}
