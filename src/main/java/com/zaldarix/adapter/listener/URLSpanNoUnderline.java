/*
 * Makes a clickable text span drawn without an underline whose click chooses an action from the
 * stored url. A "tel:" prefix opens a confirmation ChatDialog whose confirm button dismisses it
 * and starts a DIAL intent, and "mailto:" does the same with SENDTO. When clickText equals
 * PICTURE, ImageActivity opens with a one-item image list. Any other url is opened with
 * ACTION_VIEW. The dial, mail and view intents are started only when Utils.isIntentAvailable
 * accepts them, else a short toast is shown.
 */
package com.zaldarix.adapter.listener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Toast;

import com.valvavia.cyvelix.ImageActivity;
import com.cyvelix.utils.Utils;
import com.cyvelix.view.ChatDialog;

import java.util.ArrayList;

@SuppressLint("ParcelCreator")
public class URLSpanNoUnderline extends ClickableSpan {
	Context context;
	String url;
	private final static String TEL = "tel:";
	private final static String MAIL_TO = "mailto:";
	private final static String PICTURE = "[图片]";

	/**
	 * Only compared against PICTURE to pick the image branch.
	 */
	private String clickText;

	public URLSpanNoUnderline(Context ctx, String url, String clickText) {
		super();
		this.context = ctx;
		this.url = url;
		this.clickText = clickText;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		// super first applies the normal link colour; only the underline is then switched off.
		ds.setUnderlineText(false); // 去掉下划线
	}

	public void onClick(final View widget) {
		try {
			// A null or empty url makes the click do nothing.
			if (!TextUtils.isEmpty(url)) {

				// startsWith is case-sensitive, so an upper-case prefix falls through to the later
				// branches.
				if (url.startsWith(TEL)) {
					new ChatDialog(context)
							.setTitle("温馨提示")
							.setMessage("是否拨打电话?")
							.setLeftButton("取消", null)
							.setRightButton("确认",
									new ChatDialog.onClickListener() {
										@Override
										public void onClick(ChatDialog dialog) {
											// The dialog is dismissed before the intent starts,
											// whether or not it can be resolved.
											dialog.dismiss();
											Intent sendIntent = new Intent(
													"android.intent.action.DIAL",
													Uri.parse(url));
											if (Utils.isIntentAvailable(context,
													sendIntent)) {
												context.startActivity(sendIntent);
											} else {
												Toast.makeText(context,
														"未找到可用程序", Toast.LENGTH_SHORT)
														.show();
											}
										}
									}).show();

				} else if (url.startsWith(MAIL_TO)) {
					new ChatDialog(context)
							.setTitle("温馨提示")
							.setMessage("是否发送邮件?")
							.setLeftButton("取消", null)
							.setRightButton("确认",
									new ChatDialog.onClickListener() {
										@Override
										public void onClick(ChatDialog dialog) {
											dialog.dismiss();
											// The mailto url goes in as data so SENDTO resolves to
											// apps that handle that scheme.
											Intent sendIntent = new Intent(
													"android.intent.action.SENDTO");
											sendIntent.setData(Uri.parse(url));
											if (Utils.isIntentAvailable(context,
													sendIntent)) {
												context.startActivity(sendIntent);
											} else {
												Toast.makeText(context,
														"未找到可用程序", Toast.LENGTH_SHORT)
														.show();
											}
										}
									}).show();
				} else if (TextUtils.equals(PICTURE, clickText)) {
					ArrayList<String> imagelist = new ArrayList<String>();
					imagelist.add(url);
					Intent imageactivity_intent = new Intent(context,
							ImageActivity.class);
					// The viewer gets index 0 of a single-element list holding this url.
					imageactivity_intent.putExtra("image_index", 0);
					imageactivity_intent.putStringArrayListExtra("image_urls",
							imagelist);
					// An explicit activity class is started without the availability check used by
					// the other branches.
					context.startActivity(imageactivity_intent);
				} else {
					Intent intent = new Intent();
					Uri content_url = null;
					// Any non-tel, non-mailto url, including plain text, is parsed as-is and
					// offered to ACTION_VIEW.
					content_url = Uri.parse(url);
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(content_url);
					if (Utils.isIntentAvailable(context, intent)) {
						context.startActivity(intent);
					} else {
						Toast.makeText(context, "未找到可用程序", Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		} catch (Exception e) {
			// Any exception, such as one from startActivity, is only printed, so a failed click
			// does nothing visible.
			e.printStackTrace();
		}
	}

}
