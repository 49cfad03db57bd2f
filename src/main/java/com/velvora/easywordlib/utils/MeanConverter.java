package com.velvora.easywordlib.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvora.easywordlib.model.CadicatesBean;
import com.velvora.easywordlib.model.EwordInstance;
import com.velvora.easywordlib.model.EwordMeaning;
import com.velvora.easywordlib.model.EwordQuestion;
import com.velvora.easywordlib.model.Instance;
import com.velvora.easywordlib.model.Mean;
import com.velvora.easywordlib.model.Question;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns dictionary rows into the word screens' beans and texts: meanings, examples, choice
 * questions, and the comma-joined word ids the offline store takes.
 */
public class MeanConverter {

    /** Origin and translation of each row; an empty list for null. */
    public static List<Instance> toInstances(List<EwordInstance> list) {
        List<Instance> instances = new ArrayList<Instance>();
        if (list != null) {
            for (EwordInstance row : list) {
                Instance instance = new Instance();
                instance.setOrigin(row.getOrigin());
                instance.setTranslation(row.getTranslation());
                instances.add(instance);
            }
        }
        return instances;
    }

    public static List<Instance> convertInstances(List<EwordInstance> list) {
        return toInstances(list);
    }

    /** Part of speech and text of each row; an empty list for null. */
    public static List<Mean> toMeans(List<EwordMeaning> list) {
        List<Mean> means = new ArrayList<Mean>();
        if (list != null) {
            for (EwordMeaning row : list) {
                Mean mean = new Mean();
                mean.setPos(row.getPos());
                mean.setText(row.getText());
                means.add(mean);
            }
        }
        return means;
    }

    public static List<Mean> convertMeanings(List<EwordMeaning> list) {
        return toMeans(list);
    }

    public static List<Mean> convertMeans(List<EwordMeaning> list) {
        return toMeans(list);
    }

    public static List<Mean> parseMeans(List<EwordMeaning> list) {
        return toMeans(list);
    }

    /** Every meaning as pos + text, joined by "&lt;br&gt;": "n.apple<br>v.eat". */
    public static String formatMeans(List<Mean> means) {
        StringBuilder text = new StringBuilder();
        if (means != null) {
            for (int i = 0; i < means.size(); i++) {
                if (i > 0) {
                    text.append("<br>");
                }
                text.append(means.get(i).getPos()).append(means.get(i).getText());
            }
        }
        return text.toString();
    }

    public static String joinMeans(List<Mean> means) {
        return formatMeans(means);
    }

    public static String toMeanText(List<Mean> means) {
        return formatMeans(means);
    }

    public static String convert(List<Mean> means) {
        return formatMeans(means);
    }

    /** The first meaning only, as pos + text; "" when there is none. */
    public static String formatMeanSummary(List<Mean> means) {
        if (means == null || means.isEmpty()) {
            return "";
        }
        return means.get(0).getPos() + means.get(0).getText();
    }

    public static String formatMeansText(List<Mean> means) {
        return formatMeanSummary(means);
    }

    /** The first example sentence; "" when there is none. */
    public static String joinInstances(List<Instance> instances) {
        if (instances == null || instances.isEmpty()) {
            return "";
        }
        return instances.get(0).getOrigin();
    }

    /** The choice questions (type 1), in order. */
    public static List<EwordQuestion> filterQuestions(List<EwordQuestion> questions) {
        List<EwordQuestion> list = new ArrayList<EwordQuestion>();
        if (questions != null) {
            for (EwordQuestion question : questions) {
                if (question.getQuestion_type() == 1) {
                    list.add(question);
                }
            }
        }
        return list;
    }

    /** The type of the last question; 0 for none. */
    public static int toQuestionType(List<EwordQuestion> questions) {
        int type = 0;
        if (questions != null) {
            for (EwordQuestion question : questions) {
                type = question.getQuestion_type();
            }
        }
        return type;
    }

    /** The choices of the last choice question that has any. */
    public static List<Question> toQuestions(List<EwordQuestion> questions) {
        List<Question> list = new ArrayList<Question>();
        if (questions != null) {
            for (EwordQuestion question : questions) {
                if (question.getQuestion_type() == 1 && !TextUtils.isEmpty(question.getQuestions())) {
                    list = JSON.parseArray(question.getQuestions(), Question.class);
                }
            }
        }
        return list;
    }

    /** Word ids of the candidates at the given positions, comma-joined: "12,7". */
    public static String joinWordIds(List<Integer> indexes, List<CadicatesBean> candidates) {
        List<CadicatesBean> picked = new ArrayList<CadicatesBean>();
        if (indexes != null && candidates != null) {
            for (Integer index : indexes) {
                picked.add(candidates.get(index));
            }
        }
        return joinAllWordIds(picked);
    }

    public static String toWordIndexes(List<Integer> indexes, List<CadicatesBean> candidates) {
        return joinWordIds(indexes, candidates);
    }

    /** Word ids of all candidates, comma-joined. */
    public static String joinAllWordIds(List<CadicatesBean> candidates) {
        StringBuilder ids = new StringBuilder();
        if (candidates != null) {
            for (CadicatesBean candidate : candidates) {
                if (ids.length() > 0) {
                    ids.append(",");
                }
                ids.append(candidate.getWid());
            }
        }
        return ids.toString();
    }
}
