package com.velvora.baselib.util;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open screens, oldest first. Base activities register in onCreate and unregister in
 * onDestroy; exitApp finishes every one of them.
 */
public class ActivityRegistry {

	public static List<Activity> activityList = new ArrayList<Activity>();

	private static final ActivityRegistry instance = new ActivityRegistry();

	public static ActivityRegistry getInstance() {
		return instance;
	}

	public void register(Activity activity) {
		if (!activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	public void unregister(Activity activity) {
		activityList.remove(activity);
	}

	public void exitApp(Context context) {
		for (int i = activityList.size() - 1; i >= 0; i--) {
			activityList.get(i).finish();
		}
		activityList.clear();
	}
}
