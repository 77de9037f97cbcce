/*
 * Stores string values by key in a private SharedPreferences file; put commits with apply, which
 * updates memory at once so a following get sees the value while the disk write finishes later.
 */
package com.zenlenix.MSLiveVerify.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 模块自己的配置存储
 */
public class PreferenceStore {
    private final SharedPreferences preferences;

    public PreferenceStore(Context context) {
        preferences = context.getSharedPreferences("MSLiveVerify", Context.MODE_PRIVATE);
    }

    /** 没有保存过时返回 null */
    public String get(String key) {
        return preferences.getString(key, null);
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
