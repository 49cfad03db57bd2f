package com.cyvelix.config.api;

import android.app.Activity;

/**
 * Replaces what the help centre's top-right button opens.
 */
public interface HelpCenterTopRightBtnCallBack {

    void onTopRightBtnClick(Activity activity);
}
