/*
 * Deprecated list of Book objects. addContentBook skips null, and the getter returns the live list
 * itself, so edits made through it change the shelf.
 */
package com.solvolin.goodbaba.app.domain;

import java.util.ArrayList;

@Deprecated
public class Bookshelf {

    public Bookshelf() {
    }

    public void addContentBook(Book book) {
        if (book != null) {
            contentBookList.add(book);
        }
    }

    public ArrayList<Book> getContentBookList() {
        return contentBookList;
    }

    private ArrayList<Book> contentBookList = new ArrayList<Book>();
}
