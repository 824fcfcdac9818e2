/*
 * Holds one page of a book for display and playback: its number, lesson, English and Chinese text,
 * timing strings, free flag, image and audio links, and sentences. A page can be built from a
 * domain BookPage or passed between components as a Parcelable, but the two paths carry different
 * sets of fields.
 */
package com.solvolin.goodbaba.app.presentation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvolin.goodbaba.app.domain.BookPage;
import com.solvolin.goodbaba.app.domain.Sentence;

import java.util.List;

public class BookPageModel implements Parcelable {
    public String bookId;
    public String publishingId;
    public String pageId;
    public int pageNo;
    public String lessonId;
    public String displayEn;
    public String displayCn;
    public String beginTime;
    public String endTime;
    public boolean isFree;
    public String imageUrl;
    public String audioUrl;
    public List<Sentence> sentenceList;

    /**
     * Starts at -1 and is neither parceled nor copied from a BookPage, so every new or unparceled
     * page begins at -1.
     */
    public int audioPosition = -1;

    @Override
    public String toString() {
        // Leaves out bookId, publishingId and audioPosition.
        return "BookPageModel{" +
                "pageId='" + pageId + '\'' +
                ", pageNo=" + pageNo +
                ", lessonId='" + lessonId + '\'' +
                ", displayEn='" + displayEn + '\'' +
                ", displayCn='" + displayCn + '\'' +
                ", beginTime='" + beginTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", isFree=" + isFree +
                ", imageUrl='" + imageUrl + '\'' +
                ", audioUrl='" + audioUrl + '\'' +
                ", sentenceList=" + sentenceList +
                '}';
    }

    public BookPageModel() {
    }

    /**
     * Reads only the nine fields that writeToParcel writes, in the same order, so bookId,
     * publishingId, audioUrl and sentenceList come back null.
     */
    protected BookPageModel(Parcel in) {
        pageId = in.readString();
        pageNo = in.readInt();
        lessonId = in.readString();
        displayEn = in.readString();
        displayCn = in.readString();
        beginTime = in.readString();
        endTime = in.readString();
        isFree = in.readByte() != 0;
        imageUrl = in.readString();
    }

    /**
     * Copies the nine display fields from the domain page. The sentence list is shared rather than
     * copied, and only when it has at least one entry, so a null or empty source list leaves
     * sentenceList null. bookId, publishingId and audioUrl are left for the caller to fill.
     */
    public BookPageModel(BookPage bookPage) {
        this.pageId = bookPage.pageId;
        this.pageNo = bookPage.pageNo;
        this.lessonId = bookPage.lessonId;
        this.displayEn = bookPage.displayEn;
        this.displayCn = bookPage.displayCn;
        this.beginTime = bookPage.beginTime;
        this.endTime = bookPage.endTime;
        this.isFree = bookPage.isFree;
        this.imageUrl = bookPage.imageUrl;
        if (bookPage.sentenceList != null && bookPage.sentenceList.size() > 0) {
            this.sentenceList = bookPage.sentenceList;
        }
    }

    public static final Creator<BookPageModel> CREATOR = new Creator<BookPageModel>() {
        @Override
        public BookPageModel createFromParcel(Parcel in) {
            return new BookPageModel(in);
        }

        @Override
        public BookPageModel[] newArray(int size) {
            return new BookPageModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pageId);
        dest.writeInt(pageNo);
        dest.writeString(lessonId);
        dest.writeString(displayEn);
        dest.writeString(displayCn);
        dest.writeString(beginTime);
        dest.writeString(endTime);
        dest.writeByte((byte) (isFree ? 1 : 0));
        dest.writeString(imageUrl);
    }
}
