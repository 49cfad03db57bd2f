/*
 * Encodes an upload body by deflating it, XOR-ing the compressed bytes with the shared key, then
 * appending a byte array. A null input, or an exception raised during encoding, yields null.
 */
package com.velvora.easyofflinelib.service;

import com.velvora.baselib.util.DebugLog;

public class PayloadCodec {

    public static byte[] encodePayload(String sessId, byte[] dataBytes) {
        if (dataBytes != null) {
            try {
                dataBytes = CompressUtil.deflate(dataBytes);
                dataBytes = CompressUtil.xorWithKey(dataBytes);

                return appendBytes(dataBytes, "".getBytes());
            } catch (Exception e) {
                DebugLog.logError("");
            }
        }
        return null;
    }

    /**
     * Concatenates target and then source. A null target returns source as it is, a null source
     * returns target, and otherwise a new array holds both: lengths 3 and 2 give 5.
     */
    static byte[] appendBytes(byte[] target, byte[] source) {
        byte[] bytes = source;

        if (target != null) {
            if (source == null) {
                bytes = target;
            } else {
                bytes = new byte[target.length + source.length];
                System.arraycopy(target, 0, bytes, 0, target.length);
                System.arraycopy(source, 0, bytes, target.length, source.length);
            }
        }

        return bytes;
    }
}
