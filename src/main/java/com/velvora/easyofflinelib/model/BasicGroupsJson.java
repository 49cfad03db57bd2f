/*
 * Holds a list of BasicGroupJson entries for one uid and wtid, with total and last_modified.
 */
package com.velvora.easyofflinelib.model;

import java.util.Date;
import java.util.List;

public class BasicGroupsJson {

	public Integer uid;

	public Integer wtid;

	public Integer total;

	public Date last_modified;

	public List<BasicGroupJson> w_groups;

}
