/*
 * Wraps a list of monitoring events under the monitoring_record key.
 */
package com.velvora.framework.model;

import java.util.List;

public class MonitorBean {

    public List<MonitorRecord> monitoring_record;

}
