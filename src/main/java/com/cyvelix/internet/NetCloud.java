package com.cyvelix.internet;

import android.content.Context;
import android.text.TextUtils;

import com.cyvelix.api.CallBack;
import com.cyvelix.api.FieldCallBack;
import com.cyvelix.db.IMSQLManager;
import com.cyvelix.model.UserField;
import com.cyvelix.model.service.EntityBuilder;
import com.cyvelix.utils.SDKPreference;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The help desk's account calls: logging the saved user in (ticket user, then chat user), the push
 * token, the custom ticket fields and the count of unread chat messages. A reply whose error is
 * not 0 is a failure, with its message.
 */
public class NetCloud {

    public static void initUserInfo(final Context context, final CallBack callBack, String email, String phone, String appId, String helpAddress) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(helpAddress)) {
            loginFailed(context, callBack, "appId和帮助中心地址不能为空");
            return;
        }
        if (TextUtils.isEmpty(email) && TextUtils.isEmpty(phone)) {
            loginFailed(context, callBack, "邮箱和手机号不能同时为空");
            return;
        }
        final HttpRequestManager manager = HttpRequestManager.getInstance(context);
        manager.sendInitUserInfoRequest(context, new Reply() {
            @Override
            void onReply(JSONObject ticketUser) {
                manager.sendInitIMUserRequest(context, null, new Reply() {
                    @Override
                    void onReply(JSONObject chatUser) {
                        SDKPreference.saveChat(context, EntityBuilder.safeGet(chatUser, "chat_url"), "token=" + EntityBuilder.safeGet(chatUser, "token"));
                        SDKPreference.saveLoginResult(context, true, "");
                        callBack.onSuccess(chatUser.toString());
                    }

                    @Override
                    void onError(String message) {
                        loginFailed(context, callBack, message);
                    }
                });
            }

            @Override
            void onError(String message) {
                loginFailed(context, callBack, message);
            }
        });
    }

    public static void savePushToken(Context context, CallBack callBack) {
        HttpRequestManager.getInstance(context).sendSavePushTokenRequest(context, forward(callBack));
    }

    public static void deletePushToken(Context context, CallBack callBack) {
        HttpRequestManager.getInstance(context).sendDeletePushTokenRequest(context, forward(callBack));
    }

    public static void getCustomField(Context context, final FieldCallBack callBack) {
        HttpRequestManager.getInstance(context).sendGetCustomFieldRequest(context, new Reply() {
            @Override
            void onReply(JSONObject reply) {
                List<UserField> list = new ArrayList<>();
                JSONArray fields = EntityBuilder.safeArray(reply, "fields");
                for (int i = 0; i < fields.length(); i++) {
                    UserField field = new UserField();
                    field.setName(EntityBuilder.safeGet(fields.optJSONObject(i), "name"));
                    field.setValue(EntityBuilder.safeGet(fields.optJSONObject(i), "value"));
                    list.add(field);
                }
                callBack.onSuccess(list);
            }

            @Override
            void onError(String message) {
                callBack.onFailure(message);
            }
        });
    }

    public static void getIMUnReadMessageCount(Context context, CallBack callBack) {
        HttpRequestManager.getInstance(context).sendGetIMUnReadMessageCount(context, IMSQLManager.getLastMessageId(context), 1, new Reply() {
            @Override
            void onReply(JSONObject reply) {
                if (callBack != null) {
                    callBack.onSuccess(String.valueOf(EntityBuilder.safeInt(reply, "count")));
                }
            }

            @Override
            void onError(String message) {
                if (callBack != null) {
                    callBack.onFailure(message);
                }
            }
        });
    }

    private static void loginFailed(Context context, CallBack callBack, String message) {
        SDKPreference.saveLoginResult(context, false, message);
        if (callBack != null) {
            callBack.onFailure(message);
        }
    }

    private static Reply forward(final CallBack callBack) {
        return new Reply() {
            @Override
            void onReply(JSONObject reply) {
                if (callBack != null) {
                    callBack.onSuccess(reply.toString());
                }
            }

            @Override
            void onError(String message) {
                if (callBack != null) {
                    callBack.onFailure(message);
                }
            }
        };
    }

    /** A reply read as JSON: error 0 (or none) is a success. */
    private abstract static class Reply implements HttpRequestCallBack {

        abstract void onReply(JSONObject reply);

        abstract void onError(String message);

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(String result) {
            try {
                JSONObject reply = new JSONObject(result);
                if (reply.optInt("error", 0) != 0) {
                    onError(EntityBuilder.safeGet(reply, "message"));
                } else {
                    onReply(reply);
                }
            } catch (Exception e) {
                onError("请求失败");
            }
        }

        @Override
        public void onFailure(String result) {
            onError(TextUtils.isEmpty(result) ? "请求失败" : result);
        }
    }
}
