/*
 * Converts between JSON text and word data for the offline word features. Id arrays in JSON text
 * are parsed with fastjson into integer sets or lists, or into id-only Word objects, for merging
 * and filtering. Word sets go back out as JSON-ready model objects at several levels of detail,
 * all sharing the add* helpers that copy fields. It also picks words for a new group, either the
 * first few from a set or a quota split across levels weighted toward the user's known-word ratio,
 * and makes random group ids.
 */
package com.velvora.easyofflinelib.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velvora.baselib.util.LogUtils;
import com.velvora.easyofflinelib.model.BasicWordJson;
import com.velvora.easyofflinelib.model.CompleteWordJson;
import com.velvora.easyofflinelib.model.Question;
import com.velvora.easyofflinelib.model.StudyWordJson;
import com.velvora.easyofflinelib.model.Word;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class JsonUtil {
    /**
     * 把JSON字符串转换为Word表对象
     * @param idListsString JSON字符串，如[1,2,3]这样的JSON数组
     * @return Word表的Set对象
     */
    public static Set<Word> convertJsonWordIdListToSet(String idListsString) {
        // Null input gives an empty set. Malformed JSON or non-integer elements are caught and
        // logged, and the ids added before the failure are kept.
        Set<Word> result = new HashSet<Word>();
        if (idListsString != null) {
            try {
                JSONArray idLists = JSON.parseArray(idListsString);
                for (int i = 0; i < idLists.size(); i++) {
                    Word temp = new Word();
                    temp.wordId = idLists.getInteger(i);
                    result.add(temp);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e("单词id的list字段不是有效的json数组格式");
            }
        }
        return result;
    }

    /**
     * 把JSON字符串word_sequence中已完成的id提取出来，转换为Integer的set集合
     * @param word_sequence 单词完成的先后顺序和结果
     * @return 完成的id的set集合
     */
    private static Set<Integer> convertWordSequenceToSet(String word_sequence) {
        Set<Integer> result = new HashSet<Integer>();
        JSONArray sequence = null;
        // Parsing sits outside the try, so text that is not a JSON array raises to the caller.
        // Only failures while reading elements, such as an entry that is not an object, are caught
        // and logged.
        sequence = JSON.parseArray(word_sequence);
        try {
            for (int i = 0; i < sequence.size(); i++) {
                JSONObject jObject = sequence.getJSONObject(i);
                // getBooleanValue treats a missing is_passed as false, so only entries explicitly
                // marked passed add their wid.
                if (jObject.getBooleanValue("is_passed")) {
                    result.add(jObject.getInteger("wid"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("单词完成序列字段不是有效的json格式");
        }
        return result;
    }

    /**
     * 给定两个id集合的字符串，合并为List
     * @param entryList 第一个id集合的字符串
     * @param word_commit_list 第二个id集合的字符串
     * @param flag 合并的方式， 1-并集，其他-第一个减去第二个
     * @return 对应的List<Integer>对象
     */
    public static List<Integer> mergeIdLists(String entryList, String word_commit_list, int flag) {
        List<Integer> old = convertJsonArrayToList(entryList);
        List<Integer> word_commit = convertJsonArrayToList(word_commit_list);
        // Example: entryList [1,2,3] and word_commit_list [2,4] give [1,2,3,2,4] for flag 1, with
        // duplicates kept, and [1,3] otherwise, since List.removeAll drops every occurrence.
        if (flag == 1)
            old.addAll(word_commit);
        else
            old.removeAll(word_commit);
        return old;
    }

    /**
     * 把已有的id集合和单词序列中已通过的id合并
     * @param entryList 已有id集合的字符串
     * @param word_sequence 单词完成的顺序和状态
     * @return 对应的Set<Integer>对象
     */
    public static Set<Integer> addPassedIds(String entryList, String word_sequence) {
        // Example: entryList [1,2] with a sequence holding wid 3 passed and wid 4 not passed gives
        // {1,2,3}; the set absorbs repeats.
        Set<Integer> old = convertJsonArrayToSet(entryList);
        Set<Integer> rNew = convertWordSequenceToSet(word_sequence);
        old.addAll(rNew);
        return old;
    }

    /**
     * 把JSON数组字符串转换为id的Set集合。
     * @param idListsString JSON数组字符串
     * @return id的Set集合
     */
    public static Set<Integer> convertJsonArrayToSet(String idListsString) {
        Set<Integer> result = new HashSet<Integer>();
        if (idListsString != null) {
            // Null text gives an empty set; parsing happens before the try, so only element
            // conversion errors are caught and logged.
            JSONArray idLists = JSON.parseArray(idListsString);
            try {
                for (int i = 0; i < idLists.size(); i++) {
                    result.add(idLists.getInteger(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e("单词id的list字段不是有效的json数组格式");
            }
        }
        return result;
    }

    /**
     * 把JSON数组字符串转换为id的List集合。
     * @param idListsString JSON数组字符串
     * @return id的List集合
     */
    public static List<Integer> convertJsonArrayToList(String idListsString) {
        // Same as convertJsonArrayToSet but keeps array order and duplicates, which mergeIdLists
        // passes through to its result.
        List<Integer> result = new ArrayList<Integer>();
        if (idListsString != null) {
            JSONArray idLists = JSON.parseArray(idListsString);
            try {
                for (int i = 0; i < idLists.size(); i++) {
                    result.add(idLists.getInteger(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e("单词id的list字段不是有效的json数组格式");
            }
        }
        return result;
    }

    /**
     * 把Word表对象的集合set转换为CompleteWordJson的集合
     * @param set Word表的集合
     * @param is_passed 判断是否完成
     * @param is_id_only 是否只保留单词id
     * @return 对应的CompleteWordJson对象集合
     */
    public static List<CompleteWordJson> ConvertWordToCompleteWordJson(Set<Word> set, Boolean is_passed, Boolean is_id_only) {
        // Produces one entry per Word in the set's iteration order, with is_passed on every entry.
        // With is_id_only only wid is filled; otherwise basic fields, examples and the first
        // question are filled. Null flags fail on unboxing.
        List<CompleteWordJson> result = new ArrayList<CompleteWordJson>();
        for (Word rNew : set) {
            CompleteWordJson temp = new CompleteWordJson();
            temp.is_passed = is_passed;
            if (is_id_only) {
                temp.wid = rNew.wordId;
            } else {
                addBasicWordInfo(temp, rNew);
                addInstanceInfo(temp, rNew);
                addQuestionInfo(temp, rNew);
            }
            result.add(temp);
        }
        return result;
    }

    /**
     * 把Word表对象的集合set转换为StudyWordJson的集合，不包含题目信息
     * @param set Word表的集合
     * @param is_passed 判断是否完成
     * @param is_id_only 是否只保留单词id
     * @return 对应的StudyWordJson对象集合
     */
    public static List<StudyWordJson> ConvertWordToStudyWordJson(Set<Word> set, Boolean is_passed, Boolean is_id_only) {
        List<StudyWordJson> result = new ArrayList<StudyWordJson>();
        for (Word rNew : set) {
            // Built as a CompleteWordJson, which the list accepts as a StudyWordJson, but the
            // question fields are never filled here.
            CompleteWordJson temp = new CompleteWordJson();
            temp.is_passed = is_passed;
            if (is_id_only) {
                temp.wid = rNew.wordId;
            } else {
                addBasicWordInfo(temp, rNew);
                addInstanceInfo(temp, rNew);
            }
            result.add(temp);
        }
        return result;
    }

    /**
     * 把单词的set集合变成只含id的json对象集合。
     * @param set Word表的集合
     * @return 对应的BasicWordJson对象集合
     */
    public static List<BasicWordJson> ConvertWordToWordIdJson(Set<Word> set) {
        List<BasicWordJson> result = new ArrayList<BasicWordJson>();
        for (Word rNew : set) {
            BasicWordJson temp = new BasicWordJson();
            temp.wid = rNew.wordId;
            result.add(temp);
        }
        return result;
    }

    /**
     * 把单词的set集合变成含基本信息的json对象集合。
     * @param set Word表的集合
     * @return 对应的BasicWordJson对象集合
     */
    public static List<BasicWordJson> ConvertWordToBasicWordJson(Set<Word> set) {
        List<BasicWordJson> result = new ArrayList<BasicWordJson>();
        for (Word rNew : set) {
            // Only the basic fields are filled, so examples and question fields stay unset.
            CompleteWordJson temp = new CompleteWordJson();
            addBasicWordInfo(temp, rNew);
            result.add(temp);
        }
        return result;
    }

    /**
     * 取单词的第一条题目记录，加到返回的json里。
     * @param dest 最终返回的单词的json
     * @param rNew 单词对象
     */
    private static void addQuestionInfo(CompleteWordJson dest, Word rNew) {
        if (rNew.questions != null) {
            // Only the first question in iteration order is used, and its questions text must be a
            // JSON array; a word with no questions leaves both fields unset.
            for (Question question : rNew.questions) {
                dest.question_type = question.questionType;
                dest.questions = JSON.parseArray(question.questions);
                break;
            }
        }
    }

    /**
     * 把单词的例句加到返回的json里。
     * @param dest 最终返回的单词的json
     * @param rNew 单词对象
     */
    private static void addInstanceInfo(CompleteWordJson dest, Word rNew) {
        // The same reference is held by both the Word and the JSON object.
        dest.instances = rNew.instances;
    }

    /**
     * 把单词的基本信息加到返回的json里。
     * @param dest 最终返回的单词的json
     * @param rNew 单词对象
     */
    private static void addBasicWordInfo(CompleteWordJson dest, Word rNew) {
        dest.means = rNew.means;
        dest.phonetic = rNew.phonetic;
        dest.word = rNew.word;
        dest.wid = rNew.wordId;
    }

    /**
     * 从单词集合中取出id在JSON数组中的单词，返回它们的拼写
     * @param old 原始的单词集合，不会被修改
     * @param word_commit_list 单词id的JSON数组
     * @return 符合条件的单词拼写的list
     */
    public static List<String> convertJsonWordIdListToStringList(Set<Word> old, String word_commit_list) {
        Set<Word> condition = convertJsonWordIdListToSet(word_commit_list);
        // Copying first keeps the caller's set intact, since retainAll changes the set it is
        // called on. Matching uses Word's own equality against the id-only Words built from the
        // array.
        Set<Word> remaining = new HashSet<Word>(old);
        remaining.retainAll(condition);
        List<String> result = new ArrayList<String>();
        for (Word rWord : remaining) {
            result.add(rWord.word);
        }
        return result;
    }

    /**
     * 从单词集合中按迭代顺序取指定个数的单词，不足时返回原集合。
     * @param all_words 单词原始集合
     * @param wordsPerGroup 选择需要的单词数量
     */
    public Set<Word> getRandomWordsSimple(Set<Word> all_words, int wordsPerGroup) {
        Set<Word> special_list;
        // Takes the first wordsPerGroup words in the set's iteration order, which for a HashSet is
        // unspecified rather than random. When the set is no larger than the limit, the same
        // instance is returned, so changes to the result affect the input.
        if (all_words.size() > wordsPerGroup) {
            special_list = new HashSet<Word>();
            int i = 0;
            for (Word entry : all_words) {
                special_list.add(entry);
                i++;
                if (i >= wordsPerGroup) break;
            }
        } else {
            special_list = all_words;
        }
        return special_list;
    }

    /**
     * 按用户能力从各级别中抽取单词。
     * @param by_level_words 分级过的所有单词
     * @param wordsPerGroup 选择需要的单词数量
     * @param word_known 已知单词数量
     * @param word_new 新词数量
     */
    public static Set<Word> getRandomWordsByLevel(List<List<Word>> by_level_words, int wordsPerGroup, int word_known, int word_new) {
        Set<Word> special_list = new HashSet<Word>();
        // One quota per entry of by_level_words, so the indexes line up with the levels.
        long[] num_level = judgeCountForEachLevel(by_level_words, wordsPerGroup, word_known, word_new);
        for (int i = 0; i < num_level.length; i++) {
            // count runs one ahead of the number added and is checked after each add, so each
            // level adds words in list order until its quota is reached or passed.
            int count = 1;
            for (Word entry : by_level_words.get(i)) {
                special_list.add(entry);
                count++;
                if (count > num_level[i])
                    break;
            }
        }
        return special_list;
    }

    /**
     * 按用户能力计算每个级别需要抽取的单词数量。
     * @param by_level_words 分级过的所有单词
     * @param wordsPerGroup 选择需要的单词数量
     * @param word_known 已知单词数量
     * @param word_new 新词数量
     * @return 每个级别需要抽取的单词数量
     */
    private static long[] judgeCountForEachLevel(List<List<Word>> by_level_words, int wordsPerGroup, int word_known, int word_new) {
        long[] num_level = new long[by_level_words.size()];
        int curNum = 0;
        double[] ratio_level = new double[by_level_words.size()];
        double sum_ratio = 0;
        // The first pass totals all available words and zeroes every quota.
        for (int i = 0; i < by_level_words.size(); i++) {
            curNum += by_level_words.get(i).size();
            num_level[i] = 0;
        }
        // If the levels together hold no more than requested, every word is taken and no weighting
        // is needed.
        if (curNum <= wordsPerGroup) {
            for (int i = 0; i < by_level_words.size(); i++) {
                num_level[i] = by_level_words.get(i).size(); //全部都取出来
            }
        } else {
            float percent = calculateAbility(word_known, word_new);
            // 级别离用户能力越近，权重越大
            for (int i = 0; i < by_level_words.size(); i++) {
                // Each level sits at i/(n-1) on a 0 to 1 scale (a single level sits at 0), and d
                // is its distance from the ability. The weight 1/(1+e^(2d)) falls from 0.5 at d=0
                // to about 0.12 at d=1, and is scaled by the level's size.
                double difference = Math.abs(percent - (double) i / (by_level_words.size() == 1 ? 1 : (by_level_words.size() - 1)));
                ratio_level[i] = (double) wordsPerGroup * by_level_words.get(i).size() * (1 / (1 + Math.pow(Math.E, 2.0 * difference)));
                sum_ratio += ratio_level[i];
            }
            // 根据比例算出每个级别需要抽取单词，超出的部分顺延到下一级别
            for (int i = 0; i < by_level_words.size(); i++) {
                long temp = num_level[i];
                // Example: three levels of 10 words, wordsPerGroup 20, and 30 known against 10 new
                // give ability 0.75. The distances 0.75, 0.25 and 0.25 give weights of about 0.18,
                // 0.38 and 0.38, so the quotas round to 4, 8 and 8. temp adds any overflow carried
                // in from the previous level.
                num_level[i] = Math.round(ratio_level[i] / (sum_ratio == 0 ? 1 : sum_ratio) * wordsPerGroup) + temp;
                if (num_level[i] > by_level_words.get(i).size()) {
                    if (i + 1 < by_level_words.size())
                        num_level[i + 1] += (num_level[i] - by_level_words.get(i).size());
                    // A quota above its level's size is capped here; at the last level there is no
                    // next level to take the excess.
                    num_level[i] = by_level_words.get(i).size();
                }
            }
        }
        return num_level;
    }

    /**
     * 计算用户能力，即已知单词所占比例。
     * @param word_known 已知单词数量
     * @param word_new 新词数量
     * @return 用户能力，两者都为0时返回0.5
     */
    private static float calculateAbility(int word_known, int word_new) {
        // Example: 30 known and 10 new give 0.75. When both are zero the result would otherwise be
        // 0/0, so the midpoint 0.5 is returned.
        return (word_known == 0 && word_new == 0) ? 0.5f : (float) word_known / (word_known + word_new);
    }

    /**
     * 返回随机的guid
     */
    public static String getGuid() {
        // A random UUID in its standard hyphenated 36-character form.
        UUID uuid = UUID.randomUUID();
        return uuid.toString();
    }
}
