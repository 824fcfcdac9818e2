/*
 * Turns per-item result arrays for words and dialogs into a list of quiz questions and serves one
 * QuizQuestionFragment per question to a view pager. The constructor does all the work: each
 * results slot equal to zero becomes one or two QuestionModel entries, each with a shuffled set of
 * answer choices from one of the three chooseObstructions overloads. getItem and getCount only
 * read the finished questionModelList, so the page order is fixed at construction. setPrimaryItem
 * records the page the pager shows, and getCurrentFragment returns it.
 */
package com.solvolin.goodbaba.app.presentation.view.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.solvolin.goodbaba.app.domain.Dialog;
import com.solvolin.goodbaba.app.domain.Sentence;
import com.solvolin.goodbaba.app.presentation.model.BookModel;
import com.solvolin.goodbaba.app.presentation.model.CurrentBookInfo;
import com.solvolin.goodbaba.app.presentation.model.DialogModel;
import com.solvolin.goodbaba.app.presentation.model.QuestionModel;
import com.solvolin.goodbaba.app.presentation.model.SentenceModel;
import com.solvolin.goodbaba.app.presentation.model.WordModel;
import com.solvolin.goodbaba.app.presentation.view.fragment.QuizQuestionFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * A FragmentPagerAdapter whose page count and content come only from questionModelList, which is
 * never changed after the constructor returns.
 */
public class WrongQuizQuestionAdapter extends FragmentPagerAdapter {
    /**
     * Null until the pager first calls setPrimaryItem; after that it holds whatever fragment the
     * pager last marked primary.
     */
    private Fragment mCurrentFragment;
    /**
     * Page order is the order of insertion: all word questions in word-list order come first, then
     * the dialog questions in dialog-list order.
     */
    private LinkedList<QuestionModel> questionModelList = new LinkedList<>();
    /**
     * Not read while building questions; it is only handed on to each fragment in getItem, as
     * subjectId is.
     */
    private String publishingId;
    private String subjectId;

    public WrongQuizQuestionAdapter(FragmentManager fm, List<WordModel> wrongWordModelList, List<WordModel> allWordModelList, List<DialogModel> dialogModelList, List<SentenceModel> sentenceModeList, String publishingId, String subjectId) {
        super(fm);
        this.publishingId = publishingId;
        this.subjectId = subjectId;
        // Converted once, and this same list object is given to every dialog question.
        List<Sentence> sentenceList = transformFromSentenceModelList(sentenceModeList);
        for (WordModel wordModel : wrongWordModelList
                ) {
            // subjectId must be non-null, and each WordModel.results must hold at least four
            // entries. For a subject other than EN or CN, no word questions are added at all.
            if (subjectId.equals("EN")) {
                // Slot i being zero gives a question of type i + 1. For example, results {0, 1, 0,
                // 1} adds types 1 and 3, in that order.
                if (wordModel.results[0] == 0) {
                    questionModelList.add(getQuestionModelByWordModel(allWordModelList, wordModel, 1));
                }
                if (wordModel.results[1] == 0) {
                    questionModelList.add(getQuestionModelByWordModel(allWordModelList, wordModel, 2));
                }
                if (wordModel.results[2] == 0) {
                    questionModelList.add(getQuestionModelByWordModel(allWordModelList, wordModel, 3));
                }
                if (wordModel.results[3] == 0) {
                    questionModelList.add(getQuestionModelByWordModel(allWordModelList, wordModel, 4));
                }
            } else if (subjectId.equals("CN")) {
                // For CN the same four slots map to types 6 to 9 instead of 1 to 4.
                if (wordModel.results[0] == 0) {
                    questionModelList.add(getQuestionModelByWordModel(allWordModelList, wordModel, 6));
                }
                if (wordModel.results[1] == 0) {
                    questionModelList.add(getQuestionModelByWordModel(allWordModelList, wordModel, 7));
                }
                if (wordModel.results[2] == 0) {
                    questionModelList.add(getQuestionModelByWordModel(allWordModelList, wordModel, 8));
                }
                if (wordModel.results[3] == 0) {
                    questionModelList.add(getQuestionModelByWordModel(allWordModelList, wordModel, 9));
                }
            }
        }
        // Dialogs give two questions, one for the question sentence and one for the answer
        // sentence, for each zero in slots 0 to 2, with types 1, 2 and 3. A zero in slot 3 gives a
        // single type-5 question built from the whole dialog. The dialog results do not depend on
        // subjectId.
        for (DialogModel dialogModel : dialogModelList
                ) {
            if (dialogModel.results[0] == 0) {

                // Both ids must be present in sentenceModeList. getSentenceById returns null when
                // an id has no match, and the field assignments just below would then throw.
                dialogModel.sentenceAnswer = getSentenceById(dialogModel.answer, sentenceModeList);
                dialogModel.sentenceQuestion = getSentenceById(dialogModel.question, sentenceModeList);

                // These writes change the SentenceModel objects inside the caller's list, not
                // copies. They happen before toSentence is called on them.
                dialogModel.sentenceAnswer.moduleId = dialogModel.moduleId;
                dialogModel.sentenceAnswer.seqNo = dialogModel.seqNo;

                dialogModel.sentenceQuestion.moduleId = dialogModel.moduleId;
                dialogModel.sentenceQuestion.seqNo = dialogModel.seqNo;

                // The question and answer entries differ only in which sentence is the correct
                // choice. Each gets its own independently shuffled distractors.
                QuestionModel questionEntityQ = new QuestionModel();
                questionEntityQ.type = 1;
                questionEntityQ.source = 1;
                questionEntityQ.question = dialogModel.sentenceQuestion.toSentence();
                questionEntityQ.obstructions = chooseObstructions((Sentence) questionEntityQ.question, sentenceModeList, dialogModel.moduleId);
                questionEntityQ.sentenceList = sentenceList;
                questionModelList.add(questionEntityQ);

                QuestionModel questionEntityA = new QuestionModel();
                questionEntityA.type = 1;
                questionEntityA.source = 1;
                questionEntityA.question = dialogModel.sentenceAnswer.toSentence();
                questionEntityA.obstructions = chooseObstructions((Sentence) questionEntityA.question, sentenceModeList, dialogModel.moduleId);
                questionEntityA.sentenceList = sentenceList;
                questionModelList.add(questionEntityA);
            }
            if (dialogModel.results[1] == 0) {

                dialogModel.sentenceAnswer = getSentenceById(dialogModel.answer, sentenceModeList);
                dialogModel.sentenceQuestion = getSentenceById(dialogModel.question, sentenceModeList);

                dialogModel.sentenceAnswer.moduleId = dialogModel.moduleId;
                dialogModel.sentenceAnswer.seqNo = dialogModel.seqNo;

                dialogModel.sentenceQuestion.moduleId = dialogModel.moduleId;
                dialogModel.sentenceQuestion.seqNo = dialogModel.seqNo;

                QuestionModel questionEntityQ = new QuestionModel();
                questionEntityQ.type = 2;
                questionEntityQ.source = 1;
                questionEntityQ.question = dialogModel.sentenceQuestion.toSentence();
                questionEntityQ.obstructions = chooseObstructions((Sentence) questionEntityQ.question, sentenceModeList, dialogModel.moduleId);
                questionEntityQ.sentenceList = sentenceList;
                questionModelList.add(questionEntityQ);

                QuestionModel questionEntityA = new QuestionModel();
                questionEntityA.type = 2;
                questionEntityA.source = 1;
                questionEntityA.question = dialogModel.sentenceAnswer.toSentence();
                questionEntityA.obstructions = chooseObstructions((Sentence) questionEntityA.question, sentenceModeList, dialogModel.moduleId);
                questionEntityA.sentenceList = sentenceList;
                questionModelList.add(questionEntityA);
            }
            if (dialogModel.results[2] == 0) {

                dialogModel.sentenceAnswer = getSentenceById(dialogModel.answer, sentenceModeList);
                dialogModel.sentenceQuestion = getSentenceById(dialogModel.question, sentenceModeList);

                dialogModel.sentenceAnswer.moduleId = dialogModel.moduleId;
                dialogModel.sentenceAnswer.seqNo = dialogModel.seqNo;

                dialogModel.sentenceQuestion.moduleId = dialogModel.moduleId;
                dialogModel.sentenceQuestion.seqNo = dialogModel.seqNo;

                QuestionModel questionEntityQ = new QuestionModel();
                questionEntityQ.type = 3;
                questionEntityQ.source = 1;
                questionEntityQ.question = dialogModel.sentenceQuestion.toSentence();
                questionEntityQ.obstructions = chooseObstructions((Sentence) questionEntityQ.question, sentenceModeList, dialogModel.moduleId);
                questionEntityQ.sentenceList = sentenceList;
                questionModelList.add(questionEntityQ);

                QuestionModel questionEntityA = new QuestionModel();
                questionEntityA.type = 3;
                questionEntityA.source = 1;
                questionEntityA.question = dialogModel.sentenceAnswer.toSentence();
                questionEntityA.obstructions = chooseObstructions((Sentence) questionEntityA.question, sentenceModeList, dialogModel.moduleId);
                questionEntityA.sentenceList = sentenceList;
                questionModelList.add(questionEntityA);
            }
            if (dialogModel.results[3] == 0) {

                dialogModel.sentenceAnswer = getSentenceById(dialogModel.answer, sentenceModeList);
                dialogModel.sentenceQuestion = getSentenceById(dialogModel.question, sentenceModeList);

                dialogModel.sentenceAnswer.moduleId = dialogModel.moduleId;
                dialogModel.sentenceAnswer.seqNo = dialogModel.seqNo;

                dialogModel.sentenceQuestion.moduleId = dialogModel.moduleId;
                dialogModel.sentenceQuestion.seqNo = dialogModel.seqNo;

                // Type 5 takes the Dialog overload of chooseObstructions. Its wrong choices are
                // one-sentence dialogs rather than plain sentences.
                QuestionModel questionEntityQ = new QuestionModel();
                questionEntityQ.type = 5;
                questionEntityQ.source = 1;
                questionEntityQ.question = dialogModel.toDialog();
                questionEntityQ.obstructions = chooseObstructions((Dialog) questionEntityQ.question, sentenceModeList);
                questionEntityQ.sentenceList = sentenceList;
                questionModelList.add(questionEntityQ);
            }
        }
    }

    /**
     * Wrong choices for a dialog question are single-sentence Dialogs holding only sentenceAnswer.
     * With fewer than three sentences passing the filter, only the correct dialog is returned.
     */
    private List<Object> chooseObstructions(Dialog dialog, List<SentenceModel> sentenceList) {
        List<Dialog> candidates = new ArrayList<>();
        List<Object> res = new ArrayList<>(4);
        for (SentenceModel item : sentenceList
                ) {
            // A sentence is kept when its English text differs exactly from both the answer's and
            // the question's English text and is at most 35 characters long. For example, five
            // sentences that include the dialog's own two leave three candidates, so the result is
            // three distractors plus the dialog, four in all.
            if (!item.displayEN.equals(dialog.sentenceAnswer.getDisplayEN()) && item.displayEN.length() <= 35
                    && !item.displayEN.equals(dialog.sentenceQuestion.getDisplayEN())
                    ) {
                Dialog d = new Dialog();
                d.sentenceAnswer = item.toSentence();
                candidates.add(d);
            }
        }
        // At least three candidates are needed. With two or fewer, no distractors are taken.
        if (candidates.size() > 2) {
            Collections.shuffle(candidates);
            res.add(candidates.get(0));
            res.add(candidates.get(1));
            res.add(candidates.get(2));
        }
        // The correct dialog is added last and then shuffled, so its position among the
        // choices is random.
        res.add(dialog);
        Collections.shuffle(res);
        return res;
    }

    @NonNull
    private QuestionModel getQuestionModelByWordModel(List<WordModel> allWordModelList, WordModel wordModel, int type) {
        QuestionModel questionModel = new QuestionModel();
        questionModel.type = type;
        BookModel currentBook = CurrentBookInfo.getInstance().getBookModel();
        if (currentBook != null && currentBook.getSubjectId().equals("CN")) {
            questionModel.source = 2;
        } else {
            questionModel.source = 0;
        }
        questionModel.question = wordModel;
        // Choices are drawn from the full word list. That same list reference is also kept on the
        // question.
        questionModel.obstructions = chooseObstructions(allWordModelList, wordModel);
        questionModel.wordModelList = allWordModelList;
        return questionModel;
    }

    /**
     * Builds a new Sentence per model with every listed field copied, and keeps the input order.
     * An empty input gives an empty list.
     */
    private List<Sentence> transformFromSentenceModelList(List<SentenceModel> sentenceModelList) {
        List<Sentence> sentenceList = new ArrayList<>();
        for (SentenceModel sentenceModel : sentenceModelList
                ) {
            Sentence sentence = new Sentence();
            sentence.setKindId(sentenceModel.kindId);
            sentence.setLessonId(sentenceModel.lessonId);
            sentence.setModuleId(sentenceModel.moduleId);
            sentence.setSeqNo(sentenceModel.seqNo);
            sentence.setSentenceId(sentenceModel.sentenceId);
            sentence.setPageNo(sentenceModel.pageNo);
            sentence.setBeginTime(sentenceModel.beginTime);
            sentence.setEndTime(sentenceModel.endTime);
            sentence.setStartX(sentenceModel.startX);
            sentence.setStartY(sentenceModel.startY);
            sentence.setEndX(sentenceModel.endX);
            sentence.setEndY(sentenceModel.endY);
            sentence.setDisplayEN(sentenceModel.displayEN);
            sentence.setDisplayCN(sentenceModel.displayCN);
            sentence.setIsLessonFlag(sentenceModel.isLessonFlag);
            sentence.setCounter(sentenceModel.counter);
            sentence.setScore(sentenceModel.score);
            sentence.setAttributeTextJson(sentenceModel.attributeTextJson);
            sentenceList.add(sentence);
        }
        return sentenceList;
    }

    /**
     * Linear search that returns the first model with a matching id, or null if there is none.
     */
    private SentenceModel getSentenceById(int sentenceId, List<SentenceModel> sentenceModelList) {
        SentenceModel sentenceModel = null;
        for (SentenceModel sentenceModel1 : sentenceModelList
                ) {
            if (sentenceModel1.sentenceId == sentenceId) {
                sentenceModel = sentenceModel1;
                break;
            }
        }
        return sentenceModel;
    }

    private List<Object> chooseObstructions(Sentence sentence, List<SentenceModel> sentenceModelList, String moduleId) {
        List<Sentence> candidates = new ArrayList<>();
        List<Object> res = new ArrayList<>(4);
        for (SentenceModel s : sentenceModelList
                ) {
            // A candidate must have a different id and at most 35 characters of English. Its
            // English and Chinese text must also both differ from the answer's, ignoring case. A
            // sentence with the same text under another id is therefore still excluded.
            if (s.sentenceId != sentence.getSentenceId()
                    && s.displayEN.length() <= 35
                    && !s.displayEN.equalsIgnoreCase(sentence.getDisplayEN())
                    && !s.displayCN.equalsIgnoreCase(sentence.getDisplayCN())
                    ) {
                candidates.add(s.toSentence());
            }
        }
        // For example, 10 sentences, of which the answer and one case-insensitive English
        // duplicate fail the filter, leave 8 candidates. Three of them plus the answer give four
        // shuffled choices.
        if (candidates.size() > 2) {
            Collections.shuffle(candidates);
            res.add(candidates.get(0));
            res.add(candidates.get(1));
            res.add(candidates.get(2));
        }
        // The correct sentence is always in the result, so even a sparse list yields a one-choice
        // question rather than an empty one.
        res.add(sentence);
        Collections.shuffle(res);
        return res;
    }


    /**
     * 随机获取其他选项，必须保证其中有一个是正确答案。
     *
     * @param wordLab 生词库
     * @param word    正确的单词
     * @return 最多4个可选答案，必中其一，位置随机
     */
    private List<Object> chooseObstructions(List<WordModel> wordLab, WordModel word) {
        List<WordModel> candidates = new ArrayList<>();
        List<Object> res = new ArrayList<>(3);
        for (WordModel w : wordLab
                ) {
            // A word is skipped when it shares a non-empty Chinese or English text with the
            // answer. Empty strings never count as a match. With fewer than three words left, only
            // the word itself is offered.
            if (w.cnWord.equals(word.cnWord) && !w.cnWord.isEmpty()
                    || w.enWord.equals(word.enWord) && !w.enWord.isEmpty()
                    ) {
                continue;
            }
            candidates.add(w);
        }
        // For example, a word list of 10 that contains the word itself and one other word with the
        // same cnWord leaves 8 candidates. Three are picked at random, and the word is added to
        // make four.
        if (candidates.size() > 2) {
            Collections.shuffle(candidates);
            res.add(candidates.get(0));
            res.add(candidates.get(1));
            res.add(candidates.get(2));
        }
        // Appending the answer and then shuffling the whole list puts it at a random index from 0
        // to 3.
        res.add(word);
        Collections.shuffle(res);
        return res;
    }

    @Override
    public Fragment getItem(int position) {
        // position ranges over 0 to getCount() - 1. A new fragment is created from the stored
        // model each time the pager asks for this page.
        QuestionModel questionModel = questionModelList.get(position);
        return QuizQuestionFragment.newInstance(questionModel, publishingId, subjectId);
    }

    @Override
    public int getCount() {
        // The count equals the number of questions built in the constructor. It is zero when no
        // results slot was zero.
        return questionModelList != null ? questionModelList.size() : 0;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The pager calls this repeatedly for the same page. The field only changes when a
        // different fragment becomes primary.
        if (mCurrentFragment != object) {
            mCurrentFragment = ((Fragment) object);
        }
    }

    /**
     * Returns null until the pager has shown a page. Callers must handle that before using the
     * fragment.
     */
    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }
}
