/*
 * Returns analytics property maps. build starts from the map that getMap makes from the event code
 * and positional values, then puts the study-plan keys for the codes it lists. buildEventMap,
 * buildEventParams and buildParams only forward to build, so all of them give the same map for the
 * same arguments.
 */
package com.velvora.framework.util;

import java.util.Map;

/**
 * Properties of the analytics events, built from positional values as SensorsCode.getMap does, with
 * the study-plan events added. Event codes not listed there and here give an empty map.
 */
public class EventParams extends SensorsCode {

    /**
     * The parent's debug modes, offered again under the names of the two analytics projects.
     */
    public static final com.sensorsdata.analytics.android.sdk.SensorsDataAPI.DebugMode DEBUG_MODE_DEFAULT_PROJECT = SA_DEBUG_MODE1;
    public static final com.sensorsdata.analytics.android.sdk.SensorsDataAPI.DebugMode DEBUG_MODE_APP_PROJECT = SA_DEBUG_MODE;

    public static Map<String, Object> build(String eventCode, String... params) {
        Map<String, Object> map = getMap(eventCode, params);
        try {
            // Example: "plan_payPlan" with only three values puts goods_id, price and
            // last_page_code, then params[3] throws and the map comes back with those three.
            if ("plan_clickEnterPlan".equals(eventCode) || "plan_payPlan".equals(eventCode)
                    || "plan_payPlanComplete".equals(eventCode)) {
                // Keys take values by position; put replaces anything getMap already stored under
                // the same key.
                map.put("goods_id", params[0]);
                map.put("price", params[1]);
                map.put("last_page_code", params[2]);
                map.put("order_id", params[3]);
                map.put("pay_price", params[4]);
                map.put("pay_type", params[5]);
                // Boolean.valueOf gives true only for "true" in any letter case; "1", "yes" or
                // null give false.
                map.put("is_success", Boolean.valueOf(params[6]));
            } else if ("plan_assistant".equals(eventCode)) {
                map.put("page_code", params[0]);
            } else if ("plan_fellowship_shareMyQRCode".equals(eventCode)) {
                map.put("channel", params[0]);
            } else if ("study_home_clickTaskGroup".equals(eventCode)) {
                map.put("group_spec_id", params[0]);
                map.put("task_spec_id", params[1]);
            }
        } catch (Exception e) {
            // too few values: the keys put so far stay
        }
        return map;
    }

    public static Map<String, Object> buildEventMap(String eventCode, String... params) {
        return build(eventCode, params);
    }

    public static Map<String, Object> buildEventParams(String eventCode, String... params) {
        return build(eventCode, params);
    }

    public static Map<String, Object> buildParams(String eventCode, String... params) {
        return build(eventCode, params);
    }
}
