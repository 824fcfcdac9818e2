/*
 * Dialog quiz contract: renders a DialogQuizDataModel, toggles an empty view and handles reading
 * one Dialog.
 */
package com.solvolin.goodbaba.app.presentation.view;

import com.solvolin.goodbaba.app.domain.Dialog;
import com.solvolin.goodbaba.app.presentation.model.DialogQuizDataModel;

public interface QuizDialogsView extends LoadDataView {


    void renderQuizDialogs(DialogQuizDataModel dialogQuizDataModel);

    void showEmptyView();

    void hideEmptyView();

    void readDialog(Dialog dialog);
}
