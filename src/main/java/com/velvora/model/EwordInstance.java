/*
 * Serializable record of one example sentence, tied to a word by word_id and to a source by
 * source_id. Every field is private and has a getter and setter named after it, underscores kept.
 */
package com.velvora.model;

import java.io.Serializable;

/** A row of e_word_instance: an example sentence and its translation. */
public class EwordInstance implements Serializable {
    private static final long serialVersionUID = 1L;
    private int instance_id;
    /**
     * Has the same name as Eword.word_id, but nothing here ties the two together or checks the
     * value.
     */
    private int word_id;
    private int source_id;
    private String lang;
    private String origin;
    private String translation;
    /**
     * An int flag, as in Eword, not a boolean; the setter takes any value.
     */
    private int is_active;
    private String create_time;
    private String update_time;

    public int getInstance_id() { return instance_id; }
    public void setInstance_id(int instance_id) { this.instance_id = instance_id; }
    public int getWord_id() { return word_id; }
    public void setWord_id(int word_id) { this.word_id = word_id; }
    public int getSource_id() { return source_id; }
    public void setSource_id(int source_id) { this.source_id = source_id; }
    public String getLang() { return lang; }
    public void setLang(String lang) { this.lang = lang; }
    public String getOrigin() { return origin; }
    public void setOrigin(String origin) { this.origin = origin; }
    public String getTranslation() { return translation; }
    public void setTranslation(String translation) { this.translation = translation; }
    public int getIs_active() { return is_active; }
    public void setIs_active(int is_active) { this.is_active = is_active; }
    /**
     * The times are kept as strings, with no parsing or format check.
     */
    public String getCreate_time() { return create_time; }
    public void setCreate_time(String create_time) { this.create_time = create_time; }
    public String getUpdate_time() { return update_time; }
    public void setUpdate_time(String update_time) { this.update_time = update_time; }
}
