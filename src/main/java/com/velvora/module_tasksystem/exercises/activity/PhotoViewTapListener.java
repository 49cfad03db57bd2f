/*
 * Closes the owning PhotoViewActivity whenever the displayed photo is tapped.
 */
package com.velvora.module_tasksystem.exercises.activity;

import android.view.View;

import com.velvora.module_tasksystem.view.photoview.PhotoViewAttacher;

class PhotoViewTapListener implements PhotoViewAttacher.OnPhotoTapListener {

    final PhotoViewActivity activity;

    PhotoViewTapListener(PhotoViewActivity photoViewActivity) {
        this.activity = photoViewActivity;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        // The tap coordinates are not used, so a tap anywhere on the photo ends the activity.
        this.activity.finish();
    }
}
