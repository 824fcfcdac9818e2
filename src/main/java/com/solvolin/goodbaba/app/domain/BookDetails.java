/*
 * Public-field holder for one book's ids, name, cover, classification and free page and lesson
 * counts, together with its lessons and pages. sentenceList is deprecated.
 */
package com.solvolin.goodbaba.app.domain;

import java.util.List;

public class BookDetails {

    public String bookId;
    public String bookName;
    public String publishingId;
    public int bookTypeId;
    public String coverImageUrl;
    public int classifyId;
    public String classifyName;
    public String cornerMarkUrl;
    public int freePages;
    public int freeLessons;

    public List<Lesson> lessonList;

    @Deprecated
    public List<Sentence> sentenceList;

    public List<BookPage> pagesList;

}
