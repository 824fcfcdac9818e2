/*
 * Loads a random review quiz and shows it in a RandomReviewView. initialize() puts the view into
 * its loading state and then runs the injected use case with a subscriber. The mapper swaps the
 * word, dialog and sentence lists in the emitted map for model lists, in place, before the whole
 * map goes to the view. Errors become a message and a retry prompt, and destroy() unsubscribes the
 * use case. setView must be called before initialize, because every view helper dereferences the
 * stored view.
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
import com.solvolin.goodbaba.app.presentation.view.RandomReviewView;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

public class RandomReviewPresenter implements Presenter {
    private final static String TAG = RandomReviewPresenter.class.getSimpleName();

    /**
     * Set only by setView and null until then, so any view call made before setView throws a
     * NullPointerException.
     */
    private RandomReviewView mRandomReviewView;
    private final UseCase mGetRandomReviewUseCase;
    private final QuizModelDataMapper mQuizModelDataMapper;

    /**
     * Receives the use case bound under the name randomReview and the mapper that turns domain
     * quiz objects into view models.
     */
    @Inject
    public RandomReviewPresenter(@Named("randomReview") UseCase getWrongQuizUseCase,
                                 QuizModelDataMapper getWrongDataMapper) {
        this.mGetRandomReviewUseCase = getWrongQuizUseCase;
        this.mQuizModelDataMapper = getWrongDataMapper;
    }

    public void setView(@NonNull RandomReviewView randomReviewView){
        this.mRandomReviewView = randomReviewView;
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {
        // Unsubscribes the use case's current subscription. Call this when the view is torn down.
        this.mGetRandomReviewUseCase.unsubscribe();
    }

    public void initialize(){
        this.loadRandomReviewContent();
    }
    /**
     * Clears any earlier retry prompt and shows the spinner before starting, so a retry after an
     * error begins from the same visible state as the first load.
     */
    private void loadRandomReviewContent(){
        this.hideViewRetry();
        this.showViewLoading();
        this.getRandomReviewContent();
    }

    private void showViewRetry(){
        this.mRandomReviewView.showRetry();
    }

    private void hideViewRetry(){
        this.mRandomReviewView.hideRetry();
    }

    private void showViewLoading(){
        this.mRandomReviewView.showLoading();
    }

    private void hideViewLoading(){
        this.mRandomReviewView.hideLoading();
    }

    private void getRandomReviewContent(){
        this.mGetRandomReviewUseCase.execute(new RandomReviewSubscriber());
    }

    /**
     * ErrorMessageFactory needs the view's context to turn the bundled exception into display
     * text.
     */
    private void showErrorMessage(ErrorBundle errorBundle){
        String errorMessage = ErrorMessageFactory.create(this.mRandomReviewView.getContext(),
                errorBundle.getException());
        this.mRandomReviewView.showError(errorMessage);
    }

    /**
     * Mutates the emitted map in place. Each of the four keys keeps its name, but its value
     * changes from a list of domain objects to the mapped list of models, so the view reads model
     * lists under the same keys. A key absent from the map yields null, which is passed to the
     * mapper as is.
     */
    private void showRandomReviewContentInView(Map<String, Object> randomReviewContentObjectMap){
        //To convert Word to WordModel
        List<Word> wordList = (List<Word>)randomReviewContentObjectMap.get("have_learned_words");
        List<WordModel> wordModelList = mQuizModelDataMapper.transformWordModelList(wordList);
        randomReviewContentObjectMap.put("have_learned_words", wordModelList);
        List<Word> allWordList = (List<Word>)randomReviewContentObjectMap.get("all_word_quiz");
        List<WordModel> allWordModelList = mQuizModelDataMapper.transformWordModelList(allWordList);
        randomReviewContentObjectMap.put("all_word_quiz", allWordModelList);
        //To convert Dialog to DialogModel
        List<Dialog> dialogList = (List<Dialog>)randomReviewContentObjectMap.get("have_learned_dialog");
        List<DialogModel> dialogModelList = mQuizModelDataMapper.transform(dialogList);
        randomReviewContentObjectMap.put("have_learned_dialog", dialogModelList);
        // To convert Sentence to SentenceModel
        List<Sentence> sentenceList = (List<Sentence>)randomReviewContentObjectMap.get("have_learned_sentence_list");
        List<SentenceModel> sentenceModelList = mQuizModelDataMapper.transformSentenceModelList(sentenceList);
        randomReviewContentObjectMap.put("have_learned_sentence_list", sentenceModelList);

        this.mRandomReviewView.renderWordOrDialog(randomReviewContentObjectMap);
    }

    /**
     * Bridges the use case callbacks back into the presenter. Loading is hidden on completion or
     * on error, not on each onNext.
     */
    private final class RandomReviewSubscriber extends DefaultSubscriber<Map<String, Object>>{

        @Override
        public void onCompleted() {
            RandomReviewPresenter.this.hideViewLoading();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            e.printStackTrace();
            RandomReviewPresenter.this.hideViewLoading();
            // The Throwable is cast to Exception to build the bundle, and the retry prompt is
            // shown only after the message.
            RandomReviewPresenter.this.showErrorMessage(new DefaultErrorBundle((Exception) e));
            RandomReviewPresenter.this.showViewRetry();
        }

        @Override
        public void onNext(Map<String, Object> randomReviewContentObjectMap) {
            RandomReviewPresenter.this.showRandomReviewContentInView(randomReviewContentObjectMap);
        }
    }
}
