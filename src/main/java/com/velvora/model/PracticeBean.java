/*
 * Pairs the last upload time with the per-category practice progress listed under cet.
 */
package com.velvora.model;

import java.util.List;

public class PracticeBean {
    public long last_upload_time;
    public List<PracticeData> cet;
}
