/*
 * A plain holder whose fields are set independently; nothing here checks one field against
 * another.
 */
package com.galveren.flippedjxb.sdk.bean;

import com.galveren.flippedjxb.sdk.data.FileState;
import com.galveren.flippedjxb.sdk.data.FileType;

/**
 * One row of the download list: a file type of a module of a book, its state and progress.
 */
public class FileDownload {
    private String bookSN;
    private String moduleName;
    private FileType fileType;
    /**
     * A new row reads as not downloaded until another state is set.
     */
    private FileState fileState = FileState.UNDOWNLOAD;
    private String currentVersion;
    /**
     * total and current hold the full size and the amount done so far; this class does not keep
     * current within total or compute any percentage from them.
     */
    private long total;
    private long current;

    public String getBookSN() {
        return bookSN;
    }

    public void setBookSN(String bookSN) {
        this.bookSN = bookSN;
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

    public FileState getFileState() {
        return fileState;
    }

    public void setFileState(FileState fileState) {
        this.fileState = fileState;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getCurrent() {
        return current;
    }

    public void setCurrent(long current) {
        this.current = current;
    }
}
