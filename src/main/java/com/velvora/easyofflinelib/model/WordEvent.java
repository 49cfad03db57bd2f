/*
 * Data holder for one word event: a status change from statusFrom to statusTo, keyed by wguid,
 * with a practice sequence.
 */
package com.velvora.easyofflinelib.model;

public class WordEvent {

	public Long eventId;

	public Integer wordTypeId;

	public String wguid;

	public Integer statusFrom;

	public Integer statusTo;

	public String practiceSequence;

}
