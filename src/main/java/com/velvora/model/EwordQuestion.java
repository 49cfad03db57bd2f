/*
 * Holds one question row for a word as a serializable bean with getters and setters only.
 * questions stays raw JSON text, so anyone reading it must decode it according to question_type
 * before use.
 */
package com.velvora.model;

import java.io.Serializable;

/**
 * A row of e_word_question. question_type 1 is a choice question; questions is a JSON array of
 * {select_num, selection_text:[{pos,text}], is_right}.
 */
public class EwordQuestion implements Serializable {
    /**
     * Fixed at 1, so serialized copies stay readable while field types stay compatible.
     */
    private static final long serialVersionUID = 1L;
    private int question_id;
    private int word_id;
    private int question_type;
    /**
     * Raw JSON text; nothing here validates it, so a malformed value is stored as given.
     */
    private String questions;
    private String create_time;
    private String update_time;

    public int getQuestion_id() { return question_id; }
    public void setQuestion_id(int question_id) { this.question_id = question_id; }
    public int getWord_id() { return word_id; }
    public void setWord_id(int word_id) { this.word_id = word_id; }
    public int getQuestion_type() { return question_type; }
    public void setQuestion_type(int question_type) { this.question_type = question_type; }
    public String getQuestions() { return questions; }
    public void setQuestions(String questions) { this.questions = questions; }
    public String getCreate_time() { return create_time; }
    public void setCreate_time(String create_time) { this.create_time = create_time; }
    public String getUpdate_time() { return update_time; }
    public void setUpdate_time(String update_time) { this.update_time = update_time; }
}
