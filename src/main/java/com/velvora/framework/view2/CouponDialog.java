/*
 * Dialog for redeeming a coupon code. The redeem button is enabled only when the code, with spaces
 * removed, is exactly 8 characters. Tapping it sends the normalized code through CourseRequest
 * with a CouponRequestCallback. That callback manages the progress dialog and, on success,
 * switches the dialog from its input view to the redeemed coupon with a use button. The use button
 * dismisses the dialog and posts a UseCouponEvent on the default EventBus. Close tracks an event
 * with the latest resultCode and hides the keyboard. Package-visible fields are read and changed
 * by CouponRequestCallback and CouponShowListener.
 */
package com.velvora.framework.view2;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvora.baselib.request.RequestListener;
import com.velvora.baselib.util.DialogUtils;
import com.velvora.baselib.util.DisplayUtils;
import com.velvora.baselib.util.NetworkUtils;
import com.velvora.baselib.util.ToastUtils;
import com.velvora.framework.NativeBridge;
import com.velvora.framework.R;
import com.velvora.framework.coupon.MyCouponFragment;
import com.velvora.framework.event.UseCouponEvent;
import com.velvora.framework.helper.CourseRequest;
import com.velvora.framework.model.Coupon;
import com.velvora.utils.StringUtils;
import com.velvora.framework.util.EventParams;

import de.greenrobot.event.EventBus;

public class CouponDialog extends Dialog implements View.OnClickListener {

    Context context;
    private ImageView closeView;
    private TextView valueText;
    private TextView needText;
    private TextView conditionText;
    private TextView timeText;
    /**
     * Shared with the show listener and the callback, which both check it for null before use.
     */
    InputMethodManager inputMethodManager = null;
    TextView couponText;
    TextView tipsText;
    LinearLayout contentLayout;
    LinearLayout itemLayout;
    Button redeemButton;
    Button useButton;
    EditText codeInput;
    private String lastCode = "";
    ProgressDialog progressDialog;
    //对话框弹出后，自动弹出软键盘
    DialogInterface.OnShowListener showListener = new CouponShowListener(this);

    /**
     * Outcome of the latest redeem, "200" or the error code, set by CouponRequestCallback. It
     * stays empty until a request finishes and is sent with the close event.
     */
    String resultCode = "";

    private RequestListener requestCallback = new CouponRequestCallback(this);
    MyCouponFragment fragment;


    public CouponDialog(Context context, int theme, Fragment fragment) {
        super(context, theme);
        this.context = context;
        // Any non-null fragment must be a MyCouponFragment, or this cast throws. Null is allowed,
        // and the callback checks for it before setting needRefresh.
        this.fragment = (MyCouponFragment) fragment;
        this.setContentView(R.layout.layout_coupon_dialog);

        Window dialogWindow = this.getWindow(); //得到对话框
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        float density = DisplayUtils.getScreenDensity(context);
        // Width is the screen width minus 15 dp. For example, 1080 px at density 3 gives 1080 - 45
        // = 1035 px.
        lp.width = (int) (DisplayUtils.getScreenSize(context)[0] - 15 * density);
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        // Only the close view or the use button dismisses the dialog.
        setCanceledOnTouchOutside(false);

        closeView = (ImageView) findViewById(R.id.iv_close);
        couponText = (TextView) findViewById(R.id.tv_coupon);
        tipsText = (TextView) findViewById(R.id.tv_tips);
        valueText = (TextView) findViewById(R.id.tv_coupon_value);
        needText = (TextView) findViewById(R.id.tv_coupon_att1);
        conditionText = (TextView) findViewById(R.id.tv_coupon_att2);
        timeText = (TextView) findViewById(R.id.tv_coupon_att3);
        // Start in input mode: tips and the input area are shown, and the coupon item and use
        // button are hidden. A successful redeem reverses this.
        tipsText.setVisibility(View.VISIBLE);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content_layout);
        contentLayout.setVisibility(View.VISIBLE);
        itemLayout = (LinearLayout) findViewById(R.id.ll_coupon_item2);
        itemLayout.setVisibility(View.GONE);
        redeemButton = (Button) findViewById(R.id.btn_duihuan);
        useButton = (Button) findViewById(R.id.btn_use);
        useButton.setVisibility(View.GONE);
        codeInput = (EditText) findViewById(R.id.et_inputCode);
        closeView.setOnClickListener(this);
        redeemButton.setOnClickListener(this);
        useButton.setOnClickListener(this);
        codeInput.addTextChangedListener(new CouponCodeWatcher(this));
        inputMethodManager = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Created once and reused for every request; the callback shows it before and cancels it
        // after each request.
        progressDialog = DialogUtils.createRefreshDialog(getContext());
        setOnShowListener(showListener);
    }

    /**
     * 更新兑换按钮状态
     */
    final void updateRedeemButton() {
        // Spaces are removed before counting. For example, "ABCD 1234" (9 characters) counts as 8
        // and enables the button.
        String codeStr = codeInput.getText().toString().replace(" ", "");
        if (codeStr.length() == 8) {
            redeemButton.setEnabled(true);
        } else {
            redeemButton.setEnabled(false);
        }

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            NativeBridge.trackEventMap(getContext(),"personCenter_coupon_close", EventParams.build("personCenter_coupon_close",resultCode,"","personCenter_coupon"));
            if (inputMethodManager != null && inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            CouponDialog.this.dismiss();
        } else if (v.getId() == R.id.btn_duihuan) {
            if (NetworkUtils.isNetworkAvailable(context)) {
                // The code is sent with spaces stripped and then passed through
                // StringUtils.ToDBC (full-width characters to half-width).
                String code = codeInput.getText().toString().replace(" ", "");
                code = StringUtils.ToDBC(code);
                // The callback shows the progress dialog when the request starts and handles all
                // outcomes.
                CourseRequest.getCoupon(getContext(), code, requestCallback);
            } else {
                ToastUtils.showToast(getContext(), getContext().getResources().getString(R.string.no_network));
            }
        } else if (v.getId() == R.id.btn_use) {
            dismiss();
            // The dialog only posts the event; what happens next is up to subscribers of the
            // default EventBus.
            EventBus.getDefault().post(new UseCouponEvent());
        }
    }


    /**
     * Copies the coupon's four display strings into the item views. The coupon must be non-null;
     * the callback checks this before calling.
     */
    final void showCoupon(Coupon coupon) {
        valueText.setText(coupon.coupon_value);
        needText.setText(coupon.coupon_need);
        conditionText.setText(coupon.coupon_condition);
        timeText.setText(coupon.coupon_time);
    }
}
