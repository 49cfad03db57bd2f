/*
 * Kinds of offline study record, each carrying the string written as a record's type. getName
 * returns that string, so WORDEVENT gives "word_event" rather than the constant's name().
 */
package com.velvora.model;

public enum OfflineStudyType {

    READINGEXAM("reading_exam"),//阅读下载题目
	READINGCATEGORY("reading_category"),//阅读提交
	READINGERRORCATEGORY("reading_error_category"),//阅读错误基本信息提交
	WORDSELECT("word_select"),//单词分组
	WORDEVENT("word_event"),//单词事件提交
	LISTENEXAM("listen_exam"),//听力题目
	DELETENEWWORD("vocabulary_delete"),//删除单个单词
	TESTNEWWORD("vocabulary_test"),//新词默写
	NEWWORDPROGRESS("vocabulary_progress"),//新词进度
	ADDNEWWORD("vocabulary_add"),//添加完成的新词
	DELETECOMPLETEWORD("complete_word_delete");//删除已完成单词

	private String name;
	
	OfflineStudyType(String name){
		this.name = name;
	}

	public final String getName(){
		return name;
	}
	
}
