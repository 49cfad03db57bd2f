/*
 * Serializable bean holding one e_word row through plain getters and setters, with no logic of its
 * own; each getter returns exactly what its setter last stored.
 */
package com.velvora.easywordlib.model;

import java.io.Serializable;

/**
 * A row of e_word.
 */
public class Eword implements Serializable {

    /**
     * Primitive ints such as word_id, level and is_active read 0 until set, so an unfilled bean
     * cannot be told apart from a real zero.
     */
    private int word_id;
    private String word;
    private String phonetic;
    private String en_phonetic;
    private int level;
    private int is_active;
    /**
     * Both timestamps stay as raw Strings; nothing here parses or checks their format, so callers
     * must parse them if they need dates.
     */
    private String create_time;
    private String update_time;

    public int getWord_id() {
        return word_id;
    }

    public void setWord_id(int word_id) {
        this.word_id = word_id;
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

    public String getEn_phonetic() {
        return en_phonetic;
    }

    public void setEn_phonetic(String en_phonetic) {
        this.en_phonetic = en_phonetic;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getIs_active() {
        return is_active;
    }

    public void setIs_active(int is_active) {
        this.is_active = is_active;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
}
