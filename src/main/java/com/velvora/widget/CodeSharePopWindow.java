/*
 * A full-screen popup that offers two share targets. initPopupWindow inflates the layout and wires
 * three views. The empty area only dismisses the popup, while each share row dismisses it and then
 * calls doShareWechat or doShareFriend on the listener passed to the constructor.
 */
package com.velvora.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.velvora.R;

public class CodeSharePopWindow extends PopupWindow {

    private Context context;

    OnBtnClickListener onBtnClickListener;

    /**
     * The listener is stored before initPopupWindow runs and must be non-null, because the share
     * row handlers call it without checking.
     */
    public CodeSharePopWindow(Context context, final OnBtnClickListener onBtnClickListener) {
        this.context = context;
        this.onBtnClickListener = onBtnClickListener;
        initPopupWindow();
    }

    public void initPopupWindow() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_code_share, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Setting a background drawable together with outside touch and focus lets a tap outside
        // the popup or the back key dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        setAnimationStyle(R.style.exitStyle);
        view.findViewById(R.id.empty_view).setOnClickListener(new CodeSharePopWindowDismissListener(this));
        view.findViewById(R.id.ll_wechat_layout).setOnClickListener(new CodeSharePopWindowWechatListener(this));
        view.findViewById(R.id.ll_friend_layout).setOnClickListener(new CodeSharePopWindowFriendListener(this));
    }

    /**
     * Receives the chosen share target after the popup has already been dismissed.
     */
    public interface OnBtnClickListener {
        void doShareWechat();
        void doShareFriend();
    }
}
