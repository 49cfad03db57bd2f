/*
 * Drives PptQuestionDialog against the stub question routes. open fetches a LIVE question, parses
 * its data into a PptQuestion and shows it in a new dialog, and tap clicks an option row by index.
 * The tests submit answers and read what the server stored through routes.answer. They also reopen
 * an answered question and check that the dialog shows the stored answer, with statistics and no
 * commit button.
 */
package com.velvora.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.velvora.framework.model.PptQuestion;
import com.velvora.framework.view2.PptQuestionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.FrameworkRoutes;

/** Answering an in-class question: what is sent, and what the server keeps. */
@RunWith(RobolectricTestRunner.class)
public class QuizSubmitTest {

    private PptQuestionDialog open(FragmentActivity host, int uid, String questionId) throws Exception {
        // The reply's data field is read as a string and parsed again into a PptQuestion; the
        // device id passed is "d".
        PptQuestion question = JSON.parseObject(Lessons.call("GET", "/question/desc?lesson_id=" + Lessons.LIVE
                + "&question_id=" + questionId + "&source=lesson", null, uid, "d").getString("data"), PptQuestion.class);
        PptQuestionDialog dialog = new PptQuestionDialog(host, 800, R.style.customDialog);
        dialog.showQuestion(question, Lessons.LIVE);
        return dialog;
    }

    private static void tap(PptQuestionDialog dialog, int option) {
        ((ViewGroup) dialog.findViewById(R.id.ll_checkbox_layout)).getChildAt(option).performClick();
    }

    @Test
    public void everyCheckedOptionOfAMultipleChoiceIsSent() throws Exception {
        FrameworkRoutes routes = Lessons.start();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        int uid = Lessons.signIn(host, true);
        final PptQuestionDialog dialog = open(host, uid, "q-301-2");
        tap(dialog, 0);
        tap(dialog, 1);
        dialog.findViewById(R.id.btn_commit).performClick();

        // Tapping rows 0 and 1 must store "A,B", the letters joined by a comma.
        assertTrue(Lessons.waitFor(() -> "A,B".equals(routes.answer(Lessons.LIVE, "q-301-2", String.valueOf(uid)))));
        assertTrue("then the statistics show", Lessons.waitFor(
                () -> dialog.findViewById(R.id.ll_zhuzhuangtu).getVisibility() == View.VISIBLE));
        // Once statistics show, the commit button is hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_commit).getVisibility());
    }

    @Test
    public void anAnsweredQuestionOpensWithTheAnswerAndCannotBeAnsweredAgain() throws Exception {
        FrameworkRoutes routes = Lessons.start();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        int uid = Lessons.signIn(host, true);
        PptQuestionDialog first = open(host, uid, "q-301-1");
        tap(first, 2);
        first.findViewById(R.id.btn_commit).performClick();
        assertTrue(Lessons.waitFor(() -> "C".equals(routes.answer(Lessons.LIVE, "q-301-1", String.valueOf(uid)))));
        first.dismiss();

        // A new fetch, so the reopened dialog's state comes from the answer the server now holds.
        PptQuestionDialog again = open(host, uid, "q-301-1");
        assertEquals("no second commit", View.GONE, again.findViewById(R.id.btn_commit).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_zhuzhuangtu).getVisibility());
        View mine = ((ViewGroup) again.findViewById(R.id.ll_checkbox_layout)).getChildAt(2);
        // This question's rows expose a radio button, whereas the multiple-choice rows below use a
        // check box.
        assertTrue(((android.widget.CompoundButton) mine.findViewById(R.id.answer_radio_button)).isChecked());
        // Locked rows are no longer clickable.
        assertTrue("the options are locked", !mine.isClickable());
    }

    @Test
    public void anAnsweredMultipleChoiceReopensWithEveryChosenOptionChecked() throws Exception {
        FrameworkRoutes routes = Lessons.start();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        int uid = Lessons.signIn(host, true);
        PptQuestionDialog first = open(host, uid, "q-301-2");
        tap(first, 0);
        tap(first, 1);
        first.findViewById(R.id.btn_commit).performClick();
        assertTrue(Lessons.waitFor(() -> "A,B".equals(routes.answer(Lessons.LIVE, "q-301-2", String.valueOf(uid)))));
        first.dismiss();

        PptQuestionDialog again = open(host, uid, "q-301-2");
        for (int option = 0; option < 3; option++) {
            View row = ((ViewGroup) again.findViewById(R.id.ll_checkbox_layout)).getChildAt(option);
            // option < 2 expects rows 0 and 1 checked and row 2 not.
            assertEquals("A and B checked, C not", option < 2,
                    ((android.widget.CompoundButton) row.findViewById(R.id.answer_check_box)).isChecked());
        }
    }
}
