package com.velvora.framework.view2;

import android.content.Context;
import android.util.AttributeSet;

import com.velvora.view.CircleImageViewva;

/**
 * ImageView whose picture is cut to the largest circle that fits it (user and teacher photos).
 */
public class CircleImageView extends CircleImageViewva {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
