package com.iss.access.exception;

/**
 * A failed request. The code is the HTTP status where there is one, the server's own error code
 * where the server answered with one, and 0 when no answer came (no network, refused, timed out).
 */
public class HttpException extends Exception {
    private final int exceptionCode;

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
