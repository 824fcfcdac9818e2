package com.galveren.flippedjxb.sdk.db;

import com.iss.access.http.HttpHandler;

import java.io.File;

/**
 * One downloaded (or downloading) file. fileName is "bookId%module#fileType"; value is the app id
 * the row belongs to; fileState holds a FileState value. The handler of a running download is not
 * stored.
 */
public class DownloadInfo {
    private long id;
    private String fileName;
    private String value;
    private String fileSavePath;
    private int fileState;
    private long fileLength;
    private long progress;
    private HttpHandler<File> handler;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public int getFileState() {
        return fileState;
    }

    public void setFileState(int fileState) {
        this.fileState = fileState;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public HttpHandler<File> getHandler() {
        return handler;
    }

    public void setHandler(HttpHandler<File> handler) {
        this.handler = handler;
    }
}
