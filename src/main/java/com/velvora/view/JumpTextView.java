/*
 * TextView that, for numeric input, counts up from 0 to the number over one second by animating
 * its "number" property. The animator calls setNumber on each frame, which updates the text and
 * notifies the listener; non-numeric text is shown unchanged.
 */
package com.velvora.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.velvora.utils.AnswerUtils;
import com.nineoldandroids.animation.ObjectAnimator;

public class JumpTextView extends TextView {
	private Context mContext;

	public JumpTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	public JumpTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public JumpTextView(Context context) {
		super(context);
		mContext = context;
	}

	private static final int JUMP_TIME = 1000;

	public void setJumpText(String text) {
		if (AnswerUtils.isNumeric(text)) {
			int inNumber = Integer.parseInt(text);
			// Zero and negative values skip the animation and always display 0, not the given
			// value.
			if (0 >= inNumber) {
				setText("0");
			} else {
				ObjectAnimator jumpAnim = ObjectAnimator.ofInt(this, "number", 0,
						inNumber);
				jumpAnim.setDuration(JUMP_TIME);
				jumpAnim.setInterpolator(new AccelerateDecelerateInterpolator());
				jumpAnim.start();
			}
		} else {
			setText(text);
		}
	}

	public interface OnJumpNumSetListener{
		void onNumSet(int number);
	}
	private OnJumpNumSetListener mListener;
	private int number;

	public float getNumber() {
		return number;
	}

	/**
	 * The animator finds this setter by the property name "number", so renaming it stops the
	 * count-up. The listener receives every intermediate value, not only the final one.
	 */
	public void setNumber(int number) {
		this.number = number;
		setText(number + "");
		if(null != mListener){
			mListener.onNumSet(number);
		}
	}

	public void setmListener(OnJumpNumSetListener mListener) {
		this.mListener = mListener;
	}

}
