/*
 * A Serializable container of four StudyInfo sections: word, reading, speaking and listening. It
 * has an empty constructor and getter/setter pairs, which suits a bean-style JSON mapper, plus a
 * toString that prints all four sections.
 */
package com.velvora.module_tasksystem.modle;

import java.io.Serializable;

public class StudyData implements Serializable {

    /**
     * Delegates to each StudyInfo's own toString. A section that is unset prints as "null" and
     * does not throw.
     */
    @Override
    public String toString() {
        return "StudyData [word_info=" + word_info + ", reading_info="
                + reading_info + ", speaking_info=" + speaking_info
                + ", listening_info=" + listening_info + "]";
    }


    private StudyInfo word_info;
    private StudyInfo reading_info;
    private StudyInfo speaking_info;
    private StudyInfo listening_info;

    public StudyData() {
    }

    /**
     * Stores the four references as given, with no null checks and no copying.
     */
    public StudyData(StudyInfo word_info,
                     StudyInfo reading_info, StudyInfo speaking_info, StudyInfo listening_info) {
        this.word_info = word_info;
        this.reading_info = reading_info;
        this.speaking_info = speaking_info;
        this.listening_info = listening_info;
    }


    public StudyInfo getWord_info() {
        return word_info;
    }

    public void setWord_info(StudyInfo word_info) {
        this.word_info = word_info;
    }

    public StudyInfo getReading_info() {
        return reading_info;
    }

    public void setReading_info(StudyInfo reading_info) {
        this.reading_info = reading_info;
    }

    public StudyInfo getSpeaking_info() {
        return speaking_info;
    }

    public void setSpeaking_info(StudyInfo speaking_info) {
        this.speaking_info = speaking_info;
    }

    public StudyInfo getListening_info() {
        return listening_info;
    }

    public void setListening_info(StudyInfo listening_info) {
        this.listening_info = listening_info;
    }


}
