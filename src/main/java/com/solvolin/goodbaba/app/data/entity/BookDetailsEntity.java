/*
 * A Gson-mapped detail record for one book. It holds the book's ids and name, page and lesson
 * lists, free page and free lesson counts, and type and classification data. It also holds
 * corner-mark and cover image URLs. Each annotated field reads the JSON key named in its
 * @SerializedName. A Java field can be renamed freely, but the annotation string must keep
 * matching the payload.
 */
package com.solvolin.goodbaba.app.data.entity;

import com.google.gson.annotations.SerializedName;
import com.solvolin.goodbaba.app.domain.BookPage;
import com.solvolin.goodbaba.app.domain.Lesson;
import com.solvolin.goodbaba.app.domain.Sentence;

import java.util.List;

public class BookDetailsEntity {
    @SerializedName("bookId")
    private String bookId;
    @SerializedName("publishingId")
    private String publishingId;
    @SerializedName("bookName")
    private String bookName;

    /**
     * The JSON key is "pages" while the field is pagesList. The accessors use the field's name.
     */
    @SerializedName("pages")
    private List<BookPage> pagesList;


    @Deprecated
    private List<Sentence> sentenceList;

    @SerializedName("lessons")
    private List<Lesson> lessonList;

    /**
     * These are counts rather than flags. When the JSON omits the key, Gson leaves the int at its
     * Java default of 0.
     */
    @SerializedName("freePages")
    private int freePages;

    @SerializedName("freeLessons")
    private int freeLessons;


    /**
     * The numeric type and classify ids also stay 0 when their keys are missing. The string fields
     * stay null.
     */
    @SerializedName("bookTypeId")
    private int bookTypeId;
    @SerializedName("classifyName")
    private String classifyName;
    @SerializedName("classifyId")
    private int classifyId;

    @SerializedName("cornerMarkUrl")
    private String cornerMarkUrl;

    @SerializedName("coverImageUrl")
    private String coverImageUrl;

    public List<Lesson> getLessonList() {
        return lessonList;
    }

    public void setLessonList(List<Lesson> lessonList) {
        this.lessonList = lessonList;
    }

    public List<Sentence> getSentenceList() {
        return sentenceList;
    }

    public void setSentenceList(List<Sentence> sentenceList) {
        this.sentenceList = sentenceList;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getPublishingId() {
        return publishingId;
    }

    public void setPublishingId(String publishingId) {
        this.publishingId = publishingId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public List<BookPage> getPagesList() {
        return pagesList;
    }

    public void setPagesList(List<BookPage> pagesList) {
        this.pagesList = pagesList;
    }

    public int getBookTypeId() {
        return bookTypeId;
    }

    public void setBookTypeId(int bookTypeId) {
        this.bookTypeId = bookTypeId;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    public int getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(int classifyId) {
        this.classifyId = classifyId;
    }

    public String getCornerMarkUrl() {
        return cornerMarkUrl;
    }

    public void setCornerMarkUrl(String cornerMarkUrl) {
        this.cornerMarkUrl = cornerMarkUrl;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    /**
     * The free-count accessors come after the URL accessors but read and write the same int fields
     * declared above.
     */
    public int getFreeLessons() {
        return freeLessons;
    }

    public void setFreeLessons(int freeLessons) {
        this.freeLessons = freeLessons;
    }

    public int getFreePages() {
        return freePages;
    }

    public void setFreePages(int freePages) {
        this.freePages = freePages;
    }
}
