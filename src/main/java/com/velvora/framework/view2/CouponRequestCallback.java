/*
 * Receives the result of a coupon redeem request for CouponDialog and changes that dialog's views
 * directly. It shows the dialog's progress dialog before the request and cancels it on success,
 * error or cancel. Success and error both set resultCode and track a redeem event with it. Only a
 * parsed response with non-null data switches the dialog to the redeemed-coupon view. Error and
 * cancel clear the code input, and so does success unless parsing throws first.
 */
package com.velvora.framework.view2;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.error.ResultHolder;
import com.velvora.baselib.request.RequestListener;
import com.velvora.baselib.util.DebugLog;
import com.velvora.framework.NativeBridge;
import com.velvora.framework.R;
import com.velvora.framework.model.CouponUse;
import com.velvora.framework.util.EventParams;

class CouponRequestCallback implements RequestListener {

    final CouponDialog dialog;

    CouponRequestCallback(CouponDialog couponDialog) {
        super();
        this.dialog = couponDialog;
    }

    @Override
    public void onRequestSuccess(String resultData) {
        if (dialog.progressDialog != null && dialog.progressDialog.isShowing()) {
            dialog.progressDialog.cancel();
        }
        // Success is recorded as "200" before the body is parsed, so a body that later fails to
        // parse is still tracked as 200.
        dialog.resultCode = "200";

        NativeBridge.trackEventMap(dialog.getContext(), "personCenter_coupon_redeem", EventParams.build("personCenter_coupon_redeem", dialog.resultCode, "", "personCenter_coupon"));
        try {
            CouponUse response =  JSON.parseObject(resultData, CouponUse.class);
            // Hide the keyboard before the views change.
            if (dialog.inputMethodManager != null && dialog.inputMethodManager.isActive()) {
                dialog.inputMethodManager.hideSoftInputFromWindow(dialog.codeInput.getWindowToken(), 0);
            }
            // A response without data leaves the input view in place; only the code is cleared
            // below.
            if (response != null && response.data != null) {
                dialog.redeemButton.setVisibility(View.GONE);
                dialog.tipsText.setVisibility(View.GONE);
                dialog.contentLayout.setVisibility(View.GONE);
                dialog.couponText.setText(dialog.context.getResources().getString(R.string.get_coupon_code));
                dialog.showCoupon(response.data);
                dialog.useButton.setVisibility(View.VISIBLE);
                dialog.itemLayout.setVisibility(View.VISIBLE);
                if (dialog.fragment != null) {
                    // Sets the fragment's needRefresh flag, only when a fragment was passed to the
                    // dialog.
                    dialog.fragment.needRefresh = true;
                }
            }
            dialog.codeInput.setText("");
        } catch (Exception e) {
            DebugLog.logDebug("json数据异常");
            DebugLog.logException(e);
        }
    }

    @Override
    public void onRequestPreExecute() {
        if (dialog.progressDialog != null && !dialog.progressDialog.isShowing()) {
            dialog.progressDialog.show();
        }
    }

    @Override
    public void onRequestFinish() {
    }

    @Override
    public void onRequestError(ResultHolder rh) {
        if (dialog.progressDialog != null && dialog.progressDialog.isShowing()) {
            dialog.progressDialog.cancel();
        }
        // The error code becomes the string resultCode, and the server message replaces the tips
        // text so the user sees why the code failed.
        dialog.resultCode = "" + rh.code;

        NativeBridge.trackEventMap(dialog.getContext(), "personCenter_coupon_redeem", EventParams.build("personCenter_coupon_redeem", dialog.resultCode, "", "personCenter_coupon"));
        dialog.tipsText.setText(rh.message);
        dialog.codeInput.setText("");
    }

    @Override
    public void onRequestCancel() {
        // On cancel, the progress dialog is cancelled and the input cleared.
        if (dialog.progressDialog != null && dialog.progressDialog.isShowing()) {
            dialog.progressDialog.cancel();
        }
        dialog.codeInput.setText("");
    }
}
