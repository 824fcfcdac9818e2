/*
 * Contract for one quiz question screen, not built on LoadDataView. The implementer receives a
 * word, sentence or dialog question along with a list of WordModel or Sentence items. It shows or
 * hides each part of the question UI: input box, spell box, question text, play button, hints and
 * answers. getAnswerDone takes the answer as an untyped Object together with a correctness flag.
 */
package com.solvolin.goodbaba.app.presentation.view;

import com.solvolin.goodbaba.app.domain.Dialog;
import com.solvolin.goodbaba.app.domain.Sentence;
import com.solvolin.goodbaba.app.presentation.model.WordModel;

import java.util.List;

public interface QuizQuestionView {

    void readWordQuestion(WordModel wordModel, List<WordModel> mWordModelList);

    void readSentenceQuestion(Sentence sentence, List<Sentence> mWordModelList);

    /**
     * A dialog question is paired with a list of Sentence, not of Dialog.
     */
    void readDialogQuestion(Dialog dialog, List<Sentence> mWordModelList);

    void showViewForReview();

    void showInputBox();

    void hideInputBox();

    void showQuestion();

    void hideQuestion();

    void playQuestion();

    void hideQuestionPlay();

    void showQuestionPlay();

    void hideAnswerHint();

    void showAnswerHint();

    void hideChoosenHint();

    void showChoosenHint();

    void hideAnswers();

    void showAnswers();

    void showHanZiHint();

    void showSpellBox();

    void hideSpellBox();

    void showCorrectAnswer(String correctAnswer);


    void getAnswerDone(Object answer,boolean isCorrect);
}
