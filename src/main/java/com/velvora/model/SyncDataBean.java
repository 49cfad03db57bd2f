/*
 * Sync result holding the user id, the newest upload timestamp, the word groups wrapped in
 * SyncWordBean, and the wrong-question records.
 */
package com.velvora.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SyncDataBean implements Serializable{

    public int uid;//用户id
    public long last_upload_time;//最新时间戳
    public SyncWordBean word;//单词列表
    public ArrayList<SyncErrorRecordBean> answer_error_record;//听力阅读错题

}
