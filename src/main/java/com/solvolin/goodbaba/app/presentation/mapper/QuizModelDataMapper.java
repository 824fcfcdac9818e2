/*
 * Maps quiz domain objects (words, questions, dialogs and sentences) into their presentation
 * models. Question and dialog mapping call back into the word and sentence transforms, so nested
 * Words and Sentences become models. Dialog quiz data and question sentence lists are passed
 * through by reference. The list methods differ in how they treat null input: some return empty
 * lists, and the question list returns null.
 */
package com.solvolin.goodbaba.app.presentation.mapper;

import android.support.annotation.NonNull;

import com.solvolin.goodbaba.app.domain.Dialog;
import com.solvolin.goodbaba.app.domain.DialogQuizData;
import com.solvolin.goodbaba.app.domain.Question;
import com.solvolin.goodbaba.app.domain.Sentence;
import com.solvolin.goodbaba.app.domain.Word;
import com.solvolin.goodbaba.app.presentation.internal.di.PerActivity;
import com.solvolin.goodbaba.app.presentation.model.DialogModel;
import com.solvolin.goodbaba.app.presentation.model.DialogQuizDataModel;
import com.solvolin.goodbaba.app.presentation.model.QuestionModel;
import com.solvolin.goodbaba.app.presentation.model.SentenceModel;
import com.solvolin.goodbaba.app.presentation.model.WordModel;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

@PerActivity
public class QuizModelDataMapper {

    @Inject
    public QuizModelDataMapper() {

    }

    /**
     * Plain field copy. The source word must not be null.
     */
    public WordModel transform(@NonNull Word word) {
        WordModel wordModel = new WordModel();
        wordModel.moduleId = word.moduleId;
        wordModel.lessonId = word.lessonId;
        wordModel.seqNo = word.seqNo;
        wordModel.enWord = word.enWord;
        wordModel.enWordTime = word.enWordTime;
        wordModel.cnWord = word.cnWord;
        wordModel.cnWordTime = word.cnWordTime;
        wordModel.pron = word.pron;
        wordModel.resultFlag = word.resultFlag;
        wordModel.results = word.results;
        wordModel.lessonName = word.lessonName;
        wordModel.pinyin = word.pinyin;
        wordModel.pinyinyindiao = word.pinyinyindiao;
        wordModel.bihuashu = word.bihuashu;
        wordModel.bushou = word.bushou;
        wordModel.ciyu = word.ciyu;

        return wordModel;
    }

    /**
     * Always returns a list. Null or empty input gives an empty list.
     */
    public List<WordModel> transformWordModelList(List<Word> wordCollection) {
        final List<WordModel> wordModelCollection = new ArrayList<>();

        if (wordCollection != null && !wordCollection.isEmpty()) {
            for (final Word word : wordCollection) {
                wordModelCollection.add(transform(word));
            }
        }

        return wordModelCollection;
    }

    /**
     * Null input returns null, while an empty input list returns an empty list, so callers must
     * handle both.
     */
    public List<QuestionModel> transformQuestionModelList(final List<Question> questionList) {
        List<QuestionModel> questionModelList = null;
        if (questionList != null) {
            questionModelList = new ArrayList<>();

            for (final Question question : questionList) {
                questionModelList.add(transform(question));
            }
        }
        return questionModelList;
    }

    /**
     * A null question maps to null. The obstruction list must be non-null and non-empty, because
     * its first element is read to decide how to map the whole list.
     */
    public QuestionModel transform(Question question) {
        QuestionModel questionModel = null;

        if (question != null) {
            questionModel = new QuestionModel();
            final List<Object> obstructions = question.obstructions;

            Object obstruction = obstructions.get(0);
            // Only the first element's type is checked. If it is a Word, any non-Word entries are
            // dropped: [Word a, String b, Word c] becomes [WordModel a, WordModel c]. Otherwise
            // the original list object is reused unchanged.
            if (obstruction instanceof Word) {
                List<Object> newObstructions = new ArrayList<>();
                for (Object o : obstructions) {
                    if (o instanceof Word) {
                        Word w = (Word) o;
                        newObstructions.add(transform(w));
                    }
                }
                questionModel.obstructions = newObstructions;
            } else {
                questionModel.obstructions = obstructions;
            }

            questionModel.sentenceList = question.sentenceList;

            questionModel.question = question.question;
            // question is untyped. A Word is replaced by its WordModel, and any other value is
            // kept as it is.
            if (question.question instanceof Word) {
                Word w = (Word) question.question;
                questionModel.question = transform(w);
            }

            questionModel.wordModelList = transformWordModelList(question.wordList);
            questionModel.source = question.source;
            questionModel.type = question.type;
        }

        return questionModel;
    }

    /**
     * Shares the dialog and sentence lists by reference, so the Dialog and Sentence objects stay
     * as domain types in this model.
     */
    public DialogQuizDataModel transform(@NonNull DialogQuizData dialogQuizData) {
        DialogQuizDataModel dialogQuizDataModel = new DialogQuizDataModel();
        dialogQuizDataModel.dialogList = dialogQuizData.dialogList;
        dialogQuizDataModel.sentenceList = dialogQuizData.sentenceList;
        return dialogQuizDataModel;
    }

    public DialogModel transform(@NonNull Dialog dialog) {
        DialogModel dialogModel = new DialogModel();

        dialogModel.moduleId = dialog.moduleId;
        dialogModel.lessonId = dialog.lessonId;
        dialogModel.seqNo = dialog.seqNo;
        dialogModel.question = dialog.question;
        dialogModel.answer = dialog.answer;
        dialogModel.followSentence = dialog.followSentence;
        dialogModel.results = dialog.results;
        // A null sentence question or answer stays null, because the sentence transform returns
        // null for null input.
        dialogModel.sentenceQuestion = transform(dialog.sentenceQuestion);
        dialogModel.sentenceAnswer = transform(dialog.sentenceAnswer);

        return dialogModel;
    }

    public SentenceModel transform(Sentence sentence) {
        if (sentence == null) return null;

        return new SentenceModel(sentence);
    }

    /**
     * Null or empty input gives an empty list. A null element inside the list becomes a null
     * entry, not an error.
     */
    public List<SentenceModel> transformSentenceModelList(final List<Sentence> sentenceList) {
        List<SentenceModel> sentenceModelList = new ArrayList<>();
        if (sentenceList != null && !sentenceList.isEmpty()) {
            for (Sentence sentence : sentenceList) {
                sentenceModelList.add(transform(sentence));
            }
        }
        return sentenceModelList;
    }

    /**
     * Null or empty input gives an empty list. Each dialog must be non-null, because the
     * single-dialog transform reads its fields directly.
     */
    public List<DialogModel> transform(List<Dialog> dialogList) {
        List<DialogModel> dialogModelList = new ArrayList<>();
        if (dialogList != null && !dialogList.isEmpty()) {
            for (Dialog dialog : dialogList) {
                dialogModelList.add(transform(dialog));
            }
        }
        return dialogModelList;
    }
}
