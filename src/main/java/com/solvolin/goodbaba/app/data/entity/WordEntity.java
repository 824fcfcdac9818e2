/*
 * A public-field record for one word row. It holds lesson, module and word strings, two int fields
 * and a seqNo. It has no methods.
 */
package com.solvolin.goodbaba.app.data.entity;

public class WordEntity {
    public String lessonId;
    public String lessonName;
    public String moduleId;
    public String ciyu;
    public String cnWord;
    public String enWord;
    public String cnWordTime;
    public String enWordTime;
    public int bihuashu;
    public String bushou;
    public String pinyin;
    public String pron;
    public String pinyinyindiao;
    public int seqNo;
}
