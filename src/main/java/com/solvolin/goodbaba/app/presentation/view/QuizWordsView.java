/*
 * Word quiz contract: renders a WordModel list, toggles an empty view and handles reading one
 * WordModel.
 */
package com.solvolin.goodbaba.app.presentation.view;

import com.solvolin.goodbaba.app.presentation.model.WordModel;

import java.util.List;

public interface QuizWordsView extends LoadDataView {


    void renderQuizWords(List<WordModel> wordModels);

    void showEmptyView();

    void hideEmptyView();

    void readWord(WordModel wordModel);
}
