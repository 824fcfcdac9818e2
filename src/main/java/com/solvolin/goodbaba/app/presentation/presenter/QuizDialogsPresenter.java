/*
 * Loads a quiz's dialog data for a dialogs screen and passes a tapped dialog back to the view for
 * reading. initialize hides retry, shows loading and runs the injected use case with
 * QuizDialogsSubscriber. Dialog data with a non-empty dialog list is mapped to a
 * DialogQuizDataModel and rendered, and a null or empty list shows the empty view. An error swaps
 * loading for a message and the retry control. Every helper reads the view from setView, so it
 * must be set first, and destroy unsubscribes the use case.
 */
package com.solvolin.goodbaba.app.presentation.presenter;

import android.support.annotation.NonNull;

import com.solvolin.goodbaba.app.domain.Dialog;
import com.solvolin.goodbaba.app.domain.DialogQuizData;
import com.solvolin.goodbaba.app.domain.exception.DefaultErrorBundle;
import com.solvolin.goodbaba.app.domain.exception.ErrorBundle;
import com.solvolin.goodbaba.app.domain.interactor.DefaultSubscriber;
import com.solvolin.goodbaba.app.domain.interactor.UseCase;
import com.solvolin.goodbaba.app.presentation.exception.ErrorMessageFactory;
import com.solvolin.goodbaba.app.presentation.mapper.QuizModelDataMapper;
import com.solvolin.goodbaba.app.presentation.model.DialogQuizDataModel;
import com.solvolin.goodbaba.app.presentation.view.QuizDialogsView;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * {@link Presenter} that controls communication between views and models of the presentation
 * layer.
 */
public class QuizDialogsPresenter implements Presenter {

    private static final String TAG = QuizDialogsPresenter.class.getSimpleName();

    /**
     * Bound under the name quizDialogs2; each initialize call runs it once, and destroy releases
     * it.
     */
    private final UseCase mGetQuizDialogsUseCase;
    /**
     * Same mapper type the quiz-details screen uses; here only transform on DialogQuizData is
     * called.
     */
    private final QuizModelDataMapper mQuizDialogsModelDataMapper;

    private QuizDialogsView mQuizDialogsView;

    @Inject
    public QuizDialogsPresenter(@Named("quizDialogs2") UseCase getQuizDialogsUseCase, QuizModelDataMapper quizDialogsModelDataMapper) {
        mGetQuizDialogsUseCase = getQuizDialogsUseCase;
        mQuizDialogsModelDataMapper = quizDialogsModelDataMapper;
    }

    public void setView(@NonNull QuizDialogsView view) {
        this.mQuizDialogsView = view;
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void destroy() {
        mGetQuizDialogsUseCase.unsubscribe();
    }

    /**
     * Initializes the presenter by start loading dialogs.
     */
    public void initialize() {
        this.loadQuizDialogs();
    }

    /**
     * Loads all quiz dialogs.
     */
    private void loadQuizDialogs() {
        this.hideViewRetry();
        this.showViewLoading();
        this.getQuizDialogs();
    }

    /**
     * Does not touch the use case; the clicked dialog goes straight to the view.
     */
    public void onQuizDialogClicked(Dialog quizDialog) {
        mQuizDialogsView.readDialog(quizDialog);
    }

    private void showViewLoading() {
        mQuizDialogsView.showLoading();
    }

    private void hideViewLoading() {
        mQuizDialogsView.hideLoading();
    }

    private void showViewRetry() {
        mQuizDialogsView.showRetry();
    }

    private void hideViewRetry() {
        mQuizDialogsView.hideRetry();
    }

    private void showErrorMessage(ErrorBundle errorBundle) {
        String errorMessage = ErrorMessageFactory.create(mQuizDialogsView.getContext(), errorBundle.getException());
        mQuizDialogsView.showError(errorMessage);
    }

    private void showQuizDialogsInView(DialogQuizData quizDialogs) {
        // The whole DialogQuizData, not only its dialog list, is passed to the mapper.
        DialogQuizDataModel quizDialogsModel = mQuizDialogsModelDataMapper.transform(quizDialogs);
        mQuizDialogsView.renderQuizDialogs(quizDialogsModel);
    }

    private void getQuizDialogs() {
        mGetQuizDialogsUseCase.execute(new QuizDialogsSubscriber());
    }

    private final class QuizDialogsSubscriber extends DefaultSubscriber<DialogQuizData> {

        @Override
        public void onCompleted() {
            // Loading is hidden here or in onError, not when data arrives in onNext.
            QuizDialogsPresenter.this.hideViewLoading();
        }

        @Override
        public void onError(Throwable e) {
            // The base DefaultSubscriber handling runs first, before the view is updated.
            super.onError(e);
            QuizDialogsPresenter.this.hideViewLoading();
            QuizDialogsPresenter.this.showErrorMessage(new DefaultErrorBundle((Exception) e));
            QuizDialogsPresenter.this.showViewRetry();
        }

        @Override
        public void onNext(DialogQuizData dialogQuizData) {
            // Example: a result with an empty dialogList shows the empty view instead of
            // rendering; only a non-empty list reaches the mapper.
            if (dialogQuizData.dialogList == null || dialogQuizData.dialogList.isEmpty()) {
                showEmptyView();
            } else {
                QuizDialogsPresenter.this.showQuizDialogsInView(dialogQuizData);
            }
        }
    }

    private void showEmptyView() {
        mQuizDialogsView.showEmptyView();
    }

}
