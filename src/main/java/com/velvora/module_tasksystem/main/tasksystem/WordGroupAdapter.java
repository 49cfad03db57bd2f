/*
 * Lists the words of a listening exercise with their meanings and a check box. The box shows
 * whether each word is already in the user's local new-word store. Checking a box runs
 * NewWordCheckListener, which fills the shared newWordDetail from that row's word, calls
 * saveNewWordDetail and, on success, recordAddWord. The listener reads and writes the
 * package-private fields directly, so context, words, newWordDetail and syncFlag are state shared
 * between the two classes.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velvora.R;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.AppInfo;
import com.velvora.baselib.util.DebugLog;
import com.velvora.easyofflinelib.dao.CompleteWordsDao;
import com.velvora.easyofflinelib.dao.OsrDao;
import com.velvora.easyofflinelib.model.NewWord;
import com.velvora.easyofflinelib.model.NewWordDetail;
import com.velvora.easyofflinelib.model.NewWordInstance;
import com.velvora.easyofflinelib.model.NewWordMeaning;
import com.velvora.easyofflinelib.model.OfflineStudyType;
import com.velvora.easyofflinelib.model.OsrBean;
import com.velvora.module_tasksystem.modle.TaskQuestionDesc_WORD_CHOICE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * TIP:精听加生词
 */

public class WordGroupAdapter extends BaseAdapter {
    /**
     * 0 when the network was available at check time, 1 when it was not. NewWordCheckListener sets
     * it before each save, and it is passed to insertNewWordLocal.
     */
    int syncFlag = 0;
    Context context;
    /**
     * One reused scratch object for whichever word is being added; each check overwrites it.
     */
    NewWordDetail newWordDetail;
    List<TaskQuestionDesc_WORD_CHOICE.QuestionWords> words;
    private CompleteWordsDao offlineDb;
    /**
     * Rebuilt from empty on every getView call.
     */
    private String currentMeaningText;

    public WordGroupAdapter(Context context) {
        this.context = context;
        offlineDb = CompleteWordsDao.getInstance(context);
        // Built with all parts non-null, so the first check can fill the lists without recreating
        // them.
        newWordDetail = new NewWordDetail();
        newWordDetail.key = new NewWord();
        newWordDetail.instances = new ArrayList<NewWordInstance>();
        newWordDetail.meanings = new ArrayList<NewWordMeaning>();
    }

    /**
     * Stores the list only; the caller must notify the adapter for it to redraw.
     */
    public void setWords(List<TaskQuestionDesc_WORD_CHOICE.QuestionWords> words) {
        this.words = words;
    }

    @Override
    public int getCount() {
        return words == null ? 0 : words.size();
    }

    @Override
    public Object getItem(int position) {
        return words.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        currentMeaningText = "";
        // A fresh row is inflated on every call instead of reusing convertView, so each row starts
        // unchecked and clickable.
        convertView = LayoutInflater.from(context).inflate(R.layout.jingting_group_item, null);
        ViewHolder holder = new ViewHolder();
        holder.wordText = (TextView) convertView.findViewById(R.id.tv_word);
        holder.explainText = (TextView) convertView.findViewById(R.id.tv_explain);
        holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_joinword);
        convertView.setTag(holder);

        if (words != null) {
            TaskQuestionDesc_WORD_CHOICE.QuestionWords word = words.get(position);
            if (word != null && word.question_desc != null && word.question_desc.word_meaning != null) {
                for (TaskQuestionDesc_WORD_CHOICE.QuestionWords.QuestionDesc.QuestionWordMeaning meaning : word.question_desc.word_meaning) {
                    // Pos n with text apple adds "n.apple。", and any further meanings follow
                    // directly after it.
                    currentMeaningText += meaning.pos + "." + meaning.text  + "。";
                }
                holder.wordText.setText(word.question_desc.word);
                holder.explainText.setText(currentMeaningText);

                // Fetched again here, and in saveNewWordDetail, whenever the field is null.
                if (offlineDb == null) {
                    offlineDb = CompleteWordsDao.getInstance(context);
                }
                holder.checkBox.setChecked(offlineDb.isNewWord(word.question_desc.word, UserInfo.getInstance(context).userId));
                DebugLog.logInfo(offlineDb.isNewWord(word.question_desc.word, UserInfo.getInstance(context).userId) + "-------------");
            }
        }

        // A word that is already stored cannot be unchecked from the list.
        if (holder.checkBox.isChecked()) {
            holder.checkBox.setClickable(false);
        }

        // Set after setChecked, so the initial state read from the store does not fire the
        // listener and save the word again.
        holder.checkBox.setOnCheckedChangeListener(new NewWordCheckListener(this, position));

        return convertView;
    }

    class ViewHolder {
        TextView wordText;
        TextView explainText;
        CheckBox checkBox;
    }

    /**
     * 记录添加生词
     */
    void recordAddWord(String word) {
        // Null or empty words are skipped. The word is lowercased, so Apple is recorded with
        // parameters {"word":"apple"}.
        if (!TextUtils.isEmpty(word)) {
            Map<String, String> data = new HashMap<String, String>();
            data.put("word", word.toLowerCase());
            OsrBean osrBean = new OsrBean();
            // Start and finish both take the current time, so the record marks a single instant.
            osrBean.start_time = AppInfo.getCurrentTime();
            osrBean.finish_time = AppInfo.getCurrentTime();
            osrBean.type = OfflineStudyType.ADDNEWWORD.getName();
            osrBean.parameters = JSON.toJSONString(data);
            osrBean.uid = "" + UserInfo.getInstance(context).userId;
            OsrDao osrDao = new OsrDao(context);
            osrDao.insertRecord(osrBean);
        }
    }

    /**
     * Returns true only when meanings is non-empty and insertNewWordLocal succeeds. Each failure shows its
     * own toast.
     */
    final boolean saveNewWordDetail() {
        boolean saved = false;
        if (newWordDetail != null && newWordDetail.meanings.size() != 0) {
            if (offlineDb == null) {
                offlineDb = CompleteWordsDao.getInstance(this.context);
            }
            // The current user's id and syncFlag are stored along with the detail.
            if (offlineDb.insertNewWordLocal(newWordDetail, UserInfo.getInstance(context).userId, syncFlag)) {
                saved = true;
            } else {
                Toast.makeText(this.context, R.string.new_word_add_fail2, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this.context, R.string.new_word_add_fail, Toast.LENGTH_SHORT).show();
        }
        return saved;
    }
}
