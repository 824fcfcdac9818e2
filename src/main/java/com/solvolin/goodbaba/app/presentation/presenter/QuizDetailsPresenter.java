/*
 * Fetches the questions of one quiz, shows them on a quiz-details screen and passes answer counts
 * to the same view. initialize(type, source) clears retry, shows loading, copies both values into
 * the use case when it is a GetQuizDetailsUseCase2, then runs it with QuizDetailsSubscriber. The
 * subscriber maps a non-empty question list to QuestionModels for rendering and shows the empty
 * view for a null or empty list. On error it replaces loading with a message and the retry
 * control. setView must precede any call that touches the view, and destroy unsubscribes the use
 * case.
 */
package com.solvolin.goodbaba.app.presentation.presenter;

import android.support.annotation.NonNull;

import com.solvolin.goodbaba.app.domain.Question;
import com.solvolin.goodbaba.app.domain.exception.DefaultErrorBundle;
import com.solvolin.goodbaba.app.domain.exception.ErrorBundle;
import com.solvolin.goodbaba.app.domain.interactor.DefaultSubscriber;
import com.solvolin.goodbaba.app.domain.interactor.GetQuizDetailsUseCase2;
import com.solvolin.goodbaba.app.domain.interactor.UseCase;
import com.solvolin.goodbaba.app.presentation.exception.ErrorMessageFactory;
import com.solvolin.goodbaba.app.presentation.internal.di.PerActivity;
import com.solvolin.goodbaba.app.presentation.mapper.QuizModelDataMapper;
import com.solvolin.goodbaba.app.presentation.model.QuestionModel;
import com.solvolin.goodbaba.app.presentation.view.QuizDetailsView;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

@PerActivity
public class QuizDetailsPresenter extends DefaultSubscriber<List<QuestionModel>> implements Presenter {

    /**
     * Bound under the name quizDetails2; each initialize call runs it once.
     */
    private final UseCase getQuizDetailsUseCase;
    private final QuizModelDataMapper questionModelDataMapper;

    private QuizDetailsView quizDetailsView;

    @Inject
    public QuizDetailsPresenter(@Named("quizDetails2") UseCase getQuizDetailsUseCase, QuizModelDataMapper questionModelDataMapper) {
        this.getQuizDetailsUseCase = getQuizDetailsUseCase;
        this.questionModelDataMapper = questionModelDataMapper;
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void destroy() {
        this.getQuizDetailsUseCase.unsubscribe();
    }

    public void setView(@NonNull QuizDetailsView view) {
        this.quizDetailsView = view;
    }

    public void initialize(int type, int source) {
        this.loadQuestions(type, source);
    }

    /**
     * The counts pass straight to the view without being stored here; for example, 3 correct and 1
     * wrong are shown as given.
     */
    public void updateAnswerStatus(int correct, int wrong) {
        this.quizDetailsView.updateQuizStatus(correct, wrong);
    }

    private void loadQuestions(int type, int source) {
        this.hideViewRetry();
        this.showViewLoading();
        this.getQuestions(type, source);
    }

    private void getQuestions(int type, int source) {
        // type and source reach the use case only for this concrete class; both are set before
        // execute, so they are in place when it runs.
        if (getQuizDetailsUseCase instanceof GetQuizDetailsUseCase2) {
            ((GetQuizDetailsUseCase2) getQuizDetailsUseCase).setType(type);
            ((GetQuizDetailsUseCase2) getQuizDetailsUseCase).setSource(source);
        }
        this.getQuizDetailsUseCase.execute(new QuizDetailsSubscriber());
    }

    private void showViewLoading() {
        this.quizDetailsView.showLoading();
    }

    private void hideViewLoading() {
        this.quizDetailsView.hideLoading();
    }

    private void showViewRetry() {
        this.quizDetailsView.showRetry();
    }

    private void hideViewRetry() {
        this.quizDetailsView.hideRetry();
    }

    private void showErrorMessage(ErrorBundle errorBundle) {
        String errorMessage = ErrorMessageFactory.create(this.quizDetailsView.getContext(), errorBundle.getException());
        this.quizDetailsView.showError(errorMessage);
    }

    private void showQuizDetailsInView(List<Question> questionList) {
        // transformQuestionModelList converts the whole domain list in one call before rendering.
        List<QuestionModel> questionModels = this.questionModelDataMapper.transformQuestionModelList(questionList);
        this.quizDetailsView.renderQuizDetails(questionModels);
    }

    private final class QuizDetailsSubscriber extends DefaultSubscriber<List<Question>> {

        @Override
        public void onCompleted() {
            // Loading is hidden only when the stream completes or fails, not when the questions
            // arrive.
            QuizDetailsPresenter.this.hideViewLoading();
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            QuizDetailsPresenter.this.hideViewLoading();
            QuizDetailsPresenter.this.showErrorMessage(new DefaultErrorBundle((Exception) e));
            QuizDetailsPresenter.this.showViewRetry();
        }

        @Override
        public void onNext(List<Question> questions) {
            // A null list and an empty list both lead to the empty view, so the mapper never
            // receives either.
            if (questions == null || questions.isEmpty()) {
                showEmptyView();
            } else {
                QuizDetailsPresenter.this.showQuizDetailsInView(questions);
            }
        }
    }

    private void showEmptyView() {
        quizDetailsView.showEmptyView();
    }
}
