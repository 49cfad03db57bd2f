/*
 * Renders a list of HTML passages, one WordIteratorTextView per row, and can show word meanings
 * from a local SQLite dictionary. getView opens the dictionary file lazily and turns the row's
 * HTML into a plain-text copy and a Spanned copy, with parsing rules that depend on the task type.
 * It then binds the text. When bindText takes its clickable path, tokens found in the dictionary
 * get WordClickSpan spans, and a tap on one calls showWordMeaning, which looks the word up and
 * shows it in a dialog. setTaskType must be called before rows are drawn, because getView calls
 * equals on taskType.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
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
import com.velvora.framework.view2.SizedDialog;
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
     * Starts as an empty list, so getCount is 0 until setContents supplies data.
     */
    private List<String> contents = new ArrayList<>();
    private Context context;
    /**
     * Opened on the first getView where the dictionary file exists; findDictWords and
     * showWordMeaning query it and need it to be non-null.
     */
    private SQLiteDatabase dictDb;
    /**
     * spannedText, words and plainText are overwritten on every getView call, so they hold the
     * values of the row drawn most recently.
     */
    private Spanned spannedText;
    private String[] words;
    private String plainText;
    private String taskType;
    /**
     * Filled by findDictWords and read by buildClickableText.
     */
    private List<String> dictWords;

    public OriginalContentAdapter(Context context) {
        this.context = context;
    }

    public void setContents(List<String> contents) {
        // A null list is ignored and the previous contents stay.
        if (contents != null) {
            this.contents = contents;
            notifyDataSetChanged();
        }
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
        WordIteratorTextView textView;
        String dbPath = DictionaryManager.dataDir + "/" + "easy_dic.db";
        File database = new File(dbPath);
        // If the file is missing, dictDb stays null and each later getView checks again.
        if (database.exists() && dictDb == null) {
            dictDb = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
        }
        // Reading-words and XUEKE tasks are parsed once. The Spanned copy first turns each CRLF
        // into two <br> tags, so a line break in the source shows as a blank line rather than
        // collapsing.
        if (EnumQuestionType.TYPE_READING_WORDS.getType().equals(taskType) ||
                EnumTaskType.TASK_TYPE_XUEKE.getTypeName().equals(taskType)) {
            plainText = Html.fromHtml(contents.get(position)).toString();
            spannedText = Html.fromHtml(contents.get(position).replace("\r\n", "<br><br>"));
        } else {
            // Other task types are parsed twice, so entity-escaped markup becomes real markup on
            // the second pass. For example, "&lt;b&gt;hi&lt;/b&gt;" becomes "<b>hi</b>" and then a
            // bold "hi". Leftover <p> tags are stripped from the plain text.
            CharSequence charSequence = Html.fromHtml(contents.get(position));
            charSequence = Html.fromHtml(String.valueOf(charSequence));
            plainText = String.valueOf(charSequence).replace("<p>","").replace("</p>","");
            spannedText = Html.fromHtml(String.valueOf(Html.fromHtml(contents.get(position))));
        }
        // Splits on single spaces only, so punctuation stays attached to its token; for example,
        // "dog," is one token.
        words = plainText.split(" ");
        // The text view is kept as the row's tag, so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.original_content, null);
            textView = (WordIteratorTextView) convertView.findViewById(R.id.tv_original_content);
            convertView.setTag(textView);
        } else {
            textView = (WordIteratorTextView) convertView.getTag();
        }

        // READ_NIU tasks get no long-click listener. Every other type gets one that the text view
        // builds from sizes of 16dp and 15dp.
        if (taskType.equals(EnumTaskType.TASK_TYPE_READ_NIU.getTypeName())) {
            bindText(false, textView);
        } else {
            textView.setOnLongClickListener(textView.createLongClickListener(DisplayUtils.dpToPx(context, 16.0F),DisplayUtils.dpToPx(context, 15.0F),"task"));
            bindText(false, textView);
        }

        // Only the last row gets the rounded-bottom background. Both branches set the background
        // because a recycled view may carry the other one.
        if (position == contents.size() - 1) {
            convertView.setBackgroundResource(R.drawable.origin_bottom_radius);
        } else {
            convertView.setBackgroundColor(Color.WHITE);
        }

        return convertView;
    }

    /**
     * When isSpannable is true, dictionary tokens are looked up and clickable text is built from
     * plainText. When it is false, the pre-parsed spannedText is shown. getView passes false in
     * both of its branches.
     */
    private void bindText(boolean isSpannable, WordIteratorTextView textView) {
        if (isSpannable) {
            //取出分隔后的单词,看看哪个是字典里面的
            dictWords = findDictWords();
            textView.setMovementMethod(ClickableLinkMovement.getInstance());
            textView.setText(buildClickableText(plainText), TextView.BufferType.SPANNABLE);
        } else {
            textView.setText(spannedText, TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * 查找在字典里面的单词
     */
    private List<String> findDictWords() {
        // Runs one query per token, duplicates included. A token is kept when t_words has a row
        // whose english column equals it exactly.
        List<String> result = new ArrayList<>();
        if (words != null && words.length > 0) {
            for (String word : words) {
                Cursor cursor = dictDb.rawQuery("select * from t_words where english = ?", new String[]{word});
                if (cursor.moveToNext()) {
                    result.add(word);
                }
                cursor.close();
            }
        }
        return result;
    }

    private SpannableStringBuilder buildClickableText(String plainText) {
        SpannableStringBuilder builder = new SpannableStringBuilder("");
        builder.append(plainText);
        if (dictWords.size() > 0) {
            int size = dictWords.size();
            for (int i = 0; i < size; i++) {
                String word = dictWords.get(i);
                // Finds the first match that has a space on each side, then steps past the leading
                // space. For example, with "a big dog" and "big", indexOf(" big ") is 1, plus 1
                // gives 2, and the span covers 2 to 5.
                int indexOf = plainText.indexOf(" " + word + " ");
                indexOf++;
                // Each span points back to this adapter, so a tap reaches showWordMeaning.
                WordClickSpan clickSpan = new WordClickSpan(this, word);
                builder.setSpan(clickSpan, indexOf, indexOf + word.length(), 0);
            }
        }
        return builder;
    }


    /**
     * 在对话框中显示单词的中文释义，由 WordClickSpan 调用
     */
    final void showWordMeaning(String word) {
        // An analytics event is logged before the lookup.
        BehaviorTracker.logEvent(context, "readPractice_oneWordTransfer");
        String meaning = null;
        String noResult = context.getResources().getString(R.string.exam_transfer_no_result);
        // Only the first matching row's chinese column is used; with no match, the no-result
        // string is shown instead.
        Cursor rawQuery = dictDb.rawQuery("select chinese from t_words where english = ?", new String[]{word});
        if (rawQuery.moveToNext()) {
            meaning = rawQuery.getString(0);
        } else {
            meaning = noResult;
        }
        rawQuery.close();
        SizedDialog dialog = new SizedDialog(context, R.layout.layout_chinese_mean, R.style.customDialog);
        dialog.setCanceledOnTouchOutside(true);
        TextView tvEnglishWord = (TextView) dialog.findViewById(R.id.tv_english);
        TextView tvTranslation = (TextView) dialog.findViewById(R.id.tv_chinese);
        // The English word is shown underlined through <u> markup.
        tvEnglishWord.setText(Html.fromHtml("<u>" + word + "</u>"));
        // Literal two-character \n sequences in the stored meaning become real line breaks.
        tvTranslation.setText(meaning.replace("\\n", "\n"));
        dialog.show();
    }

    /**
     * Must be set before the list draws, because getView calls equals on this value.
     */
    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }
}
