/*
 * Thin wrapper over a LinkedHashMap; getParams returns the map itself, so changes made through it
 * affect later requests built from this object.
 */
package com.zaltaren.mobile.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数，按放入的顺序提交；同名参数后放入的覆盖先放入的
 */
public class OkHttpParams {
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        params.put(key, value);
    }

    public Map<String, String> getParams() {
        return params;
    }
}
