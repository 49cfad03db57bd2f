/*
 * Rebuilds WordGroup objects from a Parcel and supplies typed arrays, so grouped word data can
 * pass through Android parcels. It reads wguid as a string, then six ints in a fixed order, which
 * must match the order in which the data was written.
 */
package com.velvora.model;

import android.os.Parcel;
import android.os.Parcelable;

final class WordGroupCreator implements Parcelable.Creator {
	@Override
	public WordGroup createFromParcel(Parcel source) {
		return readWordGroup(source);
	}

	@Override
	public WordGroup[] newArray(int size) {
		return newWordGroupArray(size);
	}
	
	/**
	 * Reads wguid, then wgid_display, status, days, total, passed and temp_status. If the writer's
	 * order differs, every later value lands in the wrong field.
	 */
	public WordGroup readWordGroup(Parcel source){
		WordGroup group = new WordGroup();
		group.wguid = source.readString();// wguid
		group.wgid_display = source.readInt();// 组
		group.status = source.readInt();// 状态
		group.days = source.readInt();// 天
		group.total = source.readInt();// 总数
		group.passed = source.readInt();// 是否通过
		group.temp_status = source.readInt();// 状态
		return group;
	}
	
	/**
	 * Returns an array of the given size filled with nulls, as Parcelable.Creator.newArray
	 * expects.
	 */
	public WordGroup[] newWordGroupArray(int size) {
		return new WordGroup[size];
	}

}
