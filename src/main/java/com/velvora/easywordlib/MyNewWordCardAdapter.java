/*
 * Shows each saved word as a two-faced card in a ViewPager. The grouped map is flattened, in its
 * iteration order, into one list. One page view per word is built up front, plus a trailing arrow
 * page, so the page count is always one more than the word count. The host reports the selected
 * page through setCurrentPosition, and the delete and speak buttons act on that position rather
 * than on the page holding the tapped button. A delete removes the word from storage, rebuilds
 * every page, marks the data as needing a refresh and tells the delete listener.
 */
package com.velvora.easywordlib;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvora.baselib.model.UserInfo;
import com.velvora.easyofflinelib.dao.CompleteWordsDao;
import com.velvora.easyofflinelib.model.NewWord;
import com.velvora.easyofflinelib.model.NewWordDetail;
import com.velvora.easyofflinelib.model.NewWordInstance;
import com.velvora.easyofflinelib.model.NewWordMeaning;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.easywordlib.anim.Rotate3dAnimation;
import com.velvora.easywordlib.utils.AnimationDrawableFactory;
import com.velvora.easywordlib.utils.KeywordHighlighter;
import com.velvora.easywordlib.utils.TtsSpeaker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MyNewWordCardAdapter extends PagerAdapter implements View.OnClickListener{

	/**
	 * Flat word list where index i matches page i; the index equal to its size is the arrow page.
	 */
	private List<NewWordDetail> wordDetails;
	/**
	 * Cached page views, looked up by position in instantiateItem and getPageView.
	 */
	private List<View> views;
	Context context;
	/**
	 * Animation on the speak icon that is currently playing; each speak click stops the old one on
	 * frame 2 and replaces it.
	 */
	AnimationDrawable speakAnimation;
	/**
	 * Selected page as reported by the host; it can equal the arrow page index, which
	 * getCurrentWord clamps to the last word.
	 */
	private int currentPosition;
	/**
	 * Set after a delete so the host knows its list is stale; the host clears it.
	 */
	private boolean refreshPending;

	// Lets the card click listeners start the private flip animation.
	static void flipCard(MyNewWordCardAdapter adapter, View view) {
		adapter.startFlipAnimation(view);
	}
	
	public void setDeleteListener(OnWordDeletedListener listener) {
		this.deleteListener = listener;
	}

	private OnWordDeletedListener deleteListener;
	
	public boolean getRefreshPending() {
		return refreshPending;
	}
	
	public void setRefreshPending(boolean refreshPending) {
		this.refreshPending = refreshPending;
	}

	public int getCurrentPosition() {
		return currentPosition;
	}
	
	/**
	 * Returns an empty string when there are no words and otherwise clamps the position into
	 * range, so with 5 words a position of 5 (the arrow page) yields the fifth word.
	 */
	public String getCurrentWord() {
		String word = "";
		int pos = currentPosition;
		if (wordDetails.size() == 0)
			return word;
		else {
			if (currentPosition > wordDetails.size() - 1)
				pos = wordDetails.size() - 1;
			if (pos < 0)
				pos = 0;
			return wordDetails.get(pos).key.word;
		}	
	}
	
	/**
	 * Case-insensitive search that skips entries without a key; an unknown word, such as the empty
	 * default, yields 0, the first card.
	 */
	public int indexOfWord(String word) {
		if (wordDetails != null)
			for (int i = 0; i < wordDetails.size(); i++) {
				NewWord newWord = wordDetails.get(i).key;
				if (newWord == null)
					continue;
				if (word.equalsIgnoreCase(newWord.word))
					return i;
			}
		return 0;
	}

	public void setCurrentPosition(int currentPosition) {
		this.currentPosition = currentPosition;
	}
	
	/**
	 * Words are added group by group in the map's key order, so a LinkedHashMap keeps its
	 * insertion order on the cards.
	 */
	public MyNewWordCardAdapter(Context context, Map<Character, List<NewWordDetail>> details) {
		this.context = context;
		speakAnimation = AnimationDrawableFactory.create(context);
		wordDetails = new ArrayList<NewWordDetail>();
		Iterator<Character> iterator = details.keySet().iterator();
		while(iterator.hasNext()) {
			Character initial = iterator.next();
			List<NewWordDetail> wordDetailsInGroup = details.get(initial);
			wordDetails.addAll(wordDetailsInGroup);
		}
		buildPages();
	}

	/**
	 * Creates every page eagerly and then appends the arrow page last; the whole cache is
	 * replaced, so views handed out earlier are no longer the ones the pager will use.
	 */
	private void buildPages() {
		views = new ArrayList<View>();
		for (int i = 0; i < wordDetails.size(); i++) {
			views.add(createPageView(i));
		}
		View arrowView = LayoutInflater.from(context).inflate(R.layout.layout_new_word_card_arrow_view, null);
		views.add(arrowView);
	}
	
	/**
	 * Stops speech and parks the speak icon on frame 2 of its animation.
	 */
	public void stopPlayback() {
		TtsSpeaker.getInstance(context).stop();
		if (speakAnimation != null && speakAnimation.isRunning()) {
			speakAnimation.selectDrawable(2);
			speakAnimation.stop();
		}
	}
	
	/**
	 * Starts the first quarter of the flip: a 3D rotation from 360 to 270 degrees about the view's
	 * centre over 300 ms, held at its end by setFillAfter; FlipAnimationListener gets the same
	 * centre to carry on from there.
	 */
	void startFlipAnimation(View view) {
		BehaviorTracker.logEvent(context, "word_cardMode_turnOver");
        final float centerX = view.getWidth() / 2;
        final float centerY = view.getHeight() / 2;
		Rotate3dAnimation rotate = new Rotate3dAnimation(360, 270, centerX, centerY, 300, true);
		rotate.setDuration(300);
		rotate.setFillAfter(true);
		rotate.setInterpolator(new AccelerateInterpolator());
		rotate.setAnimationListener(new FlipAnimationListener(this, view, centerX, centerY));
        view.startAnimation(rotate);
	}

	public int getCount() {
		return views.size();
	}

	/**
	 * After the page is removed, its cache slot gets a freshly built view, so the card comes back
	 * unflipped next time; the arrow page at index size is kept as is.
	 */
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager)container).removeView((View)object) ;
		int index = position;
		if (index < wordDetails.size())
			views.set(index, createPageView(index));
	}

	/**
	 * Adds the cached view and returns it as the key, which isViewFromObject compares by identity.
	 */
	public Object instantiateItem(View container, int position) {
		((ViewPager)container).addView(views.get(position));
		return views.get(position);
	}

	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public View getPageView(int position) {
		return views.get(position);
	}	
	
	private View createPageView(int position) {
		View view = LayoutInflater.from(context).inflate(R.layout.layout_new_word_card_item, null);
		TextView positionText = (TextView) view.findViewById(R.id.tv_position);
		TextView wordFront = (TextView) view.findViewById(R.id.tv_word);
		TextView phoneticFront = (TextView) view.findViewById(R.id.tv_phonetic);
		TextView wordBack = (TextView) view.findViewById(R.id.tv_back_word);
		TextView phoneticBack = (TextView) view.findViewById(R.id.tv_back_phonetic);
		TextView meaning = (TextView) view.findViewById(R.id.tv_meaning);
		LinearLayout sentenceContainer = (LinearLayout) view.findViewById(R.id.example_sentence);
		NewWordDetail wordDetail = wordDetails.get(position);
		NewWord word = wordDetail.key;
		// The counter takes the 1-based position and the total, for example 3 and 10 for the third
		// of ten words.
		positionText.setText(context.getString(R.string.my_new_words_position, (position + 1), wordDetails.size()));
		wordFront.setText(word.word);
		wordBack.setText(word.word);
		StringBuffer buffer = new StringBuffer();
		// Meanings are joined with CRLF, each written as its part of speech directly followed by
		// its text, with no separator.
		for (int i = 0; i < wordDetail.meanings.size(); i++) {
			NewWordMeaning meaningObj = wordDetail.meanings.get(i);
			buffer.append(meaningObj.pos).append(meaningObj.text);
			if (i < wordDetail.meanings.size() - 1)
				buffer.append("\r\n");
		}
		meaning.setText(buffer);
		// Both faces show the American phonetic.
		String front = word.ph_am;
		String back = word.ph_am;
		phoneticFront.setText(front);
		phoneticBack.setText(back);
		sentenceContainer.removeAllViews();
		// At most two example sentences are shown; with none, the example title is hidden.
		int instanceSize;
		if (wordDetail.instances.size() > 2)
			instanceSize = 2;
		else
			instanceSize = wordDetail.instances.size();
		if (instanceSize == 0)
			view.findViewById(R.id.tv_instance_title).setVisibility(View.GONE);
        for (int i = 0; i < instanceSize; i ++) {
            final NewWordInstance instance = wordDetail.instances.get(i);
            View sentenceView = LayoutInflater.from(context).inflate(R.layout.example_sentence_item, null);
            TextView sentenceText = (TextView) sentenceView.findViewById(R.id.sentence);
            TextView translationText = (TextView) sentenceView.findViewById(R.id.translate);
            ImageView playImgView = (ImageView) sentenceView.findViewById(R.id.play_img);
            sentenceText.setTextColor(this.context.getResources().getColor(R.color.color_4a4a4a));
            sentenceText.setText(KeywordHighlighter.highlightKeywordRegex(context, word.word, instance.origin));
            translationText.setTextColor(this.context.getResources().getColor(R.color.color_4a4a4a));
            translationText.setText(instance.translation);
            sentenceContainer.addView(sentenceView);
            playImgView.setOnClickListener(new CardSentenceSoundListener(this, instance));
        }
		// Tapping the meaning area and tapping anywhere else on the card go to separate flip
		// listeners; the three icon buttons go to this adapter's onClick.
		View meaningFace = view.findViewById(R.id.ll_meaning);
		meaningFace.setOnClickListener(new CardFaceClickListener(this, view));
		view.setOnClickListener(new CardBackClickListener(this, view));
		view.findViewById(R.id.iv_delete).setOnClickListener(this);
		view.findViewById(R.id.iv_speak).setOnClickListener(this);
		view.findViewById(R.id.iv_back_speak).setOnClickListener(this);
		// Without an American phonetic, both phonetic lines and both speak buttons are hidden, so
		// no pronunciation can be requested.
		if (TextUtils.isEmpty(word.ph_am)) {
			phoneticFront.setVisibility(View.GONE);
			view.findViewById(R.id.iv_speak).setVisibility(View.GONE);
			phoneticBack.setVisibility(View.GONE);
			view.findViewById(R.id.iv_back_speak).setVisibility(View.GONE);
		}
		return view;
	}

	public void onClick(View view) {
		// The word is read before removal so the listener gets the deleted word; storage is
		// updated by vocabulary id for the current user before the pages are rebuilt.
		// setDeleteListener must have been called first.
		if (view.getId() == R.id.iv_delete) {
			String word = wordDetails.get(currentPosition).key.word;
			CompleteWordsDao.getInstance(context).removeNewWord(wordDetails.get(currentPosition).key.vocabulary_id, UserInfo.getInstance(context).userId);
			wordDetails.remove(currentPosition);
			buildPages();
			notifyDataSetChanged();
			// Tells the host that its list no longer matches.
			setRefreshPending(true);
			// The listener receives the old position, which now points at the next word or at the
			// arrow page.
			deleteListener.onWordDeleted(word, currentPosition, true);
		} else if (view.getId() == R.id.iv_speak) {
			BehaviorTracker.logEvent(context, "word_cardMode_pronounce");
			// The earlier animation is stopped on frame 2 before a new one is put on the tapped
			// icon; the new animation is handed to the speaker along with the current word.
			if (speakAnimation != null && speakAnimation.isRunning()) {
				speakAnimation.selectDrawable(2);
				speakAnimation.stop();
			}
			speakAnimation = AnimationDrawableFactory.create(context) ;
			((ImageView)view).setImageDrawable(speakAnimation);
			speakAnimation.start();
			if (!TextUtils.isEmpty(wordDetails.get(currentPosition).key.word))
				TtsSpeaker.getInstance(context).speak(wordDetails.get(currentPosition).key.word, speakAnimation, false);
		} else if (view.getId() == R.id.iv_back_speak) {
			BehaviorTracker.logEvent(context, "word_cardMode_wordSound");
			if (speakAnimation != null && speakAnimation.isRunning()) {
				speakAnimation.selectDrawable(2);
				speakAnimation.stop();
			}
			speakAnimation = AnimationDrawableFactory.create(context) ;
			((ImageView)view).setImageDrawable(speakAnimation);
			speakAnimation.start();
			if (!TextUtils.isEmpty(wordDetails.get(currentPosition).key.word))
				TtsSpeaker.getInstance(context).speak(wordDetails.get(currentPosition).key.word, speakAnimation, false);
		}
	}
	
	/**
	 * Returning POSITION_NONE makes notifyDataSetChanged drop and re-add every page, which the
	 * rebuilt cache needs.
	 */
	@Override
	public int getItemPosition(Object object) {
		return PagerAdapter.POSITION_NONE;
	}

	public static interface OnWordDeletedListener {
		public void onWordDeleted(String word, int delPos, boolean showCardEmptyLayout);
	}

	/**
	 * Replaces the word list with the flattened groups, rebuilds all pages and refreshes the
	 * pager; the current position is left unchanged.
	 */
	public void updateData(LinkedHashMap<Character, List<NewWordDetail>> wordListArray) {
		Iterator<Character> iterator = wordListArray.keySet().iterator();
		wordDetails = new ArrayList<NewWordDetail>();
		while(iterator.hasNext()) {
			List<NewWordDetail> wordDetailsInGroup = wordListArray.get(iterator.next());
			wordDetails.addAll(wordDetailsInGroup);
		}
		buildPages();
		notifyDataSetChanged();
	}
	
}
