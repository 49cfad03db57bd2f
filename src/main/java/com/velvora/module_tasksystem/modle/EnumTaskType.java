/*
 * Catalog of task kinds, each pairing a type name with a drawable used as its icon. Several kinds
 * share task_icon_word, and those built with 0 have no icon. getResIdByName maps a name back to an
 * icon through an explicit chain of string comparisons rather than by scanning values().
 */
package com.velvora.module_tasksystem.modle;

import com.velvora.R;

/**
 * Description: 任务类型
 *
 */

public enum EnumTaskType {

    /**
     * 泛听音频
     */
    TASK_TYPE_FANTING("LISTENING_EXTENSIVE", R.drawable.task_icon_fanting),

    /**
     * 精听
     */
    TASK_TYPE_JINGTING("LISTENING_INTENSIVE", R.drawable.task_icon_jingting),

    /**
     * 听力单词
     */
    TASK_TYPE_LISTEN_NIU("LISTEN_NIU", R.drawable.task_icon_listen_niu),

    /**
     * 泛读
     */
    TASK_TYPE_FANDU("READING_EXTENSIVE", R.drawable.task_icon_fandu),

    /**
     * 精读
     */
    TASK_TYPE_JINGDU("READING_INTENSIVE", R.drawable.task_icon_jingdu),

    /**
     * 阅读单词
     */
    TASK_TYPE_READ_NIU("READ_NIU", R.drawable.task_icon_read_niu),

    /**
     * 阅读语法
     */
    TASK_TYPE_READ_GRAMMAR("READING_GRAMMAR", R.drawable.task_icon_read_grammar),

    /**
     * 学科题库
     */
    TASK_TYPE_XUEKE("KNOWLEDGE", R.drawable.task_icon_xueke),

    /**
     * 单词
     */
    TASK_TYPE_WORD("WORD", R.drawable.task_icon_word),

    /**
     * 听力TPO
     */
    TASK_TYPE_LISTEN_TPO("LISTENING_PRACTICE", R.drawable.task_icon_listen_tpo),

    /**
     * 阅读TPO
     */
    TASK_TYPE_READ_TPO("READING_PRACTICE", R.drawable.task_icon_read_tpo),

    /**
     * 翻译练习
     */
    TASK_TYPE_TRANSLATION_PRACTICE("TRANSLATION_PRACTICE", R.drawable.task_icon_word),

    /**
     * 录播课
     */
    TASK_TYPE_RECORDED_LESSON("RECORDED_LESSON", R.drawable.task_icon_word),

    /**
     * 翻译
     */
    TASK_TYPE_TRANSLATION("TRANSLATION", R.drawable.task_icon_word),

    /**
     * 写作
     */
    TASK_TYPE_WRITING("WRITING", R.drawable.task_icon_word),

    /**
     * 阅读模考
     */
    TASK_TYPE_READING_TEST("READING_TEST", R.drawable.task_icon_word),

    /**
     * 听力模考
     */
    TASK_TYPE_LISTENING_TEST("LISTENING_TEST", R.drawable.task_icon_word),

    /**
     * 单词学习
     */
    TASK_WORD_STUDY("STUDY_WORD", 0),

    /**
     * 单词复习
     */
    TASK_WORD_REVIEW("REVIEW_WORD", 0),

    /**
     * 错题阅读语法
     */
    TASK_TYPE_ERROR_GRAMMAR("READING_GRAMMAR_WRONG", R.drawable.task_icon_read_grammar),

    /**
     * 错题泛读
     */
    TASK_TYPE_ERROR_FANDU("READING_EXTENSIVE_WRONG", R.drawable.task_icon_fandu),

    /**
     * 错题精读
     */
    TASK_TYPE_ERROR_JINGDU("READING_INTENSIVE_WRONG", R.drawable.task_icon_jingdu),

    /**
     * 错题精听
     */
    TASK_TYPE_ERROR_JINGTING("LISTENING_INTENSIVE_WRONG", R.drawable.task_icon_jingting),

    /**
     * 听力错题
     */
    TASK_TYPE_ERROR_LISTENING("LISTENING_REAL_WRONG", R.drawable.task_icon_jingting),

    /**
     * 错题阅读TPO
     */
    TASK_TYPE_ERROR_READ_TPO("READING_REAL_WRONG", R.drawable.task_icon_read_tpo),

    /**
     *升级包
     */
    TASK_READ_UPDATE("READING_PROMOTION", 0),

    /**
     *关卡包
     */
    TASK_READ_CUSTOMS("READING_CARNET", 0),

    /**
     *升级包
     */
    TASK_LISTEN_UPDATE("LISTENING_PROMOTION", 0),

    /**
     * 关卡包
     */
    TASK_LISTEN_CUSTOMS("LISTENING_CARNET", 0);



    /**
     * Compared with exact, case-sensitive equals in getResIdByName.
     */
    private String typeName;
    /**
     * Drawable id; it is 0 for the word study and review kinds and the promotion and carnet
     * package kinds, and Android treats 0 as no resource.
     */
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
     * 根据类型名称获取与之对应的资源ID
     * @param name
     * @return
     */
    public static int getResIdByName(String name) {
        // Default for any name that matches no branch, so the result is then the
        // listening-extensive icon. For example, "WRITING" is not tested below, so it returns
        // task_icon_fanting, not the task_icon_word stored on TASK_TYPE_WRITING.
        int id = TASK_TYPE_FANTING.getResId();
        // Each branch calls equals on the constant's own name, so a null name throws nothing and
        // falls through every branch to the default.
        if (TASK_TYPE_FANTING.getTypeName().equals(name)){
            id = TASK_TYPE_FANTING.getResId();
        }else if (TASK_TYPE_JINGTING.getTypeName().equals(name)) {
            id = TASK_TYPE_JINGTING.getResId();
        } else if (TASK_TYPE_LISTEN_TPO.getTypeName().equals(name)) {
            id = TASK_TYPE_LISTEN_TPO.getResId();
        } else if (TASK_TYPE_LISTEN_NIU.getTypeName().equals(name)) {
            id = TASK_TYPE_LISTEN_NIU.getResId();
        } else if (TASK_TYPE_FANDU.getTypeName().equals(name)) {
            id = TASK_TYPE_FANDU.getResId();
        }else if (TASK_TYPE_JINGDU.getTypeName().equals(name)) {
            id = TASK_TYPE_JINGDU.getResId();
        }else if (TASK_TYPE_READ_TPO.getTypeName().equals(name)) {
            id = TASK_TYPE_READ_TPO.getResId();
        }else if (TASK_TYPE_READ_NIU.getTypeName().equals(name)) {
            id = TASK_TYPE_READ_NIU.getResId();
        }else if (TASK_TYPE_READ_GRAMMAR.getTypeName().equals(name)) {
            id = TASK_TYPE_READ_GRAMMAR.getResId();
        }else if (TASK_TYPE_XUEKE.getTypeName().equals(name)) {
            id = TASK_TYPE_XUEKE.getResId();
        }else if (TASK_TYPE_WORD.getTypeName().equals(name)) {
            id = TASK_TYPE_WORD.getResId();
        }else if (TASK_TYPE_ERROR_GRAMMAR.getTypeName().equals(name)) {
            id = TASK_TYPE_ERROR_GRAMMAR.getResId();
        }else if (TASK_TYPE_ERROR_FANDU.getTypeName().equals(name)) {
            id = TASK_TYPE_ERROR_FANDU.getResId();
        }else if (TASK_TYPE_ERROR_JINGDU.getTypeName().equals(name)) {
            id = TASK_TYPE_ERROR_JINGDU.getResId();
        }else if (TASK_TYPE_ERROR_JINGTING.getTypeName().equals(name)) {
            id = TASK_TYPE_ERROR_JINGTING.getResId();
        }else if (TASK_TYPE_ERROR_LISTENING.getTypeName().equals(name)) {
            id = TASK_TYPE_ERROR_LISTENING.getResId();
        }else if (TASK_TYPE_ERROR_READ_TPO.getTypeName().equals(name)) {
            id = TASK_TYPE_ERROR_READ_TPO.getResId();
        }
        // Translation, recorded lesson, writing, test, word study or review and package names are
        // not tested above and get the default. The default and every tested entry are real
        // drawables, so this method never returns 0.
        return id;
    }
}
