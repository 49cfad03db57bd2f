/*
 * Opens PhotoViewActivity for one adapter item and passes that item's string as the "img_url"
 * extra. The position is fixed when the listener is built, but the item is looked up in the
 * adapter's list at click time.
 */
package com.velvora.practice.adapter;

import android.content.Intent;
import android.view.View;

import com.velvora.module_tasksystem.exercises.activity.PhotoViewActivity;

class ImageClickListener implements View.OnClickListener{

    final int position;
    final OriginPagerAdapter adapter;

    ImageClickListener(OriginPagerAdapter adapter,int position){
        this.adapter=adapter;
        this.position=position;
    }

    @Override
    public void onClick(View v) {
        Intent toPhotoIntent = new Intent(adapter.context, PhotoViewActivity.class);
        toPhotoIntent.putExtra("img_url", adapter.items.get(position));
        adapter.context.startActivity(toPhotoIntent);
    }
}
