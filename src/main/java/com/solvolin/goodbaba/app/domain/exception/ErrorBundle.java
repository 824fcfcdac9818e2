package com.solvolin.goodbaba.app.domain.exception;

/**
 * Carries an error from a use case to the screen that reports it.
 */
public interface ErrorBundle {
    Exception getException();
}
