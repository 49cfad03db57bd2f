/*
 * Builds a looping three-frame animation from drawable resources; with a null context it returns
 * an empty animation with no frames rather than null.
 */
package com.velvora.framework.anim;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

import com.velvora.framework.R;

public class HornAnimationFactory {
	public static AnimationDrawable createAnimation(Context context) {
		AnimationDrawable animation = new AnimationDrawable();
		if (context != null) {
			Drawable d1 = context.getResources().getDrawable(R.drawable.laba3);
			Drawable d2 = context.getResources().getDrawable(R.drawable.laba2);
			Drawable d3 = context.getResources().getDrawable(R.drawable.laba);

			// Each frame shows for 300 ms, so one pass through all three lasts 900 ms before it
			// repeats.
			animation.addFrame(d1, 300);
			animation.addFrame(d2, 300);
			animation.addFrame(d3, 300);
			animation.setOneShot(false);

		}
		return animation;
	}
}
