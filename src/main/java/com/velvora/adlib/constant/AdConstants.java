package com.velvora.adlib.constant;

public class AdConstants {
    public static final String CLICK_ADREMOVEALERT = "ADRemoveAlert";
    public static final String POSITION_CODE_ALERT = "alert";
    public static final String POSITION_CODE_RIGHT_SLIDE = "right_slide";
}
