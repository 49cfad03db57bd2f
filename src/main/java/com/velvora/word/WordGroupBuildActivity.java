/*
 * Lets the user check a set of candidate words split into known and unknown tabs, move words
 * between the tabs by swiping, and then save the split as a word group. The word list and the two
 * position lists come from MyApplication. initList turns the positions into bean lists for two
 * WordGroupAdapter instances, and every swipe edits the position lists and rebuilds both tabs.
 * Saving runs through submitOfflineGroup: it creates the group through WordOfflineInterface,
 * refreshes the stored home-page figures and writes a session record through OsrDao under the same
 * wguid. After that, isExit decides whether the screen closes or WordStudyManagerActivity opens.
 */
package com.velvora.word;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.velvora.R;
import com.velvora.application.MyApplication;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.DateUtil;
import com.velvora.baselib.util.DensityUtil;
import com.velvora.baselib.util.LogUtils;
import com.velvora.baselib.util.OnDialogBtnClickImpl;
import com.velvora.core.base.BaseFragmentActivity;
import com.velvora.easyofflinelib.dao.OsrDao;
import com.velvora.easyofflinelib.model.OfflineStudyType;
import com.velvora.easyofflinelib.model.OsrBean;
import com.velvora.easyofflinelib.service.EzjBehaviorAgent;
import com.velvora.easyofflinelib.service.WordOfflineInterface;
import com.velvora.easyofflinelib.util.Function;
import com.velvora.easyofflinelib.util.JsonUtil;
import com.velvora.login.widget.AppWarnDialog;
import com.velvora.model.CadicatesBean;
import com.velvora.model.WordHomeData;
import com.velvora.model.WordStudyingData;
import com.velvora.utils.AppUtils;
import com.velvora.utils.DownloadUtil;
import com.velvora.utils.ListUtils;
import com.velvora.utils.WordHomeDataUtil;
import com.velvora.view.swipemenulistview2.SwipeMenu;
import com.velvora.view.swipemenulistview2.SwipeMenuCreator;
import com.velvora.view.swipemenulistview2.SwipeMenuItem;
import com.velvora.view.swipemenulistview2.SwipeMenuListView;
import com.velvora.word.adapter.WordGroupAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单词分组创建界面
 */
@ContentView(R.layout.layout_word_group_build)
public class WordGroupBuildActivity extends BaseFragmentActivity{
	@ViewInject(R.id.lv_unknow)
	private SwipeMenuListView lv_unknow;
	@ViewInject(R.id.lv_know)
	private SwipeMenuListView lv_know;
	
	@ViewInject(R.id.rl_know)
	private RelativeLayout rl_know;
    @ViewInject(R.id.rl_unknow)
    private RelativeLayout rl_unknow;
    
    @ViewInject(R.id.iv_knowSanjiao)
    private ImageView iv_knowSanjiao;
    @ViewInject(R.id.iv_unknowSanjiao)
    private ImageView iv_unknowSanjiao;
	
	@ViewInject(R.id.tv_unknowNum)
    private TextView tv_unknowNum;
    @ViewInject(R.id.tv_knowNum)
    private TextView tv_knowNum;
	
    @ViewInject(R.id.tv_hint)
	private TextView tv_hint;
	@ViewInject(R.id.btn_start)
	private Button btn_start;
	/**
	 * There is one adapter per tab. initList hands out new list objects after every change, so
	 * setList must be called again or the adapter keeps showing the old list.
	 */
	private WordGroupAdapter unknowAdapter;
	private WordGroupAdapter knowAdapter;
	
	@ViewInject(R.id.iv_topbar_back)
    private ImageView iv_topbar_back;
	@ViewInject(R.id.tv_topbar_title)
    private TextView tv_topbar_title;
	@ViewInject(R.id.navigation_bar_container)
    private View navigation_bar_container;
	
	/**
	 * Holds every candidate word. knownList and unknownList store positions in this list rather
	 * than beans, so its order must not change while this screen is open.
	 */
	private List<CadicatesBean> allList;
	private List<CadicatesBean> knowBeans;
	private List<CadicatesBean> unknowBeans;
	
	private CadicatesBean unknownBean;//为了占位用的
	private CadicatesBean knownBean;//为了占位用的
	
	/**
	 * Positions in allList of the words in each tab. Swipes move positions between these two
	 * lists, and the saved group and the stored counts are built from them.
	 */
	private List<Integer> unknownList;
    private List<Integer> knownList;
    private static final String TAG = WordGroupBuildActivity.class.getSimpleName();
    private Context mContext;

    /**
     * Passed unchanged to every WordOfflineInterface.getInstance call here, and written into the
     * saved record as a string.
     */
    private int wtid = 3;

    /**
     * The start time is set in onCreate and the end time at submission; both go into the OsrBean,
     * so the record spans the time spent on this screen.
     */
    private String mStartTime;
    private String mEndTime;
    private OsrDao osrDao;
    /**
     * Must be set before submitOfflineGroup runs. The exit dialog's yes button sets it to true, so
     * the screen closes after saving. The start button sets it to false, so the study page opens
     * instead.
     */
    private boolean isExit;//点击了back键

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		mContext = this;
		
		// These lists start empty so the count labels and adapters get a non-null list even when
		// initList leaves them untouched because allList is null or empty.
		knowBeans = new ArrayList<CadicatesBean>();
		unknowBeans = new ArrayList<CadicatesBean>();

        osrDao = new OsrDao(mContext);
		// Taken before init so the recorded session starts when the screen is created.
		mStartTime = DateUtil.getCurrentTime();
		init();
	}

	@Override
	public void onPause() {
		super.onPause();
        MobclickAgent.onPageEnd("page_word_group_build");
	}

	@Override
	public void onResume() {
		super.onResume();
        MobclickAgent.onPageStart("page_word_group_build");
        // Resets the last word click time through AppUtils each time the page returns to the
        // front.
        AppUtils.setLastWordClickTime(0);
	}

    private void init() {
        MyApplication myApplication = (MyApplication) getApplication();
        allList = myApplication.getList();
        knownList = myApplication.getKnownList();
        unknownList = myApplication.getUnknownList();

        // Must run before the counts and adapters below, because it replaces knowBeans and
        // unknowBeans with new list objects.
        initList();
        rl_unknow.setOnClickListener(this);
        rl_know.setOnClickListener(this);

        // The unknown count is written only when there is at least one unknown word, so with none
        // the label keeps its layout text. The known count is always written.
        if (unknowBeans != null && unknowBeans.size() > 0) {
            tv_unknowNum.setText(unknowBeans.size() + "");
        }
        if (knowBeans != null) {
            tv_knowNum.setText(knowBeans.size() + "");
        }
        knowAdapter = new WordGroupAdapter(mContext);
        unknowAdapter = new WordGroupAdapter(mContext);
        knowAdapter.setList(knowBeans);
        unknowAdapter.setList(unknowBeans);

        lv_know.setAdapter(knowAdapter);
        lv_unknow.setAdapter(unknowAdapter);

        // The hint shows the next group number: the review group count from the offline database
        // plus one. A count of 2 shows group 3.
        int currGroup = WordOfflineInterface.getInstance(this, wtid, DownloadUtil
                .getWordDBFileName(this)).getReviewGroupNum(Integer.valueOf(DateUtil.getLocalTimeZone())) + 1;
        String currGroupStr = String.format(getResources().getString(R.string.word_group_build_num), "" + currGroup);
        tv_hint.setText(currGroupStr);
        iv_topbar_back.setOnClickListener(this);
        tv_topbar_title.setText(R.string.word_filter_title2);
        navigation_bar_container.setBackgroundResource(R.color.white);
        btn_start.setOnClickListener(this);

        SwipeMenuCreator statusCreator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                createKnownMenu(menu);
            }

            private void createKnownMenu(SwipeMenu menu) {
                if (mContext != null) {
                    SwipeMenuItem item1 = new SwipeMenuItem(mContext);
                    item1.setBackground(new ColorDrawable(Color.rgb(0x74, 0xBE, 0x4B)));
                    item1.setWidth(DensityUtil.dip2px(mContext, 90));
                    item1.setTitle("认识");
                    item1.setTitleSize(18);
                    item1.setTitleColor(Color.WHITE);
                    menu.addMenuItem(item1);
                }
            }
        };
        SwipeMenuCreator statusCreator2 = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                createUnKnownMenu(menu);
            }

            private void createUnKnownMenu(SwipeMenu menu) {
                SwipeMenuItem item1 = new SwipeMenuItem(mContext);
                item1.setBackground(new ColorDrawable(Color.rgb(0xFE, 0x7F, 0x72)));
                item1.setWidth(DensityUtil.dip2px(mContext, 90));
                item1.setTitle("不认识");
                item1.setTitleSize(18);
                item1.setTitleColor(Color.WHITE);
                menu.addMenuItem(item1);
            }
        };

        // The known list gets the menu labelled as unknown and the unknown list the one labelled
        // as known, which matches the moves made in the listeners below.
        lv_know.setMenuCreator(statusCreator2);
        lv_unknow.setMenuCreator(statusCreator);

        lv_know.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // position indexes knowBeans as initList last built it, which is the list this
                // adapter shows.
                CadicatesBean cadicatesBean = knowBeans.get(position);
                if (allList != null && unknownList != null && knownList != null) {
                    // indexOf finds the first entry in allList equal to the bean, giving the
                    // position stored in knownList. If equal beans appear twice, the first one is
                    // used.
                    int i = allList.indexOf(cadicatesBean);
                    if (index != -1) {//认识的变不认识的
                        unknownList.add(i);
                        // The Integer cast makes remove drop the value i rather than the element
                        // at index i. Without it, position 5 would remove whatever sits at index 5
                        // of knownList.
                        knownList.remove((Integer) i);

                        // Both tabs are rebuilt from the edited positions and the counts are
                        // refreshed. Because i was appended to unknownList, the moved word appears
                        // last in the unknown tab.
                        initList();
                        knowAdapter.setList(knowBeans);

                        unknowAdapter.setList(unknowBeans);
                        knowAdapter.notifyDataSetChanged();
                        unknowAdapter.notifyDataSetChanged();
                        tv_unknowNum.setText(unknowBeans.size() + "");
                        tv_knowNum.setText(knowBeans.size() + "");
                    }
                }
                return false;
            }
        });

        lv_unknow.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                CadicatesBean cadicatesBean = unknowBeans.get(position);
                if (allList != null && unknownList != null && knownList != null) {
                    int i = allList.indexOf(cadicatesBean);
                    if (index != -1) {//不认识的变认识的
                        // Mirrors the known-list listener: the position moves from unknownList to
                        // knownList, lands at the end of the known tab, and both tabs are rebuilt.
                        knownList.add(i);
                        unknownList.remove((Integer) i);
                        initList();
                        knowAdapter.setList(knowBeans);
                        unknowAdapter.setList(unknowBeans);
                        knowAdapter.notifyDataSetChanged();
                        unknowAdapter.notifyDataSetChanged();
                        tv_unknowNum.setText(unknowBeans.size() + "");
                        tv_knowNum.setText(knowBeans.size() + "");
                    }
                }

                return false;
            }
        });

    }

	/**
	 * Builds both bean lists by looking up each stored position in allList, in the order of the
	 * position lists. For example, unknownList [4, 1] gives the bean at 4 and then the bean at 1.
	 * When allList is null or empty nothing is replaced. A position outside allList's range
	 * throws.
	 */
	private void initList() {
        if (allList != null && allList.size() > 0) {
            unknowBeans = new ArrayList<CadicatesBean>();
            knowBeans = new ArrayList<CadicatesBean>();

            if (unknownList != null && unknownList.size() > 0) {
                unknownBean = new CadicatesBean();
                unknownBean.setWord("");
                for (int i = 0; i < unknownList.size(); i++) {
                    unknowBeans.add(allList.get(unknownList.get(i)));
                }

            }

            knownBean = new CadicatesBean();
            knownBean.setWord("");
            if (knownList != null && knownList.size() > 0) {
                for (int i = 0; i < knownList.size(); i++) {
                    knowBeans.add(allList.get(knownList.get(i)));
                }
            }

        }
	}
	
	/**
	 * 提交今天的认识，不认识的分组
	 */
	private void submitOfflineGroup() {
        // Must be set here, before insertGroupToDB copies it into the record.
        mEndTime = DateUtil.getCurrentTime();
		// One wguid is used both for the created group and for the session record, so the two
		// refer to the same group.
		String wguid = JsonUtil.getGuid();
        // Each list argument is the string ListUtils.getWidStrByDouhao builds from the positions
        // and allList, wrapped in square brackets. If the helper returns 12,40, the argument is
        // [12,40].
        WordOfflineInterface.getInstance(WordGroupBuildActivity.this, wtid, DownloadUtil
                .getWordDBFileName(this)).createWordGroup(wguid, "[" + ListUtils.getWidStrByDouhao(knownList,
                allList) + "]", "[" + ListUtils.getWidStrByDouhao(unknownList, allList) + "]", Integer.valueOf(DateUtil
                .getLocalTimeZone()));
        getOfflineWordHome();
        // Stores the home-page values: a studying flag of 1, the unknown count as studying words
        // and the known count as mastered words.
        WordHomeDataUtil.putTodayStudying(this, 1);
        if (unknownList != null) {
            WordHomeDataUtil.putWordStudyingNum(this, unknownList.size());
        }
        if (knownList != null) {
            WordHomeDataUtil.putWordMasterNum(this, knownList.size());
        }
        // Runs after the group is created and before the screen is left, so the record is written
        // on both exit paths.
        insertGroupToDB(wguid);
        // With isExit true the screen closes after saving. Otherwise the study page opens.
        if (isExit) {
            finish();
        } else {
            getOfflineStudyingWord();
        }
	}
	/**
     * 插入分组数据到数据库
     */
    private void insertGroupToDB(String wguid) {
        Map<String, Object> params = new HashMap<String, Object>();
        // known_words and new_words are wrapped in Function, while wtid is converted to a string.
        // The same bracketed strings sent to createWordGroup are rebuilt here.
        params.put("known_words", new Function("[" + ListUtils.getWidStrByDouhao(knownList, allList) + "]"));
        params.put("new_words", new Function("[" + ListUtils.getWidStrByDouhao(unknownList, allList) + "]"));
        params.put("wtid", wtid + "");
        params.put("timezone", DateUtil.getLocalTimeZone());
        params.put("wguid", wguid);

        OsrBean osrBean = new OsrBean();
        osrBean.start_time = mStartTime;
        osrBean.finish_time = mEndTime;
        osrBean.type = OfflineStudyType.WORDSELECT.getName();

        // DisableCircularReferenceDetect stops fastjson from writing $ref references when the same
        // object appears more than once, so each value is written in full.
        osrBean.parameters = JSON.toJSONString(params, new SerializerFeature[] { SerializerFeature.DisableCircularReferenceDetect });
        // The record is tied to the user id from UserInfo at the moment of saving.
        osrBean.uid = UserInfo.getInstance(mContext).userId + "";
        osrDao.insertOsrBean(osrBean);
	}
	
	/**
	 * 离线环境还原首页量化总分数据
	 */
	private void getOfflineWordHome() {
        String data = WordOfflineInterface.getInstance(this, wtid, DownloadUtil
                .getWordDBFileName(this)).getHomePage(Integer.valueOf(DateUtil
                .getLocalTimeZone()));
        // A null or empty result skips the update, so the saved home figures and save date stay as
        // they were.
        if (!TextUtils.isEmpty(data)) {
            WordHomeDataUtil.putWordSaveDate(mContext);
            WordHomeData wordHomeData = JSON.parseObject(data, WordHomeData.class);
            // Only days_future is kept from the parsed home data.
            int days_future = wordHomeData.days_future;
            WordHomeDataUtil.putWordDaysFuture(mContext, days_future);
        }
	}
	
	/**
	 * 跳转到学习中页面
	 */
	private void getOfflineStudyingWord() {
        String data = WordOfflineInterface.getInstance(this, wtid, DownloadUtil
                .getWordDBFileName(this)).getStudyGroupSimple();
		
        // With a null or empty result nothing happens here, and the user stays on this screen
        // after the group has already been saved.
        if (!TextUtils.isEmpty(data)) {
            WordStudyingData wordStudyingData = JSON.parseObject(data, WordStudyingData.class);
			MyApplication myApplication = (MyApplication) getApplication();
			// The parsed study data is handed over through MyApplication. The Intent below carries
			// no extras.
			myApplication.setWordStudyingData(wordStudyingData);
            Intent intent = new Intent(mContext, WordStudyManagerActivity.class);
			startActivity(intent);
			finish();
			// The slide transition is set right after startActivity and finish so that it applies
			// to this switch.
			overridePendingTransition(R.anim.open_from_right, R.anim.open_to_left);
        }
	}
	
	@Override
	public void onBackPressed() {
		// The default back behaviour is never called. Back only opens the confirmation dialog, and
		// the screen is left through the dialog's buttons.
		if(mContext == null) {
			return; 
		}
		AppWarnDialog appWarnDialog = new AppWarnDialog(mContext, R.style.customDialog);
		appWarnDialog.btn_yes.setTextColor(mContext.getResources().getColor(R.color.color_0076FF));
		appWarnDialog.btn_no.setTextColor(mContext.getResources().getColor(R.color.color_0076FF));
		appWarnDialog.show();
		appWarnDialog.setOneButton(false);
		appWarnDialog.setMessage(R.string.word_first_study_summary_exit_msg);
		appWarnDialog.setYesButton(R.string.word_filter_summary_exit_yes);
		appWarnDialog.setNoButton(R.string.word_filter_summary_exit_no);
		appWarnDialog.setKnowButton(R.string.know);
		appWarnDialog.setListener(new OnDialogBtnClickImpl() {
			/**
			 * 确定
			 */
			@Override
			public void onYesClick() {
				super.onYesClick();
                // isExit is set before submitting so that submitOfflineGroup finishes the screen
                // instead of opening the study page.
                isExit = true;
                EzjBehaviorAgent.onEvent(mContext, "word_filterFinished_save");
                submitOfflineGroup();
			}

			/**
			 * 取消
			 */
			@Override
			public void onNoClick() {
				super.onNoClick();
                EzjBehaviorAgent.onEvent(mContext, "word_filterFinished_cancel");
				// Cancel closes the screen without creating the group or writing a record.
				finish();
			}
		});
	}
	
	@Override
	public void onClickEvent(View v) {
	    // The two header rows switch tabs by showing one list and its marker image and hiding the
	    // other pair.
	    switch (v.getId()) {
	    case R.id.rl_unknow:
	    	lv_know.setVisibility(View.GONE);
	    	lv_unknow.setVisibility(View.VISIBLE);
	    	iv_unknowSanjiao.setVisibility(View.VISIBLE);
	    	iv_knowSanjiao.setVisibility(View.GONE);
	    	break;
	    case R.id.rl_know:
	    	lv_know.setVisibility(View.VISIBLE);
	    	lv_unknow.setVisibility(View.GONE);
	    	iv_unknowSanjiao.setVisibility(View.GONE);
	    	iv_knowSanjiao.setVisibility(View.VISIBLE);
	    	break;
	    case R.id.btn_start:
            // The AppUtils fast-click check keeps a quick second tap from submitting the group
            // twice.
            if (!AppUtils.isFastClickWord()) {
                isExit = false;
                EzjBehaviorAgent.onEvent(WordGroupBuildActivity.this, "word_filterFinished_learn");
                LogUtils.d("dev", "点击了");
                submitOfflineGroup();
            }
			break;
	    case R.id.iv_topbar_back:
		    // The top-bar back icon opens the same confirmation dialog as the back key.
		    onBackPressed();
		    break;
	    default: 
	        break;
		}
	}

}
