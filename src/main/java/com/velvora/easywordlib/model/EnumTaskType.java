/*
 * Maps task type strings to drawable icon resources. Each constant pairs a type name string with
 * an icon. getResIdByName looks up the icon for a type name, and unknown names fall back to a
 * default.
 */
package com.velvora.easywordlib.model;

import com.velvora.easywordlib.R;

public enum EnumTaskType {
    TASK_TYPE_FANTING("LISTENING_EXTENSIVE", R.drawable.task_icon_fanting), // 泛听
    TASK_TYPE_JINGTING("LISTENING_INTENSIVE", R.drawable.task_icon_jingting), // 精听
    TASK_TYPE_LISTEN_TPO("LISTENING_REAL", R.drawable.task_icon_listen_tpo), // 听力
    TASK_TYPE_LISTEN_NIU("LISTENING_TEST", R.drawable.task_icon_listen_niu),

    TASK_TYPE_FANDU("READING_EXTENSIVE", R.drawable.task_icon_fandu), // 泛读
    TASK_TYPE_JINGDU("READING_INTENSIVE", R.drawable.task_icon_jingdu), // 精读
    TASK_TYPE_READ_TPO("READING_REAL", R.drawable.task_icon_read_tpo), // 阅读
    TASK_TYPE_READ_NIU("READING_TEST", R.drawable.task_icon_read_niu),
    TASK_TYPE_READ_GRAMMAR("READING_GRAMMAR", R.drawable.task_icon_read_grammar), // 语法
    TASK_TYPE_XUEKE("KNOWLEDGE", R.drawable.task_icon_xueke), // 学科
    TASK_TYPE_WORD("WORD", R.drawable.task_icon_word), // 单词
    /**
     * The "_WRONG" variants reuse icons of other constants, so an icon does not identify a single
     * task type.
     */
    TASK_TYPE_ERROR_GRAMMAR("READING_GRAMMAR_WRONG", R.drawable.task_icon_read_grammar), // 错题本-语法
    TASK_TYPE_ERROR_FANDU("READING_EXTENSIVE_WRONG", R.drawable.task_icon_fandu), // 错题本-泛读
    TASK_TYPE_ERROR_JINGDU("READING_INTENSIVE_WRONG", R.drawable.task_icon_jingdu), // 错题本-精读
    TASK_TYPE_ERROR_JINGTING("LISTENING_INTENSIVE_WRONG", R.drawable.task_icon_jingting), // 错题本-精听
    TASK_TYPE_ERROR_LISTENING("LISTENING_REAL_WRONG", R.drawable.task_icon_jingting), // 错题本-TPO听力
    TASK_TYPE_ERROR_READ_TPO("READING_REAL_WRONG", R.drawable.task_icon_read_tpo); // 错题本-TPO阅读

    /**
     * The string matched by getResIdByName; resId is the drawable shown for that type.
     */
    private String typeName;
    private int resId;

    private EnumTaskType(String typeName, int resId) {
        this.typeName = typeName;
        this.resId = resId;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getResId() {
        return resId;
    }

    /**
     * Compares the name with each constant's typeName in declaration order and returns the first
     * match. equals is called on the constant's string, so a null name matches nothing and gets
     * the default. For example, "READING_REAL_WRONG" yields task_icon_read_tpo.
     */
    public static int getResIdByName(String name) {
        if (TASK_TYPE_FANTING.getTypeName().equals(name)) {
            return TASK_TYPE_FANTING.getResId();
        } else  if (TASK_TYPE_JINGTING.getTypeName().equals(name)) {
            return TASK_TYPE_JINGTING.getResId();
        } else  if (TASK_TYPE_LISTEN_TPO.getTypeName().equals(name)) {
            return TASK_TYPE_LISTEN_TPO.getResId();
        } else  if (TASK_TYPE_LISTEN_NIU.getTypeName().equals(name)) {
            return TASK_TYPE_LISTEN_NIU.getResId();
        } else  if (TASK_TYPE_FANDU.getTypeName().equals(name)) {
            return TASK_TYPE_FANDU.getResId();
        } else  if (TASK_TYPE_JINGDU.getTypeName().equals(name)) {
            return TASK_TYPE_JINGDU.getResId();
        } else  if (TASK_TYPE_READ_TPO.getTypeName().equals(name)) {
            return TASK_TYPE_READ_TPO.getResId();
        } else  if (TASK_TYPE_READ_NIU.getTypeName().equals(name)) {
            return TASK_TYPE_READ_NIU.getResId();
        } else  if (TASK_TYPE_READ_GRAMMAR.getTypeName().equals(name)) {
            return TASK_TYPE_READ_GRAMMAR.getResId();
        } else  if (TASK_TYPE_XUEKE.getTypeName().equals(name)) {
            return TASK_TYPE_XUEKE.getResId();
        } else  if (TASK_TYPE_WORD.getTypeName().equals(name)) {
            return TASK_TYPE_WORD.getResId();
        } else  if (TASK_TYPE_ERROR_GRAMMAR.getTypeName().equals(name)) {
            return TASK_TYPE_ERROR_GRAMMAR.getResId();
        } else  if (TASK_TYPE_ERROR_FANDU.getTypeName().equals(name)) {
            return TASK_TYPE_ERROR_FANDU.getResId();
        } else  if (TASK_TYPE_ERROR_JINGDU.getTypeName().equals(name)) {
            return TASK_TYPE_ERROR_JINGDU.getResId();
        } else  if (TASK_TYPE_ERROR_JINGTING.getTypeName().equals(name)) {
            return TASK_TYPE_ERROR_JINGTING.getResId();
        } else  if (TASK_TYPE_ERROR_LISTENING.getTypeName().equals(name)) {
            return TASK_TYPE_ERROR_LISTENING.getResId();
        } else  if (TASK_TYPE_ERROR_READ_TPO.getTypeName().equals(name)) {
            return TASK_TYPE_ERROR_READ_TPO.getResId();
        }
        // Any unmatched name, such as "SPEAKING" or null, gets TASK_TYPE_FANTING's icon.
        return TASK_TYPE_FANTING.getResId();
    }
}
