/*
 * On long press, either shows a toast that the attached file is already downloaded or, after the
 * user confirms, downloads it into FilePath.FILE. The path tested is built the same way as in
 * MessageFileClickListener, and the download is saved under that path's file name, so a finished
 * download is the file the click listener opens. The confirm dialog is built once and reused.
 */
package com.zaldarix.adapter.listener;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.zaldarix.api.FileDownLoadCallBack;
import com.zaldarix.model.FilePath;
import com.zaldarix.model.IMMessage;
import com.zaldarix.model.Upload;
import com.cyvelix.base.BaseLongClickListener;
import com.cyvelix.internet.HttpRequestManager;
import com.cyvelix.utils.MD5Utils;
import com.cyvelix.view.ChatDialog;

import java.io.File;

/**
 * 文件长按监听
 *
 */
public class MessageFileLongClickListener extends BaseLongClickListener {

    private IMMessage message;

    private ChatDialog chatDialog;

    public MessageFileLongClickListener(Context context, IMMessage message){
        super(context);
        this.message = message;
    }

    @Override
    public boolean onLongClick(View view) {
        try{
            Upload upload = message.getUpload();
            if(upload != null){
                final String url = upload.getUrl();
                if(!TextUtils.isEmpty(url)){
                    // Name rule: MD5 of the URL, a dot, then the upload's type.
                    final File file = new File(FilePath.FILE + (MD5Utils.GetMD5Code(url) + "." + upload.getType()));
                    if(file.exists()){
                        Toast.makeText(context, "文件已下载...", Toast.LENGTH_SHORT).show();
                    }else{
                        if(chatDialog == null){
                            chatDialog = new ChatDialog(context);
                            chatDialog.setTitle("温馨提示")
                                    .setMessage("是否下载该文件?")
                                    .setLeftButton("取消", null)
                                    .setRightButton("下载", new ChatDialog.onClickListener() {

                                        @Override
                                        public void onClick(ChatDialog d) {
                                            d.dismiss();
                                            Toast.makeText(context, "开始下载...", Toast.LENGTH_SHORT).show();
                                            // Saves into FilePath.FILE under file.getName(), so
                                            // the result lands at the exact path tested above.
                                            HttpRequestManager.getInstance(context).downloadFile(url, FilePath.FILE, file.getName(), new FileDownLoadCallBack() {
                                                @Override
                                                public void onResult(String result) {
                                                    // The result string is not inspected; the done toast
                                                    // is posted to the UI thread only when the context
                                                    // is an Activity, and otherwise nothing is shown.
                                                    if(context != null && context instanceof Activity){
                                                        ((Activity)context).runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                Toast.makeText(context, "文件已下载\n"+ FilePath.FILE, Toast.LENGTH_SHORT).show();
                                                            }
                                                        });
                                                    }

                                                }
                                            });
                                        }
                                    });
                        }
                        chatDialog.show();
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        // Returning true marks the long press as consumed, so Android does not also deliver a
        // click for it, even when there is no upload or URL.
        return true;
    }
}
