package com.solvolin.goodbaba.app.data.util;

import com.scottyab.aescrypt.AESCrypt;

import java.security.GeneralSecurityException;

/**
 * Decrypts strings with AESCrypt.
 *
 */
public class AESCryptUtil {

    /**
     * Any failure inside AESCrypt.decrypt reaches the caller as GeneralSecurityException; nothing
     * here catches or retries it.
     */
    private static final boolean ENCRYPT = true;

    /**
     * Decrypts the given text with the given password.
     *
     * @param text the text to decrypt
     * @return the decrypted text
     * @throws GeneralSecurityException if decryption fails.
     */
    public static String encode(String KEY_KEY, String text) throws GeneralSecurityException {
        return AESCrypt.decrypt(KEY_KEY, text);
    }

}
