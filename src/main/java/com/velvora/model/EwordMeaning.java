/*
 * Holds one meaning row of a word as a plain serializable bean: each column is a field with a
 * getter and setter, and nothing is derived or checked. word_id ties the meaning to its word,
 * while pos and text carry part of speech and meaning.
 */
package com.velvora.model;

import java.io.Serializable;

/** A row of e_word_meaning: part of speech and meaning text. */
public class EwordMeaning implements Serializable {
    /**
     * Fixed at 1, so serialized copies stay readable while the field types stay compatible,
     * instead of failing on a computed version id.
     */
    private static final long serialVersionUID = 1L;
    private int meaning_id;
    private int word_id;
    private String pos;
    private String lang;
    private String text;
    /**
     * Both times are held as strings; nothing here parses them or checks their format.
     */
    private String create_time;
    private String update_time;
    /**
     * Kept as an int flag, so callers compare it with a number themselves.
     */
    private int is_active;

    public int getMeaning_id() { return meaning_id; }
    public void setMeaning_id(int meaning_id) { this.meaning_id = meaning_id; }
    public int getWord_id() { return word_id; }
    public void setWord_id(int word_id) { this.word_id = word_id; }
    public String getPos() { return pos; }
    public void setPos(String pos) { this.pos = pos; }
    public String getLang() { return lang; }
    public void setLang(String lang) { this.lang = lang; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String getCreate_time() { return create_time; }
    public void setCreate_time(String create_time) { this.create_time = create_time; }
    public String getUpdate_time() { return update_time; }
    public void setUpdate_time(String update_time) { this.update_time = update_time; }
    public int getIs_active() { return is_active; }
    public void setIs_active(int is_active) { this.is_active = is_active; }
}
