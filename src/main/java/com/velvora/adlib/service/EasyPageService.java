/*
 * Runs the ad service. It fetches ad data over the network, mirrors it in the local ad table, and
 * answers page queries from the latest server list or, while there is none, from the stored copy.
 * State lives in static fields shared with AdMessageHandler, and work is chained through message
 * codes on adHandler: 27 requests the timestamp, 20 marks stored ads as loaded, 21 handles fresh
 * server ads and 24 reloads after a store. Clicks are posted to the server, queued in the click
 * table when they cannot be sent, and resent when the service is created.
 */
package com.velvora.adlib.service;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.velvora.adlib.config.ServerConfig;
import com.velvora.adlib.model.AdClickInfo;
import com.velvora.adlib.model.AdInfo;
import com.velvora.adlib.storage.AdClickDao;
import com.velvora.adlib.storage.AdInfoDao;
import com.velvora.adlib.storage.UserClickDao;
import com.velvora.adlib.widget.CenterDialogAdView;
import com.velvora.adlib.widget.RightSideAdView;
import com.velvora.baselib.baseconstant.BaseConstants;
import com.velvora.baselib.core.base.BaseResponse;
import com.velvora.baselib.error.FormStringRequest;
import com.velvora.baselib.error.ImageManager;
import com.velvora.baselib.error.ResultHolder;
import com.velvora.baselib.model.AdIntentEvent;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.request.RequestListener;
import com.velvora.baselib.request.ResponseListener;
import com.velvora.baselib.util.DateUtils;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.ImageUtils;
import com.velvora.baselib.util.NetworkUtils;
import com.velvora.baselib.util.PrefsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EasyPageService extends Service {

  /**
   * Used as the tag key for click upload requests.
   */
  private static final String CLASS_NAME = EasyPageService.class.getCanonicalName();

  private static String packageName;

  private static AdInfoDao adInfoDao;

  private static AdClickDao adClickDao;

  private static UserClickDao userClickDao;

  /**
   * Ads last read from the local table; they are consulted only while serverAds is null.
   */
  private static ArrayList<AdInfo> localAds = new ArrayList<AdInfo>();

  /**
   * Active floating ads whose page_code is "common", kept in source order.
   */
  private static ArrayList<AdInfo> commonAds = new ArrayList<AdInfo>();

  /**
   * Active floating ads for specific pages, keyed by page_code. A later ad for the same page
   * replaces an earlier one.
   */
  private static Map<String, AdInfo> pageAds = new HashMap<String, AdInfo>();

  static String adsTimestamp = "0";

  /**
   * The moment that every start and end window check compares against. It is set when the class
   * loads and reset by start.
   */
  private static long lastRefreshTime = System.currentTimeMillis();

  /**
   * True when the latest start came from the splash screen. It suppresses the pending-ad check and
   * the adding of the right-side view.
   */
  static boolean fromSplash = false;

  /**
   * Ads from the latest server response. While this is null, lookups fall back to localAds, but an
   * empty non-null list does not trigger that fallback.
   */
  static ArrayList<AdInfo> serverAds;

  /**
   * True once stored ads have been read into localAds; message 21 stores server ads only while it
   * is set.
   */
  static boolean localAdsLoaded;

  /**
   * Static, so each click replaces the previous one.
   */
  private static AdClickInfo pendingClick;

  static Activity activity;

  static Context context;

  /**
   * Set in onDestroy. The cursor loops and the store loop check it and stop early.
   */
  private static boolean destroyed = false;

  static WindowManager windowManager = null;

  /**
   * The no-argument Handler constructor binds to the Looper of the thread that initializes this
   * class, so that thread must have a Looper, as the main thread does.
   */
  static Handler adHandler = new AdMessageHandler();

  public static RequestListener adRequestCallback = new AdInfoRequestListener();

  public static RequestListener timestampRequestCallback = new AdTimestampRequestListener();

  /**
   * Called when server ads arrive, before the floating-ad cache is rebuilt.
   */
  static RefreshCallback refreshCallback;

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Reset so that a service created again after onDestroy lets the loops run.
    destroyed = false;
    context = this.getApplicationContext();
    packageName = this.getPackageName();
    adInfoDao = new AdInfoDao(this);
    adClickDao = new AdClickDao(this);
    userClickDao = new UserClickDao(this);
    // request the ad timestamp
    adHandler.sendEmptyMessage(27);
    windowManager = initWindowManager(this.getApplicationContext());
    // Resends any clicks left in the click table from earlier sessions.
    new ClickUploadThread().start();
  }

  private static WindowManager initWindowManager(Context context) {
    // Also stores the result in the static field, so the return value and windowManager are the
    // same object.
    windowManager = (WindowManager) context.getSystemService(WINDOW_SERVICE);
    return windowManager;
  }

  /**
   * Reads the ad table on its own thread using the same mapping as loadLocalAds. Message 20 is
   * posted even when destroyed cut the loop short.
   */
  static class LocalAdsLoader extends Thread {

    @Override
    public void run() {
      if (adInfoDao == null) {
        adInfoDao = new AdInfoDao(context);
      }
      Cursor cursor = adInfoDao.queryAll();
      // Cleared first so that the list mirrors the table instead of accumulating rows across
      // loads.
      localAds.clear();
      while ((cursor.moveToNext()) && (!destroyed)) {
        AdInfo info = new AdInfo();
        // Indices 1 to 11 follow the ad_info column order, with _id at 0, so reordering the table
        // breaks this mapping.
        info.ad_id = cursor.getString(1);
        info.title = cursor.getString(2);
        info.page_code = cursor.getString(3);
        info.position_code = cursor.getString(4);
        info.start_time = cursor.getString(5);
        info.end_time = cursor.getString(6);
        info.display_duration = cursor.getString(7);
        info.jump_url = cursor.getString(8);
        info.jump_page = cursor.getString(9);
        info.jump_params = cursor.getString(10);
        info.image_url = cursor.getString(11);
        localAds.add(info);
      }
      // local ads are ready
      adHandler.sendEmptyMessage(20);
      // The cursor is closed only after message 20 is posted, and a failure to close is only
      // logged.
      try {
        cursor.close();
      } catch (Exception ex) {
        DebugLog.logDebug("db close exception.");
      }
    }
  }

  /**
   * Writes the latest server ads into the local table and then requests a reload.
   */
  public static class AdsStoreThread extends Thread {
    @Override
    public void run() {
      // Cleared first so that message 21 starts no further store until the reload posts message
      // 20.
      localAdsLoaded = false;
      if (serverAds != null) {
        // Counted before inserting, so old_count covers only the rows that existed before this
        // batch; deleteFirst receives that number.
        int old_count = adInfoDao.count();
        for (int i = 0; i < serverAds.size(); i++) {
          // If the service is destroyed mid-batch, the old rows stay, deleteFirst is not called
          // and no reload is requested.
          if (destroyed) {
            return;
          }
          adInfoDao.insertAd(serverAds.get(i));
        }
        adInfoDao.deleteFirst(old_count);
        // reload the local ads
        adHandler.sendEmptyMessage(24);
      }
    }
  };

  /**
   * Click handler for an ad view; fromDialog is passed on in the navigation event.
   */
  public static class AdClickListener implements View.OnClickListener {

    private AdInfo adInfo;

    private boolean fromDialog;

    public AdClickListener(AdInfo adInfo, boolean fromDialog) {
      this.adInfo = adInfo;
      this.fromDialog = fromDialog;
    }

    @Override
    public void onClick(View v) {
      if (adInfo != null) {
        String clickTime = DateUtils.getNowDateTime();
        pendingClick = new AdClickInfo();
        pendingClick.ad_id = adInfo.ad_id;
        pendingClick.page = adInfo.page_code;
        pendingClick.position = adInfo.position_code;
        pendingClick.click_time = clickTime;
        // Appending "" turns the user id into a string.
        pendingClick.user_id = UserInfo.getInstance(activity).userId + "";

        // Navigation is left to EventBus subscribers, which receive the ad's jump URL, page and
        // parameters.
        EventBus.getDefault().post(
                new AdIntentEvent(fromDialog, adInfo.jump_url, adInfo.jump_page, adInfo.jump_params));

        // Sent with retry on, so a failed or offline send is stored for later upload.
        sendClick(pendingClick, true);
        if (adInfo.position_code != null) {
          if (userClickDao == null) {
            userClickDao = new UserClickDao(activity);
          }
          // A clicked floating ad is removed from the window, and its id is recorded once so that
          // hasClicked reports it afterward.
          if ("alert".equalsIgnoreCase(adInfo.position_code.trim())) {
            removeWindowView(CenterDialogAdView.getInstance(activity));
            if (!userClickDao.hasClicked(adInfo.ad_id)) {
              userClickDao.insertUserClick(adInfo.ad_id);
            }
          } else if ("right_slide".equalsIgnoreCase(adInfo.position_code.trim())) {
            removeWindowView(RightSideAdView.getInstance(activity));
            if (!userClickDao.hasClicked(adInfo.ad_id)) {
              userClickDao.insertUserClick(adInfo.ad_id);
            }
          }
        }
      }
    }
  }

  public interface RefreshCallback {
    void onRefresh();
  }

  /**
   * 判断广告视图的显示和隐藏
   */
  public interface ShowCallback {
    /**
     * 是否显示
     */
    void onVisibilityChange(boolean visible);
  }

  /**
   * Called by an activity to make it the current one. DAOs are created lazily with that activity
   * if the service has not created them.
   */
  public static void start(Activity activity, boolean fromSplash) {
    EasyPageService.activity = activity;
    if (adInfoDao == null) {
      adInfoDao = new AdInfoDao(activity);
    }
    if (adClickDao == null) {
      adClickDao = new AdClickDao(activity);
    }
    if (userClickDao == null) {
      userClickDao = new UserClickDao(activity);
    }
    EasyPageService.fromSplash = fromSplash;
    // refreshAdCache runs before lastRefreshTime is updated, so it filters with the earlier time,
    // while later queryAds calls use the new one.
    refreshAdCache();
    lastRefreshTime = System.currentTimeMillis();
    // check the pending common ads after a second
    adHandler.removeMessages(25);
    adHandler.sendEmptyMessageDelayed(25, 1 * 1000);
  }

  /**
   * 获取启动期间的广告
   */
  public static AdInfo getStartAd() {
    // Returns the "start" ad with the lowest top_N index, or null when no active ad targets that
    // page.
    List<AdInfo> result = queryAds("start");
    if (result.size() > 0) {
      return result.get(0);
    } else {
      return null;
    }
  }

  /**
   * 获取首页广告
   */
  public static List<AdInfo> getHomePageAds() {
    List<AdInfo> result = queryAds("home_page");
    // Saved even when the list is empty, unlike the online course list.
    PrefsUtils.putObject(activity, "last_home_page_ad", result);
    return result;
  }

  /**
   * 获取在线课程广告
   */
  public static List<AdInfo> getOnlineCourseAds() {
    List<AdInfo> result = queryAds("online_course");
    if (result.size() > 0) {
      // Only non-empty results are saved, so the last non-empty list is kept.
      PrefsUtils.putObject(context, "last_online_course_ad", result);
    }
    return result;
  }

  /**
   * Asks ImageLoader to load the image of each active home_page ad, with no listener attached.
   */
  static void loadHomePageImages() {
    List<AdInfo> ads = queryAds("home_page");
    for (AdInfo ad : ads) {
      if (ad != null & ad.image_url != null) {
        ImageLoader.getInstance().loadImage(ad.image_url, ImageUtils.buildStubDisplayOptions(0), null);
      }
    }
  }

  /**
   * Collects the active inline ads for one page and then orders them by position index.
   */
  private static List<AdInfo> queryAds(String pageCode) {
    List<AdInfo> result = new ArrayList<AdInfo>();
    if (serverAds != null) {
      AdInfo adInfo;
      for (int i = 0; i < serverAds.size(); i++) {
        adInfo = serverAds.get(i);
        if (matchesPage(pageCode, adInfo)) {
          result.add(adInfo);
        }
      }
    } else {
      // With no stored ads in memory, the table is read on the calling thread, which also posts
      // message 20.
      if (localAds.size() == 0) {
        loadLocalAds();
      }
      for (int i = 0; i < localAds.size(); i++) {
        AdInfo adInfo = localAds.get(i);
        if (matchesPage(pageCode, adInfo)) {
          result.add(adInfo);
        }
      }
    }
    sortAdsByPosition(result);
    return result;
  }

  /**
   * Bubble sort by top_N index. It swaps only on a strict less-than, so ads with equal indices
   * keep their order. Example: position codes top_3, top_1 and banner give indices 3, 1 and 0, and
   * end up as banner, top_1, top_3.
   */
  private static void sortAdsByPosition(List<AdInfo> ads) {
    for (int i = ads.size() - 1; i > 0; i--) {
      for (int j = 0; j < i; j++) {
        int position1 = parsePositionIndex(ads.get(j + 1));
        int position2 = parsePositionIndex(ads.get(j));
        if (position1 < position2) {
          AdInfo temp = ads.get(j);
          ads.set(j, ads.get(j + 1));
          ads.set(j + 1, temp);
        }
      }
    }
  }

  /**
   * Returns N for a position code that is exactly top_N, ignoring case, so TOP_12 gives 12. Null
   * or any other code gives 0, which sorts before top_1. A digit run beyond the int range makes
   * parseInt throw.
   */
  private static int parsePositionIndex(AdInfo ad) {
    // Compiled on every call; group 3 captures the digit run.
    Pattern pattern = Pattern.compile("(top)" + "(_)" + "(\\d+)", Pattern.CASE_INSENSITIVE
            | Pattern.DOTALL);
    if (ad.position_code == null) {
      return 0;
    }
    Matcher matcher = pattern.matcher(ad.position_code);
    if (matcher.matches()) {
      return Integer.parseInt(matcher.group(3));
    } else {
      return 0;
    }
  }

  /**
   * An ad counts as inline for a page when its page code matches ignoring case, it is active at
   * lastRefreshTime (start inclusive, end exclusive), and its position is neither alert nor
   * right_slide.
   */
  private static boolean matchesPage(String pageCode, AdInfo adInfo) {
    if ((adInfo == null)) {
      return false;
    } else {
      if (adInfo.page_code != null) {
        // Trimming writes back into the shared AdInfo, so later comparisons see the trimmed codes.
        adInfo.page_code = adInfo.page_code.trim();
      }
      if (adInfo.position_code != null) {
        adInfo.position_code = adInfo.position_code.trim();
      }
      if ((pageCode != null) && (pageCode.equalsIgnoreCase(adInfo.page_code))
          && (DateUtils.parseDateTime(adInfo.start_time) <= lastRefreshTime)
          && (DateUtils.parseDateTime(adInfo.end_time) > lastRefreshTime)
          && !"alert".equalsIgnoreCase(adInfo.position_code)
          && !"right_slide".equalsIgnoreCase(adInfo.position_code)) {
        return true;
      } else {
        return false;
      }
    }

  }

  /**
   * Searches commonAds in order for the first ad the user has not clicked; nothing is checked
   * while activity is null.
   */
  static void checkPendingCommonAds() {
    AdInfo pendingAd = null;
    if (activity != null) {
      if (userClickDao == null) {
        userClickDao = new UserClickDao(activity);
      }
      for (int i = 0; i < commonAds.size(); i++) {
        AdInfo ad = commonAds.get(i);
        if (!userClickDao.hasClicked(ad.ad_id)) {
          pendingAd = ad;
          break;
        }
      }
    }
  }

  /**
   * Same search as checkPendingCommonAds, reached through message 25 one second after start.
   */
  static void checkPendingCommonAdsDelayed() {

    AdInfo pendingAd = null;
    if (activity != null) {
      if (userClickDao == null) {
        userClickDao = new UserClickDao(activity);
      }

      for (int i = 0; i < commonAds.size(); i++) {
        AdInfo ad = commonAds.get(i);
        if (!userClickDao.hasClicked(ad.ad_id)) {
          pendingAd = ad;
          break;
        }
      }
    }
  }

  /**
   * Rebuilds the floating-ad cache from serverAds, or from localAds when serverAds is null. Only
   * alert and right_slide ads active at lastRefreshTime are kept. A page_code of "common" goes to
   * commonAds, and any other page_code becomes a key in pageAds.
   */
  static void refreshAdCache() {
    commonAds.clear();
    pageAds.clear();
    if (serverAds != null) {

      AdInfo ad;
      for (int i = 0; i < serverAds.size(); i++) {
        ad = serverAds.get(i);
        // Position codes are trimmed in place before the comparison, but page codes are compared
        // untrimmed here.
        if (ad.position_code != null) {
          ad.position_code = ad.position_code.trim();
        }

        if (("right_slide".equalsIgnoreCase(ad.position_code)) || ("alert".equalsIgnoreCase(ad.position_code))) {
          if ((DateUtils.parseDateTime(ad.start_time) <= lastRefreshTime)
              && (DateUtils.parseDateTime(ad.end_time) > lastRefreshTime)) {
            if ("common".equalsIgnoreCase(ad.page_code)) {
              commonAds.add(ad);
            } else {
              pageAds.put(ad.page_code, ad);
            }
          }
        }
      }
    } else {
      AdInfo ad;
      for (int i = 0; i < localAds.size(); i++) {
        ad = localAds.get(i);
        if (ad.position_code != null) {
          ad.position_code = ad.position_code.trim();
        }

        if (("right_slide".equalsIgnoreCase(ad.position_code)) || ("alert".equalsIgnoreCase(ad.position_code))) {
          if ((DateUtils.parseDateTime(ad.start_time) <= lastRefreshTime)
              && (DateUtils.parseDateTime(ad.end_time) > lastRefreshTime)) {
            if ("common".equalsIgnoreCase(ad.page_code)) {
              commonAds.add(ad);
            } else {
              pageAds.put(ad.page_code, ad);
            }
          }
        }

      }
    }
  }

  /**
   * Uses the same row mapping as LocalAdsLoader but runs on the caller's thread, so callers such
   * as queryAds wait for the table read. It also posts message 20.
   */
  public static void loadLocalAds() {
    if (adInfoDao == null) {
      adInfoDao = new AdInfoDao(context);
    }
    Cursor cursor = adInfoDao.queryAll();
    if (localAds == null) {
      localAds = new ArrayList<AdInfo>();
    } else {
      localAds.clear();
    }
    while ((cursor.moveToNext()) && (!destroyed)) {
      AdInfo info = new AdInfo();
      info.ad_id = cursor.getString(1);
      info.title = cursor.getString(2);
      info.page_code = cursor.getString(3);
      info.position_code = cursor.getString(4);
      info.start_time = cursor.getString(5);
      info.end_time = cursor.getString(6);
      info.display_duration = cursor.getString(7);
      info.jump_url = cursor.getString(8);
      info.jump_page = cursor.getString(9);
      info.jump_params = cursor.getString(10);
      info.image_url = cursor.getString(11);
      localAds.add(info);
    }
    // local ads are ready
    adHandler.sendEmptyMessage(20);
    try {
      cursor.close();
    } catch (Exception ex) {
      DebugLog.logDebug("db close exception.");
    }
  }

  /**
   * Does nothing without a window manager. The exception removeView throws for a view that is not
   * attached is caught and logged, so callers may remove views that were never shown.
   */
  public static void removeWindowView(View view) {
    if (windowManager != null) {
      try {
        windowManager.removeView(view);
      } catch (Exception e) {
        DebugLog.logDebug("not add this view");
      }
    }
  }



  /**
   * Sends a GET for the ad list only when the network is available; otherwise nothing is sent and
   * no message follows. The response goes to adRequestCallback.
   */
  static void requestAds() {
    if (NetworkUtils.isNetworkAvailable(context)) {
      StringBuilder sb = new StringBuilder(ServerConfig.baseUrl).append("/ad/ad");

      // method 0: GET
      FormStringRequest request = new FormStringRequest(context, 0, sb.toString(), null,
              new ResponseListener(adRequestCallback, context, "/ad/ad", false));
      // The user's cookie is attached, and setForceUpdate with a zero cache lifetime asks for a
      // fresh response on every call.
      request.addHeader("Cookie", UserInfo.getInstance(context).requestCookieKey());
      request.setForceUpdate(true);
      request.setCacheExpireTime(TimeUnit.SECONDS, 0);
      ImageManager.addRequest(request);
    }
  }

  /**
   * Same as requestAds, but for the timestamp endpoint, answered through timestampRequestCallback.
   */
  static void requestTimestamp() {
    if (NetworkUtils.isNetworkAvailable(context)) {
      StringBuilder sb = new StringBuilder(ServerConfig.baseUrl).append("/ad/timestamp");
      // method 0: GET
      FormStringRequest request = new FormStringRequest(context, 0, sb.toString(), null,
              new ResponseListener(timestampRequestCallback, context, "/ad/timestamp", false));
      request.addHeader("Cookie", UserInfo.getInstance(context).requestCookieKey());
      request.setForceUpdate(true);
      request.setCacheExpireTime(TimeUnit.SECONDS, 0);
      ImageManager.addRequest(request);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Set before pending messages are dropped so that running loops stop. Static lists, DAOs and
    // the activity are not cleared, so a later start or a new service reuses them.
    destroyed = true;
    adHandler.removeMessages(20);
    adHandler.removeMessages(21);
    adHandler.removeMessages(22);
    adHandler.removeMessages(23);
    adHandler.removeMessages(24);
    adHandler.removeMessages(25);
    adHandler.removeMessages(26);
    adHandler.removeMessages(27);
    adHandler.removeMessages(28);
    if (adInfoDao != null) {
      adInfoDao.close();
    }
  }

  /**
   * Handles the result of one click upload. A status code equal to BaseConstants.SUCCESS_CODE
   * deletes the stored clicks for that ad id. An error, a cancel, any other code or unparseable
   * JSON stores the click again only when shouldRetry is set. A null response changes nothing.
   */
  public static class ClickCallback implements RequestListener {

    private AdClickInfo clickInfo;
    /**
     * False for resends from the click table, so a failed resend keeps the existing row instead of
     * adding another.
     */
    private boolean shouldRetry;

    public ClickCallback(AdClickInfo clickInfo, boolean shouldRetry) {
      this.clickInfo = clickInfo;
      this.shouldRetry = shouldRetry;
    }

    @Override
    public void onRequestPreExecute() {
    }

    @Override
    public void onRequestError(ResultHolder holder) {
      DebugLog.logDebug(holder.message);
      if ((clickInfo != null) && (shouldRetry)) {
        adClickDao.insertClick(clickInfo);
      }
    }

    @Override
    public void onRequestSuccess(String response) {
      if (response != null) {
        try {
          BaseResponse result = JSON.parseObject(response, BaseResponse.class);
          if (BaseConstants.SUCCESS_CODE == result.getStatus_code()) {
            adClickDao.deleteClick(clickInfo.ad_id);
          } else {
            if ((clickInfo != null) && (shouldRetry)) {
              adClickDao.insertClick(clickInfo);
            }
          }
        } catch (Exception e) {
          DebugLog.logDebug("解析异常");
          DebugLog.logException(e);
          if ((clickInfo != null) && (shouldRetry)) {
            adClickDao.insertClick(clickInfo);
          }
        }
      }
    }

    @Override
    public void onRequestCancel() {
      if ((clickInfo != null) && (shouldRetry)) {
        adClickDao.insertClick(clickInfo);
      }
    }

    @Override
    public void onRequestFinish() {
    }
  }

  /**
   * Walks the stored clicks once, at service creation, and resends each one with retry off; a
   * successful send deletes the rows through ClickCallback.
   */
  private class ClickUploadThread extends Thread {

    public void run() {
      Cursor cursor = adClickDao.queryClicks();
      while ((cursor.moveToNext()) && (!destroyed)) {
        AdClickInfo clickInfo = new AdClickInfo();
        clickInfo.ad_id = cursor.getString(1);
        clickInfo.page = cursor.getString(2);
        clickInfo.position = cursor.getString(3);
        clickInfo.click_time = cursor.getString(4);
        clickInfo.user_id = cursor.getString(5);
        if (!"true".equals(clickInfo.is_upload)) {
          sendClick(clickInfo, false);
        }
      }
      try {
        cursor.close();
      } catch (Exception ex) {
        DebugLog.logDebug("db close error");
      }
    }
  }

  /**
   * Offline, a retryable click is stored and nothing is sent. Online, its five fields go as POST
   * form data to /ad/click, tagged with this class's key, and ClickCallback handles the outcome.
   */
  private static void sendClick(AdClickInfo click, boolean shouldRetry) {
    if (adClickDao == null) {
      adClickDao = new AdClickDao(context);
    }
    // A click that is not retryable is dropped while offline, though rows already in the click
    // table remain.
    if (!NetworkUtils.isNetworkAvailable(context)) {
      if ((click != null) && (shouldRetry)) {
        adClickDao.insertClick(click);
      }
    } else {
      String url = ServerConfig.baseUrl + "/ad/click";
      Map<String, Object> map = new HashMap<String, Object>();
      
      map.put("ad_id", click.ad_id);
      map.put("page", click.page);
      map.put("position", click.position);
      map.put("click_time", click.click_time);
      map.put("user_id", click.user_id);
      // method 1: POST
      FormStringRequest clickRequest = new FormStringRequest(context, 1, url, map,
              new ResponseListener(new ClickCallback(click, shouldRetry), context, "/ad/click", false));
      clickRequest.addHeader("Cookie", UserInfo.getInstance(context).requestCookieKey());
      clickRequest.setTag(ImageManager.buildDefaultKey(CLASS_NAME));
      clickRequest.setForceUpdate(true);
      clickRequest.setCacheExpireTime(TimeUnit.SECONDS, 0);
      ImageManager.addRequest(clickRequest);
    }
  }

}
