package com.solvolin.goodbaba.app.presentation.utils;

import java.io.File;

/**
 * File helpers of the screens.
 */
public class FileUtils {

    /**
     * Deletes file; a folder goes with everything in it. Returns false when something could not
     * be deleted.
     */
    public static boolean delAllFileWithSelf(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        boolean deleted = true;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleted &= delAllFileWithSelf(child);
            }
        }
        return file.delete() && deleted;
    }
}
