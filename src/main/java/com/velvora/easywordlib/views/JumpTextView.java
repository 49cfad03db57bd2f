/*
 * Shows a number that counts up from 0 to its target over one second. An optional listener is told
 * each intermediate value. setJumpText cancels any running count first, so a new value replaces
 * the previous animation.
 */
package com.velvora.easywordlib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.velvora.easywordlib.utils.KeywordHighlighter;
import com.nineoldandroids.animation.ObjectAnimator;

public class JumpTextView extends TextView {
    private int number;
    private static final int JUMP_TIME = 1000;
    private Context mContext;
    private OnJumpNumSetListener mListener;
    private ObjectAnimator mAnimator;

    public JumpTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    public JumpTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public JumpTextView(Context context) {
        super(context);
        this.mContext = context;
    }

    public void setJumpText(String num) {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    	// When isEmptyMatch returns false the string is shown as-is; otherwise it is parsed as an
    	// int, which throws NumberFormatException on non-integer text, and zero or less shows 0
    	// without animating.
    	if (!KeywordHighlighter.isEmptyMatch(num)) {
    		setText(num);
		}else {
			int targetNum = Integer.parseInt(num);
			if (targetNum<=0) {
	        	setText("0");
			}else {
		        // The animator reaches setNumber through the property name number, so each frame
		        // updates the text and calls the listener.
		        ObjectAnimator animator = ObjectAnimator.ofInt(this, "number", 0, targetNum);
		        animator.setDuration(JUMP_TIME);
		        animator.setInterpolator(new AccelerateDecelerateInterpolator());
		        mAnimator = animator;
		        animator.start();
			}
			
		}
    }

    public float getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
        setText(number+ "");
        if (mListener != null){
        	mListener.onNumSet(number);
        }
    }
    
    public interface OnJumpNumSetListener {
    	public void onNumSet(int num);
    }
    
    public void setmListener(OnJumpNumSetListener mListener) {
		this.mListener = mListener;
	}
}
