/*
 * Checks the server for an app update, decides whether to offer it, and starts a download service
 * when the user accepts. On success, checkUpdata compares the reported detail with the last one
 * saved in shared preferences, shows the dialog when needed, then saves the new detail. The dialog
 * buttons call startDownloadApk, which passes the detail to the update service. stopUpdateService
 * stops the service that this instance started most recently.
 */
package com.velvora.person.update;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velvora.R;
import com.velvora.baselib.core.http.HttpRequestAbstractCallBack;
import com.velvora.baselib.util.AppUtil;
import com.velvora.baselib.util.LogUtils;
import com.velvora.baselib.util.NetworkUtil;
import com.velvora.core.spfs.SharedPrefHelper;
import com.velvora.model.UpdateDetail;
import com.velvora.model.UpdateInfo;
import com.velvora.service.UpdateCompleteService;
import com.velvora.task.CheckUpdateTask;
import com.lidroid.xutils.exception.HttpException;

public class UpdateUtils {

	private CheckUpdateTask updateTask;
	private Context context;
	/**
	 * This is set only when a download starts, so stopUpdateService does nothing before then.
	 */
	private Intent serviceIntent;

	public UpdateUtils(Context context) {
		this.context=context;
		updateTask = new CheckUpdateTask(context);
	}
	/**
	 * check update
	 * 
	 */
	public void checkUpdata() {
		updateTask.checkUpdate(new HttpRequestAbstractCallBack(context, false) {

			@Override
			public void onStartCallBack() {
				super.onStartCallBack();
			}

			@Override
			public void onSuccessCallBack(String result) {
				super.onSuccessCallBack(result);
				AppUtil.dismissProgressDialog();
				LogUtils.d(result);
				try {
					UpdateInfo info = JSON.parseObject(result, UpdateInfo.class);
					if (info != null) {
						UpdateDetail detail = info.data.update;
						if (detail != null) {
							// has_update must be non-null here; a null throws into the catch,
							// which only logs it.
							if (detail.has_update.equals("1")) {
								String mStr = SharedPrefHelper.getInstance()
										.getUpdateData();
								if (!TextUtils.isEmpty(mStr)) {
									UpdateDetail mDetail = JSON.parseObject(
											SharedPrefHelper.getInstance()
													.getUpdateData(),
											UpdateDetail.class);
									// The dialog shows when the update is forced or the version
									// differs from the saved one. For example, with saved version
									// 12, reported version 12 and no force, no dialog appears, so
									// an optional update is offered once per version.
									if ("1".equals(detail.is_force)
											|| !(detail.version_code
											.equals(mDetail.version_code))) {
										showUpdateDialog(detail);
									}
								} else {
									showUpdateDialog(detail);
								}
								// The detail is saved on every update-available reply, after the
								// comparison, so the next check compares against it.
								SharedPrefHelper.getInstance()
										.putUpdateData(JSON.toJSONString(detail));
							}
						}
					}
				} catch (Exception e) {
				    LogUtils.exception(e);
				}
			}

			@Override
			public void onFailureCallBack(HttpException error, String msg) {
				super.onFailureCallBack(error, msg);
				AppUtil.dismissProgressDialog();
				LogUtils.e(msg);

			}
		});
	}


	public void showUpdateDialog(final UpdateDetail detail){
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.layout_update_msg_dialog,
				null);
		final Dialog dialog = new Dialog(context, R.style.customDialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		dialog.show();

		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		tv_content.setText(Html.fromHtml(detail.content));

		LinearLayout ll_layout1 = (LinearLayout) view.findViewById(R.id.ll_layout1);
		LinearLayout ll_layout2 = (LinearLayout) view.findViewById(R.id.ll_layout2);
		String is_force=detail.is_force;
		// A forced update shows the second button row and blocks back-button dismissal; otherwise
		// the first row shows and the dialog can be cancelled.
		if("1".equals(is_force)){
			ll_layout2.setVisibility(View.VISIBLE);
			ll_layout1.setVisibility(View.GONE);
			dialog.setCancelable(false);
		}else{
			ll_layout2.setVisibility(View.GONE);
			ll_layout1.setVisibility(View.VISIBLE);
			dialog.setCancelable(true);
		}
		
		Button btn_yes = (Button) view.findViewById(R.id.btn_yes);
		Button btn_no = (Button) view.findViewById(R.id.btn_no);
		Button btn_know=(Button) view.findViewById(R.id.btn_know);

		btn_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.cancel();
				}
			}

		});

		btn_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.cancel();
				}
				startDownloadApk(detail);
			}
		});
		// The forced dialog closes only when the network and external storage are available, the
		// same checks startDownloadApk makes, so it stays open while the download cannot start.
		btn_know.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (NetworkUtil.isNetworkAvailable(context)
						&& Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
						&& dialog != null && dialog.isShowing()) {
					dialog.cancel();
				}
				startDownloadApk(detail);
			}
		});
	}

	/**
	 * start down update apk
	 * 
	 * @param detail
	 */
	private void startDownloadApk(UpdateDetail detail) {
		// A missing network or unmounted external storage ends in a toast, and a null detail does
		// nothing.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			AppUtil.showToast(context, R.string.no_network);
		} else {
			if (detail != null) {
				if (!Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					AppUtil.showToast(context, R.string.cannot_user_sdcard);
				} else {
					AppUtil.showToast(context, R.string.update_downing);
					serviceIntent = new Intent(context,
							UpdateCompleteService.class);
					// The detail travels to the service as an intent extra, so UpdateDetail must
					// be Serializable or Parcelable.
					serviceIntent.putExtra("update", detail);
					context.startService(serviceIntent);
				}
			}
		}
	}

	public void stopUpdateService() {
		if (serviceIntent != null) {
			context.stopService(serviceIntent);
		}
	}
}
