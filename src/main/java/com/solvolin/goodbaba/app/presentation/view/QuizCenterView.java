/*
 * Quiz list contract: renders the QuizTypeModel entries and starts a quiz for the chosen type.
 */
package com.solvolin.goodbaba.app.presentation.view;

import com.solvolin.goodbaba.app.presentation.model.QuizTypeModel;

import java.util.List;

public interface QuizCenterView extends LoadDataView {

    void renderQuizType(List<QuizTypeModel> quizTypeModelList);
    void beginQuiz(QuizTypeModel quizTypeModel);
}
