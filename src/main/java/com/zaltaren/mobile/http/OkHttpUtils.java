/*
 * Adapts OkHttpHandler calls to OkhttpUtilHelper: each request first calls handler.start() on the
 * calling thread, then sends the parameters with no headers. The adapter callback forwards onFail
 * to failure() and passes the response text to success().
 */
package com.zaltaren.mobile.http;

import okhttp3.Call;
import okhttp3.Response;

/**
 * OkHttpHandler 形式的请求：先 start()，再在主线程 success(返回原文) 或 failure()
 */
public class OkHttpUtils {

    public static void get(String url, OkHttpParams params, OkHttpHandler handler) {
        handler.start();
        OkhttpUtilHelper.get(url, params.getParams(), null, callBack(handler));
    }

    public static void post(String url, OkHttpParams params, OkHttpHandler handler) {
        handler.start();
        OkhttpUtilHelper.post(url, params.getParams(), null, callBack(handler));
    }

    private static ResponseCallBack callBack(final OkHttpHandler handler) {
        return new ResponseCallBack() {
            @Override
            public Object parseResponse(Response response, int id) {
                // The helper ignores this return value and reads the body itself, so returning
                // null does not change what success() receives.
                return null;
            }

            @Override
            public void onFail(Call call, Exception e, int id) {
                handler.failure();
            }

            @Override
            public void onSuccess(Object response, int id) {
                handler.success(response.toString());
            }
        };
    }
}
