/*
 * Wraps a java.util.zip.ZipFile opened with a chosen charset for entry names, and hands out its
 * entries as ArchiveEntry wrappers along with their input streams. The file stays open until close
 * is called.
 */
package com.galveren.flippedjxb.sdk.net.zip;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A zip file whose entry names are read in the given encoding (entries flagged as UTF-8 are read
 * as UTF-8).
 */
public class ArchiveFile {

    private final ZipFile zipFile;

    public ArchiveFile(String path, String encoding) throws IOException {
        // Charset.forName throws for an unknown or unsupported encoding name before the file is
        // opened.
        zipFile = new ZipFile(new File(path), Charset.forName(encoding));
    }

    public Enumeration<ArchiveEntry> getEntries() {
        final Enumeration<? extends ZipEntry> entries = zipFile.entries();
        // Each nextElement wraps the next zip entry in a new ArchiveEntry, so entries are wrapped
        // one at a time as they are read.
        return new Enumeration<ArchiveEntry>() {
            @Override
            public boolean hasMoreElements() {
                return entries.hasMoreElements();
            }

            @Override
            public ArchiveEntry nextElement() {
                return new ArchiveEntry(entries.nextElement());
            }
        };
    }

    public InputStream getInputStream(ArchiveEntry entry) throws IOException {
        return zipFile.getInputStream(entry.entry);
    }

    public void close() throws IOException {
        zipFile.close();
    }
}
