/*
 * Holds one lesson word with its English and Chinese forms and their times, pronunciation, Chinese
 * character details, a counter, a result flag and a results array, and passes it between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor write and read the fields
 * in one shared order. equals and hashCode use the same twelve fields, so equal words always share
 * a hash.
 */
package com.solvolin.goodbaba.app.presentation.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class WordModel implements Parcelable {
    public String moduleId;//模块ID（0：还没找到此内容的模块；其他数字：模块ID）
    public String lessonId;//课程ID
    public int seqNo;//序号（课本显示这句话页面中的顺序号）
    public String enWord;
    public String enWordTime;//英文单词出现时间
    public String cnWord;
    public String cnWordTime;//中文单词出现时间
    public String pron;//音标
    public String endTime;//结束时间
    public int counter;
    public int resultFlag;
    /**
     * Starts as four entries of 2 in objects from the no-argument constructor; the Parcel
     * constructor replaces it with the written array, which may have another length or be null.
     */
    public int[] results = new int[]{2, 2, 2, 2};
    public String lessonName;
    public String pinyin;//拼音
    public String pinyinyindiao;//音调
    public int bihuashu;//笔画数
    public String bushou;//部首
    public String ciyu;//词语

    /**
     * Reads in the exact order writeToParcel writes, so the two must change together.
     */
    protected WordModel(Parcel in) {
        moduleId = in.readString();
        lessonId = in.readString();
        seqNo = in.readInt();
        enWord = in.readString();
        enWordTime = in.readString();
        cnWord = in.readString();
        cnWordTime = in.readString();
        pron = in.readString();
        endTime = in.readString();
        counter = in.readInt();
        resultFlag = in.readInt();
        // createIntArray reads the length-prefixed array that writeIntArray stored and returns a
        // new array in place of the default.
        results = in.createIntArray();
        lessonName = in.readString();
        pinyin = in.readString();
        pinyinyindiao = in.readString();
        bihuashu = in.readInt();
        bushou = in.readString();
        ciyu = in.readString();
    }

    public WordModel() {
    }

    public static final Creator<WordModel> CREATOR = new Creator<WordModel>() {
        @Override
        public WordModel createFromParcel(Parcel in) {
            return new WordModel(in);
        }

        @Override
        public WordModel[] newArray(int size) {
            return new WordModel[size];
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
        dest.writeString(enWord);
        dest.writeString(enWordTime);
        dest.writeString(cnWord);
        dest.writeString(cnWordTime);
        dest.writeString(pron);
        dest.writeString(endTime);
        dest.writeInt(counter);
        dest.writeInt(resultFlag);
        dest.writeIntArray(results);
        dest.writeString(lessonName);
        dest.writeString(pinyin);
        dest.writeString(pinyinyindiao);
        dest.writeInt(bihuashu);
        dest.writeString(bushou);
        dest.writeString(ciyu);
    }

    /**
     * Ignores enWordTime, cnWordTime, pron, endTime, counter and resultFlag, so, for example, the
     * same word played a different number of times still counts as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        WordModel wordModel = (WordModel) o;

        // Each !(a != null ? !a.equals(b) : b != null) term holds when both strings are null or
        // both are equal; Arrays.equals compares results element by element and also holds when
        // both arrays are null.
        return seqNo == wordModel.seqNo
                && bihuashu == wordModel.bihuashu
                && !(moduleId != null ? !moduleId.equals(wordModel.moduleId) : wordModel.moduleId != null)
                && !(lessonId != null ? !lessonId.equals(wordModel.lessonId) : wordModel.lessonId != null)
                && !(enWord != null ? !enWord.equals(wordModel.enWord) : wordModel.enWord != null)
                && !(cnWord != null ? !cnWord.equals(wordModel.cnWord) : wordModel.cnWord != null)
                && Arrays.equals(results, wordModel.results)
                && !(lessonName != null ? !lessonName.equals(wordModel.lessonName) : wordModel.lessonName != null)
                && !(pinyin != null ? !pinyin.equals(wordModel.pinyin) : wordModel.pinyin != null)
                && !(pinyinyindiao != null ? !pinyinyindiao.equals(wordModel.pinyinyindiao) : wordModel.pinyinyindiao != null)
                && !(bushou != null ? !bushou.equals(wordModel.bushou) : wordModel.bushou != null)
                && !(ciyu != null ? !ciyu.equals(wordModel.ciyu) : wordModel.ciyu != null);

    }

    /**
     * Nests Arrays.hashCode(results) so arrays with equal contents hash alike, and the outer
     * Arrays.hashCode accepts null elements, so null strings do not throw.
     */
    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{seqNo, bihuashu, moduleId, lessonId, enWord, cnWord,
                Arrays.hashCode(results), lessonName, pinyin, pinyinyindiao, bushou, ciyu});
    }
}
