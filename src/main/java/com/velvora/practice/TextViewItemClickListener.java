/*
 * Handles the choice of an option in the fragment's option dialog for an answer shown in a text
 * view. The trimmed option name is displayed through AnswerUtils.toDisplayText, stored as the only
 * answer for the question, and its q_id is added to checkedIds once. The option dialog is then
 * cancelled and the fragment is asked to refresh its buttons.
 */
package com.velvora.practice;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.velvora.R;
import com.velvora.utils.AnswerUtils;

import java.util.ArrayList;
import java.util.List;

class TextViewItemClickListener implements AdapterView.OnItemClickListener {

    final PracticeFragment.AnswerClickListener clickListener;
    final TextView textView;


    TextViewItemClickListener(PracticeFragment.AnswerClickListener clickListener,
                              TextView textView) {
        this.clickListener = clickListener;
        this.textView = textView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        /*
         * 点选即显示答案。
         */
        // 更新答案按钮的内容
        String optionName = clickListener.fragment.answerOptions.get(position).first.trim();
        textView.setText(AnswerUtils.toDisplayText(optionName));
        // 更新答案
        List<String> option = new ArrayList<String>();
        // A fresh single-item list replaces any previous answer for this q_id; it does not extend
        // it.
        option.add(optionName);
        clickListener.fragment.userAnswers.put(clickListener.question.q_id, option);
        /*
         * 每次点选都将对应q_id添加进checkedIds
         */
        if (!clickListener.fragment.checkedIds.contains(clickListener.question.q_id)) {
            clickListener.fragment.checkedIds.add(clickListener.question.q_id);
        }
        // Null or empty text gets the tab icon on the start side, set by resource id. Once text is
        // present, all compound drawables are removed.
        if (textView.getText() == null
                || textView.getText().toString().length() <= 0) {
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.tab_icon, 0, 0, 0);
        } else {
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                    null, null);
        }
        clickListener.fragment.optionDialog.cancel();
        clickListener.fragment.updateButtonStates();
    }
}
