/*
 * Base for custom frames that inflate a layout, chosen by name, as their child while being
 * constructed, then run the subclass hooks for finding views, attaching listeners and setting
 * initial data, in that order. Subclass IDs are looked up by name through ResourceContact.
 */
package com.cyvelix.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.cyvelix.view.widget.api.ResourceFinderAPI;

/**
 * 对所用的布局进行统一管理
 */
abstract class BaseFrameLayout extends FrameLayout implements View.OnClickListener {

	private View container;
	private String layoutName;
	private ResourceFinderAPI resourceFinderAPI;

	public BaseFrameLayout(Context context) {
		this(context, null);
	}

	public BaseFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Runs from the superclass constructor, so the hooks run before any subclass field
	 * initializers have run.
	 */
	private void init(Context context) {

		resourceFinderAPI = new ResourceContact();
		// Kept so the error in getWidgetByName can name the layout.
		layoutName = getLayoutName();
		container = LayoutInflater.from(getContext()).inflate(getLayoutId(layoutName), null, false);
		addView(container);
		initView();
		bindListener();
		setViewInitialData();
	}

	protected abstract String getLayoutName();

	protected void initView() {

	}

	protected void bindListener() {

	}

	protected void setViewInitialData() {

	}

	protected int getLayoutId(String layout) {
		return resourceFinderAPI.getLayoutID(layout);
	}

	protected int getResID(String id) {
		return resourceFinderAPI.getResID(id);
	}

	protected int getResStringID(String id) {
		return resourceFinderAPI.getResStringID(id);
	}

	@SuppressWarnings("unchecked")
	protected <T extends View> T getWidgetByName(String name) {
		int id = getResID(name);
		// An ID of 0 means the name was not found, so a wrong name fails at once with a message
		// naming both the layout and the ID.
		if (id == 0) {
			throw new IllegalArgumentException(
					"布局" + layoutName + "中，Id名称为：" + name + "的组件不存在！" + "\n" + "请检查您的代码");
		}
		// Looks only inside the inflated layout.
		return (T) container.findViewById(id);
	}

	protected void showToast(String msg) {
		Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
	}
}
