/*
 * Handles the choice of an option in the fragment's option dialog for an answer shown in an edit
 * text. The trimmed option name is displayed, stored as the question's answer and counted as
 * answered. The dialog is then cancelled and the fragment refreshes its buttons.
 */
package com.velvora.practice;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.velvora.R;
import com.velvora.utils.AnswerUtils;

import java.util.ArrayList;
import java.util.List;

class EditTextItemClickListener implements AdapterView.OnItemClickListener {

    final PracticeFragment.OptionTouchListener touchListener;

    final EditText editText;

    EditTextItemClickListener(PracticeFragment.OptionTouchListener touchListener,
                              EditText editText) {
        this.touchListener = touchListener;
        this.editText = editText;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        /*
         * 点选即显示答案。
         */
        // 更新答案按钮的内容
        String optionName = touchListener.fragment.answerOptions.get(position).first.trim();
        editText.setText(AnswerUtils.toDisplayText(optionName));
        // Puts the cursor after the new text so that typing continues from the end.
        editText.setSelection(editText.getText().length());
        // 更新答案
        List<String> option = new ArrayList<String>();
        option.add(optionName);
        touchListener.fragment.userAnswers.put(touchListener.question.q_id, option);
        /*
         * 每次点选都将对应q_id添加进checkedIds
         */
        if (!touchListener.fragment.checkedIds.contains(touchListener.question.q_id)) {
            touchListener.fragment.checkedIds.add(touchListener.question.q_id);
        }
        if (editText.getText().toString().length() == 0) {
            Resources res = touchListener.fragment.getResources();
            Drawable drawable = res.getDrawable(R.drawable.tab_icon);
            // Bounds come from the intrinsic size because setCompoundDrawables draws nothing for a
            // drawable without bounds. setMinWidth(0) in the other branch lets the field shrink to
            // fit its text.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            editText.setCompoundDrawables(drawable, null, null, null);
        } else {
            editText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            editText.setMinWidth(0);
        }
        touchListener.fragment.optionDialog.cancel();
        touchListener.fragment.updateButtonStates();
    }
}
