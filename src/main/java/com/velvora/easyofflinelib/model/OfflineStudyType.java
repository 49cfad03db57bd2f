/*
 * Enumerates the offline study record types. Each constant carries a fixed lowercase snake_case
 * key, returned by getName, so callers can store or send that key instead of the constant's name.
 */
package com.velvora.easyofflinelib.model;

public enum OfflineStudyType {
    READINGEXAM("reading_exam"), //模考统计
    READINGCATEGORY("reading_category"), //练习统计
    READINGERRORCATEGORY("reading_error_category"), //错题统计
 
    WORDSELECT("word_select"),  //选择新词
    WORDSTUDY("word_study"),  //学新词
    WORDREVIEW("word_review"),  //复习
    WORDEVENT("word_event"), 
    
    LISTENEXAM("listen_exam"), //听力模考
    
    DELETENEWWORD("vocabulary_delete"), //删除单词
    TESTNEWWORD("vocabulary_test"), // 单词测试
    NEWWORDPROGRESS("vocabulary_progress"), //单词统计数据变化
    ADDNEWWORD("vocabulary_add"), //添加单词
    DELETECOMPLETEWORD("complete_word_delete");//删除已完成单词
    
    /**
     * Only the constructor sets this, so each constant's key never changes.
     */
    private String name ; //类型名
	
    
	 private OfflineStudyType(String name) {
	   this.name = name ;
	 }
	 //get 方法
	 public String getName() {
	   return name;
	 }
	  
}
