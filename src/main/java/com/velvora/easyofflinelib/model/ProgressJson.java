/*
 * Serializable progress summary for one user's word library: days studied, the new-word total with
 * its complete and studying counts, and a last-modified time.
 */
package com.velvora.easyofflinelib.model;

import java.io.Serializable;
import java.util.Date;

public class ProgressJson implements Serializable{

	public Integer uid;
	public Integer days_studied;// 学习词库天数
	public Integer wtid;// 词库id
	public Integer total;// 新词总数
	public Integer complete;// 已完成的新词
	public Integer studying;// 进行中的新词
	public Integer days_future;
	public Date last_modified;// 更新时间
	
}
