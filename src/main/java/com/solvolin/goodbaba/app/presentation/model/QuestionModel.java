/*
 * Plain holder for one quiz question: its type and source codes, the question and its obstructions
 * held as plain Object so any kind of item fits, and the related sentences and words.
 */
package com.solvolin.goodbaba.app.presentation.model;

import com.solvolin.goodbaba.app.domain.Sentence;

import java.util.List;

public class QuestionModel {
    public int type;
    public int source;
    public Object question;
    public List<Object> obstructions;
    public List<Sentence> sentenceList;
    public List<WordModel> wordModelList;

    @Override
    public String toString() {
        // Puts each field on its own line.
        return "QuestionModel{" +
                "type=" + type +
                ",\n source=" + source +
                ",\n question=" + question +
                ",\n obstructions=" + obstructions +
                ",\n sentenceList=" + sentenceList +
                ",\n wordModelList=" + wordModelList +
                '}';
    }
}
