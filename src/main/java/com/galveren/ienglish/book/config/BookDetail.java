/*
 * Serializable holder for one book's id, name, cover, path and a string-to-string attribute map.
 * It is filled and read through plain getters and setters that do no checks.
 */
package com.galveren.ienglish.book.config;

import java.io.Serializable;
import java.util.Map;

public class BookDetail implements Serializable {

    /**
     * Fixed so Java serialization does not derive the id from the class shape; changing it makes
     * earlier serialized instances fail to load.
     */
    private static final long serialVersionUID = 5805574648076667828L;

    private String bookId;
    private String bookName;
    private String cover;
    private String path;

    /**
     * Stored and returned as given, so the caller and this object share the same map instance.
     */
    private Map<String, String> attrs;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Map<String, String> getAttrs() {
        return attrs;
    }

    public void setAttrs(Map<String, String> attrs) {
        this.attrs = attrs;
    }
}
