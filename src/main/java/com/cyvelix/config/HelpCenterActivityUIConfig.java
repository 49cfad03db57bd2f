package com.cyvelix.config;

import com.cyvelix.config.api.HelpCenterAddSearchViewCallBack;
import com.cyvelix.config.api.HelpCenterTopRightBtnCallBack;

/**
 * The help centre's title, its "contact us" button and search view.
 */
public class HelpCenterActivityUIConfig {
    private boolean tvTitleVisible = true;
    private String tvTitleText;
    private boolean tvConnectUsVisible = true;
    private String tvConnectUsText;
    private HelpCenterAddSearchViewCallBack helpCenterAddSearchViewCallBack;
    private HelpCenterTopRightBtnCallBack helpCenterTopRightBtnCallBack;

    public boolean isTvTitleVisible() {
        return tvTitleVisible;
    }

    public void setTvTitleVisible(boolean tvTitleVisible) {
        this.tvTitleVisible = tvTitleVisible;
    }

    public String getTvTitleText() {
        return tvTitleText;
    }

    public void setTvTitleText(String tvTitleText) {
        this.tvTitleText = tvTitleText;
    }

    public boolean isTvConnectUsVisible() {
        return tvConnectUsVisible;
    }

    public void setTvConnectUsVisible(boolean tvConnectUsVisible) {
        this.tvConnectUsVisible = tvConnectUsVisible;
    }

    public String getTvConnectUsText() {
        return tvConnectUsText;
    }

    public void setTvConnectUsText(String tvConnectUsText) {
        this.tvConnectUsText = tvConnectUsText;
    }

    public HelpCenterAddSearchViewCallBack getHelpCenterAddSearchViewCallBack() {
        return helpCenterAddSearchViewCallBack;
    }

    public void setHelpCenterAddSearchViewCallBack(HelpCenterAddSearchViewCallBack callBack) {
        this.helpCenterAddSearchViewCallBack = callBack;
    }

    public HelpCenterTopRightBtnCallBack getHelpCenterTopRightBtnCallBack() {
        return helpCenterTopRightBtnCallBack;
    }

    public void setHelpCenterTopRightBtnCallBack(HelpCenterTopRightBtnCallBack callBack) {
        this.helpCenterTopRightBtnCallBack = callBack;
    }
}
