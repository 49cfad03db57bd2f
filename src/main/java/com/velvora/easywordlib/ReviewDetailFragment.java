/*
 * Lists word groups in a ViewPager for either review or strengthening, picked by the "type" extra
 * of the activity intent and saved under "isReview". Type 0 shows a progress dialog and loads the
 * groups on a worker thread. The result reaches applyGroupBean through deliverGroupBean, which
 * rebuilds the adapter, stores the next group id and the current status, and jumps to the first
 * unfinished group. onResume writes the temp_status and finish_num values from preferences into
 * the group at currentIndex and refreshes the pages.
 */
package com.velvora.easywordlib;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.DialogUtils;
import com.velvora.baselib.util.DisplayUtils;
import com.velvora.baselib.util.PrefsUtils;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.easywordlib.model.ReviewGroupBean;
import com.velvora.easywordlib.model.WordGroup;
import com.velvora.login.widget.CustomDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ReviewDetailFragment extends Fragment implements View.OnClickListener {

    Context context;
    private ViewPager viewPager;
    private ReviewDetailAdapter adapter;
    List<WordGroup> wordGroups;
    ProgressDialog progressDialog;
    LinearLayout pagerLayout;
    View reviewBgLayout;
    private TextView chooseReviewText;
    private ImageView backButton;
    private TextView titleText;
    TextView pageNumText;
    private ImageView wordImage;
    ReviewGroupBean groupBean;
    /**
     * Index of the group whose status onResume updates, and the base from which applyGroupBean
     * picks the next group id.
     */
    int currentIndex = 0;
    /**
     * Overwritten in onViewCreated, where a missing "type" extra gives 0.
     */
    private int reviewType = 1;

    // Lets the load handler hand the loaded groups back to the fragment.
    static void deliverGroupBean(ReviewDetailFragment fragment, ReviewGroupBean bean) {
        fragment.applyGroupBean(bean);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_review_detail, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);
        // The activity intent must carry extras, or getExtras() returns null and this line throws.
        reviewType = getActivity().getIntent().getExtras().getInt("type", 0);
        PrefsUtils.putInt(context, "isReview", reviewType);
        // Only type 0 loads groups; type 1 keeps the empty list created in bindViews.
        if (reviewType == 0) {
            loadGroups();
        } else if (1 == reviewType) {
        }
        // Runs right after the load thread starts, so the pager first shows the empty list until
        // applyGroupBean installs a new adapter.
        setupPager();
    }

    private void setupPager() {
        if (reviewType == 0) {
            titleText.setText(R.string.choose_review_title);
            chooseReviewText.setText(R.string.choose_review);
        } else if (1 == reviewType) {
            titleText.setText(R.string.choose_strengthen_title);
            chooseReviewText.setText(R.string.choose_strengthen);
        }
        backButton.setOnClickListener(this);
        wordImage.setOnClickListener(this);
        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        adapter = new ReviewDetailAdapter(getChildFragmentManager());
        adapter.setData(wordGroups, reviewType);
        viewPager.setAdapter(adapter);
        viewPager.setPageMargin(40);
        viewPager.setOnPageChangeListener(new ReviewDetailPageChangeListener(this));
    }

    private void bindViews(View view) {
        backButton = (ImageView) view.findViewById(R.id.navi_back_btn);
        pageNumText = (TextView) view.findViewById(R.id.page_num);
        chooseReviewText = (TextView) view.findViewById(R.id.choose_review);
        titleText = (TextView) view.findViewById(R.id.navi_title_text);
        wordImage = (ImageView) view.findViewById(R.id.word_img);
        viewPager = (ViewPager) view.findViewById(R.id.city_view_pager);
        // The pager is fixed at 284 dp wide and centered, and the 40 px page margin set later
        // spaces its cards apart.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(context,284), LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        viewPager.setLayoutParams(layoutParams);
        // Starts as an empty ArrayList, so the adapter's cast and the size checks in onResume work
        // before any load finishes.
        wordGroups = new ArrayList<WordGroup>();
        pagerLayout = (LinearLayout) view.findViewById(R.id.pager_ll);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("review_detail_page");
        MobclickAgent.onPause(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("review_detail_page");
        MobclickAgent.onResume(context);
        if (adapter != null && wordGroups != null && wordGroups.size() > 0 && wordGroups.size() >= currentIndex) {
            // Both values are read from preferences with defaults "1" and 0; parseInt throws if
            // the stored temp status is not a number.
            String temp = PrefsUtils.getString(context, "temp_status", "1");
            int tempStatus = Integer.parseInt(temp);
            int passedCount = PrefsUtils.getInt(context, "finish_num", 0);
            DebugLog.logDebugWithTag("summer", "" + currentIndex + "--" + tempStatus + "--" + passedCount);
            wordGroups.get(currentIndex).setPassed(passedCount);
            wordGroups.get(currentIndex).setTemp_status(tempStatus);
            adapter.setData(wordGroups, reviewType);
            adapter.notifyDataSetChanged();
            // The pager moves to the first group whose temp status is not 2. For example, statuses
            // [2, 2, 1] select page 2, and if every group is finished it stays on page 0.
            viewPager.setCurrentItem(0);
            for (int i = 0; i < wordGroups.size(); i++) {
                if (wordGroups.get(i).getTemp_status() != 2) {
                    viewPager.setCurrentItem(i);
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.navi_back_btn) {
            getActivity().finish();
        } else if (v.getId() == R.id.word_img) {
            BehaviorTracker.logEvent(context, "word_review_point");
            showHelpDialog();
        }
    }

    private void showHelpDialog() {
        CustomDialog dialog = new CustomDialog(context, R.layout.layout_review_wenhao_dialog, R.style.customDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Button ok = (Button) dialog.findViewById(R.id.btn_yes);
        ok.setOnClickListener(new ReviewDetailDismissClickListener(this,dialog));
    }

    Handler handler = new ReviewDetailLoadHandler(this);

    private void loadGroups() {
        // The dialog is created once and reused by later loads.
        if (progressDialog == null) {
            progressDialog = DialogUtils.createRefreshDialog(context);
        }
        progressDialog.show();
        // The runnable is given the fragment, and the load runs off the main thread.
        new Thread(new ReviewDetailLoadRunnable(this)).start();

    }


    private void applyGroupBean(ReviewGroupBean groupBean) {
        if (groupBean != null) {
            // A fresh adapter is used instead of setData on the old one, so no page from the empty
            // list survives.
            adapter = new ReviewDetailAdapter(getChildFragmentManager());
            wordGroups = groupBean.getW_groups();
            // The label always starts at "1/", no matter which item is selected further down.
            pageNumText.setText("1/" + wordGroups.size());
            if (wordGroups.size() > 0) {
                // With currentIndex 0 and three groups, nextWgid gets the wguid of group 1; with a
                // single group, it gets "-1".
                if (currentIndex + 1 == wordGroups.size()) {
                    PrefsUtils.putString(context, "nextWgid", "-1");
                } else {
                    PrefsUtils.putString(context, "nextWgid", wordGroups.get(currentIndex + 1).getWguid());
                }
            } else {
                PrefsUtils.putString(context, "nextWgid", "-1");
            }
            if (wordGroups != null && wordGroups.size() > currentIndex) {
                // The current group's status is stored only when currentIndex lies inside the
                // list.
                PrefsUtils.putInt(context, "status", wordGroups.get(currentIndex).getStatus());
            }
            adapter.setData(wordGroups, reviewType);
            viewPager.setAdapter(adapter);
            // As in onResume, the first group whose temp status is not 2 becomes the visible page.
            for (int i = 0; i < wordGroups.size(); i++) {
                if (wordGroups.get(i).getTemp_status() != 2) {
                    viewPager.setCurrentItem(i);
                    break;
                }
            }
        }
    }
}
