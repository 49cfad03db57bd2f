/*
 * Shows the user's saved new words either as an alphabetical list with a letter side bar or as
 * swipeable cards, switched by two tabs. onCreate shows a progress dialog and starts
 * NewWordsLoadRunnable on a new thread. initAdapters builds both adapters from the same wordGroups
 * map, so it needs the views from bindViews and a filled map. A delete in one mode is only
 * flagged, and the data is reloaded once when the user switches to the other mode. Leaving through
 * the back button records and saves the current card's word, which initAdapters reads to reopen
 * the cards there.
 */
package com.velvora.easywordlib;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.EdgeEffectCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.AppInfo;
import com.velvora.baselib.util.DialogUtils;
import com.velvora.baselib.util.DisplayUtils;
import com.velvora.baselib.util.PrefsUtils;
import com.velvora.easyofflinelib.dao.OsrDao;
import com.velvora.easyofflinelib.model.NewWordDetail;
import com.velvora.easyofflinelib.model.OfflineStudyType;
import com.velvora.easyofflinelib.model.OsrBean;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.easywordlib.base.BaseFragmentActivity;
import com.velvora.easywordlib.utils.TtsSpeaker;
import com.velvora.easywordlib.views.SideBar;
import com.velvora.easywordlib.views.swipemenulistview.SwipeMenuCreator;
import com.velvora.easywordlib.views.xlistview.XListView;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MyNewWordsFragment extends Fragment implements View.OnClickListener {
	private ImageView listIcon;
	private ImageView cardIcon;
	private TextView listLabel;
	private TextView cardLabel;
	private LinearLayout listTab;
	private LinearLayout cardTab;
	XListView listView;
	SideBar sideBar;
	TextView titleText;
	ProgressDialog progressDialog;
	LinearLayout cardContainer;
	private FrameLayout listContainer;
	ViewPager cardPager;
	/**
	 * Words keyed by letter, shared by both adapters.
	 */
	LinkedHashMap<Character, List<NewWordDetail>> wordGroups;
	NewWordListAdapter listAdapter;
	MyNewWordCardAdapter cardAdapter;
	/**
	 * Private edge-glow objects of the ViewPager, read by reflection in initAdapters; they stay
	 * null if the fields are not found.
	 */
	private EdgeEffectCompat leftEdge;
    private EdgeEffectCompat rightEdge;
	Handler handler = new NewWordsHandler(this);
	private SwipeMenuCreator menuCreator;

	// Lets the listener classes record a deleted word through the private reporter.
	static void recordDeletedWord(MyNewWordsFragment fragment, String word) {
		fragment.reportDeletedWord(word);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progressDialog = DialogUtils.createRefreshDialog(getActivity());
		TtsSpeaker.getInstance(getActivity()).init();
		progressDialog.show();
		(new Thread(new NewWordsLoadRunnable(this))).start();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.layout_my_new_words, container, false);
		bindViews(layout);
		return layout;
	}

	/**
	 * Shows the dialog and reloads on a new thread; callers pass 1 when switching to list mode and
	 * 2 when switching to card mode.
	 */
	private void loadWords(int targetPosition) {
		progressDialog.show();
		(new Thread(new NewWordsLoadWhatRunnable(this, targetPosition))).start();
	}

	final void initAdapters() {
		listAdapter = new NewWordListAdapter(getActivity(), wordGroups);
		listView.setAdapter(listAdapter);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.deleteView();

		setupSideMenu();
        // The title count is the list adapter's count minus its number of letters, for example 12
        // rows under 3 letters shows 9.
        titleText.setText(getResources().getString(R.string.my_new_words_num, (listAdapter.getCount() - listAdapter.getLetters().length)));
		listView.setOnItemClickListener(new NewWordItemClickListener(this));

		// The card adapter is fed the same map, so both modes show the same words in the same
		// order.
		cardAdapter = new MyNewWordCardAdapter(getActivity(), wordGroups);
		cardPager.setAdapter(cardAdapter);
		cardPager.setOnPageChangeListener(new CardOnPageChangeListener());
		cardContainer.setOnTouchListener(new NewWordsTouchListener(this));
		// Reads the pager's private edge effects by field name; any failure is printed and the
		// edges stay null, which the scroll-state callback checks.
		try {
			Field leftEdgeField = cardPager.getClass().getDeclaredField("mLeftEdge");
			Field rightEdgeField = cardPager.getClass().getDeclaredField("mRightEdge");
			if (leftEdgeField != null && rightEdgeField != null) {
				leftEdgeField.setAccessible(true);
				rightEdgeField.setAccessible(true);
				leftEdge = (EdgeEffectCompat) leftEdgeField.get(cardPager);
				rightEdge = (EdgeEffectCompat) rightEdgeField.get(cardPager);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Keeps three pages on each side attached, so destroyItem rebuilds only cards further
		// away; the 18 px margin separates the scaled neighbours.
		cardPager.setOffscreenPageLimit(3);
		cardPager.setPageMargin(18);
		cardPager.setPageTransformer(false, new ViewPagerTransformer());
		// Reopens on the word saved by exitAndSave; an empty or unknown word gives 0.
		int startPosition = cardAdapter.indexOfWord(PrefsUtils.getString(getActivity(), "card_last_reviewed_word", ""));
		cardPager.setCurrentItem(startPosition);
		sideBar.setLetters(listAdapter.getLetters());
		sideBar.setOnTouchingLetterChangedListener(new LetterChangedListener(this));
		// Card deletes reach CardRemoveListener from here on.
		cardAdapter.setDeleteListener(new CardRemoveListener(this));
	}

	/**
	 * Stores one offline study record of type DELETENEWWORD whose parameters are JSON such as
	 * {"word":"apple"}, with start and finish both set to now and the user id as a string.
	 */
	private void reportDeletedWord(String word) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("word", word);
		OsrBean osrBean = new OsrBean();
		osrBean.start_time = AppInfo.getTime();
		osrBean.finish_time = AppInfo.getTime();
		osrBean.type = OfflineStudyType.DELETENEWWORD.getName();
		osrBean.parameters = JSON.toJSONString(map);
		osrBean.uid = "" + UserInfo.getInstance(getActivity()).userId;
		new OsrDao(getActivity()).insertRecord(osrBean);
	}

	/**
	 * Sets the given card to full size and opacity and its neighbours, when they exist, to 0.8
	 * alpha and 0.85 scale, the same limits the transformer uses; the checks skip a left neighbour
	 * at position 0 and a right one at the last page.
	 */
	final void updateCardTransforms(int position) {
		View currentPageView = cardAdapter.getPageView(position) ;
		currentPageView.setAlpha(1.0f) ;
		currentPageView.setScaleX(1f) ;
		currentPageView.setScaleY(1f);
		if ((position - 1) != -1) {
			View leftPageView = cardAdapter.getPageView(position - 1) ;
			leftPageView.setAlpha(0.8f) ;
			leftPageView.setScaleX(0.85f) ;
			leftPageView.setScaleY(0.85f) ;
		}				
		if ((position + 1) != cardAdapter.getCount()) {
			View rightPageView = cardAdapter.getPageView(position + 1) ;
			rightPageView.setAlpha(0.8f)  ;
			rightPageView.setScaleX(0.85f) ;
			rightPageView.setScaleY(0.85f) ;
		}				
	}

	public void setupSideMenu() {
		menuCreator = new DeleteMenuCreator(this);
		listView.setMenuCreator(menuCreator);
		listView.setOnMenuItemClickListener(new DeleteMenuItemClickListener(this));
	}

	private void bindViews(View view) {
		view.findViewById(R.id.navi_back_btn).setOnClickListener(this);
		titleText = (TextView) view.findViewById(R.id.navi_title_text);
		// The title starts at 0 words until initAdapters sets the real count.
		titleText.setText(getResources().getString(R.string.my_new_words_num, 0));
		cardContainer = (LinearLayout) view.findViewById(R.id.ll_pager);
		listContainer = (FrameLayout) view.findViewById(R.id.fl_new_word_list);
		listIcon = (ImageView) view.findViewById(R.id.iv_list);
		listLabel = (TextView) view.findViewById(R.id.tv_list);
		cardIcon = (ImageView) view.findViewById(R.id.iv_card);
		cardLabel = (TextView) view.findViewById(R.id.tv_card);
		listTab = (LinearLayout) view.findViewById(R.id.ll_list);
		cardTab = (LinearLayout) view.findViewById(R.id.ll_card);
		listTab.setOnClickListener(this);
		cardTab.setOnClickListener(this);
		view.findViewById(R.id.ll_random_test).setOnClickListener(this);
		cardPager = (ViewPager) view.findViewById(R.id.vp_new_word);
		listView = (XListView) view.findViewById(R.id.mylistview);
		sideBar = (SideBar) view.findViewById(R.id.sidebar);
	}

	public void onClick(View view) {
		if (view.getId() == R.id.ll_list) {
			BehaviorTracker.logEvent(getActivity(), "word_listMode_listMode");
			TtsSpeaker.getInstance(getActivity()).stop();
			// A card delete left the list out of date, so it is reloaded once and the flag is
			// cleared.
			if (cardAdapter.getRefreshPending()) {
				loadWords(1);
				cardAdapter.setRefreshPending(false);
			}
			cardContainer.setVisibility(View.GONE);
			listContainer.setVisibility(View.VISIBLE);
			listIcon.setImageResource(R.drawable.new_word_list_yerrow_icon);
			listLabel.setTextColor(getResources().getColor(R.color.main_theme_color));
			cardIcon.setImageResource(R.drawable.new_word_card_gray_icon);
			cardLabel.setTextColor(getResources().getColor(R.color.color_d5d5d5));
			listTab.setBackgroundResource(R.drawable.my_new_word_navi_left_bg);
			cardTab.setBackground(null);
		} else if (view.getId() == R.id.ll_card) {
			BehaviorTracker.logEvent(getActivity(), "word_cardMode_cardMode");
			TtsSpeaker.getInstance(getActivity()).stop();
			// Edits in list mode leave the cards out of date, so they are reloaded once.
			if (listAdapter.getEditMode()) {
				loadWords(2);
				listAdapter.setEditMode(false);
			}
			// A count of 1 means only the arrow page is left, so the card area is hidden.
			if (cardAdapter.getCount() == 1)
				cardContainer.setVisibility(View.GONE);
			else
				cardContainer.setVisibility(View.VISIBLE);
			listContainer.setVisibility(View.GONE);
			listIcon.setImageResource(R.drawable.new_word_list_gray_icon);
			listLabel.setTextColor(getResources().getColor(R.color.color_d5d5d5));
			cardIcon.setImageResource(R.drawable.new_word_card_yerrow_icon);
			cardLabel.setTextColor(getResources().getColor(R.color.main_theme_color));
			cardTab.setBackgroundResource(R.drawable.my_new_word_navi_right_bg);
			listTab.setBackground(null);
		} else if (view.getId() == R.id.navi_back_btn)
			exitAndSave();
		else if (view.getId() == R.id.ll_random_test) {
			if (cardContainer.getVisibility() == View.VISIBLE)
				BehaviorTracker.logEvent(getActivity(), "word_cardMode_randomTest");
			else
				BehaviorTracker.logEvent(getActivity(), "word_listMode_randomTest");
			// Speech is released before the test opens. The test opens only when there is at least
			// one card word and the list is not empty; otherwise a toast is shown.
			TtsSpeaker.getInstance(getActivity()).stop();
			TtsSpeaker.getInstance(getActivity()).release();
			if (cardAdapter.getCount() > 1 && listAdapter.getCount() > 0) {
				startActivity(BaseFragmentActivity.createIntent(getActivity(), R.layout.fragment_new_word_test));
			} else 
				Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.new_word_null), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Same record shape as reportDeletedWord, but of type NEWWORDPROGRESS and holding the current
	 * card's word.
	 */
	private void reportCurrentWordProgress() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("word", cardAdapter.getCurrentWord());
		OsrBean osrBean = new OsrBean();
		osrBean.start_time = AppInfo.getTime();
		osrBean.finish_time = AppInfo.getTime();
		osrBean.type = OfflineStudyType.NEWWORDPROGRESS.getName();
		osrBean.parameters = JSON.toJSONString(map);
		osrBean.uid = "" + UserInfo.getInstance(getActivity()).userId;
		new OsrDao(getActivity()).insertRecord(osrBean);
	}

	/**
	 * Progress is recorded only when words exist; the word is saved even when empty, which makes
	 * the next start open the first card.
	 */
	public void exitAndSave() {
		if (cardAdapter.getCount() > 1)
			reportCurrentWordProgress();
		PrefsUtils.putString(getActivity(), "card_last_reviewed_word", cardAdapter.getCurrentWord());
		TtsSpeaker.getInstance(getActivity()).stop();
		TtsSpeaker.getInstance(getActivity()).release();
		getActivity().finish();
	}

	/**
	 * Tracks the selected card, shows or hides the hint on the arrow page, and wraps from the
	 * arrow page back to the first card.
	 */
	public class CardOnPageChangeListener implements ViewPager.OnPageChangeListener {
		final MyNewWordsFragment fragment = MyNewWordsFragment.this;

		public void onPageSelected(int position) {
			BehaviorTracker.logEvent(getActivity(), "word_cardMode_nextCard");
			// The hint on the arrow page is hidden unless the last word is selected.
			if (position != (cardAdapter.getCount() - 2))
				cardAdapter.getPageView(cardAdapter.getCount() - 1).findViewById(R.id.tv_back_to_one).setVisibility(View.GONE);
			// Speech for the old card stops before the position moves.
			cardAdapter.stopPlayback();
			cardAdapter.setCurrentPosition(position);
			// Landing on the arrow page jumps straight to card 0 without scrolling and plays the
			// pull-in animation on it; until the pager reports page 0, currentPosition holds the
			// arrow index, which getCurrentWord maps to the last word.
			if (position == cardAdapter.getCount() - 1) {
				BehaviorTracker.logEvent(getActivity(), "word_cardMode_returnFirstPage");
				cardPager.setCurrentItem(0, false);
				Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.new_word_pull_in);
				cardAdapter.getPageView(0).setAnimation(animation);
				animation.setAnimationListener(new CardPageAnimationListener(this));
			}
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// While the user drags from the last word toward the arrow page, the hint appears once
			// the offset reaches 20 dp and hides again below that; with 10 words this is position
			// 9 of 11 pages.
			if (position == (cardAdapter.getCount() - 2)) {
				if (positionOffsetPixels >= DisplayUtils.dpToPx(getActivity(), 20))
					cardAdapter.getPageView(cardAdapter.getCount() - 1).findViewById(R.id.tv_back_to_one).setVisibility(View.VISIBLE);
				else
					cardAdapter.getPageView(cardAdapter.getCount() - 1).findViewById(R.id.tv_back_to_one).setVisibility(View.GONE);
			}
			if (cardContainer != null)
				cardContainer.invalidate();
		}

		public void onPageScrollStateChanged(int state) {
			if (rightEdge != null && !rightEdge.isFinished()) {
			}
		}
	}

	/**
	 * Scales and fades each page by its offset from the centre, from 1.0 at offset 0 down to 0.85
	 * scale and 0.8 alpha at 0.15 or more.
	 */
	public class ViewPagerTransformer implements ViewPager.PageTransformer {

		private static final float MIN_SCALE = 0.85f;
		private static final float MIN_ALPHA = 0.8f;

		@SuppressLint("NewApi")
		public void transformPage(View page, float position) {
			int pageWidth = page.getWidth();
			int pageHeight = page.getHeight();
			// Pages more than one width away get the minimum scale and alpha; their translation is
			// left as last set.
			if (position < -1) {
				page.setAlpha(MIN_ALPHA);
				page.setScaleX(MIN_SCALE);
				page.setScaleY(MIN_SCALE);
			} else if (position <= 1) {
				// At position 0.1 the scale is 0.9 and the alpha is 0.8 + 0.05 / 0.15 * 0.2, about
				// 0.867; from 0.15 outward both stay at their minimum.
				float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
				float vertMargin = pageHeight * (1 - scaleFactor) / 2;
				float horzMargin = pageWidth * (1 - scaleFactor) / 2;
				// The shift moves a shrunken page by its lost horizontal margin minus half its
				// lost vertical margin: rightward for pages on the left and leftward for pages on
				// the right.
				if (position < 0)
					page.setTranslationX(horzMargin - vertMargin / 2);
				else
					page.setTranslationX(-horzMargin + vertMargin / 2);
				page.setScaleX(scaleFactor);
				page.setScaleY(scaleFactor);
				page.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
			} else {
				page.setAlpha(MIN_ALPHA);
				page.setScaleX(MIN_SCALE);
				page.setScaleY(MIN_SCALE);
			}
		}
	}

}
