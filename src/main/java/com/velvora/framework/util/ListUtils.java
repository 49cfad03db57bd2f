/*
 * List helpers for timed lesson data: an emptiness test, comma joining, selecting the events of
 * the latest page up to a playback time, and finding the timed entry a time falls in.
 */
package com.velvora.framework.util;

import android.text.TextUtils;

import com.velvora.baselib.util.DebugLog;
import com.velvora.framework.model.EventBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ListUtils {

	/**
	 * 判断list是否为空
	 * 
	 * @param list
	 *            待判断的list
	 * @return 为空：true 不为空：false
	 */
	public static boolean isEmpty(List list) {
		return list == null || list.size() == 0;
	}

	/**
	 * 获取最近一页的事件
	 */
	public static List<EventBean> getRecentPageEvents(int currentMill,
			List<EventBean> events) {
		List<EventBean> result = new ArrayList<EventBean>();
		List<EventBean> previousList = new ArrayList<EventBean>();
		if (!isEmpty(events)) {
			// The time arrives in milliseconds and is cut to whole seconds, so 12,500 ms admits
			// events with happen_time up to 12.
			int currentSecond = currentMill / 1000;
			for (EventBean eventBean : events) {
				if (eventBean.happen_time <= currentSecond) {
					previousList.add(eventBean);
				}
			}

			if (!isEmpty(previousList)) {
				String lastPage = previousList.get(previousList.size() - 1).page;
				if (!TextUtils.isEmpty(lastPage)) {
					// Walks back from the last admitted event and stops at the first one from
					// another page, so only the final consecutive run on that page is kept; that
					// run is then sorted by time.
					for (int i = previousList.size() - 1; i >= 0; i--) {
						EventBean previousEvent = previousList.get(i);
						if (lastPage.equals(previousEvent.page)) {
							result.add(previousEvent);
						} else {
							break;
						}
					}
				}
			}
		}
		Collections.sort(result, new EventTimeComparator());
		System.out.println("当前的事件list:" + result);
		return result;
	}

	/**
	 * 将list的元素按","拼接成字符串
	 * 
	 * @param strings
	 *            待拼接的list
	 * @return 拼接好的字符串，如："1,2,3"
	 */
	public static String joinStrings(List<String> strings) {
		String result = "";
		if (isEmpty(strings)) {
			return result;
		}
		for (int i = 0; i < strings.size(); i++) {
			if (i == strings.size() - 1) {
				result += strings.get(i);
			} else {
				result += strings.get(i) + ",";
			}
		}
		return result;
	}

	/**
	 * 根据给定的时间值，找出在对应的list中该时间所在区间的起始条目，两者相差超过200时返回null
	 * 
	 * @param time
	 *            给定的时间值
	 * @param entries
	 *            待检索的list
	 * @return 找到的条目，没有时为null
	 */
	public static List<String> findClosestEntry(int time,
			List<List<String>> entries) {
		if (isEmpty(entries)) {
			return null;
		}
		int index = -1;
		try {
			int length = entries.size();
			int i = 0;
			// Keys are expected in ascending order. The loop stops at the first key above time and
			// steps back one, so keys 0, 100, 300 with time 150 pick key 100.
			for (; i < length; i++) {
				String entry = entries.get(i).get(0);
				int key = Integer.parseInt(entry);
				if (time < key) {
					index = i;
					if (index > 0) {
						index--;
					}
					break;
				}
			}
			// Time at or past every key uses the last entry; time below the first
			// key uses entry 0.
			if (index == -1) {
				index = length - 1;
			}
			String keyString = entries.get(index).get(0);
			int key = Integer.parseInt(keyString);
			// With keys 0 and 500 and time 450, entry 0 is chosen but lies 450 away, so null is
			// returned.
			if (Math.abs(time - key) > 200) {
				return null;
			}
			return entries.get(index);
		} catch (Exception e) {
			DebugLog.logException(e);
		}
		return null;
	}
}
