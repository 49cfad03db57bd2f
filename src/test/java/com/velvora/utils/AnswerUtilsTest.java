/*
 * Checks AnswerUtils against question data that fastjson parses into TaskGroupDescBean. The
 * fixtures use unquoted keys and single-quoted strings, which fastjson's default parser accepts.
 * The parsed options or blanks go straight to the helpers.
 */
package com.velvora.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.velvora.module_tasksystem.modle.TaskGroupDescBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** How the practice screens check answers. */
@RunWith(RobolectricTestRunner.class)
public class AnswerUtilsTest {

    private static TaskGroupDescBean group(String json) {
        return JSON.parseObject(json, TaskGroupDescBean.class);
    }

    @Test
    public void aChoiceIsRightWhenItIsOneOfTheRightOptions() {
        // is_right values '1' and 'true' both mark a right option and '0' does not, so B and C are
        // expected, in option order.
        TaskGroupDescBean g = group("{member_questions:[{question_desc:{options:["
                + "{select_num:'A',is_right:'0'},{select_num:'B',is_right:'1'},{select_num:'C',is_right:'true'}]}}]}");
        java.util.List<String> right = AnswerUtils.getRightAnswers(g.member_questions.get(0).question_desc.options);
        assertEquals(Arrays.asList("B", "C"), right);
        assertTrue(AnswerUtils.containsAnswer(right, "B"));
        assertTrue("typed answers are checked without case or surrounding space", AnswerUtils.containsAnswer(right, " c "));
        assertFalse(AnswerUtils.containsAnswer(right, "A"));
        assertFalse("no answer is never right", AnswerUtils.containsAnswer(right, null));
        assertFalse("a question without right options accepts nothing", AnswerUtils.containsAnswer(null, "A"));
    }

    @Test
    public void aSummaryExpectsOneAnswerPerBlankInOrder() {
        TaskGroupDescBean g = group("{blanks:["
                + "{key:['vegetables','greens']},"
                + "{options:[{select_num:'A',is_right:0},{select_num:'B',is_right:1}]},"
                + "{}]}");
        assertEquals("a key blank expects its first key, an option blank its right option, an empty one nothing",
                Arrays.asList("vegetables", "B", ""), AnswerUtils.blankAnswers(g.blanks));
        // Here getBlankAnswers gives the same one-per-blank list, yet for the member-question
        // blanks below it lists every key, so its result is not always a flattening of keys.
        assertEquals(AnswerUtils.blankAnswers(g.blanks), AnswerUtils.getBlankAnswers(g.blanks));
    }

    @Test
    public void aMemberQuestionsBlanksAcceptEveryKey() {
        TaskGroupDescBean g = group("{member_questions:[{question_desc:{blanks:[{key:['go','went']},{key:['home']}]}}]}");
        java.util.List<String> keys = AnswerUtils.getBlankAnswers(g.member_questions.get(0).question_desc.blanks);
        assertEquals(Arrays.asList("go", "went", "home"), keys);
        assertTrue(AnswerUtils.containsAnswer(keys, "Went"));
    }

    @Test
    public void severalAnswersTravelAsOneCommaSeparatedString() {
        assertEquals("A,C", AnswerUtils.joinAnswers(Arrays.asList("A", "C")));
        assertEquals(Arrays.asList("A", "C"), AnswerUtils.splitAnswers("A,C"));
        // A null list joins to an empty string, and an empty string splits to no answers rather
        // than to one empty answer.
        assertEquals("", AnswerUtils.joinAnswers(null));
        assertEquals(Collections.emptyList(), AnswerUtils.splitAnswers(""));
    }

    @Test
    public void aChooserRowIsStoredByItsLetterAndShownByItsText() {
        java.util.List<com.velvora.baselib.util.Pair<String, Boolean>> rows = AnswerUtils.questionOptionPairs(
                group("{member_questions:[{question_desc:{options:[{select_num:'A',select_text:'apple',is_right:'1'}]}}]}")
                        .member_questions.get(0).question_desc.options);
        // Each row pairs the letter and text, joined by a dot, with whether the option is right.
        assertEquals("A.apple", rows.get(0).first);
        assertTrue(rows.get(0).second);
        // The letter before the dot is what gets stored; the text after it is what is shown.
        assertEquals("A", AnswerUtils.toAnswerValue(rows.get(0).first));
        assertEquals("apple", AnswerUtils.getDisplayText(rows.get(0).first));
        // Only the surrounding spaces go; the dot inside is not treated as a letter separator.
        assertEquals("a typed answer keeps its words", "e.g. apple", AnswerUtils.normalizeAnswer(" e.g. apple "));
    }

    @Test
    public void playTimeShowsMinutesAndSeconds() {
        // 125999 ms is 125 s once the milliseconds are dropped, which is 2 min 5 s; rounding would
        // give 02:06.
        assertEquals("02:05", AnswerUtils.formatTime(125999));
        // 3723000 ms is 3723 s, or 62 min 3 s, because minutes are not folded into hours.
        assertEquals("62:03", AnswerUtils.formatTime(3723000));
    }
}
