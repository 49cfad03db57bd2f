package com.cyvelix.config.api;

/**
 * The buttons of a dialog that the app draws itself.
 */
public interface DialogBtnClickCallBack {

    void onPositiveBtnClick();

    void onNegativeBtnClick();
}
