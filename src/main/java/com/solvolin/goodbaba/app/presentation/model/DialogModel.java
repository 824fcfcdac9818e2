/*
 * One question-and-answer exchange in a lesson module, with its two sentences and a four-slot
 * results array. It travels between components as a Parcelable and converts to the domain Dialog
 * through toDialog.
 */
package com.solvolin.goodbaba.app.presentation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvolin.goodbaba.app.domain.Dialog;

public class DialogModel implements Parcelable {

    public String moduleId;
    public String lessonId;
    public int seqNo;
    public int question;
    public int answer;
    public int followSentence;
    public SentenceModel sentenceQuestion;
    public SentenceModel sentenceAnswer;
    /**
     * Has four entries, each starting at 2. A parceled copy takes whatever array was written, of
     * any length, or null.
     */
    public int results[] = {2, 2, 2, 2};

    @Override
    public String toString() {
        return "DialogModel{" +
                "moduleId='" + moduleId + '\'' +
                ", lessonId='" + lessonId + '\'' +
                ", seqNo=" + seqNo +
                ", question=" + question +
                ", answer=" + answer +
                ", followSentence=" + followSentence +
                '}';
    }

    public DialogModel() {

    }

    /**
     * Reads in the same order writeToParcel writes. Both sentence models are read with
     * SentenceModel's class loader, and a sentence written as null reads back as null.
     */
    protected DialogModel(Parcel in) {
        moduleId = in.readString();
        lessonId = in.readString();
        seqNo = in.readInt();
        question = in.readInt();
        answer = in.readInt();
        followSentence = in.readInt();
        results = in.createIntArray();
        sentenceQuestion = in.readParcelable(SentenceModel.class.getClassLoader());
        sentenceAnswer = in.readParcelable(SentenceModel.class.getClassLoader());
    }

    /**
     * Both sentence models must be non-null, because each one is converted with toSentence. The
     * results array is assigned, not copied, so the Dialog and this model share it, and a change
     * made through either shows in both.
     */
    public Dialog toDialog(){
        Dialog dialog = new Dialog();
        dialog.moduleId = moduleId;
        dialog.lessonId = lessonId;
        dialog.seqNo = seqNo;
        dialog.question = question;
        dialog.answer = answer;
        dialog.followSentence = followSentence;
        dialog.results = results;
        dialog.sentenceQuestion = sentenceQuestion.toSentence();
        dialog.sentenceAnswer = sentenceAnswer.toSentence();
        return dialog;
    }

    public static final Creator<DialogModel> CREATOR = new Creator<DialogModel>() {
        @Override
        public DialogModel createFromParcel(Parcel in) {
            return new DialogModel(in);
        }

        @Override
        public DialogModel[] newArray(int size) {
            return new DialogModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(moduleId);
        dest.writeString(lessonId);
        dest.writeInt(seqNo);
        dest.writeInt(question);
        dest.writeInt(answer);
        dest.writeInt(followSentence);
        dest.writeIntArray(results);
        dest.writeParcelable(sentenceQuestion, flags);
        dest.writeParcelable(sentenceAnswer, flags);
    }
}
