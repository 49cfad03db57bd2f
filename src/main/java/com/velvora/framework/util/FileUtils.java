/*
 * Small file helpers: recursive directory deletion that reports whether every child was removed, a
 * single-file delete that swallows errors, and taking the last segment of a path.
 */
package com.velvora.framework.util;

import android.text.TextUtils;

import com.velvora.baselib.util.DebugLog;

import java.io.File;

public class FileUtils {

	public static boolean deleteDirectory(File dir, boolean delectSelf) {
		boolean result = true;
		// A missing, null or plain-file argument returns false without deleting anything.
		if (dir == null || !dir.exists() || dir.isFile()) {
			return false;
		}
		File[] children = dir.listFiles();
		for (File child : children) {
			if (child.isFile()) {
				if (!child.delete()) {
					DebugLog.logError("delete file error, file name is "
							+ child.getName());
					if (result) {
						result = false;
					}
				}
			} else if (child.isDirectory()) {
				boolean subResult = deleteDirectory(child, true);
				if (result && !subResult) {
					result = false;
					DebugLog.logError("delete file error, file name is "
							+ child.getName());
				}
			}
		}
		// The directory's own delete result is not included in the returned value.
		if (delectSelf) {
			dir.delete();
		}
		return result;
	}

	public static void deleteFile(String filePath) {
		try {
			File file = new File(filePath);
			if (file.exists()) {
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getFileName(String path) {
		String name = path;
		if (!TextUtils.isEmpty(name)) {
			// For a/b/c.mp3 this gives c.mp3; null, empty, or a path without a separator comes
			// back unchanged.
			int index = name.lastIndexOf(File.separator);
			if (index != -1) {
				name = name.substring(index + 1);
			}
		}
		return name;
	}
}
