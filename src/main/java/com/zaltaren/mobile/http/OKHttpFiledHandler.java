/*
 * Callbacks for a request that delivers an InputStream, with progress reporting.
 */
package com.zaltaren.mobile.http;

import java.io.InputStream;

public interface OKHttpFiledHandler {
    void start();

    void success(InputStream is);

    void failure();

    void progress(long totalLength, long count, boolean done);
}
