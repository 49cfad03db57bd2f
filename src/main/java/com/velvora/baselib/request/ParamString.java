package com.velvora.baselib.request;

/**
 * Formats one body value per key. Returning empty falls back to String.valueOf.
 */
public interface ParamString {
    /**
     * 如果返回为空，则会使用常规的处理方法
     *
     * @param key
     * @param value
     * @return
     */
    String getParamString(String key, Object value);

}
