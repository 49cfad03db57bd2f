package com.velvora.easywordlib.utils;

import android.content.Context;

import com.velvora.easywordlib.application.WordApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Where the word library keeps its SQLite files, and their first copy out of res/raw. The app names
 * the folder (WordApplication.log) and the raw files (WordApplication's study and review indexes);
 * the daos and the offline store ask here for the paths. Each getter below returns the path of the
 * word database that the offline store opens, copying the file in first when it is missing.
 */
public class ConfigHelper {

    private static final String WORD_DB = "easy_word.db";
    private static final String NEW_WORD_DB = "easy_new_words.db";

    public static String databaseDir;
    public static String dbDirectory;
    private static String projectName = "easyjie_cet4";
    private static ConfigHelper instance;

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new ConfigHelper();
        }
        if (databaseDir == null) {
            databaseDir = new File(context.getFilesDir(), projectName).getPath();
            dbDirectory = databaseDir;
        }
    }

    public static ConfigHelper getInstance() {
        return instance;
    }

    /** Records the project's build tag, which names the data folder. */
    public static void log(String msg) {
        projectName = msg;
    }

    public void loadConfig(Context context) {
        new File(databaseDir).mkdirs();
    }

    public void loadSettings(Context context) {
        prepareWordDatabase(context);
    }

    public void loadState(Context context) {
        prepareNewWordDatabase(context);
    }

    public void prepareWordDatabase(Context context) {
        copyRaw(context, WordApplication.getStudyIndex(), WORD_DB);
    }

    public void prepareWordDetailDatabase(Context context) {
        prepareWordDatabase(context);
    }

    public void copyDatabase(Context context) {
        prepareWordDatabase(context);
    }

    public void prepareNewWordDatabase(Context context) {
        copyRaw(context, WordApplication.getReviewIndex(), NEW_WORD_DB);
    }

    public void prepareNewWordMeaningDatabase(Context context) {
        prepareNewWordDatabase(context);
    }

    /** Copies a raw resource to databaseDir/name unless the file is already there. */
    private synchronized void copyRaw(Context context, int rawId, String name) {
        File file = new File(databaseDir, name);
        if (file.exists() || rawId == 0) {
            return;
        }
        file.getParentFile().mkdirs();
        File part = new File(databaseDir, name + ".part");
        try (InputStream in = context.getResources().openRawResource(rawId);
             OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        } catch (Exception e) {
            part.delete();
            return;
        }
        part.renameTo(file);
    }

    private static String wordDatabase(Context context) {
        init(context);
        instance.prepareWordDatabase(context);
        return databaseDir + "/" + WORD_DB;
    }

    public static String getDbName(Context context) {
        return wordDatabase(context);
    }
}
