/*
 * Plain serializable record with public fields for the row's columns. The times are strings, while
 * level and is_active are ints.
 */
package com.velvora.model;

import java.io.Serializable;

/** A row of e_word. */
public class Eword implements Serializable {
    private static final long serialVersionUID = 1L;
    public int word_id;
    public String word;
    public String phonetic;
    public String en_phonetic;
    public int level;
    public int is_active;
    public String create_time;
    public String update_time;
}
