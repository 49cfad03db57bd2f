/*
 * RadioButton that paints the radio_button drawable itself at the left edge, 4dp below the top
 * padding, instead of letting the framework place it as a compound drawable. Each onDraw loads the
 * drawable, clears the compound drawables and widens the left padding to make room. It then draws
 * the drawable as a bitmap and lets RadioButton draw the text.
 */
package com.velvora.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.velvora.R;
import com.velvora.baselib.util.DisplayUtils;

public class UpAlignmentRiadioButton extends RadioButton {

    private Context mContext;

    public UpAlignmentRiadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext=context;
    }

    public UpAlignmentRiadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
    }

    public UpAlignmentRiadioButton(Context context) {
        super(context);
        mContext=context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Resources resources = mContext.getResources();
        Drawable drawable = resources.getDrawable(R.drawable.radio_button);

        setCompoundDrawables(drawable,null,null,null);

        Drawable[] drawables = getCompoundDrawables();
        // Clearing the compound drawables keeps super.onDraw from drawing the icon a second time.
        setCompoundDrawables(null, null, null, null);
        if (drawables != null) {
            Drawable leftDrawable = drawables[0];
            if (leftDrawable != null) {
                String text = getText().toString();
                TextPaint textPaint = getPaint();
                float textLen = textPaint.measureText(text);
                // The left padding becomes the compound padding plus the icon width, for example
                // 8px + 48px = 56px, so the text starts after the icon.
                setPadding(getCompoundDrawablePadding() + leftDrawable.getIntrinsicWidth(), getPaddingTop(),
                        getPaddingRight(), getPaddingBottom());
                int padTop=DisplayUtils.dpToPx(mContext, 4);
                canvas.drawBitmap(drawableToBitmap(leftDrawable), 0,getPaddingTop()+padTop,
                        getPaint());
            }
        }
        super.onDraw(canvas);
    }
    /**
     * Renders a drawable at its intrinsic size into a new bitmap, using ARGB_8888 unless the
     * drawable reports itself opaque. createBitmap rejects zero or negative sizes, so a drawable
     * without an intrinsic size fails here.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {

        //获取位图的宽度和高度  
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        //将Drawable转换成Bitmap，以便拿到位图对象，拿到Canvas  
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

}
