/*
 * Reply to a word progress sync; is_success is a String, and data stays raw text.
 */
package com.velvora.model;

import java.io.Serializable;

/**
 * 新词pk进度同步返回
 *
 */
public class SyncWordProgressBean implements Serializable{

	public String msg;//结果描述
	public String is_success;//是否成功
	public String data;
}
