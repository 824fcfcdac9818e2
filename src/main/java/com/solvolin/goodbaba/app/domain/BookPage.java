package com.solvolin.goodbaba.app.domain;

import java.util.List;

/**
 * One page of a book: the page data of a picture book's details, or the sentences of a textbook
 * page read from the book's database.
 */
public class BookPage {
    public String pageId;
    public int pageNo;
    public String lessonId;
    public String displayEn;
    public String displayCn;
    public String beginTime;
    public String endTime;
    public boolean isFree;
    public String imageUrl;
    public List<Sentence> sentenceList;

    public void setSentenceList(List<Sentence> sentenceList) {
        this.sentenceList = sentenceList;
    }
}
