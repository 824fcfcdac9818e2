/*
 * Feeds a ViewPager with one QuizQuestionFragment per QuestionModel, and builds those questions
 * from a map of learned words, all quiz words, learned dialogs and sentences.
 * setQuestionModelListFromMap shuffles the learned words and dialogs. It turns each pending result
 * slot into word or dialog questions, and attaches up to three random distractors plus the correct
 * item through the overloaded chooseObstructions helpers. It then swaps in the finished list and
 * calls notifyDataSetChanged, so the pager re-reads getCount and getItem. setPrimaryItem records
 * the fragment currently shown for getCurrentFragment, while publishingId and subjectId are fixed
 * at construction and handed to each fragment.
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
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class RandomReviewDetailAdapter extends FragmentPagerAdapter {
    /**
     * Passed unchanged to each fragment created in getItem; the empty default is always replaced
     * by the constructor.
     */
    private String publishingId = "";
    /**
     * Also decides which word question types are built: EN and CN each map result slots to their
     * own types, and any other value adds no word questions.
     */
    private String subjectId = "";

    /**
     * Starts as an immutable empty list so getCount returns 0 before data arrives; the field is
     * only ever reassigned as a whole, never edited in place.
     */
    private List<QuestionModel> questionModelList = Collections.emptyList();

    /**
     * Page the pager last reported as primary; null until setPrimaryItem first runs.
     */
    private Fragment mCurrentFragment;

    public RandomReviewDetailAdapter(FragmentManager fm, String publishingId, String subjectId) {
        super(fm);
        this.publishingId = publishingId;
        this.subjectId = subjectId;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it has no fragment yet for the position;
        // fragments it already holds are reused, so pages created earlier are not rebuilt from a
        // newer list.
        QuestionModel questionModel = questionModelList.get(position);
        return QuizQuestionFragment.newInstance(questionModel, publishingId, subjectId);
    }

    @Override
    public int getCount() {
        return (questionModelList != null) ? questionModelList.size() : 0;
    }

    /**
     * Set QuestionModel List
     *
     * @param questionModelCollection
     */
    public void setQuestionModelList(Collection<QuestionModel> questionModelCollection) {
        // Null is rejected up front; an empty collection is accepted and gives zero pages.
        if (null == questionModelCollection) {
            throw new IllegalArgumentException("The list cannot be null");
        }

        // The cast needs the argument to really be a List, and any other Collection type throws
        // ClassCastException here; the caller's list is held by reference, so later changes to it
        // show up in getCount.
        this.questionModelList = (List<QuestionModel>) questionModelCollection;
        this.notifyDataSetChanged();
    }


    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The object is whatever instantiateItem returned, which for this adapter is always the
        // Fragment from getItem, so the cast holds.
        if (mCurrentFragment != object) {
            mCurrentFragment = ((Fragment) object);
        }
    }

    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }

    /**
     * Expects four lists under the shown keys. Word questions are all appended before dialog
     * questions, so the shuffles reorder items only within each group. Example: an EN word with
     * results {0, 2, 1, 2} passes slots 0 and 2 and adds two questions, of types 1 and 3.
     */
    public void setQuestionModelListFromMap(Map<String, Object> stringObjectMap) {
        List<WordModel> wrongWordModelList = (List<WordModel>) stringObjectMap.get("have_learned_words");
        List<WordModel> allWordModelList = (List<WordModel>) stringObjectMap.get("all_word_quiz");
        List<DialogModel> dialogModelList = (List<DialogModel>) stringObjectMap.get("have_learned_dialog");
        List<SentenceModel> sentenceModeList = (List<SentenceModel>) stringObjectMap.get("have_learned_sentence_list");

        // Shuffles the lists held in the caller's map in place; the full word list and the
        // sentence list keep their order.
        Collections.shuffle(wrongWordModelList);
        Collections.shuffle(dialogModelList);

        List<QuestionModel> questionModelList = new LinkedList<QuestionModel>();

        // Converted once, and the same list is shared by every dialog question as its
        // sentenceList.
        List<Sentence> sentenceList = transformFromSentenceModelList(sentenceModeList);

        for (WordModel wordModel : wrongWordModelList) {
            // EN maps word result slots 0 to 3 onto question types 1 to 4, and CN maps them onto
            // types 6 to 9; a slot adds a question only when its value is 0 or 1.
            if (subjectId.equals("EN")) {
                // [0]听词问中 [1]听词选英 [2]看词选英 [3]看词讲英
                // 0：not yet memorize 0 correct; 1：not yet review but have test before，2：not yet review and have not test before
                if ((wordModel.results[0] == 0) || (wordModel.results[0] == 1)) {
                    // listening word Q of C
                    questionModelList.add(getQuestionModelByWordModel(allWordModelList, wordModel, 1));
                }

                if ((wordModel.results[1] == 0) || (wordModel.results[1] == 1)) {
                    // listening word Q of E
                    questionModelList.add(getQuestionModelByWordModel(allWordModelList, wordModel, 2));
                }

                if ((wordModel.results[2] == 0) || (wordModel.results[2] == 1)) {
                    // view word Q of E
                    questionModelList.add(getQuestionModelByWordModel(allWordModelList, wordModel, 3));
                }

                if ((wordModel.results[3] == 0) || (wordModel.results[3] == 1)) {
                    // view word Q of C
                    questionModelList.add(getQuestionModelByWordModel(allWordModelList, wordModel, 4));
                }

            } else if (subjectId.equals("CN")) {

                // [0]看图看写 [1]看词会写 [2]拼音组词 [3]听词会写
                // 0：not yet memorize 0 correct; 1：not yet review but have test before，2：not yet review and have not test before
                if ((wordModel.results[0] == 0) || wordModel.results[0] == 1) {
                    //Picture Based Questions
                    questionModelList.add(getQuestionModelByWordModel(allWordModelList, wordModel, 6));
                }

                if ((wordModel.results[1] == 0) || wordModel.results[1] == 1) {
                    //Word Based Questions
                    questionModelList.add(getQuestionModelByWordModel(allWordModelList, wordModel, 7));
                }

                if ((wordModel.results[2] == 0) || wordModel.results[2] == 1) {
                    //Input Word Questions
                    questionModelList.add(getQuestionModelByWordModel(allWordModelList, wordModel, 8));
                }

                if ((wordModel.results[3] == 0) || wordModel.results[3] == 1) {
                    // Hear to Input Word Questions
                    questionModelList.add(getQuestionModelByWordModel(allWordModelList, wordModel, 9));
                }
            }
        }

        // Dialog slots use the opposite test: any value other than 2 qualifies, and each
        // qualifying slot adds a pair, one for the prompt sentence and one for the reply. Example:
        // results {0, 2, 1, 2} adds four questions, two of type 1 and two of type 3.
        for (DialogModel dialogModel : dialogModelList) {
            if (dialogModel.results[0] != 2) {
                // Both sentences are looked up by id in the sentence list, and each slot block
                // repeats the same lookups with the same result.
                dialogModel.sentenceAnswer = getSentenceById(dialogModel.answer, sentenceModeList);
                dialogModel.sentenceQuestion = getSentenceById(dialogModel.question, sentenceModeList);

                // These writes change the SentenceModel objects inside sentenceModeList itself,
                // since getSentenceById returns list entries rather than copies.
                dialogModel.sentenceAnswer.moduleId = dialogModel.moduleId;
                dialogModel.sentenceAnswer.seqNo = dialogModel.seqNo;

                dialogModel.sentenceQuestion.moduleId = dialogModel.moduleId;
                dialogModel.sentenceQuestion.seqNo = dialogModel.seqNo;

                //对话听题
                QuestionModel questionEntityQ = new QuestionModel();
                // type tells the four dialog formats apart (1, 2, 3, 5), and source 1 marks a
                // dialog question; word questions get source 0 or 2 in
                // getQuestionModelByWordModel.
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

            if (dialogModel.results[1] != 2) {
                dialogModel.sentenceAnswer = getSentenceById(dialogModel.answer, sentenceModeList);
                dialogModel.sentenceQuestion = getSentenceById(dialogModel.question, sentenceModeList);

                dialogModel.sentenceAnswer.moduleId = dialogModel.moduleId;
                dialogModel.sentenceAnswer.seqNo = dialogModel.seqNo;

                dialogModel.sentenceQuestion.moduleId = dialogModel.moduleId;
                dialogModel.sentenceQuestion.seqNo = dialogModel.seqNo;

                //对话听看题目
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

            if (dialogModel.results[2] != 2) {
                dialogModel.sentenceAnswer = getSentenceById(dialogModel.answer, sentenceModeList);
                dialogModel.sentenceQuestion = getSentenceById(dialogModel.question, sentenceModeList);

                dialogModel.sentenceAnswer.moduleId = dialogModel.moduleId;
                dialogModel.sentenceAnswer.seqNo = dialogModel.seqNo;

                dialogModel.sentenceQuestion.moduleId = dialogModel.moduleId;
                dialogModel.sentenceQuestion.seqNo = dialogModel.seqNo;

                //对话看看题目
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

            if (dialogModel.results[3] != 2) {
                dialogModel.sentenceAnswer = getSentenceById(dialogModel.answer, sentenceModeList);
                dialogModel.sentenceQuestion = getSentenceById(dialogModel.question, sentenceModeList);

                dialogModel.sentenceAnswer.moduleId = dialogModel.moduleId;
                dialogModel.sentenceAnswer.seqNo = dialogModel.seqNo;

                dialogModel.sentenceQuestion.moduleId = dialogModel.moduleId;
                dialogModel.sentenceQuestion.seqNo = dialogModel.seqNo;

                //对话看题说话
                QuestionModel questionEntityQ = new QuestionModel();
                questionEntityQ.type = 5;
                questionEntityQ.source = 1;
                // For type 5 the prompt half asks about the whole dialog, so it uses the Dialog
                // overload of chooseObstructions; the reply half below still uses a single
                // sentence.
                questionEntityQ.question = dialogModel.toDialog();
                questionEntityQ.obstructions = chooseObstructions((Dialog) questionEntityQ.question, sentenceModeList);
                questionEntityQ.sentenceList = sentenceList;
                questionModelList.add(questionEntityQ);

                QuestionModel questionEntityA = new QuestionModel();
                questionEntityA.type = 5;
                questionEntityA.source = 1;
                questionEntityA.question = dialogModel.sentenceAnswer.toSentence();
                questionEntityA.obstructions = chooseObstructions((Sentence) questionEntityA.question, sentenceModeList, dialogModel.moduleId);
                questionEntityA.sentenceList = sentenceList;
                questionModelList.add(questionEntityA);
            }
        }

        // The field is replaced only after the local list is fully built, and notifyDataSetChanged
        // makes the pager pick up the new count.
        this.questionModelList = questionModelList;
        notifyDataSetChanged();

    }

    /**
     * Keeps lesson sentences (isLessonFlag "1") of at most 35 English characters, and drops the
     * target by id and any sentence matching its English or Chinese text, ignoring case. The
     * target is added and the result is shuffled so the answer lands at a random index. Example: 5
     * candidates give 3 distractors plus the target, 4 entries; 2 candidates give only the target.
     */
    private List<Object> chooseObstructions(Sentence sentence, List<SentenceModel> sentenceList, String moduleId) {
        List<Sentence> candidates = new ArrayList<Sentence>();
        List<Object> res = new ArrayList<Object>(4);
        for (SentenceModel s : sentenceList) {
            // Every list entry needs non-null isLessonFlag, displayEN and displayCN, because
            // equals and length are called on them.
            if (!s.isLessonFlag.equals("1") || s.sentenceId == sentence.getSentenceId() || s.displayEN.length() > 35 ||
                    s.displayEN.equalsIgnoreCase(sentence.getDisplayEN()) || s.displayCN.equalsIgnoreCase(sentence.getDisplayCN())) {
                continue;
            }
            candidates.add(s.toSentence());
        }
        if (candidates.size() > 2) {
            Collections.shuffle(candidates);
            res.add(candidates.get(0));
            res.add(candidates.get(1));
            res.add(candidates.get(2));
        }
        res.add(sentence);
        Collections.shuffle(res);
        return res;
    }

    /**
     * Linear scan that returns the first entry whose id matches, or null when none does.
     */
    private SentenceModel getSentenceById(int id, List<SentenceModel> sentenceList) {
        SentenceModel res = null;
        for (SentenceModel s : sentenceList) {
            if (s.sentenceId == id) {
                res = s;
                break;
            }
        }
        return res;
    }

    /**
     * Each dialog distractor wraps one lesson sentence as its sentenceAnswer only. With two or
     * fewer sentences passing the filter no distractor is added.
     */
    private List<Object> chooseObstructions(Dialog dialog, List<SentenceModel> sentenceList) {
        List<Dialog> candidates = new ArrayList<Dialog>();
        List<Object> res = new ArrayList<Object>(4);
        for (SentenceModel item : sentenceList) {
            // Unlike the sentence overload, these text comparisons are case-sensitive and look
            // only at English text, checked against both halves of the target dialog.
            if (!item.isLessonFlag.equals("1") || item.displayEN.equals(dialog.sentenceAnswer.getDisplayEN())
                    || item.displayEN.length() > 35 || item.displayEN.equals(dialog.sentenceQuestion.getDisplayEN())) {
                continue;
            }
            Dialog d = new Dialog();
            d.sentenceAnswer = item.toSentence();
            candidates.add(d);
        }
        if (candidates.size() > 2) {
            Collections.shuffle(candidates);
            res.add(candidates.get(0));
            res.add(candidates.get(1));
            res.add(candidates.get(2));
        }
        // The real dialog goes in after the distractors, and the shuffle then puts it at a random
        // index among at most four entries.
        res.add(dialog);
        Collections.shuffle(res);
        return res;
    }

    /**
     * Field-by-field copy into new domain Sentence objects, in input order; an empty input gives
     * an empty list.
     */
    private List<Sentence> transformFromSentenceModelList(List<SentenceModel> sentenceModelList) {
        List<Sentence> sentenceList = new ArrayList<Sentence>();
        for (SentenceModel sentenceModel : sentenceModelList) {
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
     * Builds one word question of the given type. source comes from the global CurrentBookInfo
     * rather than this adapter's subjectId: it is 2 when the current book's subject is CN and 0
     * otherwise, including when no book is set. The full word list is attached as wordModelList
     * and is also the pool for distractors.
     */
    @NonNull
    private QuestionModel getQuestionModelByWordModel(List<WordModel> allWordModelList, WordModel wordModel, int type) {
        QuestionModel questionModel = new QuestionModel();
        questionModel.type = type;

        BookModel currentBook = CurrentBookInfo.getInstance().getBookModel();
        if(currentBook != null && currentBook.getSubjectId().equals("CN")){
            questionModel.source = 2;
        } else {
            questionModel.source = 0;
        }

        questionModel.question = wordModel;
        questionModel.obstructions = chooseObstructions(allWordModelList, wordModel);
        questionModel.wordModelList = allWordModelList;
        return questionModel;
    }

    /**
     * Drops words that share non-empty Chinese or English text with the target, so empty text
     * never counts as a match. With two or fewer remaining words no distractor is added.
     */
    private List<Object> chooseObstructions(List<WordModel> wordLab, WordModel word) {
        List<WordModel> candidates = new ArrayList<WordModel>();
        // Capacity hint only; the list grows to at most four entries.
        List<Object> res = new ArrayList<Object>(3);

        // The target drops out of its own pool because it matches its own text, unless both its
        // Chinese and English text are empty.
        for (WordModel w : wordLab) {
            if ((w.cnWord.equals(word.cnWord) && !w.cnWord.isEmpty())
                    || (w.enWord.equals(word.enWord) && !w.enWord.isEmpty())) {
                continue;
            }
            candidates.add(w);
        }

        // Example: a pool of 10 words in which only the target matches leaves 9 candidates, 3 are
        // kept, and the result has 4 entries.
        if (candidates.size() > 2) {
            Collections.shuffle(candidates);

            res.add(candidates.get(0));
            res.add(candidates.get(1));
            res.add(candidates.get(2));
        }

        res.add(word);

        Collections.shuffle(res);

        return res;
    }

}
