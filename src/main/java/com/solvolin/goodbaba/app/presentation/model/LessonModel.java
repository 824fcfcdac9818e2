/*
 * One lesson of a book as shown in lesson lists: its ids, titles, start page, visibility string,
 * data and free flags, audio link and a checked flag for selection. It is built from a domain
 * Lesson or rebuilt from a Parcel.
 */
package com.solvolin.goodbaba.app.presentation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvolin.goodbaba.app.domain.Lesson;

public class LessonModel implements Parcelable {
    public String lessonId;
    public int kindId;
    public String lessonTitle;
    public String lessonSubtitle;
    public int beginPage;
    public String isVisible;
    public boolean hasData;
    public boolean isFree;
    public String audioUrl;
    /**
     * Selection state for the UI. The Lesson constructor always starts it at false, while
     * parceling keeps its current value.
     */
    public boolean isChecked;

    @Override
    public String toString() {
        // Lists every field, and it is what appears for each lesson when a book details model's
        // lesson list is printed.
        return "LessonModel{" +
                "lessonId='" + lessonId + '\'' +
                ", kindId=" + kindId +
                ", lessonTitle='" + lessonTitle + '\'' +
                ", lessonSubtitle='" + lessonSubtitle + '\'' +
                ", beginPage=" + beginPage +
                ", isVisible='" + isVisible + '\'' +
                ", hasData=" + hasData +
                ", isFree=" + isFree +
                ", audioUrl='" + audioUrl + '\'' +
                ", isChecked=" + isChecked +
                '}';
    }

    public LessonModel() {
    }

    /**
     * Copies every field of the domain lesson except the checked flag. The lesson must not be
     * null.
     */
    public LessonModel(Lesson lesson) {
        this.lessonId = lesson.lessonId;
        this.kindId = lesson.kindId;
        this.lessonTitle = lesson.lessonTitle;
        this.lessonSubtitle = lesson.lessonSubtitle;
        this.beginPage = lesson.beginPage;
        this.isVisible = lesson.isVisible;
        this.hasData = lesson.hasData;
        this.isChecked = false;
        this.audioUrl = lesson.audioUrl;
        this.isFree = lesson.isFree;
    }

    /**
     * Reads in the order writeToParcel writes: lessonId, kindId, both titles, beginPage and
     * isVisible, then hasData, isFree and isChecked as bytes, then audioUrl. A change to one side
     * must be matched on the other, or every later field reads the wrong bytes.
     */
    protected LessonModel(Parcel in) {
        lessonId = in.readString();
        kindId = in.readInt();
        lessonTitle = in.readString();
        lessonSubtitle = in.readString();
        beginPage = in.readInt();
        isVisible = in.readString();
        hasData = in.readByte() != 0;
        isFree = in.readByte() != 0;
        isChecked = in.readByte() != 0;
        audioUrl = in.readString();
    }

    public static final Creator<LessonModel> CREATOR = new Creator<LessonModel>() {
        @Override
        public LessonModel createFromParcel(Parcel in) {
            return new LessonModel(in);
        }

        @Override
        public LessonModel[] newArray(int size) {
            return new LessonModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(lessonId);
        dest.writeInt(kindId);
        dest.writeString(lessonTitle);
        dest.writeString(lessonSubtitle);
        dest.writeInt(beginPage);
        dest.writeString(isVisible);
        dest.writeByte((byte) (hasData ? 1 : 0));
        dest.writeByte((byte) (isFree ? 1 : 0));
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeString(audioUrl);
    }
}
