package com.velvora.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.velvora.baselib.util.Pair;
import com.velvora.model.AnswerInfo;
import com.velvora.module_tasksystem.modle.TaskGroupDescBean;
import com.velvora.module_tasksystem.modle.TaskGroupDescBean.QuestionsEntity.QuestionDescEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Answer checking of the practice screens. Options are keyed by select_num ("A"); a member
 * question's is_right is "1" or "true", a blank option's is 1. Several answers of one question are
 * joined with ",". An option shown in a chooser reads "A.text".
 */
public class AnswerUtils {

    private static final String SEPARATOR = ",";

    /** True when answer, trimmed and ignoring case, is one of the accepted answers. */
    public static boolean containsAnswer(List<String> accepted, String answer) {
        if (accepted == null || answer == null) {
            return false;
        }
        for (String item : accepted) {
            if (item != null && item.trim().equalsIgnoreCase(answer.trim())) {
                return true;
            }
        }
        return false;
    }

    /** The select_num of each right option, in option order. */
    public static List<String> getRightAnswers(List<QuestionDescEntity.OptionsEntity> options) {
        List<String> keys = new ArrayList<>();
        if (options != null) {
            for (QuestionDescEntity.OptionsEntity option : options) {
                if ("1".equals(option.is_right) || "true".equalsIgnoreCase(option.is_right)) {
                    keys.add(option.select_num);
                }
            }
        }
        return keys;
    }

    /** Every accepted key of every blank of a member question. */
    public static List<String> blankKeys(List<QuestionDescEntity.BlanksEntity> blanks) {
        List<String> keys = new ArrayList<>();
        if (blanks != null) {
            for (QuestionDescEntity.BlanksEntity blank : blanks) {
                if (blank.key != null) {
                    keys.addAll(blank.key);
                }
            }
        }
        return keys;
    }

    /**
     * One expected answer per blank of a summary question, by position: the right option's
     * select_num, or else the blank's first key ("" when it has none).
     */
    public static List<String> blankAnswers(List<TaskGroupDescBean.BlanksEntity> blanks) {
        List<String> answers = new ArrayList<>();
        if (blanks != null) {
            for (TaskGroupDescBean.BlanksEntity blank : blanks) {
                String answer = "";
                if (blank.options != null) {
                    for (TaskGroupDescBean.BlanksEntity.OptionsEntity option : blank.options) {
                        if (option.is_right == 1) {
                            answer = option.select_num;
                            break;
                        }
                    }
                }
                if (TextUtils.isEmpty(answer) && blank.key != null && blank.key.size() > 0) {
                    answer = blank.key.get(0);
                }
                answers.add(answer);
            }
        }
        return answers;
    }

    /** Blanks of either kind: a summary's (blankAnswers) or a member question's (blankKeys). */
    @SuppressWarnings("unchecked")
    public static List<String> getBlankAnswers(List<?> blanks) {
        if (blanks != null && !blanks.isEmpty() && blanks.get(0) instanceof QuestionDescEntity.BlanksEntity) {
            return blankKeys((List<QuestionDescEntity.BlanksEntity>) blanks);
        }
        return blankAnswers((List<TaskGroupDescBean.BlanksEntity>) blanks);
    }

    /** (select_num, right) of each option. */
    public static ArrayList<Pair<String, Boolean>> optionPairs(List<QuestionDescEntity.OptionsEntity> options) {
        ArrayList<Pair<String, Boolean>> pairs = new ArrayList<>();
        if (options != null) {
            for (QuestionDescEntity.OptionsEntity option : options) {
                pairs.add(new Pair<>(option.select_num, "1".equals(option.is_right) || "true".equalsIgnoreCase(option.is_right)));
            }
        }
        return pairs;
    }

    /** ("A.text", right) of each option, as the chooser lists them. */
    public static ArrayList<Pair<String, Boolean>> questionOptionPairs(List<QuestionDescEntity.OptionsEntity> options) {
        ArrayList<Pair<String, Boolean>> pairs = new ArrayList<>();
        if (options != null) {
            for (QuestionDescEntity.OptionsEntity option : options) {
                pairs.add(new Pair<>(option.select_num + "." + option.select_text,
                        "1".equals(option.is_right) || "true".equalsIgnoreCase(option.is_right)));
            }
        }
        return pairs;
    }

    /** ("A.text", right) of each option of a summary blank. */
    public static ArrayList<Pair<String, Boolean>> blankOptionPairs(TaskGroupDescBean.BlanksEntity blank) {
        ArrayList<Pair<String, Boolean>> pairs = new ArrayList<>();
        if (blank != null && blank.options != null) {
            for (TaskGroupDescBean.BlanksEntity.OptionsEntity option : blank.options) {
                pairs.add(new Pair<>(option.select_num + "." + option.select_text, option.is_right == 1));
            }
        }
        return pairs;
    }

    /** "A.text" gives "A". */
    public static String toAnswerValue(String option) {
        return StringUtils.getAnswerOptionStr(option == null ? null : option.trim());
    }

    /** "A.text" gives "text"; text without such a label is returned as it is. */
    public static String getDisplayText(String option) {
        return option == null ? "" : StringUtils.deleteNo(option);
    }

    /** A typed or chosen answer without surrounding space or option label. */
    public static String normalizeAnswer(String answer) {
        return answer == null ? "" : StringUtils.deleteNo(answer.trim());
    }

    /** Answers joined with ","; none gives "". */
    public static String joinAnswers(List<String> answers) {
        return answers == null ? "" : TextUtils.join(SEPARATOR, answers);
    }

    /** The reverse of joinAnswers; an empty answer gives an empty list. */
    public static List<String> splitAnswers(String answer) {
        List<String> answers = new ArrayList<>();
        if (!TextUtils.isEmpty(answer)) {
            answers.addAll(Arrays.asList(answer.split(SEPARATOR)));
        }
        return answers;
    }

    /** The file name at the end of a URL or path. */
    public static String getFileName(String url) {
        return StringUtils.queryFileName(url);
    }

    /** Paragraphs of a passage, one a line. */
    public static List<String> splitContent(String content) {
        return StringUtils.splitOriginStr(content);
    }

    /** A JSON list of {text, is_right} gives its right texts; plain text gives its lines. */
    public static List<String> parseAnswers(String content) {
        if (content != null && content.trim().startsWith("[")) {
            return StringUtils.getRightAnswerList(content);
        }
        return splitContent(content);
    }

    /** A JSON list of {text, is_right} as (text, right) pairs. */
    public static ArrayList<Pair<String, Boolean>> parseOptions(String json) {
        ArrayList<Pair<String, Boolean>> pairs = new ArrayList<>();
        JSONArray array = JSON.parseArray(json);
        for (int i = 0; array != null && i < array.size(); i++) {
            AnswerInfo info = array.getObject(i, AnswerInfo.class);
            pairs.add(new Pair<>(info.text, Boolean.valueOf(info.is_right)));
        }
        return pairs;
    }

    /** Milliseconds as "mm:ss", in whole seconds. */
    public static String formatTime(int millis) {
        int seconds = millis / 1000;
        return String.format(java.util.Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** An ability score as a number the chart can parse; a missing score is "0". */
    public static String getAbilityScore(String score) {
        return TextUtils.isEmpty(score) || TextUtils.isEmpty(score.trim()) ? "0" : score.trim();
    }

    public static boolean isNumeric(String text) {
        return com.velvora.baselib.util.StringUtils.isNumeric(text);
    }

    // The callers name the same operations in several ways.

    public static List<String> extractBlankValues(List<QuestionDescEntity.BlanksEntity> blanks) {
        return blankKeys(blanks);
    }

    public static List<String> getSummaryBlankAnswers(List<TaskGroupDescBean.BlanksEntity> blanks) {
        return blankAnswers(blanks);
    }

    public static List<String> extractBlankAnswers(List<TaskGroupDescBean.BlanksEntity> blanks) {
        return blankAnswers(blanks);
    }

    public static List<String> nestedBlankAnswers(List<QuestionDescEntity.BlanksEntity> blanks) {
        return blankKeys(blanks);
    }

    public static ArrayList<Pair<String, Boolean>> extractOptionPairs(List<QuestionDescEntity.OptionsEntity> options) {
        return optionPairs(options);
    }

    public static String normalizeOption(String option) {
        return toAnswerValue(option);
    }

    public static String toDisplayText(String option) {
        return getDisplayText(option);
    }

    public static String normalize(String answer) {
        return normalizeAnswer(answer);
    }

    public static String cleanAnswer(String answer) {
        return normalizeAnswer(answer);
    }

    public static String formatAnswers(List<String> answers) {
        return joinAnswers(answers);
    }

    public static String joinAnswer(List<String> answers) {
        return joinAnswers(answers);
    }

    public static List<String> splitAnswer(String answer) {
        return splitAnswers(answer);
    }

    public static String fileNameOf(String url) {
        return getFileName(url);
    }

    public static String toFileKey(String url) {
        return getFileName(url);
    }
}
