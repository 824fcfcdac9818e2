/*
 * Loads a wrong-answer quiz through an injected use case and shows it on a WrongNoteQuizView.
 * initialize shows a loading state and executes the use case with an inner subscriber. onNext
 * converts the domain lists in the result map into view models and renders the map, onCompleted
 * hides loading, and onError hides loading and shows an error and the retry view. setView must
 * come before initialize because every step calls the view, and destroy unsubscribes the use case.
 */
package com.solvolin.goodbaba.app.presentation.presenter;

import android.support.annotation.NonNull;

import com.solvolin.goodbaba.app.domain.Dialog;
import com.solvolin.goodbaba.app.domain.Sentence;
import com.solvolin.goodbaba.app.domain.Word;
import com.solvolin.goodbaba.app.domain.exception.DefaultErrorBundle;
import com.solvolin.goodbaba.app.domain.exception.ErrorBundle;
import com.solvolin.goodbaba.app.domain.interactor.DefaultSubscriber;
import com.solvolin.goodbaba.app.domain.interactor.UseCase;
import com.solvolin.goodbaba.app.presentation.exception.ErrorMessageFactory;
import com.solvolin.goodbaba.app.presentation.mapper.QuizModelDataMapper;
import com.solvolin.goodbaba.app.presentation.model.DialogModel;
import com.solvolin.goodbaba.app.presentation.model.SentenceModel;
import com.solvolin.goodbaba.app.presentation.model.WordModel;
import com.solvolin.goodbaba.app.presentation.view.WrongNoteQuizView;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

public class WrongNoteQuizPresenter implements Presenter {
    private final static String TAG = WrongNoteQuizPresenter.class.getSimpleName();

    /**
     * Bound by the wrongNoteQuiz name; the subscription it holds is cancelled in destroy.
     */
    private final UseCase mGetWrongQuizUseCase;
    private final QuizModelDataMapper mQuizModelDataMapper;

    private WrongNoteQuizView mWrongNoteQuizView;

    @Inject
    public WrongNoteQuizPresenter(@Named("wrongNoteQuiz") UseCase getWrongQuizUseCase,
                                  QuizModelDataMapper quizModelDataMapper) {
        mGetWrongQuizUseCase = getWrongQuizUseCase;
        mQuizModelDataMapper = quizModelDataMapper;
    }

    public void setView(@NonNull WrongNoteQuizView wrongNoteQuizView) {
        mWrongNoteQuizView = wrongNoteQuizView;
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {
        mGetWrongQuizUseCase.unsubscribe();
    }

    public void initialize() {
        this.loadWrongQuiz();
    }

    private void loadWrongQuiz() {
        // Retry is hidden and loading shown before the request, so a repeated call clears any
        // earlier retry view before loading again.
        this.hideViewRetry();
        this.showViewLoading();
        this.getWrongQuiz();
    }
    public void onQuizWordClicked(WordModel wordModel) {
        mWrongNoteQuizView.readWord(wordModel);
    }

    public void onQuizDialogClicked(DialogModel dialogModel) {
        mWrongNoteQuizView.readDialog(dialogModel);
    }

    public void onQuizWordOrDialogClicked(Object item) {
        mWrongNoteQuizView.readWordOrDialog(item);
    }
    private void showViewLoading() {
        this.mWrongNoteQuizView.showLoading();
    }

    private void hideViewLoading() {
        this.mWrongNoteQuizView.hideLoading();
    }

    private void showViewRetry() {
        this.mWrongNoteQuizView.showRetry();
    }

    private void hideViewRetry() {
        this.mWrongNoteQuizView.hideRetry();
    }

    private void showErrorMessage(ErrorBundle errorBundle) {
        // ErrorMessageFactory turns the wrapped exception into display text, using the view's
        // context.
        String errorMessage = ErrorMessageFactory.create(this.mWrongNoteQuizView.getContext(),
                errorBundle.getException());
        this.mWrongNoteQuizView.showError(errorMessage);
    }

    /**
     * Replaces each of the four domain lists in place with its model list under the same key, then
     * passes that same map to renderQuiz. For example, the List<Word> under wrong_word_quiz
     * becomes a List<WordModel>. The casts are unchecked, so the map's values must hold these
     * element types. The sentence key is wrong_sentence_list, unlike the three keys ending in
     * _quiz.
     */
    private void showWrongQuizInView(Map<String, Object> wrongQuiz) {
        final List<Word> wrongWordQuiz = (List<Word>) wrongQuiz.get("wrong_word_quiz");
        List<WordModel> wrongWordModelQuiz = this.mQuizModelDataMapper.transformWordModelList(wrongWordQuiz);
        wrongQuiz.put("wrong_word_quiz", wrongWordModelQuiz);

        final List<Word> allWordQuiz = (List<Word>) wrongQuiz.get("all_word_quiz");
        List<WordModel> allWordModelQuiz = this.mQuizModelDataMapper.transformWordModelList(allWordQuiz);
        wrongQuiz.put("all_word_quiz", allWordModelQuiz);

        final List<Dialog> wrongDialogQuiz = (List<Dialog>) wrongQuiz.get("wrong_dialog_quiz");
        List<DialogModel> wrongDialogModelQuiz = this.mQuizModelDataMapper.transform(wrongDialogQuiz);
        wrongQuiz.put("wrong_dialog_quiz", wrongDialogModelQuiz);

        final List<Sentence> wrongSentenceQuiz = (List<Sentence>) wrongQuiz.get("wrong_sentence_list");
        List<SentenceModel> wrongSentenceModelQuiz = this.mQuizModelDataMapper.transformSentenceModelList(wrongSentenceQuiz);
        wrongQuiz.put("wrong_sentence_list", wrongSentenceModelQuiz);

        this.mWrongNoteQuizView.renderQuiz(wrongQuiz);
    }
    private void getWrongQuiz() {
        // A new subscriber is passed on each call; results arrive only through its callbacks.
        this.mGetWrongQuizUseCase.execute(new WrongQuizSubscriber());
    }
    private final class WrongQuizSubscriber extends DefaultSubscriber<Map<String, Object>> {
        @Override
        public void onCompleted() {
            // Loading is hidden only here or in onError, so a stream that emits but never
            // completes leaves the loading view showing.
            WrongNoteQuizPresenter.this.hideViewLoading();
        }

        @Override public void onError(Throwable e) {
            super.onError(e);
            e.printStackTrace();
            WrongNoteQuizPresenter.this.hideViewLoading();
            WrongNoteQuizPresenter.this.showErrorMessage(new DefaultErrorBundle((Exception) e));
            // Retry is shown after the error message, undoing the hideViewRetry done in
            // loadWrongQuiz.
            WrongNoteQuizPresenter.this.showViewRetry();
        }

        @Override
        public void onNext(Map<String, Object> wrongQuiz) {
            // Runs once for each emitted map, and each one renders the quiz again.
            WrongNoteQuizPresenter.this.showWrongQuizInView(wrongQuiz);
        }
    }
}
