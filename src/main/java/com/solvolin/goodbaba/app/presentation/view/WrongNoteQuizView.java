/*
 * Quiz contract: renders a String-to-Object quiz map and reads an entry either untyped through
 * readWordOrDialog or typed as a DialogModel or WordModel.
 */
package com.solvolin.goodbaba.app.presentation.view;

import com.solvolin.goodbaba.app.presentation.model.DialogModel;
import com.solvolin.goodbaba.app.presentation.model.WordModel;

import java.util.Map;

public interface WrongNoteQuizView extends LoadDataView {

    void readWordOrDialog(Object wordOrDialog);
    void readDialog(DialogModel dialogModel);
    void readWord(WordModel wordModel);
    void renderQuiz(Map<String,Object> quiz);

}
