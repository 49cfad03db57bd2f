/*
 * Holds an agenda_list of AgendaUnit entries for one uid and wtid, with last_modified.
 */
package com.velvora.easyofflinelib.model;

import java.util.Date;
import java.util.List;

public class AgendaListJson {

	public Integer uid;

	public Integer wtid;

	public Date last_modified;

	public List<AgendaUnit> agenda_list;

}
