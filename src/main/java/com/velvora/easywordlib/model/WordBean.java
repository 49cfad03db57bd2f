/*
 * Serializable bean with plain getters and setters and no logic; its list fields stay null until
 * set, so callers must check them before iterating.
 */
package com.velvora.easywordlib.model;

import java.io.Serializable;
import java.util.List;

/**
 * A word of a study or review group as the offline store returns it, with what the screens add
 * from the local dictionary.
 */
public class WordBean implements Serializable {

    private int wid;
    private String wguid;
    private String word;
    private String phonetic;
    /**
     * MeanConverter.toMeans builds this list from meaning rows, and formatMeans or
     * formatMeanSummary turn it into display text; both accept null.
     */
    private List<Mean> means;
    private List<Instance> instances;
    /**
     * Reads false until set.
     */
    private boolean is_passed;
    /**
     * MeanConverter.toQuestionType gives the type of the last question row, and toQuestions gives
     * the choices of the last type-1 row with non-empty JSON, or an empty list otherwise.
     */
    private int question_type;
    private List<Question> questions;

    public int getWid() {
        return wid;
    }

    public void setWid(int wid) {
        this.wid = wid;
    }

    public String getWguid() {
        return wguid;
    }

    public void setWguid(String wguid) {
        this.wguid = wguid;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getPhonetic() {
        return phonetic;
    }

    public void setPhonetic(String phonetic) {
        this.phonetic = phonetic;
    }

    public List<Mean> getMeans() {
        return means;
    }

    public void setMeans(List<Mean> means) {
        this.means = means;
    }

    public List<Instance> getInstances() {
        return instances;
    }

    public void setInstances(List<Instance> instances) {
        this.instances = instances;
    }

    public boolean isIs_passed() {
        return is_passed;
    }

    public void setIs_passed(boolean is_passed) {
        this.is_passed = is_passed;
    }

    public int getQuestion_type() {
        return question_type;
    }

    public void setQuestion_type(int question_type) {
        this.question_type = question_type;
    }

    public List<Question> getQuestions() {
        return questions;
    }

    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }
}
