package com.galveren.ienglish.book.config;

import java.io.Serializable;

/**
 * No explicit serialVersionUID, so Java derives one from the class shape; adding or removing
 * members can make previously serialized instances unreadable.
 */
public class SpeechReadConfig implements Serializable {
    /**
     * Time, delay and mode have no range checked here and stay 0 until set.
     */
    private int speechReadTime;
    private int speechReadDelay;
    private int mode;
    private boolean showTranslate;
    private boolean single;
    private boolean recover;

    /**
     * Page and position bounds are plain strings; nothing here validates them or checks that start
     * comes before end.
     */
    private String startPage;
    private String startPosition;
    private String endPage;
    private String endPosition;
    private boolean fromStart;

    public int getSpeechReadTime() {
        return speechReadTime;
    }

    public void setSpeechReadTime(int speechReadTime) {
        this.speechReadTime = speechReadTime;
    }

    public int getSpeechReadDelay() {
        return speechReadDelay;
    }

    public void setSpeechReadDelay(int speechReadDelay) {
        this.speechReadDelay = speechReadDelay;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isShowTranslate() {
        return showTranslate;
    }

    public void setShowTranslate(boolean showTranslate) {
        this.showTranslate = showTranslate;
    }

    public String getStartPage() {
        return startPage;
    }

    public void setStartPage(String startPage) {
        this.startPage = startPage;
    }

    public String getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(String startPosition) {
        this.startPosition = startPosition;
    }

    public String getEndPage() {
        return endPage;
    }

    public void setEndPage(String endPage) {
        this.endPage = endPage;
    }

    public String getEndPosition() {
        return endPosition;
    }

    public void setEndPosition(String endPosition) {
        this.endPosition = endPosition;
    }

    public boolean isFromStart() {
        return fromStart;
    }

    public void setFromStart(boolean fromStart) {
        this.fromStart = fromStart;
    }

    public boolean isSingle() {
        return single;
    }

    public void setSingle(boolean single) {
        this.single = single;
    }

    public boolean isRecover() {
        return recover;
    }

    public void setRecover(boolean recover) {
        this.recover = recover;
    }

    @Override
    public String toString() {
        // Unset string fields print as 'null' inside the quotes, e.g. startPage='null'.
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
