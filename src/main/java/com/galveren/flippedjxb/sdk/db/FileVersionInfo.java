/*
 * A plain record that names a book, a module and a file type together with a version string; the
 * class itself compares nothing and checks no field.
 */
package com.galveren.flippedjxb.sdk.db;

/**
 * A module file that has a newer version on the server; version is the local one.
 */
public class FileVersionInfo {
    private long id;
    private String bookID;
    private String moduleName;
    /**
     * Kept as the type's text name; FileType.stringToFileType maps it back.
     */
    private String fileType;
    /**
     * Stored as text, so any ordering of versions is left to the code that reads it.
     */
    private String version;

    public String getBookID() {
        return bookID;
    }

    public void setBookID(String bookID) {
        this.bookID = bookID;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
