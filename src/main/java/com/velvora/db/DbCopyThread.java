/*
 * Runs on its own thread to lay down the bundled question database: it copies the raw resource
 * easy_cet over the file at EasyCetDbHelper.DB_DIR plus DB_NAME, then asks QuestionsDao for
 * question totals per category and stores them in PracticePrefs. It then records DATABASE_VERSION
 * under "version_code", so a later initDatabase finds the file current, and reports the outcome
 * through the helper's copyListener. It relies on the static appContext that
 * EasyCetDbHelper.getInstance sets.
 */
package com.velvora.db;

import com.velvora.R;
import com.velvora.application.MyApplication;
import com.velvora.baselib.util.DateUtils;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.PrefsUtils;
import com.velvora.db.dao.QuestionsDao;
import com.velvora.practice.PracticePrefs;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

class DbCopyThread extends Thread {
    final EasyCetDbHelper helper;

    DbCopyThread(EasyCetDbHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        System.out.println("开始时间：" + DateUtils.getNowDateTime());
        try {
            InputStream is = null;
            FileOutputStream fos = null;
            String dbpath = EasyCetDbHelper.DB_DIR
                    + EasyCetDbHelper.DB_NAME;
            is = MyApplication.getInstance().getResources().openRawResource(
                    R.raw.easy_cet);
            try {
                fos = new FileOutputStream(dbpath);
                byte[] buffer = new byte[8192];
                int count = 0;
                // read returns -1 at the end of the stream, which stops the loop; each pass writes
                // only the count bytes actually read.
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.flush();
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } finally {
                    is.close();
                }
            }

            QuestionsDao questionsDao = new QuestionsDao(helper.appContext);
            List<Map<String, Object>> list = questionsDao.getGroupCategoryCounts();
            // Only group_cate values "1" to "6" are stored; a row with any other category is
            // skipped. For example a row with group_cate "3" and total 42 becomes setTotal(3, 42).
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).get("group_cate").equals("1")) {
                    PracticePrefs.getInstance().setTotal(1, (Integer) (list.get(i).get("total")));
                } else if (list.get(i).get("group_cate").equals("2")) {
                    PracticePrefs.getInstance().setTotal(2, (Integer) (list.get(i).get("total")));
                } else if (list.get(i).get("group_cate").equals("3")) {
                    PracticePrefs.getInstance().setTotal(3, (Integer) (list.get(i).get("total")));
                } else if (list.get(i).get("group_cate").equals("4")) {
                    PracticePrefs.getInstance().setTotal(4, (Integer) (list.get(i).get("total")));
                } else if (list.get(i).get("group_cate").equals("5")) {
                    PracticePrefs.getInstance().setTotal(5, (Integer) (list.get(i).get("total")));
                } else if (list.get(i).get("group_cate").equals("6")) {
                    PracticePrefs.getInstance().setTotal(6, (Integer) (list.get(i).get("total")));
                }
            }
            // Written after the copy and the totals, so if an earlier step throws, the stored
            // version stays old and the next initDatabase still sees a mismatch on the existing
            // file and copies again.
            PrefsUtils.putInt(helper.appContext, "version_code", helper.DATABASE_VERSION);

            // The listener hears of success after the totals and version are stored, and it is
            // called on this worker thread.
            if (helper.copyListener != null) {
                helper.copyListener.onCopyFinished(true);
            }
        } catch (Exception e) {
            DebugLog.logDebug("复制基础数据 数据库失败");
            DebugLog.logException(e);
            // Any failure means the listener receives false.
            if (helper.copyListener != null) {
                helper.copyListener.onCopyFinished(false);
            }
        }
        System.out.println("结束时间：" + DateUtils.getNowDateTime());
    }
}
