package com.cyvelix.config.api;

import android.app.Activity;

/**
 * Lets the app show the help desk's dialogs in its own style.
 */
public interface UserDefinedDialogCallBack {

    void onShowUserDefinedDialog(Activity activity, String title, String message, String negativeText, String positiveText, DialogBtnClickCallBack callBack);
}
