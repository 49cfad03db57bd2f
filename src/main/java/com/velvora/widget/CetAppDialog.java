/*
 * A dialog that cannot be cancelled by the back key or an outside tap. It inflates one of three
 * layouts, exposes its title, content and button views, and reports yes, no and know clicks to a
 * Callbacks listener. The constructors choose the setup: the style constructor runs init2, and the
 * others run init, which picks the task-complete layout when isTaskEnd is set and sizes the window
 * for the screen orientation. Callers then set texts, choose one- or two-button mode and register
 * the listener. The click listener classes read the package-private listener field, cancel the
 * dialog, and then call onStart, onFinish or onError.
 */
package com.velvora.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvora.R;
import com.velvora.baselib.util.Callbacks;
import com.velvora.baselib.util.DisplayUtils;
import com.velvora.model.Policy;

public class CetAppDialog extends Dialog {

    public TextView tv_content;

    private ImageView iv_close;

    public TextView tv_dialog_title;

    private LinearLayout ll_content;

    private LinearLayout ll_layout1;

    private LinearLayout ll_layout2;

    public Button btn_yes;

    public Button btn_no;

    public Button btn_know;

    /**
     * Read by init to choose the task-complete layout, so it must be assigned before init runs, as
     * the boolean constructor does.
     */
    private boolean isTaskEnd = false;
    /**
     * Holds the value of the last setOneButton call and is false until then.
     */
    private boolean isOneButton;
    private Context context;
    /**
     * Layout selector for init2. Only 0 has a case, and every other value falls back to the same
     * layout.
     */
    private int style;
    /**
     * Package-private so the button listener classes can reach it. While it is null, button clicks
     * only close the dialog.
     */
    Callbacks listener;

    public CetAppDialog(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CetAppDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        init();
    }

    /**
     * This is the only constructor that runs init2. It stores style first because init2 reads it.
     */
    public CetAppDialog(Context context, int theme, int style) {
        super(context, theme);
        this.context = context;
        this.style = style;
        init2();
    }

    public CetAppDialog(Context context, int theme, boolean isTaskEnd) {
        super(context, theme);
        this.context = context;
        this.isTaskEnd = isTaskEnd;
        init();
    }

    /**
     * Builds the variant with a close icon. Both the switch and the null fallback inflate the
     * topay layout, so every style value gets that layout. Unlike init, it leaves the window size
     * unchanged, and its buttons use the non-Alt listener classes.
     */
    private void init2() {
        View view = null;
        switch (style){
            case 0:
                view = LayoutInflater.from(context).inflate(
                        R.layout.layout_cet_app_dialog_topay, null);
                break;
        }
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.layout_cet_app_dialog_topay, null);
        }
        // The dialog closes only through its own buttons or the close icon.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(view);

        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        // The close icon cancels the dialog without notifying the listener.
        iv_close.setOnClickListener(new CetAppDialogCancelListener(this));

        tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_dialog_title = (TextView) view.findViewById(R.id.tv_dialog_title);
        ll_content = (LinearLayout) view.findViewById(R.id.ll_content);

        ll_layout1 = (LinearLayout) view.findViewById(R.id.ll_layout1);
        ll_layout2 = (LinearLayout) view.findViewById(R.id.ll_layout2);
        btn_yes = (Button) view.findViewById(R.id.btn_yes);
        btn_no = (Button) view.findViewById(R.id.btn_no);
        btn_know = (Button) view.findViewById(R.id.btn_know);
        btn_yes.setOnClickListener(new CetAppDialogYesListener(this));
        btn_no.setOnClickListener(new CetAppDialogNoListener(this));
        btn_know.setOnClickListener(new CetAppDialogKnowListener(this));
    }

    private void init() {
        View view = null;
        // Only the boolean constructor can set isTaskEnd, so the other constructors always get the
        // standard layout.
        if (isTaskEnd) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.layout_cet_app_dialog_task_complet, null);
        } else {
            view = LayoutInflater.from(context).inflate(
                    R.layout.layout_cet_app_dialog, null);
        }
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(view);
        //判断是否横竖屏幕
        if (isLandscape()) {
            // In landscape the width is half the first value from getScreenSize: 1920 gives 960.
            Window m = getWindow();
            WindowManager.LayoutParams d = m.getAttributes();
            d.width = DisplayUtils.getScreenSize(context)[0] / 2;
            d.gravity = Gravity.CENTER;
            m.setAttributes(d);
        } else {
            // In portrait the width is the first value from getScreenSize minus twice dpToPx(15):
            // with 1080 and 45 px per margin, 1080 - 90 = 990.
            Window m = getWindow();
            WindowManager.LayoutParams d = m.getAttributes();
            d.width = DisplayUtils.getScreenSize(context)[0] - 2 * DisplayUtils.dpToPx(context, 15.0F);
            d.gravity = Gravity.CENTER;
            m.setAttributes(d);
        }

        // This path never looks up iv_close, so that field stays null for dialogs built through
        // init.
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_dialog_title = (TextView) view.findViewById(R.id.tv_dialog_title);
        ll_content = (LinearLayout) view.findViewById(R.id.ll_content);

        ll_layout1 = (LinearLayout) view.findViewById(R.id.ll_layout1);
        ll_layout2 = (LinearLayout) view.findViewById(R.id.ll_layout2);
        btn_yes = (Button) view.findViewById(R.id.btn_yes);
        btn_no = (Button) view.findViewById(R.id.btn_no);
        btn_know = (Button) view.findViewById(R.id.btn_know);
        // With the Alt listeners, yes reports onStart, no reports onFinish and know reports
        // onError, each after the dialog is cancelled.
        btn_yes.setOnClickListener(new CetAppDialogYesAltListener(this));
        btn_no.setOnClickListener(new CetAppDialogNoAltListener(this));
        btn_know.setOnClickListener(new CetAppDialogKnowAltListener(this));

    }

    public boolean isOneButton() {
        return isOneButton;
    }

    /**
     * Shows exactly one of the two button rows. It needs the views found during construction, so
     * it must be called after a constructor has run.
     */
    public void setOneButton(boolean isOneButton) {
        this.isOneButton = isOneButton;
        if (isOneButton) {
            ll_layout1.setVisibility(View.GONE);
            ll_layout2.setVisibility(View.VISIBLE);
        } else {
            ll_layout1.setVisibility(View.VISIBLE);
            ll_layout2.setVisibility(View.GONE);
        }
    }

    public void setMessage(String title, String content) {
        tv_content.setText(content);
        tv_dialog_title.setText(title);
    }

    public void setTitleMessage(String title) {
        tv_dialog_title.setText(title);
    }

    public void setContentMessage(String content) {
        tv_content.setText(content);
    }

    /**
     * These int overloads pass resource IDs to TextView.setText(int), so a number that is not a
     * string resource throws Resources.NotFoundException.
     */
    public void setMessage(int title, int content) {
        tv_content.setText(content);
        tv_dialog_title.setText(title);
    }

    public void setTitleMessage(int title) {
        tv_dialog_title.setText(title);
    }

    public void setContentMessage(int content) {
        tv_content.setText(content);
    }

    /**
     * Replaces whatever is in ll_content with a newly inflated info block filled from the policy's
     * insured-person fields. Because removeAllViews runs before addView, repeated calls leave only
     * one block.
     */
    public void inflateMyInfoView(Policy.PolicyContent policyContent) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.layout_cet_dialog_info_content, null);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_id_card = (TextView) view.findViewById(R.id.tv_id_card);
        TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        TextView tv_school = (TextView) view.findViewById(R.id.tv_school);
        TextView tv_time_school = (TextView) view.findViewById(R.id.tv_time_school);
        TextView tv_zhuanye = (TextView) view.findViewById(R.id.tv_zhuanye);
        tv_name.setText(policyContent.insured_name);
        tv_id_card.setText(policyContent.insured_id_number);
        tv_phone.setText(policyContent.insured_mobile);
        tv_school.setText(policyContent.university);
        tv_time_school.setText(policyContent.entry_year);
        tv_zhuanye.setText(policyContent.major);
        ll_content.removeAllViews();
        ll_content.addView(view);
    }

    public void setYesButton(String btn) {
        btn_yes.setText(btn);
    }

    public void setYesButton(int btn) {
        btn_yes.setText(btn);
    }

    public void setNoButton(String btn) {
        btn_no.setText(btn);
    }

    public void setNoButton(int btn) {
        btn_no.setText(btn);
    }

    public void setKnowButton(String btn) {
        btn_know.setText(btn);
    }

    public void setKnowButton(int btn) {
        btn_know.setText(btn);
    }

    /**
     * 监听接口回调
     *
     * @param listener
     */
    public void setListener(Callbacks listener) {
        // A later call replaces the earlier listener, and passing null stops the callbacks.
        this.listener = listener;
    }

    /**
     * Only ORIENTATION_LANDSCAPE returns true. Portrait and any other value, such as undefined,
     * return false, so init uses the portrait width for them.
     */
    public boolean isLandscape() {
        Configuration mConfiguration = context.getResources()
                .getConfiguration(); // 获取设置的配置信息
        int ori = mConfiguration.orientation; // 获取屏幕方向
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            return false;
        } else {
            return false;
        }
    }

}
