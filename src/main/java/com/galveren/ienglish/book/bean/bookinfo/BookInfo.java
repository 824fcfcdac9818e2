package com.galveren.ienglish.book.bean.bookinfo;

import java.io.Serializable;
import java.util.Map;

/**
 * Page layout of a book (book.xml). The pager shows the front cover, the cover pages
 * (coverNNN), the text pages (pageNNN), the appended pages (appendNNN) and the back cover.
 */
public class BookInfo implements Serializable {

    private Map<Integer, String> pageNames;
    /** Number of pager items, both covers included. */
    private int viewPagerTotal;
    private int coverPageTotal;
    /** Number of pages appended after the text pages. */
    private int appendTotal;
    private int textStartPage;
    /** Page number shown on the last pager item (numbers count from the first text page). */
    private int textEndPage;
    /** Width of one page, in page coordinates. */
    private int book_width;
    private int book_height;

    public BookInfo(Map<Integer, String> pageNames, int viewPagerTotal, int coverPageTotal, int appendTotal,
                    int textStartPage, int textEndPage, int book_width, int book_height) {
        this.pageNames = pageNames;
        this.viewPagerTotal = viewPagerTotal;
        this.coverPageTotal = coverPageTotal;
        this.appendTotal = appendTotal;
        this.textStartPage = textStartPage;
        this.textEndPage = textEndPage;
        this.book_width = book_width;
        this.book_height = book_height;
    }

    public int getViewPagerTotal() {
        return viewPagerTotal;
    }

    public int getCoverPageTotal() {
        return coverPageTotal;
    }

    public int getAppendTotal() {
        return appendTotal;
    }

    public int getShowPagerToal() {
        return textEndPage;
    }

    public int getBook_width() {
        return book_width;
    }
}
