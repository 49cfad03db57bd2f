/*
 * Event carrying an alpha value for the area around a popup; the no-argument constructor leaves
 * alpha at 0.0f.
 */
package com.velvora.framework.model;

/**
 * 修改popupwindow周围的背景
 */
public class ChangePopupBgEvent {
    private float alpha;

    public float getAlpha() {
        return alpha;
    }

    public ChangePopupBgEvent(float alpha) {
        this.alpha = alpha;
    }

    public ChangePopupBgEvent() {
    }
}
