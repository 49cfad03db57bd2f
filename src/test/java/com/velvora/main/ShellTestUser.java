package com.velvora.main;

import android.content.Context;

import com.velvora.baselib.model.UserInfo;
import com.velvora.login.dao.UserInfoDao;
import com.velvora.login.model.UserDetail;

import java.util.HashMap;
import java.util.Map;

/** Signs a user in the way the login screen stores one: the user prefs and the user table. */
public final class ShellTestUser {

    private ShellTestUser() {
    }

    public static void signIn(Context context, int uid) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("nick_name", "user" + uid);
        UserInfo.getInstance(context).saveUserInfo(map, "key" + uid, "0");
        UserDetail detail = new UserDetail();
        detail.uid = String.valueOf(uid);
        detail.nick_name = "user" + uid;
        detail.login_key = "key" + uid;
        detail.islogin = 1;
        new UserInfoDao(context).insertUser(detail);
    }
}
