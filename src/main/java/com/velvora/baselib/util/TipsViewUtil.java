/*
 * Static helpers that build Android dialogs and a click debounce. The progress dialogs are
 * returned for the caller to show. The warning, crash and home dialogs are shown at once. The home
 * dialog is kept in a static field, so showing a new one replaces any one still on screen, and a
 * dismiss listener clears the field. isFastClick compares against one timestamp shared by every
 * caller in the process.
 */
package com.velvora.baselib.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvora.baselib.R;
import com.velvora.baselib.widget.FullScreenDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class TipsViewUtil {

	/**
	 * Time in epoch millis of the last click isFastClick accepted. Starting at 0 makes the first
	 * call always pass, since the current time is far more than 500 ms after 0.
	 */
	private static long lastClickTime = 0;

	/**
	 * Returned unshown, so the caller must call show(). Back cancels it, but a touch outside does
	 * not.
	 */
	public static ProgressDialog waitProgressDialog(Context ctx) {
		ProgressDialog p = new ProgressDialog(ctx);
		p.setCancelable(true);
		p.setCanceledOnTouchOutside(false);
		p.setMessage(ctx.getResources().getString(R.string.refresh_dialog_content));
		return p;
	}

	/**
	 * Same setup as waitProgressDialog, with a different message string.
	 */
	public static ProgressDialog refreshCodeDialog(Context ctx) {
		ProgressDialog p = new ProgressDialog(ctx);
		p.setCancelable(true);
		p.setCanceledOnTouchOutside(false);
		p.setMessage(ctx.getResources().getString(R.string.refresh_verify_code));
		return p;
	}

    /**
     * The dialog is shown right away and returns nothing to the caller. Views are looked up only
     * after setContentView, so the ids resolve within the inflated layout.
     */
    public static void showWarnDialog(Context mContext, String msg) {
        final Dialog dialog;
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_rob_warn_dialog, null);
        dialog = new Dialog(mContext, R.style.customDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.show();
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_content.setText(msg);
        LinearLayout ll_layout1 = (LinearLayout) view.findViewById(R.id.ll_layout1);
        LinearLayout ll_layout2 = (LinearLayout) view.findViewById(R.id.ll_layout2);
        // Hiding the first button row and showing the second leaves only the single confirm button
        // visible.
        ll_layout1.setVisibility(View.GONE);
        ll_layout2.setVisibility(View.VISIBLE);
        TextView btn_know = (TextView) view.findViewById(R.id.btn_know);
        btn_know.setText(R.string.confirm);
        btn_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * Same as the String overload, but setText(int) resolves msg as a string resource id.
     */
    public static void showWarnDialog(Context mContext, int resId) {
        final Dialog dialog;
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_rob_warn_dialog, null);
        dialog = new Dialog(mContext, R.style.customDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.show();
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_content.setText(resId);
        LinearLayout ll_layout1 = (LinearLayout) view.findViewById(R.id.ll_layout1);
        LinearLayout ll_layout2 = (LinearLayout) view.findViewById(R.id.ll_layout2);
        ll_layout1.setVisibility(View.GONE);
        ll_layout2.setVisibility(View.VISIBLE);
        TextView btn_know = (TextView) view.findViewById(R.id.btn_know);
        btn_know.setText(R.string.confirm);
        btn_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * Not cancelable, so back does nothing and only the neutral button closes it. That button
     * calls System.exit(0), which ends the whole process.
     */
    public static void showCrashDialog(Context context, String msg) {
        new AlertDialog.Builder(context).setTitle("崩溃信息，请截图告知技术人员").setCancelable(false)
                .setMessage(msg).setNeutralButton("我知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                System.exit(0);
            }
        }).create().show();
    }

    /**
     * Synchronized so concurrent callers read and update lastClickTime one at a time. A rejected
     * click does not move the timestamp. For clicks at 1000, 1300 and 1600 ms, the results are
     * false, true (300 ms gap) and false (600 ms since 1000).
     */
    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if ( time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }


    /**
     * The home dialog currently owned by this class, or null when none is showing.
     */
    private static FullScreenDialog homeDialog;

    public static void showHomeFullDialog(Context context, String url,String follow_num, DisplayImageOptions options, final OnHomeDialogClickListener onHomeDialogClickListener) {
        // Only a dialog that is still showing is dismissed here. An existing reference that is not
        // showing is simply overwritten below.
        if(homeDialog != null && homeDialog.isShowing()) {
            homeDialog.dismiss();
            homeDialog = null;
        }
        homeDialog = new FullScreenDialog(context, R.layout.layout_home_course_dialog, R.style.robProgressDialog);
        homeDialog.setCanceledOnTouchOutside(false);
        homeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The identity check keeps a late dismiss callback from a replaced dialog from
                // clearing the newer dialog stored in homeDialog.
                if (homeDialog == dialog) {
                    homeDialog = null;
                }
            }
        });
        homeDialog.show();
        ImageView iv_close = (ImageView) homeDialog.findViewById(R.id.iv_close);
        ImageView iv_enter = (ImageView) homeDialog.findViewById(R.id.iv_enter);
        TextView tv_followNum = (TextView) homeDialog.findViewById(R.id.tv_followNum);
        // follow_num is joined into the text as is, so a null shows up as the word null.
        tv_followNum.setText("有" + follow_num + "人关注");
        // Uses the shared ImageLoader singleton, which has to be initialised before this call.
        ImageLoader.getInstance().displayImage(url,iv_enter,options);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() triggers the dismiss listener above, which clears homeDialog. The
                // callback runs only after the dialog has closed.
                homeDialog.cancel();
                if(onHomeDialogClickListener != null) {
                    onHomeDialogClickListener.onCloseClick();
                }
            }
        });
        iv_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeDialog.cancel();
                if(onHomeDialogClickListener != null) {
                    onHomeDialogClickListener.onEnterClick();
                }
            }
        });
    }

    /**
     * Callbacks for the two image buttons. Each one runs after the dialog has been cancelled.
     */
    public interface OnHomeDialogClickListener {
        void onCloseClick();
        void onEnterClick();
    }
}
