package com.velvora.module_tasksystem.modle;

import java.io.Serializable;
import java.util.List;

/**
 * 单词 中国考试 测试 描述信息 实体
 */
public class TaskQuestionDesc_TEST_WORD_CHOICE implements Serializable {

	public String audio;
	public String en_phonetic;
	public String phonetic;
	public String word;

	public List<WordInstanceBean> word_instance;
	public static class WordInstanceBean implements Serializable {
		/**
		 * lang : CN
		 * origin : Jack is really charitable.
		 * translation : 杰克真的是很仁慈。
		 */

		public String lang;
		public String origin;
		public String translation;
	}

	/**
	 * word : seam
	 * word_meaning : [{"pos":0,"text":"缝，接合缝","lang":"CN"},{"pos":1,"text":"(一层)煤;岩层","lang":"CN"}]
	 * en_phonetic : SYEIm
	 * audio : 1302.wav
	 * phonetic : SETm
	 * word_instance : [{"origin":"The car has a ___ in the paint from when someone dented it in a parking lot.","lang":"EN","translation":"车的油漆上有个____，那是当时有人在停车场弄坏的。"},{"origin":"As long as there are five miners to a ___, and the mine is an acceptable size, the mine is a good investment.","lang":"EN","translation":"只要有五个矿工干一个______，矿井本身规模合适，它就是一项很好的投资。"}]
	 */

	public List<WordMeaningBean> word_meaning;
	public List<OptionsBean> options;

	public static class WordMeaningBean implements Serializable {
		/**
		 * pos : 0
		 * text : 缝，接合缝
		 * lang : CN
		 */

		public String pos;
		public String text;
		public String lang;
	}

	public static class OptionsBean implements Serializable {
		/**
		 * select_num : 0
		 * select_text : meaning1
		 */

		public String select_num;
		public String select_text;
		public int is_right;
	}
}
