package com.solvolin.goodbaba.app.presentation.model;

import com.solvolin.goodbaba.app.domain.Dialog;
import com.solvolin.goodbaba.app.domain.Sentence;

import java.util.List;

/**
 * The dialogs of a dialog quiz and the sentences they refer to by id.
 */
public class DialogQuizDataModel {
    public List<Dialog> dialogList;
    public List<Sentence> sentenceList;
}
