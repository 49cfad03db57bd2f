/*
 * Turns account operations (delete, link, unlink, profile, email, password and phone updates,
 * reauthentication, reload, verification codes) into calls to the auth service's REST endpoints,
 * with the app id placed in each URL. Each public operation creates a TaskCompletionSource, starts
 * the work and returns the Task at once. Most requests are issued from a new Thread, while link,
 * reload and getAccountInfo issue theirs from the caller's thread. Every task created here is
 * completed through one main-looper Handler. Sign-in style flows read an idToken, fetch the
 * account with getAccountInfo, save the session and notify auth listeners before the queued
 * completion runs.
 */
package com.telteria.wilddogauth;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.telteria.wilddogauth.core.Task;
import com.telteria.wilddogauth.core.callback.TelteriaValueCallback;
import com.telteria.wilddogauth.core.credentialandprovider.AuthCredential;
import com.telteria.wilddogauth.core.credentialandprovider.EmailAuthCredential;
import com.telteria.wilddogauth.core.credentialandprovider.PhoneAuthCredential;
import com.telteria.wilddogauth.core.credentialandprovider.QQAuthCredential;
import com.telteria.wilddogauth.core.credentialandprovider.WeiXinAuthCredential;
import com.telteria.wilddogauth.core.credentialandprovider.WeiboAuthCredential;
import com.telteria.wilddogauth.core.exception.TelteriaAuthException;
import com.telteria.wilddogauth.core.net.Httptool;
import com.telteria.wilddogauth.core.request.UserProfileChangeRequest;
import com.telteria.wilddogauth.core.result.AuthResult;
import com.telteria.wilddogauth.core.result.GetTokenResult;
import com.telteria.wilddogauth.core.result.TaskCompletionSource;
import com.telteria.wilddogauth.core.wilddoguserinfo.ParseTool;
import com.telteria.wilddogauth.model.TelteriaUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TelteriaUserInfoManager {
    /**
     * Shared by every completion helper. Posting to the main looper means a task is never
     * completed on the network thread. Each completion also runs after whatever the callback does
     * synchronously following the post call.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 获取账户信息
     * @param idToken   用户的IdToken
     * @param appId 应用的appId
     * @param callback 成功或失败的回调
     */
    public static void getAccountInfo(String idToken, String appId, final TelteriaValueCallback<String> callback) {

        // Passes the account JSON for idToken on as a string. The callback runs wherever Httptool
        // invokes it, not through handler, so callers that complete tasks must post the completion
        // themselves.
        String url = String.format("https://auth.telteria.com/v2/%s/auth/getAccountInfo", appId);
        Map<String, String> map = new HashMap<>();
        map.put("idToken", idToken);
        Httptool.postWithPayload(url, map, new TelteriaValueCallback<JSONObject>() {
            @Override
            public void onSuccess(final JSONObject object) {
                // The whole response object is turned back into text. Each caller parses it with
                // ParseTool.parseJsonToTelteriaUserFromUsers together with the token it used.
                callback.onSuccess(object.toString());
            }

            @Override
            public void onFailed(final int code, final String message) {
                // The server's code and message are forwarded unchanged; callers wrap them in
                // TelteriaAuthException.
                callback.onFailed(code, message);
            }
        });
    }


    /**
     * Overloads resolve by static type: a plain Exception such as JSONException lands here, a
     * TelteriaAuthException in the next one, and anything else in the generic one.
     */
    private static void setHandlerPostRunnable(final TaskCompletionSource source, final Exception e) {
        // The exception is captured now, but setException only happens when the main looper runs
        // this runnable.
        handler.post(new Runnable() {
            @Override
            public void run() {
                source.setException(e);
            }
        });
    }

    private static void setHandlerPostRunnable(final TaskCompletionSource source, final TelteriaAuthException e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                source.setException(e);
            }
        });
    }

    /**
     * The source parameter is raw, so this overload accepts any result type. Callers pass both
     * (Void) null and AuthResult objects to it.
     */
    private static <T> void setHandlerPostRunnable(final TaskCompletionSource source, final T result ) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                source.setResult(result);
            }
        });
    }

    /**
     * 删除用户
     * @param appId 应用的appId
     * @param idToken 用户的IdToken
     */
    public static Task<Void> delete(String appId, String idToken) {
        // Every public wrapper follows this shape. The private overload only schedules work, so
        // the returned Task is still incomplete when the caller receives it.
        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        delete(appId, idToken, source);
        return source.getTask();
    }

    private static void delete(final String appId, final String idToken, final TaskCompletionSource<Void> source) {
        final String url = String.format("https://auth.telteria.com/v2/%s/auth/deleteAccount", appId);
        // The deleteAccount payload carries only the idToken, so the account is identified by that
        // token alone.
        final Map map = new HashMap<>();
        map.put("idToken", idToken);

        // The request runs off the caller's thread, and the Task is returned before this thread
        // starts the POST.
        new Thread() {
            @Override
            public void run() {
                super.run();
                Httptool.postWithPayload(url, map, new TelteriaValueCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject object) {
                        // The (Void) cast selects the generic overload. A bare null would bind to
                        // the more specific TelteriaAuthException overload and call
                        // setException(null) instead of setResult.
                        setHandlerPostRunnable(source, (Void)null);
                        // signOut runs here on the callback thread, while the result above is only
                        // queued. The local sign-out therefore happens before any task listener
                        // sees success. A failed delete never reaches this line, so it leaves the
                        // session as it was.
                        TelteriaAuthManager.signOut(true);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        // The server's failure becomes the task's exception. Its static type
                        // TelteriaAuthException selects the matching overload.
                        final TelteriaAuthException e = new TelteriaAuthException(code, message);
                        e.printStackTrace();
                        setHandlerPostRunnable(source, e);
                    }
                });
            }
        }.start();
    }

    /**
     * 关联用户到另一个登陆验证器
     * @param appId 应用的appId
     * @param idToken 用户的IdToken
     * @param authCredential 可以登录的凭证
     */
    public static Task<AuthResult> link(String appId, String idToken, AuthCredential authCredential) {
        final TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        link(appId, idToken, authCredential, source);
        return source.getTask();
    }

    /**
     * Builds a provider-specific payload, then routes it. Password credentials go to
     * setAccountInfo by POST, and any other provider goes to the credential endpoint by GET. No
     * new Thread is started, so Httptool is invoked on the thread that called link.
     */
    private static void link(final String appId, final String idToken, final AuthCredential authCredential, final TaskCompletionSource<AuthResult> source) {
        Map payload = new HashMap<>();
        // Provider strings are matched exactly. A provider not listed leaves the payload empty
        // here and falls into the GET branch with only the fixed fields added there.
        switch (authCredential.getProvider()) {
            case "weibo" :
                final WeiboAuthCredential weiboAuthCredential = (WeiboAuthCredential) authCredential;
                payload.put("accessToken", weiboAuthCredential.getAccessToken());
                // Weibo sends its uid under the openId key.
                payload.put("openId", weiboAuthCredential.getUid());
                payload.put("idToken", idToken);
                break;
            case "qq" :
                QQAuthCredential qqAuthCredential = (QQAuthCredential) authCredential;
                payload.put("accessToken", qqAuthCredential.getAccessToken());
                payload.put("idToken", idToken);
                break;
            case "weixin" :
                WeiXinAuthCredential weiXinAuthCredential = (WeiXinAuthCredential) authCredential;
                payload.put("code", weiXinAuthCredential.getCode());
                payload.put("idToken", idToken);
                break;
            case "password" :
                // A password credential that is not an EmailAuthCredential is handled as a
                // PhoneAuthCredential, and its phone goes under phoneNumber.
                if (authCredential instanceof EmailAuthCredential) {
                    EmailAuthCredential emailAuthCredential = (EmailAuthCredential)authCredential;
                    payload.put("idToken", idToken);
                    payload.put("email", emailAuthCredential.getEmail());
                    payload.put("password", emailAuthCredential.getPassword());
                } else {
                    PhoneAuthCredential phoneAuthCredential = (PhoneAuthCredential)authCredential;
                    payload.put("idToken", idToken);
                    payload.put("phoneNumber", phoneAuthCredential.getPhone());
                    payload.put("password", phoneAuthCredential.getPassword());
                }
                break;
        }
        // The branch depends only on the provider string, not on the credential class that the
        // switch inspected.
        if ("password".equals(authCredential.getProvider())) {
            String linkUrl = String.format("https://auth.telteria.com/v2/%s/auth/setAccountInfo", appId);
            Httptool.postWithPayload(linkUrl, payload, new TelteriaValueCallback<JSONObject>() {
                @Override
                public void onSuccess(final JSONObject object) {

                    try {
                        // The response must carry a new idToken. getString throws JSONException
                        // when it is missing, and the outer catch turns that into a failed task.
                        final String newIdToken = object.getString("idToken");
                        // The account is fetched with the new token, not the one passed in, so the
                        // saved session and user reflect the state after linking.
                        getAccountInfo(newIdToken, appId, new TelteriaValueCallback<String>() {
                            @Override
                            public void onSuccess(String json) {
                                // getTelteriaUser parses the stored JSON on every call and returns
                                // a new TelteriaUser each time. The instance handed to the listener
                                // below is separate from the one saved in the session.
                                final AuthResult firebaseAuthResult = new AuthResult() {
                                    @Override
                                    public TelteriaUser getTelteriaUser() {
                                        return ParseTool.parseJsonToTelteriaUserFromUsers(newIdToken, json);
                                    }

                                };

                                // The user is parsed once here for the session fields. The
                                // AuthResult parses again on each getTelteriaUser call.
                                final TelteriaUser telteriaUser = firebaseAuthResult.getTelteriaUser();

                                Map<String, Object> sessionMap = new HashMap<>();
                                // sessionMap holds only the token; the user's fields go in a
                                // separate map passed alongside it to saveSession.
                                sessionMap.put("token", newIdToken);
                                Map<String, Object> user = new HashMap<>();

                                user.put("uid", telteriaUser.getUid());
                                user.put("email", telteriaUser.getEmail());
                                user.put("phone", telteriaUser.getPhone());
                                user.put("displayName", telteriaUser.getDisplayName());
                                // photoUrl is stored as its string form. The two verification
                                // flags below are stored as Boolean values.
                                user.put("photoUrl", telteriaUser.getPhotoUrl().toString());
                                user.put("providerId", telteriaUser.getProviderId());
                                user.put("isEmailVerify", telteriaUser.isEmailVerified());
                                user.put("isPhoenVerify", telteriaUser.isPhoneVerified());

                                ObjectMapper mapper = new ObjectMapper();
                                try {
                                    // providerData is stored as one JSON string built by Jackson.
                                    // If serialization fails, the providerInfos key is left out
                                    // and the session is still saved.
                                    String providerInfos = mapper.writeValueAsString(telteriaUser.getProviderData());
                                    user.put("providerInfos", providerInfos);
                                } catch (JsonProcessingException e1) {
                                    e1.printStackTrace();
                                }
                                // The session is written before the result is queued and before
                                // listeners are told. A listener that reads the session therefore
                                // sees the new token.
                                TelteriaAuthManager.saveSession(newIdToken, sessionMap, user);

                                // The result is only queued for the main thread, so the listener
                                // call on the next line executes first, on this callback thread.
                                setHandlerPostRunnable(source, firebaseAuthResult);
                                // link, the two token helpers and reload pass true here;
                                // processAfterUpdate and processAfterUpdateWithoutIdToken pass
                                // false.
                                TelteriaAuth.getInstance().processListenerWithTelteriaUser(firebaseAuthResult.getTelteriaUser(), true);

                            }

                            @Override
                            public void onFailed(int code, String message) {
                                TelteriaAuthException e = new TelteriaAuthException(code, message);
                                e.printStackTrace();
                                setHandlerPostRunnable(source, e);
                            }
                        });
                    } catch (Exception e) {
                        // Catches the JSONException from a missing idToken. Its static type
                        // Exception selects the Exception overload.
                        e.printStackTrace();
                        setHandlerPostRunnable(source, e);
                    }
                }

                @Override
                public void onFailed(final int code, final String message) {
                    // The setAccountInfo call itself failed, so nothing is saved and listeners are
                    // not notified.
                    TelteriaAuthException e = new TelteriaAuthException(code, message);
                    setHandlerPostRunnable(source, e);
                    e.printStackTrace();
                }
            });

        } else {

            // Non-password providers hit the credential endpoint with a GET. The extra fields mark
            // the request as transport json, version 2 and authType link for that provider.
            final String url = String.format("https://auth.telteria.com/v2/%s/auth/credential", appId);
            payload.put("transport", "json");
            // v is an Integer, so the raw payload map mixes String and Integer values.
            payload.put("v", 2);
            payload.put("providerId", authCredential.getProvider());
            payload.put("authType", "link");
            // Httptool.get receives the same map. How the entries become the request is up to
            // Httptool.
            Httptool.get(url, payload, new TelteriaValueCallback<JSONObject>() {
                @Override
                public void onSuccess(final JSONObject object) {

                    try {
                        // Token handling is the same as in the password branch: a missing idToken
                        // fails the task through the catch below.
                        final String newIdToken = object.getString("idToken");
                        getAccountInfo(newIdToken, appId, new TelteriaValueCallback<String>() {
                            @Override
                            public void onSuccess(String json) {
                                final AuthResult firebaseAuthResult = new AuthResult() {
                                    @Override
                                    public TelteriaUser getTelteriaUser() {
                                        return ParseTool.parseJsonToTelteriaUserFromUsers(newIdToken, json);
                                    }

                                };

                                final TelteriaUser telteriaUser = firebaseAuthResult.getTelteriaUser();

                                Map<String, Object> sessionMap = new HashMap<>();
                                sessionMap.put("token", newIdToken);
                                Map<String, Object> user = new HashMap<>();

                                user.put("uid", telteriaUser.getUid());
                                user.put("email", telteriaUser.getEmail());
                                user.put("phone", telteriaUser.getPhone());
                                user.put("displayName", telteriaUser.getDisplayName());
                                user.put("photoUrl", telteriaUser.getPhotoUrl().toString());
                                user.put("providerId", telteriaUser.getProviderId());
                                user.put("isEmailVerify", telteriaUser.isEmailVerified());
                                user.put("isPhoenVerify", telteriaUser.isPhoneVerified());

                                ObjectMapper mapper = new ObjectMapper();
                                try {
                                    String providerInfos = mapper.writeValueAsString(telteriaUser.getProviderData());
                                    user.put("providerInfos", providerInfos);
                                } catch (JsonProcessingException e) {
                                    e.printStackTrace();
                                }
                                // The session contents match what saveAllSessionInfo writes, but
                                // this branch builds them inline.
                                TelteriaAuthManager.saveSession(newIdToken, sessionMap, user);

                                setHandlerPostRunnable(source, firebaseAuthResult);
                                TelteriaAuth.getInstance().processListenerWithTelteriaUser(firebaseAuthResult.getTelteriaUser(), true);

                            }

                            @Override
                            public void onFailed(int code, String message) {

                                final TelteriaAuthException e = new TelteriaAuthException(code, message);
                                e.printStackTrace();
                                setHandlerPostRunnable(source, e);
                            }

                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        setHandlerPostRunnable(source, e);
                    }

                }

                @Override
                public void onFailed(final int code, final String message) {
                    // As in the POST branch, the task fails with the server's code and message,
                    // and the session is untouched.
                    TelteriaAuthException e = new TelteriaAuthException(code, message);
                    setHandlerPostRunnable(source, e);
                    e.printStackTrace();
                }
            });

        }
    }

    /**
     * 更新用户信息
     * @param appId 应用的appId
     * @param idToken 用户的IdToken
     * @param profileChangeRequest 主要包含displayName、photoUrl
     */
    public static Task<Void> updateProfile(String appId, String idToken, UserProfileChangeRequest profileChangeRequest) {
        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        updateProfile(appId, idToken, profileChangeRequest, source);
        return source.getTask();
    }

    /**
     * Only non-empty fields are added, so an empty display name or photo URI string is never sent.
     */
    private static void updateProfile(final String appId, final String idToken, UserProfileChangeRequest userProfileChangeRequest, final TaskCompletionSource<Void> source) {
        final String url = String.format("https://auth.telteria.com/v2/%s/auth/setAccountInfo", appId);
        final Map payload = new HashMap<>();

        // Example: name "Ann" with a null photo URI sends displayName and idToken only.
        if (!TextUtils.isEmpty(userProfileChangeRequest.getDisplayName()))
            payload.put("displayName", userProfileChangeRequest.getDisplayName());
        if (userProfileChangeRequest.getPhotoUri() != null) {
            if (!TextUtils.isEmpty(userProfileChangeRequest.getPhotoUri().toString()))
                payload.put("photoUrl", userProfileChangeRequest.getPhotoUri().toString());

            // Only when a photo URI is given and both values are empty does this return without a
            // request, and the task then completes with a null result. A null URI with an empty
            // name still sends a request holding only idToken.
            if (TextUtils.isEmpty(userProfileChangeRequest.getDisplayName())
                    && TextUtils.isEmpty(userProfileChangeRequest.getPhotoUri().toString())) {
                setHandlerPostRunnable(source, (Void)null);
                return;
            }
        }
        // idToken is added after the early-return check, so that check looks only at the profile
        // fields.
        payload.put("idToken", idToken);
        new Thread() {
            @Override
            public void run() {
                super.run();
                Httptool.postWithPayload(url, payload, new TelteriaValueCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject object) {
                        // The setAccountInfo response is not read. The account is refetched with
                        // the idToken the caller supplied. Email, password and phone updates
                        // instead take a token from the response.
                        processAfterUpdateWithoutIdToken(idToken, appId, source);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        TelteriaAuthException e = new TelteriaAuthException(code, message);
                        e.printStackTrace();
                        setHandlerPostRunnable(source, e);
                    }
                });
            }
        }.start();
    }

    /**
     * 更新邮箱地址
     * @param appId 应用的appId
     * @param idToken 用户的IdToken
     * @param email 邮箱地址
     */
    public static Task<Void> updateEmail(String appId, String idToken, String email) {
        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        updateEmail(appId, idToken, email, source);
        return source.getTask();
    }

    /**
     * Updates the email through setAccountInfo. On success, the response's idToken, not the one
     * passed in, drives the account refetch in processAfterUpdate.
     */
    private static void updateEmail(final String appId, final String idToken, String email, final TaskCompletionSource<Void> source) {
        final String url = String.format("https://auth.telteria.com/v2/%s/auth/setAccountInfo", appId);
        final Map payload = new HashMap<>();
        // email is sent as given, including null or empty values; no check is made here.
        payload.put("email", email);
        payload.put("idToken", idToken);

        new Thread() {
            @Override
            public void run() {
                super.run();
                Httptool.postWithPayload(url, payload, new TelteriaValueCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject object) {
                        // processAfterUpdate notifies listeners with false and completes with
                        // null; it does not call saveSession.
                        processAfterUpdate(object, appId, source);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        TelteriaAuthException e = new TelteriaAuthException(code, message);
                        e.printStackTrace();
                        setHandlerPostRunnable(source, e);
                    }
                });
            }
        }.start();

    }

    /**
     * 更新密码
     * @param appId 应用的appId
     * @param idToken 用户的IdToken
     * @param password 密码
     */
    public static Task<Void> updatePassword(String appId, String idToken, String password) {
        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        updatePassword(appId, idToken, password, source);
        return source.getTask();
    }

    /**
     * Same flow as updateEmail, with a password field in place of email.
     */
    private static void updatePassword(final String appId, final String idToken, String password, final TaskCompletionSource<Void> source) {
        final String url = String.format("https://auth.telteria.com/v2/%s/auth/setAccountInfo", appId);
        final Map payload = new HashMap<>();
        payload.put("password", password);
        payload.put("idToken", idToken);
        new Thread() {
            @Override
            public void run() {
                super.run();
                Httptool.postWithPayload(url, payload, new TelteriaValueCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject object) {
                        processAfterUpdate(object, appId, source);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        TelteriaAuthException e = new TelteriaAuthException(code, message);
                        e.printStackTrace();
                        setHandlerPostRunnable(source, e);
                    }
                });
            }
        }.start();

    }

    /**
     * 断开关联
     * @param appId 应用的appId
     * @param idToken 用户的IdToken
     * @param provider 登录渠道的类型
     */
    public static Task<AuthResult> unlink(String appId, String idToken, String provider) {
        final TaskCompletionSource<AuthResult> source = new TaskCompletionSource<AuthResult>();
        unlink(appId, idToken, provider, source);
        return source.getTask();
    }

    /**
     * Removes a linked provider through setAccountInfo. On success the task completes with null
     * even though its type is AuthResult, and no session or listener update happens.
     */
    private static void unlink(final String appId, final String idToken, String provider, final TaskCompletionSource<AuthResult> source) {
        final String url = String.format("https://auth.telteria.com/v2/%s/auth/setAccountInfo", appId);
        final Map payload = new HashMap<>();
        List<String> list = new ArrayList<>();
        list.add(provider);
        // deleteProvider is the string form of a one-element list, so provider "qq" is sent as
        // "[qq]".
        payload.put("deleteProvider", list.toString());
        payload.put("idToken", idToken);

        new Thread() {
            @Override
            public void run() {
                super.run();
                Httptool.postWithPayload(url, payload, new TelteriaValueCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject object) {
                        setHandlerPostRunnable(source, (Void)null);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        TelteriaAuthException e = new TelteriaAuthException(code, message);
                        e.printStackTrace();
                        setHandlerPostRunnable(source, e);
                    }

                });
            }
        }.start();


    }

    /**
     * 重新认证
     * @param appId 应用的appId
     * @param authCredential 可以登录的凭证
     */
    public static Task<Void> reauthenticate(String appId, AuthCredential authCredential) {
        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        reauthenticate(appId, authCredential, source);
        return source.getTask();
    }

    /**
     * Builds a login payload without any idToken, so the credential alone identifies the user.
     * Password credentials go to verifyPassword by POST; others go to the credential endpoint by
     * GET with authType login.
     */
    private static void reauthenticate(final String appId, final AuthCredential authCredential, final TaskCompletionSource<Void> source) {
        Map payload = new HashMap<>();
        switch (authCredential.getProvider()) {
            case "weibo" :
                WeiboAuthCredential weiboAuthCredential = (WeiboAuthCredential) authCredential;
                payload.put("accessToken", weiboAuthCredential.getAccessToken());
                payload.put("openId", weiboAuthCredential.getUid());
                // Social providers also send providerId in their payload; the password case does
                // not.
                payload.put("providerId", weiboAuthCredential.getProvider());
                break;
            case "qq" :
                QQAuthCredential qqAuthCredential = (QQAuthCredential) authCredential;
                payload.put("accessToken", qqAuthCredential.getAccessToken());
                payload.put("providerId", qqAuthCredential.getProvider());
                break;
            case "weixin" :
                WeiXinAuthCredential weiXinAuthCredential = (WeiXinAuthCredential) authCredential;
                payload.put("code", weiXinAuthCredential.getCode());
                payload.put("providerId", weiXinAuthCredential.getProvider());
                break;
            case "password" :
                if (authCredential instanceof EmailAuthCredential) {
                    EmailAuthCredential emailAuthCredential = (EmailAuthCredential)authCredential;
                    payload.put("email", emailAuthCredential.getEmail());
                    payload.put("password", emailAuthCredential.getPassword());
                } else {
                    PhoneAuthCredential phoneAuthCredential = (PhoneAuthCredential)authCredential;
                    // For reauthentication the phone goes under the key phone, while link uses
                    // phoneNumber for the same credential type.
                    payload.put("phone", phoneAuthCredential.getPhone());
                    payload.put("password", phoneAuthCredential.getPassword());
                }
                break;
        }
        if ("password".equals(authCredential.getProvider())) {
            // The POST helper takes url before payload, the reverse of the GET helper's parameter
            // order.
            processGetTokenAndUserInfoByPost(appId, source, String.format("https://auth.telteria.com/v2/%s/auth/verifyPassword", appId), payload);
        } else {
            final String url = String.format("https://auth.telteria.com/v2/%s/auth/credential", appId);
            payload.put("transport", "json");
            payload.put("v", 2);
            // Link sends authType link, while this request sends login to the same endpoint.
            payload.put("authType", "login");

            processGetTokenAndUserInfoByGet(appId, source, payload, url);
        }
    }

    /**
     * Shared GET flow: request, read the new idToken, fetch the account, save the session, notify
     * listeners with true, then queue the AuthResult. Unlike processGetTokenAndUserInfoByPost and
     * reload, it sends no sign-in broadcast.
     */
    private static void processGetTokenAndUserInfoByGet(final String appId, final TaskCompletionSource<Void> source, final Map payload, final String url) {
        new Thread() {
            @Override
            public void run() {
                super.run();

                Httptool.get(url, payload, new TelteriaValueCallback<JSONObject>() {
                    @Override
                    public void onSuccess(final JSONObject object) {
                        try {
                            final String newIdToken = object.getString("idToken");
                            TelteriaUserInfoManager.getAccountInfo(newIdToken, appId, new TelteriaValueCallback<String>() {
                                @Override
                                public void onSuccess(String json) {

                                    final AuthResult firebaseAuthResult = new AuthResult() {
                                        @Override
                                        public TelteriaUser getTelteriaUser() {
                                            return ParseTool.parseJsonToTelteriaUserFromUsers(newIdToken, json);
                                        }
                                    };

                                    final TelteriaUser telteriaUser = firebaseAuthResult.getTelteriaUser();
                                    // The session is saved before listeners run, so they can read
                                    // the refreshed token.
                                    saveAllSessionInfo(newIdToken, telteriaUser);

                                    TelteriaAuth.getInstance().processListenerWithTelteriaUser(telteriaUser, true);

                                    setHandlerPostRunnable(source, firebaseAuthResult);
                                }

                                @Override
                                public void onFailed(int code, String message) {

                                    TelteriaAuthException e = new TelteriaAuthException(code, message);
                                    e.printStackTrace();
                                    setHandlerPostRunnable(source, e);
                                }
                            });
                        } catch (Exception e) {
                            // Handles a response without idToken; the task fails with that
                            // JSONException.
                            e.printStackTrace();
                            setHandlerPostRunnable(source, e);
                        }
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        TelteriaAuthException e = new TelteriaAuthException(code, message);
                        e.printStackTrace();
                        setHandlerPostRunnable(source, e);
                    }

                });
            }
        }.start();
    }

    /**
     * Writes the token and a flattened copy of the user to the session store through
     * TelteriaAuthManager.saveSession. It is package-private, and its keys match the ones link
     * builds inline.
     */
    static void saveAllSessionInfo(String newIdToken, TelteriaUser telteriaUser) {
        Map<String, Object> sessionMap = new HashMap<>();
        sessionMap.put("token", newIdToken);
        Map<String, Object> user = new HashMap<>();

        user.put("uid", telteriaUser.getUid());
        user.put("email", telteriaUser.getEmail());
        user.put("displayName", telteriaUser.getDisplayName());
        user.put("photoUrl", telteriaUser.getPhotoUrl().toString());
        user.put("providerId", telteriaUser.getProviderId());
        user.put("phone", telteriaUser.getPhone());
        // The verification flags are stored as Boolean values, unlike the String fields above.
        user.put("isEmailVerify", telteriaUser.isEmailVerified());
        user.put("isPhoenVerify", telteriaUser.isPhoneVerified());

        ObjectMapper mapper = new ObjectMapper();
        try {
            // Provider data becomes a single JSON string. On a JsonProcessingException the key is
            // omitted and saving continues.
            String providerInfos = mapper.writeValueAsString(telteriaUser.getProviderData());
            user.put("providerInfos", providerInfos);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        // newIdToken is passed both directly and inside sessionMap under token.
        TelteriaAuthManager.saveSession(newIdToken, sessionMap, user);
    }

    /**
     * 要求从服务器重新获取用户配置文件数据
     * @param appId 应用的appId
     * @param idToken 用户的IdToken
     */
    public static Task<Void> reload(String appId, String idToken) {
        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        reload(appId, idToken, source);
        return source.getTask();
    }

    /**
     * Refetches the account with the current idToken without starting a thread. It then saves the
     * session, sends the sign-in broadcast, notifies listeners with true and queues the result.
     */
    private static void reload(final String appId, final String idToken, final TaskCompletionSource<Void> source) {
        getAccountInfo(idToken, appId, new TelteriaValueCallback<String>() {
            @Override
            public void onSuccess(String json) {

                final AuthResult firebaseAuthResult = new AuthResult() {
                    @Override
                    public TelteriaUser getTelteriaUser() {
                        return ParseTool.parseJsonToTelteriaUserFromUsers(idToken, json);
                    }

                };

                final TelteriaUser telteriaUser = firebaseAuthResult.getTelteriaUser();
                // The stored token is the one used for the request; no new token is read here.
                saveAllSessionInfo(idToken, telteriaUser);

                // The broadcast goes out before listeners are called and before the task
                // completes. It uses the Android context from TelteriaAuth.
                TelteriaBroadCastSender.sendSignInSuccessBroadCast(TelteriaAuth.getAndroidContext(), idToken);
                TelteriaAuth.getInstance().processListenerWithTelteriaUser(telteriaUser, true);

                setHandlerPostRunnable(source, firebaseAuthResult);
            }

            @Override
            public void onFailed(int code, String message) {

                TelteriaAuthException e = new TelteriaAuthException(code, message);
                e.printStackTrace();
                setHandlerPostRunnable(source, e);
            }
        });
    }

    /**
     * Same as the GET flow, but issued as a POST. It also sends the sign-in success broadcast
     * after saving the session. reauthenticate uses it for password credentials.
     */
    private static void processGetTokenAndUserInfoByPost(final String appId, final TaskCompletionSource<Void> source, final String url, final Map payload) {
        new Thread() {
            @Override
            public void run() {
                super.run();

                Httptool.postWithPayload(url, payload, new TelteriaValueCallback<JSONObject>() {
                    @Override
                    public void onSuccess(final JSONObject object) {
                        try {
                            final String newIdToken = object.getString("idToken");
                            TelteriaUserInfoManager.getAccountInfo(newIdToken, appId, new TelteriaValueCallback<String>() {
                                @Override
                                public void onSuccess(String json) {

                                    final AuthResult firebaseAuthResult = new AuthResult() {
                                        @Override
                                        public TelteriaUser getTelteriaUser() {
                                            return ParseTool.parseJsonToTelteriaUserFromUsers(newIdToken, json);
                                        }
                                    };

                                    final TelteriaUser telteriaUser = firebaseAuthResult.getTelteriaUser();
                                    saveAllSessionInfo(newIdToken, telteriaUser);

                                    // The broadcast carries the new token obtained from this
                                    // response.
                                    TelteriaBroadCastSender.sendSignInSuccessBroadCast(TelteriaAuth.getAndroidContext(), newIdToken);
                                    TelteriaAuth.getInstance().processListenerWithTelteriaUser(telteriaUser, true);

                                    setHandlerPostRunnable(source, firebaseAuthResult);
                                }

                                @Override
                                public void onFailed(int code, String message) {

                                    TelteriaAuthException e = new TelteriaAuthException(code, message);
                                    e.printStackTrace();
                                   setHandlerPostRunnable(source, e);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            setHandlerPostRunnable(source, e);
                        }
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        TelteriaAuthException e = new TelteriaAuthException(code, message);
                        e.printStackTrace();
                        setHandlerPostRunnable(source, e);
                    }

                });
            }
        }.start();
    }

    /**
     * 获取用户的IdToken
     */
    public static Task<GetTokenResult> getToken(boolean forceRefresh) {
        // The instance returned here is discarded, and getToken is invoked statically on the
        // class.
        TelteriaAuthManager.getInstance();
        // The Task comes straight from TelteriaAuthManager; this class issues no request and does
        // no Handler posting for it.
        return TelteriaAuthManager.getToken(forceRefresh);
    }


    /**
     * 发送验证邮箱邮件
     * @param appId 应用的appId
     * @param idToken 用户的IdToken
     */
    public static Task<Void> sendEmailVerification(String appId, String idToken) {
        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        sendEmailVerification(appId, idToken, source);
        return source.getTask();
    }

    /**
     * Asks the service to send a verification email for the account behind idToken. On success no
     * session or user data changes here.
     */
    private static void sendEmailVerification(final String appId, final String idToken, final TaskCompletionSource<Void> source) {
        final String url = String.format("https://auth.telteria.com/v2/%s/auth/getOobConfirmationCode", appId);
        final Map payload = new HashMap<>();
        payload.put("idToken", idToken);
        // VERIFY_EMAIL is the only requestType this class sends.
        payload.put("requestType", "VERIFY_EMAIL");
        new Thread() {
            @Override
            public void run() {
                super.run();
                Httptool.postWithPayload(url, payload, new TelteriaValueCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject object) {
                        setHandlerPostRunnable(source, (Void)null);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        // Unlike most flows here, the failure is not printed; it goes straight
                        // into the task.
                        setHandlerPostRunnable(source, new TelteriaAuthException(code, message));
                    }
                });
            }
        }.start();
    }

    /**
     * 更新手机号码
     * @param appId 应用的appId
     * @param idToken 用户的IdToken
     * @param phoneNum 手机号码
     */
    public static Task<Void> updatePhone(String appId, String idToken, String phoneNum) {
        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        updatePhone(appId, idToken, phoneNum, source);
        return source.getTask();
    }

    /**
     * Updates the phone through setAccountInfo. The payload map is typed String to String because
     * only string values are sent.
     */
    private static void updatePhone(final String appId, final String idToken, final String phoneNum, final TaskCompletionSource<Void> source) {
        final String url = String.format("https://auth.telteria.com/v2/%s/auth/setAccountInfo", appId);
        final Map<String, String> payload = new HashMap<>();
        payload.put("idToken", idToken);
        payload.put("phoneNumber", phoneNum);
        new Thread() {
            @Override
            public void run() {
                super.run();
                Httptool.postWithPayload(url, payload, new TelteriaValueCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject object) {
                        // Takes the same post-update path as email and password: a new token from
                        // the response, a refetch, then listeners with false.
                        processAfterUpdate(object, appId, source);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        setHandlerPostRunnable(source, new TelteriaAuthException(code, message));
                    }
                });
            }
        }.start();
    }

    /**
     * Reads the new idToken from an update response, refetches the account with it and notifies
     * listeners with false before completing with null. A missing idToken fails the task with the
     * JSONException, and the session store is not written here.
     */
    static void processAfterUpdate(final JSONObject object, final String appId, final TaskCompletionSource<Void> source) {
        try {
            final String idToken = object.getString("idToken");

            getAccountInfo(idToken, appId, new TelteriaValueCallback<String>() {
                @Override
                public void onSuccess(String json) {
                    TelteriaUser telteriaUser = ParseTool.parseJsonToTelteriaUserFromUsers(idToken, json);
                    // Passes false here, where the sign-in style flows pass true.
                    TelteriaAuth.getInstance().processListenerWithTelteriaUser(telteriaUser, false);
                    setHandlerPostRunnable(source, (Void) null);
                }

                @Override
                public void onFailed(int code, String message) {
                    setHandlerPostRunnable(source, new TelteriaAuthException(code, message));
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            setHandlerPostRunnable(source, e);
        }
    }

    /**
     * Variant for responses whose token is not read: it refetches with the caller's idToken.
     * updateProfile uses it.
     */
    static void processAfterUpdateWithoutIdToken(final String idToken, final String appId, final TaskCompletionSource<Void> source) {

        getAccountInfo(idToken, appId, new TelteriaValueCallback<String>() {
            @Override
            public void onSuccess(String json) {
                TelteriaUser telteriaUser = ParseTool.parseJsonToTelteriaUserFromUsers(idToken, json);
                TelteriaAuth.getInstance().processListenerWithTelteriaUser(telteriaUser, false);
                setHandlerPostRunnable(source, (Void) null);
            }

            @Override
            public void onFailed(int code, String message) {
                setHandlerPostRunnable(source, new TelteriaAuthException(code, message));
            }
        });

    }
    /**
     * 发送短信验证码
     * @param appId 应用的appId
     * @param phoneNum 手机号码
     */
    public static Task<Void> sendPhoneVerification(String appId, String phoneNum) {
        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        sendPhoneVerification(appId, phoneNum, source);
        return source.getTask();
    }

    /**
     * Requests an SMS code for phoneNum. No idToken is sent, so the request does not depend on a
     * signed-in user's token.
     */
    private static void sendPhoneVerification(final String appId, final String phoneNum, final TaskCompletionSource<Void> source) {
        final String url = String.format("https://auth.telteria.com/v2/%s/auth/sendSmsCode", appId);
        final Map payload = new HashMap<>();
        payload.put("phoneNumber", phoneNum);
        // PHONE_VERIFY is sent as the code's type.
        payload.put("type", "PHONE_VERIFY");
        new Thread() {
            @Override
            public void run() {
                super.run();
                Httptool.postWithPayload(url, payload, new TelteriaValueCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject object) {
                        setHandlerPostRunnable(source, (Void)null);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        setHandlerPostRunnable(source, new TelteriaAuthException(code, message));
                    }
                });
            }
        }.start();
    }

    /**
     * 验证手机号码
     * @param appId 应用的appId
     * @param phoneNum 手机号码
     * @param smsCode 短信验证码
     */
    public static Task<Void> verifiyPhone(String appId, String phoneNum, String smsCode) {
        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        verifiyPhone(appId, phoneNum, smsCode, source);
        return source.getTask();
    }

    /**
     * Sends smsCode with phoneNum to verifyPhone. Success completes the task with null and changes
     * no local state.
     */
    private static void verifiyPhone(final String appId, final String phoneNum, final String smsCode, final TaskCompletionSource<Void> source) {
        final String url = String.format("https://auth.telteria.com/v2/%s/auth/verifyPhone", appId);
        final Map payload = new HashMap<>();
        payload.put("smsCode", smsCode);
        payload.put("phoneNumber", phoneNum);
        new Thread() {
            @Override
            public void run() {
                super.run();
                Httptool.postWithPayload(url, payload, new TelteriaValueCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject object) {
                        // The response body is ignored; any successful callback completes the
                        // task.
                        setHandlerPostRunnable(source, (Void)null);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        setHandlerPostRunnable(source, new TelteriaAuthException(code, message));
                    }
                });
            }
        }.start();
    }

}
