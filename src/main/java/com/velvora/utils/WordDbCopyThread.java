/*
 * Copies the bundled word database from a raw resource into DictionaryManager.dataDir on a
 * background thread. Once the copy finishes it sets the "word_is_exist_1" preference, which stops
 * DictionaryManager.copyWordDbInBackground from starting another copy.
 */
package com.velvora.utils;

import android.content.Context;

import com.velvora.R;
import com.velvora.baselib.util.DateUtils;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.PrefsUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

class WordDbCopyThread extends Thread {
    final DictionaryManager manager;
    final Context context;

    WordDbCopyThread(DictionaryManager dictionaryManager, Context context) {
        super();
        this.manager = dictionaryManager;
        this.context = context;
    }

    @Override
    public void run() {
        System.out.println("开始时间：" + DateUtils.getNowDateTime());
        try {
            // dataDir must already have been set by DictionaryManager.initDataDir.
            String databaseFilename = DictionaryManager.dataDir + "/easy_word.db";
            System.out.println("*********databaseFilename********" + databaseFilename);

            File dir = new File(DictionaryManager.dataDir);
            if (!dir.exists()) {
                dir.mkdir();
            }

            // 判断文件是否存在，存在则删除
            File file = new File(databaseFilename);
            // Any existing file is deleted and rewritten in place, with no temporary file. An
            // interrupted copy leaves a partial file, but the flag stays unset, so the next call
            // to copyWordDbInBackground copies again.
            if (file.exists()) {
                if (file.delete()) {
                    System.out.println("存在，就删除了。");
                }
            }

            try (InputStream is = context.getResources().openRawResource(R.raw.easy_cet4_word);
                 FileOutputStream fos = new FileOutputStream(databaseFilename)) {
                byte[] buffer = new byte[8192];
                int count = 0;
                while ((count = is.read(buffer)) > 0) { // 循环从输入流读取
                    fos.write(buffer, 0, count); // 将读取的输入流写入到输出流
                }
            }
            // This is reached only when the copy completed without an exception, so a failure
            // leaves the flag false.
            PrefsUtils.putBoolean(context, "word_is_exist_1", true);
        } catch (Exception e) {
            DebugLog.logDebug("初始化单词数据库失败");
            DebugLog.logException(e);
        }
        System.out.println("结束时间：" + DateUtils.getNowDateTime());
    }
}
