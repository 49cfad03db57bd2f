/*
 * Drives the app update flow: checkUpdate asks the server through ActivityApi, the response
 * callback calls showUpdateDialog, and the dialog buttons call startDownload, which starts
 * UpdateCompleteService with the update as an extra. The service intent is kept in a field so
 * stopDownload can stop the same service later.
 */
package com.velvora.person.manager;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvora.R;
import com.velvora.api.ActivityApi;
import com.velvora.baselib.util.NetworkUtils;
import com.velvora.baselib.util.UiHelper;
import com.velvora.model.UpdateDetail;
import com.velvora.service.UpdateCompleteService;

public class UpdateManager {
	
	private Context context;
	/**
	 * Set only when a download is started and null until then, which makes stopDownload do
	 * nothing.
	 */
	private Intent serviceIntent;
	private ActivityApi updateClient;
	
	public UpdateManager(Context context) {
		this.context = context;
		this.updateClient = new ActivityApi(context);
	}
	
	/**
	 * 检查更新
	 */
	public void checkUpdate() {
		// The false flag goes to the callback's login-aware base as isCheckLogin.
		updateClient.fetchActivities(new UpdateRequestCallback(this, context,false));
	}
	
	/**
	 * 提示框提示更新
	 */
	public void showUpdateDialog(UpdateDetail update){

        View v = LayoutInflater.from(context).inflate(R.layout.layout_update_msg_dialog, null);
        final Dialog dialog = new Dialog(context, R.style.customDialog);
        // Touching outside never closes the dialog; whether back can close it is set below from
        // is_force.
        dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(v);
        dialog.show();
		TextView content = (TextView) v.findViewById(R.id.tv_content);
		//更新内容
		content.setText( Html.fromHtml(update.content));

		LinearLayout ll_layout1  = (LinearLayout) v.findViewById(R.id.ll_layout1);
		LinearLayout ll_layout2  = (LinearLayout) v.findViewById(R.id.ll_layout2);

		// A forced update (is_force "1") shows the second button row and makes the dialog
		// non-cancelable, so back cannot dismiss it; any other value, including null, shows the
		// first row and allows cancelling.
		if("1".equals(update.is_force)){
			ll_layout2.setVisibility(View.VISIBLE);
			ll_layout1.setVisibility(View.GONE);

			dialog.setCancelable(false);
		}else{
			ll_layout2.setVisibility(View.GONE);
			ll_layout1.setVisibility(View.VISIBLE);

			dialog.setCancelable(true);
		}

		Button btnYes = (Button)v.findViewById(R.id.btn_yes);
        Button btnNo = (Button)v.findViewById(R.id.btn_no);
		Button btnKnow = (Button) v.findViewById(R.id.btn_know);
        btnNo.setOnClickListener(new CancelDialogListener(this, dialog));
        btnYes.setOnClickListener(new ConfirmUpdateListener(this, dialog, update));
		// This button starts the download but leaves the dialog open, unlike btnYes, which cancels
		// it first.
		btnKnow.setOnClickListener(new DownloadClickListener(this, update));

	}
	
	/**
	 * 开启Service 进行下载
	 */
	final void startDownload(UpdateDetail update){
		// Order of checks: no network shows a toast and stops; a null update is then skipped
		// without a message; unmounted external storage shows a toast; only after all three pass
		// is the service started.
		if(!NetworkUtils.isNetworkConnected(context)){
			UiHelper.showToastRes(context, R.string.no_network);
		}else{
			if(update != null){
				if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
					UiHelper.showToastRes(context ,R.string.cannot_user_sdcard);
				}else{
					UiHelper.showToastRes(context ,R.string.update_downing);
					// Kept in the field so stopDownload can stop this same service.
					serviceIntent = new Intent(context, UpdateCompleteService.class);
					serviceIntent.putExtra("update", update);
					context.startService(serviceIntent);
				}
				
			
			}
		}
	}
	/**
	 * 停止下载服务
	 */
	public void stopDownload(){
		// Does nothing when this instance never started a download.
		if(serviceIntent!=null)
			context.stopService(serviceIntent);
	}
	
}
