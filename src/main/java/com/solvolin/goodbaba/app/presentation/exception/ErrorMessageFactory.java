package com.solvolin.goodbaba.app.presentation.exception;

import android.content.Context;

import com.solvolin.goodbaba.app.data.exception.DatabaseOpenException;
import com.solvolin.goodbaba.app.data.exception.NetworkConnectionException;
import com.solvolin.goodbaba.app.presentation.R;

/**
 * Factory used to create error messages from an Exception as a condition.
 */
public class ErrorMessageFactory {

    private ErrorMessageFactory() {
        //empty
    }

    /**
     * Creates a String representing an error message.
     *
     * @param context Context needed to retrieve string resources.
     * @param exception An exception used as a condition to retrieve the correct error message.
     * @return {@link String} an error message.
     */
    public static String create(Context context, Exception exception) {
        String message = context.getString(R.string.exception_message_generic);

        if (exception instanceof NetworkConnectionException) {
            message = context.getString(R.string.network_error);
        } else if (exception instanceof DatabaseOpenException) {
            message = context.getString(R.string.exception_message_database);
        }

        return message;
    }
}
