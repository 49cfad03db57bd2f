/*
 * Holder of the JSON shown for a list page, its page number and a parent view type, all public and
 * defaulting to null or 0.
 */
package com.velvora.module_tasksystem.modle;

import com.alibaba.fastjson.JSONObject;

public class ExpandableListBean {
    /*记录正在看的listview页面对应的json */
    public JSONObject json;
    /* 记录对应的页码 */
    public int page_num;
    /* 记录父类的ViewType(与TaskType不同)-->这里的每一个ViewType可以代表一大类TaskType */
    public int ViewType;
}
