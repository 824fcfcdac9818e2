package com.galveren.flippedjxb.sdk.api;

import com.galveren.flippedjxb.sdk.net.CryptoUtils;

/**
 * Signature of a stored book permission, so that an edited lapse date is not taken as valid.
 */
public class SignUtils {

    /**
     * MD5 over the lapse date, the book and the user's host id, keyed with the app secret.
     */
    public static String computeSignature(String lostDate, String bookID, String thirdID) {
        return CryptoUtils.encode32(lostDate + "&" + bookID + "&" + thirdID + "&" + SdkSettings.getInstance().getSignKey());
    }

    public static boolean verifySignature(String lostDate, String bookID, String thirdID, String sign) {
        return computeSignature(lostDate, bookID, thirdID).equals(sign);
    }
}
