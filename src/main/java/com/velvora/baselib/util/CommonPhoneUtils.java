/*
 * Gathers device and app identifiers and packs them into the JSON header string used for requests.
 * requestParameters() drives the work: it reads the app name from SharedPrefHelper, the session
 * from UserInfo and the push client id. It then calls getVersion(), getBrand(), getIMEI(),
 * getRelease() and getChannelName() to fill an HttpHeaderBean, serializes it with fastjson and
 * caches the string in preferences under "parameters". The device id falls back from the telephony
 * id, to the Wi-Fi MAC (only below Android M), to ANDROID_ID, and finally to brand-model text.
 * getUmengDeviceInfo() builds a separate JSON object with the MAC and the same id chain, without
 * the brand step.
 */
package com.velvora.baselib.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.velvora.baselib.baseconstant.BaseConstants;
import com.velvora.baselib.model.HttpHeaderBean;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.spfs.SharedPrefHelper;
import com.igexin.sdk.PushManager;

import java.util.Locale;

/**
 * 获取设备及应用信息，用于生成请求头所需要的参数
 */
public class CommonPhoneUtils {

    /**
     * The private constructor means the class holds only static helpers and is never instantiated.
     */
    private CommonPhoneUtils() {
    }

    /**
     * 获取IMEI
     */
    public static String getIMEI(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String imei = null;
        // getDeviceId() needs phone-state permission; the SecurityException is swallowed, so a
        // missing permission just moves on to the fallbacks.
        try {
            imei = tm.getDeviceId();
        } catch (SecurityException e) {
        }
        WifiManager wifi = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        String mac = wifi.getConnectionInfo().getMacAddress();
        // The MAC is used only below Android M, because from M on the platform reports a fixed
        // placeholder address.
        if (TextUtils.isEmpty(imei) && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            imei = mac;
        }
        if (TextUtils.isEmpty(imei)) {
            imei = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        if (TextUtils.isEmpty(imei)) {
            // The last resort is brand-model text, which is not unique, so phones of the same
            // model can share this id.
            imei = getBrand(context);
        }
        return imei;
    }

    /**
     * 获取app版本号
     */
    public static String getVersion(Context context) throws Exception {
        PackageManager pm = context.getPackageManager();
        // Throws NameNotFoundException if the lookup fails, which is why the method declares the
        // checked Exception.
        PackageInfo packInfo = pm.getPackageInfo(context.getPackageName(), 0);
        return packInfo.versionName;
    }

    /**
     * 获取品牌
     */
    public static String getBrand(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // 获取手机品牌母厂
        String mtype = Build.MODEL;
        String mtyb = Build.BRAND;
        // Example: BRAND "acme" and MODEL "X1" give "acme-X1"; any CJK characters in the model are
        // escaped by chinaToUnicode().
        return mtyb + "-" + chinaToUnicode(mtype);
    }

    /**
     * 中文转Unicode编码
     */
    public static String chinaToUnicode(String str) {
        String result = "";
        // A null str throws inside the try, and the method returns an empty string.
        try {
            for (int i = 0; i < str.length(); i++) {
                int chr1 = str.charAt(i);
                if (chr1 >= 19968 && Character.UnicodeBlock.of(chr1) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS) {// 汉字
                    result += "\\u" + Integer.toHexString(chr1);
                } else {
                    result += str.charAt(i);
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 获取当前手机系统版本号
     */
    public static String getRelease(Context context) {
        // 系统版本号
        String release = Build.VERSION.RELEASE;
        return release;
    }

    /**
     * 获取语言及国别
     */
    public static String getLanguage() {
        // 语言
        String language = (Locale.getDefault()).getLanguage();
        // 国别
        String country = (Locale.getDefault()).getCountry();
        // Example: English in the United States gives "en-us"; only the country needs
        // lower-casing, since getLanguage() already returns lower case.
        return language + "-" + country.toLowerCase();
    }

    /**
     * 生成请求头参数的JSON串并保存
     */
    public static String requestParameters(Context mContext) {
        String cid = PushManager.getInstance().getClientid(mContext);
        HttpHeaderBean headerBean = new HttpHeaderBean();
        UserInfo userInfo = UserInfo.getInstance(mContext);
        // An exception from any setter, such as getVersion() failing, skips the remaining fields,
        // and the JSON is still written with whatever was set up to that point.
        try {
            headerBean.setApp_name(SharedPrefHelper.getInstance().getAppName());
            headerBean.setApp_version(CommonPhoneUtils.getVersion(mContext));
            headerBean.setCid(cid);
            headerBean.setDevice(CommonPhoneUtils.getBrand(mContext));
            headerBean.setDevice_id(CommonPhoneUtils.getIMEI(mContext));
            headerBean.setNationality(mContext.getResources().getConfiguration().locale.getCountry());
            headerBean.setSystem("Android");
            headerBean.setSystem_version(CommonPhoneUtils.getRelease(mContext));
            headerBean.setDevice_token("");
            headerBean.setLogin_key(userInfo.login_key);
            // Concatenating with "" turns userId and the version code into strings for the header.
            headerBean.setUid("" + userInfo.userId);
            headerBean.setVersion_code("" + SystemTool.getAppVersionCode(mContext));
            headerBean.setPackage_name(mContext.getPackageName());
            //获取渠道号
            headerBean.setChannel_name(getChannelName(mContext));
            // The signing field is filled only when BaseConstants.isToelf() returns true;
            // otherwise it keeps the bean's default.
            if (BaseConstants.isToelf()) {
                headerBean.android_md5_sign = "7A:B8:A1:02:3E:BC:E0:74:78:C1:E2:78:66:3F:C6:37";
            }
        } catch (Exception e) {
        }
        // Serialization runs outside the try, so a string is produced and cached even after a
        // failure above; each call overwrites the cached copy.
        String parameters = JSONObject.toJSON(headerBean).toString();
        PreferencesUtil.putString(mContext, "parameters", parameters);
        return parameters;
    }
    /**
     * 获取渠道号
     */
    public static String getChannelName(Context mContext) {
        String msg = "";
        try {
            ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            // If metaData is null or the lookup throws, the exception is swallowed and "" is
            // returned; if metaData exists but lacks the key, getString returns null.
            msg = appInfo.metaData.getString("UMENG_CHANNEL");

        } catch (Exception e) {
        }
        return msg;
    }

    /**
     * 上传友盟所需设备信息
     */
    public static JSONObject getUmengDeviceInfo(Context context) {
        JSONObject device_info = null;
        try {
            device_info = new JSONObject();
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String device_id = tm.getDeviceId();

            WifiManager wifi = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);

            String mac = wifi.getConnectionInfo().getMacAddress();
            device_info.put("mac", mac);

            // Same fallback order as getIMEI() but without the brand step, so device_id may still
            // end up empty.
            if (TextUtils.isEmpty(device_id) && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                device_id = mac;
            }

            if (TextUtils.isEmpty(device_id)) {
                device_id = Settings.Secure.getString(
                        context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }

            device_info.put("device_id", device_id);
        } catch (Exception e) {
            // Any exception, including a SecurityException from getDeviceId(), discards the partly
            // filled object, so callers must handle a null result.
            device_info = null;
        }
        return device_info;
    }

}
