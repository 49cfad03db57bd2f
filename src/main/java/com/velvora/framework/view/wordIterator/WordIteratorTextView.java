/*
 * Lets the user tap a word in this text view and see a dictionary popup for it. A touch records
 * the character offset under the finger. handleLookupClick then selects the word there with
 * WordBoundaryFinder and, if the word starts with an ASCII letter, looks it up in the
 * complete-words table, online or in the offline tables on a worker thread. Each lookup ends in
 * message 0 to PopupHandler, which closes any popup and, once a layout exists, measures the word's
 * line bounds and shows the popup above or below the word with a highlight span.
 */
package com.velvora.framework.view.wordIterator;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.AppInfo;
import com.velvora.baselib.util.DisplayUtils;
import com.velvora.baselib.util.NetworkUtils;
import com.velvora.easyofflinelib.dao.CompleteWordsDao;
import com.velvora.easyofflinelib.dao.OsrDao;
import com.velvora.easyofflinelib.model.NewWordDetail;
import com.velvora.easyofflinelib.model.NewWordMeaning;
import com.velvora.easyofflinelib.model.OfflineStudyType;
import com.velvora.easyofflinelib.model.OsrBean;
import com.velvora.framework.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 找词textview
 * 
 */
public class WordIteratorTextView extends TextView implements
		ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * touchAnchor and touchFocus are set together to the same offset on each ACTION_DOWN.
     */
    private int touchAnchor;
    private int touchFocus;
    /**
     * These hold the word range chosen by selectWordAtTouch; computeSelectionBounds measures the
     * popup anchor from them.
     */
    protected int wordStart;
    protected int wordEnd;
    /**
     * These hold the selection bounds read back after Selection.setSelection; the highlight span
     * and currentWord use them.
     */
    protected int selectionStart;
    protected int selectionEnd;
    /**
     * These hold the line bounds and x positions of the word's start and end in view coordinates,
     * padding included, filled by computeSelectionBounds.
     */
    protected int startLineTop;
    protected int startLineBottom;
    protected int endLineTop;
    protected int endLineBottom;
    protected float startX;
    protected float endSecondaryX;
    protected float startSecondaryX;
    protected float endX;
    protected HighlightSpan highlightSpan;
    /**
     * Holds the word under the last touch, or null when nothing was selected; the lookup tasks and
     * listeners read it.
     */
    String currentWord;
    private WordBoundaryFinder wordBreaker;
    /**
     * A reused buffer for getLocationOnScreen, whose index 1 is the view's screen y.
     */
    private int[] screenLocation = new int[2];
    private PopupWindow popupWindow;
    /**
     * Holds the layout captured at selection time; while it is null, the popup waits for the next
     * global layout.
     */
    private Layout textLayout;
    private int layoutOffsetX;
    private int layoutOffsetY;
    private int popupTopOffset;
    /**
     * Written by the worker threads and read when the popup is built.
     */
    NewWordDetail wordDetail;
    private int popupMaxWidth;
    AnimationDrawable pronounceDrawable;
    boolean hasResult = false;
    /**
     * Passed to insertNewWordLocal when the word is saved; lookupWord resets it to 0.
     */
    int resultSource = 0; //1: 从本地词库查到
	/**
	 * The handler is created on the constructing thread, so message 0 from the worker tasks shows
	 * the popup on that thread's looper.
	 */
	Handler handler = new PopupHandler(this);

    public WordIteratorTextView(Context context) {
		this(context, null);
	}

    public WordIteratorTextView(Context context,
			AttributeSet attrs) {
		this(context, attrs, 0);
	}

    public WordIteratorTextView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		highlightSpan = new HighlightSpan(context.getResources().getColor(
				R.color.main_theme_color));
	}

    @Override
    public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		default:
			break;
		// Anchor and focus start equal, so the touch range is a single offset until a word is
		// found around it.
		case MotionEvent.ACTION_DOWN:
			this.touchAnchor = getOffsetForPosition(event.getX(),
					event.getY());
			this.touchFocus = this.touchAnchor;
		}
		// The event is still passed to TextView, so its own handling runs.
		return super.onTouchEvent(event);
	}

    private long getTouchRange() {
		return WordIteratorTextView.packRange(this.touchAnchor, this.touchFocus);
	}

    /**
     * Gives a fallback range of one character at offset: two chars if a surrogate pair starts
     * there, one char inside the text, else the pair or char just before the end. For example,
     * offset 5 in "hello" gives 4..5, and offset 0 in empty text gives 0..0.
     */
    private long getWordRangeAt(int offset) {
		long range;
		int length = getText().length();
		if (offset + 1 < length
				&& Character.isSurrogatePair(getText().charAt(offset),
						getText().charAt(offset + 1)))
			range = WordIteratorTextView.packRange(offset, offset + 2);
		else if (offset < length)
			range = WordIteratorTextView.packRange(offset, offset + 1);
		else {
			if (offset - 2 >= 0 && Character.isSurrogatePair(getText().charAt(offset - 2), getText().charAt(offset - 1)))
				return WordIteratorTextView.packRange(offset - 2, offset);
			if (offset - 1 >= 0)
				range = WordIteratorTextView.packRange(offset - 1, offset);
			else
				range = WordIteratorTextView.packRange(offset, offset);
		}
		return range;
	}

    /**
     * Puts start in the high 32 bits and end in the low 32 bits, so (3, 7) becomes
     * 0x0000000300000007. end is sign-extended when widened, so the packing holds only for
     * non-negative ends.
     */
    public static long packRange(int start, int end) {
		return (long) start << 32 | end;
	}

    public static int rangeStart(long range) {
		return (int) (range >>> 32);
	}

    public static int rangeEnd(long range) {
		return (int) (0xFFFFFFFFL & range);
	}

    /**
     * Selects the word around the last touch offset, stores its range and text, and returns true
     * when the selection is non-empty.
     */
    public boolean selectWordAtTouch() {
		boolean selected = false;
		currentWord = null;
		textLayout = getLayout();
		long touchRange = getTouchRange();
		int touchStart = rangeStart(touchRange);
		int touchEnd = rangeEnd(touchRange);
		// A touch off the text, including the offset just past its end, selects nothing and leaves
		// currentWord null.
		if (touchStart < 0 || touchStart >= getText().length() || touchEnd < 0 || touchEnd >= getText().length())
			return selected;
		WordBoundaryFinder breaker = getWordBreaker();
		breaker.setText(getText(), touchStart, touchEnd);
		int start = breaker.wordStartAt(touchStart);
		int end = breaker.wordEndAt(touchEnd);
		// If no word touches the offset or the range is empty, the character or surrogate pair
		// under the touch is selected instead; a tap on ',' selects just that comma.
		if (start == -1 || end == -1 || start == end) {
			long tmpWordRange = getWordRangeAt(touchStart);
			start = rangeStart(tmpWordRange);
			end = rangeEnd(tmpWordRange);
		}
		Selection.setSelection((Spannable) getText(), start, end);
		this.wordStart = start;
		this.wordEnd = end;
		selectionStart = getSelectionStart();
		selectionEnd = getSelectionEnd();
		currentWord = getText().subSequence(selectionStart, selectionEnd)
				.toString();
		if (end > start)
			selected = true;
		return selected;
	}

    /**
     * Created on first use with the text-services locale, then reused.
     */
    public WordBoundaryFinder getWordBreaker() {
		if (wordBreaker == null) {
			wordBreaker = new WordBoundaryFinder(resolveServicesLocale());
		}
		return wordBreaker;
	}

    /**
     * Gets TextView's getTextServicesLocale by reflection, trying this class's declared methods
     * and then public ones. It keeps the default locale when invoking throws one of the caught
     * exceptions.
     */
    public Locale resolveServicesLocale() {
		Locale locale = Locale.getDefault();
		Method method = null;
		try {
			method = getClass().getDeclaredMethod(
					"getTextServicesLocale", new Class[0]);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			try {
				method = getClass().getMethod("getTextServicesLocale",
						new Class[0]);
			} catch (NoSuchMethodException e1) {
				e1.printStackTrace();
			}
		}
		try {
			method.setAccessible(true);
			locale = (Locale) method
					.invoke(this, new Object[] {});
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return locale;
	}

    /**
     * Sets the popup's top margin to 28 dp, then shows the popup now or after the next layout.
     */
    final void initPopupOffset() {

		popupTopOffset = DisplayUtils.dpToPx(getContext(), 28.0F);
		showPopupWhenReady();
	}

    /**
     * Sums each character's width rounded up, so widths 5.2 and 5.2 give 12; addMeaningLines
     * compares this total with the popup width.
     */
    private static int measureTextWidth(Paint paint,
			String text) {
		int width = 0;
		if ((text != null) && (text.length() > 0)) {
			int length = text.length();
			float[] widths = new float[length];
			paint.getTextWidths(text, widths);
			for (int k = 0; k < length; k++)
				width += (int) Math.ceil(widths[k]);
		}
		return width;
	}

    /**
     * Returns how many leading characters fit in maxWidth, using rounded-up widths. With widths of
     * 10 and maxWidth 25, width reaches 30 at i = 3, 30 >= 25 holds, and the result is 2; text
     * that fits returns its full length.
     */
    private static int measureFitLength(int maxWidth,
			Paint paint, String text) {
		int i = 0;
		int width = 0;
		if ((text != null) && (text.length() > 0)) {
			int length = text.length();
			float[] widths = new float[length];
			paint.getTextWidths(text, widths);
			while (i < length) {
				if (width >= maxWidth)
					return i - 1;
				width += (int) Math.ceil(widths[i]);
				i++;
			}
			if (width > maxWidth)
				return i - 1;
		}
		return text.length();
	}

    /**
	 * 显示新词典内容
	 */
	private void showPopup() {
		// Builds and shows the popup for the selected word; computeSelectionBounds must already
		// have filled the line bounds and x positions.
		Spannable text = (Spannable) getText();
		// Setting the text again makes the view lay out with the highlight.
		text.setSpan(highlightSpan, selectionStart, selectionEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		setText(text);
		// The view's screen position places the popup vertically below.
		getLocationOnScreen(screenLocation);
		View popUpView = LayoutInflater.from(getContext()).inflate(R.layout.layout_word_popupwindow, null);

        //如果查到的词不为空则显示查询字典的UI
        if(hasResult){
            popUpView.findViewById(R.id.ll_pop_content).setVisibility(View.VISIBLE);
        }
        else
        {
            popUpView.findViewById(R.id.ll_pop_content).setVisibility(View.INVISIBLE);
        }

		// 添加发音点击事件
		popUpView.findViewById(R.id.iv_word_audio).setOnClickListener(new PronounceClickListener(this));

		//设置底部的三角形（上边）的位置
		ImageView bottomArrow = (ImageView) popUpView.findViewById(R.id.iv_bottom_arrow);
		// Arrows are measured unconstrained to learn their width, then offset so their centre lies
		// midway between startX and endSecondaryX; startX 100, endSecondaryX 160 and a 20 px arrow
		// give margin 120.
		bottomArrow.measure(0, 0);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)bottomArrow.getLayoutParams();
		layoutParams.setMargins((int)(startX+(endSecondaryX-startX)/2)-bottomArrow.getMeasuredWidth()/2, 0, 0, 0);
		bottomArrow.setLayoutParams(layoutParams);

		//设置顶部的三角形（上边）的位置
		ImageView topArrow = (ImageView) popUpView.findViewById(R.id.iv_top_arrow);
		topArrow.measure(0, 0);
		layoutParams = (LinearLayout.LayoutParams)topArrow.getLayoutParams();
		layoutParams.setMargins((int)(startX+(endSecondaryX-startX)/2)-topArrow.getMeasuredWidth()/2, 0, 0, 0);
		topArrow.setLayoutParams(layoutParams);
		
		((TextView) popUpView.findViewById(R.id.tv_word)).setText(currentWord);
		LinearLayout tvMeaningContainer = (LinearLayout) popUpView.findViewById(R.id.ll_tv_meaing_container);

		// addMeaningLines wraps each meaning line at 300 dp.
		popupMaxWidth = DisplayUtils.dpToPx(getContext(), 300.0F);
		// With no detail or no meanings, a single failure line is shown instead.
		if ((wordDetail == null) || (wordDetail.meanings == null) || (wordDetail.meanings.size() == 0)){
			TextView failureView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.layout_tv_word_meaning, null);
			failureView.setText(R.string.new_word_query_fail);
			tvMeaningContainer.addView(failureView);
		}
		else{
			ArrayList<NewWordMeaning> meanings = wordDetail.meanings;
			for (int i = 0; i < meanings.size(); i++) {
				NewWordMeaning meaning = meanings.get(i);
				// The part of speech is joined to the trimmed meaning, and the result is made
				// half-width before wrapping.
				addMeaningLines(toHalfWidth(meaning.pos + meaning.text.trim()), tvMeaningContainer);
			}
		}

		//如果查出来的单词已经添加到生词本，则显示已添加的icon，否则添加添加到生词本的点击事件
		if (CompleteWordsDao.getInstance(getContext()).isNewWord(currentWord, UserInfo.getInstance(getContext()).userId))
			((ImageView)popUpView.findViewById(R.id.iv_add_word)).setImageResource(R.drawable.add_word_icon_ok);
		else{
			popUpView.findViewById(R.id.iv_add_word).setOnClickListener(createAddWordListener());
		}

		//显示或隐藏顶部或底部的三角形,也就是说是否显示到顶部还是底部
		int top = 0;
		// Measuring with unspecified specs (0) makes the popup height fit its content.
		popUpView.measure(top, top);
		// One PopupWindow is kept; later lookups replace only its content and height.
		if (popupWindow == null)
			popupWindow = new PopupWindow(popUpView, LinearLayout.LayoutParams.FILL_PARENT, popUpView.getMeasuredHeight());
		else {
			popupWindow.setContentView(popUpView);
			popupWindow.setHeight(popUpView.getMeasuredHeight());
		}
		top = 0;
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

        //如果单词上方空间足够则显示在上方（显示底部三角形），否则显示在下方（显示顶部三角形）
		if ((this.screenLocation[1] - this.popupTopOffset - DisplayUtils.dpToPx(getContext(), 45.0F) + (this.startLineTop + this.startLineBottom) / 2)> popUpView.getMeasuredHeight()){
			topArrow.setVisibility(View.INVISIBLE);
			bottomArrow.setVisibility(View.VISIBLE);
			top = this.screenLocation[1] + (this.startLineTop+ this.startLineBottom) / 2 - popUpView.getMeasuredHeight()- DisplayUtils.dpToPx(getContext(), 16.0F);
		} else{
			bottomArrow.setVisibility(View.INVISIBLE);
			topArrow.setVisibility(View.VISIBLE);
			top = this.screenLocation[1]
					+ (this.startLineTop + this.startLineBottom) / 2
					+ DisplayUtils.dpToPx(getContext(), 8.0F);
		}

		popupWindow.setOnDismissListener(new PopupDismissListener(this));
		// The popup is shown only while the view has a window token, at x 0 and absolute y top,
		// spanning the full width.
		if ((getContext() != null) && (getWindowToken() != null))
			this.popupWindow.showAtLocation(this, 0, 0, top);
	}

    /**
     * Stores an add-new-word study record with the lower-cased word as JSON parameters, equal
     * start and finish times, and the current user id.
     */
    final void recordAddWordEvent() {
		if (!TextUtils.isEmpty(currentWord)) {
			Map parameters = new HashMap();
			parameters.put("word", currentWord.toLowerCase());
			OsrBean osrbean = new OsrBean();
			osrbean.start_time = AppInfo.getCurrentTime();
			osrbean.finish_time = AppInfo.getCurrentTime();
			osrbean.type = OfflineStudyType.ADDNEWWORD.getName();
			osrbean.parameters = JSON.toJSONString(parameters);
			osrbean.uid = ("" + UserInfo.getInstance(getContext()).userId);
			new OsrDao(getContext()).insertRecord(osrbean);
		}
	}

    private View.OnClickListener createAddWordListener() {
		return new AddWordClickListener(this);
	}

    /**
     * Returns true only when the detail has meanings and the local insert succeeds; each failure
     * shows its own toast.
     */
    final boolean saveWordToVocabulary() {
		boolean result = false;
		if ((wordDetail == null) || (wordDetail.meanings.size() == 0)) {
			Toast.makeText(getContext(), R.string.new_word_add_fail, Toast.LENGTH_SHORT).show();
			return result;
		}
		if (CompleteWordsDao.getInstance(getContext()).insertNewWordLocal(wordDetail,
				UserInfo.getInstance(getContext()).userId, resultSource))
			result = true;
		else {
			Toast.makeText(getContext(), R.string.new_word_add_fail2, Toast.LENGTH_SHORT).show();
		}
		return result;
	}

    /**
     * Adds the meaning as one line if its rounded width fits popupMaxWidth; otherwise it adds the
     * prefix measureFitLength allows and recurses on the rest, so each added piece is narrower
     * than the limit.
     */
    private void addMeaningLines(String meaning,
			LinearLayout tvMeaningContainer) {
		TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.layout_tv_word_meaning, null);
		if (this.popupMaxWidth - measureTextWidth(textView.getPaint(), meaning) >= 0.0F) {
			textView.setText(meaning);
			tvMeaningContainer.addView(textView);
		} else {
			int fitLength = measureFitLength(popupMaxWidth, textView.getPaint(), meaning);
			textView.setText(meaning.substring(0, fitLength));
			tvMeaningContainer.addView(textView);
			addMeaningLines(meaning.substring(fitLength), tvMeaningContainer);
		}
	}

    final void dismissPopup() {
		if (this.popupWindow != null)
			this.popupWindow.dismiss();
	}

    /**
     * Without a layout, the popup is shown from the next global layout callback; otherwise it is
     * measured and shown at once.
     */
    private void showPopupWhenReady() {
		if (this.textLayout == null) {
			getViewTreeObserver().addOnGlobalLayoutListener(this);
		} else {
			computeSelectionBounds();
			showPopup();
		}
	}

    /**
     * Converts the layout positions of wordStart and wordEnd into view coordinates by adding the
     * total left and top padding. The start line's bounds place the popup vertically, and startX
     * with endSecondaryX place its arrows.
     */
    private void computeSelectionBounds() {
		this.layoutOffsetX = getTotalPaddingLeft();
		this.layoutOffsetY = getTotalPaddingTop();
		Rect startRect = new Rect();
		int startLine = this.textLayout.getLineForOffset(this.wordStart);
		this.textLayout.getLineBounds(startLine, startRect);
		this.startLineTop = (startRect.top + this.layoutOffsetY);
		this.startLineBottom = (startRect.bottom + this.layoutOffsetY);
		this.startX = (this.textLayout.getPrimaryHorizontal(this.wordStart) + this.layoutOffsetX);
		this.startSecondaryX = (this.layoutOffsetX + this.textLayout.getSecondaryHorizontal(this.wordStart));

		Rect endRect = new Rect();
		int endLine = this.textLayout.getLineForOffset(this.wordEnd);
		this.textLayout.getLineBounds(endLine, endRect);
		this.endLineTop = (endRect.top + this.layoutOffsetY);
		this.endLineBottom = (endRect.bottom + this.layoutOffsetY);
		this.endX = (this.textLayout.getPrimaryHorizontal(this.wordEnd) + this.layoutOffsetX);
		this.endSecondaryX = (this.layoutOffsetX + this.textLayout.getSecondaryHorizontal(this.wordEnd));
	}

    /**
     * Runs after the next layout when showPopupWhenReady had no layout, then unregisters itself,
     * using the older removal method below Jelly Bean.
     */
    @Override
    public void onGlobalLayout() {
		if (this.textLayout == null)
			this.textLayout = getLayout();
		computeSelectionBounds();
		showPopup();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			getViewTreeObserver().removeGlobalOnLayoutListener(this);
		} else {
			getViewTreeObserver().removeOnGlobalLayoutListener(this);
		}
	}

    /**
	 * 处理单词查询点击事件
	 */
	public boolean handleLookupClick(View view) {
		((WordIteratorTextView)view).selectWordAtTouch();
		// Returns true when no lookup started: the word is null, blank or does not start with an
		// ASCII letter.
		boolean lookupSkipped = true;

		//如果当前的词为null或者""则返回true
		if ((currentWord == null) || (currentWord.trim().length() == 0)) {
			return lookupSkipped;
		}

		//如果当前词不为""则判断该词的开头字符是否为大小写字符
		if (startsWithLetter(currentWord.trim())) {
			lookupWord();
			lookupSkipped = false;
			// Shows the popup at once with whatever lookupWord has set; when message 0 arrives,
			// PopupHandler closes it and shows it again with the result.
			this.initPopupOffset();
		}
		return lookupSkipped;
	}

    /**
     * Tries the complete-words table first and posts message 0 at once on a hit. Otherwise one
     * worker thread queries online if the network is available, or else the offline tables.
     * hasResult and resultSource are reset first, so the popup content stays hidden until a result
     * arrives.
     */
    private void lookupWord() {
		this.hasResult = false;
		this.resultSource = 0;
		this.wordDetail = CompleteWordsDao.getInstance(getContext()).getWordDetail(this.currentWord);
		if (this.wordDetail != null) {
			this.hasResult = true;
			this.handler.sendEmptyMessage(0);
		}
		else if (NetworkUtils.isNetworkAvailable(this.getContext())) {
			new Thread(new OnlineLookupTask(this)).start();
		} else {
			new Thread(new OfflineLookupTask(this)).start();
		}
	}

    /**
     * Maps the ideographic space to ' ' and shifts chars from 65281 to 65374 down by 65248 to
     * codes 33–126, so 65313 becomes 65 ('A').
     */
    public static String toHalfWidth(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++)
			if (chars[i] == '　')
				chars[i] = ' ';
			else if ((chars[i] > '＀')
					&& (chars[i] < 65375)) {
				chars[i] = (char) (chars[i] - 65248);
			}
		return new String(chars);
	}

    /**
     * Checks only the first char for an ASCII letter; the text must be non-empty, because
     * charAt(0) throws otherwise.
     */
    public static boolean startsWithLetter(String text) {
		char c = text.charAt(0);
		return ((c >= 'A') && (c <= 'Z')) || ((c >= 'a') && (c <= 'z'));
	}
}
