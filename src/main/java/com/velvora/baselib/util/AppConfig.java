/*
 * Holds process-wide static flags, current-session strings, cache directory names and three shared
 * executors.
 */
package com.velvora.baselib.util;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 此处存放全局变量
 *          
 */
public class AppConfig{
	public static boolean  imageCacheEnabled= false;
	public static boolean  downloadEnabled= false;
	public static boolean  offlineMode=false;
	/**
	 * Session values start empty; nothing here fills them, so readers see "" until other code
	 * assigns them.
	 */
	public static String   currentUid="";
	public static String   currentLoginKey="";
	public static String   currentAppName="";
    /**
     * Relative directory names that end in the platform separator, so a file name can be appended
     * directly.
     */
    public static final String IMAGE_CACHE_DIR = "imageCache" + File.separator;
    public static final String DOWNLOAD_DIR = "download" + File.separator;
    
	protected static boolean enabled = true;
	public static boolean getEnabled() {
		return enabled;
	}
    
    /** 只有一个线程的线程池 */
    public static ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
    /** 可容纳7个线程并发的线程池 */
    public static ExecutorService fixedThreadPool = Executors.newFixedThreadPool(7);
    /** 可依据情况自定调整线程数量的线程池 */
    public static ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
}
