/*
 * Wraps a java.util.zip entry and exposes only its name and whether it is a folder.
 */
package com.galveren.flippedjxb.sdk.net.zip;

import java.util.zip.ZipEntry;

/**
 * One entry of an ArchiveFile.
 */
public class ArchiveEntry {

    /**
     * Package-private so ArchiveFile can open this entry's stream.
     */
    final ZipEntry entry;

    ArchiveEntry(ZipEntry entry) {
        this.entry = entry;
    }

    public String getName() {
        return entry.getName();
    }

    public boolean isDirectory() {
        return entry.isDirectory();
    }
}
