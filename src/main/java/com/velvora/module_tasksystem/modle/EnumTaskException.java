/*
 * Error codes for task handling, each constant carrying a string code that getType returns. The
 * groups cover null or empty strings, arrays, dictionaries and images, missing image or video,
 * choices with no options, unfilled or mismatched blanks, and unanswered single or multiple
 * choice.
 */
package com.velvora.module_tasksystem.modle;

public enum  EnumTaskException {
     /* 字符串异常 */
    ERROR_CODE_STRING_NULL("EZJHandleErrorCodeStringNull"),
    /**
     * Distinct from the null code, so a string that is null and one that is empty map to different
     * constants.
     */
    ERROR_CODE_STRING_ZEROLENGTH("EZJHandleErrorCodeStringZeroLength"),
    /* 数组异常 */
    ERROR_CODE_ARRAY_NULL("EZJHandleErrorCodeArrayNull"),
    ERROR_CODE_ARRAY_ZERO("EZJHandleErrorCodeArrayZero"),
    /* 字典异常 */
    ERROR_CODE_DICTIONARY_NULL("EZJHandleErrorCodeDictionaryNull"),
    ERROR_CODE_DICTIONARY_ZERO("EZJHandleErrorCodeDictionaryZero"),
    /* 图片异常 */
    ERROR_CODE_IMAGE_NULL("EZJHandleErrorCodeImageNull"),
    ERROR_CODE_IMAGE_ZERO("EZJHandleErrorCodeImageZero"),
    ERROR_CODE_IMAGENO_USER("EZJHandleErrorCodeImageNoUser"),
    ERROR_CODE_VIDEONO_USER("EZJHandleErrorCodeVideoNoUser"),
    /* 选择无选项 */
    ERROR_CODE_NO_OPTIONS("EZJHandleErrorCodeChoiceNoOptions"),
    ERROR_CODE_NO_FILL("EZJHandleErrorCodeNoFill"),
    /* 填空不等于key */
    ERROR_CODE_FILL_UNEQUALS_KEY("EZJHandleErrorCodeFillUnequalsKey"),
    /* 选择没选中 */
    ERROR_CODE_CHOICE_NO_ANSWER("EZJHandleErrorCodeChoiceNoAnswer"),
    /* 单选未选中 */
    ERROR_CODE_SINGLE_CHOICE_NO_ANSWER("EZJHandleErrorCodeSingleChoiceNoAnswer"),
    /* 多选未选中 */
    ERROR_CODE_MUTIPLE_CHOICE_NO_ANSWER("EZJHandleErrorCodeMutipleChoiceNoAnswer");


    /**
     * Fixed at construction; getType returns it unchanged.
     */
    private String type;
    private EnumTaskException(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
