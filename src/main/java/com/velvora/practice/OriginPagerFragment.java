/*
 * Shows the text of one question group in a parallax list with a header image chosen by type.
 * onCreateView reads position and type from the arguments, injects views, and then initHeader
 * builds the header, adapter and data access object before loading the group through loadQuestion;
 * setContents swaps the list items. PracticeActivity calls loadQuestion again on this same
 * fragment when the page changes.
 */
package com.velvora.practice;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvora.R;
import com.velvora.db.bean.QuestionGroupBean;
import com.velvora.db.dao.QuestionGroupDao;
import com.velvora.practice.adapter.OriginPagerAdapter;
import com.velvora.utils.AnswerUtils;
import com.velvora.widget.ParallaxScollListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class OriginPagerFragment extends Fragment {
    private Context mContext;
    @ViewInject(R.id.layout_listview)
    private ParallaxScollListView listView;
    private OriginPagerAdapter adapter;

    /**
     * Starts empty so the adapter has a list before any group is loaded.
     */
    private List<String> contents = new ArrayList<String>();
    private int position;
    private int type;
    private ImageView headerImage;
    private TextView headerText;

    private QuestionGroupDao questionDao;

    /**
     * The system rebuilds fragments through this empty constructor and restores the arguments set
     * by the other one.
     */
    public OriginPagerFragment() {
    }

    /**
     * The position and type go into the fragment arguments, so a fragment the system makes again
     * keeps them.
     */
    public OriginPagerFragment(int pos, int type) {
        Bundle args = new Bundle();
        args.putInt("position", pos);
        args.putInt("type", type);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must be set before the view is created; both keys read as 0 when missing.
        position = getArguments().getInt("position");
        type = getArguments().getInt("type");
        View view = inflater.inflate(R.layout.fragment_originpager, null);
        // Injection fills listView, which initHeader uses, so it must come first; mContext is also
        // set before initHeader inflates with it.
        ViewUtils.inject(this, view);
        mContext = getActivity();
        initHeader();
        return view;
    }

    private void initHeader() {
        View headView = LayoutInflater.from(mContext).inflate(R.layout.parallax_headview, null);
        headerImage = (ImageView) headView.findViewById(R.id.iv_header_img);
        headerText = (TextView) headView.findViewById(R.id.tv_header_txt);
        // Types 1, 2, 3, 5 and 6 pick a header image; any other type, including 4, leaves the
        // image view as inflated.
        if (type == 1) {
            headerImage.setImageResource(R.drawable.listen_news_bg);
        } else if (type == 2) {
            headerImage.setImageResource(R.drawable.listen_convesation_bg);
        } else if (type == 3) {
            headerImage.setImageResource(R.drawable.listen_passages_bg);
        } else if (type == 5) {
            headerImage.setImageResource(R.drawable.read_match_bg);
        } else if (type == 6) {
            headerImage.setImageResource(R.drawable.read_careful_bg);
        }
        listView.setParallaxImageView(headerImage);
        listView.addHeaderView(headView);
        // The adapter starts on the empty contents list and loadQuestion fills it.
        adapter = new OriginPagerAdapter(mContext, contents);
        listView.setAdapter(adapter);
        listView.setViewsBounds(2.0);
        questionDao = new QuestionGroupDao(mContext);
        // Needs questionDao, created on the line above.
        loadQuestion(position);
    }

    /**
     * load Question
     */
    public void loadQuestion(int position) {
        // The group is looked up by the given position together with the fragment's type.
        QuestionGroupBean questionBean = questionDao.getQuestionGroupBean(position, type);
        // A missing group or one with null content changes nothing, so the previous text and
        // header title stay.
        if (questionBean != null && questionBean.content != null) {
            List<String> contents = AnswerUtils.parseAnswers(questionBean.content);
            setContents(contents);
            headerText.setText(questionBean.title_en);
        }

    }

    /**
     * 设置文章
     */
    public void setContents(List<String> contents) {
        this.contents = contents;
        // Scrolls back to the top before the items change.
        listView.setListViewPos(0);
        adapter.setItems(contents, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd and onPause below so analytics records both the page and the
        // session duration.
        MobclickAgent.onPageStart("page_origin"); //统计页面
        MobclickAgent.onResume(mContext);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_origin");
        MobclickAgent.onPause(mContext);
    }
}
