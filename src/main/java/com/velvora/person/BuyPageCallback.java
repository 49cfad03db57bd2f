/*
 * Fetches the purchase page's intro data and shows its image in the buy activity's banner view.
 * The activity's progress dialog is shown when the request starts and dismissed on success or
 * failure. On success the response's data object gives one of two image URLs, picked by screen
 * density.
 */
package com.velvora.person;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.core.callback.ApiListener;
import com.velvora.baselib.util.DebugLog;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.ImageLoader;

/**购买界面请求回调*/
class BuyPageCallback implements ApiListener {

    /**
     * Reads the activity's package-visible m_progressDialog and iv_buy_new_fuli.
     */
    final BuyPageActivity activity;

    BuyPageCallback(BuyPageActivity activity){
        this.activity = activity;
    }

    @Override
    public void onStart() {
        // Shows the dialog only if it exists and is not already up, so a repeated start does not
        // call show twice.
        if (activity.m_progressDialog != null && !activity.m_progressDialog.isShowing()) {
            activity.m_progressDialog.show();
        }
    }

    @Override
    public void onLoading(long count, long current, boolean isUploading) {

    }

    @Override
    public void onSuccess(String json) {
        DebugLog.logDebug(json);
        try {
            DebugLog.logDebug(JSON.parseObject(json).getString("data"));
            // Only densities above 2 take the second image; for example density 3.0 loads
            // intro_android2_img, while exactly 2.0 loads intro_img.
            if (activity.getApplicationContext().getResources().getDisplayMetrics().density > 2) {
                ImageLoader.getInstance().displayImage(JSON.parseObject(json).getJSONObject("data").getString("intro_android2_img"), activity.iv_buy_new_fuli);
            } else {
                ImageLoader.getInstance().displayImage(JSON.parseObject(json).getJSONObject("data").getString("intro_img"), activity.iv_buy_new_fuli);
            }
        } catch (Exception e) {
            // A malformed body or a missing data object lands here and is only logged, so the
            // banner keeps its previous image.
            DebugLog.logException(e);
        }
        // Runs after the try block, so the dialog closes whether or not parsing succeeded.
        if (activity.m_progressDialog != null && activity.m_progressDialog.isShowing()) {
            activity.m_progressDialog.dismiss();
        }
    }

    @Override
    public void onFailure(HttpException e, String message) {
        if (activity.m_progressDialog != null && activity.m_progressDialog.isShowing()) {
            activity.m_progressDialog.dismiss();
        }
    }
}
