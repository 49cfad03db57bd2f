package com.zaldarix.model;

import android.os.Environment;

/**
 * Where the chat keeps its files on the device; each folder ends with a separator.
 */
public class FilePath {
    private static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/kf5/";
    public static final String FILE = ROOT + "file/";
    public static final String IMAGES_PATH = ROOT + "images/";
    public static final String SAVE_RECORDER = ROOT + "recorder/";
}
