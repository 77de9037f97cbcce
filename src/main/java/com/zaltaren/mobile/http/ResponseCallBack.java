/*
 * Callbacks that parse a Response into an Object and report success or failure, each tagged with
 * an id.
 */
package com.zaltaren.mobile.http;

import okhttp3.Call;
import okhttp3.Response;

public interface ResponseCallBack {

    Object parseResponse(Response response, int id);

    void onFail(Call call, Exception e, int id);

    void onSuccess(Object response, int id);
}
