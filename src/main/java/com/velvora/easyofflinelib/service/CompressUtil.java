/*
 * Provides the byte transforms used by PayloadCodec: zlib deflate and inflate from java.util.zip,
 * and an in-place XOR with a repeating key. Both compression methods return the input array
 * unchanged when an exception occurs inside their loop, so a caller cannot tell a failed call from
 * a result by its type.
 */
package com.velvora.easyofflinelib.service;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class CompressUtil {

    /**
     * Runs the deflater to completion in 1024-byte chunks; the output stream starts at the input
     * length and grows as needed. A null src throws before the try block is reached.
     */
    public static byte[] deflate(byte[] src) {
        byte[] output = src;

        Deflater compresser = new Deflater();
        compresser.reset();
        compresser.setInput(src);
        compresser.finish();
        ByteArrayOutputStream bos = new ByteArrayOutputStream(src.length);
        try {
            byte[] buf = new byte[1024];

            while (!compresser.finished()) {
                int i = compresser.deflate(buf);
                bos.write(buf, 0, i);
            }
            output = bos.toByteArray();
        } catch (Exception e) {
            output = src;
            e.printStackTrace();
        } finally {
            try {
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // end() releases the native zlib memory, and it is reached on the normal path and on the
        // fallback path alike.
        compresser.end();
        return output;
    }

    public static byte[] inflate(byte[] src) {
        byte[] output = src;

        Inflater decompresser = new Inflater();
        decompresser.reset();
        decompresser.setInput(src);

        ByteArrayOutputStream o = new ByteArrayOutputStream(src.length);
        try {
            byte[] buf = new byte[1024];
            while (!decompresser.finished()) {
                int i = decompresser.inflate(buf);
                // Zero output while the inflater still wants input or a dictionary means the data
                // is truncated or needs a dictionary; throwing here stops an endless loop and
                // leads to the fallback that returns src.
                if (i == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
                    throw new DataFormatException("incomplete compressed data");
                }
                o.write(buf, 0, i);
            }
            output = o.toByteArray();
        } catch (Exception e) {
            output = src;
            e.printStackTrace();
        } finally {
            try {
                o.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        decompresser.end();
        return output;

    }


    /**
     * Changes sourceData in place and returns the same array. The key index wraps: with a 3-byte
     * key, data bytes 0, 1, 2 and 3 use key bytes 0, 1, 2 and 0. Applying it twice restores the
     * original bytes.
     */
    public static byte[] xorWithKey(byte[] sourceData) {
        if (sourceData == null)
            return null;

        String key = Constants_LocatData.XOR_KEY;

        byte[] keyData = key.getBytes();
        int src_i = 0;
        int k_i = 0;

        while (src_i < sourceData.length) {
            if (k_i == keyData.length) {
                k_i = 0;
            }

            sourceData[src_i] = (byte) (sourceData[src_i] ^ keyData[k_i]);

            src_i++;
            k_i++;
        }

        return sourceData;
    }
}
