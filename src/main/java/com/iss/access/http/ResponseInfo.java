package com.iss.access.http;

/**
 * The outcome of a successful request: the body text, or the downloaded file.
 */
public class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
