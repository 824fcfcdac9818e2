package com.galveren.flippedjxb.sdk;

import java.io.File;

/**
 * Settings the host app gives the SDK: the folder downloads are saved in.
 */
public class FlippedjxbConfig {

    private String savePath;

    /**
     * The path gets a trailing separator, since the SDK appends folder names to it.
     */
    public FlippedjxbConfig(String savePath) {
        this.savePath = savePath.endsWith(File.separator) ? savePath : savePath + File.separator;
    }

    public String getSavePath() {
        return savePath;
    }
}
