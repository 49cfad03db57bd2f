/*
 * Shows the mastered-words screen. A total and a mastered count read from the launching intent
 * appear as jumping text, with a round progress bar whose maximum is the total. A swipe-menu
 * expandable list is filled by a LoadWordsTask on a background thread. The list adapter, swipe
 * menu, group expansion, menu clicks, number animation and handler are helper classes that receive
 * this fragment and use its package-visible fields. saveCompleteWords merges a word id into the
 * user's stored mastered list and updates prefs, the progress DAO and the counter.
 * deleteCompleteWord stores a record of a removal through OsrDao.
 */
package com.velvora.easywordlib;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.AppInfo;
import com.velvora.baselib.util.DialogUtils;
import com.velvora.easyofflinelib.dao.CompleteWordsDao2;
import com.velvora.easyofflinelib.dao.OsrDao;
import com.velvora.easyofflinelib.dao.ProgressDao;
import com.velvora.easyofflinelib.util.JsonUtil;
import com.velvora.easyofflinelib.model.CompleteWords;
import com.velvora.easyofflinelib.model.OfflineStudyType;
import com.velvora.easyofflinelib.model.OsrBean;
import com.velvora.easywordlib.dao.WordDao;
import com.velvora.easywordlib.model.Eword;
import com.velvora.easywordlib.model.WordHomeData;
import com.velvora.easywordlib.utils.WordPrefs;
import com.velvora.easywordlib.views.JumpTextView;
import com.velvora.easywordlib.views.WordHomeRoundProgressBar;
import com.velvora.easywordlib.views.swipemenulistview2.expandablelistview.SwipeMenuExpandableCreator;
import com.velvora.easywordlib.views.swipemenulistview2.expandablelistview.SwipeMenuExpandableListView;
import com.umeng.analytics.MobclickAgent;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WordPracticeProgressFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = WordPracticeProgressFragment.class.getSimpleName();

    private JumpTextView getWordText;
    private JumpTextView totalNumText;
    /**
     * Total and mastered counts from the intent extras. Each is 0 when its extra is missing.
     */
    private int total;
    private int complete;

    /**
     * These fields are package-visible so the helper classes given this fragment can reach them.
     */
    WordHomeRoundProgressBar progressBar;
    SwipeMenuExpandableListView listView;
    ProgressListAdapter adapter;

    Context context;
    List<Eword> wordList;
    CompleteWords completeWords;
    List<Integer> completeWordIds;

    CompleteWordsDao2 completeWordsDao;
    WordDao wordStore;
    String selectedWord;
    ProgressDialog progressDialog;
    SwipeMenuExpandableCreator menuCreator = new ProgressSwipeCreator(this);

    /**
     * Starts at -1, an index that no group has.
     */
    int expandedGroup = -1;
    private ProgressDao learnDao;
    Handler handler = new ProgressHandler(this);

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.context = getActivity();
        this.completeWordsDao = CompleteWordsDao2.getInstance(context);
        this.wordStore = new WordDao(context);
        this.learnDao = ProgressDao.getInstance(context);
        this.wordList = new ArrayList<Eword>();
        progressDialog = DialogUtils.createRefreshDialog(getActivity());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.layout_word_practice_progress, container, false);
        initViews(view);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("learnedWord");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("learnedWord");
        MobclickAgent.onPause(getActivity());
    }


    private void initViews(View view) {
        if (getActivity() != null) {
            Intent intent = getActivity().getIntent();
            total = intent.getIntExtra("total", 0);
            complete = intent.getIntExtra("complete", 0);
            // The dialog is shown only when an activity is attached, before the background load
            // starts.
            progressDialog.show();
        }
        view.findViewById(R.id.navi_back_btn).setOnClickListener(this);
        TextView title = (TextView) view.findViewById(R.id.navi_title_text);
        title.setText("已掌握词汇");

        getWordText = (JumpTextView) view.findViewById(R.id.tv_getWord);
        totalNumText = (JumpTextView) view.findViewById(R.id.tv_totalNum);
        progressBar = (WordHomeRoundProgressBar) view.findViewById(R.id.rpb_getWord);
        listView = (SwipeMenuExpandableListView) view.findViewById(R.id.mylistview);
        adapter = new ProgressListAdapter(context);
        // The load thread starts before the menu creator and listeners are attached to the list.
        this.loadWordsInBackground();
        listView.setMenuCreator(menuCreator);
        listView.setOnGroupExpandListener(new GroupExpandListener(this));
        listView.setOnMenuItemClickListener(new WordRemoveClickListener(this));

        initCounts();
    }


    /********************************************************************
     * description:记录删除生词数据
     *********************************************************************/
    void deleteCompleteWord(String wordId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("wid", wordId);
        OsrBean osrBean = new OsrBean();
        osrBean.start_time = AppInfo.getCurrentTime();
        osrBean.finish_time = AppInfo.getCurrentTime();
        osrBean.type = OfflineStudyType.DELETECOMPLETEWORD.getName();
        osrBean.parameters = JSON.toJSONString(map);
        osrBean.uid = String.valueOf(UserInfo.getInstance(getActivity()).userId);
        OsrDao osrDao = new OsrDao(getActivity());
        osrDao.insertRecord(osrBean);
    }

    private void initCounts() {
        totalNumText.setJumpText(total + "");
        getWordText.setJumpText(complete + "");
        // The bar's maximum is the total from the intent, so the mastered count is drawn against
        // it.
        progressBar.setMax(total);
        getWordText.setmListener(new JumpNumListener(this));
    }


    private void loadWordsInBackground() {
        // LoadWordsTask runs on a new thread on each call, not on the main thread.
        new Thread(new LoadWordsTask(this)).start();
    }


    /**
     * Save the complete word in database.
     */
    public void saveCompleteWords(Integer userId, String word) {
        CompleteWords completeWords = completeWordsDao.getCompleteWords(userId);
        // The first save for a user creates a record with a zero count and the current time.
        if (completeWords == null) {
            completeWords = new CompleteWords();
            completeWords.create_time = new Date(System.currentTimeMillis());
            completeWords.user_id = userId;
            completeWords.word_count = 0;
        }

        // The count is taken from the merged list's size, so it always matches the stored JSON
        // list.
        List<Integer> wordList = JsonUtil.mergeIdLists(completeWords.word_list, word, 0);
        completeWords.word_count = wordList.size();
        completeWords.word_list = JSON.toJSONString(wordList);

        // The mastered count in the cached home data is set directly, and the master delta is
        // reset. This stops WordPracticeFragment.onResume from adding it a second time.
        if (context != null) {
            WordHomeData homeData = WordPrefs.getHomeData(context);
            homeData.setComplete(wordList.size());
            WordPrefs.setHomeData(getActivity(), homeData);
            WordPrefs.resetMasterNum(getActivity());
        }

        completeWordsDao.saveCompleteWords(completeWords);
        learnDao.updateWordComplete(userId, wordList.size());
        // Updates a view, so this must run on the main thread.
        getWordText.setText(wordList.size() + "");
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.navi_back_btn) {
            if (getActivity() != null)
                getActivity().finish();
        }
    }
}
