/*
 * Serializable article payload with a category id, body content, titles in two languages and
 * platform-specific image fields. toString lists every field.
 */
package com.velvora.module_tasksystem.modle;

import java.io.Serializable;

public class FullTextInfo implements Serializable {

	/**
	 * 分类ID
	 * */
	public String category_id;
	/**
	 * 内容
	 * */
	public String content;
	/**
	 * 标题
	 */
	public String title;
	/**
	 * 英文标题
	 */
	public String title_en;
	/**
	 * 安卓图片
	 */
	public String android_img;
	/**
	 * ios图片
	 */
	public String ios_img;
	public String con_img;
	
	
	@Override
	public String toString() {
		return "FullTextInfo [category_id=" + category_id + ", content="
				+ content + ", title=" + title + ", title_en=" + title_en
				+ ", android_img=" + android_img + ", ios_img=" + ios_img
				+ ", con_img=" + con_img + "]";
	}
	
}
