package com.velvora.model;

import java.io.Serializable;

public class WordHomeData implements Serializable{

	/**
	 * Unlike the other models, this is public; keep the value fixed so earlier serialized copies
	 * still load.
	 */
	public static final long serialVersionUID = 5051328870654803571L;

	/**
	 * @Fields uid : 用户ID
	 */
	public int uid;
	/**
	 * @Fields wtid : 用户所选定的单词本Id
	 */
	public int wtid;
	/**
	 * @Fields total : 单词总数
	 */
	public int total;
	/**
	 * @Fields complete : 已完成数目
	 */
	public int complete;
	/**
	 * @Fields studying : 正在学习划入复习的数目
	 */
	public int studying;
	/**
	 * @Fields last_modified : 字典里面的更新时间
	 */
	public String last_modified;
	/**
	 * @Fields days : 单词本学习天数
	 */
	public int days;
	
	/**
	 * @Fields days_studied : 已学天数
	 */
	public int days_studied;
	/**
	 * @Fields days_future : 未来天数
	 */
	public int days_future;
	/**
	 * @Fields review : 复习数
	 */
	public int review;
	/**
	 * @Fields reviewed : 已复习数
	 */
	public int reviewed;
	/**
	 * @Fields reviewing : 复习中
	 */
	public int reviewing;
	/**
	 * @Fields today_studied : 今天已学单词
	 */
	public int today_studied;
	/**
	 * @Fields today_studying : 今天未学单词
	 */
	public int today_studying;
	
	/**
	 * Hint strings are null when unset.
	 */
	public String review_hint;
	
	public String study_hint;
	
	/**
	 * Floats, with no range enforced here.
	 */
	public float review_progress;
	
	public float study_progress;
	
	
	
	
	
	
	
	/**
	 * Only some fields have accessors; the rest are read and written directly as public fields.
	 */
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	/**
	 * Read-only: no setter exists for today_studying, so writers assign the field directly.
	 */
	public int getToday_studying() {
		return today_studying;
	}
	@Override
	public String toString() {
		return "WordHomeData [uid=" + uid + ", wtid=" + wtid + ", total="
				+ total + ", complete=" + complete + ", studying=" + studying
				+ ", last_modified=" + last_modified + ", days=" + days
				+ ", days_studied=" + days_studied + ", days_future="
				+ days_future + ", review=" + review + ", reviewed="
				+ reviewed + ", reviewing=" + reviewing + ", today_studied="
				+ today_studied + ", today_studying=" + today_studying
				+ ", review_hint=" + review_hint + ", study_hint=" + study_hint
				+ ", review_progress=" + review_progress + ", study_progress="
				+ study_progress + "]";
	}
	public String getStudy_hint() {
		return study_hint;
	}
	public int getReview() {
		return review;
	}
	
	
}
