package com.telteria.wilddogauth.core.wilddoguserinfo;

import android.net.Uri;

import com.telteria.wilddogauth.model.TelteriaUser;
import com.telteria.wilddogauth.model.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Builds a TelteriaUser from the getAccountInfo reply or from the session map the client stored.
 */
public class ParseTool {

    /**
     * From {"users":[{uid, providerId, email, phone, displayName, photoUrl, emailVerified,
     * phoneVerified, providerInfos:[{uid, providerId, email, phone, displayName, photoUrl}]}]}.
     */
    public static TelteriaUser parseJsonToTelteriaUserFromUsers(String idToken, String json) {
        try {
            JSONObject user = new JSONObject(json).getJSONArray("users").getJSONObject(0);
            List<UserInfo> providers = new ArrayList<UserInfo>();
            JSONArray infos = user.optJSONArray("providerInfos");
            for (int i = 0; infos != null && i < infos.length(); i++) {
                providers.add(provider(infos.getJSONObject(i)));
            }
            return new TelteriaUser(idToken, user.getString("uid"), string(user, "providerId"), string(user, "email"),
                    string(user, "phone"), string(user, "displayName"), uri(string(user, "photoUrl")),
                    user.optBoolean("emailVerified"), user.optBoolean("phoneVerified"), providers);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Unreadable account info: " + json, e);
        }
    }

    /**
     * From the stored session's user map: uid, email, phone, displayName, photoUrl, providerId,
     * isEmailVerify, "isPhoenVerify" (the key as the client writes it) and providerInfos (a JSON
     * array string).
     */
    public static TelteriaUser parseMapToTelteriaUser(String idToken, Map<String, Object> userData) {
        List<UserInfo> providers = new ArrayList<UserInfo>();
        Object infos = userData.get("providerInfos");
        if (infos instanceof String) {
            try {
                JSONArray array = new JSONArray((String) infos);
                for (int i = 0; i < array.length(); i++) {
                    providers.add(provider(array.getJSONObject(i)));
                }
            } catch (JSONException e) {
                // stored by another version: the user without the provider list
            }
        }
        return new TelteriaUser(idToken, (String) userData.get("uid"), (String) userData.get("providerId"),
                (String) userData.get("email"), (String) userData.get("phone"), (String) userData.get("displayName"),
                uri((String) userData.get("photoUrl")), Boolean.TRUE.equals(userData.get("isEmailVerify")),
                Boolean.TRUE.equals(userData.get("isPhoenVerify")), providers);
    }

    private static UserInfo provider(JSONObject info) {
        return new TelteriaUser(null, string(info, "uid"), string(info, "providerId"), string(info, "email"),
                string(info, "phone"), string(info, "displayName"), uri(string(info, "photoUrl")), false, false,
                Collections.<UserInfo>emptyList());
    }

    private static String string(JSONObject object, String key) {
        return object.isNull(key) ? null : object.optString(key);
    }

    private static Uri uri(String value) {
        return value == null ? null : Uri.parse(value);
    }
}
