/*
 * Envelope of a sync reply: a status code, a message, and the SyncDataBean result.
 */
package com.velvora.model;

import java.io.Serializable;

public class SyncBean implements Serializable {

    public int status;//请求状态码
    public String message;

    public SyncDataBean data;//结果

}
