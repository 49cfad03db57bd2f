package com.velvora.kefulib;

import android.content.Context;
import android.text.TextUtils;

import com.cyvelix.api.CallBack;
import com.cyvelix.config.CYVELIXActivityUIManager;
import com.cyvelix.config.KF5ActivityUiConfig;
import com.cyvelix.db.IMSQLManager;
import com.cyvelix.init.CYVELIXConfig;
import com.cyvelix.init.UserInfo;
import com.cyvelix.utils.SDKPreference;
import com.velvora.R;
import com.igexin.sdk.PushManager;

import de.greenrobot.event.EventBus;

/**
 * The app's side of the help desk: logs the app's user in to it, with the push token, and posts
 * the unread chat messages as a sticky KeFuMessageEvent (a course tab made later gets it too); gives
 * its screens the app's colour; on logout drops the push token and the stored chat and ends the
 * help-desk login.
 */
public class KeFuUtils {
    /** The help desk of this app. */
    public static String helpAddress = "https://cet4ezj.kefu.example";
    public static final String APP_ID = "00157b3f2e8a6c1d";

    /** Logs the app's user in to the help desk; nothing happens while nobody is logged in. */
    public static void init(Context context) {
        init(context, null);
    }

    /** As init(context), telling callBack how the login went. */
    public static void init(final Context context, final CallBack callBack) {
        com.velvora.baselib.model.UserInfo user = com.velvora.baselib.model.UserInfo.getInstance(context);
        if (!user.isLogin()) {
            return;
        }
        UserInfo info = new UserInfo();
        info.setAppId(APP_ID);
        info.setHelpAddress(helpAddress);
        info.setEmail(user.email);
        info.setPhone(TextUtils.isEmpty(user.mobile) ? user.contact_mobile : user.mobile);
        info.setName(TextUtils.isEmpty(user.nickName) ? String.valueOf(user.userId) : user.nickName);
        info.setDeviceToken(PushManager.getInstance().getClientid(context));
        final Context app = context.getApplicationContext();
        CYVELIXConfig.INSTANCE.init(app, info, new CallBack() {
            @Override
            public void onSuccess(String result) {
                CYVELIXConfig.INSTANCE.savePushToken(app, null);
                CYVELIXConfig.INSTANCE.getIMUnReadMessageCount(app, new CallBack() {
                    @Override
                    public void onSuccess(String count) {
                        EventBus.getDefault().postSticky(new KeFuMessageEvent(count));
                    }

                    @Override
                    public void onFailure(String error) {
                    }
                });
                if (callBack != null) {
                    callBack.onSuccess(result);
                }
            }

            @Override
            public void onFailure(String error) {
                if (callBack != null) {
                    callBack.onFailure(error);
                }
            }
        });
    }

    /** The help-desk screens take the app's colour in their title bar. */
    public static void setActivityUi(Context context) {
        KF5ActivityUiConfig config = new KF5ActivityUiConfig();
        config.setTopBarBackground(context.getResources().getColor(R.color.main_theme_color));
        CYVELIXActivityUIManager.setKf5ActivityUiConfig(config);
    }

    /** Drops the push token the help-desk login saved; without that login there is none. */
    public static void deletePushToken(Context context) {
        if (SDKPreference.isLoginSuccess(context)) {
            CYVELIXConfig.INSTANCE.deletePushToken(context, null);
        }
    }

    /** Drops the chat stored on the device, closes its database and ends the help-desk login. */
    public static void closeDB(Context context) {
        IMSQLManager.reset(context);
        IMSQLManager.close();
        SDKPreference.clear(context);
        EventBus.getDefault().removeStickyEvent(KeFuMessageEvent.class);
    }
}
