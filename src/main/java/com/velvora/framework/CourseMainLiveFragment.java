/*
 * Hosts a React Native course home screen and relays app-wide EventBus events into it as JS device
 * events. onCreate reads the red-point flag from preferences, builds a ReactInstanceManager that
 * loads its JS from the file BundleLocator reports, and starts the "ezj_cet4course_rn" app with
 * the fragment's arguments as launch props. The manager is kept both in a static field, which
 * every lifecycle call and handler goes through, and in ownManager, which onDestroy uses to tear
 * down only what this fragment built. The handlers that emit to JS return early while there is no
 * manager or no current React context, so such events arriving before the JS has loaded are
 * dropped.
 */
package com.velvora.framework;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.sharesdk.framework.ShareSDK;

import com.velvora.baselib.prefs.AppPrefs;
import com.velvora.baselib.util.PrefsUtils;
import com.velvora.framework.event.BackPressedEvent;
import com.velvora.framework.event.EvaluationEvent;
import com.velvora.framework.event.HomeworkEvent;
import com.velvora.framework.event.LoginConflictEvent;
import com.velvora.framework.event.TextHolder;
import com.velvora.framework.model.ChangePopupBgEvent;
import com.velvora.framework.model.CourseOpenAppEvent;
import com.velvora.framework.reactnative.ReactNativePackage;
import com.velvora.framework.reactnative.ReactNativePackage2;
import com.velvora.framework.reactnative.ReactNativePackage3;
import com.velvora.framework.reactnative.ReactNativePackage4;
import com.velvora.framework.reactnative.ReactNativePackage5;
import com.velvora.framework.service.CourseService;
import com.velvora.framework.service.bundle.BundleLocator;
import com.velvora.kefulib.KeFuMessageEvent;
import com.velvora.login.model.RnLoginEvent;
import com.velvora.paythem.alipay.PayResultEvent;
import com.facebook.react.LifecycleState;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.shell.MainReactPackage;

import de.greenrobot.event.EventBus;

public class CourseMainLiveFragment extends Fragment implements DefaultHardwareBackBtnHandler {

    public ReactRootView reactRootView;
    /**
     * Shared by all instances: the last fragment to run onCreate overwrites it, so pause, resume
     * and every event handler act on the most recently created manager.
     */
    public static ReactInstanceManager reactInstanceManager;
    /** The manager this fragment built; the static field may already hold a later fragment's. */
    private ReactInstanceManager ownManager;
    private String tabType;
    private String jumpPage;
    private String jumpParams;

    /**
     * Read only by createReactInstanceManager as the manager's initial lifecycle state; it starts
     * paused because onCreate runs before onResume.
     */
    private LifecycleState lifecycleState = LifecycleState.BEFORE_RESUME;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Falls back to "0" when the preference was never written; the value reaches JS as the
        // red_point launch prop.
        String redIsLive = PrefsUtils.getString(getActivity(), "red_is_live", "0");
        Bundle bundle = null;
        // When arguments exist, the same Bundle is reused, so red_point is written into the
        // fragment's own arguments and tab_type, jump_page and jump_params reach JS together with
        // it.
        if (getArguments() != null) {
            bundle = getArguments();
            tabType = getArguments().getString("tab_type");
            jumpPage = getArguments().getString("jump_page");
            jumpParams = getArguments().getString("jump_params");
            System.out.println("传递过来的jump_page:" + jumpPage + ",jump_params:" + jumpParams);
            System.out.println("传递过来的tab_type:" + tabType);

        } else {
            // An empty Bundle still carries red_point to JS when no arguments were given.
            bundle = new Bundle();
        }
        bundle.putString("red_point", redIsLive);


        reactRootView = new ReactRootView(getActivity());
        // Both fields get the same manager, so onDestroy can later tell whether the static field
        // still holds this fragment's.
        reactInstanceManager = ownManager = createReactInstanceManager();

        // The module name must match the component registered by the loaded JS bundle; bundle
        // becomes the root component's initial props.
        reactRootView.startReactApplication(reactInstanceManager, "ezj_cet4course_rn", bundle);
        reactRootView.setBackgroundColor(Color.WHITE);

        // Paired with the unregister in onDestroy. The onEventMainThread methods only receive
        // events while registered; the last sticky one (the help desk's unread count) comes at once.
        EventBus.getDefault().registerSticky(this);

        // Paired with ShareSDK.stopSDK in onDestroy.
        ShareSDK.initSDK(getActivity());

        // Checks for a newer course home bundle; the next start of the home loads it.
        getActivity().startService(new Intent(getActivity(), CourseService.class));
    }


    /**
     * Registers the core package plus the five project packages; with developer support off, the
     * JS is read only from the file set below, not from a dev server.
     */
    public ReactInstanceManager createReactInstanceManager() {
        String serverEnv = AppPrefs.getInstance().getServerEnv();
        if ("server_cn".equals(serverEnv)) {
        } else if ("server_180".equals(serverEnv)) {
        }
        ReactInstanceManager.Builder builder = ReactInstanceManager.builder()
                .setApplication(getActivity().getApplication())
                .setJSMainModuleName("index.android")
                .addPackage(new MainReactPackage())
                .addPackage(new ReactNativePackage())
                .addPackage(new ReactNativePackage2())
                .addPackage(new ReactNativePackage3())
                .addPackage(new ReactNativePackage4())
                .addPackage(new ReactNativePackage5())
                .setUseDeveloperSupport(false)
                .setInitialLifecycleState(lifecycleState);

        // setJSBundleFile makes the manager load this file path instead of a bundle packaged in
        // assets.
        String path = BundleLocator.getInstance(getActivity()).getBundlePath();
        System.out.println("获取的地址是" + path);
        builder.setJSBundleFile(path);
        return builder.build();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NativeBridge.setShareContext(getActivity(), reactRootView);
        // Returns the single root view built in onCreate, so the running React app stays mounted
        // across calls.
        return reactRootView;
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // React Native calls this when JS leaves a back press unhandled; the press is passed on as
        // a BackPressedEvent for native code to act on.
        EventBus.getDefault().post(new BackPressedEvent());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Recorded so a manager built by a later createReactInstanceManager call starts paused.
        lifecycleState = LifecycleState.BEFORE_RESUME;

        if (reactInstanceManager != null) {
            reactInstanceManager.onHostPause();
        }

    }

    @Override
    public void onResume() {
        // Any exception, including one from super.onResume, is only logged, and the fragment
        // keeps running.
        try {
            super.onResume();

            lifecycleState = LifecycleState.RESUMED;

            if (reactInstanceManager != null) {
                // Passing this fragment as the back-button handler is what routes unhandled back
                // presses to invokeDefaultOnBackPressed.
                reactInstanceManager.onHostResume(getActivity(), this);
            }
        } catch (Exception e) {
            System.out.println("-----------------------------------------找到RN错误了");
            Log.e("CourseMainLiveFragment", "onResume failed", e);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistered first so no handler runs against a manager that is about to be destroyed.
        EventBus.getDefault().unregister(this);

        if (reactRootView != null) {
            reactRootView.unmountReactApplication();
        }
        if (ownManager != null) {
            ownManager.destroy();
            // Clears the static field only when no later fragment has replaced it: if A built M1
            // and B then built M2, destroying A destroys M1 and leaves M2 in place.
            if (reactInstanceManager == ownManager) {
                reactInstanceManager = null;
            }
        }

        // The fragment may already be detached here, in which case stopSDK is skipped.
        if (getActivity() != null) {
            ShareSDK.stopSDK(getActivity());
        }

    }


    /**
     * 把测评事件转发给RN
     */
    public void onEventMainThread(EvaluationEvent event) {
        if (reactInstanceManager == null || reactInstanceManager.getCurrentReactContext() == null)
            return;

        Log.d("张三", "onEventMainThread: ");
        // JS listeners subscribed through DeviceEventEmitter under "Evaluation" receive it with no
        // payload.
        reactInstanceManager.getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("Evaluation", null);

    }


    public void onEventMainThread(HomeworkEvent event) {
        if (reactInstanceManager == null || reactInstanceManager.getCurrentReactContext() == null)
            return;

        // Same pattern as the evaluation relay, under the event name "Homework".
        reactInstanceManager.getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("Homework", null);

    }

    //广告页发送的消息

    public void onEventMainThread(CourseOpenAppEvent event) {
        if (reactInstanceManager == null || reactInstanceManager.getCurrentReactContext() == null)
            return;
        WritableMap map = Arguments.createMap();
        if (event != null) {
            // The payload JS receives under "Ad_jump" is the map carried by the event.
            map = event.getMap();
            reactInstanceManager.getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("Ad_jump", map);
        }
    }

    //红点方面的消息


    public void onEventMainThread(TextHolder event) {
        if (reactInstanceManager == null || reactInstanceManager.getCurrentReactContext() == null)
            return;


        // The event's text is sent unchanged as the string payload of "forRedPoint".
        String s = event.text;
        Log.d("zs", s);

        reactInstanceManager.getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("forRedPoint", s);

    }

    public void onEventMainThread(KeFuMessageEvent event) {
        // The status is read before the context check, so it is taken even when the event is then
        // dropped.
        String status = event.getStatus();
        if (reactInstanceManager == null || reactInstanceManager.getCurrentReactContext() == null)
            return;

        // Only "0" means no unread messages; any other value, such as "3", emits HaveMessage.
        if (status.equals("0")) {
            //没有未读消息
            reactInstanceManager.getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("NoMessage", null);
        } else {
            //有未读消息
            reactInstanceManager.getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("HaveMessage", null);
        }

    }


    public void onEventMainThread(RnLoginEvent event) {
        if (reactInstanceManager == null || reactInstanceManager.getCurrentReactContext() == null ||
                event == null)
            return;

        // Status 0 maps to LoginOut and 1 to LoginSuccess; any other status emits nothing.
        if (event.loginStatus == 0) {
            //退出登录
            reactInstanceManager.getCurrentReactContext()
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("LoginOut", null);
            Log.d("收到了", event.loginStatus + "");

        }
        if (event.loginStatus == 1) {
            //登录成功
            reactInstanceManager.getCurrentReactContext()
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("LoginSuccess", null);
            Log.d("收到了", event.loginStatus + "");
        }
    }


    public void onEventMainThread(ChangePopupBgEvent event) {
        if (event != null) {
            // Changes the transparency of the whole activity window, not just this fragment, to
            // fade the screen behind a popup.
            setWindowAlpha(event.getAlpha());
        }
    }


    /**
     * 设置窗口渐变
     */
    public void setWindowAlpha(float alpha) {
        // Needs the fragment attached, since getActivity() is dereferenced directly; alpha follows
        // WindowManager.LayoutParams, where 1.0 is fully opaque and 0.0 fully transparent.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = alpha;
        getActivity().getWindow().setAttributes(lp);
    }

    public void onEventMainThread(LoginConflictEvent event) {

        if (event != null) {
            // The conflict dialog is shown only while the fragment is attached to an activity.
            if (getActivity() != null) {
                NativeBridge.showLoginConflictDialog(getActivity());
            }
        }
    }

    /** The course page's payment has ended (Alipay or WeChat): its JS callback gets the result. */
    public void onEventMainThread(PayResultEvent event) {
        NativeBridge.onPayResult(event.getResult());
    }
}
