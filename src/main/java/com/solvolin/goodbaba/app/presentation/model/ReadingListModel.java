package com.solvolin.goodbaba.app.presentation.model;

import java.util.List;

/**
 * A classified list of books as the store shows it: the classify's id and name, its background
 * and corner mark pictures, its place in the store and its books.
 */
public class ReadingListModel {
    private int classifyId;
    private String classifyName;
    private String bgUrl;
    private String cornerMarkUrl;
    private int sort;
    private List<BookModel> bookModelList;

    public int getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(int classifyId) {
        this.classifyId = classifyId;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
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

    public List<BookModel> getBookModelList() {
        return bookModelList;
    }

    public void setBookModelList(List<BookModel> bookModelList) {
        this.bookModelList = bookModelList;
    }
}
