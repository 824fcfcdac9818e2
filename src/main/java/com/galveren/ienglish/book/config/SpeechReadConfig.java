/*
 * Serializable settings for a read-aloud session: a repeat count, an interval, a play mode, flags
 * for translation, single and keep-position, and a start and end range given as page and position
 * strings. Several accessors are named differently from the fields they wrap, and a getter often
 * does not share a name with its setter. Find the pair for a value by the field it touches.
 * toString labels values by field name, so its output does not match the accessor names.
 */
package com.galveren.ienglish.book.config;

import java.io.Serializable;

public class SpeechReadConfig implements Serializable {
    private int speechReadTime;
    private int speechReadDelay;
    private int mode;
    private boolean showTranslate;
    private boolean single;
    private boolean recover;

    private String startPage;
    private String startPosition;
    private String endPage;
    private String endPosition;
    private boolean fromStart;

    /**
     * Reads the value written by setRepeatTimes.
     */
    public int getPlaySession() {
        return speechReadTime;
    }

    public void setRepeatTimes(int speechReadTime) {
        this.speechReadTime = speechReadTime;
    }

    /**
     * Paired with setIntervalSeconds; both use the same delay field.
     */
    public int getSpeedSeconds() {
        return speechReadDelay;
    }

    public void setIntervalSeconds(int speechReadDelay) {
        this.speechReadDelay = speechReadDelay;
    }

    /**
     * Mode is a bare int with no range check; any value set is kept.
     */
    public int getPlayMode() {
        return mode;
    }

    public void setPlayMode(int mode) {
        this.mode = mode;
    }

    public boolean isShowTranslate() {
        return showTranslate;
    }

    public void setShowTranslate(boolean showTranslate) {
        this.showTranslate = showTranslate;
    }

    /**
     * Paired with setStartCid; backed by the start page field.
     */
    public String getStartCid() {
        return startPage;
    }

    public void setStartCid(String startPage) {
        this.startPage = startPage;
    }

    public String getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(String startPosition) {
        this.startPosition = startPosition;
    }

    /**
     * Paired with setEndCid; backed by the end page field.
     */
    public String getEndCid() {
        return endPage;
    }

    public void setEndCid(String endPage) {
        this.endPage = endPage;
    }

    public String getEndPosition() {
        return endPosition;
    }

    public void setEndPosition(String endPosition) {
        this.endPosition = endPosition;
    }

    /**
     * Reads the flag written by set_B_RepeatRead.
     */
    public boolean isFromBeginning() {
        return fromStart;
    }

    public void set_B_RepeatRead(boolean fromStart) {
        this.fromStart = fromStart;
    }

    public boolean isSingle() {
        return single;
    }

    public void setSingle(boolean single) {
        this.single = single;
    }

    /**
     * Reads the flag written by setRepeat.
     */
    public boolean isKeepPosition() {
        return recover;
    }

    public void setRepeat(boolean recover) {
        this.recover = recover;
    }

    /**
     * Prints field names such as speechReadTime and startPage, not accessor names, and wraps the
     * string values in single quotes.
     */
    @Override
    public String toString() {
        return "SpeechReadConfig{" +
                "speechReadTime=" + speechReadTime +
                ", speechReadDelay=" + speechReadDelay +
                ", mode=" + mode +
                ", isShowTranslate=" + showTranslate +
                ", isSingle=" + single +
                ", isRecover=" + recover +
                ", startPage='" + startPage + '\'' +
                ", startPosition='" + startPosition + '\'' +
                ", endPage='" + endPage + '\'' +
                ", endPosition='" + endPosition + '\'' +
                ", isFromStart=" + fromStart +
                '}';
    }
}
