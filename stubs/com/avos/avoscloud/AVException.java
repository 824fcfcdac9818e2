// Stand-in for LeanCloud's AVException (not served by any registry): an error with LeanCloud's numeric code.
package com.avos.avoscloud;

public class AVException extends Exception {
    static final int INVALID_PHONE_NUMBER = 127;
    static final int USERNAME_MISSING = 200;
    static final int PASSWORD_MISSING = 201;
    static final int USERNAME_PASSWORD_MISMATCH = 210;
    static final int USER_DOESNOT_EXIST = 211;
    static final int USER_MOBILEPHONE_NOT_FOUND = 213;
    static final int INVALID_SMS_CODE = 603;

    private final int code;

    public AVException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
