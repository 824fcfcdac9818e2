/*
 * Loads the list of quiz types for a quiz-center screen and hands the mapped models to the view.
 * initialize(source) hides retry, shows loading, passes source to the use case when it is a
 * GetQuizTypesUseCase2, and runs it with QuizTypesSubscriber. That subscriber renders each emitted
 * list and shows an error plus the retry control on failure. Every helper reads the view stored by
 * setView, so it must be set first. destroy unsubscribes the use case, and beginQuiz forwards a
 * chosen type back to the view.
 */
package com.solvolin.goodbaba.app.presentation.presenter;

import android.support.annotation.NonNull;

import com.solvolin.goodbaba.app.domain.QuizType;
import com.solvolin.goodbaba.app.domain.exception.DefaultErrorBundle;
import com.solvolin.goodbaba.app.domain.interactor.DefaultSubscriber;
import com.solvolin.goodbaba.app.domain.interactor.GetQuizTypesUseCase2;
import com.solvolin.goodbaba.app.domain.interactor.UseCase;
import com.solvolin.goodbaba.app.presentation.exception.ErrorMessageFactory;
import com.solvolin.goodbaba.app.presentation.mapper.QuizTypeModelDataMapper;
import com.solvolin.goodbaba.app.presentation.model.QuizTypeModel;
import com.solvolin.goodbaba.app.presentation.view.QuizCenterView;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * {@link Presenter} that controls communication between views and models of the presentation
 * layer.
 */
public class QuizCenterPresenter implements Presenter {

    /**
     * Bound under the name quizTypeList2; it may or may not be a GetQuizTypesUseCase2.
     */
    private final UseCase mGetQuizTypeList;
    private final QuizTypeModelDataMapper quizTypeModelDataMapper;

    private QuizCenterView mQuizCenterView;

    @Inject
    public QuizCenterPresenter(@Named("quizTypeList2") UseCase getQuizTypeList, QuizTypeModelDataMapper quizTypeModelDataMapper) {
        this.mGetQuizTypeList = getQuizTypeList;
        this.quizTypeModelDataMapper = quizTypeModelDataMapper;
    }

    public void setView(@NonNull QuizCenterView view) {
        this.mQuizCenterView = view;
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void destroy() {
        mGetQuizTypeList.unsubscribe();
    }

    /**
     * Initializes the presenter by start loading Quiz Type.
     */
    public void initialize(int source) {
        this.loadQuizTypes(source);
    }

    /**
     * Loads all quiz type.
     */
    private void loadQuizTypes(int source) {
        this.hideViewRetry();
        this.showViewLoading();
        this.getQuizTypes(source);
    }

    private void getQuizTypes(int source) {
        // The source is applied only when the injected use case has that concrete type; any other
        // UseCase runs with the source argument ignored. It is set before execute, so the value is
        // in place when the subscription starts.
        if (mGetQuizTypeList instanceof GetQuizTypesUseCase2) {
            ((GetQuizTypesUseCase2) mGetQuizTypeList).setSource(source);
        }
        mGetQuizTypeList.execute(new QuizTypesSubscriber());
    }

    private void showViewLoading() {
        mQuizCenterView.showLoading();
    }

    private void hideViewLoading() {
        mQuizCenterView.hideLoading();
    }

    private void hideViewRetry() {
        mQuizCenterView.hideRetry();
    }

    private void showViewRetry() {
        mQuizCenterView.showRetry();
    }

    /**
     * Each emitted list is mapped as a whole; if the use case emits more than once, each call
     * re-renders the view with the latest list.
     */
    private void showQuizTypeInView(List<QuizType> quizTypes) {
        mQuizCenterView.renderQuizType(quizTypeModelDataMapper.transform(quizTypes));
    }

    private void showErrorMessage(DefaultErrorBundle errorBundle) {
        String errorMessage = ErrorMessageFactory.create(mQuizCenterView.getContext(), errorBundle.getException());
        mQuizCenterView.showError(errorMessage);
    }

    public void beginQuiz(QuizTypeModel quizTypeModel) {
        mQuizCenterView.beginQuiz(quizTypeModel);
    }

    private final class QuizTypesSubscriber extends DefaultSubscriber<List<QuizType>> {

        @Override
        public void onCompleted() {
            // Loading is hidden only on completion or error, not in onNext, so it stays visible
            // until the stream ends.
            QuizCenterPresenter.this.hideViewLoading();
        }

        @Override
        public void onNext(List<QuizType> quizTypes) {
            QuizCenterPresenter.this.showQuizTypeInView(quizTypes);
        }

        @Override
        public void onError(Throwable e) {
            // Loading is removed before the error message and the retry control appear.
            QuizCenterPresenter.this.hideViewLoading();
            QuizCenterPresenter.this.showErrorMessage(new DefaultErrorBundle((Exception) e));
            QuizCenterPresenter.this.showViewRetry();
        }
    }
}
