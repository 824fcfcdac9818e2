package com.solvolin.goodbaba.app.domain;

import java.util.List;

/**
 * One quiz question. question is a Word, a Sentence or a Dialog; obstructions holds the answer
 * among its distractors.
 */
public class Question {
    public int type;
    public int source;
    public Object question;
    public List<Object> obstructions;
    public List<Sentence> sentenceList;
    public List<Word> wordList;
}
