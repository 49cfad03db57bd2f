/*
 * String helpers for download URLs, answer options and their numbered labels, answer JSON parsing,
 * line splitting and width conversion. The answer helpers read a JSON array of AnswerInfo objects
 * and return either the correct texts alone or every text paired with its correctness. deleteNo
 * strips a leading label such as "A." and contains2 uses it to compare option text. Most methods
 * assume non-null input; queryFileName and splitOriginStr handle null themselves.
 */
package com.velvora.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.velvora.baselib.util.KeyValuePair;
import com.velvora.baselib.util.LogUtils;
import com.velvora.model.AnswerInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * function: 根据下载链接获取文件名
     */
    public static String queryFileName(String filestr) {
        String fileNameStr = "";
        try {
            // "a/b/c.mp3" gives "c.mp3"; with no slash i is -1, so the whole string is returned,
            // and a null input is caught and gives "".
            int i = filestr.lastIndexOf("/");
            fileNameStr = filestr.substring(i + 1);
        } catch (Exception e) {
            LogUtils.e("queryFileName is error");
        }
        return fileNameStr;
    }

    // 判断集合中是否包含某个对象
    public static boolean contains(List<String> list, String s) {
        for (int i = 0; i < list.size(); i++) {
            // Comparison is by equals, and a null element throws.
            if (list.get(i).equals(s)) {
                return true;
            }
        }
        return false;
    }

    // 判断集合中是否包含某个对象 ,删除编号后再比较
    public static boolean contains2(List<String> list, String s) {
        for (int i = 0; i < list.size(); i++) {
            // Labels are stripped only from the list items, so s must already be plain text:
            // ["A.cat"] contains "cat".
            String itemS = deleteNo(list.get(i));
            if (itemS.equals(s)) {
                return true;
            }
        }
        return false;
    }


    //字符串去除选项
    public static String deleteNo(String s) {
        // Strings of two characters or fewer are returned unchanged.
        if (s.length() <= 2) {
            return s;
        }
        int i = s.indexOf(".");
        // Only a dot within the first six characters counts as ending a label.
        if (i != -1 && i <= 5) {
            String key = s.substring(0, i);
            for (int t = 0; t < key.length(); t++) {
                char c = key.charAt(t);
                // Any lowercase letter before the dot means it is not a label, so "e.g. x" stays
                // whole while "A.cat" and "12.cat" become "cat".
                if (Character.isLowerCase(c)) {
                    return s;
                }
            }
            s = s.substring(i + 1, s.length());
        }
        return s;
    }

    /*
     * 获取正确答案的String
     */
    public static String getAnswerStr(List<String> list) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            builder.append(list.get(i));
            if (i < list.size() - 1) {
                // Answers are joined with CRLF and no separator follows the last one.
                builder.append("\r\n");
            }
        }
        return builder.toString();
    }

    /*
     * 获取答案选项
     */
    public static String getAnswerOptionStr(String str) {
        String option = "";
        if (!TextUtils.isEmpty(str)) {
            // Returns only the first character, so "B.dog" gives "B"; null or "" gives "".
            option = str.substring(0, 1);
        }
        return option;
    }

    /*
     * 从stter列表中获取正确答案列表
     */
    public static List<String> getRightAnswerList(String json) {
        List<String> rightList = new ArrayList<String>();
        JSONArray jsonArray = JSONArray.parseArray(json);
        for (int i = 0; i < jsonArray.size(); i++) {
            AnswerInfo anInfo = jsonArray.getObject(i, AnswerInfo.class);
            // Boolean.valueOf is applied to is_right, and only entries it maps to true keep their
            // text, in array order.
            if (Boolean.valueOf(anInfo.is_right)) {
                rightList.add(anInfo.text);
            }
        }
        return rightList;
    }

    /*
     * 获取全部答案及是否正确
     */
    public static ArrayList<KeyValuePair<String, Boolean>> getAnswers(String json) {
        ArrayList<KeyValuePair<String, Boolean>> rightList = new ArrayList<KeyValuePair<String, Boolean>>();
        JSONArray jsonArray = JSONArray.parseArray(json);
        for (int i = 0; i < jsonArray.size(); i++) {
            AnswerInfo anInfo = jsonArray.getObject(i, AnswerInfo.class);
            // Every entry is kept in array order, each paired with its correctness.
            KeyValuePair<String, Boolean> keyValuePair = new KeyValuePair<String, Boolean>(anInfo.text, Boolean.valueOf(anInfo.is_right));
            rightList.add(keyValuePair);

        }
        return rightList;
    }

    /*
     * 按行拆分原文
     */
    public static List<String> splitOriginStr(String origin) {
        List<String> l = new ArrayList<String>();
        if (origin == null) {
            origin = "";
        }
        // Only CRLF splits lines, so a lone "\n" stays inside an item; "a\r\n\r\nb" gives
        // ["a","b"] because empty pieces are dropped.
        String[] items = origin.split("\r\n");
        for (String item : items) {
            if (item.length() > 0) {
                l.add(item);
            }
        }
        return l;
    }

    /*
     * 判断是否为整数
     */
    public static boolean isInteger(String str) {
        // Accepts an optional sign followed by digits only: "+12" and "-3" match, while "1.5" and
        // "" do not.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]+$");
        return pattern.matcher(str).matches();
    }


    //全角字符转半角
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // 12288 is the ideographic space and maps to an ASCII space.
            if (c[i] == 12288) {
                c[i] = (char) 32;
            } else if (c[i] > 65280 && c[i] < 65375) {
                // The full-width forms 65281 to 65374 sit 65248 above ASCII, so '！' (65281)
                // becomes '!' (33).
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }
}
