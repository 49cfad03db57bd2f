/*
 * Sends the SDK's HTTP requests through one lazily built OkHttpClient shared by a singleton. Most
 * public send* methods only pick a URL from NewSDKInterface and hand off to sendGetRequest or
 * sendPostRequest. For GET requests, the common query string from HttpRequestParams is appended to
 * the URL; for POST and multipart requests, the same user fields are merged in as form fields by
 * map2Params. deliveryResult runs calls asynchronously and passes the raw body text to an
 * HttpRequestCallBack, while IM uploads instead post a SocketConnectMessage on the default
 * EventBus. getInstance must run before any instance method, because it creates the client that
 * releaseResource later drops.
 */
package com.cyvelix.internet;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.zaldarix.api.FileDownLoadCallBack;
import com.zaldarix.model.FilePath;
import com.zaldarix.model.SocketConnectMessage;
import com.zaldarix.model.Upload;
import com.cyvelix.internet.subscriber.Subscriber;
import com.cyvelix.utils.MD5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;
import de.greenrobot.event.EventBus;

/**
 * 网络请求管理类
 *
 */

public class HttpRequestManager {
    /**
     * 网络请求管理类的单例
     */

    private static volatile HttpRequestManager httpRequestManager;
    /**
     * 单例模式 使用OkHttpClient
     */

    private static OkHttpClient okHttpClient;

    /**
     * 私有化构造方法
     */
    private HttpRequestManager() {
    }

    /**
     * 获取网络请求的实例
     *
     * @param context
     * @return HttpRequestManager
     */
    public static HttpRequestManager getInstance(Context context) {
        // Double-checked locking. The volatile field lets the unlocked first check skip the lock
        // once the instance exists, and the second check inside the lock stops two threads from
        // each building a client.
        if (httpRequestManager == null) {
            synchronized (HttpRequestManager.class) {
                if (httpRequestManager == null) {
                    // 日志拦截器
                    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
                    // Full request and response bodies are logged only when the host app is
                    // debuggable; for example, flags containing FLAG_DEBUGGABLE give Level.BODY,
                    // and anything else gives NONE.
                    interceptor.setLevel((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                            ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
                    // The logging interceptor runs as an application interceptor, and
                    // HttpInterceptor runs as a network interceptor, which sees each request as
                    // sent on the wire. Only the connect timeout is changed, to 15 seconds; read
                    // and write keep OkHttp's defaults.
                    okHttpClient = new OkHttpClient.Builder()
                            .addInterceptor(interceptor)
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .addNetworkInterceptor(new HttpInterceptor(context))
                            .build();
                    // This is assigned after okHttpClient, so a thread that sees the non-null
                    // volatile instance also sees the client.
                    httpRequestManager = new HttpRequestManager();
                }
            }
        }
        return httpRequestManager;
    }

    public static void releaseResource() {
        // No call is cancelled here; only the references are dropped.
        okHttpClient = null;
        httpRequestManager = null;
    }

    /**
     * @param context    创建请求的时候需要context参数（SDK信息获取）
     * @param parameters 创建请求的请求参数
     */
    public void sendCreateTicketRequest(Context context, Map<String, String> parameters, HttpRequestCallBack callBack) {
        // Creates a ticket as a form POST, with the caller's fields merged with the stored user
        // fields.
        sendPostRequest(context, NewSDKInterface.createOrder(context), parameters, callBack);
    }

    public void sendReplyTicketRequest(Context context, Map<String, String> parameters, HttpRequestCallBack callBack) {
        sendPostRequest(context, NewSDKInterface.replyOrder(context), parameters, callBack);
    }

    /**
     * page and perPage are placed into the URL by NewSDKInterface, so replies come back one page
     * at a time.
     */
    public void sendGetTicketReplyDetailRequest(Context context, String ticketID, int page, int perPage, HttpRequestCallBack callBack) {
        sendGetRequest(context, NewSDKInterface.getOrderReplyDetail(ticketID, page, perPage, context), callBack);
    }


    public void sendGetTicketCategoriesListRequest(Context context, int page, int perPage, HttpRequestCallBack callBack) {
        sendGetRequest(context, NewSDKInterface.getOrderCategoriesList(context, page, perPage), callBack);
    }

    public void sendSearchDocumentRequest(Context context, String key, HttpRequestCallBack callBack) {
        // The one-argument URLEncoder.encode uses the platform default charset; for example, a
        // space in key becomes '+' before it goes into the search URL.
        String encodeKey = URLEncoder.encode(key);
        sendGetRequest(context, NewSDKInterface.getSearchDocument(encodeKey, context), callBack);
    }

    /**
     * 获取板块列表
     */
    public void sendGetTicketForumListRequest(Context context, int page, int perPage, HttpRequestCallBack callBack) {
        sendGetRequest(context, NewSDKInterface.getOrderForumsList(context, page, perPage), callBack);
    }

    /**
     * 获取指定版块
     */
    public void sendGetTicketForumByIDRequest(Context context, String categoryId, int page, int perPage, HttpRequestCallBack callBack) {
        sendGetRequest(context, NewSDKInterface.getOrderForumsById(categoryId, page, perPage, context), callBack);
    }
    /**
     * 获取文章列表
     */
    public void sendGetTicketPostListRequest(Context context, int page, int perPage, HttpRequestCallBack callBack) {
        sendGetRequest(context, NewSDKInterface.getAllPostsList(context, page, perPage), callBack);
    }

    /**
     * 获取板块下面的文章列表
     */
    public void sendGetTicketPostByIDRequest(Context context, String forumId, int page, int perPage, HttpRequestCallBack callBack) {
        sendGetRequest(context, NewSDKInterface.getOrderPostById(forumId, page, perPage, context), callBack);
    }

    /**
     * 根据文章ID获取文章详情
     */
    public void sendGetPostDetailRequest(Context context, String postId, HttpRequestCallBack callBack) {
        sendGetRequest(context, NewSDKInterface.getPostDetail(postId, context), callBack);
    }

    public void sendGetTicketListRequest(Context context, int page, int perPage, Subscriber subscriber) {
        // This passes a Subscriber where other methods pass an HttpRequestCallBack. sendGetRequest
        // accepting it means a Subscriber is usable as an HttpRequestCallBack.
        sendGetRequest(context, NewSDKInterface.getOrderList(context, page, perPage), subscriber);
    }

    public void sendGetTicketAttributeRequest(Context context, String ticketId, HttpRequestCallBack callBack) {
        sendGetRequest(context, NewSDKInterface.getOrderAttribute(context, ticketId), callBack);
    }

    public void sendInitIMUserRequest(Context context, Map<String, String> params, HttpRequestCallBack callBack) {
        sendPostRequest(context, NewSDKInterface.getInitIMUserApi(context), params, callBack);
    }

    public void sendInitUserInfoRequest(Context context, HttpRequestCallBack callBack) {
        // There are no request-specific fields; the body holds only the common fields from
        // HttpRequestParams.getPostParams.
        sendPostRequest(context, NewSDKInterface.getInitTicketUserApi(context), null, callBack);
    }

    public void sendSavePushTokenRequest(Context context, HttpRequestCallBack callBack) {
        sendPostRequest(context, NewSDKInterface.saveToken(context), null, callBack);
    }

    public void sendDeletePushTokenRequest(Context context, HttpRequestCallBack callBack) {
        sendPostRequest(context, NewSDKInterface.deleteToken(context), null, callBack);
    }

    public void sendGetCustomFieldRequest(Context context, HttpRequestCallBack callBack) {
        sendGetRequest(context, NewSDKInterface.getCustomerField(context), callBack);
    }

    public void uploadAttachment(Context context, File file, HttpRequestCallBack callBack) {
        // A null map makes map2Params start from an empty ArrayMap, so the form carries only the
        // common user fields plus the file part named upload.
        Param[] params = map2Params(null, context);
        String url = NewSDKInterface.uploadAttachment(context);
        Request request = buildMultipartFormRequest(url, "upload", file, params);
        // The result goes to callBack like an ordinary request, unlike the IM uploads below, which
        // report through EventBus.
        deliveryResult(request, callBack);
    }

    /**
     * IM 中上传图片附件
     */
    public void IMImageUploadAttachment(Context context, File file, Upload upload, String tag) {
        // The image goes to the IM upload URL under the field name filename. deliveryUploadResult
        // reports the outcome and may write the returned URL into upload.
        String imUrl = NewSDKInterface.getUploadAttachmentAPI(context);
        buildUploadAttachmentRequest(context, imUrl, "filename", file, upload, tag);
    }


    /**
     * IM 中上传语音附件
     */
    public void IMVoiceUploadAttachment(Context context, final File file, final String tag) {
        Param[] params = map2Params(null, context);
        String url = NewSDKInterface.getUploadAttachmentAPI(context);
        Request request = buildMultipartFormRequest(url, "filename", file, params);
        // Runs on an OkHttp worker thread. Both branches post a SocketConnectMessage with status
        // 2100 carrying upload_tag, so subscribers can match the result to its upload by tag.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("upload_tag", tag);
                    // error -1 marks a transport failure; there is no server body in this case.
                    jsonObject.put("error", -1);
                    SocketConnectMessage socketConnectMessage = new SocketConnectMessage();
                    socketConnectMessage.setStatus(2100);
                    socketConnectMessage.setObject(jsonObject.toString());
                    EventBus.getDefault().post(socketConnectMessage);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // string() reads the whole body and closes it, so it can be read only once.
                    String responseBody = response.body().string();
                    JSONObject jsonObject = new JSONObject(responseBody);
                    if (jsonObject.has("data")) {
                        JSONObject object = jsonObject.getJSONObject("data");
                        // When the server returns both url and type, the local recording is
                        // renamed to the MD5 of that url plus .amr under FilePath.SAVE_RECORDER.
                        // The cached file's name is therefore derived from the remote url.
                        if (object.has("url") && object.has("type")) {
                            String url = object.getString("url");
                            String rename = MD5Utils.GetMD5Code(url) + ".amr";
                            File amrFile = new File(FilePath.SAVE_RECORDER, rename);
                            if (file.renameTo(amrFile)) {
                                file.delete();
                            }
                        }
                    }
                    // The whole server JSON, with upload_tag added, becomes the event payload, so
                    // subscribers see data.url when the server sent it.
                    jsonObject.put("upload_tag", tag);
                    SocketConnectMessage socketConnectMessage = new SocketConnectMessage();
                    socketConnectMessage.setStatus(2100);
                    socketConnectMessage.setObject(jsonObject.toString());
                    EventBus.getDefault().post(socketConnectMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 文件下载（以附件下载为例）
     *
     * @param url      下载连接
     * @param fileName 下载文件名称
     */
    public void downloadFile(String url, final String filePath, final String fileName, final FileDownLoadCallBack callBack) {
        Request request = new Request.Builder().url(url).build();
        // callBack.onResult receives fileName only after the whole body has been written.
        // onFailure is empty, so on a transport error callBack is never called.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();
                    // A non-2xx status throws into the catch below, so no file is written and
                    // callBack is not called.
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected code " + response.code());
                    }
                    File file = new File(filePath, fileName);
                    // mkdirs creates missing parent directories. createNewFile returns false
                    // without error when the file already exists, and FileOutputStream then
                    // truncates it.
                    if (!file.exists()) {
                        file.getParentFile().mkdirs();
                    }
                    file.createNewFile();
                    fos = new FileOutputStream(file);
                    // Copies in 2048-byte chunks until read returns -1 at the end of the stream.
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                    if (null != callBack) {
                        callBack.onResult(fileName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Both streams are closed whether the copy finished or threw.
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public void sendGetIMUnReadMessageCount(Context context, int lastMsgId, int page, HttpRequestCallBack callBack) {
        // lastMsgId and page go into the URL, and the callback gets the raw response body text.
        sendGetRequest(context, NewSDKInterface.getImMessageCount(context, lastMsgId, page), callBack);
    }

    /**
     * 文件上传请求
     *
     * @param url       请求url
     * @param fileField 请求参数
     * @param file      文件
     * @param params    其它参数
     * @return
     */
    private Request buildMultipartFormRequest(String url, String fileField, File file, Param[] params) {
        // Null params become an empty array, so the loop below simply does nothing.
        params = validateParam(params);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        for (Param param : params) {
            // Each plain field becomes its own form-data part created with a null media type, so
            // the part carries no Content-Type header.
            builder.addPart(Headers.of(
                    "Content-Disposition",
                    "form-data; name=" + "\"" + param.key + "\""), RequestBody.create(null, param.value));
        }
        // With a null file, the form holds only the plain fields. Otherwise the file part's
        // Content-Type comes from guessMimeType on the file name; for example, photo.jpg usually
        // maps to image/jpeg.
        if (file != null) {
            String fileName = file.getName();
            RequestBody body = RequestBody.create(MediaType.parse(guessMimeType(fileName)), file);
            builder.addPart(Headers.of("Content-Disposition", "form-data; name= " + fileField + ";  filename=\"" + fileName + "\""), body);
        }

        RequestBody requestBody = builder.build();
        return new Request.Builder().url(url).post(requestBody).build();
    }

    private Param[] validateParam(Param[] params) {
        if (params == null)
            return new Param[0];
        else return params;
    }

    private String guessMimeType(String path) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentTypeFor = fileNameMap.getContentTypeFor(path);
        // Extensions missing from the platform table fall back to application/octet-stream, so the
        // file part still gets a media type.
        if (contentTypeFor == null) {
            contentTypeFor = "application/octet-stream";
        }
        return contentTypeFor;
    }

    /**
     * POST 请求处理方法（设计思路：url参数，请求参数）
     */
    private void sendPostRequest(Context context, String url, Map<String, String> params, HttpRequestCallBack callBack) {
        // When the caller passes a map, map2Params writes the common fields into that same map, so
        // the caller's map holds them afterwards.
        Param[] paramsArr = map2Params(params, context);
        Request request = buildPostRequest(url, paramsArr);
        deliveryResult(request, callBack);
    }

    private Param[] map2Params(Map<String, String> params, Context context) {
        Map<String, String> postParams;
        if (params == null) {
            // An ArrayMap is created only when the caller gave no map.
            postParams = new ArrayMap<>();
        } else {
            postParams = params;
        }
        // putAll runs over the caller's values, so a common field replaces a caller value with the
        // same key; for example, a caller-supplied appid is overwritten by the stored one.
        postParams.putAll(HttpRequestParams.getPostParams(context));
        // The array is sized from the merged map, so each entry fills exactly one slot, in the
        // map's iteration order.
        Param[] paramsArr = new Param[postParams.size()];
        int index = 0;
        for (Map.Entry<String, String> entry : postParams.entrySet()) {
            paramsArr[index] = new Param(entry.getKey(), entry.getValue());
            index++;
        }
        return paramsArr;
    }

    /**
     * 请求处理方法（设计思路：url参数，请求参数）
     */
    private Request buildPostRequest(String url, Param[] params) {
        // Same null guard as validateParam; an empty array gives an empty form body.
        if (params == null) {
            params = new Param[0];
        }
        FormBody.Builder builder = new FormBody.Builder();
        for (Param param : params) {
            // FormBody.Builder.add form-encodes both key and value, so they are passed in raw
            // here.
            builder.add(param.key, param.value);
        }
        RequestBody requestBody = builder.build();
        return new Request.Builder().url(url).post(requestBody).build();
    }

    /**
     * 获取请求
     */
    private void sendGetRequest(Context context, String url, HttpRequestCallBack callBack) {
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        // The common parameters are joined with '&', so url must already contain '?' and at least
        // one parameter; for example, ...?page=1&per_page=20 becomes
        // ...?page=1&per_page=20&appid=....
        sb.append("&").append(HttpRequestParams.getCommunalParams(context));
        Request request = new Request.Builder().url(sb.toString()).build();
        deliveryResult(request, callBack);
    }

    /**
     * 请求结果处理
     */
    private void deliveryResult(Request request, final HttpRequestCallBack callBack) {
        // onStart runs on the caller's thread before the call is queued. onFailure and onSuccess
        // come later on an OkHttp worker thread, so UI work inside them has to be posted to the
        // main thread.
        if (callBack != null) {
            callBack.onStart();
        }
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack != null) {
                    callBack.onFailure(e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (callBack != null) {
                    // Every HTTP status, including 4xx and 5xx, reaches onSuccess with its body
                    // text; only transport errors reach onFailure.
                    callBack.onSuccess(response.body().string());
                }
            }
        });
    }

    private void buildUploadAttachmentRequest(Context context, String url, String fileField, File file, Upload upload, String tag) {
        Param[] paramsArr = map2Params(null, context);
        Request request = buildMultipartFormRequest(url, fileField, file, paramsArr);
        deliveryUploadResult(file, request, upload, tag);
    }

    private void deliveryUploadResult(final File file, Request request, final Upload upload, final String tag) {
        // Both branches delete the local file and post status 1600 with upload_tag, which keeps
        // image results apart from the voice results posted as 2100.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    if (file != null) {
                        file.delete();
                    }
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("error", -1);
                    jsonObject.put("upload_tag", tag);
                    SocketConnectMessage socketConnectMessage = new SocketConnectMessage();
                    socketConnectMessage.setStatus(1600);
                    socketConnectMessage.setObject(jsonObject.toString());
                    EventBus.getDefault().post(socketConnectMessage);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String responseBody = response.body().string();
                    JSONObject jsonObject = new JSONObject(responseBody);
                    if (jsonObject.has("data")) {
                        JSONObject object = jsonObject.getJSONObject("data");
                        if (object.has("url") && object.has("type")) {
                            String url = object.getString("url");
                            String type = object.getString("type");
                            // upload receives the url when url or type is non-empty and upload is
                            // not null. The event is posted either way.
                            if ((!TextUtils.isEmpty(url) || !TextUtils.isEmpty(type)) && (upload != null)) {
                                upload.setUrl(url);
                            }
                        }
                    }
                    if (file != null) {
                        file.delete();
                    }
                    jsonObject.put("upload_tag", tag);
                    SocketConnectMessage socketConnectMessage = new SocketConnectMessage();
                    socketConnectMessage.setStatus(1600);
                    socketConnectMessage.setObject(jsonObject.toString());
                    EventBus.getDefault().post(socketConnectMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
