/*
 * Groups a lesson's recordings into one list entry: the lesson, the individual record models,
 * their average score, a cover image and its page number, a duration, a progress value and a
 * start-play flag. It is Parcelable, so it can be passed whole between components, cover bitmap
 * included.
 */
package com.solvolin.goodbaba.app.presentation.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RecordListModel implements Parcelable {
    private LessonModel lessonModel;
    private int averageScore;
    private List<RecordModel> recordModelList;
    private Bitmap coverImageBitmap;
    private int coverImagePageNo;
    private int duration;
    /**
     * Starts true for new instances, and a parceled copy takes the written value instead.
     */
    private boolean isStartPlay = true;

    public RecordListModel() {
    }

    /**
     * Fields are read as lessonModel, duration, cover bitmap, cover page, average score, records,
     * start flag and progress, matching writeToParcel exactly. This differs from the declaration
     * order, so follow the write method, not the field list, when editing.
     */
    protected RecordListModel(Parcel in) {
        lessonModel = in.readParcelable(LessonModel.class.getClassLoader());
        duration = in.readInt();
        // A cover written as null reads back as null.
        coverImageBitmap = in.readParcelable(Bitmap.class.getClassLoader());
        coverImagePageNo = in.readInt();
        averageScore = in.readInt();
        // Rebuilds the list with RecordModel's creator, and a list written as null reads back as
        // null.
        recordModelList = in.createTypedArrayList(RecordModel.CREATOR);
        isStartPlay = in.readByte() != 0;
        progress = in.readInt();
    }

    public static final Creator<RecordListModel> CREATOR = new Creator<RecordListModel>() {
        @Override
        public RecordListModel createFromParcel(Parcel in) {
            return new RecordListModel(in);
        }

        @Override
        public RecordListModel[] newArray(int size) {
            return new RecordListModel[size];
        }
    };

    public LessonModel getLessonModel() {
        return lessonModel;
    }

    public void setLessonModel(LessonModel lessonModel) {
        this.lessonModel = lessonModel;
    }

    public int getAverageScore() {
        return averageScore;
    }

    public void setAverageScore(int averageScore) {
        this.averageScore = averageScore;
    }

    public List<RecordModel> getRecordModelList() {
        return recordModelList;
    }

    public void setRecordModelList(List<RecordModel> recordModelList) {
        this.recordModelList = recordModelList;
    }

    public Bitmap getCoverImageBitmap() {
        return coverImageBitmap;
    }

    public void setCoverImageBitmap(Bitmap coverImageBitmap) {
        this.coverImageBitmap = coverImageBitmap;
    }

    public int getCoverImagePageNo() {
        return coverImagePageNo;
    }

    public void setCoverImagePageNo(int coverImagePageNo) {
        this.coverImagePageNo = coverImagePageNo;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isStartPlay() {
        return isStartPlay;
    }

    public void setStartPlay(boolean startPlay) {
        isStartPlay = startPlay;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(lessonModel, flags);
        dest.writeInt(duration);
        dest.writeParcelable(coverImageBitmap, flags);
        dest.writeInt(coverImagePageNo);
        dest.writeInt(averageScore);
        dest.writeTypedList(recordModelList);
        dest.writeByte((byte) (isStartPlay ? 1 : 0));
        dest.writeInt(progress);
    }

    /**
     * Declared after writeToParcel, but both parcel methods still handle it as the last field.
     */
    private int progress;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
