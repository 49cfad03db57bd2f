/*
 * Holds the help centre's title and contact button settings, plus two app hooks: one that supplies
 * a search view and one that handles the top-right button.
 */
package com.cyvelix.config;

import com.cyvelix.config.api.HelpCenterAddSearchViewCallBack;
import com.cyvelix.config.api.HelpCenterTopRightBtnCallBack;

/**
 * The help centre's title, its "contact us" button and search view.
 */
public class HelpCenterActivityUIConfig {
    /**
     * Both visibility flags start true, so the views show unless turned off.
     */
    private boolean tvTitleVisible = true;
    /**
     * Null until set; the same holds for the button text and both hooks.
     */
    private String tvTitleText;
    private boolean tvConnectUsVisible = true;
    private String tvConnectUsText;
    private HelpCenterAddSearchViewCallBack helpCenterAddSearchViewCallBack;
    private HelpCenterTopRightBtnCallBack helpCenterTopRightBtnCallBack;

    public boolean isTvTitleVisible() {
        return tvTitleVisible;
    }

    public String getTvTitleText() {
        return tvTitleText;
    }

    public boolean isTvConnectUsVisible() {
        return tvConnectUsVisible;
    }

    public String getTvConnectUsText() {
        return tvConnectUsText;
    }

    public HelpCenterAddSearchViewCallBack getHelpCenterAddSearchViewCallBack() {
        return helpCenterAddSearchViewCallBack;
    }

    public HelpCenterTopRightBtnCallBack getHelpCenterTopRightBtnCallBack() {
        return helpCenterTopRightBtnCallBack;
    }
}
