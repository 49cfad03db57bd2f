/*
 * On click, asks whether to open a message's attached file and, if the user agrees, opens the
 * downloaded local copy with an app that handles its type. The dialog is built on the first click
 * and reused after that. A missing upload or an empty URL makes the Open button do nothing beyond
 * closing the dialog.
 */
package com.zaldarix.adapter.listener;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.zaldarix.model.FilePath;
import com.zaldarix.model.IMMessage;
import com.zaldarix.model.Upload;
import com.cyvelix.base.BaseClickListener;
import com.cyvelix.utils.MD5Utils;
import com.cyvelix.utils.Utils;
import com.cyvelix.view.ChatDialog;

import java.io.File;

/**
 * 文件点击
 *
 */
public class MessageFileClickListener extends BaseClickListener {

    IMMessage message;
    private ChatDialog chatDialog;

    public MessageFileClickListener(Context context, IMMessage message){
        super(context);
        this.message = message;
    }
    @Override
    public void onClick(View view) {
        try {
            if (chatDialog == null) {
                chatDialog = new ChatDialog(context);
                chatDialog.setTitle("温馨提示")
                        .setMessage("是否打开文件?")
                        .setLeftButton("取消", null)
                        .setRightButton("打开", new ChatDialog.onClickListener() {

                            @Override
                            public void onClick(ChatDialog d) {
                                d.dismiss();
                                // The upload is read when Open is pressed, not when the listener
                                // is built.
                                Upload upload = message.getUpload();
                                if(upload != null){
                                    String url = upload.getUrl();
                                    if(!TextUtils.isEmpty(url)){
                                        // The local name is the MD5 of the URL, a dot and the
                                        // upload's type, the same path
                                        // MessageFileLongClickListener downloads to; for type pdf
                                        // this gives FilePath.FILE followed by the hash and .pdf.
                                        // Plain string joining means FilePath.FILE must end with a
                                        // separator.
                                        File file = new File(FilePath.FILE + (MD5Utils.GetMD5Code(url) + "." + upload.getType()));
                                        if(file.exists()){
                                            Uri uri = Uri.fromFile(file);
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            // The MIME type is looked up from the extension alone.
                                            intent.setDataAndType(uri, MimeTypeMap.getSingleton().getMimeTypeFromExtension(upload.getType()));
                                            intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
                                            // Checking first avoids the exception startActivity
                                            // throws when no activity handles the intent; the
                                            // toast then tells the user no matching app was found.
                                            if(Utils.isIntentAvailable(context, intent)){
                                                context.startActivity(intent);
                                            }else{
                                                Toast.makeText(context, "未找到匹配程序", Toast.LENGTH_LONG).show();
                                            }
                                        }else{
                                            Toast.makeText(context, "请下载该文件...", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                            }
                        });
            }
            chatDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
