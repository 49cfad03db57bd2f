/*
 * Orders events by ascending happen_time by subtracting the two times; ListUtils uses it to sort a
 * page's events oldest first.
 */
package com.velvora.framework.util;

import com.velvora.framework.model.EventBean;

import java.util.Comparator;

final class EventTimeComparator implements Comparator<EventBean> {
	
	@Override
    public int compare(EventBean object1, EventBean object2) {  
        return compareByHappenTime(object1, object2);  
    }  
	
	public int compareByHappenTime(EventBean object1, EventBean object2) {  
        return (int) (object1.happen_time - object2.happen_time);  
    }

}
