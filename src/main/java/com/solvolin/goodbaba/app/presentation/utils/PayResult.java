package com.solvolin.goodbaba.app.presentation.utils;

/**
 * The answer of an Alipay payment, read from its text
 * {@code resultStatus={9000};memo={...};result={...}}. A status of 9000 means paid, 8000 still
 * being confirmed, anything else not paid.
 */
public class PayResult {

    private static final String KEY_RESULT_STATUS = "resultStatus={";

    private String resultStatus;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith(KEY_RESULT_STATUS) && part.endsWith("}")) {
                resultStatus = part.substring(KEY_RESULT_STATUS.length(), part.length() - 1);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
