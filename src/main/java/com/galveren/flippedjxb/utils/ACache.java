/*
 * Stores strings and serialized objects under keys, each in its own file inside a cache folder,
 * named by the key's hashCode. A timed string carries a creation-time prefix that getAsString
 * checks on each read and strips. Read and write failures are logged and end as a null result or a
 * skipped write, not as exceptions.
 */
package com.galveren.flippedjxb.utils;

import android.content.Context;

import org.apache.commons.io.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.Charset;

/**
 * A small cache of texts and objects, one file per key in a folder. A value saved with a
 * lifetime (in seconds) reads as null once that has passed.
 */
public class ACache {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * A timed value's file starts with "createdMillis-seconds" and this separator.
     */
    private static final char SEPARATOR = ' ';

    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        cacheDir.mkdirs();
    }

    public static ACache get(Context context) {
        // Each call makes a new instance over the same folder, so instances share values only
        // through the files.
        return get(new File(context.getCacheDir(), "ACache"));
    }

    public static ACache get(File cacheDir) {
        return new ACache(cacheDir);
    }

    public void put(String key, String value) {
        write(key, value.getBytes(UTF8));
    }

    public void put(String key, String value, int saveTime) {
        // Example: saving "hi" for 60 seconds at 1000 ms stores "1000-60 hi"; the time is in
        // milliseconds and the lifetime in seconds.
        put(key, System.currentTimeMillis() + "-" + saveTime + SEPARATOR + value);
    }

    public void put(String key, Serializable value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            write(key, bytes.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The saved text, or null when there is none or its lifetime has passed.
     */
    public String getAsString(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        String text = new String(data, UTF8);
        int separator = text.indexOf(SEPARATOR);
        // Only a digits-dash-digits prefix before the first space is taken as a timestamp; any
        // other text is returned whole, spaces included.
        if (separator > 0 && text.substring(0, separator).matches("\\d+-\\d+")) {
            String[] time = text.substring(0, separator).split("-");
            // Example: "1000-60" expires at 1000 + 60 * 1000 = 61000 ms; a read at 61000 still
            // returns the value, and a read at 61001 deletes it and returns null.
            long expires = Long.parseLong(time[0]) + Long.parseLong(time[1]) * 1000;
            if (System.currentTimeMillis() > expires) {
                new File(cacheDir, fileName(key)).delete();
                return null;
            }
            return text.substring(separator + 1);
        }
        return text;
    }

    /**
     * Any failure while deserializing, including a file written by put(String, String), is logged
     * and gives null.
     */
    public Object getAsObject(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String fileName(String key) {
        // Keys with equal hashCode map to the same file, so the later write replaces the earlier
        // one.
        return String.valueOf(key.hashCode());
    }

    private void write(String key, byte[] data) {
        try {
            FileUtils.writeByteArrayToFile(new File(cacheDir, fileName(key)), data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private byte[] read(String key) {
        File file = new File(cacheDir, fileName(key));
        // A missing file is not an error; it reads as no value.
        if (!file.exists()) {
            return null;
        }
        try {
            return FileUtils.readFileToByteArray(file);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
