/*
 * Shows one image full screen. The image URL comes in the "img_url" intent extra, and MediaLoader
 * draws it into the injected PhotoView. A tap on the photo closes the screen through
 * PhotoViewTapListener. Page-view analytics are reported between onResume and onPause under
 * "page_photoview".
 */
package com.velvora.module_tasksystem.exercises.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.velvora.R;
import com.velvora.core.base.BaseFragmentActivity;
import com.velvora.module_tasksystem.common.MediaLoader;
import com.velvora.module_tasksystem.view.photoview.PhotoView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

@ContentView(R.layout.activity_photoview)
public class PhotoViewActivity extends BaseFragmentActivity {
	
	@ViewInject(R.id.iv_photo)
	private PhotoView photoView;
	private BitmapUtils bitmapUtils;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection fills photoView from the layout, so it has to run before photoView is used for
		// loading and for the tap listener below.
		ViewUtils.inject(this);
		
		String img_url= getIntent().getStringExtra("img_url");
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadingImage(R.drawable.default_img);
	    bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_img);
		MediaLoader.loadImage(getApplicationContext(), img_url, photoView);
		photoView.setOnPhotoTapListener(new PhotoViewTapListener(this));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onPageStart and onResume here pair with onPageEnd and onPause, so each visible period of
		// the page is reported as one visit.
		MobclickAgent.onPageStart("page_photoview");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("page_photoview");
		MobclickAgent.onPause(this);
	}

    @Override
    public void onClickEvent(View v) {
        
    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity here, and the event is still passed on to the
		// superclass afterwards.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
