/*
 * Mutable holder of one store category: its id, display fields (name, background and corner-mark
 * images, sort position) and the books listed under it, each with a plain getter and setter.
 */
package com.solvolin.goodbaba.app.domain;

import java.util.List;

/**
 * A classified list of picture books in the store.
 */
public class ReadingList {

    private int id;
    private String name;
    private String bgUrl;
    private String cornerMarkUrl;
    /**
     * sort is only stored here; nothing in this class orders lists by it.
     */
    private int sort;
    private List<Book> bookList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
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

    public void setSort(int sort) {
        this.sort = sort;
    }

    public List<Book> getBookList() {
        return bookList;
    }

    /**
     * The list is kept as passed, not copied, so later changes the caller makes to it show here.
     */
    public void setBookList(List<Book> bookList) {
        this.bookList = bookList;
    }
}
