/*
 * One wrong-question record from a sync reply. question_id is a boxed Integer, so it can be null.
 */
package com.velvora.model;

import java.io.Serializable;

public class SyncErrorRecordBean implements Serializable {

    public Integer question_id;

}
