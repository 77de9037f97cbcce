/*
 * Callbacks for a request whose result arrives as a String.
 */
package com.zaltaren.mobile.http;

public interface OkHttpHandler {

    void start();

    void success(String result);

    void failure();
}
