/*
 * Contract for a quiz's question list: renders QuestionModel items, updates one item's status by
 * position, reports progress against a total count, and toggles an empty view.
 */
package com.solvolin.goodbaba.app.presentation.view;

import com.solvolin.goodbaba.app.presentation.model.QuestionModel;

import java.util.List;

public interface QuizDetailsView extends LoadDataView {

    void renderQuizDetails(List<QuestionModel> questionModelList);
    void updateQuizStatus(int position,int status);
    void updateQuizProgress(int progress,int totalCount);
    void showEmptyView();
    void hideEmptyView();
}
