/*
 * Opens PhotoViewActivity for one page of an OriginPagerAdapter, passing that page's string as the
 * img_url extra; the page is read from the adapter's list at click time, not when the listener is
 * built.
 */
package com.velvora.module_tasksystem.exercises.adapter;

import android.content.Intent;
import android.view.View;

import com.velvora.module_tasksystem.exercises.activity.PhotoViewActivity;

class OriginImageClickListener implements View.OnClickListener {
    final OriginPagerAdapter adapter;
    final int position;

    OriginImageClickListener(OriginPagerAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.context, PhotoViewActivity.class);
        intent.putExtra("img_url", this.adapter.pages.get(this.position));
        this.adapter.context.startActivity(intent);
    }
}
