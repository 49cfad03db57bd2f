package com.velvora.easyofflinelib.util;

import com.alibaba.fastjson.JSONAware;

/**
 * Text that is already JSON (an id array, a list of study records): fastjson writes it into a
 * record's parameters as it is, not as a quoted string.
 */
public class RawJsonValue implements JSONAware {

    private final String json;

    public RawJsonValue(String json) {
        this.json = json;
    }

    @Override
    public String toJSONString() {
        return json;
    }
}
