/*
 * Pages quiz questions as QuizQuestionFragments and builds those questions from a map of learned
 * words, dialogs and sentences. Each word or dialog gets one question per result slot whose value
 * is 0 or 1. Each question carries shuffled answer choices picked by one of the three
 * chooseObstructions overloads. Replacing the list takes a new value from a shared version
 * counter, which feeds getItemId, while getItemPosition returns POSITION_NONE, so the pager
 * discards old pages and builds fresh ones. setPrimaryItem records the page on screen for
 * getCurrentFragment.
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
import com.solvolin.goodbaba.app.presentation.utils.log.L;
import com.solvolin.goodbaba.app.presentation.view.fragment.QuizQuestionFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class QuizQuestionAdapter extends FragmentPagerAdapter {

    private static final String TAG = QuizQuestionAdapter.class.getSimpleName();

    private String publishingId = ""; //教材Id
    private String subjectId = ""; //主题Id，表示英文教材还是中文教材：EN, CN


    /**
     * Starts as the immutable empty list, so getCount is 0 before any data is set. Both setters
     * replace the list instead of changing it.
     */
    private List<QuestionModel> questionModelList = Collections.EMPTY_LIST;


    public QuizQuestionAdapter(FragmentManager fm, String publishingId, String subjectId) {
        super(fm);
        this.publishingId = publishingId;
        this.subjectId = subjectId;
    }

    /**
     * FragmentPagerAdapter calls this only when it holds no fragment under the page's item id.
     * Each call builds a new fragment from the question at that position.
     */
    @Override
    public Fragment getItem(int position) {

        QuestionModel questionModel = questionModelList.get(position);

        return QuizQuestionFragment.newInstance(questionModel, publishingId, subjectId);
    }

    @Override
    public int getCount() {
        return questionModelList != null ? questionModelList.size() : 0;
    }

    /**
     * Bumped whenever the list is replaced, so pages get new ids and are rebuilt. The counter is
     * shared by all instances: a new adapter on the same pager (QuizDetailsFragment.doAgain) must
     * not take the ids, and so the cached fragments, of the one before.
     */
    private static long sListVersion = 0;
    private long listVersion = 0;

    @Override
    public long getItemId(int position) {
        // Puts the version in the high 32 bits and the position in the low bits. For example,
        // version 3 and position 2 give 12884901888 + 2 = 12884901890, so the same position under
        // a new list maps to a new fragment.
        return (listVersion << 32) + position;
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the pager drop every current page on notifyDataSetChanged, so pages are rebuilt
        // instead of reused.
        return POSITION_NONE;
    }

    /**
     * Set question collection, please note that this method will refresh all page views
     */
    public void setQuestionModelList(Collection<QuestionModel> questionModels) {
        // The argument is kept by reference, with no copy. The raw cast requires it to really be a
        // List, or a ClassCastException is thrown.
        if (questionModels == null) {
            throw new IllegalArgumentException("The list cannot be null");
        }
        this.questionModelList = (List) questionModels;
        listVersion = ++sListVersion;
        notifyDataSetChanged();
    }

    private Fragment mCurrentFragment;

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The pager passes the fragment it is showing. The field stays null until the first call.
        super.setPrimaryItem(container, position, object);
        if (mCurrentFragment != object) {
            mCurrentFragment = (Fragment) object;
        }
    }

    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }

    public void setQuestionModelListFromMap(Map<String, Object> dataMap) {
        // All four keys must be present: the loops and the sentence conversion iterate these
        // lists, and a null list throws NullPointerException.
        List<WordModel> wrongWordModelList = (List<WordModel>) dataMap.get("have_learned_words");
        List<WordModel> allWordModelList = (List<WordModel>) dataMap.get("all_word_quiz");
        List<DialogModel> dialogModelList = (List<DialogModel>) dataMap.get("have_learned_dialog");

        List<SentenceModel> sentenceModeList = (List<SentenceModel>) dataMap.get("have_learned_sentence_list");

        List<QuestionModel> questionModelList = new LinkedList<>();

        // One converted list is shared as sentenceList by every dialog question built below.
        List<Sentence> sentenceList = transformFromSentenceModelList(sentenceModeList);

        // Word questions come first, then dialog questions, in input order. Every word needs at
        // least four entries in results.
        for (WordModel wordModel : wrongWordModelList) {


            // For EN, slots 0 to 3 map to types 1 to 4; for CN, to types 6 to 9. Any other
            // subjectId adds no word questions. For example, an EN word with results {0, 2, 1, 3}
            // yields types 1 and 3.
            if (subjectId.equals("EN")) {


                if (wordModel.results[0] == 0 || wordModel.results[0] == 1) {
                    questionModelList.add(getQuestionModelByWordModel(allWordModelList, wordModel, 1));
                }
                if (wordModel.results[1] == 0 || wordModel.results[1] == 1) {
                    questionModelList.add(getQuestionModelByWordModel(allWordModelList, wordModel, 2));
                }
                if (wordModel.results[2] == 0 || wordModel.results[2] == 1) {
                    questionModelList.add(getQuestionModelByWordModel(allWordModelList, wordModel, 3));
                }
                if (wordModel.results[3] == 0 || wordModel.results[3] == 1) {
                    questionModelList.add(getQuestionModelByWordModel(allWordModelList, wordModel, 4));

                }


            } else if (subjectId.equals("CN")) {


                if (wordModel.results[0] == 0 || wordModel.results[0] == 1) {
                    questionModelList.add(getQuestionModelByWordModel(allWordModelList, wordModel, 6));
                }
                if (wordModel.results[1] == 0 || wordModel.results[1] == 1) {
                    questionModelList.add(getQuestionModelByWordModel(allWordModelList, wordModel, 7));
                }
                if (wordModel.results[2] == 0 || wordModel.results[2] == 1) {
                    questionModelList.add(getQuestionModelByWordModel(allWordModelList, wordModel, 8));
                }
                if (wordModel.results[3] == 0 || wordModel.results[3] == 1) {
                    questionModelList.add(getQuestionModelByWordModel(allWordModelList, wordModel, 9));

                }
            }

        }

        // Dialog slots 0, 1 and 2 give sentence questions of types 1, 2 and 3, and slot 3 gives a
        // type 5 question built from the whole dialog. All four use source 1.
        for (DialogModel dialogModel : dialogModelList) {

            if (dialogModel.results[0] == 0 || dialogModel.results[0] == 1) {
                // The question and answer ids must both exist in the sentence list, since
                // getSentenceById returns null otherwise and the field writes below dereference
                // it.
                dialogModel.sentenceAnswer = getSentenceById(dialogModel.answer, sentenceModeList);
                dialogModel.sentenceQuestion = getSentenceById(dialogModel.question, sentenceModeList);

                // These writes change the SentenceModel objects inside sentenceModeList itself.
                // They run before toSentence, so the built Sentence carries the dialog's moduleId
                // and seqNo.
                dialogModel.sentenceAnswer.moduleId = dialogModel.moduleId;
                dialogModel.sentenceAnswer.seqNo = dialogModel.seqNo;

                dialogModel.sentenceQuestion.moduleId = dialogModel.moduleId;
                dialogModel.sentenceQuestion.seqNo = dialogModel.seqNo;


                QuestionModel questionEntityQ = new QuestionModel();
                questionEntityQ.type = 1;
                questionEntityQ.source = 1;
                questionEntityQ.question = dialogModel.sentenceQuestion.toSentence();
                // Only the question sentence is used as the answer and passed to the filter; the
                // answer sentence is looked up but not used for these types.
                questionEntityQ.obstructions = chooseObstructions((Sentence) questionEntityQ.question,
                        sentenceModeList,
                        dialogModel.moduleId
                );
                questionEntityQ.sentenceList = sentenceList;

                questionModelList.add(questionEntityQ);
            }

            if (dialogModel.results[1] == 0 || dialogModel.results[1] == 1) {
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
                questionEntityQ.obstructions = chooseObstructions((Sentence) questionEntityQ.question,
                        sentenceModeList,
                        dialogModel.moduleId
                );

                questionEntityQ.sentenceList = sentenceList;

                questionModelList.add(questionEntityQ);



            }
            if (dialogModel.results[2] == 0 || dialogModel.results[2] == 1) {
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
                questionEntityQ.obstructions = chooseObstructions((Sentence) questionEntityQ.question,
                        sentenceModeList,
                        dialogModel.moduleId
                );

                questionEntityQ.sentenceList = sentenceList;

                questionModelList.add(questionEntityQ);


            }
            if (dialogModel.results[3] == 0 || dialogModel.results[3] == 1) {
                dialogModel.sentenceAnswer = getSentenceById(dialogModel.answer, sentenceModeList);
                dialogModel.sentenceQuestion = getSentenceById(dialogModel.question, sentenceModeList);

                dialogModel.sentenceAnswer.moduleId = dialogModel.moduleId;
                dialogModel.sentenceAnswer.seqNo = dialogModel.seqNo;

                dialogModel.sentenceQuestion.moduleId = dialogModel.moduleId;
                dialogModel.sentenceQuestion.seqNo = dialogModel.seqNo;


                QuestionModel questionEntityQ = new QuestionModel();
                questionEntityQ.type = 5;
                questionEntityQ.source = 1;
                // sentenceAnswer and sentenceQuestion are filled above, before the dialog is
                // converted, and the Dialog overload of chooseObstructions compares candidates
                // against them.
                questionEntityQ.question = dialogModel.toDialog();
                questionEntityQ.obstructions = chooseObstructions((Dialog) questionEntityQ.question,
                        sentenceModeList
                );
                questionEntityQ.sentenceList = sentenceList;

                questionModelList.add(questionEntityQ);
            }
        }

        // The built list replaces the old one wholesale, with the same version bump and refresh as
        // setQuestionModelList.
        this.questionModelList = questionModelList;
        listVersion = ++sListVersion;
        notifyDataSetChanged();
    }


    /**
     * Besides the listed rules, a candidate is also dropped when its English or Chinese text
     * equals the question's, ignoring case. Only lesson sentences whose flag is "1" remain.
     */
    private List<Object> chooseObstructions(Sentence sentence, List<SentenceModel> sentenceList, String moduleId) {


        List<Sentence> candidates = new ArrayList<>();
        List<Object> res = new ArrayList<>(4);

        for (SentenceModel s : sentenceList) {

            //排除句型
            /**
             1.是否是课堂讲解句子；
             2.和问题句子ID相同；
             3.长度大于35；

             */
            if (!s.isLessonFlag.equals("1")
                    || s.sentenceId == sentence.getSentenceId()
                    ||  s.displayEN.length() > 35
                    || s.displayEN.equalsIgnoreCase(sentence.getDisplayEN())
                    || s.displayCN.equalsIgnoreCase(sentence.getDisplayCN())) {

                continue;

            } else {

                candidates.add(s.toSentence());

            }
        }

        // With three or more candidates the result is three random ones plus the answer, shuffled,
        // four entries in all. With two or fewer it is only the answer; for example, 2 candidates
        // give a one-entry list.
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
     * Returns the first sentence with the id, or null if none matches.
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
     * Each candidate is a bare Dialog holding only a sentenceAnswer built from a lesson sentence.
     * The English text comparisons here are case-sensitive, unlike the Sentence overload.
     */
    private List<Object> chooseObstructions(Dialog dialog, List<SentenceModel> sentenceList) {
        List<Dialog> candidates = new ArrayList<>();
        List<Object> res = new ArrayList<>(4);


        for (SentenceModel item : sentenceList) {
            if (!item.isLessonFlag.equals("1")
                    || item.displayEN.equals(dialog.sentenceAnswer.getDisplayEN())
                    || item.displayEN.length() > 35
                    || item.displayEN.equals(dialog.sentenceQuestion.getDisplayEN())
                    ) {
                continue;

            } else {
                Dialog d = new Dialog();
                d.sentenceAnswer = item.toSentence();
                candidates.add(d);
            }

        }
        // With at least three candidates left after the filter, the result is three random
        // candidates plus the dialog, shuffled; with fewer, the dialog alone.
        if (candidates.size() > 2) {
            Collections.shuffle(candidates);
            res.add(candidates.get(0));
            res.add(candidates.get(1));
            res.add(candidates.get(2));
        }
        res.add(dialog);
        Collections.shuffle(res);

        for (Dialog candidate : candidates) {
            // Logs every filtered candidate, not only the three that were picked.
            L.d(TAG, "对话选项：" + candidate.toString());

        }

        return res;
    }


    /**
     * 将句子实体集合转换成到quiz中要使用句子的集合，
     * SentenceModel转换成Sentence
     */
    private List<Sentence> transformFromSentenceModelList(List<SentenceModel> sentenceModelList) {

        List<Sentence> sentenceList = new ArrayList<>();

        for (SentenceModel sentenceModel : sentenceModelList) {

            // These are new objects, so the moduleId and seqNo written into the SentenceModels by
            // the dialog loop do not reach this list.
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


    @NonNull
    private QuestionModel getQuestionModelByWordModel(List<WordModel> allWordModelList, WordModel wordModel, int type) {
        QuestionModel questionModel = new QuestionModel();
        questionModel.type = type;
        // The source comes from the shared CurrentBookInfo book, not this adapter's subjectId: 2
        // when that book's subject is CN, otherwise 0, including when no book is set.
        BookModel currentBook = CurrentBookInfo.getInstance().getBookModel();
        if (currentBook != null && currentBook.getSubjectId().equals("CN")) {
            questionModel.source = 2;
        } else {
            questionModel.source = 0;
        }

        questionModel.question = wordModel;
        questionModel.obstructions = chooseObstructions(allWordModelList, wordModel);
        // Every word question shares the same full word list object.
        questionModel.wordModelList = allWordModelList;

        return questionModel;
    }

    private List<Object> chooseObstructions(List<WordModel> wordLab, WordModel word) {
        List<WordModel> candidates = new ArrayList<>();
        List<Object> res = new ArrayList<>(3);

        for (WordModel w : wordLab) {
            // The && binds tighter than the ||. A word is skipped when it shares a non-empty
            // Chinese word or a non-empty English word with the target. For example, for a target
            // with enWord "cat" and an empty cnWord, only words with enWord "cat" are skipped. The
            // target itself is skipped unless both of its words are empty.
            if (w.cnWord.equals(word.cnWord) && !w.cnWord.isEmpty() || w.enWord.equals(word.enWord) && !w.enWord.isEmpty()) {
                continue;
            } else {
                candidates.add(w);
            }

        }

        // With at least three candidates, the result is three random distractors plus the word,
        // shuffled, so the answer's position varies; with fewer, the word alone.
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
