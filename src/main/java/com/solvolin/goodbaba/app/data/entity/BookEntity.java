/*
 * A book record. Part of it is filled by Gson from JSON and the rest holds per-book state such as
 * the last lesson, last page, purchase and data flags, and last-opened date. Five fields carry
 * @SerializedName: publishingId, bookId, bookName (key "name"), imageURL (key "coverImageUrl") and
 * bookTypeId. Every other field has no annotation, so Gson matches it only by its own field name
 * under default naming.
 */
package com.solvolin.goodbaba.app.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class BookEntity {
    @SerializedName("publishingId")
    private String publishingId;
    @SerializedName("bookId")
    private String bookId;
    /**
     * The JSON key is "name", not "bookName".
     */
    @SerializedName("name")
    private String bookName;

    /**
     * These fields have no annotation and keep Java defaults when absent: 0 for ints, false for
     * booleans, null for objects.
     */
    private int lastLesson;
    private int lastPage;
    /**
     * Held as a String, not a boolean.
     */
    private String isVisible;

    /**
     * The JSON key "coverImageUrl" fills imageURL, so the getter is getImageURL and not
     * getCoverImageUrl.
     */
    @SerializedName("coverImageUrl")
    private String imageURL;

    @SerializedName("bookTypeId")
    private int bookTypeId;

    private String dataURL;
    private boolean hasData;
    private boolean dataIntegrated;
    /**
     * Read with hasPurchased() and written with setPurchased(boolean). The JSON key is still the
     * field name, hasPurchased.
     */
    private boolean hasPurchased;
    private String dataTryURL;
    private boolean fileEmpty;
    private String subjectId;
    private String grade;
    private String description;
    /**
     * This is a java.util.Date, so Gson's configured date format applies if it is filled from
     * JSON.
     */
    private Date lastOpen;
    private String publishingAlias;
    private int freeLessons;

    /**
     * Unlike in BookDetailsEntity, classifyId, classifyName and cornerMarkUrl have no annotation
     * here. They still match the same keys through their field names.
     */
    private int classifyId;
    private String classifyName;

    private String cornerMarkUrl;


    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public int getLastLesson() {
        return lastLesson;
    }

    public void setLastLesson(int lastLesson) {
        this.lastLesson = lastLesson;
    }

    public int getLastPage() {
        return lastPage;
    }

    public void setLastPage(int lastPage) {
        this.lastPage = lastPage;
    }

    public String getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(String isVisible) {
        this.isVisible = isVisible;
    }

    public String getDataURL() {
        return dataURL;
    }

    public void setDataURL(String dataURL) {
        this.dataURL = dataURL;
    }

    public boolean isHasData() {
        return hasData;
    }

    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }

    public boolean isDataIntegrated() {
        return dataIntegrated;
    }

    public void setDataIntegrated(boolean dataIntegrated) {
        this.dataIntegrated = dataIntegrated;
    }

    /**
     * This name breaks the usual getter pattern, so tools that pair bean properties by getter and
     * setter names will not see a purchased property.
     */
    public boolean hasPurchased() {
        return hasPurchased;
    }

    /**
     * Assigns hasPurchased directly, with no extra check.
     */
    public void setPurchased(boolean purchased) {
        hasPurchased = purchased;
    }

    public String getDataTryURL() {
        return dataTryURL;
    }

    public void setDataTryURL(String dataTryURL) {
        this.dataTryURL = dataTryURL;
    }

    public boolean isFileEmpty() {
        return fileEmpty;
    }

    public void setFileEmpty(boolean fileEmpty) {
        this.fileEmpty = fileEmpty;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getPublishingId() {
        return publishingId;
    }

    public void setPublishingId(String publishingId) {
        this.publishingId = publishingId;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Date getLastOpen() {
        return lastOpen;
    }

    public void setLastOpen(Date lastOpen) {
        this.lastOpen = lastOpen;
    }

    public String getPublishingAlias() {
        return publishingAlias;
    }

    public void setPublishingAlias(String publishingAlias) {
        this.publishingAlias = publishingAlias;
    }

    public int getFreeLessons() {
        return freeLessons;
    }

    public void setFreeLessons(int freeLessons) {
        this.freeLessons = freeLessons;
    }

    public int getBookTypeId() {
        return bookTypeId;
    }

    public void setBookTypeId(int bookTypeId) {
        this.bookTypeId = bookTypeId;
    }

    public String getCornerMarkUrl() {
        return cornerMarkUrl;
    }

    public void setCornerMarkUrl(String cornerMarkUrl) {
        this.cornerMarkUrl = cornerMarkUrl;
    }

    public int getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(int classifyId) {
        this.classifyId = classifyId;
    }

    public String getClassifyName() {
        return classifyName;
    }

    /**
     * The setter stores the value as given; null is accepted.
     */
    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }
}
