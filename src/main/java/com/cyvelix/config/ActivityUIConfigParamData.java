package com.cyvelix.config;

import android.graphics.Color;

/**
 * Default values of the screens' look; a configured value equal to its default changes nothing.
 */
public class ActivityUIConfigParamData {
    public static final int TITLEBAR_BG = Color.parseColor("#2B3A4A");
    public static final int TITLE_TEXT_COLOR = -1;
    public static final int TITLE_TEXT_SIZE = 22;
    public static final int RIGHT_TEXT_SIZE = 20;
}
