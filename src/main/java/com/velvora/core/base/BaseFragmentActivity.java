package com.velvora.core.base;

import android.os.Bundle;

import com.velvora.baselib.core.base.CoreFragmentActivity;
import com.velvora.baselib.model.AdIntentEvent;
import com.velvora.baselib.util.ActivityRegistry;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * Base of the app's own screens. Each one is registered with ActivityRegistry and EventBus from
 * onCreate until onDestroy, so subclasses receive their onEvent* methods without registering.
 */
public abstract class BaseFragmentActivity extends CoreFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityRegistry.getInstance().register(this);
		EventBus.getDefault().register(this);
	}

	/**
	 * An ad tapped on this screen; the splash opens its page.
	 */
	public void onEventMainThread(AdIntentEvent intentEvent) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityRegistry.getInstance().unregister(this);
		EventBus.getDefault().unregister(this);
	}
}
