/*
 * Runs sign-up, sign-in, password-reset and provider-lookup requests for an app id, each on a new
 * background thread, and completes a Task with the outcome. The setHandlerPostRunnable overloads
 * post most completions to the main looper. Every successful sign-in takes one path: read idToken
 * from the response, fetch account info with it, parse a user into the static telteriaUser,
 * persist token and user fields through saveAllSessionInfo and saveSession, broadcast, notify
 * TelteriaAuth listeners, then complete the task. resumeSession reads that stored entry back,
 * getToken reads only its token, and signOut clears it. The static context, store and logger are
 * set by the first getInstance call, so that call must come before any method that reads them.
 */
package com.telteria.wilddogauth;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.telteria.client.CredentialStore;
import com.telteria.wilddogauth.common.Context;
import com.telteria.client.utilities.encoding.JacksonMapperHolder;
import com.telteria.wilddogauth.common.LogWrapper;
import com.telteria.wilddogauth.core.Task;
import com.telteria.wilddogauth.core.Utilities;
import com.telteria.wilddogauth.core.callback.TelteriaValueCallback;
import com.telteria.wilddogauth.core.credentialandprovider.AuthCredential;
import com.telteria.wilddogauth.core.credentialandprovider.EmailAuthCredential;
import com.telteria.wilddogauth.core.credentialandprovider.PhoneAuthCredential;
import com.telteria.wilddogauth.core.credentialandprovider.QQAuthCredential;
import com.telteria.wilddogauth.core.credentialandprovider.WeiXinAuthCredential;
import com.telteria.wilddogauth.core.credentialandprovider.WeiboAuthCredential;
import com.telteria.wilddogauth.core.exception.TelteriaAuthException;
import com.telteria.wilddogauth.core.net.Httptool;
import com.telteria.wilddogauth.core.result.AuthResult;
import com.telteria.wilddogauth.core.result.GetTokenResult;
import com.telteria.wilddogauth.core.result.ProviderQueryResult;
import com.telteria.wilddogauth.core.result.TaskCompletionSource;
import com.telteria.wilddogauth.core.wilddoguserinfo.ParseTool;
import com.telteria.wilddogauth.model.UserInfo;
import com.telteria.wilddogauth.model.TelteriaUser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TelteriaAuthManager {

    /**
     * Shared instance returned by getInstance, created on the first call and reused after that.
     */
    private static TelteriaAuthManager telteriaAuthManager = null;
    /**
     * Bound to the main looper, so every completion posted through the setHandlerPostRunnable
     * overloads runs on the main thread, whatever thread the request finished on.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Created and frozen once by the constructor, then used by saveSession, clearSession,
     * resumeSession and getToken to get the session persistence key.
     */
    private static Context context;
    /**
     * Taken from context in the constructor; holds the one persisted session entry that
     * saveSession writes, clearSession removes, and resumeSession and getToken read.
     */
    private static CredentialStore store;
    private static LogWrapper logger;


    /**
     * Sets up the static context, store and logger only while context is still null, so a later
     * construction keeps the first set. freeze is called on the new context before the store and
     * logger are taken from it.
     */
    private TelteriaAuthManager() {
        if (context == null) {
            context = new Context();
            context.freeze();
            store = context.getCredentialStore();
            logger = context.getLogger("TelteriaAuthManager");
        }
    }

    /**
     * Builds the instance on the first call, which also sets up the static context, store and
     * logger; later calls return the same object.
     */
    public static TelteriaAuthManager getInstance() {
        if (telteriaAuthManager == null) {
            telteriaAuthManager = new TelteriaAuthManager();
        }
        return telteriaAuthManager;
    }

    /**
     * User of the current session: null before any sign-in in this process and after signOut. The
     * sign-in success callbacks write it before they call saveAllSessionInfo, which reads every
     * stored field from it.
     */
    static TelteriaUser telteriaUser = null;


    /**
     * The returned Task completes with an AuthResult once the account exists, its account info has
     * been fetched and the session is stored. It fails with the request error or the account
     * lookup error.
     */
    public static Task<AuthResult> createUserWithEmailAndPassword(@NonNull String appId, @NonNull final String email, @NonNull final String password) {
        final TaskCompletionSource<AuthResult> authResultTaskCompletionSource = new TaskCompletionSource<>();
        createUserWithEmailAndPassword(appId, email, password, authResultTaskCompletionSource);
        return authResultTaskCompletionSource.getTask();
    }

    private static void createUserWithEmailAndPassword(String appId, String email, String password, TaskCompletionSource<AuthResult> authResultTaskCompletionSource) {
        // signInAnonymously and createUserWithPhoneAndPassword use the same sign-up endpoint; only
        // the payload differs, here email and password.
        String ssl_url = String.format("https://auth.telteria.com/v2/%s/auth/signupNewUser", appId);
        Map<String, Object> payload = new HashMap<>();
        payload.put("email", email);
        payload.put("password", password);
        processGetTokenAndUserInfoByPost(appId, authResultTaskCompletionSource, ssl_url, payload);
    }

    /**
     * Sends payload to url on a new thread and runs the shared sign-in path. Two network steps run
     * in order: the POST must return an idToken, then getAccountInfo uses that token and appId to
     * fetch the account JSON. On any failure the task is failed on the main thread, and nothing is
     * stored, broadcast or passed to listeners.
     */
    private static void processGetTokenAndUserInfoByPost(final String appId, final TaskCompletionSource<AuthResult> authResultTaskCompletionSource, final String url, final Map<String, Object> payload) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                Httptool.postWithPayload(url, payload, new TelteriaValueCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        try {
                            // A response without idToken makes getString throw a JSONException,
                            // which the catch below turns into a task failure.
                            final String idToken = jsonObject.getString("idToken");
                            TelteriaUserInfoManager.getAccountInfo(idToken, appId, new TelteriaValueCallback<String>() {
                                @Override
                                public void onSuccess(String json) {
                                    // getTelteriaUser parses the account JSON on every call, so
                                    // each call returns a new user object. The one stored in
                                    // telteriaUser comes from the call just below.
                                    AuthResult authResult = new AuthResult() {
                                        @Override
                                        public TelteriaUser getTelteriaUser() {
                                            return ParseTool.parseJsonToTelteriaUserFromUsers(idToken, json);
                                        }
                                    };
                                    // Must run before saveAllSessionInfo, which reads each stored
                                    // field from telteriaUser and would otherwise see the previous
                                    // user or null.
                                    telteriaUser = authResult.getTelteriaUser();
                                    // Runs before the broadcast and the listener call, so the
                                    // store already holds this token and user when they are
                                    // notified.
                                    saveAllSessionInfo(idToken);
                                    TelteriaBroadCastSender.sendSignInSuccessBroadCast(TelteriaAuth.getAndroidContext(), idToken);
                                    // Listeners receive the same object kept in telteriaUser, not
                                    // a new parse.
                                    TelteriaAuth.getInstance().processListenerWithTelteriaUser(telteriaUser, true);
                                    // The task completes last, on the main looper, after storage,
                                    // broadcast and listeners have run.
                                    setHandlerPostRunnable(authResultTaskCompletionSource, authResult);
                                }

                                @Override
                                public void onFailed(int code, String message) {
                                    // Account lookup failed after the token was issued: the token
                                    // is not stored and telteriaUser keeps its previous value.
                                    TelteriaAuthException exception = new TelteriaAuthException(code, message);
                                    exception.printStackTrace();
                                    setHandlerPostRunnable(authResultTaskCompletionSource, exception);
                                }
                            });
                        } catch (Exception e) {
                            // Catches a missing or non-string idToken and anything thrown while
                            // the account lookup is started. Its static type Exception selects the
                            // failing overload.
                            e.printStackTrace();
                            setHandlerPostRunnable(authResultTaskCompletionSource, e);
                        }
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        // Request failure: the HTTP error code and message become a
                        // TelteriaAuthException, which fails the task.
                        setHandlerPostRunnable(authResultTaskCompletionSource, new TelteriaAuthException(code, message));
                    }
                });
            }
        };
        thread.start();
    }

    /**
     * Three overloads are chosen by the static type of the second argument: Exception,
     * TelteriaAuthException, or anything else. Only the first two fail the task; the generic one
     * completes it with a result. An exception passed with a wider static type such as Object
     * would therefore become a result.
     */
    private static void setHandlerPostRunnable(final TaskCompletionSource taskCompletionSource, final Exception e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                taskCompletionSource.setException(e);
            }
        });
    }

    /**
     * Chosen over the Exception overload when the argument's static type is TelteriaAuthException,
     * because it is the more specific match. The effect is the same.
     */
    private static void setHandlerPostRunnable(final TaskCompletionSource taskCompletionSource, final TelteriaAuthException e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                taskCompletionSource.setException(e);
            }
        });
    }

    /**
     * T is inferred from the argument, such as AuthResult, ProviderQueryResult, GetTokenResult or
     * a null cast to Void. The raw TaskCompletionSource accepts any of them without a type check
     * against the task's declared result type.
     */
    private static <T> void setHandlerPostRunnable(final TaskCompletionSource taskCompletionSource, final T t) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                taskCompletionSource.setResult(t);
            }
        });
    }


    /**
     * Anonymous sign-in sends no credentials, only an empty payload, to the sign-up endpoint. It
     * then takes the same token and account lookup path as email sign-up.
     */
    public static Task<AuthResult> signInAnonymously(@NonNull String appId) {
        final TaskCompletionSource<AuthResult> authResultTaskCompletionSource = new TaskCompletionSource<>();
        signInAnonymously(appId, authResultTaskCompletionSource);
        return authResultTaskCompletionSource.getTask();
    }

    private static void signInAnonymously(String appId, TaskCompletionSource<AuthResult> authResultTaskCompletionSource) {
        String url = String.format("https://auth.telteria.com/v2/%s/auth/signupNewUser", appId);

        Map<String, Object> payload = new HashMap<>();
        processGetTokenAndUserInfoByPost(appId, authResultTaskCompletionSource, url, payload);
    }


    /**
     * Signs in an existing email account. The returned task behaves as in
     * createUserWithEmailAndPassword.
     */
    public static Task<AuthResult> signInWithEmailAndPassword(String appId, @NonNull final String email, @NonNull final String password) {
        final TaskCompletionSource<AuthResult> authResultTaskCompletionEmail = new TaskCompletionSource<>();
        signInWithEmailAndPassword(appId, email, password, authResultTaskCompletionEmail);
        return authResultTaskCompletionEmail.getTask();
    }

    private static void signInWithEmailAndPassword(String appId, String email, String password, TaskCompletionSource<AuthResult> authResultTaskCompletionEmail) {
        // The same verifyPassword endpoint serves the password branch of signInWithCredential and
        // signInWithPhoneAndPassword, each with its own payload keys.
        String url = String.format("https://auth.telteria.com/v2/%s/auth/verifyPassword",
                appId);

        Map<String, Object> payload = new HashMap<>();
        payload.put("email", email);
        payload.put("password", password);
        processGetTokenAndUserInfoByPost(appId, authResultTaskCompletionEmail, url, payload);

    }

    public static Task<AuthResult> signInWithCredential(String appId, final AuthCredential authCredential) {

        final TaskCompletionSource<AuthResult> taskCompletionSource = new TaskCompletionSource<>();
        signInWithCredential(appId, authCredential, taskCompletionSource);
        return taskCompletionSource.getTask();

    }

    /**
     * Fills the payload according to the credential's provider string, then picks the endpoint:
     * password credentials go to verifyPassword by POST, every other provider goes to the
     * credential endpoint by GET. Each cast follows the provider string, so a credential whose
     * class does not match its provider throws ClassCastException on the calling thread before any
     * request starts.
     */
    private static void signInWithCredential(String appId,final AuthCredential authCredential, final TaskCompletionSource<AuthResult> taskCompletionSource) {
        Map<String,Object> payload=new HashMap<>();
        switch (authCredential.getProvider()){
            case "password":
                // Under password, only EmailAuthCredential is tested for. Any other class is cast
                // to PhoneAuthCredential and sends phone and password instead of email.
                if (authCredential instanceof EmailAuthCredential) {
                    EmailAuthCredential emailAuthCredential = (EmailAuthCredential) authCredential;
                    payload.put("email", emailAuthCredential.getEmail());
                    payload.put("password", emailAuthCredential.getPassword());
                } else {
                    PhoneAuthCredential phoneAuthCredential = (PhoneAuthCredential) authCredential;
                    payload.put("phone", phoneAuthCredential.getPhone());
                    payload.put("password", phoneAuthCredential.getPassword());
                }
                break;

            case "weibo":
                WeiboAuthCredential weiboAuthCredential = (WeiboAuthCredential) authCredential;
                payload.put("accessToken", weiboAuthCredential.getAccessToken());
                // The Weibo uid is sent under the key openId.
                payload.put("openId", weiboAuthCredential.getUid());
                payload.put("providerId", weiboAuthCredential.getProvider());
                break;
            case "weixin":
                WeiXinAuthCredential weiXinAuthCredential = (WeiXinAuthCredential) authCredential;
                // WeiXin sends only its authorization code and provider id; QQ below sends only
                // its access token and provider id.
                payload.put("code", weiXinAuthCredential.getCode());
                payload.put("providerId", weiXinAuthCredential.getProvider());
                break;
            case "qq":
                QQAuthCredential qq = (QQAuthCredential) authCredential;
                payload.put("accessToken", qq.getAccessToken());
                payload.put("providerId",qq.getProvider());
                break;
        }

        // The provider is checked again rather than reusing the switch. A provider that matched no
        // case above reaches the else branch carrying only the fixed fields added there.
        if("password".equals(authCredential.getProvider())){
            String url = String.format("https://auth.telteria.com/v2/%s/auth/verifyPassword",
                    appId);
            processGetTokenAndUserInfoByPost(appId, taskCompletionSource, url, payload);
        }else {
            String url = String.format("https://auth.telteria.com/v2/%s/auth/credential",
                    appId);
            // Fixed fields for the credential endpoint: JSON transport, version 2 and a login auth
            // type. They are added after the provider fields.
            payload.put("transport","json");
            payload.put("v",2);
            payload.put("authType","login");
            // The GET helper takes payload before url, the reverse of the POST helper's parameter
            // order.
            processGetTokenAndUserInfoByGet(appId,taskCompletionSource,payload,url);
        }

    }

    /**
     * GET version of processGetTokenAndUserInfoByPost: Httptool.get receives the payload along
     * with url, and from idToken onward the success path is the same. It keeps the same order of
     * storing, broadcasting, notifying listeners and completing the task. Unlike the POST version,
     * neither failure callback prints a stack trace before failing the task.
     */
    private static void processGetTokenAndUserInfoByGet(final String appId, final TaskCompletionSource<AuthResult> taskCompletionSource, final Map<String, Object> payload, final String url) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                Httptool.get(url, payload, new TelteriaValueCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        try {
                            final String idToken = jsonObject.getString("idToken");
                            TelteriaUserInfoManager.getAccountInfo(idToken, appId, new TelteriaValueCallback<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    AuthResult authResult = new AuthResult() {
                                        @Override
                                        public TelteriaUser getTelteriaUser() {
                                            return ParseTool.parseJsonToTelteriaUserFromUsers(idToken, result);
                                        }
                                    };
                                    // Set before saveAllSessionInfo, which reads it, as in the
                                    // POST path.
                                    telteriaUser = authResult.getTelteriaUser();
                                    saveAllSessionInfo(idToken);
                                    TelteriaBroadCastSender.sendSignInSuccessBroadCast(TelteriaAuth.getAndroidContext(),idToken);
                                    TelteriaAuth.getInstance().processListenerWithTelteriaUser(telteriaUser,true);
                                    setHandlerPostRunnable(taskCompletionSource, authResult);
                                }

                                @Override
                                public void onFailed(int errorCode, String message) {
                                    setHandlerPostRunnable(taskCompletionSource, new TelteriaAuthException(errorCode, message));
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            setHandlerPostRunnable(taskCompletionSource, e);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String message) {
                        setHandlerPostRunnable(taskCompletionSource, new TelteriaAuthException(errorCode, message));
                    }
                });
            }
        };
        thread.start();
    }

    /**
     * Builds the user map from telteriaUser, which must be non-null here. resumeSession hands this
     * map to ParseTool.parseMapToTelteriaUser, so renaming a key changes what is restored on the
     * next launch. The keys are kept exactly as written.
     */
    static void saveAllSessionInfo(String idToken) {
            Map<String, Object> tokenMap = new HashMap<String, Object>();
            tokenMap.put("token", idToken);
            Map<String, Object> UserMap = new HashMap<String, Object>();
            UserMap.put("uid", telteriaUser.getUid());
            UserMap.put("phone", telteriaUser.getPhone());
            UserMap.put("email", telteriaUser.getEmail());
            UserMap.put("displayName", telteriaUser.getDisplayName());
            // photoUrl is stored as its string form, or null when the user has none; the check
            // avoids calling toString on null.
            UserMap.put("photoUrl", telteriaUser.getPhotoUrl() == null ? null : telteriaUser.getPhotoUrl().toString());
            UserMap.put("providerId", telteriaUser.getProviderId());
            UserMap.put("isEmailVerify", telteriaUser.isEmailVerified());
            UserMap.put("isPhoenVerify", telteriaUser.isPhoneVerified());
            // providerInfos is added only when there is at least one provider record, so with none
            // the key is absent rather than holding an empty array.
            if (telteriaUser.getProviderData() != null && telteriaUser.getProviderData().size() > 0) {
                JSONArray jsonArray = new JSONArray();
                // The catch is outside the loop: a JSONException ends the loop at the failing
                // entry, and the entries added so far are still saved.
                try {
                    for (UserInfo userInfo : telteriaUser.getProviderData()) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("uid", userInfo.getUid());
                        jsonObject.put("phone", userInfo.getPhone());
                        jsonObject.put("email", userInfo.getEmail());
                        jsonObject.put("displayName", userInfo.getDisplayName());
                        jsonObject.put("photoUrl", userInfo.getPhotoUrl() == null ? null : userInfo.getPhotoUrl().toString());
                        jsonObject.put("providerId", userInfo.getProviderId());
                        jsonArray.put(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Stored as a JSON string inside the map, so the saved document holds this list as
                // a nested string, not as an array.
                UserMap.put("providerInfos", jsonArray.toString());
            }
            // The token is handed over twice, as idToken and inside tokenMap, which becomes
            // authData.
            saveSession(idToken, tokenMap, UserMap);
    }


    /**
     * Asks the server to send a password reset email. The Task carries no value, only success or a
     * TelteriaAuthException.
     */
    public static Task<Void> sendPasswordResetEmail(String appId, @NonNull final String email) {
        final TaskCompletionSource<Void> taskCompletionSource = new TaskCompletionSource<>();
        sendPasswordResetEmail(appId, email, taskCompletionSource);
        return taskCompletionSource.getTask();
    }

    private static void sendPasswordResetEmail(String appId, String email, TaskCompletionSource<Void> taskCompletionSource) {
        String url = String.format("https://auth.telteria.com/v2/%s/auth/getOobConfirmationCode",
                appId);
        Map<String,Object> payload=new HashMap<>();
        payload.put("email",email);
        payload.put("requestType","RESET_PASSWORD");
        processPostRequestWithNullTask(url,payload,taskCompletionSource);

    }

    public static Task<Void> sendPasswordResetSms(String appId, @NonNull final String phone) {
        TaskCompletionSource<Void> taskCompletionSource = new TaskCompletionSource<>();
        sendPasswordResetSms(appId, phone, taskCompletionSource);
        return taskCompletionSource.getTask();
    }

    /**
     * Starts a phone password reset by requesting an SMS code of type PASSWORD_RESET for
     * phoneNumber; confirmPasswordReset later sends that code.
     */
    private static void sendPasswordResetSms(String appId, String phone, TaskCompletionSource<Void> taskCompletionSource) {
        String url = String.format("https://auth.telteria.com/v2/%s/auth/sendSmsCode",
                appId);
        Map<String,Object> payload=new HashMap<>();
        payload.put("phoneNumber", phone);
        payload.put("type", "PASSWORD_RESET");
        processPostRequestWithNullTask(url,payload,taskCompletionSource);
    }

    /**
     * Sends payload to url on a new thread and ignores the response body. Any success completes
     * the task with null, and any failure fails it with the HTTP code and message. No session
     * state, broadcast or listener is touched.
     */
    private static void processPostRequestWithNullTask(final String url, final Map<String,Object> payload, final TaskCompletionSource<Void> taskCompletionSource) {
        Thread thread=new Thread(){

            @Override
            public void run() {
                super.run();
                Httptool.postWithPayload(url, payload, new TelteriaValueCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        // The cast gives the argument the static type Void, which is not an
                        // Exception, so only the generic overload applies and the task succeeds
                        // with a null result.
                        setHandlerPostRunnable(taskCompletionSource,(Void) null);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        setHandlerPostRunnable(taskCompletionSource, new TelteriaAuthException(code, message));
                    }
                });
            }
        };
        thread.start();
    }

    /**
     * Clears the stored session first, then drops the in-memory user, optionally broadcasts, and
     * notifies listeners last. Listeners receive telteriaUser, which is null by then. The result
     * of clearSession is ignored.
     */
    public static void signOut(boolean sendBroadcast) {
        clearSession();
        telteriaUser=null;
        if(sendBroadcast) {
            TelteriaBroadCastSender.sendSignOutSuccessBroadCast(TelteriaAuth.getAndroidContext());
        }
        TelteriaAuth.getInstance().processListenerWithTelteriaUser(telteriaUser,true);
    }

    public static  Task<AuthResult> signInWithCustomToken(String appId,@NonNull final String token){
        TaskCompletionSource<AuthResult> authResultTaskCompletionSource=new TaskCompletionSource<>();
        signInWithCustomToken(appId,token,authResultTaskCompletionSource);
        return authResultTaskCompletionSource.getTask();

    }

    /**
     * Sends the custom token to verifyCustomToken; the idToken it returns then takes the shared
     * sign-in path like the other methods.
     */
    private static void signInWithCustomToken(String appId, String token, TaskCompletionSource<AuthResult> authResultTaskCompletionSource) {
        String url=String.format("https://auth.telteria.com/v2/%s/auth/verifyCustomToken",appId);
        Map<String,Object> payload=new HashMap<>();
        payload.put("token",token);
        processGetTokenAndUserInfoByPost(appId,authResultTaskCompletionSource,url,payload);
    }

    public static Task<ProviderQueryResult> fetchProvidersForEmail(String appId, String email){
        TaskCompletionSource<ProviderQueryResult> taskCompletionSource=new TaskCompletionSource<>();
        fetchProvidersForEmail(appId,email,taskCompletionSource);
        return taskCompletionSource.getTask();
    }

    /**
     * Uses its own thread instead of the shared helpers because the response is a provider list,
     * not a token, and nothing is stored or broadcast.
     */
    private static void fetchProvidersForEmail(String appId, String email, final TaskCompletionSource<ProviderQueryResult> taskCompletionSource) {
        final String url=String.format("https://auth.telteria.com/v2/%s/auth/getProvider",appId);
        final Map<String,Object> payload=new HashMap<>();
        payload.put("email",email);
        Thread thread=new Thread() {
            @Override
            public void run() {
                super.run();
                Httptool.postWithPayload(url, payload, new TelteriaValueCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        try {
                            JSONArray jsonArray = jsonObject.getJSONArray("allProviders");
                            // An empty allProviders array fails the task with the code
                            // provide_erro instead of giving an empty result. A missing array
                            // throws, and the catch below fails the task.
                            if (jsonArray.length() == 0) {
                                TelteriaAuthException e = new TelteriaAuthException("provide_erro", "The providerList is empty. There are no providers");
                                setHandlerPostRunnable(taskCompletionSource, e);
                            } else {
                                // Filled once here, so the anonymous ProviderQueryResult returns
                                // this same list on every getProviders call.
                                final List<String> providers=new ArrayList<String>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    providers.add(jsonArray.getString(i));
                                }
                                ProviderQueryResult result = new ProviderQueryResult(){
                                    @Override
                                    public List<String> getProviders() {
                                        return providers;
                                    }
                                };
                                setHandlerPostRunnable(taskCompletionSource,result);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            setHandlerPostRunnable(taskCompletionSource,e);
                        }
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        TelteriaAuthException exception = new TelteriaAuthException(code, message);
                        exception.printStackTrace();
                        setHandlerPostRunnable(taskCompletionSource,exception);
                    }
                });
            }
        };
        thread.start();
    }



    /**
     * Overwrites the single stored session for this app id and session persistence key: the old
     * credential is cleared first, then the new one is written. The app id comes from TelteriaAuth,
     * not from the appId of the request. The token is stored both at the top level and inside
     * authData.
     */
    static boolean saveSession(String idToken, Map<String,Object> authData, Map<String,Object> userData) {
        String telteria = TelteriaAuth.getAppId();
        String sessionKey = context.getSessionPersistenceKey();
        store.clearCredential(telteria, sessionKey);

        Map<String, Object> data = new HashMap<String, Object>();
        data.put("token", idToken);
        data.put("authData", authData);
        data.put("userData", userData);
        try {
            // The debug message is built only when debug logging is enabled.
            if(logger.logsDebug()) {
                logger.debug("Storing credentials for Telteria \"" + telteria + "\" and session \"" + sessionKey + "\".");
            }

            String encoded = JacksonMapperHolder.getMapper().writeValueAsString(data);
            return store.storeCredential(telteria, sessionKey, encoded);
        } catch (JsonProcessingException e) {
            // A serialisation failure is rethrown unchecked, so a false return can only come from
            // the store itself.
            throw new RuntimeException(e);
        }
    }



    /**
     * Removes the persisted session for the current app id and session key and returns what the
     * store reports. signOut ignores the result.
     */
    private static boolean clearSession() {

        String telteria = TelteriaAuth.getInstance().getAppId();
        String sessionKey = context.getSessionPersistenceKey();
        if(logger.logsDebug()) {
            logger.debug("Clearing credentials for Telteria \"" + telteria + "\" and session \"" + sessionKey + "\".");
        }

        return store.clearCredential(telteria, sessionKey);
    }

    /**
     * Reads the stored session and, when it holds userData, passes TelteriaAuth a user rebuilt
     * from that map together with the stored token. If nothing is stored or userData is missing,
     * nothing changes. An IOException from the store or from JSON parsing is logged as a warning
     * and swallowed. No network call is made.
     */
    public void resumeSession() {

        try {
            String res = store.loadCredential(TelteriaAuth.getAppId(), context.getSessionPersistenceKey());
            if(res != null) {
                // Jackson reads JSON objects into maps, so the nested authData and userData come
                // back as maps and can be fetched with Map.class.
                Map<String, Object> data = (Map<String, Object>)JacksonMapperHolder.getMapper().readValue(res, Map.class);
                String idToken = (String)Utilities.getOrNull(data, "token", String.class);
                Map<String, Object> authData = (Map<String, Object>)Utilities.getOrNull(data, "authData", Map.class);
                Map<String, Object> userData = (Map<String, Object>)Utilities.getOrNull(data, "userData", Map.class);
                if(userData != null) {
                    TelteriaAuth.setTelteriaUser(ParseTool.parseMapToTelteriaUser(idToken, userData));
                }
            }
        } catch (IOException e) {
            logger.warn("Failed resuming authentication session!", e);
        }
    }


    /**
     * Gets the token from the stored session; neither branch makes a network request, whatever
     * forceRefresh is. If nothing is stored, the result holds a null token, and an IOException is
     * logged and fails the task. An empty token still counts as a result.
     */
    static Task<GetTokenResult> getToken(boolean forceRefresh) {
        TaskCompletionSource<GetTokenResult> taskCompletionSource = new TaskCompletionSource<>();

        if (forceRefresh) {
            try {

                String res = store.loadCredential(TelteriaAuth.getInstance().getAppId(), context.getSessionPersistenceKey());
                if (res != null) {
                    Map<String, Object> data = JacksonMapperHolder.getMapper().readValue(res, Map.class);
                    String idToken = (String) Utilities.getOrNull(data, "token", String.class);
                    if (TextUtils.isEmpty(idToken)) {
                        GetTokenResult result = new GetTokenResult(idToken);
                        setHandlerPostRunnable(taskCompletionSource, result);
                    } else {
                        GetTokenResult result = new GetTokenResult(idToken);
                        setHandlerPostRunnable(taskCompletionSource, result);

                    }
                } else {
                    setHandlerPostRunnable(taskCompletionSource, new GetTokenResult(null));
                }
            } catch (IOException e) {
                logger.warn("Failed resuming authentication session!", e);
                setHandlerPostRunnable(taskCompletionSource, e);
            }
        } else {

            try {
                String res = store.loadCredential(TelteriaAuth.getInstance().getAppId(), context.getSessionPersistenceKey());
                if (res != null) {
                    Map<String, Object> data =
                            (Map<String, Object>) JacksonMapperHolder.getMapper().readValue(res, Map.class);
                    String idToken = (String) Utilities.getOrNull(data, "token", String.class);

                    if (TextUtils.isEmpty(idToken)) {
                        GetTokenResult result = new GetTokenResult(idToken);
                        taskCompletionSource.setResult(result);
                        setHandlerPostRunnable(taskCompletionSource, result);
                    } else {
                        GetTokenResult result = new GetTokenResult(idToken);
                        taskCompletionSource.setResult(result);
                        setHandlerPostRunnable(taskCompletionSource, result);

                    }
                } else {
                    setHandlerPostRunnable(taskCompletionSource, new GetTokenResult(null));
                }
            } catch (IOException e) {
                logger.warn("Failed resuming authentication session!", e);
                setHandlerPostRunnable(taskCompletionSource, e);
            }
        }
        return taskCompletionSource.getTask();
    }

    /**
     * Phone sign-up sends phoneNumber and password to the same sign-up endpoint as email sign-up.
     * It then takes the shared sign-in path.
     */
    public Task<AuthResult> createUserWithPhoneAndPassword(@NonNull String appId, @NonNull String phone, @NonNull String password) {
        TaskCompletionSource<AuthResult> taskCompletionSource=new TaskCompletionSource<>();
        createUserWithPhoneAndPassword(appId,phone,password,taskCompletionSource);
        return taskCompletionSource.getTask();
    }

    private void createUserWithPhoneAndPassword(String appId, String phone, String password, TaskCompletionSource<AuthResult> taskCompletionSource) {
            String url = String.format("https://auth.telteria.com/v2/%s/auth/signupNewUser", appId);
            Map<String, Object> payload = new HashMap<>();
            payload.put("phoneNumber", phone);
            payload.put("password", password);
         processGetTokenAndUserInfoByPost(appId, taskCompletionSource, url, payload);
    }

    public Task<AuthResult> signInWithPhoneAndPassword(String appId, @NonNull String phone, @NonNull String password) {
        TaskCompletionSource<AuthResult> taskCompletionSource=new TaskCompletionSource<>();
        signInWithPhoneAndPassword(appId,phone,password,taskCompletionSource);
        return taskCompletionSource.getTask();
    }

    /**
     * Phone sign-in sends phoneNumber and password to verifyPassword and then takes the shared
     * sign-in path, like the email variant.
     */
    private void signInWithPhoneAndPassword(String appId, String phone, String password, TaskCompletionSource<AuthResult> taskCompletionSource) {
        String url = String.format("https://auth.telteria.com/v2/%s/auth/verifyPassword",
                appId);

        Map<String, Object> payload = new HashMap<>();
        payload.put("phoneNumber", phone);
        payload.put("password", password);
        processGetTokenAndUserInfoByPost(appId, taskCompletionSource, url, payload);
    }

    /**
     * Finishes a phone password reset with the SMS code from sendPasswordResetSms and the new
     * password. The task carries no value.
     */
    public Task<Void> confirmPasswordReset(String appId, @NonNull String smsCode, @NonNull String password, String phone) {
            TaskCompletionSource<Void> taskCompletionSource=new TaskCompletionSource<>();
            confirmPasswordReset(appId,smsCode,password,phone,taskCompletionSource);
            return taskCompletionSource.getTask();
    }

    private void confirmPasswordReset(String appId, String smsCode, String password, String phone, TaskCompletionSource<Void> taskCompletionSource) {
        String url=String.format("https://auth.telteria.com/v2/%s/auth/resetPhonePassword",
                appId);
        Map<String,Object> payload=new HashMap<>();
        payload.put("smsCode",smsCode);
        // phoneNumber is sent only when phone is neither null nor empty; otherwise the payload has
        // just smsCode and password.
        if(!TextUtils.isEmpty(phone)){
            payload.put("phoneNumber",phone);
        }
        payload.put("password",password);
        processPostRequestWithNullTask(url,payload,taskCompletionSource);
    }

    /**
     * Restores the persisted session on start-up by calling resumeSession, so TelteriaAuth gets
     * the stored user without a sign-in request.
     */
    protected void initTelteriaUser() {
        //load the previous sign in info, if the user open the app after they auto sign in.
        resumeSession();
    }
}
