/*
 * Loads the content for a random review session and hands it to a RandomReviewDetailView. The use
 * case named "randomReviewDetail" delivers one map of lists keyed by strings.
 * showRandomReviewContentInView replaces four of those domain lists with presentation models in
 * the same map, then renders it. initialize hides retry and shows loading before executing, errors
 * hide loading, show a message and offer retry, and updateAnswerStatus passes right and wrong
 * counts to the view.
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
import com.solvolin.goodbaba.app.presentation.view.RandomReviewDetailView;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

public class RandomReviewDetailPresenter implements Presenter {
    private static final String TAG = RandomReviewPresenter.class.getSimpleName();
    private final UseCase mGetRandomReviewUseCase;
    private final QuizModelDataMapper mQuizModelDataMapper;
    /**
     * Null until setView; initialize and every callback use it without a check.
     */
    private RandomReviewDetailView mRandomReviewView;

    @Inject
    public RandomReviewDetailPresenter(@Named("randomReviewDetail") UseCase getWrongQuizUseCase,
                                       QuizModelDataMapper quizModelDataMapper) {
        this.mGetRandomReviewUseCase = getWrongQuizUseCase;
        this.mQuizModelDataMapper = quizModelDataMapper;
    }

    public void setView(@NonNull RandomReviewDetailView view) {
        this.mRandomReviewView = view;
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    /**
     * Forwards both counts unchanged; the presenter keeps no tally of its own.
     */
    public void updateAnswerStatus(int right, int wrong) {
        mRandomReviewView.updateQuizStatus(right, wrong);
    }

    @Override
    public void destroy() {
        this.mGetRandomReviewUseCase.unsubscribe();
    }

    /**
     * Initializes the presenter by start retrieving the random review content.
     */
    public void initialize() {
        this.loadRandomReviewContent();
    }

    /**
     * Retry is hidden and loading shown before execution, so the view is in its loading state when
     * the subscriber fires.
     */
    private void loadRandomReviewContent() {
        this.hideViewRetry();
        this.showViewLoading();
        this.getRandomReviewContent();
    }


    private void showViewRetry() {
        this.mRandomReviewView.showRetry();
    }

    private void hideViewRetry() {
        this.mRandomReviewView.hideRetry();
    }

    private void showViewLoading() {
        this.mRandomReviewView.showLoading();
    }

    private void hideViewLoading() {
        this.mRandomReviewView.hideLoading();
    }

    private void getRandomReviewContent() {
        this.mGetRandomReviewUseCase.execute(new RandomReviewSubscriber());
    }

    private void showErrorMessage(ErrorBundle errorBundle) {
        String errorMessage = ErrorMessageFactory.create(mRandomReviewView.getContext(),
                errorBundle.getException());
        this.mRandomReviewView.showError(errorMessage);
    }

    /**
     * Converts the map in place. have_learned_words and all_word_quiz go from List<Word> to
     * List<WordModel>, have_learned_dialog goes from List<Dialog> to List<DialogModel>, and
     * have_learned_sentence_list goes from List<Sentence> to List<SentenceModel>. The map must
     * therefore be mutable, keys other than these four pass through untouched, and a missing key
     * hands null to the mapper. The view receives this same map object, now holding model lists
     * under the original keys.
     */
    private void showRandomReviewContentInView(Map<String, Object> randomReviewContnetList) {
        //已经学过的单词
        List<Word> words = (List<Word>) randomReviewContnetList.get("have_learned_words");
        final List<WordModel> wordModels = mQuizModelDataMapper.transformWordModelList(words);
        randomReviewContnetList.put("have_learned_words", wordModels);
        //所有的单词测试题
        List<Word> allWordList = (List<Word>) randomReviewContnetList.get("all_word_quiz");
        final List<WordModel> allWordModelList = mQuizModelDataMapper.transformWordModelList(allWordList);
        randomReviewContnetList.put("all_word_quiz", allWordModelList);

        //已经学习过的对话
        List<Dialog> dialogList = (List<Dialog>) randomReviewContnetList.get("have_learned_dialog");
        final List<DialogModel> dialogModels = mQuizModelDataMapper.transform(dialogList);
        randomReviewContnetList.put("have_learned_dialog", dialogModels);
        //把已学过的句子放进去
        List<Sentence> sentenceList = (List<Sentence>) randomReviewContnetList.get("have_learned_sentence_list");
        final List<SentenceModel> sentenceModelList = mQuizModelDataMapper.transformSentenceModelList(sentenceList);
        randomReviewContnetList.put("have_learned_sentence_list", sentenceModelList);

        mRandomReviewView.renderQuizDetails(randomReviewContnetList);
    }


    private final class RandomReviewSubscriber extends DefaultSubscriber<Map<String, Object>> {

        @Override
        public void onCompleted() {
            RandomReviewDetailPresenter.this.hideViewLoading();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // Prints the stack trace after the base handler runs, then hides loading, shows the
            // message and offers retry.
            e.printStackTrace();
            RandomReviewDetailPresenter.this.hideViewLoading();
            RandomReviewDetailPresenter.this.showErrorMessage(new DefaultErrorBundle((Exception) e));
            RandomReviewDetailPresenter.this.showViewRetry();
        }

        @Override
        public void onNext(Map<String, Object> randomReviewContentList) {
            // Every emitted map is converted and rendered; no empty or null check is made here.
            RandomReviewDetailPresenter.this.showRandomReviewContentInView(randomReviewContentList);
        }
    }
}
