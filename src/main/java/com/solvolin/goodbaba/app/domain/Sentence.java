/*
 * Serializable model of one sentence. It holds ids, a page number, an audio URL, begin and end
 * times and start and end X/Y values (all kept as strings), displayEN and displayCN text, and
 * mutable state: counter, score, choises, solution and answer. Gson fills the annotated fields
 * from their named JSON keys. Equality and hashing cover the identifying, timing, position,
 * display, counter and score fields but skip audioUrl, choises, solution and answer, while
 * toString prints every field.
 */
package com.solvolin.goodbaba.app.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class shape. Adding,
 * removing or retyping members changes it, and instances serialized earlier then fail to
 * deserialize.
 */
public class Sentence implements Serializable {

    /**
     * Explicit no-argument constructor: every field starts at its Java default, so score is null
     * rather than 0.
     */
    public Sentence() {
    }

    public int getSentenceId() {
        return sentenceId;
    }

    public void setSentenceId(int sentenceId) {
        this.sentenceId = sentenceId;
    }

    public int getKindId() {
        return kindId;
    }

    public void setKindId(int kindId) {
        this.kindId = kindId;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    /**
     * Times are kept as raw strings, and nothing here parses them or checks that the end time
     * comes after the begin time.
     */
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

    /**
     * Coordinates are strings too, and equals compares them as text, so "1.0" and "1" count as
     * different.
     */
    public String getStartX() {
        return startX;
    }

    public void setStartX(String startX) {
        this.startX = startX;
    }

    public String getStartY() {
        return startY;
    }

    public void setStartY(String startY) {
        this.startY = startY;
    }

    public String getEndX() {
        return endX;
    }

    public void setEndX(String endX) {
        this.endX = endX;
    }

    public String getEndY() {
        return endY;
    }

    public void setEndY(String endY) {
        this.endY = endY;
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

    public String getIsLessonFlag() {
        return isLessonFlag;
    }

    public void setIsLessonFlag(String isLessonFlag) {
        this.isLessonFlag = isLessonFlag;
    }

    public int getCounter() {
        return counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    /**
     * score is a boxed Integer, so it stays null until it is set, and equals and hashCode treat
     * null as different from 0.
     */
    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public String getAttributeTextJson() {
        return attributeTextJson;
    }

    public void setAttributeTextJson(String attributeTextJson) {
        this.attributeTextJson = attributeTextJson;
    }

    /**
     * Returns the stored array itself, so changes to its elements show up in this object. equals
     * and hashCode ignore this array.
     */
    public String[] getChoises() {
        return choises;
    }

    public void setChoises(String[] choises) {
        this.choises = choises;
    }

    public String getSolution() {
        return solution;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    /**
     * SerializedName gives the JSON key that Gson reads for each annotated field. moduleId, seqNo
     * and the fields from isLessonFlag down carry no annotation and are matched by field name.
     */
    @SerializedName("kindId")
    private int kindId;
    @SerializedName("lessonId")
    private String lessonId;
    private String moduleId;
    private int seqNo;
    @SerializedName("sentenceId")
    private int sentenceId;
    @SerializedName("pageNo")
    private int pageNo;
    @SerializedName("audioUrl")
    private String audioUrl;
    @SerializedName("beginTime")
    private String beginTime;
    @SerializedName("endTime")
    private String endTime;
    @SerializedName("startX")
    private String startX;
    @SerializedName("startY")
    private String startY;
    @SerializedName("endX")
    private String endX;
    @SerializedName("endY")
    private String endY;
    /**
     * The JSON keys use the casing displayEn and displayCn while the fields end in EN and CN, and
     * the annotation bridges that difference.
     */
    @SerializedName("displayEn")
    private String displayEN;
    @SerializedName("displayCn")
    private String displayCN;
    private String isLessonFlag;
    private int counter;
    private Integer score;
    private String attributeTextJson;
    private String[] choises;
    private String solution;
    private String answer;

    /**
     * Value equality over kindId, seqNo, sentenceId, pageNo, counter, the string fields from
     * lessonId to isLessonFlag, score and attributeTextJson. audioUrl, choises, solution and
     * answer take no part, so two sentences that differ only in those fields are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing with getClass instead of instanceof means a subclass instance never equals a
        // Sentence.
        if (o == null || getClass() != o.getClass()) return false;

        Sentence sentence = (Sentence) o;

        if (kindId != sentence.kindId) return false;
        if (seqNo != sentence.seqNo) return false;
        if (sentenceId != sentence.sentenceId) return false;
        if (pageNo != sentence.pageNo) return false;
        if (counter != sentence.counter) return false;
        // Each string field uses the null-safe pattern: two nulls match, null against non-null
        // fails, and otherwise String.equals decides.
        if (lessonId != null ? !lessonId.equals(sentence.lessonId) : sentence.lessonId != null)
            return false;
        if (moduleId != null ? !moduleId.equals(sentence.moduleId) : sentence.moduleId != null)
            return false;
        if (beginTime != null ? !beginTime.equals(sentence.beginTime) : sentence.beginTime != null)
            return false;
        if (endTime != null ? !endTime.equals(sentence.endTime) : sentence.endTime != null)
            return false;
        if (startX != null ? !startX.equals(sentence.startX) : sentence.startX != null)
            return false;
        if (startY != null ? !startY.equals(sentence.startY) : sentence.startY != null)
            return false;
        if (endX != null ? !endX.equals(sentence.endX) : sentence.endX != null) return false;
        if (endY != null ? !endY.equals(sentence.endY) : sentence.endY != null) return false;
        if (displayEN != null ? !displayEN.equals(sentence.displayEN) : sentence.displayEN != null)
            return false;
        if (displayCN != null ? !displayCN.equals(sentence.displayCN) : sentence.displayCN != null)
            return false;
        if (isLessonFlag != null ? !isLessonFlag.equals(sentence.isLessonFlag) : sentence.isLessonFlag != null)
            return false;
        // The last two checks are folded into one return, which is true only when score and
        // attributeTextJson each match under the same null-safe rule.
        return !(score != null ? !score.equals(sentence.score) : sentence.score != null) && !(attributeTextJson != null ? !attributeTextJson.equals(sentence.attributeTextJson) : sentence.attributeTextJson != null);

    }

    /**
     * Hashes exactly the fields that equals compares, so equal sentences always get the same hash.
     * Because counter and score are mutable, changing either while the object is in a hash-based
     * set or is a map key makes lookups miss it.
     */
    @Override
    public int hashCode() {
        // Starts from kindId and, for each field, multiplies by 31 and then adds that field's
        // hash, or 0 for null. With kindId 1 and lessonId null, the result is 31 after the next
        // line. Overflow wraps silently, which does no harm to hashing.
        int result = kindId;
        result = 31 * result + (lessonId != null ? lessonId.hashCode() : 0);
        result = 31 * result + (moduleId != null ? moduleId.hashCode() : 0);
        result = 31 * result + seqNo;
        result = 31 * result + sentenceId;
        result = 31 * result + pageNo;
        result = 31 * result + (beginTime != null ? beginTime.hashCode() : 0);
        result = 31 * result + (endTime != null ? endTime.hashCode() : 0);
        result = 31 * result + (startX != null ? startX.hashCode() : 0);
        result = 31 * result + (startY != null ? startY.hashCode() : 0);
        result = 31 * result + (endX != null ? endX.hashCode() : 0);
        result = 31 * result + (endY != null ? endY.hashCode() : 0);
        result = 31 * result + (displayEN != null ? displayEN.hashCode() : 0);
        result = 31 * result + (displayCN != null ? displayCN.hashCode() : 0);
        result = 31 * result + (isLessonFlag != null ? isLessonFlag.hashCode() : 0);
        result = 31 * result + counter;
        result = 31 * result + (score != null ? score.hashCode() : 0);
        result = 31 * result + (attributeTextJson != null ? attributeTextJson.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Lists every field, including those that equals ignores. choises goes through
        // Arrays.toString so that its elements print rather than an array reference.
        return "Sentence{" +
                "kindId=" + kindId +
                ", lessonId='" + lessonId + '\'' +
                ", moduleId='" + moduleId + '\'' +
                ", seqNo=" + seqNo +
                ", sentenceId=" + sentenceId +
                ", pageNo=" + pageNo +
                ", beginTime='" + beginTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", startX='" + startX + '\'' +
                ", startY='" + startY + '\'' +
                ", endX='" + endX + '\'' +
                ", endY='" + endY + '\'' +
                ", displayEN='" + displayEN + '\'' +
                ", displayCN='" + displayCN + '\'' +
                ", isLessonFlag='" + isLessonFlag + '\'' +
                ", counter=" + counter +
                ", score=" + score +
                ", attributeTextJson='" + attributeTextJson + '\'' +
                ", choises=" + Arrays.toString(choises) +
                ", solution='" + solution + '\'' +
                ", answer='" + answer + '\'' +
                '}';
    }
}
