package com.solvolin.goodbaba.app.data.entity;

import com.solvolin.goodbaba.app.domain.Dialog;
import com.solvolin.goodbaba.app.domain.Sentence;

import java.util.List;

/**
 * Dialogs read from a book's database with the sentences they refer to by id.
 */
public class DialogQuizDataEntity {
    public List<Dialog> dialogList;
    public List<Sentence> sentenceList;
}
