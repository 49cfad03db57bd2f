package com.cyvelix.view;

import android.content.Context;
import android.util.AttributeSet;

import com.velvora.view.CircleImageViewva;

/**
 * A round picture (an avatar): the image is clipped to a circle.
 */
public class CircleImageView extends CircleImageViewva {

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
