package com.velvora.model;

import com.velvora.db.bean.QuestionGroupBean;
import com.velvora.db.bean.QuestionsBean;

import java.util.List;

/** A practice question group with its questions. */
public class QuestionGroupData {
    public QuestionGroupBean group;
    public List<QuestionsBean> questions;
}
