/*
 * Shows one reading passage as a list with a parallax header. The fragment argument
 * "single_origin" holds a JSON object: "question_title" fills the header text, "question_pic"
 * fills the header image, and "question_content" is split by AnswerUtils into the list pages.
 * onCreateView injects the views and then runs setupContent, which builds the header and the
 * OriginPagerAdapter. setupContent finally calls loadItems, which hands the pages to the adapter
 * and moves the list back to the top. Analytics for "page_origin" are reported on resume and
 * pause.
 */
package com.velvora.module_tasksystem.exercises.originpager;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvora.R;
import com.velvora.baselib.util.DebugLog;
import com.velvora.module_tasksystem.common.MediaLoader;
import com.velvora.module_tasksystem.exercises.adapter.OriginPagerAdapter;
import com.velvora.utils.AnswerUtils;
import com.velvora.widget.ParallaxScollListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

//原文
public class ReadOriginPagerFragment1 extends Fragment {

	@ViewInject(R.id.layout_listview)
	private ParallaxScollListView listView;
	private ImageView headerImage;
	private TextView headerText;

	private List<String> items = new ArrayList<String>();

	private Context context;
    private OriginPagerAdapter adapter;
    private BitmapUtils bitmapUtils;
    public JSONObject originJson;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_originpager, null);
		ViewUtils.inject(this, v);
		context =  getActivity();
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.default_img);
	    bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_img);
		// setupContent needs the injected listView and the context, so it runs only after both are
		// set.
		setupContent();
		return v;
	}
	
	/**
	 * Replaces the shown pages. It uses the adapter, so it only works after setupContent has
	 * created it.
	 */
	public void loadItems(List<String> pages, boolean showFooter) {
        items = pages;
       listView.setListViewPos(0); //初始化ListView 设置为顶部
        adapter.updatePages(pages, showFooter);
    }

	private void setupContent() {
		View view = LayoutInflater.from(context).inflate(R.layout.parallax_headview, null);
        headerImage = (ImageView) view.findViewById(R.id.iv_header_img);
        headerText = (TextView) view.findViewById(R.id.tv_header_txt);
		listView.setParallaxImageView(headerImage);
		// The header view is added before setAdapter, the order that older ListView versions
		// require for header views.
		listView.addHeaderView(view);
		adapter = new OriginPagerAdapter(context, items);
		listView.setAdapter(adapter);
		listView.setViewsBounds(2);

		// Requires the "single_origin" argument. The parsed object is kept public in originJson,
		// and both the header and the pages are read from it.
		originJson = JSON.parseObject(getArguments().getString("single_origin"));
        // The title and the picture are wrapped separately, so a failure in one is logged without
        // stopping the other or the content load that follows.
        try {
            headerText.setText(Html.fromHtml(originJson.getString("question_title")));
        } catch (Exception e) {
            DebugLog.logException(e);
        }

        try {
            MediaLoader.loadImage(getActivity(), originJson.getString("question_pic"), headerImage);
        } catch (Exception e) {
            DebugLog.logException(e);
        }
        loadItems(AnswerUtils.splitContent(originJson.getString("question_content")), false);
	}

	@Override
	public void onResume() {
		super.onResume();
        MobclickAgent.onPageStart("page_origin");
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
        MobclickAgent.onPageEnd("page_origin");
		MobclickAgent.onPause(context);
	}
}
