/*
 * Completes the second half of a card flip. When the first rotation ends, it swaps which of the
 * two faces, fl_word or fl_back_word, is visible. It then starts a rotation from 90 back to 0
 * degrees around the same centre, so the face change happens while the card is edge-on.
 */
package com.velvora.easywordlib;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import com.velvora.easywordlib.anim.Rotate3dAnimation;

class FlipAnimationListener implements Animation.AnimationListener {
    final MyNewWordCardAdapter adapter;
    final View view;
    final float centerX;
    final float centerY;

    FlipAnimationListener(MyNewWordCardAdapter adapter, View view, float centerX, float centerY) {

        this.adapter = adapter;
        this.view = view;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // After the swap exactly one face is visible; any state of fl_word other than INVISIBLE,
        // GONE included, is treated as the front showing and switches to the back.
        if (view.findViewById(R.id.fl_word).getVisibility() == View.INVISIBLE) {
            view.findViewById(R.id.fl_word).setVisibility(View.VISIBLE);
            view.findViewById(R.id.fl_back_word).setVisibility(View.INVISIBLE);
        } else {
            view.findViewById(R.id.fl_back_word).setVisibility(View.VISIBLE);
            view.findViewById(R.id.fl_word).setVisibility(View.INVISIBLE);
        }

        // The fifth argument, 300, and the flag false are passed straight to Rotate3dAnimation;
        // the duration is also 300 ms, and fillAfter keeps the card in its final flat pose.
        Rotate3dAnimation rotation = new Rotate3dAnimation(90, 0, centerX, centerY, 300, false);
        rotation.setDuration(300);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new DecelerateInterpolator());
        view.startAnimation(rotation);
    }
}
