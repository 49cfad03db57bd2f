/*
 * Result of a request to enter a course: enter_code is compared against the four constants, and
 * enter_msg holds the reason text when entry fails.
 */
package com.velvora.framework.model;

/**
 * 进入课程返回结果参数
 */
public class EnterLessonData {
    public static final String ENTER_CODE_ENTER = "enter";//进入课程
    public static final String ENTER_CODE_UNBUY = "unbuy";//未购买
    public static final String ENTER_CODE_UNLIVE = "unlive";//未开课
    public static final String ENTER_CODE_UNCONTACT = "uncontact";//未联系（未绑定手机号）
    /**
     * 枚举：参考上面的常量。
     */
    public String enter_code;
    /**
     * 进入课程失败，提示失败原因。
     */
    public String enter_msg;
}
