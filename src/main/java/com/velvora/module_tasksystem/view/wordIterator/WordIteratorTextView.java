/*
 * Looks up the English word under a long press in the text and shows it in a popup with meanings,
 * a pronounce button and an add-to-new-words button. onTouchEvent records the character offset
 * under each press, because the long-click callback has no position; the listener from
 * createLongClickListener then calls lookUpWord. That selects the word, tries the local
 * dictionary, and otherwise starts a network or offline loader thread; when a detail is ready,
 * showWordPopup places the popup above or below the word's line. The package-visible fields hold
 * the state of the current lookup, read and set by the helper objects this view passes itself to.
 */
package com.velvora.module_tasksystem.view.wordIterator;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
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
import com.velvora.R;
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

import java.util.HashMap;
import java.util.Map;

/**
 * A passage text view of the task screens: a long press looks up the word under the finger and
 * shows its meanings in a popup above or below it, with pronounce and add-to-new-words buttons.
 * sourceType ("task" or "word") names the screen in the logged events.
 */
public class WordIteratorTextView extends TextView implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * The character offset under the last ACTION_DOWN; lookUpWord reads it later because the long
     * click comes without coordinates.
     */
    private int touchOffset;
    /**
     * The selected word's range, start inclusive and end exclusive, used for the highlight and to
     * place the popup.
     */
    private int wordStart;
    private int wordEnd;
    /**
     * The word's line bounds in view coordinates, with the text's vertical padding already added.
     */
    private int lineTop;
    private int lineBottom;
    private float wordCenterX;
    private int layoutOffsetX;
    private int layoutOffsetY;
    private final int[] screenLocation = new int[2];
    private WordBoundaryIterator wordIterator;
    private PopupWindow popupWindow;

    String sourceType;
    String selectedWord;
    NewWordDetail wordDetail;
    /** Set once a lookup has finished, whatever it found. */
    boolean detailLoaded;
    /** 1 when the detail came from the local dictionary. */
    int wordSource;
    AnimationDrawable pronounceAnimation;
    /**
     * A single span instance, so setting it on a new word moves the highlight rather than adding a
     * second one.
     */
    final RoundedBackgroundSpan highlightSpan;
    /**
     * Gets message 0 once a detail from the local dictionary is ready.
     */
    final Handler refreshHandler = new RefreshHandler(this);

    public WordIteratorTextView(Context context) {
        this(context, null);
    }

    public WordIteratorTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WordIteratorTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        highlightSpan = new RoundedBackgroundSpan(context.getResources().getColor(R.color.main_theme_color));
    }

    /**
     * The long-click listener that looks words up. offsetX and offsetY are the text's padding
     * inside the view, added to the word's position when the popup is placed.
     */
    public View.OnLongClickListener createLongClickListener(int offsetX, int offsetY) {
        // Both factories overwrite the shared offsets, so the last call sets them for every
        // listener.
        layoutOffsetX = offsetX;
        layoutOffsetY = offsetY;
        return new LookUpLongClickListener(this);
    }

    public View.OnLongClickListener createLongClickListener(int offsetX, int offsetY, String type) {
        layoutOffsetX = offsetX;
        layoutOffsetY = offsetY;
        sourceType = type;
        return new TypedLookUpLongClickListener(this, type);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Only the press is recorded; the offset is the character nearest the finger.
            touchOffset = getOffsetForPosition(event.getX(), event.getY());
        }
        // Normal handling continues, and long-press detection depends on it.
        return super.onTouchEvent(event);
    }

    /**
     * Looks up the word at the last touch. Returns false when a lookup started (the popup follows),
     * true when there was no English word there.
     */
    boolean lookUpWord(View view) {
        if (!selectWordAtTouch()) {
            return true;
        }
        char first = selectedWord.charAt(0);
        // Only words starting with an ASCII letter are looked up; a word starting with a digit or
        // another script returns true without a lookup.
        if (!((first >= 'A' && first <= 'Z') || (first >= 'a' && first <= 'z'))) {
            return true;
        }
        // Cleared before each lookup, so the popup never shows the previous word's detail.
        detailLoaded = false;
        wordSource = 0;
        // The local dictionary is checked first, on the calling thread; only when it has nothing
        // is a thread started.
        wordDetail = CompleteWordsDao.getInstance(getContext()).getWordDetail(selectedWord);
        if (wordDetail != null) {
            detailLoaded = true;
            refreshHandler.sendEmptyMessage(0);
        } else if (NetworkUtils.isNetworkAvailable(getContext())) {
            new Thread(new LoadWordRunnable(this)).start();
        } else {
            new Thread(new LoadWordDetailRunnable(this)).start();
        }
        return false;
    }

    private boolean selectWordAtTouch() {
        // Cleared first, so a failed selection leaves no earlier word behind.
        selectedWord = null;
        CharSequence text = getText();
        // getOffsetForPosition can give the text length when the touch is past the last character,
        // and the highlight and Selection need a Spannable.
        if (touchOffset < 0 || touchOffset >= text.length() || !(text instanceof Spannable)) {
            return false;
        }
        if (wordIterator == null) {
            wordIterator = new WordBoundaryIterator();
        }
        wordIterator.setText(text, touchOffset, touchOffset);
        int start = wordIterator.getWordStart(touchOffset);
        int end = wordIterator.getWordEnd(touchOffset);
        // -1 means no word boundary was found, and start >= end would give an empty word.
        if (start == -1 || end == -1 || start >= end) {
            return false;
        }
        Selection.setSelection((Spannable) text, start, end);
        wordStart = start;
        wordEnd = end;
        // Trimming makes the length check reject a selection that is only whitespace.
        selectedWord = text.subSequence(start, end).toString().trim();
        return selectedWord.length() > 0;
    }

    /** Drops the popup of an earlier lookup, so that the next one shows the new detail. */
    void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /** Shows the popup now, or after the next layout pass when the text has no layout yet. */
    void showWordPopup() {
        // The layout is null before the first layout pass, and the popup cannot be placed without
        // it.
        if (getLayout() == null) {
            getViewTreeObserver().addOnGlobalLayoutListener(this);
        } else {
            showPopup();
        }
    }

    @Override
    public void onGlobalLayout() {
        // Removed first, so the popup appears once and not on every later layout.
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        showPopup();
    }

    private void showPopup() {
        Layout layout = getLayout();
        Rect lineRect = new Rect();
        // The popup follows the line of the word's first character, even when the word wraps.
        layout.getLineBounds(layout.getLineForOffset(wordStart), lineRect);
        lineTop = lineRect.top + layoutOffsetY;
        lineBottom = lineRect.bottom + layoutOffsetY;
        // The midpoint of the word's start and end positions; positions 40 and 100 with an x
        // offset of 16 give 86.
        wordCenterX = (layout.getPrimaryHorizontal(wordStart) + layout.getPrimaryHorizontal(wordEnd)) / 2 + layoutOffsetX;

        Spannable text = (Spannable) getText();
        text.setSpan(highlightSpan, wordStart, wordEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Setting the text again makes the new span show.
        setText(text);
        getLocationOnScreen(screenLocation);

        View popupView = LayoutInflater.from(getContext()).inflate(R.layout.layout_word_popupwindow, null);
        // INVISIBLE keeps the content's space, so the popup has the same size while the detail is
        // still loading.
        popupView.findViewById(R.id.ll_pop_content).setVisibility(detailLoaded ? View.VISIBLE : View.INVISIBLE);
        popupView.findViewById(R.id.iv_word_audio).setOnClickListener(new PronounceClickListener(this));
        // Both arrows are centred under the word now; the branch below hides one of them.
        ImageView bottomArrow = placeArrow(popupView, R.id.iv_bottom_arrow);
        ImageView topArrow = placeArrow(popupView, R.id.iv_top_arrow);
        ((TextView) popupView.findViewById(R.id.tv_word)).setText(selectedWord);

        LinearLayout meanings = (LinearLayout) popupView.findViewById(R.id.ll_tv_meaing_container);
        if (wordDetail == null || wordDetail.meanings == null || wordDetail.meanings.isEmpty()) {
            addMeaning(meanings, getContext().getString(R.string.new_word_query_fail));
        } else {
            for (NewWordMeaning meaning : wordDetail.meanings) {
                // The part of speech is joined to the trimmed meaning with no separator.
                addMeaning(meanings, meaning.pos + meaning.text.trim());
            }
        }

        ImageView addIcon = (ImageView) popupView.findViewById(R.id.iv_add_word);
        // A word already in the user's new words shows the done icon and gets no click listener,
        // so it cannot be added twice.
        if (CompleteWordsDao.getInstance(getContext()).isNewWord(selectedWord, UserInfo.getInstance(getContext()).userId)) {
            addIcon.setImageResource(R.drawable.add_word_icon_ok);
        } else {
            addIcon.setOnClickListener(new AddWordClickListener(this));
        }

        // Measuring with both specs UNSPECIFIED gives the content's natural height, which the
        // popup window is given.
        popupView.measure(0, 0);
        int height = popupView.getMeasuredHeight();
        // One window is reused across lookups, with new content and height each time.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, height);
        } else {
            popupWindow.setContentView(popupView);
            popupWindow.setHeight(height);
        }
        popupWindow.setFocusable(true);
        // With a background set, a focusable popup closes on a touch outside it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The screen y of the middle of the word's line; a view at 600 with a line spanning 40..80
        // gives 660.
        int lineMiddle = screenLocation[1] + (lineTop + lineBottom) / 2;
        int top;
        // Above the word when there is room, pointing down; otherwise below it, pointing up.
        if (lineMiddle - DisplayUtils.dpToPx(getContext(), 73) > height) {
            topArrow.setVisibility(View.INVISIBLE);
            bottomArrow.setVisibility(View.VISIBLE);
            top = lineMiddle - height - DisplayUtils.dpToPx(getContext(), 16);
        } else {
            bottomArrow.setVisibility(View.INVISIBLE);
            topArrow.setVisibility(View.VISIBLE);
            top = lineMiddle + DisplayUtils.dpToPx(getContext(), 8);
        }
        popupWindow.setOnDismissListener(new PopupDismissListener(this));
        // Without a window token the view is not attached, and showAtLocation needs an attached
        // window.
        if (getWindowToken() != null) {
            popupWindow.showAtLocation(this, 0, 0, top);
        }
    }

    private ImageView placeArrow(View popupView, int id) {
        ImageView arrow = (ImageView) popupView.findViewById(id);
        arrow.measure(0, 0);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) arrow.getLayoutParams();
        // A left margin that centres the arrow on the word; a centre of 86 and an arrow 20 wide
        // give 76.
        params.setMargins((int) wordCenterX - arrow.getMeasuredWidth() / 2, 0, 0, 0);
        arrow.setLayoutParams(params);
        return arrow;
    }

    private void addMeaning(LinearLayout container, String meaning) {
        TextView line = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.layout_tv_word_meaning, null);
        line.setMaxWidth(DisplayUtils.dpToPx(getContext(), 300));
        line.setText(meaning);
        container.addView(line);
    }

    /** Adds the looked-up word to the user's new words; false (with a toast) when that fails. */
    boolean saveNewWord() {
        // Saving needs a key and at least one meaning; a failed or empty lookup shows the first
        // toast.
        if (wordDetail == null || wordDetail.key == null || wordDetail.meanings == null || wordDetail.meanings.isEmpty()) {
            Toast.makeText(getContext(), R.string.new_word_add_fail, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (CompleteWordsDao.getInstance(getContext()).insertNewWordLocal(wordDetail,
                UserInfo.getInstance(getContext()).userId, wordSource)) {
            return true;
        }
        Toast.makeText(getContext(), R.string.new_word_add_fail2, Toast.LENGTH_SHORT).show();
        return false;
    }

    /** Records the added word as an offline study record, for the next upload. */
    void notifyNewWordAdded() {
        if (TextUtils.isEmpty(selectedWord)) {
            return;
        }
        Map<String, String> parameters = new HashMap<>();
        // The word is stored in lower case, whatever its case in the passage.
        parameters.put("word", selectedWord.toLowerCase());
        OsrBean record = new OsrBean();
        // Start and finish both get the moment of adding, since adding a word has no duration.
        record.start_time = AppInfo.getCurrentTime();
        record.finish_time = AppInfo.getCurrentTime();
        record.type = OfflineStudyType.ADDNEWWORD.getName();
        record.parameters = JSON.toJSONString(parameters);
        record.uid = "" + UserInfo.getInstance(getContext()).userId;
        new OsrDao(getContext()).insertRecord(record);
    }
}
