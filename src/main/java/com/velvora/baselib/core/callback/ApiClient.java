/*
 * Wraps one shared xUtils HttpUtils for GET, POST, multipart upload and file download against a
 * base address kept in static state. Every request carries a "parameters" header built from the
 * device, and each call hands its outcome to an ApiListener through a small adapter callback.
 * getInstance must run before any request, because it stores the application context and base URL
 * that the parameter builders and getFullUrl read.
 */
package com.velvora.baselib.core.callback;

import android.content.Context;

import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.DeviceUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.Map;

public class ApiClient {
    private static ApiClient instance;
    private final HttpUtils httpUtils;
    private static String baseUrl;
    private static Context appContext;

    private ApiClient(Context context) {
        httpUtils = new HttpUtils(15000);
    }

    public static String getProtocol() {
        return "https://";
    }

    /**
     * Each call replaces the shared base URL and context even when the instance already exists, so
     * the last caller's base URL applies to every later request.
     */
    public static ApiClient getInstance(Context context, String baseUrl) {
        appContext = context.getApplicationContext();
        setBaseUrl(baseUrl);
        if (null == instance) {
            instance = new ApiClient(context.getApplicationContext());
        }
        return instance;
    }

    public static void setBaseUrl(String url) {
        // Only the https prefix is added, and getFullUrl then joins base and path with no
        // separator, so base "h/" and path "p" give the prefix followed by "h/p".
        baseUrl = getProtocol() + url;
    }

    /**
     * Builds query parameters for GET; a null or empty map yields only the header.
     */
    private RequestParams buildQueryParams(Map<String, String> params) {
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("parameters", DeviceUtils.buildHeaderJson(appContext));
        if (null != params && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                DebugLog.logDebug("Param: " + entry.getKey() + ":" + entry.getValue());
                // A null value is sent as an empty string, so the key still appears in the query.
                requestParams.addQueryStringParameter(entry.getKey(), null == entry.getValue() ? "" : entry.getValue());
            }
        }
        return requestParams;
    }

    private RequestParams buildBodyParams(Map<String, String> params, Map<String, File> files) {
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("parameters", DeviceUtils.buildHeaderJson(appContext));
        if (null != params && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                DebugLog.logDebug("Param: " + entry.getKey() + ":" + entry.getValue());
                requestParams.addBodyParameter(entry.getKey(), null == entry.getValue() ? "" : entry.getValue());
            }
        }

        if (null != files && !files.isEmpty()) {
            for (Map.Entry<String, File> entry : files.entrySet()) {
                DebugLog.logDebug("Param: " + entry.getKey() + ":" + entry.getValue());
                // Files are added as multipart body parts under their map key.
                requestParams.addBodyParameter(entry.getKey(), entry.getValue());
            }
        }
        return requestParams;
    }

    public String getFullUrl(String url) {
        return baseUrl + url;
    }

    public HttpHandler<String> get(String url, Map<String, String> params, com.velvora.baselib.core.callback.ApiListener listener) {
        // Sets a 5000 ms cache expiry on the shared client before each send.
        httpUtils.configCurrentHttpCacheExpiry(5 * 1000);
        DebugLog.logDebug(getFullUrl(url));
        return httpUtils.send(HttpRequest.HttpMethod.GET, getFullUrl(url), buildQueryParams(params), new StringCallback(this, listener));
    }

    public void post(String url, Map<String, String> params, com.velvora.baselib.core.callback.ApiListener listener) {
        httpUtils.configCurrentHttpCacheExpiry(5 * 1000);
        DebugLog.logDebug(getFullUrl(url));
        httpUtils.send(HttpRequest.HttpMethod.POST, getFullUrl(url), buildBodyParams(params, null), new PostCallback(this, listener));
    }

    public void upload(String url, Map<String, String> params, Map<String, File> files, com.velvora.baselib.core.callback.ApiListener listener) {
        httpUtils.configCurrentHttpCacheExpiry(5 * 1000);
        DebugLog.logDebug(getFullUrl(url));
        RequestParams requestParams = buildBodyParams(params, files);
        httpUtils.send(HttpRequest.HttpMethod.POST, getFullUrl(url), requestParams, new UploadCallback(this, listener));
    }

    public void download(String url, String fileName, RequestCallBack callBack) {
        httpUtils.configCurrentHttpCacheExpiry(5 * 1000);
        DebugLog.logDebug(getFullUrl(url));
        // The url goes to the download unchanged, without the base prefix that the log line shows.
        httpUtils.download(url, fileName, new DownloadCallback(this, callBack));
    }
}
