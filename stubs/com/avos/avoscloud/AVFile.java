// Stand-in for LeanCloud's AVFile (not served by any registry): keeps the bytes in the process; saving writes them to a local file whose URL getUrl() gives.
package com.avos.avoscloud;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class AVFile {
    private final String name;
    private final byte[] data;
    private String url;

    public AVFile(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }

    /**
     * The URL of the saved file, or null while it has not been saved.
     */
    public String getUrl() {
        return url;
    }

    void save() throws IOException {
        if (url != null) {
            return;
        }
        File file = File.createTempFile("avfile-", "-" + name.replaceAll("[^A-Za-z0-9._-]", "_"));
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
        url = "file://" + file.getAbsolutePath();
    }
}
