/*
 * Sends GET or POST requests through one shared OkHttpClient and hands results to the main thread
 * through a Handler. get() adds parameters to the query string, post() encodes them as a form
 * body, and both pass optional headers on to execute(). execute() enqueues the call, reads the
 * whole body on the network thread, closes the response, then posts onSuccess with the text for
 * 2xx statuses or onFail otherwise. Network and read errors also end in onFail.
 */
package com.zaltaren.mobile.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求：GET 参数放在地址里，POST 参数以表单提交。回调在主线程，onSuccess 收到返回的原文
 */
public class OkhttpUtilHelper {
    /**
     * Used by each request, so connections are reused; a call fails after 15 s with no connection
     * or 30 s with no data on a read.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    /**
     * Bound to the main looper, so onSuccess and onFail run on the UI thread, while parseResponse
     * runs on the OkHttp thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void get(String url, Map<String, ?> params, Map<String, String> headers, ResponseCallBack callBack) {
        // HttpUrl.get throws IllegalArgumentException for a malformed url before anything is
        // enqueued, so that error reaches the caller directly.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // addQueryParameter percent-encodes the value; a null value is sent as an empty
                // string, e.g. page=null becomes page=.
                builder.addQueryParameter(entry.getKey(), value(entry.getValue()));
            }
        }
        execute(request(headers).url(builder.build()).build(), callBack);
    }

    public static void post(String url, Map<String, ?> params, Map<String, String> headers, ResponseCallBack callBack) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                body.add(entry.getKey(), value(entry.getValue()));
            }
        }
        execute(request(headers).url(url).post(body.build()).build(), callBack);
    }

    /**
     * Both request kinds map null to "" and everything else through toString(), so an Integer 5 is
     * sent as "5".
     */
    private static String value(Object value) {
        return value == null ? "" : value.toString();
    }

    private static Request.Builder request(Map<String, String> headers) {
        Request.Builder builder = new Request.Builder();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // header() replaces an earlier value of the same name instead of adding a second
                // one.
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        return builder;
    }

    private static void execute(Request request, final ResponseCallBack callBack) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                Log.e("OkhttpUtilHelper", request.url() + " : " + e);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFail(call, e, 0);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                final String body;
                try {
                    // Its return value is not used; the body string read next is what onSuccess
                    // receives.
                    callBack.parseResponse(response, 0);
                    // string() reads the whole body into memory on the network thread, so the UI
                    // thread never waits on it.
                    body = response.body().string();
                } catch (IOException e) {
                    response.close();
                    // A read error goes down the same path as a network error, so the caller sees
                    // a single onFail.
                    onFailure(call, e);
                    return;
                }
                // Status is captured before close(); isSuccessful is true for codes 200 to 299.
                final boolean successful = response.isSuccessful();
                response.close();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (successful) {
                            callBack.onSuccess(body, 0);
                        } else {
                            // A non-2xx reply reaches onFail with the body in the exception
                            // message, e.g. a 500 with body "err" gives "HTTP err".
                            callBack.onFail(call, new IOException("HTTP " + body), 0);
                        }
                    }
                });
            }
        });
    }
}
