package com.velvora.easyofflinelib.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

/**
 * The groups due on one day, counted by stage; units of the same day are equal.
 */
public class AgendaUnit {

	@JSONField(format = "yyyy-MM-dd")
	public Date date;

	public Integer status2;

	public Integer status3;

	public Integer status4;

	public Integer status5;

	public Integer status6;

	public Integer status7;

	@Override
	public boolean equals(Object o) {
		return o instanceof AgendaUnit && date != null && date.equals(((AgendaUnit) o).date);
	}

	@Override
	public int hashCode() {
		return date == null ? 0 : date.hashCode();
	}

}
