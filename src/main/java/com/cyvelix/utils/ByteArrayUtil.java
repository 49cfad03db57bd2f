/*
 * Writes a bitmap into a file, creating the parent folders first; a null bitmap writes nothing and
 * a write error is only logged.
 */
package com.cyvelix.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a picture to a file, as PNG or JPEG after its type.
 */
public class ByteArrayUtil {

    public static void cacheBitmapToSDCard(Bitmap bitmap, String type, File file) {
        if (bitmap == null) {
            return;
        }
        file.getParentFile().mkdirs();
        // Only "png", in any case, gives PNG; any other type, null included, gives JPEG.
        Bitmap.CompressFormat format = "png".equalsIgnoreCase(type) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
