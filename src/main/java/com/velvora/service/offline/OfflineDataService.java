/*
 * Service that requests sync data from the server each time it is started. onStartCommand reads
 * the word_update_complete preference and creates SyncManager and WordGroupStore on first use. For
 * a logged-in user it then either reports being offline with a SyncMessageEvent(false) on EventBus
 * or, when no sync is running, sends last_upload_time and wtid to /sync. The reply goes to
 * syncCallback, a SyncCallback bound to this service. saveWordEvent stores a word group's state as
 * a word_event record, and sortByCreateTime orders word groups newest first.
 */
package com.velvora.service.offline;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.alibaba.fastjson.JSON;
import com.duowan.mobile.netroid.DefaultRetryPolicy;
import com.velvora.application.MyApplication;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.net.RequestDispatcher;
import com.velvora.baselib.request.RequestCallback;
import com.velvora.baselib.request.RequestListener;
import com.velvora.baselib.utils.DateUtils;
import com.velvora.baselib.utils.NetworkUtils;
import com.velvora.baselib.utils.SharedPrefUtils;
import com.velvora.baselib.utils.ToastUtils;
import com.velvora.cet4.R;
import com.velvora.core.config.ServerConfig;
import com.velvora.db.bean.OsrBean;
import com.velvora.db.dao.OsrDao;
import com.velvora.manager.SyncManager;
import com.velvora.model.OfflineStudyType;
import com.velvora.model.SyncMessageEvent;
import com.velvora.word.offline.bean.WordGroup;
import com.velvora.word.offline.dao.WordCompleteRepo;
import com.velvora.word.offline.dao.WordGroupStore;
import com.velvora.word.offline.util.RawJson;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 离线数据同步服务
 *
 */
public class OfflineDataService extends Service {

	static final String logTag=OfflineDataService.class.getSimpleName();

	/**
	 * Sent as last_upload_time. It keeps its earlier value, 0 on a new instance, unless word
	 * updates are complete; in that case it is read from WordGroupStore for the current user.
	 */
	private long lastUploadTime = 0;
	private boolean wordUpdateComplete;
	WordGroupStore wordGroupStore;
	WordCompleteRepo wordCompleteRepo;
	private SyncManager syncManager;
	/**
	 * Static, so every instance shares it; while it is true, onStartCommand sends no new sync
	 * request.
	 */
	public static boolean isSyncing = false;
	static int syncFailCount = 0;//同步失败次数
	OsrDao osrDao;
	/**
	 * Sent as wtid: 3 by default, set to 4 in onCreate when MyApplication.appType is 2.
	 */
	int wtid = 3;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		if(MyApplication.appType == 2) wtid = 4;
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Read again on each start, so a change made elsewhere takes effect at the next start.
		wordUpdateComplete = SharedPrefUtils.getBoolean(getApplicationContext(), "word_update_complete");

		if(syncManager == null){
			Context context = getApplicationContext();
			syncManager = new SyncManager(context);
		}
		if(wordGroupStore == null){
			getApplicationContext();
			wordGroupStore = new WordGroupStore();
		}
		// A logged-out user gets no request and no event.
		if (UserInfo.getInstance(getApplicationContext()).isLogin()) {
			if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
				// The no-network toast shows only until word updates have completed; the offline
				// event is posted either way.
				if (!wordUpdateComplete) {
					ToastUtils.show(getApplicationContext(), R.string.no_network);
				}
				// 发送离线同步广播
				EventBus.getDefault().post(new SyncMessageEvent(false));

			}else if (!isSyncing) {
				if (wordUpdateComplete) {
					lastUploadTime = wordGroupStore.getLastUploadTime(UserInfo.getInstance(getApplicationContext()).userId);
				}

				String baseUrl = "http://" + ServerConfig.HOST;


				StringBuilder url = new StringBuilder(baseUrl);
				url.append("/sync");

				Map<String, Object> params = new HashMap<String, Object>();
				params.put("last_upload_time", lastUploadTime);
				params.put("wtid", wtid);
				// 请求同步数据
				SyncRequest request = new SyncRequest(getApplicationContext(), url.toString(), params,
						new RequestListener(syncCallback, getApplicationContext(), "/sync", true));
				request.addHeader("Cookie", UserInfo.getInstance(getApplicationContext()).requestCookieKey());
				request.setTag(logTag + "_" + 1);
				// The tag marks the request with this service's name. Force update and a zero
				// cache lifetime make each start hit the server instead of a cached reply.
				request.setForceUpdate(true);
				// Initial timeout of 10 seconds, at most one retry, backoff multiplier 1.0.
				request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
				request.setCacheExpireTime(TimeUnit.SECONDS, 0);
				RequestDispatcher.add(request);

			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	private RequestCallback syncCallback = new SyncCallback(this);


	Handler handler = new SyncHandler(this);

	// 保存单词分组的学习事件记录
	void saveWordEvent(WordGroup group, String uid) {
		// Saves a word group's state as a word_event OsrBean through osrDao, with the group's
		// status, wguid, known and new words, wtid, timezone and is_pause true. words, known_words
		// and new_words are wrapped in RawJson rather than put in as plain strings; words is
		// always "[]".
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("is_pause", true);
		params.put("status", group.status);
		params.put("wtid", String.valueOf(MyApplication.appType == 2 ? 4 : 3));
		params.put("words", new RawJson("[]"));
		params.put("known_words", new RawJson(group.known_words));
		params.put("new_words", new RawJson(group.new_words));
		params.put("timezone", DateUtils.getTimeZone());
		params.put("wguid", group.wguid);
		OsrBean bean = new OsrBean();
		// start_time is 3600000 ms, one hour, before now, and finish_time is the current time.
		bean.start_time = DateUtils.formatTime(System.currentTimeMillis() - 3600000L);
		bean.finish_time = DateUtils.getCurrentTime();
		bean.type = OfflineStudyType.WORDEVENT.getName();
		// The map is serialized here, so bean.parameters holds a JSON string.
		bean.parameters = JSON.toJSONString(params);
		bean.uid = uid;
		osrDao.insert(bean);
	}

	// 按创建时间从新到旧排序
	static void sortByCreateTime(List<WordGroup> list) {
		// Bubble sort in place: each pass swaps neighbours when the later one has the newer
		// create_time, so the newest ends first. Equal times never swap, so they keep their order.
		// For times [1, 3, 2], the first pass gives [3, 1, 2] and then [3, 2, 1], and the second
		// pass changes nothing. Lists of size 0 or 1 are untouched, and every create_time must be
		// non-null.
		for (int end = list.size() - 1; end > 0; end--) {
			for (int index = 0; index < end; index++) {
				if (list.get(index + 1).create_time.getTime()
						> list.get(index).create_time.getTime()) {
					WordGroup group = list.get(index);
					list.set(index, list.get(index + 1));
					list.set(index + 1, group);
				}
			}
		}
	}
	
}
