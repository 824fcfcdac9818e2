/*
 * Fetches the quiz word list and shows it in a QuizWordsView. initialize, called after setView,
 * hides retry, shows loading and executes the use case named "quizWords2" with a new
 * QuizWordsSubscriber. A non-empty list is mapped to WordModel objects and rendered, while a null
 * or empty list shows the empty view instead. onCompleted hides loading, onError reports the
 * failure and offers retry, and destroy unsubscribes the use case.
 */
package com.solvolin.goodbaba.app.presentation.presenter;

import android.support.annotation.NonNull;

import com.solvolin.goodbaba.app.domain.Word;
import com.solvolin.goodbaba.app.domain.exception.DefaultErrorBundle;
import com.solvolin.goodbaba.app.domain.exception.ErrorBundle;
import com.solvolin.goodbaba.app.domain.interactor.DefaultSubscriber;
import com.solvolin.goodbaba.app.domain.interactor.UseCase;
import com.solvolin.goodbaba.app.presentation.exception.ErrorMessageFactory;
import com.solvolin.goodbaba.app.presentation.mapper.QuizModelDataMapper;
import com.solvolin.goodbaba.app.presentation.model.WordModel;
import com.solvolin.goodbaba.app.presentation.view.QuizWordsView;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

public class QuizWordsPresenter implements Presenter {
    private static final String TAG = QuizWordsPresenter.class.getSimpleName();
    private final UseCase mGetQuizWordsUseCase;
    private final QuizModelDataMapper mQuizModelDataMapper;
    /**
     * Null until setView; every view helper uses it without a check.
     */
    private QuizWordsView mQuizWordsView;

    @Inject
    public QuizWordsPresenter(@Named("quizWords2") UseCase getQuizWordsUseCase,
                              QuizModelDataMapper quizModelDataMapper) {
        this.mGetQuizWordsUseCase = getQuizWordsUseCase;
        this.mQuizModelDataMapper = quizModelDataMapper;
    }

    public void setView(@NonNull QuizWordsView view) {
        this.mQuizWordsView = view;
    }


    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {
        this.mGetQuizWordsUseCase.unsubscribe();
    }

    /**
     * Initializes the presenter by start retrieving the quiz words.
     */
    public void initialize() {
        this.loadQuizWords();
    }

    /**
     * Loading is shown before the use case runs, so the indicator is already visible when results
     * or errors come back.
     */
    private void loadQuizWords() {
        this.hideViewRetry();
        this.showViewLoading();
        this.getQuizWords();
    }


    /**
     * Passes the tapped word straight to the view's readWord; the presenter does not track which
     * words were chosen.
     */
    public void onQuizWordClicked(WordModel wordModel) {
        mQuizWordsView.readWord(wordModel);
    }


    private void showViewLoading() {
        this.mQuizWordsView.showLoading();
    }

    private void hideViewLoading() {
        this.mQuizWordsView.hideLoading();
    }

    private void showViewRetry() {
        this.mQuizWordsView.showRetry();
    }

    private void hideViewRetry() {
        this.mQuizWordsView.hideRetry();
    }

    private void showErrorMessage(ErrorBundle errorBundle) {
        String errorMessage = ErrorMessageFactory.create(mQuizWordsView.getContext(),
                errorBundle.getException());
        this.mQuizWordsView.showError(errorMessage);
    }

    private void showQuizWordsInView(List<Word> wordList) {
        // Mapping happens here, so the view only ever receives WordModel objects.
        final List<WordModel> wordModelList = mQuizModelDataMapper.transformWordModelList(wordList);
        mQuizWordsView.renderQuizWords(wordModelList);
    }

    private void getQuizWords() {
        this.mGetQuizWordsUseCase.execute(new QuizWordsSubscriber());
    }

    private void showEmptyView() {
        mQuizWordsView.showEmptyView();
    }

    private final class QuizWordsSubscriber extends DefaultSubscriber<List<Word>> {

        @Override
        public void onCompleted() {
            QuizWordsPresenter.this.hideViewLoading();
        }

        @Override
        public void onError(Throwable e) {
            // The base handler runs first, then loading is hidden before the message and the retry
            // control appear.
            super.onError(e);
            QuizWordsPresenter.this.hideViewLoading();
            QuizWordsPresenter.this.showErrorMessage(new DefaultErrorBundle((Exception) e));
            QuizWordsPresenter.this.showViewRetry();
        }

        @Override
        public void onNext(List<Word> quizWords) {
            // Example: an empty list from the use case never reaches renderQuizWords.
            // showEmptyView is called instead, and loading is hidden separately in onCompleted.
            if (quizWords == null || quizWords.isEmpty()) {
                QuizWordsPresenter.this.showEmptyView();
            } else {
                QuizWordsPresenter.this.showQuizWordsInView(quizWords);
            }
        }
    }
}
