package com.solvolin.goodbaba.app.domain;

import java.util.List;

/**
 * The dialogs of a lesson together with the sentences they refer to by id.
 */
public class DialogQuizData {
    public List<Dialog> dialogList;
    public List<Sentence> sentenceList;
}
