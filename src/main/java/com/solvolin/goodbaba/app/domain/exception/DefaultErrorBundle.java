/*
 * Keeps the given exception unchanged in a final field and hands it back; a null passes through as
 * null.
 */
package com.solvolin.goodbaba.app.domain.exception;

/**
 * Wraps the exception a subscriber received.
 */
public class DefaultErrorBundle implements ErrorBundle {

    private final Exception exception;

    public DefaultErrorBundle(Exception exception) {
        this.exception = exception;
    }

    @Override
    public Exception getException() {
        return exception;
    }
}
