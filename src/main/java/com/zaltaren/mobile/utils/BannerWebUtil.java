/*
 * Helpers for H5 pages. openWebView picks the target activity from appAddr and passes the link and
 * title as extras. getHttpStr and getJsonParams split a URL at its first '?' into the base part
 * and a JSON object of decoded query parameters.
 */
package com.zaltaren.mobile.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zaltaren.mobile.ui.BannerWebActivity;
import com.zaltaren.mobile.ui.TurnplateActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 打开 banner / 活动的 H5 页面，解析 H5 里 kyd:// 链接
 */
public class BannerWebUtil {

    //appAddr 为 turnplate 时打开大转盘页，其他打开普通 H5 页
    public static void openWebView(Context context, String appAddr, String linkUrl, String title) {
        if (TextUtils.isEmpty(linkUrl)) {
            return;
        }
        Intent intent = new Intent(context, "turnplate".equals(appAddr) ? TurnplateActivity.class : BannerWebActivity.class);
        // The extra key is spelled "lickUrl", and the receiving activities must read this exact
        // key.
        intent.putExtra("lickUrl", linkUrl);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    //去掉 ? 后面的参数
    public static String getHttpStr(String url) {
        int i = url.indexOf('?');
        return i < 0 ? url : url.substring(0, i);
    }

    //? 后面的参数转成 json
    public static JSONObject getJsonParams(String url) throws JSONException {
        JSONObject json = new JSONObject();
        int i = url.indexOf('?');
        if (i < 0) {
            return json;
        }
        // For example, "p?id=5&name=a%20b&flag" gives {"id":"5","name":"a b"}. "flag" is skipped
        // because it has no '=', a pair that starts with '=' is skipped too, and a repeated key
        // keeps its last value.
        for (String pair : url.substring(i + 1).split("&")) {
            int j = pair.indexOf('=');
            if (j > 0) {
                json.put(pair.substring(0, j), decode(pair.substring(j + 1)));
            }
        }
        return json;
    }

    private static String decode(String s) {
        try {
            // A malformed escape makes URLDecoder throw IllegalArgumentException, which is not
            // caught here; '+' decodes to a space.
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
