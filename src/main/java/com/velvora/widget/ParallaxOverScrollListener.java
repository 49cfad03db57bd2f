/*
 * Stretches the list's header image while the user over-scrolls by touch, and shrinks it back when
 * they scroll the other way. The height stays between mImageViewHeight and mDrawableMaxHeight, and
 * the event is consumed only in the shrinking case.
 */
package com.velvora.widget;

class ParallaxOverScrollListener implements ParallaxScollListView.ParallaxScrollListener {
    final ParallaxScollListView listView;

    ParallaxOverScrollListener(ParallaxScollListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean onOverScroll(int deltaX, int deltaY, int scrollX,
                                int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX,
                                int maxOverScrollY, boolean isTouchEvent) {
        // 扩大的界限
        if (listView.mImageView.getHeight() <= listView.mDrawableMaxHeight && isTouchEvent) {
            // Pulling down gives a negative deltaY, and the image grows by half of it: height 400
            // with deltaY -60 becomes 430, capped at mDrawableMaxHeight.
            if (deltaY < 0) {
                if (listView.mImageView.getHeight() - deltaY / 2 >= listView.mImageViewHeight) {
                    listView.mImageView.getLayoutParams().height = listView.mImageView.getHeight() - deltaY / 2 < listView.mDrawableMaxHeight ? listView.mImageView
                            .getHeight() - deltaY / 2 : listView.mDrawableMaxHeight;
                    listView.mImageView.requestLayout();
                }
            } else if (listView.mImageView.getHeight() > listView.mImageViewHeight) {
                listView.mImageView.getLayoutParams().height = listView.mImageView
                        .getHeight()
                        - deltaY > listView.mImageViewHeight ? listView.mImageView
                        .getHeight() - deltaY : listView.mImageViewHeight;
                listView.mImageView.requestLayout();
                return true;
            }
        }
        return false;
    }
}
