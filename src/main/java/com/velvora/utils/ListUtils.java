/*
 * Static helpers that turn word-lookup model lists into display models and display strings, and
 * that filter and parse question lists. The transfer methods copy EwordInstance and EwordMeaning
 * items into new Instance and Mean objects, and the getTransferStr and getExample methods flatten
 * those into text. The question helpers pick out entries whose question_type is 1 and parse their
 * JSON sub-questions. The getWidStrByDouhao overloads join candidate wids into comma-separated
 * strings. Most methods treat a null or empty list as empty and return an empty list or "".
 */
package com.velvora.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.util.LogUtils;
import com.velvora.model.CadicatesBean;
import com.velvora.model.EwordInstance;
import com.velvora.model.EwordMeaning;
import com.velvora.model.EwordQuestion;
import com.velvora.model.Instance;
import com.velvora.model.Mean;
import com.velvora.model.Question;

import java.util.ArrayList;
import java.util.List;

public class ListUtils {

	/**
	 * A null list and a list of size 0 both count as empty.
	 */
	public static boolean isEmpty(List list) {
		if (list == null || list.size() == 0) {
			return true;
		}
		return false;
	}

	/*
	 * 遍历instance列表，得到例句列表
	 */
	public static List<Instance> transferInstanceList(List<EwordInstance> list) {
		// A new list is built even for null input, and only origin and translation are copied into
		// each Instance.
		List<Instance> instances = new ArrayList<Instance>();
		if (list != null && list.size() > 0) {
			for (EwordInstance ewordInstance : list) {
				Instance instance = new Instance();
				instance.setOrigin(ewordInstance.getOrigin());
				instance.setTranslation(ewordInstance.getTranslation());
				instances.add(instance);
			}
		}
		return instances;
	}


	/*
	 * 遍历mean列表，得到细分释义
	 */
	public static List<Mean> transferMeanList(List<EwordMeaning> list) {
		// Only pos and text are copied into each Mean, and null or empty input gives an empty
		// list.
		List<Mean> means = new ArrayList<Mean>();
		if (list != null && list.size() > 0) {
			for (EwordMeaning ewordMeaning : list) {
				Mean mean = new Mean();
				mean.setPos(ewordMeaning.getPos());
				mean.setText(ewordMeaning.getText());
				means.add(mean);
			}
		}
		return means;
	}

	/*
	 * 根据mean列表，得到第一条释义
	 */
	public static String getTransferStr1ByList(List<Mean> means) {
		StringBuffer sBuffer = new StringBuffer();
		if (means != null && means.size() > 0) {
			// The loop runs once, so only index 0 is read: pos "n." and text "cat" give "n.cat",
			// with no separator between the two.
			for (int i = 0; i < 1; i++) {
				Mean mean = means.get(i);
				sBuffer.append(mean.getPos() + mean.getText());
			}
		}
		return sBuffer.toString();
	}


	/*
	 * 根据mean列表，得到规则释义
	 */
	public static String getTransferStrByList(List<Mean> means) {
		StringBuffer sBuffer = new StringBuffer();
		if (means != null && means.size() > 0) {
			for (int i = 0; i < means.size(); i++) {
				Mean mean = means.get(i);
				// "<br>" goes between entries but not after the last: [("n.","cat"),("v.","whip")]
				// gives "n.cat<br>v.whip".
				if (i == means.size() - 1) {
					sBuffer.append(mean.getPos() + mean.getText());
				} else {
					sBuffer.append(mean.getPos() + mean.getText()).append("<br>");
				}
			}
		}
		return sBuffer.toString();
	}

	/*
	 * 过滤选择题数据
	 */
	public static List<EwordQuestion> filterChooseQuestion(List<EwordQuestion> wordQuestions) {
		List<EwordQuestion> list = new ArrayList<EwordQuestion>();
		if (wordQuestions != null) {
			for (EwordQuestion ewordQuestion : wordQuestions) {
				// Only question_type 1 is kept, and a null input gives an empty list.
				if (ewordQuestion.getQuestion_type() == 1) {
					list.add(ewordQuestion);
				}
			}
		}
		return list;
	}

	/*
	 * 遍历question列表，获取小题目类型
	 */
	public static int transferQuestionType(List<EwordQuestion> list) {
		int questionType = 0;
		if (list != null && list.size() > 0) {
			// Each pass overwrites the value, so the result is the last element's type, or 0 for a
			// null or empty list.
			for (EwordQuestion ewordQuestion : list) {
				questionType = ewordQuestion.getQuestion_type();
			}
		}
		return questionType;
	}

	/*
	 * 遍历question列表，获取小题目
	 */
	public static List<Question> transferQuestionList(List<EwordQuestion> list) {
		String questionStr;
		List<Question> questions = new ArrayList<Question>();
		if (list != null && list.size() > 0) {
			for (EwordQuestion ewordQuestion : list) {
				if (1 == ewordQuestion.getQuestion_type()) {
					questionStr = ewordQuestion.getQuestions();
					if (!TextUtils.isEmpty(questionStr)) {
						// Each matching entry replaces the whole list, so the result comes from
						// the last type-1 entry whose questions JSON array is non-empty.
						questions = JSON.parseArray(questionStr, Question.class);
					}
				}
			}
		}
		return questions;
	}

	/*
	 * 根据逗号分割的字符串*和对应wid列表_重载
	 */
	public static String getWidStrByDouhao(List<Integer> list, List<CadicatesBean> allList) {
		StringBuffer sBuffer = new StringBuffer();
		try {
			List<CadicatesBean> list2 = new ArrayList<CadicatesBean>();
			// list holds positions in allList, not wids: indexes [2,0] over wids [7,8,9] give
			// "9,7".
			for (int i = 0; i < list.size(); i++) {
				list2.add(allList.get(list.get(i)));
			}
			for (int i = 0; i < list2.size(); i++) {
				CadicatesBean cadicatesBean = list2.get(i);
				if (i == list2.size() - 1) {
					sBuffer.append(cadicatesBean.getWid() + "");
				} else {
					sBuffer.append(cadicatesBean.getWid() + ",");
				}
			}
		} catch (Exception e) {
			// A null list or an out-of-range index fails in the lookup loop before anything is
			// appended, so the method returns "".
			LogUtils.d("列表转换异常");
			sBuffer.append("");
		}
		return sBuffer.toString();
	}

	/*
	 * 根据逗号分割的字符串*和对应wid列表_重载
	 */
	public static String getWidStrByDouhao(List<CadicatesBean> list) {
		StringBuffer sBuffer = new StringBuffer();
		// There is no null check here, and an empty list gives "".
		for (int i = 0; i < list.size(); i++) {
			CadicatesBean cadicatesBean = list.get(i);
			if (i == list.size() - 1) {
				sBuffer.append(cadicatesBean.getWid() + "");
			} else {
				sBuffer.append(cadicatesBean.getWid() + ",");
			}
		}
		return sBuffer.toString();
	}
	
	/*
	 * 根据instance列表，得到第一条例句原文
	 */
	public static String getExampleStrFor1ByList(List<Instance> instances) {
		StringBuffer sBuffer = new StringBuffer();
		if (instances != null && instances.size() > 0) {
			// Only the origin text of the first example is used.
			Instance instance = instances.get(0);
			sBuffer.append(instance.getOrigin());
		}
		return sBuffer.toString();
	}
}
