/*
 * Mutable record of one book: catalogue details such as name, grade, description, publishing,
 * subject and classification ids, and cover, data and try-data URLs. It also holds per-book state
 * such as the last lesson and page reached and the hasData, dataIntegrated, fileEmpty and
 * hasPurchased flags. Every field except bookId has a plain getter and setter that only read or
 * write it, with no checks, so nulls and any int values pass straight through. bookId is given
 * once in the constructor and has no setter.
 */
package com.solvolin.goodbaba.app.domain;

public class Book {

    /**
     * This is the only place bookId is set. All other fields start at Java defaults (null for
     * strings, 0 for ints, false for booleans) until their setters run.
     */
    public Book(String bookId) {
        this.bookId = bookId;
    }

    public String getBookId() {
        return bookId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    /**
     * isVisible is kept as a String, not a boolean, and is returned exactly as stored without any
     * parsing.
     */
    public String getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(String isVisible) {
        this.isVisible = isVisible;
    }

    public String getCoverImageURL() {
        return coverImageURL;
    }

    public void setCoverImageURL(String coverImageURL) {
        this.coverImageURL = coverImageURL;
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
     * The accessors for hasPurchased are named hasPurchased and setPurchased rather than get or is
     * plus the field name, so tools that match JavaBean getter and setter names will not pair them
     * as one property.
     */
    public boolean hasPurchased() {
        return hasPurchased;
    }

    public void setPurchased(boolean hasPurchased) {
        this.hasPurchased = hasPurchased;
    }

    public boolean isFileEmpty() {
        return fileEmpty;
    }

    public void setFileEmpty(boolean fileEmpty) {
        this.fileEmpty = fileEmpty;
    }

    public String getTryDataURL() {
        return tryDataURL;
    }

    public void setTryDataURL(String tryDataURL) {
        this.tryDataURL = tryDataURL;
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

    public String getPublishingAlias() {
        return publishingAlias;
    }

    public void setPublishingAlias(String publishingAlias) {
        this.publishingAlias = publishingAlias;
    }

    /**
     * validityDate is held as an unparsed String, and no format is checked here.
     */
    public String getValidityDate() {
        return validityDate;
    }

    public void setValidityDate(String validityDate) {
        this.validityDate = validityDate;
    }

    public int getFreeLessons() {
        return freeLessons;
    }

    public void setFreeLessons(int freeLessons) {
        this.freeLessons = freeLessons;
    }

    public int getClosePage() {
        return closePage;
    }

    public void setClosePage(int closePage) {
        this.closePage = closePage;
    }

    /**
     * bookTypeId and classifyId are plain ints, so an unset value reads as 0 and cannot be told
     * apart from a real 0.
     */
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

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    /**
     * Field order has no effect on behaviour. bookId is not final, but only the constructor writes
     * it.
     */
    private int lastLesson;
    private int lastPage;
    private String name;
    private String publishingId;
    private String subjectId;
    private String grade;
    private String description;
    private String publishingAlias;
    private String validityDate;
    private int freeLessons;
    private int closePage;
    private String coverImageURL;
    private String dataURL;
    private String tryDataURL;
    private int bookTypeId;
    private String isVisible;
    private String bookId;
    private boolean hasData;
    private boolean dataIntegrated;
    private boolean hasPurchased;
    private boolean fileEmpty;
    private String cornerMarkUrl;
    private int classifyId;
    private String classifyName;
}
