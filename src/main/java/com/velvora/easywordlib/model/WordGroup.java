/*
 * Word group model that fastjson can fill, using date formats on review_date and create_time, and
 * that Android can pass between components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel move seven fields in one fixed order. temp_id, word_list, review_date
 * and create_time are not written, so a copy rebuilt from a Parcel has temp_id 0 and the other
 * three null.
 */
package com.velvora.easywordlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.List;

public class WordGroup implements Parcelable{

	private int temp_id; // 本地临时分组ID
	/** GUID **/
	String wguid;
	/** 分组显示ID **/
	int wgid_display;
	/** 分组状态 **/
	int status;
	/** 天数 **/
	int days;
	/** 总单词数 **/
	int total;
	/** 已完成单词数 **/
	int passed;
	/** 分组临时状态 **/
	int temp_status;
	/** 单词列表 **/
	private List<String> word_list;
	/** 复习时间    yyyy-MM-dd **/
    @JSONField(format = "yyyy-MM-dd")
    public Date review_date;
	
	/**
	 * Unlike review_date, this format includes hours, minutes and seconds.
	 */
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
    public Timestamp create_time;
	
	
	public String getWguid() {
		return wguid;
	}
	public void setWguid(String wguid) {
		this.wguid = wguid;
	}
	public int getWgid_display() {
		return wgid_display;
	}
	public void setWgid_display(int wgid_display) {
		this.wgid_display = wgid_display;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getDays() {
		return days;
	}
	public void setDays(int days) {
		this.days = days;
	}
	public int getPassed() {
		return passed;
	}
	public void setPassed(int passed) {
		this.passed = passed;
	}
	public int getTemp_status() {
		return temp_status;
	}
	public void setTemp_status(int temp_status) {
		this.temp_status = temp_status;
	}
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
    
    
	/**
	 * Returns the stored list itself, so edits by a caller change this group.
	 */
	public List<String> getWord_list() {
		return word_list;
	}
	public void setWord_list(List<String> word_list) {
		this.word_list = word_list;
	}
	
	public Date getReview_date() {
        return review_date;
    }
    public void setReview_date(Date review_date) {
        this.review_date = review_date;
    }
	
	
	public Timestamp getCreate_time() {
        return create_time;
    }
    public void setCreate_time(Timestamp create_time) {
        this.create_time = create_time;
    }
    
    public int getTemp_id() {
        return temp_id;
    }
    public void setTemp_id(int temp_id) {
        this.temp_id = temp_id;
    }
	@Override
	public String toString() {
		// Omits temp_id, review_date and create_time.
		return "WordGroup [wguid=" + wguid + ", wgid_display=" + wgid_display
				+ ", status=" + status + ", days=" + days + ", total=" + total
				+ ", passed=" + passed + ", temp_status=" + temp_status
				+ ", word_list=" + word_list + "]";
	}
	
	

	
	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written.
		return 0;
	}

	/**
	 * The write order here must match the read order in createFromParcel exactly. A new field must
	 * be added at the same position on both sides, or every later value is read into the wrong
	 * field.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		 dest.writeString(wguid);
		 dest.writeInt(wgid_display);
		 dest.writeInt(status);
		 dest.writeInt(days);
		 dest.writeInt(total);
		 dest.writeInt(passed);
		 dest.writeInt(temp_status);
	}
	
	/**
	 * Required static field that Android uses to rebuild WordGroup instances from a Parcel.
	 */
	public static final Parcelable.Creator<WordGroup> CREATOR = new Creator<WordGroup>() {

        @Override
        public WordGroup[] newArray(int size) {
            return new WordGroup[size];
        }

        @Override
        public WordGroup createFromParcel(Parcel source) {
        	// Starts from the no-arg constructor, so fields that are not read keep their defaults.
        	WordGroup word = new WordGroup();
        	word.wguid=source.readString();
            word.wgid_display=source.readInt();
            word.status=source.readInt();
            word.days=source.readInt();
            word.total=source.readInt();
            word.passed=source.readInt();
            word.temp_status=source.readInt();
            return word;
        }
    };

	
}
