package com.velvora.easyofflinelib.model;

import java.util.Date;
import java.util.List;

/**
 * Candidate words for a new group.
 */
public class CandidateWords {

	public Integer uid;

	public Integer wtid;

	public Integer total;

	public Date last_modified;

	public List<BasicWordJson> candidates;

}
