/*
 * Shows a finished quiz round: the percentage of correct answers with a tiered hint above a list
 * of the tested words. onCreate reads the words and the correct count from the intent's "bundle"
 * extra, which the quiz screen fills under matching keys. onViewCreated builds the header and
 * adapter. Choosing the next group opens a fresh quiz screen and closes this one.
 */
package com.velvora.easywordlib;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvora.easyofflinelib.model.NewWordDetail;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.easywordlib.base.BaseFragmentActivity;
import com.velvora.easywordlib.utils.TtsSpeaker;

import java.util.ArrayList;

/**
 * 测试结果页
 */
public class NewWordTestResultFragment extends Fragment implements
		View.OnClickListener {
	private ListView listView;
	NewWordListAdapter2 adapter;
	private ArrayList<NewWordDetail> details = new ArrayList<NewWordDetail>();

	private int rightCount;
	private LinearLayout nextLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getActivity().getIntent().getBundleExtra("bundle");
		details = (ArrayList<NewWordDetail>) bundle.getSerializable("new_word_test_key");
		rightCount = bundle.getInt("right_count");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_new_word_test_result,
				container, false);
		initViews(view);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		adapter = new NewWordListAdapter2(getActivity(), details);
		View header = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_word_random_header, null, false);
		TextView rateView = (TextView) header
				.findViewById(R.id.tv_word_right_rate);
		TextView hintView = (TextView) header
				.findViewById(R.id.tv_word_right_hint);
		// The rate is truncated to an integer percentage. For example, 7 right out of 10 gives 70,
		// which falls in the second tier because it is at least 50 but below 75.
		int rate = (int) (((double) rightCount / details.size()) * 100);
		rateView.setText(rate + "%");
		if (rate >= 75) {
			hintView.setText(getActivity().getResources().getString(
					R.string.new_word_right_hint_100));
		} else if (rate >= 50) {
			hintView.setText(getActivity().getResources().getString(
					R.string.new_word_right_hint_75));
		} else if (rate >= 25) {
			hintView.setText(getActivity().getResources().getString(
					R.string.new_word_right_hint_50));
		} else {
			hintView.setText(getActivity().getResources().getString(
					R.string.new_word_right_hint_25));
		}

		// The header is added before setAdapter, which older ListView versions require. It also
		// shifts item positions, so position 0 is the header.
		listView.addHeaderView(header);
		listView.setAdapter(adapter);
	}

	private void initViews(View view) {
		View backView = view.findViewById(R.id.navi_back_btn);
		backView.setOnClickListener(this);
		TextView titleView = (TextView) view
				.findViewById(R.id.navi_title_text);
		titleView.setText(R.string.new_word_random_title);
		listView = (ListView) view.findViewById(R.id.lv_word_test_result);
		nextLayout = (LinearLayout) view
				.findViewById(R.id.ll_random_test_next);
		nextLayout.setOnClickListener(this);
		// Row taps are handled by TestResultItemClickListener, which is given this fragment.
		listView.setOnItemClickListener(new TestResultItemClickListener(this));

	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.navi_back_btn) {
			getActivity().finish();
		} else if (view.getId() == R.id.ll_random_test_next) {
			BehaviorTracker.logEvent(getActivity(),
					"word_randomTest_nextGroup");
			// The shared speaker is stopped and released before a new quiz screen starts.
			TtsSpeaker.getInstance(getActivity()).stop();
			TtsSpeaker.getInstance(getActivity()).release();
			Intent intent = BaseFragmentActivity.createIntent(getActivity(),
					R.layout.fragment_new_word_test);
			startActivity(intent);
			getActivity().finish();
		}
	}

}
