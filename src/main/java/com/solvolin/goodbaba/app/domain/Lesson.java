/*
 * Lesson data mapped to JSON by Gson: annotated fields take their named keys, lessonTitle is
 * filled from the "lessonName" key, and unannotated fields match by their own names. The fields
 * are public and are also exposed through plain getters and setters that neither check nor convert
 * values.
 */
package com.solvolin.goodbaba.app.domain;

import com.google.gson.annotations.SerializedName;

public class Lesson {

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    /**
     * The getter, the field and the JSON key all use the spelling publishgingId, so changing the
     * key's spelling stops Gson from filling this field.
     */
    public String getPublishgingId() {
        return publishgingId;
    }

    public void setPublishgingId(String publishgingId) {
        this.publishgingId = publishgingId;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    /**
     * The accessors for isFree are named isFree and setFree, so JavaBean tooling sees them as a
     * property named free.
     */
    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public int getKindId() {
        return kindId;
    }

    public void setKindId(int kindId) {
        this.kindId = kindId;
    }

    public int getBeginPage() {
        return beginPage;
    }

    public void setBeginPage(int beginPage) {
        this.beginPage = beginPage;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getLessonTitle() {
        return lessonTitle;
    }

    public void setLessonTitle(String lessonTitle) {
        this.lessonTitle = lessonTitle;
    }

    public String getLessonSubtitle() {
        return lessonSubtitle;
    }

    public void setLessonSubtitle(String lessonSubtitle) {
        this.lessonSubtitle = lessonSubtitle;
    }

    public String getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(String isVisible) {
        this.isVisible = isVisible;
    }

    public boolean isHasData(){
        return hasData;
    }

    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }

    @SerializedName("bookId")
    public String bookId;
    @SerializedName("publishgingId")
    public String publishgingId;
    @SerializedName("isFree")
    public boolean isFree;
    @SerializedName("lessonId")
    public String lessonId;
    @SerializedName("kindId")
    public int kindId;
    @SerializedName("beginPage")
    public int beginPage;
    @SerializedName("audioUrl")
    public String audioUrl;
    /**
     * The JSON key lessonName fills lessonTitle, and a key named lessonTitle would be ignored.
     */
    @SerializedName("lessonName")
    public String lessonTitle;
    /**
     * The last three fields have no annotation, so Gson matches them by field name under its
     * default naming policy.
     */
    public String lessonSubtitle;
    public String isVisible;
    public boolean hasData;
}
