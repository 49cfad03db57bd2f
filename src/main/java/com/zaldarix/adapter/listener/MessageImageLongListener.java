/*
 * On long press, offers to save a message's image into FilePath.IMAGES_PATH. If the local copy
 * exists and already sits in that folder, nothing is written; otherwise it is decoded and written
 * there under a name derived from the URL, or from the local file when there is no URL, unless a
 * file of that name already exists. If the local copy is gone, the folder is only checked for an
 * earlier saved copy. Any exception inside the save step ends in a failure toast.
 */
package com.zaldarix.adapter.listener;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.zaldarix.model.FilePath;
import com.zaldarix.model.IMMessage;
import com.zaldarix.model.Upload;
import com.cyvelix.base.BaseLongClickListener;
import com.cyvelix.utils.ByteArrayUtil;
import com.cyvelix.utils.MD5Utils;
import com.cyvelix.utils.Utils;
import com.cyvelix.view.ChatDialog;

import java.io.File;

/**
 * 图片长按监听
 *
 */
public class MessageImageLongListener extends BaseLongClickListener {

    IMMessage message;
    private int position;

    public MessageImageLongListener(Context context, IMMessage message, int position){
        super(context);
        this.position = position;
        this.message = message;
    }

    @Override
    public boolean onLongClick(View view) {
        try{
            // A new dialog is built on each long press.
            final ChatDialog dialog = new ChatDialog(context);
            dialog.setMessage("是否保存文件?")
                    .setLeftButton("取消", null)
                    .setRightButton("保存", new ChatDialog.onClickListener() {
                        @Override
                        public void onClick(ChatDialog d) {
                            d.dismiss();
                            try{
                                Upload upload = message.getUpload();
                                if(upload != null){
                                    String localPath = upload.getLocalPath();
                                    String url = upload.getUrl();
                                    // A null local path makes this constructor throw, which is
                                    // caught below and reported as a failed save.
                                    File file = new File(localPath);
                                    if(file.exists()){
                                        File f = new File(FilePath.IMAGES_PATH);
                                        // Compares folders, not files: an image whose local copy
                                        // already lives in IMAGES_PATH counts as saved. A path
                                        // with no parent folder makes getParentFile return null
                                        // and ends in the failure toast.
                                        if(TextUtils.equals(f.getAbsolutePath(), file.getParentFile().getAbsolutePath())){
                                            showToast("文件已保存在:\n" + FilePath.IMAGES_PATH);
                                        }else{
                                            //处理文件保存
                                            if(!TextUtils.isEmpty(url)){//图片使用url
                                                // The extension comes from the local file name, not
                                                // from upload.getType(), and the same URL always
                                                // maps to the same save name, so a second save is
                                                // skipped.
                                                File saveFile = new File(FilePath.IMAGES_PATH, (MD5Utils.GetMD5Code(url) + "." + Utils.getFileType(file.getName())));
                                                if(!saveFile.exists()){
                                                    ByteArrayUtil.cacheBitmapToSDCard(BitmapFactory.decodeFile(file.getAbsolutePath()), Utils.getFileType(file.getName()), saveFile);
                                                    // Shown once cacheBitmapToSDCard returns without
                                                    // throwing.
                                                    showToast("保存成功:\n" + FilePath.IMAGES_PATH);
                                                }else{
                                                    showToast("文件已保存在:\n" + FilePath.IMAGES_PATH);
                                                }
                                            }else{//图片使用本地路径
                                                // Without a URL the name is the MD5 of the File's
                                                // hash code, which follows its path, so saving the
                                                // same local path twice finds the earlier file.
                                                File saveFile = new File(FilePath.IMAGES_PATH, (MD5Utils.GetMD5Code(String.valueOf(file.hashCode())) + "." + Utils.getFileType(file.getName())));
                                                if(saveFile.exists()){
                                                    showToast("文件已保存在:\n" + FilePath.IMAGES_PATH);
                                                }else{
                                                    ByteArrayUtil.cacheBitmapToSDCard(BitmapFactory.decodeFile(file.getAbsolutePath()), Utils.getFileType(file.getName()), saveFile);
                                                    showToast("保存成功:\n" + FilePath.IMAGES_PATH);
                                                }
                                            }
                                        }
                                    }else{
                                        if(!TextUtils.isEmpty(url)){
                                            // This branch joins folder and name as one string and
                                            // takes the extension from upload.getType(), unlike
                                            // the branches above.
                                            File saveFile = new File(FilePath.IMAGES_PATH + (MD5Utils.GetMD5Code(url) + "." + upload.getType()));
                                            if(saveFile.exists()){
                                                showToast("文件已保存在:\n" + FilePath.IMAGES_PATH);
                                            }else{
                                                showToast("文件已被删除");
                                            }
                                        }else{
                                            showToast("文件已被删除");
                                        }
                                    }
                                }
                            }catch(Exception e){
                                e.printStackTrace();
                                showToast("保存失败");
                            }
                        }
                    }).show();
        }catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }
}
