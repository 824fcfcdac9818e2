package com.solvolin.goodbaba.app.data.exception;

/**
 * There is no network, or a request to the server failed.
 */
public class NetworkConnectionException extends Exception {

    public NetworkConnectionException() {
        super();
    }

    public NetworkConnectionException(Throwable cause) {
        super(cause);
    }
}
