package com.galveren.flippedjxb.utils;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * File helpers of the SDK and the reader.
 */
public class FileUtil {

    /**
     * The file's text (UTF-8), or null when it cannot be read.
     */
    public static String readFile(String path) {
        try {
            return FileUtils.readFileToString(new File(path), "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Copies the file, making the target's folders; false when it fails.
     */
    public static boolean copyFile(String fromPath, String toPath) {
        try {
            FileUtils.copyFile(new File(fromPath), new File(toPath), false);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Deletes the file, or the folder with all it holds; true when nothing is left at the path.
     */
    public static boolean deleteAllfile(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteAllfile(child);
                }
            }
        }
        file.delete();
        return !file.exists();
    }

    public static void removeFile(String path) {
        if (path != null) {
            deleteAllfile(new File(path));
        }
    }

    public static void removeAllFile(String path) {
        removeFile(path);
    }
}
