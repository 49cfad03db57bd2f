/*
 * Holds the look that every help-desk screen shares, plus two hooks that let the app draw its own
 * loading dialog and its own dialogs; fields start from ActivityUIConfigParamData's defaults or
 * from 0.
 */
package com.cyvelix.config;

import com.cyvelix.config.api.HttpRequestLoadingDialogCallBack;
import com.cyvelix.config.api.UserDefinedDialogCallBack;

/**
 * The look shared by every help-desk screen: theme, title bar, title and right-hand button.
 */
public class KF5ActivityUiConfig {
    /**
     * The theme, back image, right-text colour and right background are resource ids that start at
     * 0, which Android never assigns to a resource.
     */
    private int themeId;
    private int backImgSource;
    private int topBarBackground = ActivityUIConfigParamData.TITLEBAR_BG;
    private int topBarHeight;
    /**
     * The default -1 is the int 0xFFFFFFFF, which as an ARGB colour is opaque white.
     */
    private int tvTitleTextColor = ActivityUIConfigParamData.TITLE_TEXT_COLOR;
    private int tvTitleTextSize = ActivityUIConfigParamData.TITLE_TEXT_SIZE;
    private int tvRightViewTextColorId;
    private int tvRightViewTextSize = ActivityUIConfigParamData.RIGHT_TEXT_SIZE;
    private int tvRightViewBackgroundSoure;
    /**
     * Both hooks are null unless assigned.
     */
    private HttpRequestLoadingDialogCallBack httpRequestLoadingDialogCallBack;
    private UserDefinedDialogCallBack userDefinedDialogCallBack;

    public int getThemeId() {
        return themeId;
    }

    public int getBackImgSource() {
        return backImgSource;
    }

    public int getTopBarBackground() {
        return topBarBackground;
    }

    /**
     * The only setter here; every other value keeps its default.
     */
    public void setTopBarBackground(int topBarBackground) {
        this.topBarBackground = topBarBackground;
    }

    public int getTopBarHeight() {
        return topBarHeight;
    }

    public int getTvTitleTextColor() {
        return tvTitleTextColor;
    }

    public int getTvTitleTextSize() {
        return tvTitleTextSize;
    }

    public int getTvRightViewTextColorId() {
        return tvRightViewTextColorId;
    }

    public int getTvRightViewTextSize() {
        return tvRightViewTextSize;
    }

    public int getTvRightViewBackgroundSoure() {
        return tvRightViewBackgroundSoure;
    }

    public HttpRequestLoadingDialogCallBack getHttpRequestLoadingDialogCallBack() {
        return httpRequestLoadingDialogCallBack;
    }

    public UserDefinedDialogCallBack getUserDefinedDialogCallBack() {
        return userDefinedDialogCallBack;
    }
}
