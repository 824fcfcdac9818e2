package com.galveren.flippedjxb.sdk.bean;

import com.galveren.flippedjxb.sdk.data.FileType;

/**
 * What to download: the book id (with its two-character version suffix), the module, the file
 * type, the local version when updating (empty for a first download), and whether to download
 * again a file already unzipped.
 */
public class DownloadParameter {
    private String bookID;
    private String moduleName;
    private FileType fileType;
    private String currVersion;
    private boolean compel;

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

    public FileType getFileType() {
        return fileType;
    }

    public void setFileType(FileType fileType) {
        this.fileType = fileType;
    }

    public String getCurrVersion() {
        return currVersion;
    }

    public void setCurrVersion(String currVersion) {
        this.currVersion = currVersion;
    }

    public boolean isCompel() {
        return compel;
    }

    public void setCompel(boolean compel) {
        this.compel = compel;
    }
}
