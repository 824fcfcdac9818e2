/*
 * A plain record keyed by book and module; UseModuleCallBack deletes all rows of a book and then
 * saves the modules of the latest reply.
 */
package com.galveren.flippedjxb.sdk.db;

/**
 * The file types (comma-separated) stored for one module of a book.
 */
public class DownloadInfoByBook {
    private long id;
    private String bookID;
    private String moduleName;
    /**
     * Holds the fileType text as the server sent it, for example "text,audio", without splitting
     * it.
     */
    private String fileType;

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
}
