// Stand-in for LeanCloud's AVOSCloud (not served by any registry): sends no SMS; a requested code is kept in the process and written to the log.
package com.avos.avoscloud;

import android.util.Log;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class AVOSCloud {
    private static final String TAG = "AVOSCloud";
    private static final SecureRandom RANDOM = new SecureRandom();
    /** The last sign-in code requested for each phone number. */
    private static final Map<String, String> SIGN_IN_CODES = new HashMap<>();

    /**
     * Makes a sign-in code for the phone. There is no SMS gateway: the code goes to the log
     * (tag "AVOSCloud"), and only this code verifies the phone until another is requested.
     */
    public static void requestSMSCodeInBackground(String phone, RequestMobileCodeCallback callback) {
        AVException error = null;
        if (!isValidPhone(phone)) {
            error = new AVException(AVException.INVALID_PHONE_NUMBER, "Invalid mobile phone number.");
        } else {
            synchronized (SIGN_IN_CODES) {
                SIGN_IN_CODES.put(phone, sendCode(phone));
            }
        }
        callback.done(error);
    }

    /**
     * Takes the phone's sign-in code if it matches, so that a code verifies once.
     */
    static boolean verifySignInCode(String phone, String code) {
        synchronized (SIGN_IN_CODES) {
            if (code != null && code.equals(SIGN_IN_CODES.get(phone))) {
                SIGN_IN_CODES.remove(phone);
                return true;
            }
            return false;
        }
    }

    static boolean isValidPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    static String sendCode(String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        Log.i(TAG, "SMS code for " + phone + ": " + code);
        return code;
    }
}
