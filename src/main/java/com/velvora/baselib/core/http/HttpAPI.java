/*
 * Wraps one shared xUtils HttpUtils client for the app's GET, POST, DELETE, upload and download
 * calls. getInstance stores the application context and builds the base URL from the scheme and
 * the domain, creating the single instance on first use. The request methods, apart from download,
 * prefix their path with that base URL, log it, send through the shared client, and forward xUtils
 * callbacks to the app's HttpRequestCallBack. The methods that build their own RequestParams add a
 * parameters header from SystemUtils and send null values as empty strings. Because the context
 * and base URL are static, the most recent getInstance or setApiDoamin call decides the target for
 * every later request.
 */
package com.velvora.baselib.core.http;

import android.content.Context;

import com.velvora.baselib.util.LogUtils;
import com.velvora.baselib.util.SystemUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.Map;

/**
 * HTTP 请求类
 */
public class HttpAPI {

    /**
     * 轻易WebApi HttpClient
     */
    private static HttpAPI httpUtil;

    /**
     * 是否使用安全链接（https）
     */
    private static final boolean USESSL = false;

    /**
     * Application context, replaced on every getInstance call and read whenever a parameters
     * header is built.
     */
    private static Context mContext;

    private static String mApiBaseUrl;

    /**
     * 缓存时间 毫秒
     */
    private static final int CACHE_EXPIRY = 5000;

    /**
     * 链接超时时间
     */
    private static final int CONN_TIME_OUT = 15000;

    /**
     * xUtil HttpClient
     */
    private final HttpUtils http;

    /**
     * The context argument is not stored; the static mContext set in getInstance is used instead.
     * The client is created with CONN_TIME_OUT.
     */
    private HttpAPI(Context context) {
        http = new HttpUtils(CONN_TIME_OUT);
    }

    /**
     * 获取协议类型
     *
     * @return
     */
    public static String getScheme() {
        return (USESSL) ? "https://" : "http://";
    }

    /**
     * Context and domain are applied on every call, even after the instance exists, so a later
     * call with another domain changes the target for all holders of the instance; the instance
     * itself is created only once.
     */
    public static HttpAPI getInstance(Context context, String API_DOMAIN) {
        mContext = context.getApplicationContext();
        setApiDoamin(API_DOMAIN);
        if (httpUtil == null) {
            httpUtil = new HttpAPI(context.getApplicationContext());
        }
        return httpUtil;
    }

    public static void setApiDoamin(String API_DOMAIN) {
        // No separator is inserted: domain and path are later joined verbatim, so one of them must
        // supply the slash.
        HttpAPI.mApiBaseUrl = getScheme() + API_DOMAIN;
    }

    /**
     * 添加Get请求参数
     *
     * @param params
     * @return
     */
    private RequestParams addQueryGetRequestParameter(Map<String, String> params) {
        RequestParams mParams = new RequestParams();
        // The header value is computed from mContext, so getInstance must have run before any
        // request is built.
        mParams.addHeader("parameters", SystemUtils.requestParameters(mContext));
        // A null or empty map gives params carrying only the header.
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                LogUtils.d("Param: " + entry.getKey() + ":" + entry.getValue());
                // A null value is sent as an empty string rather than dropped, e.g. {a=null}
                // becomes a= in the query.
                mParams.addQueryStringParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return mParams;
    }

    /**
     * 组装POST请求参数
     *
     * @param params
     * @return
     */
    private RequestParams assemblyPostRequestParams(Map<String, String> params, Map<String, File> files) {
        RequestParams mParams = new RequestParams();
        // Uses the same header and null-to-empty rule as the GET builder, but the values go into
        // the body.
        mParams.addHeader("parameters", SystemUtils.requestParameters(mContext));
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                LogUtils.d("Param: " + entry.getKey() + ":" + entry.getValue());
                mParams.addBodyParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }

        // Files are added after the text fields; a null map, as doPostRequest passes, adds
        // nothing.
        if (files != null && !files.isEmpty()) {
            for (Map.Entry<String, File> entry : files.entrySet()) {
                LogUtils.d("Param: " + entry.getKey() + ":" + entry.getValue());
                mParams.addBodyParameter(entry.getKey(), entry.getValue());
            }
        }
        return mParams;
    }

    /***
     * 获取完整的请求Url
     *
     * @param url
     * @return
     */
    public String fullUrl(String url) {
        return mApiBaseUrl + url;
    }

    /***
     * Get请求
     *
     * @param url
     * @param params
     * @param httpRequestCallback
     * @return
     */
    public HttpHandler<String> doGetRequest(String url, Map<String, String> params, final HttpRequestCallBack httpRequestCallback) {
        // Expiry is set on the shared client before each send, so every request uses CACHE_EXPIRY
        // whatever an earlier call configured.
        http.configCurrentHttpCacheExpiry(CACHE_EXPIRY);
        LogUtils.d(fullUrl(url));
        // Only this method returns the handler from send, so a GET caller can keep hold of the
        // running request. Each xUtils callback maps one-to-one, and on success only the body
        // string info.result is passed on.
        return http.send(HttpRequest.HttpMethod.GET, fullUrl(url), addQueryGetRequestParameter(params), new RequestCallBack<String>() {

            @Override
            public void onStart() {
                httpRequestCallback.onStartCallBack();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                httpRequestCallback.onLoadingCallBack(total, current, isUploading);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                httpRequestCallback.onFailureCallBack(error, msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                httpRequestCallback.onSuccessCallBack(info.result);
            }
        });
    }

    /**
     * Post请求
     *
     * @param url
     * @param params
     * @param httpRequestCallback
     */
    public void doPostRequest(String url, Map<String, String> params, final HttpRequestCallBack httpRequestCallback) {
        http.configCurrentHttpCacheExpiry(CACHE_EXPIRY);
        LogUtils.d(fullUrl(url));
        // Params go in the body with no files; the handler from send is not returned.
        http.send(HttpRequest.HttpMethod.POST, fullUrl(url), assemblyPostRequestParams(params, null), new RequestCallBack<String>() {

            @Override
            public void onStart() {
                httpRequestCallback.onStartCallBack();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                httpRequestCallback.onLoadingCallBack(total, current, isUploading);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                httpRequestCallback.onFailureCallBack(error, msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                httpRequestCallback.onSuccessCallBack(info.result);
            }
        });
    }

    /**
     * Delete请求
     *
     * @param url
     * @param params
     * @param httpRequestCallback
     */
    public void doDeleteRequest(String url, Map<String, String> params, final HttpRequestCallBack httpRequestCallback) {
        http.configCurrentHttpCacheExpiry(CACHE_EXPIRY);
        LogUtils.d(fullUrl(url));
        // DELETE carries its params in the query string, the same way GET does.
        http.send(HttpRequest.HttpMethod.DELETE, fullUrl(url), addQueryGetRequestParameter(params), new RequestCallBack<String>() {

            @Override
            public void onStart() {
                httpRequestCallback.onStartCallBack();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                httpRequestCallback.onLoadingCallBack(total, current, isUploading);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                httpRequestCallback.onFailureCallBack(error, msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                httpRequestCallback.onSuccessCallBack(info.result);
            }
        });
    }

    /**
     * 上传请求
     *
     * @param url
     * @param params
     * @param httpRequestCallback
     */
    public void doUploadRequest(String url, RequestParams params, final HttpRequestCallBack httpRequestCallback) {
        http.configCurrentHttpCacheExpiry(CACHE_EXPIRY);
        LogUtils.d(fullUrl(url));
        // The caller's RequestParams are sent as given, with no parameters header and no
        // null-to-empty substitution added here.
        http.send(HttpRequest.HttpMethod.POST, fullUrl(url), params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                httpRequestCallback.onStartCallBack();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                httpRequestCallback.onLoadingCallBack(total, current, isUploading);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                httpRequestCallback.onFailureCallBack(error, msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                httpRequestCallback.onSuccessCallBack(info.result);
            }
        });
    }

    /**
     * 文件上传请求
     *
     * @param url
     * @param params
     * @param files
     * @param httpRequestCallback
     */
    public void doUploadFileRequest(String url, Map<String, String> params, Map<String, File> files, final HttpRequestCallBack httpRequestCallback) {
        http.configCurrentHttpCacheExpiry(CACHE_EXPIRY);
        LogUtils.d(fullUrl(url));
        // Text fields and files share one body, and the keys of the files map become the form
        // field names.
        RequestParams uploadParams = assemblyPostRequestParams(params, files);
        http.send(HttpRequest.HttpMethod.POST, fullUrl(url), uploadParams, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                httpRequestCallback.onStartCallBack();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                httpRequestCallback.onLoadingCallBack(total, current, isUploading);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                httpRequestCallback.onFailureCallBack(error, msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                httpRequestCallback.onSuccessCallBack(info.result);
            }
        });
    }

    /**
     * 文件下载请求
     *
     * @param url
     * @param target
     * @param requestCallBack
     */
    public void doDownloadRequest(String url, String target, final RequestCallBack requestCallBack) {
        http.configCurrentHttpCacheExpiry(CACHE_EXPIRY);
        LogUtils.d(fullUrl(url));
        // The download uses url as given, not fullUrl(url), so callers pass a complete address,
        // and the file is written to target. Only start, success and failure reach
        // requestCallBack; loading progress is not forwarded.
        http.download(url, target, new RequestCallBack<File>() {
            @Override
            public void onStart() {
                requestCallBack.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                requestCallBack.onSuccess(responseInfo);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                requestCallBack.onFailure(error, msg);
            }
        });

    }

}
