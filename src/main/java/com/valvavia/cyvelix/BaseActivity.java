/*
 * Base for screens whose layout, widgets and other resources are looked up by name through
 * ResourceIDFinder rather than by generated IDs. onCreate runs a fixed sequence. It resolves the
 * layout name from getViewName, applies the theme and shared UI config from
 * CYVELIXActivityUIManager, inflates the layout and sets up the common header. It then calls the
 * subclass hooks getDataIntent, initView and setUpData in that order. The header widgets, the
 * loading dialog and the alert dialogs are all styled or replaced by that same config object, read
 * in onCreate and kept in kf5ActivityUiConfig. When the config supplies its own loading or alert
 * callbacks, the built-in ProgressDialog and ChatDialog are skipped and those calls are forwarded
 * to the callbacks instead.
 */
package com.valvavia.cyvelix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvelix.config.ActivityUIConfigParamData;
import com.cyvelix.config.KF5ActivityUiConfig;
import com.cyvelix.config.CYVELIXActivityUIManager;
import com.cyvelix.config.api.DialogBtnClickCallBack;
import com.cyvelix.config.api.HttpRequestLoadingDialogCallBack;
import com.cyvelix.init.CYVELIXConfig;
import com.cyvelix.utils.ResourceIDFinder;
import com.cyvelix.view.ChatDialog;
import com.cyvelix.view.ProgressDialog;

/**
 * Activity的基类，所有的Activity都需要继承该抽象类
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
    protected static final int HTTP_OK = 0x0;
    /*当前的Activity*/
    protected Activity activity;
    /**
     * Holds the name returned by getViewName; it is used to resolve the layout ID and appears in
     * the error text of getWidgetByName.
     */
    private String layoutName;
    /*Activity头部左边的返回图片*/
    private ImageView backImg;
    /*头部标题*/
    private TextView tvTitle;
    /*头部最右边的TextView提醒*/
    protected TextView tvRightView;
    /*网络等待进度对话框*/
    private ProgressDialog dialogView;
    /*用来配置当前activity*/
    protected KF5ActivityUiConfig kf5ActivityUiConfig;
    /*网络请求等待进度对话框的回调接口*/
    private HttpRequestLoadingDialogCallBack httpRequestLoadingDialogCallBack;

    /**
     * Any exception from this sequence, including ones thrown by subclass hooks, is printed and
     * swallowed, so the screen stays open with whatever was built before the failure.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            activity = this;
            layoutName = getViewName();
            // ResourceIDFinder is initialised lazily by the first screen created, and every name
            // lookup below and in subclasses depends on this having run.
            if (ResourceIDFinder.isObjNull()) {
                ResourceIDFinder.init(activity);
            }
            // A layout name that resolves to zero or below shows a toast and returns before
            // setContentView. The screen stays empty, none of the hooks run, and
            // kf5ActivityUiConfig stays null.
            if (getLayoutResourceID() <= 0) {
                showToast("名为：" + layoutName + "的布局文件不存在!\n亲检查您的代码");
                return;
            }

            kf5ActivityUiConfig = CYVELIXActivityUIManager.getKf5ActivityUiConfig();
            if (kf5ActivityUiConfig != null) {
                httpRequestLoadingDialogCallBack = kf5ActivityUiConfig.getHttpRequestLoadingDialogCallBack();
                // The theme is applied only for a positive ID, and before setContentView, because
                // a theme set after inflation does not affect views already created.
                if (kf5ActivityUiConfig.getThemeId() > 0) {
                    setTheme(kf5ActivityUiConfig.getThemeId());
                }

            }

            setContentView(getLayoutResourceID());
            // Header setup runs before the hooks so subclasses can use tvRightView and the title
            // setters in initView. Intent data is read before initView so views can be built from
            // it.
            initBaseView();
            getDataIntent();
            initView();
            setUpData();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every destroyed screen calls releaseResource on the shared CYVELIXConfig instance.
        CYVELIXConfig.INSTANCE.releaseResource();
    }

    /**
     * 获取当前布局文件名称
     *
     * @return 布局文件的名称
     */
    protected abstract String getViewName();

    /**
     * 初始化界面控件
     */
    protected abstract void initView();

    /**
     * 数据设置监听事件等
     */
    protected void setUpData() {
    }


    /**
     * 初始化跳转到该布局文件传递过来的数据
     */
    protected void getDataIntent() {
    }


    /**
     * 获取当前activity的绑定的布局文件的资源ID---R.layout.xxx
     *
     * @return 绑定当前布局文件的ID
     */
    private int getLayoutResourceID() {
        // Resolves from layoutName, so it only gives a meaningful result after onCreate has set
        // that field.
        return ResourceIDFinder.getResLayoutID(layoutName);
    }

    /**
     * 根据Id名称获取布局中的控件
     *
     * @param idByName 当前id的名称，也就是给控件设置的Id名称
     * @param <T>      模板的原因,返回的控件可能有多种类型
     * @return 具体类型的对象
     */
    protected <T extends View> T getWidgetByName(String idByName) {
        // A name that resolves to 0 throws instead of returning null. A name that exists in
        // resources but not in this layout passes the check, and findViewById then returns null.
        // The cast is unchecked, so a wrong target type fails only where the result is assigned.
        int resIDID = getResID(idByName);
        if (resIDID == 0) {
            throw new IllegalArgumentException("布局" + layoutName + "中，Id名称为：" + idByName + "的组件不存在！\n请检查您的代码");
        }
        return (T) findViewById(resIDID);
    }

    /**
     * 获取指定ID资源的ID
     *
     * @param idName Id的名称---R.id.xxx
     */
    protected int getResID(String idName) {
        return ResourceIDFinder.getResIdID(idName);
    }

    /**
     * 根据颜色的名字来获取当前R.color.xxx 的颜色值
     *
     * @param colorNameStr 颜色的参数名称
     * @return 返回颜色对应的值
     */
    protected int getColorByName(String colorNameStr) {
        return getResources().getColor(ResourceIDFinder.getResColorID(colorNameStr));
    }

    /**
     * 通过资源的名称来获取指定资源的ID
     *
     * @param dimensionNameStr 常量的名称
     * @return 资源的ID---R.dimen.xxx
     */
    protected int getResDimenID(String dimensionNameStr) {
        return ResourceIDFinder.getResDimenID(dimensionNameStr);
    }

    /**
     * 根据资源drawable的名字来获取到对应的Drawable
     *
     * @param drawableName 图片资源的名字
     * @return 资源对应的Drawable---R.drawable.xxx
     */
    protected Drawable getResDrawableByName(String drawableName) {
        return getResources().getDrawable(ResourceIDFinder.getResDrawableID(drawableName));
    }

    /**
     * 根据动画名称来获取到R.anim.xxx动画的ID资源
     *
     * @param resName 动画的名称字符串
     * @return 动画资源的ID
     */
    protected int getResAnimIDByAnimName(String resName) {
        return ResourceIDFinder.getResAnimID(resName);
    }

    /**
     * 获取资源值string
     *
     * @param resName 资源属性的名字---R.string.
     */
    protected String getResString(String resName) {
        return getString(ResourceIDFinder.getResStringID(resName));
    }

    /**
     * 获取布局文件的id值
     *
     * @param resName 布局文件的名字---R.layout.
     */
    protected int getResLayoutID(String resName) {
        return ResourceIDFinder.getResLayoutID(resName);
    }

    /**
     * 跳转到指定的Activity，不携带任何参数
     *
     * @param activityClass 指定的Activity
     */
    protected void startActivityWithoutExtras(Class<?> activityClass) {
        Intent intent = new Intent(BaseActivity.this, activityClass);
        startActivity(intent);
    }

    /**
     * 跳转到指定的Activity，携带参数
     *
     * @param activityClass 指定的Activity
     * @param extras        跳转携带的参数的bundle
     */
    protected void startActivityWithExtras(Class<?> activityClass, Bundle extras) {
        Intent intent = new Intent(BaseActivity.this, activityClass);
        intent.putExtras(extras);
        startActivity(intent);
    }

    /**
     * 本方法实现，显示网络等待对话框
     */
    protected void showDialog(String content) {
        // With a loading callback configured, the call goes only to that callback and dialogView
        // is never created, so isDialogShowing then always reports false.
        try {
            if (httpRequestLoadingDialogCallBack != null) {
                httpRequestLoadingDialogCallBack.onHttpRequestStart(activity, content);
                return;
            }
            // One ProgressDialog is created lazily and reused. Because empty content is ignored,
            // calling showDialog with "Loading" and later with "" shows "Loading" again.
            if (dialogView == null) {
                dialogView = new ProgressDialog(activity);
            }
            if (!TextUtils.isEmpty(content)) {
                dialogView.setContent(content);
            }
            dialogView.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reflects only the built-in ProgressDialog, not a dialog shown through
     * httpRequestLoadingDialogCallBack.
     */
    protected boolean isDialogShowing() {

        return dialogView != null && dialogView.isShowing();

    }

    /**
     * 本方法实现，关闭网络等待对话框
     */
    protected void closeDialog() {
        try {
            // Mirrors showDialog: with a callback, the finish notice goes only to it. Otherwise
            // dismissing is skipped when no dialog has been shown yet.
            if (httpRequestLoadingDialogCallBack != null) {
                httpRequestLoadingDialogCallBack.onHttpRequestFinish(activity);
                return;
            }
            if (dialogView != null) {
                dialogView.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 显示ToastMessage
     *
     * @param message 需要显示得提示信息
     */
    protected void showToast(String message) {
        try {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示网络请求错误Toast
     */
    protected void showInternetErrorToast() {
        try {
            Toast.makeText(activity, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 网络请求失败的错误提醒对话框
     *
     * @param message 显示 提醒 的文字，如果传递过来的信息 为空，则使用默认的提示文字(请求失败)
     */
    protected void showInternetRequestNotOkDialog(String message) {
        // An empty or null message falls back to a fixed text. No callback is passed, so the
        // button only closes the dialog.
        if (!TextUtils.isEmpty(message)) {
            showDialogWithOneBtn("温馨提示", message, "确定", null);
        } else {
            showDialogWithOneBtn("温馨提示", "请求失败", "确定", null);
        }
    }

    /**
     * 显示一个只带有一个按钮的对话框
     *
     * @param message             显示文字的内容
     * @param oneBtnDisplayText   按钮上面显示的文字
     * @param onDialogBtnClickCallBack 按钮点击回调，可以为空
     */
    protected void showDialogWithOneBtn(String title, String message, String oneBtnDisplayText, final OnDialogBtnClickCallBack onDialogBtnClickCallBack) {
        try {
            // A user-defined dialog callback replaces ChatDialog here. The left slot gets a fixed
            // cancel text and the caller's text goes in the positive slot, so a click on it
            // reaches onRightBtnClick. The built-in dialog below reports its single button as
            // onLeftBtnClick instead.
            if (kf5ActivityUiConfig != null && kf5ActivityUiConfig.getUserDefinedDialogCallBack() != null) {
                kf5ActivityUiConfig.getUserDefinedDialogCallBack().onShowUserDefinedDialog(activity, title, message, "取消", oneBtnDisplayText, new DialogBtnClickCallBack() {
                    @Override
                    public void onPositiveBtnClick() {
                        if (onDialogBtnClickCallBack != null) {
                            onDialogBtnClickCallBack.onRightBtnClick();
                        }

                    }

                    @Override
                    public void onNegativeBtnClick() {
                        if (onDialogBtnClickCallBack != null) {
                            onDialogBtnClickCallBack.onLeftBtnClick();
                        }
                    }
                });
                return;
            }
            // The dialog is built on each call with this call's title, message, button text and
            // callback; one still on screen from an earlier call is closed first.
            if (chatDialogOneBtn != null) {
                chatDialogOneBtn.dismiss();
            }
            chatDialogOneBtn = new ChatDialog(activity);
            chatDialogOneBtn.setTitle(title).setMessage(message)
                    .setLeftButton(oneBtnDisplayText, new ChatDialog.onClickListener() {
                        @Override
                        public void onClick(ChatDialog dialog) {
                            dialog.dismiss();
                            if (onDialogBtnClickCallBack != null) {
                                onDialogBtnClickCallBack.onLeftBtnClick();
                            }
                        }
                    });
            chatDialogOneBtn.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 显示带有两个按钮的对话框
     *
     * @param leftBtnText         左边按钮的显示文字
     * @param rightBtnText        右边按钮的显示文字
     * @param onDialogBtnClickCallBack 设置按钮点击监听回调
     */
    public void showDialogWithTwoBtn(String title, String message, String leftBtnText, String rightBtnText, final OnDialogBtnClickCallBack onDialogBtnClickCallBack) {
        try {
            // Same routing as the one-button dialog: positive maps to onRightBtnClick and negative
            // to onLeftBtnClick, with the caller's left and right texts passed through unchanged.
            if (kf5ActivityUiConfig != null && kf5ActivityUiConfig.getUserDefinedDialogCallBack() != null) {
                kf5ActivityUiConfig.getUserDefinedDialogCallBack().onShowUserDefinedDialog(activity, title, message, leftBtnText, rightBtnText, new DialogBtnClickCallBack() {

                    @Override
                    public void onPositiveBtnClick() {
                        if (onDialogBtnClickCallBack != null) {
                            onDialogBtnClickCallBack.onRightBtnClick();
                        }
                    }

                    @Override
                    public void onNegativeBtnClick() {
                        if (onDialogBtnClickCallBack != null) {
                            onDialogBtnClickCallBack.onLeftBtnClick();
                        }
                    }
                });
                return;
            }
            // As in the one-button dialog, this is built on each call with this call's texts and
            // callbacks; one still on screen from an earlier call is closed first.
            if (chatDialogTwoBtn != null) {
                chatDialogTwoBtn.dismiss();
            }
            chatDialogTwoBtn = new ChatDialog(activity);
            chatDialogTwoBtn.setTitle(title).setMessage(message)
                    .setLeftButton(leftBtnText, new ChatDialog.onClickListener() {
                        @Override
                        public void onClick(ChatDialog dialog) {
                            // The dialog is closed before the caller's callback runs, so the
                            // callback sees it already dismissed.
                            dialog.dismiss();
                            if (onDialogBtnClickCallBack != null) {
                                onDialogBtnClickCallBack.onLeftBtnClick();
                            }
                        }
                    })
                    .setRightButton(rightBtnText, new ChatDialog.onClickListener() {
                        @Override
                        public void onClick(ChatDialog dialog) {
                            dialog.dismiss();
                            if (onDialogBtnClickCallBack != null) {
                                onDialogBtnClickCallBack.onRightBtnClick();
                            }
                        }
                    });
            chatDialogTwoBtn.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 负责初始化Activity的头部View，  activity的头部是统一格式的
     */
    private void initBaseView() {
        // Each lookup uses getWidgetByName, which throws for an unknown ID name. The catch below
        // then ends header setup at that point, so a layout without kf5_return_img leaves the
        // title and right text view unset, and their setters do nothing.
        try {
            /*初始化头部返回图片*/
            backImg = (ImageView) getWidgetByName("kf5_return_img");
            if (backImg != null) {
                backImg.setOnClickListener(this);
                // A zero resource ID means no override, keeping the image from the layout.
                if (kf5ActivityUiConfig != null && kf5ActivityUiConfig.getBackImgSource() != 0) {
                    backImg.setImageResource(kf5ActivityUiConfig.getBackImgSource());
                }
            }
            RelativeLayout relativeLayout = (RelativeLayout) getWidgetByName("kf5_top_layout");
            if (relativeLayout != null) {
                if (kf5ActivityUiConfig != null) {
                    // A value equal to the ActivityUIConfigParamData default means no override, so
                    // the background from the layout stays.
                    if (kf5ActivityUiConfig.getTopBarBackground() != ActivityUIConfigParamData.TITLEBAR_BG) {
                        relativeLayout.setBackgroundColor(kf5ActivityUiConfig.getTopBarBackground());
                    }
                    int heightSize = kf5ActivityUiConfig.getTopBarHeight();
                    // A positive height replaces the bar's layout params with new ones of full
                    // width and that height in pixels. This drops any margins or rules set in the
                    // layout.
                    if (heightSize > 0) {
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, heightSize);
                        relativeLayout.setLayoutParams(layoutParams);
                    }

                }
            }
            /*初始化头部的title*/
            tvTitle = (TextView) getWidgetByName("kf5_title");
            if (tvTitle != null) {
                if (kf5ActivityUiConfig != null) {
                    // Title colour and size follow the same rule that a default value leaves the
                    // layout unchanged. setTextSize with one argument takes the size in sp.
                    if (kf5ActivityUiConfig.getTvTitleTextColor() != ActivityUIConfigParamData.TITLE_TEXT_COLOR) {
                        tvTitle.setTextColor(kf5ActivityUiConfig.getTvTitleTextColor());
                    }
                    if (kf5ActivityUiConfig.getTvTitleTextSize() != ActivityUIConfigParamData.TITLE_TEXT_SIZE) {
                        tvTitle.setTextSize(kf5ActivityUiConfig.getTvTitleTextSize());
                    }
                }

            }
            /*初始化头部右边文字提醒*/
            tvRightView = (TextView) getWidgetByName("kf5_right_text_view");
            // The right text view sends its clicks to onClick, where only backImg is handled, so a
            // subclass must override onClick to react to it.
            if (tvRightView != null) {
                tvRightView.setOnClickListener(this);
            }
            if (tvRightView != null) {
                if (kf5ActivityUiConfig != null) {
                    // The colour state list is applied only for a positive resource ID that
                    // resolves to a non-null list.
                    if (kf5ActivityUiConfig.getTvRightViewTextColorId() > 0 && getResources().getColorStateList(kf5ActivityUiConfig.getTvRightViewTextColorId()) != null) {
                        tvRightView.setTextColor(getResources().getColorStateList(kf5ActivityUiConfig.getTvRightViewTextColorId()));
                    }
                    if (kf5ActivityUiConfig.getTvRightViewTextSize() != ActivityUIConfigParamData.RIGHT_TEXT_SIZE) {
                        tvRightView.setTextSize(kf5ActivityUiConfig.getTvRightViewTextSize());
                    }
                    // A zero background resource means the background from the layout is kept.
                    if (kf5ActivityUiConfig.getTvRightViewBackgroundSoure() != 0) {
                        tvRightView.setBackgroundResource(kf5ActivityUiConfig.getTvRightViewBackgroundSoure());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View view) {
        // Subclasses that override onClick for their own views should still call this so the back
        // image keeps closing the screen.
        if (view == backImg) {
            finish();
        }
    }

    protected void setTvRightViewEnable(boolean enable) {
        if (tvRightView != null) {
            tvRightView.setEnabled(enable);
        }
    }

    protected void setTvRightViewText(String text) {
        // Null or empty text is ignored, so this cannot clear the label; setTvTitleText follows
        // the same rule.
        if (tvRightView != null && !TextUtils.isEmpty(text)) {
            tvRightView.setText(text);
        }
    }

    protected void setTvRightViewInvisible() {
        if (tvRightView != null) {
            // INVISIBLE keeps the space the view takes in the header, unlike GONE.
            tvRightView.setVisibility(View.INVISIBLE);
        }
    }

    protected void setTvTitleInvisible() {
        if (tvTitle != null) {
            tvTitle.setVisibility(View.INVISIBLE);
        }
    }


    protected boolean isTvTitleShown() {
        // isShown also requires every ancestor to be visible and the view to be attached, not only
        // the title's own visibility.
        return tvTitle != null && tvTitle.isShown();
    }

    protected boolean isTvRightViewEnable() {
        return tvRightView != null && tvRightView.isEnabled();
    }

    protected void setTvTitleText(String title) {
        if (tvTitle != null && !TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
    }

    protected String getTvTitleText() {
        // Returns an empty string rather than null when the layout has no title view.
        return tvTitle != null ? tvTitle.getText().toString() : "";
    }

    /**
     * One field per dialog kind, kept so the next call can close a dialog still open from an
     * earlier call. Both stay null while a user-defined dialog callback is configured.
     */
    private ChatDialog chatDialogOneBtn;
    private ChatDialog chatDialogTwoBtn;

    /**
     * Receives clicks from both the built-in ChatDialog and a user-defined dialog. With a
     * user-defined dialog, left maps to the negative button and right to the positive one. In the
     * built-in one-button dialog, only onLeftBtnClick is ever called.
     */
    public interface OnDialogBtnClickCallBack {
        /**
         * 左边按钮点击回调
         */
        void onLeftBtnClick();

        /**
         * 右边按钮点击回调
         */
        void onRightBtnClick();
    }


}
