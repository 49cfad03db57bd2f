/*
 * Reads the CustomShapeImageView styleable attributes into the shape, border and corner-radius
 * fields inherited from BaseImageView. The one-argument constructor skips this step, so the fields
 * keep whatever values BaseImageView gives them.
 */
package com.velvora.view.shapeimageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import com.velvora.R;

public class CustomShapeImageView extends BaseImageView {

    public CustomShapeImageView(Context context) {
        super(context);
    }

    public CustomShapeImageView(Context context, AttributeSet attr) {
        super(context, attr);
        sharedConstructor(context, attr);
    }

    public CustomShapeImageView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        sharedConstructor(context, attr);
    }


    private void sharedConstructor(Context context, AttributeSet attr) {
        final TypedArray a = context.obtainStyledAttributes(attr, R.styleable.CustomShapeImageView);

        // Attributes are read by raw index, so indices 0 to 8 must match the attribute order
        // declared in the CustomShapeImageView styleable. Defaults are shape 1, a transparent
        // border, border width 0 and radius 0.
        mShape = a.getInt(0, 1);
        borderColor = a.getColor(2, Color.TRANSPARENT);
        borderWidth = a.getDimensionPixelSize(1, 0);
        roundRadius = a.getDimensionPixelSize(3, 0);
        // A value of -1 means the corner was not set, so it falls back to roundRadius. For
        // example, roundRadius 8px with only leftTopRadius 4px set gives 4 for that corner and 8
        // for the other three.
        leftTopRadius = a.getDimensionPixelSize(4, -1);
        if(leftTopRadius == -1){
            leftTopRadius = roundRadius;
        }

        rightTopRadius = a.getDimensionPixelSize(5, -1);
        if(rightTopRadius == -1){
            rightTopRadius = roundRadius;
        }


        rightBottomRadius = a.getDimensionPixelSize(6, -1);
        if(rightBottomRadius == -1){
            rightBottomRadius = roundRadius;
        }

        leftBottomRadius = a.getDimensionPixelSize(7, -1);
        if (leftBottomRadius == -1){
            leftBottomRadius = roundRadius;
        }
        // Defaults to true when the attribute is absent.
        onlyDrawBorder = a.getBoolean(8, true);
        // Recycling must come after every read, because the TypedArray cannot be used once
        // recycled.
        a.recycle();
    }


}
