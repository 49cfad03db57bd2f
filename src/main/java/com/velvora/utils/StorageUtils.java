/*
 * Makes an "audio" folder under DictionaryManager.easyjieDir if it is not there yet and returns
 * its absolute path. The other four getters all call getAudioDirectory, so each of them also
 * creates the folder on first use.
 */
package com.velvora.utils;

import java.io.File;

/**
 * Where downloaded audio is kept: an "audio" folder in the app's folder.
 */
public class StorageUtils {

    public static String getAudioDirectory() {
        File dir = new File(DictionaryManager.easyjieDir, "audio");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getAudioDir() {
        return getAudioDirectory();
    }

    public static String getDownloadDir() {
        return getAudioDirectory();
    }

    public static String getStorageDir() {
        return getAudioDirectory();
    }

    public static String getStorageDirectory() {
        return getAudioDirectory();
    }
}
