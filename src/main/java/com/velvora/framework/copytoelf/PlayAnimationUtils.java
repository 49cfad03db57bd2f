/*
 * Builds a looping three-frame animation from drawable resources, each frame shown for 300 ms. The
 * returned drawable does not play until the caller starts it.
 */
package com.velvora.framework.copytoelf;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

import com.velvora.framework.R;

public class PlayAnimationUtils {

	public static AnimationDrawable PlayJingtingAnimation(Context context) {
		AnimationDrawable mAnimationDrawable = new AnimationDrawable();
		Drawable drawable1 = null;
		Drawable drawable2 = null;
		Drawable drawable3 = null;
		// With a null context no frames are added, so an empty drawable is returned instead of
		// failing.
		if (context != null) {
			drawable1 = context.getResources().getDrawable(R.drawable.laba3);
			drawable2 = context.getResources().getDrawable(R.drawable.laba2);
			drawable3 = context.getResources().getDrawable(R.drawable.laba);
			mAnimationDrawable.addFrame(drawable1, 300);
			mAnimationDrawable.addFrame(drawable2, 300);
			mAnimationDrawable.addFrame(drawable3, 300);
			// Not one-shot, so after the third frame it wraps back to the first and repeats until
			// stopped.
			mAnimationDrawable.setOneShot(false);
		}
		return mAnimationDrawable;
	}

}
