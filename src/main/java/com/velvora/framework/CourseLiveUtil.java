/*
 * Static helpers that connect the React Native course screens to native Android code: analytics
 * calls, launching lesson and exercise screens, device navigation-bar checks, the phone-binding
 * check, course sharing and payment. Most state is static and shared. setContext must supply an
 * Activity and root view before doShare or isBundlePhone can do anything. The phone-binding flow
 * keeps one pending RN callback and races a server request against a 30-tick timer on a shared
 * Handler. The share flow builds one static ShareParams and a fresh popup per doShare, then routes
 * every platform result through one listener and one Handler.Callback that shows a toast.
 */
package com.velvora.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.valvavia.cyvelix.ZaldaRixActivity;
import com.velvora.baselib.api.StringApiBizListener;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.request.RequestError;
import com.velvora.baselib.util.CommonPhoneUtils;
import com.velvora.baselib.util.HtmlRegexpUtil;
import com.velvora.baselib.util.LogUtils;
import com.velvora.baselib.util.NetworkUtil;
import com.velvora.baselib.util.OnDialogBtnClickImpl;
import com.velvora.baselib.util.PreferencesUtil;
import com.velvora.baselib.util.Tips;
import com.velvora.easyofflinelib.service.EzjBehaviorAgent;
import com.velvora.easyofflinelib.service.EzjBehaviorType;
import com.velvora.framework.allrequest.CourseRequest;
import com.velvora.framework.allrequest.DataCollectRequest;
import com.velvora.framework.allrequest.EzjMonitorType;
import com.velvora.framework.event.AdPressEvent;
import com.velvora.framework.event.CourseBellEvent;
import com.velvora.framework.event.CourseRedEvent;
import com.velvora.framework.event.TabbarVisibleEvent;
import com.velvora.framework.interfaceInfo.ServerInterfaceDefinition;
import com.velvora.framework.model.ChangePopupBgEvent;
import com.velvora.framework.model.ShareModel;
import com.velvora.framework.model.UserUserData;
import com.velvora.framework.model.UserUserResponse;
import com.velvora.framework.util.SensorsCode;
import com.velvora.framework.view.BundlePhoneDialog;
import com.velvora.framework.view.CommunitySharePopupWindow;
import com.velvora.kefulib.KeFuUtils;
import com.velvora.login.LoginActivity;
import com.velvora.login.widget.AppWarnDialog;
import com.velvora.paythem.alipay.AlipayTool;
import com.velvora.paythem.wechatpay.WechatpayTool;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.cyvelix.utils.SDKPreference;
import com.mob.tools.utils.UIHandler;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CourseLiveUtil {
    public static final String ACTION_JUMP_TO_POST = "com.velvora.jump.to.post";
    public static final String COURSE_EVENT_CODE = "event_code";
    /**
     * HTML wrappers for loading a fragment into a WebView: a page is built as one of the two
     * heads, then the body content, then loadDataFoot. This head differs from loadDataHead only by
     * the viewport meta tag, which fixes the scale at 1 and turns off user zoom.
     */
    public final static String loadDataHead_viewport = "<!DOCTYPE html><html lang='en'><head><meta charset='utf-8'><meta http-equiv='X-UA-Compatible' content='IE=edge'><meta name='format-detection' content='telephone=no'><meta id='MobileViewport' name='viewport' content='width=device-width, target-densitydpi=device-dpi, initial-scale=1, user-scalable=no'><meta name='format-detection' content='email=no'/><title></title><style>*{margin:0;padding:0}</style></head><body style='overflow:hidden'>";
    public final static String loadDataHead = "<!DOCTYPE html><html lang='en'><head><meta charset='utf-8'><meta http-equiv='X-UA-Compatible' content='IE=edge'><meta name='format-detection' content='telephone=no'><meta name='format-detection' content='email=no'/><title></title><style>*{margin:0;padding:0}</style></head><body style='overflow:hidden'>";
    /**
     * Closes the body and html elements that both heads open.
     */
    public final static String loadDataFoot = "</body></html>";

    //课程直播间事件类型
    public static final String COURSE_EVENT_CODE_BEGIN = "course_live_begin";//上课
    public static final String COURSE_EVENT_CODE_PREV = "course_live_prev"; //上一页
    public static final String COURSE_EVENT_CODE_NEXT = "course_live_next"; //下一页
    public static final String COURSE_EVENT_CODE_FINISH = "course_live_finish"; //退出教室
    public static final String COURSE_EVENT_CODE_AUDIO = "course_live_audio"; //打开麦克
    public static final String COURSE_EVENT_CODE_AUDIO_STOP = "course_live_audioStop"; //关闭麦克
    public static final String COURSE_EVENT_CODE_AUDIO_RESET = "course_live_closeAudio"; //关闭麦克
    public static final String COURSE_EVENT_CODE_BOLD = "course_live_bold"; //粗体
    public static final String COURSE_EVENT_CODE_UNDERLINE= "course_live_underline"; //下划线
    public static final String COURSE_EVENT_CODE_ADS = "course_ads"; //广告
    //ReactNative调用原生事件类型
    public static final String ADPRESS = "adPress"; //点击广告

    //错误原因
    public static final int REASON_DOWNLOAD_ERROR = 1101;
    /**
     * Failure reason codes that callers pass as the int reason, as downloadError accepts; this
     * class itself only logs the value.
     */
    public static final int REASON_UNZIP_ERROR = 1102;
    public static final int REASON_IM_ERROR = 1103;

    /**
     * Tab type strings; TAB_TYPE_LIVE also selects the live-lesson branch in onPlayIntent.
     */
    public static final String TAB_TYPE_LIVE = "live";
    public static final String TAB_TYPE_SPRINT = "sprint";
    /**
     * 绑定手机结果返回给RN的回调
     */
    private static Callback rnCallback;
    /**
     * Shared by the phone-binding timeout only; the no-argument constructor binds it to the Looper
     * of the thread that first loads this class.
     */
    private static Handler handler = new Handler();
    /**
     * Set once the 30-tick timer expires, so a late server reply in isBundlePhone is ignored
     * instead of answering the callback again.
     */
    private static boolean isTimeOut = false;
    /**
     * Ticks counted by the timer; isBundlePhone resets it to 0 before every new check.
     */
    private static int indexTime = 0;
    // 每秒计时一次，30秒后视为超时并回调失败
    private static Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Each run adds one tick and reposts itself after 1000 ms; the first post is also
            // delayed 1000 ms, so tick 30 lands about 30 seconds after the request starts.
            indexTime ++;
            if (indexTime >= 30){
                isTimeOut = true;
                handler.removeCallbacks(runnable);
                goCallback(false);
            } else {
                handler.postDelayed(this,1000);
            }
        }
    };

    /**
     * Logs the event code, then forwards it to the in-app behavior agent.
     */
    public  static void onEvent(Context context,String event_code){
        LogUtils.d("友盟事件：" + event_code);
        EzjBehaviorAgent.onEvent(context,event_code);
    }

    /**
     * Only "start" and "end" reach the page statistics; any other type is printed and dropped.
     */
    public static void onPageEvent(String type,String page_code){ // 友盟页面统计
        System.out.println("友盟页面：type:"+type+",page_code:"+page_code);
        if ("start".equals(type)){
            MobclickAgent.onPageStart(page_code);
        }else if ("end".equals(type)){
            MobclickAgent.onPageEnd(page_code);
        }
    }

    /**
     * Initializes the analytics SDK singleton with a separate project and debug mode for debug and
     * release builds; this must run before the other sensor methods call sharedInstance(context).
     */
    public static void initSensor(Context context,boolean isDebug){
        if (isDebug){
            SensorsDataAPI.sharedInstance(context, "http://203.0.113.10:8006/sa?project=default",
                    "http://203.0.113.10:8006/config/?project=default", SensorsCode.SA_DEBUG_MODE1);
        }else {
            SensorsDataAPI.sharedInstance(context, "http://203.0.113.10:8006/sa?project=cetezj",
                    "http://203.0.113.10:8006/config/?project=cetezj", SensorsCode.SA_DEBUG_MODE);
        }
    }

    /**
     * Refreshes the properties attached to every tracked event. A logged-in user is identified by
     * user ID, otherwise by the device IMEI, so identity follows login state each time this runs.
     * Any exception, such as a failed IMEI read, is swallowed and the properties stay as they
     * were.
     */
    public static void onSuperProperties(Context context){
        try {
            JSONObject properties = new JSONObject();
            properties.put("app_name","cet4");
            if (UserInfo.getInstance(context).isLogin()){//已登录
                properties.put("is_login",true);//是否已经登录
                onIdentify(context,""+UserInfo.getInstance(context).userId);//设置用户标识
            }else {
                properties.put("is_login",false);
                onIdentify(context,CommonPhoneUtils.getIMEI(context));//设置用户标识
            }
            properties.put("device_id",CommonPhoneUtils.getIMEI(context));//设备ID
            SensorsDataAPI.sharedInstance(context).registerSuperProperties(properties);
        } catch (Exception e) {
        }
    }

    public static void onIdentify(Context context, String identify){
        try {
            SensorsDataAPI.sharedInstance(context).identify(identify);
        } catch (Exception e) {
        }
    }

    /**
     * Tracks an event whose properties arrive from React Native as an object, after refreshing the
     * super properties.
     */
    public static void onSensorsEvent(Context context,String key,Object map){
        try {
            onSuperProperties(context);
            // Expects the object's toString to be JSON with a NativeMap member holding the real
            // properties; if parsing fails or the member is absent, the catch swallows it and
            // nothing is tracked.
            JSONObject obj = new JSONObject(map.toString()).getJSONObject("NativeMap");
            SensorsDataAPI.sharedInstance(context).track(key,obj);
        } catch (Exception e) {
        }
    }

    /**
     * Same as onSensorsEvent but for a plain Java map, converted directly by the JSONObject(Map)
     * constructor; initShareWindow uses it for the share event.
     */
    public static void onSensorsAEvent(Context context,String key,Map map){
        try {
            onSuperProperties(context);
            JSONObject obj = new JSONObject(map);
            SensorsDataAPI.sharedInstance(context).track(key,obj);
        } catch (Exception e) {
        }
    }

    /**
     * Entry point for events raised from React Native. Only ADPRESS is handled; other codes are
     * ignored and the callback is never invoked.
     */
    public static void rnToNaitveEvents(Context context, String eventCode, ReadableMap map, Callback callback){
        try {
            // Same NativeMap unwrapping as onSensorsEvent; a missing jump_page, jump_params or
            // jump_url makes get throw, and the catch drops the event without posting.
            JSONObject obj = new JSONObject(map.toString()).getJSONObject("NativeMap");
            if (ADPRESS.equals(eventCode)){
                String jump_page = (String) obj.get("jump_page");
                String jump_params = (String) obj.get("jump_params");
                String jump_url = (String) obj.get("jump_url");
                // Subscribers on the default EventBus do the ad jump; this method only relays the
                // three fields.
                EventBus.getDefault().post(new AdPressEvent(jump_url,jump_page,jump_params));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Chooses the player by lesson type: "live" opens PlayCourseActivity, "delayed" or "brief"
     * open PlayRecordActivity with the type passed on as lesson_type, and any other type returns
     * without starting anything or reporting.
     */
    public static void onPlayIntent(Context context, String type, String lesson_id) {
        Log.d("李明",type + lesson_id);
        Intent intent = new Intent();
        if (TAB_TYPE_LIVE.equals(type)){
            intent.setClass(context,PlayCourseActivity.class);
        }else if ("delayed".equals(type) || "brief".equals(type)){
            intent.setClass(context,PlayRecordActivity.class);
            intent.putExtra("lesson_type",type);
        }else {
            return;
        }
        // NEW_TASK is required because the context may be an application context rather than an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("lesson_id",lesson_id);
        context.startActivity(intent);

        //直播开课监控
        if (TAB_TYPE_LIVE.equals(type)){
            // Only live lessons are reported to the monitor, and only after the activity was
            // started.
            DataCollectRequest.monitor(context.getApplicationContext(), EzjMonitorType.course_lessonDetail_beginLesson,
                    EzjMonitorType.course_lessonDetail_beginLesson.getMap(lesson_id));

        }
    }

    /**
     * @param context
     * @param lesson_id 课程的ID
     * @param index 课堂练习的index
     * @param type 1 原生处理 2 跳播客 3 发送带课程ID的跳转广播
     * @param param_id 如果是2就是播客的post_id
     */
    public static void onCourseExerciseIntent(Context context, String lesson_id, int index, String type, String param_id) {
        Log.d("李明",lesson_id + "," + index + "," + type + "," + param_id);
        // Type "1" opens the exercise screen directly with lesson_id and index.
        if ("1".equals(type)){
            Intent intent = new Intent(context,CourseExerciseMainActivity.class);
            intent.putExtra("lesson_id",lesson_id);
            intent.putExtra("index",index);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }else if ("2".equals(type)){
            Intent broadIntent = new Intent();
            broadIntent.setAction(ACTION_JUMP_TO_POST);
            broadIntent.putExtra("post_id",param_id);
            broadIntent.putExtra("type",type);
            broadIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.sendBroadcast(broadIntent);
        }else if ("3".equals(type)){
            Intent broadIntent = new Intent();
            broadIntent.setAction(ACTION_JUMP_TO_POST);
            broadIntent.putExtra("lesson_id",lesson_id);
            broadIntent.putExtra("type",type);
            broadIntent.putExtra("index",index);
            broadIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.sendBroadcast(broadIntent);
        }

    }

    /**
     * Relays React Native's tab bar visibility string unchanged through a TabbarVisibleEvent.
     */
    public static void setVisible(String showStr){
        System.out.println("RN调用tab是否显示:"+showStr);
        EventBus.getDefault().post(new TabbarVisibleEvent(showStr));
    }

    /**
     * Opens the login screen only when the network is available; otherwise shows the no-network
     * tip and starts nothing.
     */
    public static void gotoLoginView(Context context){
        if(NetworkUtil.isNetworkAvailable(context)){
            Intent loginIntent = new Intent(context, LoginActivity.class);
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(loginIntent);
        } else {
            Tips.tipLong(context,R.string.no_network);
        }
    }

    /**
     * Answers React Native synchronously with the common request parameters and the course, order
     * and ad base URLs; the order base comes from the payment module's ServerInterfaceDefinition,
     * which shares the class name with the framework one.
     */
    public static void getUserInfo(Context context,Callback callback){
        WritableMap map = Arguments.createMap();
        String jsonStr = CommonPhoneUtils.requestParameters(context);
        map.putString("parameters",jsonStr);
        map.putString("course_base", ServerInterfaceDefinition.API_COURSE_BASE); // 课程的API
        map.putString("order_base", com.velvora.paythem.interfaceInfo.ServerInterfaceDefinition.API_COURSE_BASE); // 支付的API
        map.putString("ad_base", ServerInterfaceDefinition.AD_BASE_URL);// 获取广告的basurl
        callback.invoke(map);
    }

    /**
     * 检测是否有虚拟按键
     * */
      public static boolean checkDeviceHasNavigationBar(Context context) {
          // Starts from the framework resource config_showNavigationBar; the value stays false
          // when the resource ID is 0.
          boolean hasNavigationBar = false;
          try {
              Resources rs = context.getResources();
                 int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
              if (id > 0) {
                 hasNavigationBar = rs.getBoolean(id);
              }
              // The system property qemu.hw.mainkeys overrides the resource: "1" means hardware
              // keys and no bar, "0" forces a bar, any other value keeps the resource result.
              // android.os.SystemProperties is hidden API, so it is reached by reflection, and a
              // failure keeps whatever was decided so far.
              Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
                 Method m = systemPropertiesClass.getMethod("get", String.class);
              String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
              if ("1".equals(navBarOverride)) {
                 hasNavigationBar = false;
              } else if ("0".equals(navBarOverride)) {
                 hasNavigationBar = true;
              }
          } catch (Exception e) {

              }
          return hasNavigationBar;
         }

    //针对魅族手机的
    public static int getSmartBarHeight(Context context) {
        // Returns 0 for any device not detected by isMeizuFlymeOS.
        if (CourseLiveUtil.isMeizuFlymeOS()){
            int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
            int px = CourseLiveUtil.getNavigationBarHeight(context);
            // Scales pixels by 72 per inch of screen density; for example 96 px at densityDpi 480
            // gives 96 * 72 / 480 = 14. Integer division truncates.
            return px * 72 / densityDpi;
        } else {
          return 0;
        }
    }

    /**
     * 判断是否Flyme OS
     * */
    public static boolean isMeizuFlymeOS(){
        /* 获取魅族系统操作版本标识*/
        String meizuFlymeOSFlag  = CourseLiveUtil.getSystemProperty("ro.build.display.id", "");
        // getSystemProperty returns null when reflection fails, so the emptiness check also covers
        // that case.
        if (TextUtils.isEmpty(meizuFlymeOSFlag)){
         return false;
        } else if (meizuFlymeOSFlag.contains("flyme")||meizuFlymeOSFlag.toLowerCase().contains("flyme")){
           return true;
        }
        return false;
    }
       /**
        * 获取属性
        * */
       private static String getSystemProperty(final String key, final String default_value){
         // Stays null if any reflective step throws, even though a default value was passed;
         // callers must handle null.
         String value = null;
         try {
              Class<?>clz =Class.forName("android.os.SystemProperties");
              Method get =clz.getMethod("get", String.class,String.class);
              value = (String)get.invoke(clz, key,default_value);
           }catch (ClassNotFoundException e) {
              Log.d("Meizu", "SystemUtil=================>" + e.getMessage());
           }  catch (NoSuchMethodException e) {
              Log.d("Meizu", "SystemUtil=================>" + e.getMessage());
           }  catch (IllegalAccessException e) {
              Log.d("Meizu", "SystemUtil=================>" + e.getMessage());
           } catch (IllegalArgumentException e) {
              Log.d("Meizu", "SystemUtil=================>" + e.getMessage());
           } catch (InvocationTargetException e) {
              Log.d("Meizu", "SystemUtil=================>" + e.getMessage());
           }
           return value;
    }

    public static int getNavigationBarHeight(Context context){
        int res = 0;
        //get navigation bar auto-hide status
        boolean autoHideSwitch = (Settings.System.getInt(context.getContentResolver(),
                "mz_smartbar_auto_hide", 0) == 1);
        // When the setting mz_smartbar_auto_hide is 1 the bar is treated as hidden and the height
        // stays 0.
        if (!autoHideSwitch) {
            try{
                //read the smart bar height through reflection
                Class<?> clazz = Class.forName("com.android.internal.R$dimen");
                Object obj = clazz.newInstance();
                Field field = clazz.getField("mz_action_button_min_height");
                int height = Integer.parseInt(field.get(obj).toString());
                res = context.getResources().getDimensionPixelSize(height);
            }catch(Throwable t){
            }
        }
        return res;
    }


    /**
         * 开启链接客服系统
         */
    public static void intentChatActivity(Context context){
        // The UI is set before the login check, so it runs even when the chat screen is not
        // opened.
        KeFuUtils.setActivityUi(context);
        // Opens the chat activity only when the SDK reports a successful login; otherwise a tip
        // asks the user to log in first.
        boolean bante = SDKPreference.isLoginSuccess(context);
        if (bante){
            Intent intent = new Intent(context, ZaldaRixActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }else {
            Tips.tipLong(context, "登录失败，登录后才能使用呦！");
        }

    }

    /**
     * 提示用户有多台设备登录使用
     */
    public static void showMoreDeviceDialog(Context context){
        // One-button cancelable dialog telling the user the account is logged in on another
        // device; the button only cancels the dialog.
        final AppWarnDialog appWarnDialog = new AppWarnDialog(context, R.style.customDialog);
        appWarnDialog.setOneButton(true);
        appWarnDialog.setMessage("你的账号已在另一台设备登录课堂。如非本人操作，则密码可能已泄露，请尽快联系助手，并修改密码");
        appWarnDialog.setKnowButton("关闭");
        appWarnDialog.setCancelable(true);
        appWarnDialog.show();

        appWarnDialog.setListener(new OnDialogBtnClickImpl(){
            @Override
            public void onKnowClick() {
                appWarnDialog.cancel();
            }
        });
    }

    /**
     * 发送课程铃铛显示事件
     */
    public static void setRnBellShow(){
        // Always posts true; this class has no method that posts a hide event.
        EventBus.getDefault().post(new CourseBellEvent(true));
    }

    /**
     * 保存并发送课程红点状态
     */
    public static void setCourseRed(Context context,String is_live){
        // Null or empty is stored as "0", so readers of red_is_live always find a value.
        if(TextUtils.isEmpty(is_live)){
            is_live = "0";
        }
        // Saved before posting, so a subscriber that reads the preference sees the new value.
        PreferencesUtil.putString(context, "red_is_live", is_live);
        EventBus.getDefault().post(new CourseRedEvent(is_live));
    }

    /**
     * Answers the pending React Native callback at most once: clearing it after invoke turns every
     * later goCallback into a no-op until isBundlePhone stores a new one.
     */
    private static void goCallback(boolean flag){
        if (rnCallback != null){
            rnCallback.invoke(flag);
            rnCallback = null;
        }
    }

    /**
     * 绑定手机号码的方法
     */
    public static void isBundlePhone(final Context context, Callback callback){
        LogUtils.d("绑定手机方法调用了++++++++++++++++++++++++++++++++++++++++");
        // Only one check can be pending; a new call replaces the old callback, which is then never
        // answered.
        rnCallback = callback;
        // The request and dialog need the Activity from setContext, not the context argument;
        // without it the check fails at once.
        if(mContext == null){
            goCallback(false);
            return;
        }
        // Reset before the timer starts so a previous timeout does not block this request's reply.
        isTimeOut = false;
        indexTime = 0;
        // 本地没有手机号时向服务器查询,已绑定则保存手机号,未绑定则弹出绑定手机对话框
        String mobile = UserInfo.getInstance(context).mobile;
        String contact_mobile = UserInfo.getInstance(context).contact_mobile;
        // A locally known mobile or contact mobile answers true without any request; only when
        // both are empty is the server asked.
        if (TextUtils.isEmpty(mobile)&& TextUtils.isEmpty(contact_mobile)){
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1000);
            // The timer is restarted just before the request; removing it first avoids two copies
            // of the runnable counting the same ticks.
            CourseRequest.userUser(mContext, new StringApiBizListener() {
                @Override
                public void onRequestPreExecute() {
                }

                @Override
                public void onRequestSuccess(String response) {
                    // Replies arriving after the 30-second timeout are ignored, because
                    // goCallback(false) already answered.
                    if (!isTimeOut){
                        try {
                            UserUserResponse userUserResponse = JSON.parseObject(response, UserUserResponse.class);
                            // The status code is compared as a string, so a 200 from either a
                            // numeric or a string field passes.
                            if (userUserResponse != null
                                    && "200".equals(""+userUserResponse.getStatus_code())) {
                                UserUserData data = userUserResponse.data;
                                if(data != null){
                                    String contact_mobile = data.contact_mobile;
                                    String mobile = data.mobile;
                                    // When the server also has no number, the bind dialog is shown
                                    // and React Native is told false; binding in that dialog does
                                    // not answer this callback.
                                    if(TextUtils.isEmpty(mobile) && TextUtils.isEmpty(contact_mobile)){
                                        BundlePhoneDialog dialog = new BundlePhoneDialog(mContext, R.style.customDialog);
                                        dialog.show();
                                        goCallback(false);
                                    } else {
                                        //保存手机号和联系电话
                                        PreferencesUtil.putString(mContext,"user_info_preferences_file","contact_mobile",contact_mobile);
                                        // Both numbers are saved to the user info preferences file
                                        // before answering true, even if one of them is empty.
                                        PreferencesUtil.putString(mContext,"user_info_preferences_file","mobile",mobile);
                                        goCallback(true);
                                    }
                                }
                            }
                            // Answers false when no branch above has answered yet.
                            goCallback(false);
                        } catch (Exception e) {
                            Tips.tipShort(mContext, R.string.network_error);
                            goCallback(false);
                            LogUtils.d("json数据异常");
                            LogUtils.exception(e);
                        }
                    }
                }

                @Override
                public void onRequestError(RequestError requestError) {
                    Tips.tipShort(mContext, R.string.network_error);
                    goCallback(false);
                }

                @Override
                public void onRequestFinish() {
                    // Finishing or cancelling stops the timer, so no timeout fires after the
                    // request has ended.
                    handler.removeCallbacks(runnable);
                }

                @Override
                public void onRequestCancel() {
                    handler.removeCallbacks(runnable);
                }
            });
        }else {
            // A local number is enough: true is answered without a request or timer.
            goCallback(true);
        }
    }

    /**
     * 保存原生的Activity方便弹出分享的Popwindow
     *
     * @param context
     */
    private static Activity mContext;
    /**
     * Root view the share popup is anchored to; doShare returns without showing anything while it
     * is null.
     */
    private static View mRootView;
    public static void setContext(Activity context,View rootView){
        mContext = context;
        mRootView = rootView;
    }

    /**
     * Base share parameters built by initShareParams for the latest doShare; the WeChat and Sina
     * Weibo branches append to it in place, and qq() and qzone() copy from it into their own
     * params.
     */
    private static Platform.ShareParams shareParams;
    /**
     * Course ID of the latest doShare, reused by the click handlers for statistics.
     */
    private static String course_id;
    /**
     * courseId 课程ID
     * image 分享图片地址
     * content1 课程描述
     * title 分享标题
     */
    public static void doShare(String courseId,String image,String content1 ,String title){
        //互动事件
        if (mContext == null){
            return;
        }
        // Runs only after setContext has supplied an Activity; the event is recorded before the
        // user-info and root-view checks, so it is counted even when no popup appears.
        EzjBehaviorAgent.onEvent(mContext, "curriculum_share");
        UserInfo userInfo = UserInfo.getInstance(mContext);
        if (userInfo == null || mRootView == null) {
            return;
        }
        // A new popup is created on every call, so listeners always see the current course_id and
        // shareParams.
        course_id = courseId;
        initShareWindow();
        String portUrl;
        // One specific share host is swapped for another; any other configured host is used
        // unchanged.
        if ("http://wap.course-share.example".equals(ServerInterfaceDefinition.COMMUNITY_SHARE_URL)) {
            portUrl = "http://m.course-share.example";
        }else {
            portUrl = ServerInterfaceDefinition.COMMUNITY_SHARE_URL;
        }
        // The sharer's user ID goes into the link as share_id; the click handlers later append a
        // channel parameter.
        String url = portUrl+"/course/cet4course?course_id="+courseId+"&app_name=cet4&share_id="+userInfo.userId;
        ShareModel model = new ShareModel();
        String imagePath = "http://wap.course-share.example/image/share/logo.png";
        // A null or empty image falls back to the default logo URL.
        if (!TextUtils.isEmpty(image)) {
            imagePath = image;
        }
        model.setImageUrl(imagePath);
        String filterHtml = HtmlRegexpUtil.filterHtml(content1);
        // Plain text after tag stripping is capped at 140 characters: a 200-character description
        // becomes its first 137 characters plus "...", 140 in all.
        if (filterHtml.length() > 140) {
            filterHtml = filterHtml.substring(0, 137) + "...";
        }
        model.setText(filterHtml);
        model.setTitle(title);
        model.setUrl(url);
        // Must run before the popup is shown, because the click handlers read the static
        // shareParams it sets.
        initShareParams(model);
        // 更改背景透明度
        EventBus.getDefault().post(new ChangePopupBgEvent(0.4f));
        // The background is dimmed to 0.4 first; the dismiss listener restores it to 1.
        sharePopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
    }

    private static CommunitySharePopupWindow sharePopupWindow;
    private static void initShareWindow() {
        sharePopupWindow= new CommunitySharePopupWindow(mContext);
        sharePopupWindow.initPopupWindow();

        // Any dismissal, whether by button, blank area or a share result, posts full opacity.
        sharePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 更改背景透明度
                EventBus.getDefault().post(new ChangePopupBgEvent(1f));
            }
        });

        sharePopupWindow.setOnBtnclickListener(new CommunitySharePopupWindow.onBtnClickListener() {
            @Override
            public void onCancelClick() {
                // Cancel also posts 1f itself, in addition to the dismiss listener.
                sharePopupWindow.dismiss();
                EzjBehaviorAgent.onEvent(mContext, "course_detail_cancelShare");
                EventBus.getDefault().post(new ChangePopupBgEvent(1f));
            }

            @Override
            public void onBlankClick() {
                sharePopupWindow.dismiss();
                // 更改背景透明度
                EventBus.getDefault().post(new ChangePopupBgEvent(1f));
            }

            @Override
            public void onShareClick(int position) {
                // The popup closes before sharing; channel stays "" for any position outside 0 to
                // 4, and the analytics event below is still sent.
                sharePopupWindow.dismiss();
                String channel = "";
                //互动事件
                EzjBehaviorAgent.onEvent(mContext, "course_detail_sharetoThird");
                Platform plat;
                Map<String,String> map;
                // Position maps to channel code: 0 → "2", 1 → "1", 2 → "3", 3 → "4", 4 → "5". The
                // same code goes into the behavior map, the appended URL parameter and the
                // analytics params.
                switch (position) {
                    case 0:
                        channel = "2";
                        //微信朋友圈
                        map=EzjBehaviorType.SOCIAL_POSTDETAIL_SHARE.getMap(course_id,"2");
                        EzjBehaviorAgent.onEvent(mContext, "course_share_friendCircle",map);

                        // For the first position the text is moved into the title and emptied, and
                        // the URL gets the channel parameter.
                        shareParams.setTitle("发现一个牛逼的课程："+shareParams.getText());
                        shareParams.setText("");
                        shareParams.setUrl(shareParams.getUrl() + "&channel=2");

                        plat = ShareSDK.getPlatform(mContext,WechatMoments.NAME);
                        shareParams.setShareType(Platform.SHARE_WEBPAGE);
                        plat.setPlatformActionListener(getPlatformActionListener());
                        plat.share(shareParams);
                        break;
                    case 1:
                        //统计
                        channel = "1";
                        map= EzjBehaviorType.SOCIAL_POSTDETAIL_SHARE.getMap(course_id,"1");
                        EzjBehaviorAgent.onEvent(mContext, "course_share_weiChat",map);

                        // 微信
                        plat = ShareSDK.getPlatform(mContext,Wechat.NAME);
                        // Shared as a web page with a fixed title; the URL gets the channel
                        // parameter.
                        shareParams.setShareType(Platform.SHARE_WEBPAGE);
                        shareParams.setUrl(shareParams.getUrl() + "&channel=1");
                        plat.setPlatformActionListener(getPlatformActionListener());
                        shareParams.setTitle("推荐一个牛逼的课程!");
                        plat.share(shareParams);
                        break;
                    case 2:
                        channel = "3";
                        //统计
                        map= EzjBehaviorType.SOCIAL_POSTDETAIL_SHARE.getMap(course_id,"3");
                        EzjBehaviorAgent.onEvent(mContext, "course_share_QQ",map);
                        // QQ
                        qq();
                        // QQ builds its own params in qq(), so shareParams is left unchanged here.
                        break;
                    case 3:
                        channel = "4";
                        //统计
                        map= EzjBehaviorType.SOCIAL_POSTDETAIL_SHARE.getMap(course_id,"4");
                        EzjBehaviorAgent.onEvent(mContext, "course_share_sina",map);
                        // The URL is extended first, so the text built next already contains the
                        // channel link.
                        shareParams.setUrl(shareParams.getUrl() + "&channel=4");
                        shareParams.setText("@课程小助手 推荐一个牛逼的课程："+shareParams.getText()+"\n"+shareParams.getUrl());
                        // 新浪微博
                        plat = ShareSDK.getPlatform(mContext, "SinaWeibo");
                        // Single sign-on is turned on for this platform before sharing.
                        plat.SSOSetting(true);
                        plat.setPlatformActionListener(getPlatformActionListener());
                        plat.share(shareParams);
                        break;
                    case 4:
                        channel = "5";
                        //统计
                        map= EzjBehaviorType.SOCIAL_POSTDETAIL_SHARE.getMap(course_id,"5");
                        EzjBehaviorAgent.onEvent(mContext, "course_share_QQZone",map);
                        // QQ空间
                        qzone();
                        break;
                }
                // Every click also sends an analytics event with the channel, course and page
                // code.
                Map<String ,Object> params = new HashMap<>();
                params.put("channel",channel);
                params.put("course_id",course_id);
                params.put("page_code","course_detail");
                onSensorsAEvent(mContext,"curriculum_share",params);
            }
        });
    }

    /**
     * Builds separate params from shareParams, adding channel 5 only to the title URL; the site
     * URL stays without a channel.
     */
    private static void qzone(){
        if (mContext == null){
            return;
        }
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle("推荐一个牛逼的课程!");
        sp.setTitleUrl(shareParams.getUrl()+"&channel=5");
        sp.setText(shareParams.getText());
        sp.setImageUrl(shareParams.getImageUrl());
        sp.setComment("我对此分享内容的评论");
        sp.setSiteUrl(shareParams.getUrl());
        Platform qzone = ShareSDK.getPlatform(mContext, "QZone");
        qzone.setPlatformActionListener(getPlatformActionListener());
        qzone.share(sp);
    }

    /**
     * Same approach as qzone with channel 3 on the title URL; returns without sharing when
     * setContext was never called.
     */
    private static void qq(){
        if (mContext == null){
            return;
        }
        Platform.ShareParams qq = new Platform.ShareParams();
        qq.setTitle("推荐一个牛逼的课程!");
        qq.setTitleUrl(shareParams.getUrl()+"&channel=3");
        qq.setText(shareParams.getText());
        qq.setImageUrl(shareParams.getImageUrl());
        Platform qqq = ShareSDK.getPlatform(mContext, QQ.NAME);
        qqq.setPlatformActionListener(getPlatformActionListener());
        qqq.share(qq);
    }

    /**
     * Called by doShare before the popup opens; a null model leaves the previous shareParams in
     * place. The text is wrapped in book-title marks followed by a fixed slogan.
     */
    public static void initShareParams(ShareModel shareModel) {
        if (shareModel == null) {
            return;
        }
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(shareModel.getTitle());
        sp.setText("《" + shareModel.getText() + "》，大家都在学!");
        sp.setUrl(shareModel.getUrl());
        sp.setImageUrl(shareModel.getImageUrl());
        shareParams = sp;
    }

    /**
     * Only value used for msg.what; ShareCallback switches on arg1 instead.
     */
    private static final int MSG_ACTION_CCALLBACK = 2;
    private static Handler.Callback mCallback;
    /**
     * Created lazily and reused, so every share result reaches the same ShareCallback.
     */
    private static Handler.Callback getCallback() {
        if (mCallback == null) {
            mCallback = new ShareCallback();
        }
        return mCallback;
    }
    private static PlatformActionListener mPlatformActionListener;
    /**
     * One listener instance serves all platforms; each result is turned into a Message and handed
     * to UIHandler with getCallback.
     */
    private static PlatformActionListener getPlatformActionListener() {
        if (mPlatformActionListener == null) {
            mPlatformActionListener = new SharePlatformActionListener();
        }
        return mPlatformActionListener;
    }

    private static class SharePlatformActionListener implements PlatformActionListener {
        @Override
        public void onCancel(Platform platform, int action) {
            // 取消
            Message msg = new Message();
            // arg1 carries the result kind: 3 cancel, 1 success, 2 error; arg2 keeps the SDK
            // action code, and obj holds the platform.
            msg.what = MSG_ACTION_CCALLBACK;
            msg.arg1 = 3;
            msg.arg2 = action;
            msg.obj = platform;
            UIHandler.sendMessage(msg, getCallback());
        }

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
            // 分享成功
            Message msg = new Message();
            msg.what = MSG_ACTION_CCALLBACK;
            msg.arg1 = 1;
            msg.arg2 = action;
            msg.obj = platform;
            UIHandler.sendMessage(msg, getCallback());
        }

        @Override
        public void onError(Platform platform, int action, Throwable t) {
            // On error obj holds the Throwable rather than the platform, because ShareCallback
            // reads its class name to choose the message.
            t.printStackTrace();
            // 分享失败
            Message msg = new Message();
            msg.what = MSG_ACTION_CCALLBACK;
            msg.arg1 = 2;
            msg.arg2 = action;
            msg.obj = t;
            UIHandler.sendMessage(msg, getCallback());
        }
    }

    private static class ShareCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            // Any result closes a popup still showing, then a toast matching arg1 is shown while
            // an Activity is set.
            if (sharePopupWindow != null && sharePopupWindow.isShowing()) {
                sharePopupWindow.dismiss();
            }
            switch (msg.arg1) {
                case 1: {
                    if (mContext != null) {
                        Toast.makeText(mContext, R.string.gre_exp_share_success, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
                case 2: {
                    if (mContext != null) {
                        // Two WeChat exception class names, checked by simple name, mean the
                        // client is missing or unsupported and get their own message; every other
                        // error gets the generic failure toast.
                        String expName = msg.obj.getClass().getSimpleName();
                        if ("WechatClientNotExistException".equals(expName) || "WechatTimelineNotSupportedException".equals(expName)) {
                            Toast.makeText(mContext, R.string.ssdk_wechat_client_inavailable, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, R.string.gre_exp_share_fail, Toast.LENGTH_SHORT).show(); // 失败
                        }
                    }
                }
                break;
                case 3: {
                    if (mContext !=null){
                        Toast.makeText(mContext, R.string.gre_exp_share_cancel, Toast.LENGTH_SHORT).show(); // 取消
                    }

                }
                break;
            }
            // Returning false leaves the message unclaimed by this callback.
            return false;
        }
    }

    /**
     * 下载失败提示
     */
    public static void downloadError(Activity activity, int reason) {
        // Shows a fixed download failure tip and only logs the reason code.
        Tips.tipShort(activity, R.string.course_download_error);
        LogUtils.d("下载失败：" + reason);
    }

    /**
     * RN调取原生支付功能
     */
    private static Callback callback;
    /**
     * Stores the callback so payResult can answer later; pay_type selects the payment tool, and
     * any value other than "WEIXINPAY" or "ALIPAY" shows a toast and never invokes the callback.
     */
    public static void onCoursePay(Activity activity, String order_id, String pay_type, String order_pay_price,Callback mCallback) {
        callback = mCallback;
        if (pay_type.equals("WEIXINPAY")) {
            EzjBehaviorAgent.onEvent(activity,"course_detail_wechatpay");
            WechatpayTool.getInstance(activity, order_id, pay_type, order_pay_price).onInit();
        } else if (pay_type.equals("ALIPAY")) {
            EzjBehaviorAgent.onEvent(activity,"course_detail_alipay");
            AlipayTool.getgetInstance(activity, order_id, pay_type, order_pay_price).startPay();
        }else {
            Toast.makeText(activity, "无效的pay_type", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 支付返回结果
     *
     * @param index
     */
    public static void payResult(int index) {
        Log.e("pay", "支付返回结果:" + index);
        // The callback is not cleared, so every later payResult call invokes the same callback
        // again until onCoursePay replaces it.
        if (callback != null) {
            Log.e("byz", "........." + index);
            callback.invoke(index);
        }
    }

}
