/*
 * Drives the study home page. It loads the user's task status through CetApi, flattens units and
 * their groups into rows for ExpandableListViewAdapter, and caches the rows per page number in
 * itemsByPage. Pull-to-refresh and load-more go through CetStudyRefreshListener and the
 * pageUp/pageDown counters. Each request is answered by one of the ApiListener callbacks created
 * with this fragment. EventBus events from other screens launch tasks, chain on to the next task,
 * update the countdown digits and flag a reload. The VIP flag status.data.is_fine decides whether
 * the buy-page shield or the progress bar is shown.
 */
package com.velvora.module_tasksystem.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvora.R;
import com.velvora.adlib.service.EasyPageService;
import com.velvora.baselib.core.callback.ApiListener;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.DialogUtils;
import com.velvora.baselib.util.PrefsUtils;
import com.velvora.framework.NativeBridge;
import com.velvora.login.model.RnLoginEvent;
import com.velvora.model.RefreshDateEvent;
import com.velvora.module_tasksystem.common.TaskLauncher;
import com.velvora.module_tasksystem.main.tasksystem.CetApi;
import com.velvora.module_tasksystem.modle.EventSetPageNum;
import com.velvora.module_tasksystem.modle.EventTaskId;
import com.velvora.module_tasksystem.modle.ExpandableListBean;
import com.velvora.module_tasksystem.modle.StatusBean;
import com.velvora.module_tasksystem.modle.StatusBean.DataEntity;
import com.velvora.module_tasksystem.modle.StatusBean.DataEntity.UnitsEntity;
import com.velvora.module_tasksystem.modle.StatusBean.DataEntity.UnitsEntity.GroupsEntity;
import com.velvora.module_tasksystem.modle.StatusBean.DataEntity.UnitsEntity.GroupsEntity.TasksEntity;
import com.velvora.module_tasksystem.modle.TaskBean;
import com.velvora.module_tasksystem.view.BannerPopup;
import com.velvora.person.BuyPageActivity;
import com.velvora.utils.DensityUtils;
import com.velvora.view.xlistview.MyXListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

/**
 * Main page for the CET study system.
 * 
 */
public class CetStudyMainFragment extends Fragment implements
        View.OnClickListener {
    TextView day1Text, day2Text, day3Text;
	ExpandableListViewAdapter adapter;
    /**
     * Starts as true, is cleared by the first updateProgressView, and is set again by a login
     * event. While it is true, onResume does a full load with resumeCallback, and
     * updateProgressView scrolls to the current task.
     */
    private boolean needsReload = true;
    MyXListView listView;
    boolean loading;
    FrameLayout studyLayout;
    private TextView completedGroupsText;
    private TextView totalGroupsText;
    private ImageView adImage;
    private LinearLayout progressLayout;
    private RelativeLayout titleLayout;
    private ProgressBar progressBar;
    private GifImageView shieldImage;
    ImageView locationButton;
    StatusBean status;
    List<ExpandableListBean> expandableItems;
    StatusBean.DataEntity.TaskDataEntity taskData;
    Map<String, List<ExpandableListBean>> itemsByPage;
    /**
     * This field is static, so every instance shares it. resetTag clears it to an empty string and
     * onDestroy sets it to null.
     */
    public static String currentTag = "";
    TaskBean currentTask;
    BannerPopup popup;
    private Handler handler = new Handler();
    /**
     * Posted with zero delay in onCreate, so it runs on the main looper only after onCreate has
     * returned.
     */
    private Runnable initRunnable = new ShowPopupRunnable(this);
    int listIndex;
    Context context;
    private int pendingIndex = -1;

    /**
     * Added to the computed row index to get the ListView position. This class never changes it
     * from 0.
     */
    int headerOffset = 0;
    
    /**
     * Called to do initial creation of a fragment.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registering here lets the onEventMainThread methods receive events until onDestroy
        // unregisters them.
        EventBus.getDefault().register(this);
        context = getContext();
        EasyPageService.start(getActivity(), false);
        popup = new BannerPopup(context);
        handler.postDelayed(initRunnable, 0);
    }

    /**
     * Need to create a reference to the list view and the adapter
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View rootView = null;
    	// Any failure while inflating or wiring the views is logged and null is returned, so the
    	// fragment is then left without a view.
    	try {
    		rootView = inflater.inflate(R.layout.single_expandable_list, container, false);
            initViews(rootView);
    	} catch (Exception e) {
            DebugLog.logException(e);
		}
	return rootView;
    }


    private void initViews(View rootView) {
        itemsByPage = new HashMap<>();
        listView = (MyXListView) rootView.findViewById(R.id.selv_list);
        listView.setXListViewListener(new CetStudyRefreshListener(this));
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pb_task_progress);
        completedGroupsText = (TextView) rootView.findViewById(R.id.tv_completed_groups);
        totalGroupsText = (TextView) rootView.findViewById(R.id.tv_total_groups);
        day1Text = (TextView) rootView.findViewById(R.id.tv_day1);
        day2Text = (TextView) rootView.findViewById(R.id.tv_day2);
        day3Text = (TextView) rootView.findViewById(R.id.tv_day3);
        adImage = (ImageView) rootView.findViewById(R.id.iv_show_ad);
        locationButton = (ImageView) rootView.findViewById(R.id.iv_location_bottom);
        locationButton.setOnClickListener(this);
        shieldImage = (GifImageView) rootView.findViewById(R.id.gv_shield);
        shieldImage.setOnClickListener(this);

        progressLayout = (LinearLayout) rootView.findViewById(R.id.ll_task_progress);
        titleLayout = (RelativeLayout) rootView.findViewById(R.id.rl_title);
        studyLayout = (FrameLayout) rootView.findViewById(R.id.fl_study_main_layout);
        adImage.setOnClickListener(this);
        // Assigns progressDialog, which is declared further down and cancelled in onDestroy.
        progressDialog = DialogUtils.createRefreshDialog(getActivity());
        adapter = new ExpandableListViewAdapter(getContext());
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new CetStudyScrollListener(this));
    }
    
    /**
     * Stop the list's refresh and load-more indicators.
     */
    final void stopLoading() {
    	// Both indicators are stopped because either gesture may have started the request, and
    	// then the loading flag is cleared.
    	listView.stopRefresh();
    	listView.stopLoadMore();
    	loading = false;
    }
 
    /**
     * Reload the status from the server and clear the current tag.
     */
    private void resetTag() {
        // The request is asynchronous, so currentTag is cleared at once, before resetCallback gets
        // the response.
        CetApi.getStatus(context, resetCallback);
        currentTag = "";
    }

    /**
     * Each callback holds this fragment. Which one is passed to CetApi decides how that response
     * is handled.
     */
    ApiListener resumeCallback = new CetStudyDataCallback(this);
    ApiListener resetCallback = new TaskPageLoadCallback(this);
    ApiListener refreshCallback = new TaskPageRefreshCallback(this);
    ApiListener pageUpCallback = new TaskPagePrependCallback(this);
    ApiListener pageDownCallback = new TaskPageAppendCallback(this);

    /**
     * All three start at 0. pageUp only goes down and pageDown only goes up in this class, so they
     * mark the lowest and highest pages requested. For example, two next-page calls and one
     * previous-page call leave pageDown at 2 and pageUp at -1.
     */
    int pageDown = 0, pageUp = 0, totalPageNum = 0;

    private boolean pendingLoad = true;

    final void goToPreviousPage() {
        DebugLog.logDebugWithTag("Dev", "page_down=" + pageDown + ";page_up=" + pageUp + ";total_page_num=" + totalPageNum);
        // The counter changes before the request, so the page fetched is the one beyond the last
        // page requested in that direction.
        pageUp--;
        CetApi.getStatusPage(context, pageUpCallback, pageUp);
    }

    final void goToNextPage() {
        DebugLog.logDebugWithTag("Dev", "page_down=" + pageDown + ";page_up=" + pageUp + ";total_page_num=" + totalPageNum);
        pageDown++;
        CetApi.getStatusPage(context, pageDownCallback, pageDown);
    }

    /**
     * Update the progress and scroll to the current location on the screen
     */
    final void updateProgressView() {
        // Stores is_fine under a per-user key made of "is_buy" followed by the user id.
        PrefsUtils.putInt(getContext(), "is_buy" + UserInfo.getInstance(getContext()).userId, status.data.is_fine);
        if (status.data.is_fine == 0) { //非vip
        	shieldImage.setVisibility(View.VISIBLE);
        	progressLayout.setVisibility(View.GONE);
		}else { //vip
			shieldImage.setVisibility(View.GONE);
			progressLayout.setVisibility(View.VISIBLE);
	        totalGroupsText.setText("/" + taskData.total_groups);
	        completedGroupsText.setText("" + taskData.completed_groups);
	        progressBar.setMax(taskData.total_groups);
	        progressBar.setProgress(taskData.completed_groups);
		}
        // Scrolls only once per load cycle, so later progress updates leave the user's scroll
        // position alone.
        if (needsReload) {
            needsReload = false;
            scrollToCurrentTask(false);
        }
    }

    private boolean scrolled = false;

    /**
     * Scroll to the current task and expand it. The jump is skipped for index 2 unless forced.
     */
    public void scrollToCurrentTask(boolean force) {
        try {
            listIndex = computeCurrentIndex(status.data);
            // The row view is fetched before any scrolling. If the row is off screen, the adapter
            // builds a new detached view instead.
            View v = getViewAtPosition(listIndex + headerOffset, listView);
            // Index 2 is the first group of the first unit, which is already near the top. The
            // jump is skipped there unless forced, as the location button does.
            if (listIndex != 2 || force) {
                listView.setSelection(listIndex + headerOffset);
                listView.scrollTo(0, DensityUtils.dpToPx(getContext(), -40));
            }
            // The expanded state is checked one position before the row's list position. If the
            // row is not expanded, clicking its rl_task view expands it. Failures, such as status
            // not yet loaded, are only logged.
            if (!listView.isItemExpand(listIndex + headerOffset - 1)) {
                v.findViewById(R.id.rl_task).performClick();
            }
        } catch (Exception exception) {
            DebugLog.logException(exception);
        }
    }
    
    /**
     * Uses the on-screen child when the position is visible. For example, with first visible 5 and
     * 4 children, positions 5 to 8 are covered and position 7 gives child 2. Otherwise the adapter
     * builds a view with no recycled convertView.
     */
    public View getViewAtPosition(int position, ListView listView) {
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int lastVisiblePosition = firstVisiblePosition + listView.getChildCount() - 1;
        if(position >= firstVisiblePosition && position <= lastVisiblePosition) {
            return listView.getChildAt(position - firstVisiblePosition);
        } else {
            Adapter adapter = listView.getAdapter();
            return adapter.getView(position, null, listView);
        }
    }

    @Override
    public void onClick(View v) {
    	Intent intent ;
    	switch (v.getId()) {
		case R.id.iv_show_ad:
            NativeBridge.trackEventMap(getActivity(), "study_ad_clickSpeaker", new HashMap<String, String>());
            // The popup opens only when home-page ads exist. Otherwise the tap only records the
            // tracking event.
            if (EasyPageService.getHomePageAds().size()>0) {
            	popup.initView();
            	popup.showAtLocation(studyLayout, Gravity.CENTER, 0, 0);
			}
			break;
		case R.id.iv_location_bottom:
			scrollToCurrentTask(true);
			break;
		case R.id.gv_shield:
			intent = new Intent(getActivity(), BuyPageActivity.class);
	        intent.putExtra("fromPage", "study");
			startActivity(intent);
			break;
		default:
			break;
		}
    }
   
    /**
     * Turn our status data into a list for the ExpandableListViewAdapter
     * Returns a List of ExpandableListBean objects, each of which may have a view type of 0,1 or 2 and a json object
     * Add each unit header
     * Add each task group
     * @param status
     * @return
     */
    List<ExpandableListBean> buildExpandableItems(StatusBean status) {
        // Rows come out in display order: a ViewType 0 row per unit, then one row per group, with
        // ViewType 2 for TEST groups and 1 otherwise. For example, units with 2 and 3 groups give
        // 7 rows. Every row carries the current page number and its entity converted to JSON. A
        // null status, data or units gives an empty list.
        List<ExpandableListBean> item = new ArrayList<>();
        if (status != null) {
	        if (status.data != null) {
	        	if (status.data.units!= null)
				{
	        		for(UnitsEntity uni : status.data.units)
	        		{
	        			ExpandableListBean unitBean = new ExpandableListBean();
	        			unitBean.ViewType = 0;
                        unitBean.page_num = status.data.task_data.page_num;
						unitBean.json = (JSONObject) JSONObject.toJSON(uni);
	        			item.add(unitBean);
	        			for(GroupsEntity group : uni.groups)
	        			{
	        				ExpandableListBean groupBean = new ExpandableListBean();
	        				groupBean.ViewType = group.group_type.equals("TEST") ? 2 : 1;
                            groupBean.page_num = status.data.task_data.page_num;
							groupBean.json = (JSONObject) JSONObject.toJSON(group);
	        				item.add(groupBean);
	        			}
	        		}
	        	}
        	}
        } 
        return item;
    }
    
    /**
     * Build the expandableItems for the current page and hand them to the adapter.
     */
    public void populateList() {
    	expandableItems = new ArrayList<ExpandableListBean>();
        // Caches the rows under the page number as a string key, replacing that page's earlier
        // rows. expandableItems then holds only this page's rows.
        itemsByPage.put(taskData.page_num + "", buildExpandableItems(status));
        expandableItems.addAll(itemsByPage.get(taskData.page_num + ""));


        adapter.setData(expandableItems, new TaskItemClickListener(this));
    }
    
    /**
     * Fill TaskBean properties before launching an activity
     * @param currentTask
     * @param items list items searched for the current task's group
     */
    private boolean isLastTask = false;
    /**
     * Looks for the group task whose task_spec_id equals currentTask.task_id. On a match it fills
     * in the next task's name and is_usable, or an empty name and isLastTask when the match is the
     * group's final task, plus the group's name and title. The break leaves only the inner loop,
     * so later groups are still scanned. With no match, currentTask is left unchanged.
     */
    void fillNextTaskInfo(TaskBean currentTask, List<ExpandableListBean> items) {
    	for(int i = 0; i < items.size(); i++) {
    		if(items.get(i).ViewType != 0) {
    			GroupsEntity group = JSON.parseObject(items.get(i).json.toJSONString(), GroupsEntity.class);
				for(int j = 0; j < group.tasks.size(); j++) {
					if(group.tasks.get(j).task_spec_id.equals(currentTask.task_id)) {
						if(j + 1 == group.tasks.size()){
							isLastTask = true;
							currentTask.next_task_name ="";
						}else{
							isLastTask = false;
							currentTask.next_task_name =group.tasks.get(j + 1).task_name;
							currentTask.next_is_usable = group.tasks.get(j + 1).is_usable;
						}

						currentTask.isLastTask = isLastTask;
						currentTask.group_name = group.group_name;
						currentTask.group_title = group.group_title;
						break;
					}
				}
    		}
    	}
    }
     
     
    ProgressDialog progressDialog;
    /**
     * A TaskBean from the bus is completed from the current page's rows and then launched. The
     * EventTaskId handler also calls this directly to chain on to the next task.
     */
    public void onEventMainThread(TaskBean currentTask) {
        fillNextTaskInfo(currentTask, expandableItems);
        TaskLauncher.launch(context, currentTask);


    }
    
    int pageNum;
    public void onEventMainThread(EventSetPageNum event) {
    	pageNum = event.getPageNum();
    }
    
    public void onEventMainThread(RefreshDateEvent event) {
        // Shows countdown minus one as three digits: a countdown of 128 gives 127, shown as 1, 2
        // and 7. taskData.countdown itself is not changed, and a zero or negative countdown leaves
        // the digits as they are.
        if (taskData.countdown > 0) {
            int remaining = taskData.countdown - 1;
            day1Text.setText("" + remaining / 100);
            day2Text.setText("" + remaining / 10 % 10);
            day3Text.setText("" + remaining % 10);
        }

    }

    /**
     * For a finished task id, finds that task in the current page's rows. If another task follows
     * it in the same group, builds a new TaskBean for that task and launches it through the
     * TaskBean handler. TEST groups also copy the group's time, id and question total, with
     * completed questions taken from the event. The method returns at the first match, whether or
     * not a next task existed.
     */
    public void onEventMainThread(EventTaskId event) {
        currentTask = new TaskBean();
        TaskBean bean = currentTask;
        try {
            for (int i = 0; i < expandableItems.size(); i++) {
                if (expandableItems.get(i).ViewType != 0) {
                    GroupsEntity group = JSON.parseObject(expandableItems.get(i).json
                            .toJSONString(), GroupsEntity.class);
                    for (int j = 0; j < group.tasks.size(); j++) {
                        if (group.tasks.get(j).task_spec_id
                                .equals(event.taskId)) {
                            if (j + 1 < group.tasks.size()) {
                                bean = fillTaskInfo(bean, group.tasks.get(j + 1));
                                if(group.group_type.equals("TEST")) {
                                    bean.need_time_in_min = group.need_time_in_min;
                                    bean.group_spec_id = group.group_spec_id;
                                    bean.total_questions = group.total_questions;
                                    bean.completed_questions = event.taskBean.completed_questions;
                                }
                                onEventMainThread(bean);
                            }
                            return;
                        }
                    }
                }

            }

        } catch (Exception e) {
            DebugLog.logException(e);
        }

    }
    
    private TaskBean fillTaskInfo(TaskBean currentTask, TasksEntity task) {
		currentTask.task_id = task.task_spec_id;
		// KNOWLEDGE tasks are relabelled as READING_EXTENSIVE. Every other type is copied through
		// unchanged.
		if(task.task_type.equals("KNOWLEDGE")) {  //知识点数据修正成阅读
			currentTask.task_type = "READING_EXTENSIVE";
		}else{
			currentTask.task_type = task.task_type;
		}
        currentTask.status = task.status;
        currentTask.task_name = task.task_name;
        currentTask.task_desc = task.task_desc;
        currentTask.need_time_in_min = task.need_time_in_min;
        DebugLog.logInfo("task_spec_id=" + currentTask.task_id);
		return currentTask;
		
	}
    
    /**
     * Figure out the current task index taking into account the units and groups preceding it.
     * This value is used for scrolling.
     * @param data_status From the getStatus() response
     * @return The ListView index of the group to highlight.
     */
    int computeCurrentIndex(DataEntity data_status) {
    	// Each unit before the current one adds its group rows plus its header row, and then the
    	// group index plus 2 is added. For example, with unit index 1, a first unit of 3 groups
    	// and group index 0, the result is 4 + 0 + 2 = 6. If an exception occurs, the index summed
    	// so far is returned.
    	int index = 0;
    	try {
            for (int i = 0; i < data_status.task_data.can_do_page.unit_of_page_index; i++) {
				index += data_status.units.get(i).groups.size() + 1;
			}
			index = data_status.task_data.can_do_page.group_of_unit_index + 2 + index;
    	} catch (Exception exception) {
            DebugLog.logException(exception);
    	}
        DebugLog.logDebugWithTag("Dev", "index\uff1a" + index);
		return index;
    }
   
    @Override
    public void onResume() {
        super.onResume();
        // On the first visit, or after a login event, does a full load with resumeCallback.
        // Otherwise resetTag reloads through resetCallback.
        if (needsReload) {
            CetApi.getStatus(context, resumeCallback);
        } else {
        	resetTag();
        }
    }
    

    public void onEventMainThread(RnLoginEvent event) {
    	DebugLog.logDebug("重新加载数据");
		needsReload = true;
	}
    

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // currentTag is static, so setting it to null here is seen by every other reader.
        currentTag = null;
        // Cancels the refresh dialog if it is still on screen, so it does not outlive the
        // fragment.
        if (progressDialog != null && progressDialog.isShowing()) {
        	progressDialog.cancel();
		}
    }
    
}
