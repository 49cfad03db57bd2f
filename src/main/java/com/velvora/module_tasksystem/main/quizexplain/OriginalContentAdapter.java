/*
 * Shows a list of HTML passages, one per row, in word-iterating text views. Each getView decodes
 * its passage into plain text and a styled Spanned, splits the plain text into words, and stores
 * all three in fields shared with the helper methods, so the helpers only see the row bound most
 * recently. When meanings are requested, words found in the dictionary table become WordClickSpan
 * objects, and a tap on one calls back into showWordTranslation, which shows the Chinese meaning
 * in a dialog.
 */
package com.velvora.module_tasksystem.main.quizexplain;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvora.R;
import com.velvora.baselib.util.DisplayUtils;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.framework.view2.ChineseMeanDialog;
import com.velvora.module_tasksystem.common.ClickableLinkMovement;
import com.velvora.module_tasksystem.modle.EnumQuestionType;
import com.velvora.module_tasksystem.modle.EnumTaskType;
import com.velvora.module_tasksystem.view.wordIterator.WordIteratorTextView;
import com.velvora.utils.DictionaryManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OriginalContentAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount returns zero before setContents is called.
     */
    private List<String> contents = new ArrayList<>();

    private Context context;
    /**
     * Words of the last bound row; findKnownWords runs one query per entry.
     */
    private String[] words;
    /**
     * Filled by findKnownWords and read by buildClickableText, so it must be filled first.
     */
    private List<String> knownWords;
    /**
     * Opened on the first getView where the dictionary file exists, then reused for every row and
     * lookup.
     */
    private SQLiteDatabase database;
    private String plainText;
    private Spanned spannedText;
    /**
     * Chooses the decoding path in getView and whether long-press is attached. It is compared with
     * equals in updateTextView, so it must be set before rows are bound.
     */
    private String taskType;

    public void setContents(List<String> contents) {

        // A null list is ignored, keeping the previous contents and skipping the refresh.
        if (contents != null) {
            this.contents = contents;
            notifyDataSetChanged();
        }
    }

    public OriginalContentAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public int getCount() {
        return contents.size();
    }

    @Override
    public Object getItem(int position) {
        return contents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        WordIteratorTextView contextTextView = null;
        String dbPath = DictionaryManager.easyjieDir + "/" + "easy_dic.db";
        // 如果存在开指定数据库
        File dbfile = new File(dbPath);
        // While the file is missing, the handle stays null and the open is retried on each later
        // row.
        if (dbfile.exists() && database == null) {
            database = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
        }
        // Reading-words and TASK_TYPE_XUEKE passages are decoded once, and each CRLF becomes two
        // br tags, so a line break shows as a blank-line gap.
        if (EnumQuestionType.TYPE_READING_WORDS.getType().equals(taskType) || EnumTaskType.TASK_TYPE_XUEKE.getTypeName().equals(taskType)) {
            plainText = Html.fromHtml(contents.get(position)).toString();
            String newRichText = contents.get(position).replace("\r\n", "<br><br>");
            spannedText = Html.fromHtml(newRichText);
        } else {
            // Other types are decoded twice, so escaped markup such as "&lt;b&gt;" first becomes a
            // tag and then text. Any literal p tags left over are removed.
            plainText = String.valueOf(Html.fromHtml(contents.get(position)));
            plainText = (Html.fromHtml(plainText)).toString().replace("<p>", "").replace("</p>", ""); //转成纯文本内容
            spannedText = Html.fromHtml(String.valueOf(Html.fromHtml(contents.get(position))));
        }
        // Splits on single spaces only, so punctuation stays attached: "cat, sat" gives "cat," and
        // "sat".
        words = plainText.split(" "); //按空格拆分单词

        // The text view is kept as the row tag, so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.original_content, null);
            contextTextView = (WordIteratorTextView) convertView.findViewById(R.id.tv_original_content);
            convertView.setTag(contextTextView);
        } else {
            contextTextView = (WordIteratorTextView) convertView.getTag();
        }

        // Rows are bound with the styled text; the clickable-word path runs only when true is
        // passed.
        updateTextView(false, contextTextView);
        // The last row gets the rounded-bottom drawable. Other rows are reset to opaque white,
        // which also clears that drawable when a recycled last row is reused mid-list.
        if (position == contents.size() - 1) {
            convertView.setBackgroundResource(R.drawable.origin_bottom_radius);
        } else {
            convertView.setBackgroundColor(0xFFFFFFFF);
        }
        return convertView;
    }

    private void updateTextView(boolean isMeaningHidden, WordIteratorTextView contextTextView) {
        // Long-press is attached for every type except READ_NIU; both dp values are converted to
        // pixels for the screen density.
        if (!taskType.equals(EnumTaskType.TASK_TYPE_READ_NIU.getTypeName())) {
            contextTextView.setOnLongClickListener(contextTextView.createLongClickListener(DisplayUtils.dpToPx(context, 16.0F), DisplayUtils.dpToPx(context, 15.0F), "task"));
        }

        if (isMeaningHidden) {
            knownWords = findKnownWords();
            contextTextView.setMovementMethod(ClickableLinkMovement.getInstance());
            contextTextView.setText(buildClickableText(plainText), TextView.BufferType.SPANNABLE);
        } else {
            contextTextView.setText(spannedText, TextView.BufferType.SPANNABLE);
        }
    }

    //查找已知单词
    private List<String> findKnownWords() {
        // Keeps each token whose exact english value exists in t_words. Duplicates are kept: "the
        // cat the" queries "the" twice and adds it twice.
        List<String> knownWordList = new ArrayList<>();
        if (null != words && words.length > 0) {
            for (String word : words) {
                Cursor cursor = database.rawQuery("select * from t_words where english = ?", new String[]{word});
                if (cursor.moveToNext()) {
                    knownWordList.add(word);
                }
                cursor.close();
            }
        }
        return knownWordList;
    }

    /**
     * 构建可点击的文字
     */
    private SpannableStringBuilder buildClickableText(String originalContent) {
        SpannableStringBuilder clickableText = new SpannableStringBuilder("");
        clickableText.append(originalContent);

        if (knownWords.size() > 0) {
            int size = knownWords.size();
            for (int i = 0; i < size; i++) {
                final String word = knownWords.get(i);
                // Searches for the word with a space on each side. For "a cat sat" and "cat",
                // indexOf gives 1, so the span covers 2 to 5, exactly "cat". Only the first such
                // occurrence is marked.
                int start = originalContent.indexOf(" " + word + " ");
                int end = word.length() + start + 1;
                clickableText.setSpan(new WordClickSpan(this, word), start + 1, end, 0);
            }
        }

        return clickableText;
    }

    /**
     * 显示单词的意思
     */
    final void showWordTranslation(String word) {
        // Logs the tap, then takes the first chinese value for the word. If there is no row, it
        // falls back to the no-result string.
        BehaviorTracker.logEvent(context, "readPractice_oneWordTransfer");
        Cursor meaningCursor = database.rawQuery("select chinese from t_words where english = ?", new String[]{word});
        String transContent = context.getResources().getString(R.string.exam_transfer_no_result);
        while (meaningCursor.moveToNext()) {
            transContent = meaningCursor.getString(0);
            break;
        }
        meaningCursor.close();

        ChineseMeanDialog dialog = new ChineseMeanDialog(context, R.layout.layout_chinese_mean, R.style.customDialog);
        dialog.setCanceledOnTouchOutside(true);
        TextView tvE = (TextView) dialog.findViewById(R.id.tv_english);
        TextView tvC = (TextView) dialog.findViewById(R.id.tv_chinese);
        tvE.setText(Html.fromHtml("<u>" + word + "</u>"));
        // Escaped "\n" sequences stored in the meaning become real line breaks in the dialog.
        tvC.setText(transContent.replace("\\n", "\n"));
        dialog.show();
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

}
