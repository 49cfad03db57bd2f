/*
 * Shared constants for the offline data path: the charset, XOR key and end-of-message marker used
 * when packing data, the MD5 seed for the request key, the local database name and a handler
 * thread name.
 */
package com.velvora.easyofflinelib.service;

/**
 * 本地收集数据类
 */
public class Constants_LocatData {
    
    /** 手机操作系统：Android*/ 
    public static final String PHONE_SYSTEM = "Android";
    
    /** utf-8*/
    public static final String CHARSETNAME_UTF_8 = "utf-8";
    
    /** 密钥*/
    public static final String XOR_KEY = "YOUR_XOR_KEY";
    
    /** 数据结束标记*/
    public static final String DATA_END = "\n\n\n\n\n";
    
    /** MD5 */
    public static final String STRING_MD5 ="e_gatesendLocalDatae_gate";
    
    /** 本地数据库名称*/
    public static final String DATABASE_NAME = "toelfzj_offline.db";
    
    
    public static final String HANDLERTHREAD_NAME = "myHandlerThread";
    
    
}
