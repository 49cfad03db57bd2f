/*
 * Holds the settings SwipeMenuView reads when it builds one menu button; nothing here checks them.
 */
package com.velvora.easywordlib.views.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a row's swipe menu: background, size in pixels, optional icon and title.
 */
public class SwipeMenuItem {

    private final Context context;
    private Drawable background;
    /**
     * Pixel width of the button's layout. Left at 0, the button gets no width.
     */
    private int width;
    /**
     * Pixel height. A value of 0 or less makes the button fill the row's height.
     */
    private int height;
    /**
     * Drawable resource id; 0 means no icon.
     */
    private int icon;
    /**
     * Null means no title.
     */
    private String title;
    /**
     * Color int handed to TextView.setTextColor. Left at 0, the title is fully transparent.
     */
    private int titleColor;
    /**
     * Handed to TextView.setTextSize, so it is read as scaled pixels.
     */
    private int titleSize;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }
}
