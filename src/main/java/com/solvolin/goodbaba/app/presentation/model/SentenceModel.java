/*
 * Carries one textbook sentence's ids, page position, timing, on-page coordinates, bilingual text,
 * play count, score and difficulty data through the presentation layer. It converts to and from
 * the domain Sentence field by field through toSentence and the Sentence constructor. It crosses
 * Android component boundaries as a Parcelable whose writeToParcel and Parcel constructor share
 * one field order. No no-argument constructor is declared, so instances come only from a Sentence
 * or a Parcel.
 */
package com.solvolin.goodbaba.app.presentation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvolin.goodbaba.app.domain.Sentence;

public class SentenceModel implements Parcelable {

    public int kindId;//练习属性
    public String lessonId;//课程ID
    public String moduleId;//模块ID（0：还没找到此内容的模块；其他数字：模块ID）
    public int seqNo;//序号（课本显示这句话页面中的顺序号）
    public int sentenceId;//内容ID
    public int pageNo;//页号（这句话在课本第几页）
    public String beginTime;//开始时间
    public String endTime;//结束时间
    public String startX;//起始X坐标
    public String startY;//起始Y坐标
    public String endX;//结束X坐标
    public String endY;//结束Y坐标
    public String displayEN;//显示内容（英文）
    public String displayCN;//显示内容（中文）
    public String isLessonFlag;//用于标识内容的播放方式的标志集合
    public int counter;//语句播放次数
    /**
     * Boxed so an unscored sentence can stay null; the Parcel methods use writeValue and readValue
     * for this field so that null survives the round trip.
     */
    public Integer score;//语句评分
    public String attributeTextJson;//难度属性列表json

    /**
     * Builds a new domain Sentence with one setter call for each of the 18 fields; a field added
     * to this class also needs a line here, in the Sentence constructor and in both Parcel
     * methods.
     */
    public Sentence toSentence() {
        Sentence sentence = new Sentence();
        sentence.setKindId(kindId);
        sentence.setLessonId(lessonId);
        sentence.setModuleId(moduleId);
        sentence.setSeqNo(seqNo);
        sentence.setSentenceId(sentenceId);
        sentence.setPageNo(pageNo);
        sentence.setBeginTime(beginTime);
        sentence.setEndTime(endTime);
        sentence.setStartX(startX);
        sentence.setStartY(startY);
        sentence.setEndX(endX);
        sentence.setEndY(endY);
        sentence.setDisplayEN(displayEN);
        sentence.setDisplayCN(displayCN);
        sentence.setIsLessonFlag(isLessonFlag);
        sentence.setCounter(counter);
        sentence.setScore(score);
        sentence.setAttributeTextJson(attributeTextJson);
        return sentence;
    }


    /**
     * Fills every public field from the matching getter of sentence, the reverse of toSentence; a
     * null sentence throws NullPointerException at the first getter.
     */
    public SentenceModel(Sentence sentence) {
        this.kindId = sentence.getKindId();
        this.lessonId = sentence.getLessonId();
        this.moduleId = sentence.getModuleId();
        this.seqNo = sentence.getSeqNo();
        this.sentenceId = sentence.getSentenceId();
        this.pageNo = sentence.getPageNo();
        this.beginTime = sentence.getBeginTime();
        this.endTime = sentence.getEndTime();
        this.startX = sentence.getStartX();
        this.startY = sentence.getStartY();
        this.endX = sentence.getEndX();
        this.endY = sentence.getEndY();
        this.displayEN = sentence.getDisplayEN();
        this.displayCN = sentence.getDisplayCN();
        this.isLessonFlag = sentence.getIsLessonFlag();
        this.counter = sentence.getCounter();
        this.score = sentence.getScore();
        this.attributeTextJson = sentence.getAttributeTextJson();
    }

    /**
     * Reads in the exact order and with the same types writeToParcel uses; a mismatch shifts every
     * following field.
     */
    protected SentenceModel(Parcel in) {
        this.kindId = in.readInt();
        this.lessonId = in.readString();
        this.moduleId = in.readString();
        this.seqNo = in.readInt();
        this.sentenceId = in.readInt();
        this.pageNo = in.readInt();
        this.beginTime = in.readString();
        this.endTime = in.readString();
        this.startX = in.readString();
        this.startY = in.readString();
        this.endX = in.readString();
        this.endY = in.readString();
        this.displayEN = in.readString();
        this.displayCN = in.readString();
        this.isLessonFlag = in.readString();
        this.counter = in.readInt();
        // readValue reads the type tag writeValue stored, so a null score comes back null and a
        // number comes back as an Integer.
        this.score = (Integer) in.readValue(Integer.class.getClassLoader());
        this.attributeTextJson = in.readString();
    }

    /**
     * Android looks up this exact field name to rebuild SentenceModel objects and typed arrays
     * from a Parcel.
     */
    public static final Creator<SentenceModel> CREATOR = new Creator<SentenceModel>() {
        @Override
        public SentenceModel createFromParcel(Parcel in) {
            return new SentenceModel(in);
        }

        @Override
        public SentenceModel[] newArray(int size) {
            return new SentenceModel[size];
        }
    };

    /**
     * Returns 0 because the Parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.kindId);
        dest.writeString(this.lessonId);
        dest.writeString(this.moduleId);
        dest.writeInt(this.seqNo);
        dest.writeInt(this.sentenceId);
        dest.writeInt(this.pageNo);
        dest.writeString(this.beginTime);
        dest.writeString(this.endTime);
        dest.writeString(this.startX);
        dest.writeString(this.startY);
        dest.writeString(this.endX);
        dest.writeString(this.endY);
        dest.writeString(this.displayEN);
        dest.writeString(this.displayCN);
        dest.writeString(this.isLessonFlag);
        dest.writeInt(this.counter);
        // Unlike writeInt, writeValue stores a type tag and accepts null, which lets an absent
        // score be written.
        dest.writeValue(this.score);
        dest.writeString(this.attributeTextJson);
    }

    /**
     * Prints every field except the four coordinate strings startX, startY, endX and endY.
     */
    @Override
    public String toString() {
        return "SentenceModel{" +
                "kindId=" + kindId +
                ", lessonId='" + lessonId + '\'' +
                ", moduleId='" + moduleId + '\'' +
                ", seqNo=" + seqNo +
                ", sentenceId=" + sentenceId +
                ", pageNo=" + pageNo +
                ", beginTime='" + beginTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", displayEN='" + displayEN + '\'' +
                ", displayCN='" + displayCN + '\'' +
                ", isLessonFlag='" + isLessonFlag + '\'' +
                ", counter=" + counter +
                ", score=" + score +
                ", attributeTextJson='" + attributeTextJson + '\'' +
                '}';
    }
}
