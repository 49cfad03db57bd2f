/*
 * Tracks, for each logged-in user, whether listening or reading data still needs its first full
 * pull, and sends that pull request. The flags are booleans in preferences, keyed by type and the
 * uid of the user from UserInfoDB. doPullData is reached through the lazily created singleton. It
 * sends a GET that skips the request cache and carries the user's cookie, and the caller's
 * listener gets the response.
 */
package com.velvora.utils;

import android.content.Context;
import android.text.TextUtils;

import com.velvora.baselib.api.StringApiBizListener;
import com.velvora.baselib.api.StringApiManagerListener;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.request.EasyStringRequest;
import com.velvora.baselib.request.RequestManager;
import com.velvora.baselib.util.PreferencesUtil;
import com.velvora.core.http.ServerInterfaceDefinition;
import com.velvora.login.db.UserInfoDB;
import com.velvora.login.model.UserDetail;

import java.util.concurrent.TimeUnit;

/**
 * Function: 首次拉取全部听读数据工具类
 */
public class PullDataFirstUtil {

    /**
     * Created on first call under the synchronized getInstance and kept for the life of the
     * process.
     */
    private static PullDataFirstUtil single = null;
    private static final String FIRST_KEY_LISTEN = "first_key_listen";
    private static final String FIRST_KEY_READ = "first_key_read";

    private PullDataFirstUtil() {
    }

    public static synchronized PullDataFirstUtil getInstance() {
        if (single == null) {
            single = new PullDataFirstUtil();
        }
        return single;
    }

    /*
     * 首次登录为true
     */
    public static boolean isFirst_byType(PullType type, Context context) {
        UserInfoDB userInfoDB = new UserInfoDB(context);
        UserDetail userDetail = userInfoDB.queryLoginUser();

        boolean isFirst = true;
        // Without a logged-in uid no flag is read, and the method reports true.
        if (!TextUtils.isEmpty(userDetail.uid)) {
            switch (type) {
                case TYPE_LISTEN:
                    // For uid "42" the key is "first_key_listen_42", and a key that was never
                    // written reads as true.
                    isFirst = PreferencesUtil.getBoolean(context, FIRST_KEY_LISTEN + "_" + userDetail.uid, true);
                    break;
                case TYPE_READ:
                    isFirst = PreferencesUtil.getBoolean(context, FIRST_KEY_READ + "_" + userDetail.uid, true);
                    break;
            }
        }
        return isFirst;
    }

    /*
     * 设置当前用户是否为首次拉取
     */
    public static void setFirst_byType(Context context, PullType type, boolean hasFirst) {
        UserInfoDB userInfoDB = new UserInfoDB(context);
        UserDetail userDetail = userInfoDB.queryLoginUser();

        // Without a uid nothing is stored, so the flag keeps reading as true.
        if (!TextUtils.isEmpty(userDetail.uid)) {
            switch (type) {
                case TYPE_LISTEN:
                    PreferencesUtil.putBoolean(context, FIRST_KEY_LISTEN + "_" + userDetail.uid, hasFirst);
                    break;
                case TYPE_READ:
                    PreferencesUtil.putBoolean(context, FIRST_KEY_READ + "_" + userDetail.uid, hasFirst);
                    break;
            }
        }
    }

    /*
     * 拉取听读数据
     */
    public void doPullData(Context context, PullType type, StringApiBizListener stringApiBizListener) {
        // Reading requests DATA_BASE_URL + "/Reading" and every other type requests "/Listening";
        // params passes the same suffix to the listener.
        String pullUrl = ServerInterfaceDefinition.DATA_BASE_URL + (type == PullType.TYPE_READ ? "/Reading" : "/Listening");
        String params = type == PullType.TYPE_READ ? "/Reading" : "/Listening";
        StringApiManagerListener listener = new StringApiManagerListener(stringApiBizListener, context, params, false);
        // 0 = GET
        EasyStringRequest easyStringRequest = new EasyStringRequest(context, 0, pullUrl, null, listener);
        easyStringRequest.addHeader("Cookie", UserInfo.getInstance(context).requestCookieKey());
        // Forcing an update and setting a zero-second expiry make each call go to the server
        // instead of a cached reply.
        easyStringRequest.setForceUpdate(true);
        easyStringRequest.setCacheExpireTime(TimeUnit.SECONDS, 0);
        RequestManager.addRequest(easyStringRequest);
    }

    public enum PullType {
        /**
         * Each type carries a numeric code, 1 for listening and 2 for reading, read through
         * getType.
         */
        TYPE_LISTEN(1), TYPE_READ(2);

        private int type;

        PullType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
