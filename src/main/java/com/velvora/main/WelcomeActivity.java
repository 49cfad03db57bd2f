/*
 * Runs the splash screen. onCreate starts the logo and line animations, initializes analytics,
 * push, IM and the dictionary copy, starts the ad, connection and offline-data services, then
 * posts message 1 to WelcomeHandler. That message loads the start ad through loadAd, which
 * schedules message 0 after 3 seconds or after the ad's display duration. Message 0 calls
 * goToNextPage, which opens PointActivity on first launch and MainActivity3 otherwise. A tap on
 * the ad skips the wait through SkipAdClickListener, and onDestroy removes both pending messages.
 */
package com.velvora.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.velvora.R;
import com.velvora.adlib.model.AdInfo;
import com.velvora.adlib.service.EasyPageService;
import com.velvora.baselib.model.AdIntentEvent;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.DisplayUtils;
import com.velvora.baselib.util.ImageUtils;
import com.velvora.baselib.util.PrefsUtils;
import com.velvora.core.base.BaseFragmentActivity;
import com.velvora.easyofflinelib.service.ConnectionService;
import com.velvora.easyofflinelib.service.OfflineDataService;
import com.velvora.utils.DictionaryManager;
import com.velvora.utils.PushJumpHelper;
import com.igexin.sdk.PushManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.TIMLogLevel;
import com.tencent.TIMManager;
import com.umeng.analytics.MobclickAgent;

@ContentView(R.layout.activity_welcome)
public class WelcomeActivity extends BaseFragmentActivity {

    /*开屏广告图*/
    @ViewInject(R.id.iv_start_ad_img)    private ImageView startAdImage;

    @ViewInject(R.id.iv_line1)    private ImageView lineImage1;

    @ViewInject(R.id.iv_line2)    private ImageView lineImage2;

    @ViewInject(R.id.iv_line3)    private ImageView lineImage3;

    @ViewInject(R.id.iv_logo)    private ImageView logoImage;

    @ViewInject(R.id.iv_tang)    private ImageView tangImage;

    @ViewInject(R.id.rl_ad)  View adLayout;

    /**
     * Static, so it is shared across instances and rebuilt on each onCreate before the posted ad
     * load can use it.
     */
    private static DisplayImageOptions displayOptions;




    /**
     * Package-visible so SkipAdClickListener can cancel the pending navigation; built during
     * construction on the main thread, so its messages run there.
     */
    Handler handler = new WelcomeHandler(this);

    /**
     * Start ad filled in by WelcomeHandler's message 1 and read by loadAd and SkipAdClickListener;
     * it may be null, which loadAd treats as no ad.
     */
    AdInfo adInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        //动画操作
        startAnimations();

        //友盟初始化
        MobclickAgent.updateOnlineConfig(this);
        MobclickAgent.openActivityDurationTrack(false);

        /*第三方Service*/
        PushManager.getInstance().initialize(this);//个推
        DictionaryManager.getInstance().copyWordDbInBackground(this);
        startService(new Intent(this, EasyPageService.class));//取广告

        displayOptions = ImageUtils.buildStubDisplayOptions(R.drawable.start_bg);
        // The ad area is shown first and hidden again by loadAd if there is no ad to display.
        adLayout.setVisibility(View.VISIBLE);
        // Posted rather than called directly, so loadAd runs from the message queue after onCreate
        // returns, once the services below have been started.
        handler.sendEmptyMessage(1);

        startService(new Intent(WelcomeActivity.this, ConnectionService.class));
        Intent intent = new Intent(this, OfflineDataService.class);
        intent.putExtra("word_type_key", 3);
        startService(intent);
        //腾讯云IM
        TIMManager.getInstance().disableCrashReport();
        TIMManager.getInstance().setLogPrintEnable(false);
        TIMManager.getInstance().setLogLevel(TIMLogLevel.OFF);
        TIMManager.getInstance().init(getApplicationContext());


    }

    /**
     * 四段动画
     */
    private void startAnimations(){
        //先开始那根线（旋转动画）
        tangImage.startAnimation(createRotateAnimation());
        //接着是那个大圈的放大
        logoImage.startAnimation(createScaleAnimation(1000));
        //其他三根线的动画
        lineImage1.startAnimation(createTranslateAnimation(lineImage1, 2000, -250, 220));
        // All five animations are started in the same pass: the scale lasts 1000 ms, the three
        // moves 2000 ms, and the rotation waits 200 ms and then runs for 300 ms.
        lineImage2.startAnimation(createTranslateAnimation(lineImage2, 2000, -50, 30));
        lineImage3.startAnimation(createTranslateAnimation(lineImage3, 2000, -470, 400));

    }





    final void goToNextPage() {
        Intent intent;
        // A missing key reads as true, so the first launch goes to PointActivity and clears the
        // flag before leaving; later launches go to MainActivity3.
        if(PrefsUtils.getBoolean(this, "is_first", true)) {
            PrefsUtils.putBoolean(this, "is_first", false);
            intent = new Intent(this, PointActivity.class);
        } else {
            intent = new Intent(this, MainActivity3.class);
        }

        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.activity_toleftin_anim, R.anim.activity_toleftout_anim);
    }

    @Override
    public void onClickEvent(View v) {
    }

    /**
     * 加载头图广告图
     */
    final void loadAd() {
        // An ad without an image URL counts as no ad.
        if (adInfo == null || adInfo.image_url == null){
            adLayout.setVisibility(View.GONE);
            //添加延迟消息，3000毫秒后调用handleMessage方法跳转到主界面
            handler.sendEmptyMessageDelayed(0, 3000);

        } else {
            ImageLoader.getInstance().displayImage(adInfo.image_url, startAdImage, displayOptions, new AdImageLoadingListener(this));

            if(adInfo.display_duration != null){
                int delay = 0;
                try{
                    // display_duration is in seconds: "5" gives a 5000 ms delay, while text that
                    // is not a number leaves delay at 0 so the page moves on at once. Values above
                    // 2147483 overflow delay * 1000 into a negative number, which Handler treats
                    // as no delay.
                    delay = Integer.valueOf(adInfo.display_duration);
                } catch (NumberFormatException e){
                    DebugLog.logDebug("display_duration NumberFormatException");
                }
                //延迟多少秒进跳转到主界面
                handler.sendEmptyMessageDelayed(0, delay * 1000);
            } else {
                // No display_duration: the ad shows for the same 3000 ms as the splash without one.
                handler.sendEmptyMessageDelayed(0, 3000);
            }
            //开始广告的点击监听
            startAdImage.setOnClickListener(new SkipAdClickListener(this));
        }
    }

    /**
     * Opens the page described by an ad jump event, with the intent built by PushJumpHelper from
     * the event's URL, page and parameters.
     */
    public void onEventMainThread(AdIntentEvent intentEvent){
       startActivity(PushJumpHelper.buildPushIntent(this, 0, intentEvent.jump_url, intentEvent.jump_page, intentEvent.jump_params));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing both codes keeps a queued navigation or ad load from running after the activity
        // is gone.
        handler.removeMessages(0);
        handler.removeMessages(1);
        DebugLog.logDebug("WelcomeActivity onDestroy");
        // startAdImage is an ImageView, not a ViewGroup, so only its background drawable callback
        // is detached.
        recycleView(startAdImage);
        System.gc();

    }

    /**
     * Recursively detaches each background drawable's callback, depth first, then removes every
     * child of each ViewGroup; a null view is ignored.
     */
    private void recycleView(View view)
    {
        if (view == null)
            return;
        if (view.getBackground() != null)
        {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup)
        {
            int count = ((ViewGroup) view).getChildCount();
            for (int i = 0; i < count; i++)
            {
                recycleView(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    /**
     * 创建平移动画（获得View的位置，然后平移到指定位置）
     *
     * @param view     要平移的控件
     * @param duration 动画时间
     * @param toXDelta x方向平移的距离(dp)
     * @param toYDelta y方向平移的距离(dp)
     */
    private TranslateAnimation createTranslateAnimation(View view, long duration, int toXDelta, int toYDelta) {
        //获得当前控件在屏幕上的位置
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int curX = location[0];
        int curY = location[1];
        // TranslateAnimation's absolute values are offsets from the view's own position, so the
        // screen coordinates read above are added to both start and end, and the dp deltas are
        // converted to pixels.
        TranslateAnimation translate = new TranslateAnimation(
                curX, curX + DisplayUtils.dpToPx(getApplicationContext(), toXDelta),
                curY, curY + DisplayUtils.dpToPx(getApplicationContext(), toYDelta));
        translate.setDuration(duration);
        //动画结束后，控件停留在动画结束时的位置
        // 意思就是在播放动画完毕后不回到原地
        translate.setFillAfter(true);
        return translate;
    }

    /**
     * 创建缩放动画
     *
     * @param duration 动画时间
     */
    private ScaleAnimation createScaleAnimation(long duration){
        // Both pivots are half the view's own size, so the 1.0 to 1.2 growth happens around the
        // view's centre.
        ScaleAnimation scale = new ScaleAnimation(
                1.0f, 1.2f, //前两个值代表X轴的缩放:从多大到多大
                1.0f, 1.2f, //后两个参数代表Y轴的缩放：从多大到多大
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        scale.setDuration(duration);
        //停留在放大完的那一瞬间
        scale.setFillAfter(true);

        return scale;
    }

    /**
     * 创建旋转动画
     */
    private RotateAnimation createRotateAnimation(){
        // Turns 0 to 90 degrees around the view's centre; with the 200 ms start offset it finishes
        // 500 ms after being started and stays at 90.
        RotateAnimation rotate = new RotateAnimation(0,90, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(300);
        rotate.setFillAfter(true);
        rotate.setStartOffset(200);

        return rotate;
    }
}
