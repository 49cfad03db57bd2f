/*
 * String constants that name app pages, each with a trailing comment saying which screen it stands
 * for. Each value is a lowercase underscore key.
 */
package com.velvora.utils;

public class UmengPages {
	
	public final static String PAGE_OFFLINE_MANAGER="page_offline_manager";//离线管理
	/**
	 * The value's spelling differs from the constant name; the exact value string is what callers
	 * receive, so it must not be renamed without also changing every stored or reported key.
	 */
	public final static String PAGE_STUDYMANAGER="page_sdudy_manager";//我的学习
	
	public final static String PAGE_FEEDBACK="page_feedback";//意见反馈
	public final static String PAGE_PERSONAL="page_personal";//个人中心page_personal
	public final static String PAGE_WORDAGENDA="page_word_agenda";//词汇日复习计划 
	public final static String PAGE_WORDSTUDYMANAGER="page_word_study";//词汇学习主页
	public final static String PAGE_WORD_PRACTICE="page_word_practice";//词汇复习答案解析页
	/**
	 * The constant name says DTUDY but the value says study; code should refer to the constant,
	 * not retype the value.
	 */
	public final static String PAGE_WORD_FIRST_DTUDY="page_word_first_study";//词汇学习内容页
	public final static String PAGE_WORD_PARAPHRASE="page_word_paraphrase";//词汇复习内容页
	public final static String PAGE_WORD_FILTER="page_word_filter";//词汇过滤页
	public final static String PAGE_WORD_GROUP_BUILD="page_word_group_build";//词汇组顺序编排
    public final static String PAGE_WORD_FIRST_DTUDY_SUMMARY="page_word_first_study_summary";//词汇学习小总结页
	public final static String PAGE_WORD_FIRST_DTUDY_DETAIL="page_word_first_study_detail";//词汇学习详情页面
	public final static String PAGE_REVIEW_DETAIL = "page_review_detail"; // 词汇复习详情页面
	public final static String PAGE_REVIEW_SUMMARY = "page_review_summary"; // 词汇复习总结页面
    public final static String PAGE_REVIEW_CONTENT = "page_review_content";/*单词复习内容页*/
    public final static String PAGE_REVIEW_FINISH = "page_review_finish";/*单词复习完成页*/
	
	public final static String PAGE_ORIGIN = "page_origin"; //原文页面

    /**
     * It lacks the PAGE_ prefix, but it holds a page key like the other constants.
     */
    public final static String SPECIAL_PRACTICE_PAGE = "special_practice_page"; // 专项练习页面
}
