/*
 * Packs a byte payload for sending: deflates it, XOR-masks the compressed bytes and appends the
 * DATA_END marker so the receiver can tell where the message ends.
 */
package com.velvora.easyofflinelib.service;

import com.velvora.baselib.util.LogUtils;

public class ByteDataUtil {
    
    /**
     * Returns null when data is null or any step throws; the string argument plays no part in the
     * result.
     */
    public static byte[] encodePayload(String string, byte[] data) {
        byte[] concat = null;
        if (data != null) {
            try {
                //压縮数据
                byte[] dates = CompressUtil.deflate(data);
                //异或加密
                byte[] xordata = CompressUtil.xorWithKey(dates);
                concat = concat(xordata, Constants_LocatData.DATA_END.getBytes());//加上结束符
                
                } catch (Exception e) {
                 LogUtils.e("失败");            
                 }
        }
        return concat;
        
    }
    
    static byte[] concat(byte[] b1, byte[] b2) {
        byte[] b3 = null;
        // A null first array gives null; with no second array the first is returned itself, not
        // copied.
        if (b1 != null) {
            if (b2 == null) {
                b3 = b1;
            } else {
                b3 = new byte[b1.length + b2.length];
                System.arraycopy(b1, 0, b3, 0, b1.length);
                System.arraycopy(b2, 0, b3, b1.length, b2.length);
            }
        }
        return b3;
    }

}
