package com.galveren.flippedjxb.sdk.net;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Names of the SDK's files on disk and request signatures: MD5 digests of the plain name, as
 * 32 hex digits or the middle 16 of them. The same name always gives the same digest, so the
 * downloaded layout is found again on every run.
 */
public class CryptoUtils {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String encode32(String name) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(name.getBytes(UTF8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encode16(String name) {
        return encode32(name).substring(8, 24);
    }

    /**
     * The digests cannot be undone: the reader's "decode" names are the on-disk names of its
     * sound and record files, the same digests as encode.
     */
    public static String decode32(String name) {
        return encode32(name);
    }

    public static String decode16(String name) {
        return encode16(name);
    }

    /**
     * The folder name of a book (or of "bookDown"), as encode32.
     */
    public static String toFolderName(String name) {
        return encode32(name);
    }

    /**
     * The folder name of a module inside its book's folder, as encode16.
     */
    public static String toModuleFileName(String module) {
        return encode16(module);
    }

    /**
     * The document text of a data file the caller has read (the files are stored as plain
     * UTF-8 text); a file that could not be read is an error.
     */
    public static String readJson(String content) throws IOException {
        if (content == null) {
            throw new IOException("no data");
        }
        return content.startsWith("\uFEFF") ? content.substring(1) : content;
    }
}
