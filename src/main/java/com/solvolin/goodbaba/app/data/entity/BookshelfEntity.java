/*
 * Wraps a list of books. A null argument leaves the list field null. sentenceList is never
 * assigned or exposed in this class.
 */
package com.solvolin.goodbaba.app.data.entity;

import com.solvolin.goodbaba.app.domain.Sentence;

import java.util.List;

public class BookshelfEntity {
    private List<BookEntity> bookEntityList;
    private List<Sentence> sentenceList;

    public BookshelfEntity(List<BookEntity> bookEntityList) {
        if (bookEntityList != null) {
            this.bookEntityList = bookEntityList;
        }

    }

    public List<BookEntity> getBookEntityList() {
        return bookEntityList;
    }
}
