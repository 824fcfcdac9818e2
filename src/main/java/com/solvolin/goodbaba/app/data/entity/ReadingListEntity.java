/*
 * Holds one list of books, filled by Gson from the JSON keys named in each annotation, or through
 * the setters when the list is built on the device. bgUrl and sort have getters but no setters, so
 * on a list built on the device they stay null and 0.
 */
package com.solvolin.goodbaba.app.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one classified list of picture books; also used for the recently read,
 * downloaded and favourite lists built on the device.
 */
public class ReadingListEntity {

    @SerializedName("classifyId")
    private int classifyId;
    @SerializedName("name")
    private String name;
    @SerializedName("bgUrl")
    private String bgUrl;
    @SerializedName("cornerMarkUrl")
    private String cornerMarkUrl;
    @SerializedName("sort")
    private int sort;
    /**
     * Gson leaves this null when the reply has no "bookList" key, so readers should not assume a
     * list.
     */
    @SerializedName("bookList")
    private List<BookEntity> bookList;

    public int getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(int classifyId) {
        this.classifyId = classifyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public String getCornerMarkUrl() {
        return cornerMarkUrl;
    }

    public void setCornerMarkUrl(String cornerMarkUrl) {
        this.cornerMarkUrl = cornerMarkUrl;
    }

    public int getSort() {
        return sort;
    }

    public List<BookEntity> getBookList() {
        return bookList;
    }

    public void setBookList(List<BookEntity> bookList) {
        this.bookList = bookList;
    }
}
