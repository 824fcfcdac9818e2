package com.galveren.ienglish.book.bean.bookinfo;

/**
 * One area of a continuous-reading sentence (sr/pageNNN.xml). Several areas of one sentence share
 * its mp3, sequence number and translation; the page's list is read in sequence order.
 */
public class SpeechReadEntity extends BaseAttrEntity implements Comparable<SpeechReadEntity> {

    private String mp3;
    private int sequenced;
    private String translate;

    public String getMp3() {
        return mp3;
    }

    public void setMp3(String mp3) {
        this.mp3 = mp3;
    }

    public int getSequenced() {
        return sequenced;
    }

    public void setSequenced(int sequenced) {
        this.sequenced = sequenced;
    }

    public String getTranslate() {
        return translate;
    }

    public void setTranslate(String translate) {
        this.translate = translate;
    }

    @Override
    public int compareTo(SpeechReadEntity another) {
        return sequenced < another.sequenced ? -1 : (sequenced == another.sequenced ? 0 : 1);
    }
}
