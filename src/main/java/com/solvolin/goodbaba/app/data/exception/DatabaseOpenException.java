package com.solvolin.goodbaba.app.data.exception;

/**
 * A database helper could not be had.
 */
public class DatabaseOpenException extends Exception {

    public DatabaseOpenException() {
        super();
    }
}
