/*
 * Holds the text colours and size used for chat message rows, with separate colours for send and
 * come messages and for their links.
 */
package com.cyvelix.config;

import android.graphics.Color;

/**
 * Colours and text size of the chat's message rows.
 */
public class ChatAdapterUIConfig {
    /**
     * Color.WHITE and Color.BLACK are opaque too, so all five colours draw without transparency.
     */
    private int msgSendTextColor = Color.WHITE;
    /**
     * Parsed from #RRGGBB, so alpha is full and the colour is opaque.
     */
    private int msgSendLinkTextColor = Color.parseColor("#FFE082");
    private int msgComeTextColor = Color.BLACK;
    private int msgComeLinkTextColor = Color.parseColor("#1565C0");
    private int linkActionDownTextColor = Color.parseColor("#038cc2");
    private int tvContentTextSize = 16;

    public int getMsgSendTextColor() {
        return msgSendTextColor;
    }

    public int getMsgSendLinkTextColor() {
        return msgSendLinkTextColor;
    }

    public int getMsgComeTextColor() {
        return msgComeTextColor;
    }

    public int getMsgComeLinkTextColor() {
        return msgComeLinkTextColor;
    }

    public int getLinkActionDownTextColor() {
        return linkActionDownTextColor;
    }

    public int getTvContentTextSize() {
        return tvContentTextSize;
    }
}
