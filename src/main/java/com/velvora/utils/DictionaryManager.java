/*
 * Prepares on-disk copies of databases bundled as raw resources and chooses where app data lives.
 * initDataDir must run before the word database copy, because WordDbCopyThread builds its path
 * from the static dataDir. The dictionary copy always targets a fixed folder on external storage
 * and runs on the caller's thread. The word database copy runs on a WordDbCopyThread and is
 * skipped once its preference flag is set.
 */
package com.velvora.utils;

import android.content.Context;
import android.os.Environment;

import com.velvora.R;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.PrefsUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DictionaryManager {

    public static String dataDir ;

    /**
     * This fixed folder at the external storage root is shared by the dictionary copy and by
     * initDataDir's external-storage branch.
     */
    public final static String easyjieDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/easyjie_cet4";
    private static DictionaryManager instance = null;

    private DictionaryManager() {

    }

    /**
     * Creates the instance on first call and returns the same one afterwards.
     */
    public static DictionaryManager getInstance() {
        if (instance == null) {
            instance = new DictionaryManager();
        }
        return instance;
    }

    /**
     * 从raw文件夹中加载查词数据库
     */
    public boolean copyDictionaryFromRaw(Context context) {
        boolean flag = false;
        try {
            String databaseFilename = easyjieDir + "/easy_dic.db";
            File dir = new File(easyjieDir);
            if (!dir.exists()) {
                // mkdir creates only the last path level and its result is not checked; a failure
                // surfaces as an exception when the file is written.
                dir.mkdir();
            }
            // 如果目录中不存在文件则进行复制
            File file = new File(databaseFilename);
            if (!file.exists()) {
                // Copying to a .tmp file and then renaming means the final name only ever appears
                // with complete content. After an interrupted copy the final file is still absent,
                // so the next call starts over and overwrites the leftover .tmp.
                File tmpFile = new File(databaseFilename + ".tmp");
                try (InputStream is = context.getResources().openRawResource(R.raw.easy_dic);
                     FileOutputStream fos = new FileOutputStream(tmpFile)) {
                    byte[] buffer = new byte[8192];
                    int count = 0;
                    while ((count = is.read(buffer)) > 0) { // 循环从输入流读取
                        fos.write(buffer, 0, count); // 将读取的输入流写入到输出流
                    }
                }
                if (!tmpFile.renameTo(file)) {
                    throw new IOException("rename failed: " + tmpFile.getPath());
                }
            }
            // true also covers the case where the file already existed and nothing was copied; any
            // exception yields false.
            flag = true;
        } catch (Exception e) {
            DebugLog.logDebug("初始化字典数据失败");
            DebugLog.logException(e);
        }
        return flag;
    }

    /**
     * 拷贝单词库
     */
    public void copyWordDbInBackground(final Context context) {
        // WordDbCopyThread sets this flag only after a successful copy, so a failed copy is
        // retried on the next call.
        if (!PrefsUtils.getBoolean(context, "word_is_exist_1", false)) {
            new WordDbCopyThread(this, context).start();
        }
    }


    /**
     * 创建存放数据的目录
     */
    public static void initDataDir(Context context) {
        // External storage is used when it is mounted or built in. Otherwise dataDir becomes the
        // internal files directory, or the system data directory if that is null.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            File f = new File(easyjieDir);
            if (!f.exists()) {
                f.mkdir();
            }
            dataDir = f.getPath();
        } else {
            File f = context.getFilesDir();
            if (f != null) {
                dataDir = f.getPath();
            } else {
                dataDir = Environment.getDataDirectory().getPath();
            }
        }
    }

}
