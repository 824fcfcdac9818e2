/*
 * Holds one sentence recording's identity ids, display text, timing, audio file location, score
 * and UI flags, and carries it between Android components as a Parcelable. The Parcel constructor
 * reads back exactly what writeToParcel writes, and the receiving side reaches that constructor
 * through CREATOR. Equality and hashing use only the four string ids plus sentenceID, so records
 * for one sentence match in collections whatever their score, files or flags.
 */
package com.solvolin.goodbaba.app.presentation.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RecordModel implements Parcelable {

    private String publishingId;

    private String bookId;

    private String subjectId;

    private String lessonId;

    private int sentenceID;

    private int score;

    private String displayEN;

    private String displayCN;

    private String attributeTextJson;

    private String beginTime;

    private String endTime;

    private String recordDirPath;

    private String recordFileName;

    private boolean isExist;

    private int duration; //最终播放的音频文件的时长

    private boolean isPlayAnimation; //是否播放点读动画

    private boolean recordButtonStatus; //录音按钮状态

    private boolean mp3ButtonStatus; //mp3按钮状态

    /**
     * Is true only for objects built by the no-argument constructor; the Parcel constructor always
     * overwrites it with the written flag.
     */
    private boolean isStartRecord = true; //是否启动录音，否则为播放音频

    /**
     * Reads in exactly the order writeToParcel writes, which is not the declaration order:
     * attributeTextJson comes right after score and before displayEN. Changing the order on one
     * side and not the other shifts every later read and mixes values between fields.
     */
    protected RecordModel(Parcel in) {
        publishingId = in.readString();
        bookId = in.readString();
        subjectId = in.readString();
        lessonId = in.readString();
        sentenceID = in.readInt();
        score = in.readInt();
        attributeTextJson = in.readString();
        displayEN = in.readString();
        displayCN = in.readString();
        beginTime = in.readString();
        endTime = in.readString();
        recordDirPath = in.readString();
        recordFileName = in.readString();
        // Each boolean travels as one byte, written as 1 or 0; any non-zero byte reads back as
        // true.
        isExist = in.readByte() != 0;
        duration = in.readInt();
        isPlayAnimation = in.readByte() != 0;
        recordButtonStatus = in.readByte() != 0;
        mp3ButtonStatus = in.readByte() != 0;
        isStartRecord = in.readByte() != 0;
    }

    /**
     * Android looks this field up by the exact name CREATOR to rebuild instances and to size typed
     * arrays when unparcelling.
     */
    public static final Creator<RecordModel> CREATOR = new Creator<RecordModel>() {
        @Override
        public RecordModel createFromParcel(Parcel in) {
            return new RecordModel(in);
        }

        @Override
        public RecordModel[] newArray(int size) {
            return new RecordModel[size];
        }
    };

    /**
     * Leaves every String null and every number zero, with isStartRecord true; the four string ids
     * must be set before equals or hashCode is called, because both dereference them.
     */
    public RecordModel() {

    }

    public String getPublishingId() {
        return publishingId;
    }

    public void setPublishingId(String publishingId) {
        this.publishingId = publishingId;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public int getSentenceID() {
        return sentenceID;
    }

    public void setSentenceID(int sentenceID) {
        this.sentenceID = sentenceID;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getRecordDirPath() {
        return recordDirPath;
    }

    public void setRecordDirPath(String recordDirPath) {
        this.recordDirPath = recordDirPath;
    }

    public String getRecordFileName() {
        return recordFileName;
    }

    public void setRecordFileName(String recordFileName) {
        this.recordFileName = recordFileName;
    }

    public boolean isExist() {
        return isExist;
    }

    public void setExist(boolean exist) {
        isExist = exist;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getDisplayEN() {
        return displayEN;
    }

    public void setDisplayEN(String displayEN) {
        this.displayEN = displayEN;
    }

    public String getDisplayCN() {
        return displayCN;
    }

    public void setDisplayCN(String displayCN) {
        this.displayCN = displayCN;
    }

    public String getAttributeTextJson() {
        return attributeTextJson;
    }

    public void setAttributeTextJson(String attributeTextJson) {
        this.attributeTextJson = attributeTextJson;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public boolean isPlayAnimation() {
        return isPlayAnimation;
    }

    public void setPlayAnimation(boolean playAnimation) {
        isPlayAnimation = playAnimation;
    }

    public boolean isRecordButtonStatus() {
        return recordButtonStatus;
    }

    public void setRecordButtonStatus(boolean recordButtonStatus) {
        this.recordButtonStatus = recordButtonStatus;
    }

    public boolean isMp3ButtonStatus() {
        return mp3ButtonStatus;
    }

    public void setMp3ButtonStatus(boolean mp3ButtonStatus) {
        this.mp3ButtonStatus = mp3ButtonStatus;
    }

    public boolean isStartRecord() {
        return isStartRecord;
    }

    public void setStartRecord(boolean startRecord) {
        isStartRecord = startRecord;
    }

    /**
     * Lists the ids, score, text, times, file location, isExist and duration; attributeTextJson
     * and the animation, button and start-record flags are not printed.
     */
    @Override
    public String toString() {
        return "RecordModel{" +
                "publishingId='" + publishingId + '\'' +
                ", bookId='" + bookId + '\'' +
                ", subjectId='" + subjectId + '\'' +
                ", lessonId='" + lessonId + '\'' +
                ", sentenceID=" + sentenceID +
                ", score=" + score +
                ", displayEN='" + displayEN + '\'' +
                ", displayCN='" + displayCN + '\'' +
                ", beginTime='" + beginTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", recordDirPath='" + recordDirPath + '\'' +
                ", recordFileName='" + recordFileName + '\'' +
                ", isExist=" + isExist +
                ", duration=" + duration +
                '}';
    }

    /**
     * Two records are equal when sentenceID and all four string ids match; score, text, times,
     * file and flags are ignored, so a newly scored recording equals an older one of the same
     * sentence. The exact-class check keeps subclasses from matching.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RecordModel that = (RecordModel) o;

        return sentenceID == that.sentenceID && publishingId.equals(that.publishingId) && bookId.equals(that.bookId) && subjectId.equals(that.subjectId) && lessonId.equals(that.lessonId);
    }

    @Override
    public int hashCode() {
        // Mixes the same five fields equals compares, so equal records share a hash. Each step
        // multiplies by 31 and adds the next field, wrapping on int overflow: if the four string
        // hashes were 1, 2, 3 and 4 and sentenceID 5, the result is (((1*31+2)*31+3)*31+4)*31+5 =
        // 986115.
        int result = publishingId.hashCode();
        result = 31 * result + bookId.hashCode();
        result = 31 * result + subjectId.hashCode();
        result = 31 * result + lessonId.hashCode();
        result = 31 * result + sentenceID;
        return result;
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order is the layout the Parcel constructor reads back, so both lists must change
     * together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(publishingId);
        dest.writeString(bookId);
        dest.writeString(subjectId);
        dest.writeString(lessonId);
        dest.writeInt(sentenceID);
        dest.writeInt(score);
        dest.writeString(attributeTextJson);
        dest.writeString(displayEN);
        dest.writeString(displayCN);
        dest.writeString(beginTime);
        dest.writeString(endTime);
        dest.writeString(recordDirPath);
        dest.writeString(recordFileName);
        dest.writeByte((byte) (isExist ? 1 : 0));
        dest.writeInt(duration);
        dest.writeByte((byte) (isPlayAnimation ? 1 : 0));
        dest.writeByte((byte) (recordButtonStatus ? 1 : 0));
        dest.writeByte((byte) (mp3ButtonStatus ? 1 : 0));
        dest.writeByte((byte) (isStartRecord ? 1 : 0));
    }
}
