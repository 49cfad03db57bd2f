/*
 * Keeps a static reference to the running Application, set in onCreate, so getInstance returns
 * null before onCreate has run.
 */
package com.velvora.baselib.application;

import android.app.Application;

public class BaseApplication extends Application
{
	public static BaseApplication	instance;

	@Override
	public void onCreate()
	{
		super.onCreate();
		instance = this;
		System.out.println("BaseApplication的onCreate走了");

	}

	public static BaseApplication getInstance()
	{
		return instance;
	}

}
