/*
 * Authorization page adapter that runs the base setup in onCreate and then hides the SDK logo.
 */
package com.velvora.baselib.application;

import cn.sharesdk.framework.authorize.AuthorizeAdapter;

public class MyAdapter extends AuthorizeAdapter {
	@Override
	public void onCreate() {
		super.onCreate();
		hideShareSDKLogo();
	}
}
