/*
 * Full-screen popup share menu that turns taps into ShareListener calls. showMenu only builds and
 * configures the content and attaches one click listener per view; the caller must still show the
 * popup. Each click listener reads shareListener when it is tapped, so setShareListener works
 * before or after showMenu. The click listeners do not dismiss the popup themselves.
 */
package com.velvora.framework.view2;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.velvora.framework.R;

public class ShareWindow extends PopupWindow {

    private Context context;
    /**
     * Null until setShareListener is called; every click listener checks for null and does nothing
     * in that case.
     */
    ShareListener shareListener;

    public interface ShareListener {
        /**
         * 0:微信朋友圈
         * 1:微信好友
         * 2:QQ
         * 3:微博
         * 4:QQ空间
         *
         * @param id
         */
        void onPlatformSelected(int id);

        void onDismiss();

        void onCancel();
    }

    public ShareWindow(Context context) {
        super();
        this.context = context;
    }

    public void showMenu() {
        // Inflated with no parent, so MATCH_PARENT below sets the popup's size.
        View view = LayoutInflater.from(context).inflate(R.layout.course_choose_share, null);
        this.setContentView(view);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // A background is set together with outside touch and focus, so the popup can respond to
        // outside touches and the Back key.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.exitStyle);

        view.findViewById(R.id.blank).setOnClickListener(new ShareBlankClickListener(this));
        (view.findViewById(R.id.tv_cancel)).setOnClickListener(new ShareCancelClickListener(this));
        (view.findViewById(R.id.ll_wechatCircle)).setOnClickListener(new ShareWechatCircleClickListener(this));
        (view.findViewById(R.id.ll_wechat)).setOnClickListener(new ShareWechatClickListener(this));
        (view.findViewById(R.id.ll_qq)).setOnClickListener(new ShareQqClickListener(this));
        (view.findViewById(R.id.ll_weibo)).setOnClickListener(new ShareWeiboClickListener(this));
        (view.findViewById(R.id.ll_qzone)).setOnClickListener(new ShareQzoneClickListener(this));
    }

    /**
     * Can be replaced at any time; the next tap uses whichever listener is set then.
     */
    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }
}
