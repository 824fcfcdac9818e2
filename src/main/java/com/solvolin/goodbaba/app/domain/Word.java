/*
 * Public-field record of one word in a module and lesson, with text and timing strings, four
 * result slots and extra string and int attributes. equals is not overridden, so comparison is by
 * identity.
 */
package com.solvolin.goodbaba.app.domain;

import java.util.Arrays;

public class Word {
    public String moduleId;
    public String lessonId;

    public int seqNo;
    /**
     * These five strings start empty, so they never read null unless a caller sets them to null,
     * while the later string fields start as null.
     */
    public String enWord = "";
    public String enWordTime = "";
    public String cnWord = "";
    public String cnWordTime = "";
    public String pron = "";
    public int resultFlag;
    public int[] results = {2, 2, 2, 2};

    public String lessonName;
    public String pinyin;
    public String pinyinyindiao;

    public int bihuashu;
    public String bushou;
    public String ciyu;

    @Override
    public String toString() {
        return "Word{" +
                "moduleId='" + moduleId + '\'' +
                ", lessonId='" + lessonId + '\'' +
                ", seqNo=" + seqNo +
                ", enWord='" + enWord + '\'' +
                ", enWordTime='" + enWordTime + '\'' +
                ", cnWord='" + cnWord + '\'' +
                ", cnWordTime='" + cnWordTime + '\'' +
                ", pron='" + pron + '\'' +
                ", resultFlag=" + resultFlag +
                ", results=" + Arrays.toString(results) +
                ", lessonName='" + lessonName + '\'' +
                ", pinyin='" + pinyin + '\'' +
                ", pinyinyindiao='" + pinyinyindiao + '\'' +
                ", bihuashu=" + bihuashu +
                ", bushou='" + bushou + '\'' +
                ", ciyu='" + ciyu + '\'' +
                '}';
    }
}
