/*
 * Receives the bytes read so far, the total content length and completion.
 */
package com.zaltaren.mobile.http;

public interface OkHttpProgressListener {
    void update(long bytesRead, long contentLength, boolean done);

}
