/*
 * When the finger lifts, animates the header image back to its base height over 300 ms if it is
 * not already below that base.
 */
package com.velvora.widget;

import android.view.MotionEvent;

class ParallaxTouchUpListener implements ParallaxScollListView.ParallaxTouchListener {
    final ParallaxScollListView listView;

    ParallaxTouchUpListener(ParallaxScollListView listView) {
        this.listView = listView;
    }

    @Override
    public void onTouchUp(MotionEvent ev) {
        // 手指抬起的时候则恢复图片的高度
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // For ints this equals height >= mImageViewHeight, so an image already at its base
            // height also starts the animation.
            if (listView.mImageViewHeight - 1 < listView.mImageView.getHeight()) {
                // ResetAnimimation is an inner class of the list view, so it is created through
                // the list instance.
                ParallaxScollListView.ResetAnimimation animimation = listView.new ResetAnimimation(
                        listView.mImageView, listView.mImageViewHeight);
                animimation.setDuration(300);
                listView.mImageView.startAnimation(animimation);
            }
        }
    }
}
