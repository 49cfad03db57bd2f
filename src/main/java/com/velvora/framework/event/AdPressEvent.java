/*
 * Event carrying an ad's jump target: a URL, a page identifier and parameters. They are set only
 * through the constructor and read through getters.
 */
package com.velvora.framework.event;

/**
 * 广告点击事件
 */
public class AdPressEvent {

    private String jump_url;
    private String jump_page;
    private String jump_params;

    /**
     * The no-argument constructor leaves all three fields null.
     */
    public AdPressEvent() {
    }

    public AdPressEvent(String jump_url, String jump_page, String jump_params) {
        this.jump_url = jump_url;
        this.jump_page = jump_page;
        this.jump_params = jump_params;
    }

    public String getJump_page() {
        return jump_page;
    }

    public String getJump_params() {
        return jump_params;
    }

    public String getJump_url() {
        return jump_url;
    }
}
