/*
 * Process-wide holder for the book that is currently open, created on the first getInstance call.
 * getBookModel returns null until updateCurrentBook is called and again after removeCurrentBook.
 */
package com.solvolin.goodbaba.app.presentation.model;

public class CurrentBookInfo {

    private static CurrentBookInfo currentBookInfo;
    private BookModel bookModel;

    private CurrentBookInfo() {}

    public static CurrentBookInfo getInstance() {
        if (currentBookInfo == null) {
            currentBookInfo = new CurrentBookInfo();
        }
        return currentBookInfo;
    }

    public BookModel getBookModel() {
        return bookModel;
    }

    public void updateCurrentBook(BookModel bookModel) {
        this.bookModel = bookModel;
    }

    public void removeCurrentBook() {
        bookModel = null;
    }
}
