/*
 * Mutable holder of one book's details for the presentation layer: its ids, name, category, cover
 * and corner-mark image links, counts of free lessons and free pages, and the book's pages and
 * lessons as page and lesson models. Callers set the public fields directly, and the class does
 * nothing beyond building a debug string.
 */
package com.solvolin.goodbaba.app.presentation.model;

import com.solvolin.goodbaba.app.domain.Sentence;

import java.util.List;

public class BookDetailsModel {

    public String bookId;
    public int bookTypeId;
    public String coverImageUrl;
    public int freeLessons;
    public int freePages;
    public String publishingId;
    public String bookName;
    public String classifyName;
    public int classifyId;
    public String cornerMarkUrl;
    public List<BookPageModel> pagesList;
    public List<LessonModel> lessonModelList;
    @Deprecated
    public List<Sentence> sentenceList;

    @Override
    public String toString() {
        // Each list prints through its own toString, so every page and lesson model's string is
        // nested inside this one, and a null field prints as null.
        return "BookDetailsModel{" +
                "bookId='" + bookId + '\'' +
                ", bookTypeId=" + bookTypeId +
                ", coverImageUrl='" + coverImageUrl + '\'' +
                ", freeLessons=" + freeLessons +
                ", freePages=" + freePages +
                ", publishingId='" + publishingId + '\'' +
                ", bookName='" + bookName + '\'' +
                ", classifyName='" + classifyName + '\'' +
                ", classifyId=" + classifyId +
                ", cornerMarkUrl='" + cornerMarkUrl + '\'' +
                ", pagesList=" + pagesList +
                ", lessonModelList=" + lessonModelList +
                ", sentenceList=" + sentenceList +
                '}';
    }
}
