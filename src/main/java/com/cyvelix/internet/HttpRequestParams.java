/*
 * Builds the user fields that HttpRequestManager attaches to its GET, POST and upload requests,
 * reading them from the UserInfo stored by SDKPreference. getCommunalParams returns them as a
 * URL-encoded query string for GET URLs, and getPostParams returns them as a key-sorted map for
 * request bodies. Both skip empty user fields. Whenever the stored UserInfo can be read, both add
 * version 3 and comment_version 2, and set priority_params to 2 for phone-priority verification or
 * 1 otherwise.
 */
package com.cyvelix.internet;

import android.content.Context;
import android.text.TextUtils;

import com.cyvelix.init.UserInfo;
import com.cyvelix.init.VerifyPriorityType;
import com.cyvelix.utils.SDKPreference;

import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * 数据请求需要的通用参数
 */

public class HttpRequestParams {

    /**
     * 得到get方式传参的基础参数
     *
     * @param context 上下文
     * @return 返回数据请求需要的基本参数
     */
    public static String getCommunalParams(Context context) {
        StringBuilder params = new StringBuilder();
        // Any exception, such as a null UserInfo, is printed, and whatever was appended before it
        // is returned.
        try {
            UserInfo info = SDKPreference.getUserInfo(context);
            // appid is the only field without a leading '&', because it comes first and
            // sendGetRequest supplies the separator before the whole string.
            if (!TextUtils.isEmpty(info.getAppId())) {
                params.append("appid").append("=").append(info.getAppId());
            }
            if (!TextUtils.isEmpty(info.getEmail())) {
                // These values are URL-encoded because they go straight into the query string;
                // appid is appended unencoded.
                params.append("&").append("email").append("=").append(URLEncoder.encode(info.getEmail()));
            }
            if (!TextUtils.isEmpty(info.getDeviceToken())) {
                params.append("&").append("device_token").append("=").append(URLEncoder.encode(info.getDeviceToken()));
            }
            if (!TextUtils.isEmpty(info.getPhone())) {
                params.append("&").append("phone").append("=").append(URLEncoder.encode(info.getPhone()));
            }
            params.append("&").append("version").append("=").append(3);
            params.append("&").append("comment_version").append("=").append(2);
            if (!TextUtils.isEmpty(info.getName())) {
                params.append("&").append("name").append("=").append(URLEncoder.encode(info.getName()));
            }
            // For example, VerifyPriorityTypePhone gives priority_params=2, while a null or any
            // other type gives 1.
            if (info.getVerifyPriorityType() != null && info.getVerifyPriorityType() == VerifyPriorityType.VerifyPriorityTypePhone) {
                params.append("&").append("priority_params").append("=").append(2);
            } else {
                params.append("&").append("priority_params").append("=").append(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    /**
     * 得到post方式传参的基础参数
     *
     * @param context 上下文
     * @return 返回数据请求需要的基本参数
     */
    public static Map<String, String> getPostParams(Context context) {
        // TreeMap keeps the entries sorted by key.
        Map<String, String> params = new TreeMap<>();
        try {
            UserInfo info = SDKPreference.getUserInfo(context);
            // Values stay raw here; FormBody encodes them for form POSTs.
            if (!TextUtils.isEmpty(info.getAppId())) {
                params.put("appid", info.getAppId());
            }
            if (!TextUtils.isEmpty(info.getEmail())) {
                params.put("email", info.getEmail());
            }
            if (!TextUtils.isEmpty(info.getDeviceToken())) {
                params.put("device_token", info.getDeviceToken());
            }
            if (!TextUtils.isEmpty(info.getName())) {
                params.put("name", info.getName());
            }
            if (!TextUtils.isEmpty(info.getPhone())) {
                params.put("phone", info.getPhone());
            }
            params.put("version", String.valueOf(3));
            params.put("comment_version", String.valueOf(2));
            // The null check reads the verifyPriorityType field directly and the comparison uses
            // the getter; the 2-or-1 rule matches getCommunalParams.
            if (info.verifyPriorityType != null && info.getVerifyPriorityType() == VerifyPriorityType.VerifyPriorityTypePhone) {
                params.put("priority_params", String.valueOf(2));
            } else {
                params.put("priority_params", String.valueOf(1));
            }
        } catch (Exception e) {
            // On an exception the partly filled map is still returned, so callers may receive
            // fewer fields without any error signal.
            e.printStackTrace();
        }
        return params;
    }
}
