package com.iss.access.exception;

/**
 * A failure of the object mapper or of the SQL it runs.
 */
public class DbException extends Exception {

    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
