/*
 * Drives the quiz question screen. renderQuizContent turns a numeric question type into a fixed
 * series of show, hide and play calls on the QuizQuestionView. The other methods pass question
 * content, answer choices and review hints straight through to that view. The presenter keeps no
 * quiz state of its own, only the view reference, so setView must run before any method other than
 * the lifecycle hooks, which do nothing.
 */
package com.solvolin.goodbaba.app.presentation.presenter;

import android.support.annotation.NonNull;

import com.solvolin.goodbaba.app.domain.Dialog;
import com.solvolin.goodbaba.app.domain.Sentence;
import com.solvolin.goodbaba.app.presentation.model.WordModel;
import com.solvolin.goodbaba.app.presentation.view.QuizQuestionView;

import java.util.List;

import javax.inject.Inject;

/*
* 根据question type 设置view中的内容
* */
public class QuizQuestionPresenter implements Presenter {


    /**
     * Null until setView; every method other than the lifecycle hooks uses it without a check.
     */
    private QuizQuestionView quizQuestionView;

    @Inject
    public QuizQuestionPresenter() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {

    }

    public void setView(@NonNull QuizQuestionView view) {
        this.quizQuestionView = view;
    }

    /**
     * Types 2, 3, 7 and 8 make the same calls, showing the text question and the answer choices.
     * Type 5 does the same and also calls playQuestion. Types 1 and 6 are identical: they hide the
     * text, play the question and show the play control. Type 4 hides the answers and shows the
     * spell box. Type 9 alone shows the input box and the HanZi hint, and no case hides that hint.
     * Any other value matches no case and leaves every element as it was.
     */
    public void renderQuizContent(int questionType) {
        switch (questionType) {
            case 1:
                quizQuestionView.hideQuestion();
                quizQuestionView.hideSpellBox();
                quizQuestionView.showAnswers();
                quizQuestionView.playQuestion();
                quizQuestionView.showQuestionPlay();
                quizQuestionView.hideInputBox();
                break;
            case 2:
                quizQuestionView.hideSpellBox();
                quizQuestionView.showQuestion();
                quizQuestionView.showAnswers();
                quizQuestionView.hideQuestionPlay();
                quizQuestionView.hideInputBox();
                break;
            case 3:
                quizQuestionView.hideSpellBox();
                quizQuestionView.showQuestion();
                quizQuestionView.showAnswers();
                quizQuestionView.hideQuestionPlay();
                quizQuestionView.hideInputBox();
                break;
            case 4:
                quizQuestionView.hideQuestion();
                quizQuestionView.hideAnswers();
                quizQuestionView.playQuestion();
                quizQuestionView.showSpellBox();
                quizQuestionView.hideQuestionPlay();
                quizQuestionView.hideInputBox();
                break;
            case 5:
                quizQuestionView.hideSpellBox();
                quizQuestionView.showQuestion();
                quizQuestionView.showAnswers();
                quizQuestionView.playQuestion();
                quizQuestionView.hideQuestionPlay();
                quizQuestionView.hideInputBox();
                break;
            case 6:
                quizQuestionView.hideQuestion();
                quizQuestionView.hideSpellBox();
                quizQuestionView.showAnswers();
                quizQuestionView.playQuestion();
                quizQuestionView.showQuestionPlay();
                quizQuestionView.hideInputBox();
                break;
            case 7:
                quizQuestionView.hideSpellBox();
                quizQuestionView.showQuestion();
                quizQuestionView.showAnswers();
                quizQuestionView.hideQuestionPlay();
                quizQuestionView.hideInputBox();
                break;
            case 8:
                quizQuestionView.hideSpellBox();
                quizQuestionView.showQuestion();
                quizQuestionView.showAnswers();
                quizQuestionView.hideQuestionPlay();
                quizQuestionView.hideInputBox();
                break;
            case 9:
                quizQuestionView.hideQuestion();
                quizQuestionView.showHanZiHint();
                quizQuestionView.hideAnswers();
                quizQuestionView.playQuestion();
                quizQuestionView.hideSpellBox();
                quizQuestionView.showQuestionPlay();
                quizQuestionView.showInputBox();
                break;
        }
    }

    /**
     * Plays the question again on request, separate from the automatic play that renderQuizContent
     * does for some types.
     */
    public void playQuestion() {
        quizQuestionView.playQuestion();
    }

    /**
     * The three read methods hand the question item and its answer choices to the matching view
     * method unchanged. Dialog and sentence questions take Sentence choices, while word questions
     * take WordModel choices.
     */
    public void readDialog(Dialog dialog, List<Sentence> selectedAnswerList) {
        quizQuestionView.readDialogQuestion(dialog, selectedAnswerList);
    }

    public void readSentenceQuestion(Sentence sentence, List<Sentence> selectedAnswerList) {
        quizQuestionView.readSentenceQuestion(sentence, selectedAnswerList);
    }

    public void readWordModel(WordModel wordModel, List<WordModel> selectWordList) {
        quizQuestionView.readWordQuestion(wordModel, selectWordList);
    }

    public void cancelCurrentReading() {

    }


    /**
     * A wrong answer switches the view to its review layout before showing the answer hint; a
     * right answer, in showRightReviewView, only shows the hint.
     */
    public void showWrongReviewView() {
        quizQuestionView.showViewForReview();
        //显示正确答案的Hint
        quizQuestionView.showAnswerHint();
    }

    public void showRightReviewView() {
        quizQuestionView.showAnswerHint();
    }

    public void showCorrectAnswer(String correctAnswer) {
        quizQuestionView.showCorrectAnswer(correctAnswer);
    }
}
