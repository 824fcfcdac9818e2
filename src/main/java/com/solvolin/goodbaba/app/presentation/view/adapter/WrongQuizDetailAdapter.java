/*
 * Turns a learner's word and dialog records into a list of quiz questions and serves one
 * QuizQuestionFragment per question to a ViewPager. The questions are built either by the
 * four-list setQuestionModelList overload or by setQuestionModelListFromMap. In both, each word
 * yields up to four questions whose type codes depend on subjectId, and each dialog yields up to
 * four sentence or dialog questions, chosen by the values in its results array. Every question
 * carries a shuffled option list made by one of the chooseObstructions overloads, holding the
 * target and, when enough candidates exist, three distractors. Each build replaces
 * questionModelList and calls notifyDataSetChanged, after which getItem and getCount read the new
 * list; setPrimaryItem records the page on screen for getCurrentFragment.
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

/**
 * Pages are backed by questionModelList. publishingId and subjectId are fixed at construction and
 * handed to every fragment this adapter creates.
 */
public class WrongQuizDetailAdapter extends FragmentPagerAdapter {


    /**
     * Replaced as a whole by each build. getItem indexes it by pager position, so any change must
     * be followed by notifyDataSetChanged.
     */
    private List<QuestionModel> questionModelList;
    private String publishingId = "";
    /**
     * Copied from bookModel in the constructor. "EN" or "CN" selects the word question types; any
     * other value yields no word questions at all.
     */
    private String subjectId="";
    /**
     * Last object passed to setPrimaryItem; null until the pager first calls it.
     */
    private Fragment mCurrentFragment;
    private BookModel bookModel;
    /**
     * Builds the questions at once with the four-list rules, so only results equal to 0 become
     * questions here. bookModel must be non-null because its ids are read immediately.
     */
    public WrongQuizDetailAdapter(FragmentManager fm, ArrayList<WordModel> wrongWordModelList,
                                  ArrayList<WordModel> allWordModelList,
                                  ArrayList<DialogModel>dialogModelList,
                                  ArrayList<SentenceModel>sentenceModeList, BookModel bookModel) {
        super(fm);
        this.bookModel = bookModel;
        publishingId = bookModel.getPublishingId();
        subjectId = bookModel.getSubjectId();
        // Gives the field a non-null value before the build runs; the build then replaces it.
        this.questionModelList = Collections.emptyList();
        // Must come after the subjectId assignment, because the word loop branches on subjectId.
        setQuestionModelList(wrongWordModelList,allWordModelList,dialogModelList,sentenceModeList);
    }

    @Override
    public Fragment getItem(int position) {
        // Each call creates a new fragment from the question at this position.
        // FragmentPagerAdapter keeps the fragments it has created, so this runs only for positions
        // that have none yet.
        QuestionModel questionModel = this.questionModelList.get(position);
        return QuizQuestionFragment.newInstance(questionModel,publishingId,subjectId);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return this.questionModelList != null
                ? this.questionModelList.size() : 0;
    }

    /**
     * Uses the given collection directly as the page list, without copying it, so it must be a
     * List. A null argument throws before any state changes.
     */
    public void setQuestionModelList(Collection<QuestionModel> questionModelCollection) {
        if (questionModelCollection == null) {
            throw new IllegalArgumentException("The list cannot be null");
        }
        // Any later change the caller makes to this collection is seen by the pager, which must
        // then be notified again.
        this.questionModelList = (List<QuestionModel>) questionModelCollection;
        this.notifyDataSetChanged();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);

        // The pager calls this repeatedly for the same page, so only the reference is stored; no
        // other state changes.
        if (mCurrentFragment != object) {
            mCurrentFragment = (Fragment) object;
        }
    }

    /**
     * Returns the page the pager last made primary, or null before any page has been shown.
     */
    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }
    /**
     * Copies each SentenceModel field by field into a new domain Sentence, keeping input order; an
     * empty input gives an empty list.
     */
    private List<Sentence> transformFromSentenceModelList(List<SentenceModel>sentenceModelList){
        List<Sentence> sentenceList = new ArrayList<>();
        for(SentenceModel sentenceModel:sentenceModelList){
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
     * Adds a question for each results slot equal to 0, in input order with no shuffling: all word
     * questions first, then all dialog questions. Each results array needs at least four entries,
     * and every dialog's question and answer ids must be present in sentenceModeList.
     */
    public void setQuestionModelList(ArrayList<WordModel>wrongWordModelList,
                                     ArrayList<WordModel>allWordModelList,
                                     ArrayList<DialogModel>dialogModelList,
                                     ArrayList<SentenceModel>sentenceModeList){
        List<QuestionModel>questionModelList = new LinkedList<>();
        // The copies are made once, before the dialog loop overwrites moduleId and seqNo on
        // matched models. Every dialog question from this build then shares this one list by
        // reference.
        List<Sentence> sentenceList=transformFromSentenceModelList(sentenceModeList);
        // Each results slot maps to one question type. For EN, slots 0 to 3 give types 1 to 4; for
        // CN, they give types 6 to 9. For example, results {0, 1, 0, 2} with subject EN add types
        // 1 and 3.
        for (WordModel wordModel : wrongWordModelList) {
            if(subjectId.equals("EN")){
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
            }else if(subjectId.equals("CN")){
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

        // Slots 0 to 2 give sentence questions of types 1, 2 and 3, built from the dialog's
        // question sentence. Slot 3 gives type 5, whose question is the whole dialog. All of them
        // carry source 1.
        for (DialogModel dialogModel : dialogModelList) {
            if (dialogModel.results[0] == 0) {
                // getSentenceById returns the entry from sentenceModeList itself, so the moduleId
                // and seqNo writes below change that shared list entry, not a copy.
                dialogModel.sentenceAnswer = getSentenceById(dialogModel.answer,sentenceModeList);
                dialogModel.sentenceQuestion = getSentenceById(dialogModel.question,sentenceModeList);
                dialogModel.sentenceAnswer.moduleId = dialogModel.moduleId;
                dialogModel.sentenceAnswer.seqNo = dialogModel.seqNo;
                dialogModel.sentenceQuestion.moduleId = dialogModel.moduleId;
                dialogModel.sentenceQuestion.seqNo = dialogModel.seqNo;

                QuestionModel questionEntityQ = new QuestionModel();
                questionEntityQ.type = 1;
                questionEntityQ.source=1;
                questionEntityQ.question = dialogModel.sentenceQuestion.toSentence();
                // Options are the question sentence plus, when enough lesson sentences qualify,
                // three others drawn from the same list.
                questionEntityQ.obstructions = chooseObstructions((Sentence)questionEntityQ.question, sentenceModeList, dialogModel.moduleId);
                questionEntityQ.sentenceList = sentenceList;
                questionModelList.add(questionEntityQ);


            }
            if (dialogModel.results[1] == 0) {
                dialogModel.sentenceAnswer = getSentenceById(dialogModel.answer,sentenceModeList);
                dialogModel.sentenceQuestion = getSentenceById(dialogModel.question,sentenceModeList);
                dialogModel.sentenceAnswer.moduleId = dialogModel.moduleId;
                dialogModel.sentenceAnswer.seqNo = dialogModel.seqNo;
                dialogModel.sentenceQuestion.moduleId = dialogModel.moduleId;
                dialogModel.sentenceQuestion.seqNo = dialogModel.seqNo;

                QuestionModel questionEntityQ = new QuestionModel();
                questionEntityQ.type = 2;
                questionEntityQ.source=1;
                questionEntityQ.question = dialogModel.sentenceQuestion.toSentence();
                questionEntityQ.obstructions =chooseObstructions((Sentence)questionEntityQ.question, sentenceModeList, dialogModel.moduleId);
                questionEntityQ.sentenceList = sentenceList;
                questionModelList.add(questionEntityQ);
            }



            if (dialogModel.results[2] == 0) {
                dialogModel.sentenceAnswer = getSentenceById(dialogModel.answer,sentenceModeList);
                dialogModel.sentenceQuestion = getSentenceById(dialogModel.question,sentenceModeList);
                dialogModel.sentenceAnswer.moduleId = dialogModel.moduleId;
                dialogModel.sentenceAnswer.seqNo = dialogModel.seqNo;
                dialogModel.sentenceQuestion.moduleId = dialogModel.moduleId;
                dialogModel.sentenceQuestion.seqNo = dialogModel.seqNo;

                QuestionModel questionEntityQ = new QuestionModel();
                questionEntityQ.type = 3;
                questionEntityQ.source=1;
                questionEntityQ.question = dialogModel.sentenceQuestion.toSentence();
                questionEntityQ.obstructions = chooseObstructions((Sentence)questionEntityQ.question, sentenceModeList, dialogModel.moduleId);
                questionEntityQ.sentenceList = sentenceList;
                questionModelList.add(questionEntityQ);
            }



            if (dialogModel.results[3] == 0) {
                dialogModel.sentenceAnswer = getSentenceById(dialogModel.answer,sentenceModeList);
                dialogModel.sentenceQuestion = getSentenceById(dialogModel.question,sentenceModeList);
                dialogModel.sentenceAnswer.moduleId = dialogModel.moduleId;
                dialogModel.sentenceAnswer.seqNo = dialogModel.seqNo;
                dialogModel.sentenceQuestion.moduleId = dialogModel.moduleId;
                dialogModel.sentenceQuestion.seqNo = dialogModel.seqNo;

                QuestionModel questionEntityQ = new QuestionModel();
                // Type 5 uses the whole dialog as the question and the dialog overload for
                // options. That overload reads the sentenceAnswer and sentenceQuestion assigned
                // just above.
                questionEntityQ.type = 5;
                questionEntityQ.source=1;
                questionEntityQ.question = dialogModel.toDialog();
                questionEntityQ.obstructions = chooseObstructions((Dialog)questionEntityQ.question, sentenceModeList);
                questionEntityQ.sentenceList = sentenceList;
                questionModelList.add(questionEntityQ);
            }
        }
        // The new list replaces the old one only after it is complete, and notifyDataSetChanged
        // makes the pager query getCount again.
        this.questionModelList = questionModelList;
        this.notifyDataSetChanged();

    }
    /**
     * Reads four lists from the map and builds with looser rules than the four-list overload: word
     * slots equal to 0 or 1 qualify, and dialog slots qualify unless they equal 2.
     */
    public void setQuestionModelListFromMap(Map<String, Object> stringObjectMap) {
        // These are unchecked casts. Each key must map to a modifiable list, because shuffle and
        // the loops below use all four lists directly.
        List<WordModel>wrongWordModelList=(List<WordModel>)stringObjectMap.get("have_learned_words");
        List<WordModel>allWordModelList=(List<WordModel>)stringObjectMap.get("all_word_quiz");
        List<DialogModel>dialogModelList=(List<DialogModel>)stringObjectMap.get("have_learned_dialog");
        List<SentenceModel>sentenceModeList=(List<SentenceModel>)stringObjectMap.get("have_learned_sentence_list");
        // Shuffling happens in place, so the caller's lists are reordered too. Only the order of
        // words and of dialogs is randomised; question types within one word or dialog keep their
        // slot order.
        Collections.shuffle(wrongWordModelList);
        Collections.shuffle(dialogModelList);
        List<QuestionModel>questionModelList = new LinkedList<>();
        List<Sentence> sentenceList=transformFromSentenceModelList(sentenceModeList);
        for (WordModel wordModel : wrongWordModelList) {
            if(subjectId.equals("EN")){
                // Uses the same slot-to-type mapping as the four-list overload. For example,
                // results {0, 1, 0, 2} with subject EN add types 1, 2 and 3 here, but only 1 and 3
                // there.
                if (wordModel.results[0] == 0 || wordModel.results[0]== 1) {
                    questionModelList.add(getQuestionModelByWordModel(allWordModelList, wordModel, 1));
                    // 创建question对象的过程
                }
                if (wordModel.results[1] == 0 || wordModel.results[1]== 1) {
                    questionModelList.add(getQuestionModelByWordModel(allWordModelList, wordModel, 2));
                }
                if (wordModel.results[2] == 0 || wordModel.results[2]== 1) {
                    questionModelList.add(getQuestionModelByWordModel(allWordModelList, wordModel, 3));
                }
                if (wordModel.results[3] == 0 || wordModel.results[3]== 1) {
                    questionModelList.add(getQuestionModelByWordModel(allWordModelList, wordModel, 4));
                }
            }else if(subjectId.equals("CN")){
                if (wordModel.results[0] == 0 || wordModel.results[0]== 1) {
                    questionModelList.add(getQuestionModelByWordModel(allWordModelList, wordModel, 6));
                }
                if (wordModel.results[1] == 0 || wordModel.results[1]== 1) {
                    questionModelList.add(getQuestionModelByWordModel(allWordModelList, wordModel, 7));
                }
                if (wordModel.results[2] == 0 || wordModel.results[2]== 1) {
                    questionModelList.add(getQuestionModelByWordModel(allWordModelList, wordModel, 8));
                }
                if (wordModel.results[3] == 0 || wordModel.results[3]== 1) {
                    questionModelList.add(getQuestionModelByWordModel(allWordModelList, wordModel, 9));
                }
            }

        }
        for (DialogModel dialogModel : dialogModelList) {
            // Any slot value other than 2 qualifies, so results {2, 0, 1, 2} add the type 2 and
            // type 3 questions.
            if (dialogModel.results[0] != 2) {
                dialogModel.sentenceAnswer = getSentenceById(dialogModel.answer,sentenceModeList);
                dialogModel.sentenceQuestion = getSentenceById(dialogModel.question,sentenceModeList);
                dialogModel.sentenceAnswer.moduleId = dialogModel.moduleId;
                dialogModel.sentenceAnswer.seqNo = dialogModel.seqNo;
                dialogModel.sentenceQuestion.moduleId = dialogModel.moduleId;
                dialogModel.sentenceQuestion.seqNo = dialogModel.seqNo;

                QuestionModel questionEntityQ = new QuestionModel();
                questionEntityQ.type = 1;
                questionEntityQ.source=1;
                questionEntityQ.question = dialogModel.sentenceQuestion.toSentence();
                questionEntityQ.obstructions = chooseObstructions((Sentence)questionEntityQ.question, sentenceModeList, dialogModel.moduleId);
                questionEntityQ.sentenceList = sentenceList;
                questionModelList.add(questionEntityQ);


            }
            if (dialogModel.results[1] != 2) {
                dialogModel.sentenceAnswer = getSentenceById(dialogModel.answer,sentenceModeList);
                dialogModel.sentenceQuestion = getSentenceById(dialogModel.question,sentenceModeList);
                dialogModel.sentenceAnswer.moduleId = dialogModel.moduleId;
                dialogModel.sentenceAnswer.seqNo = dialogModel.seqNo;
                dialogModel.sentenceQuestion.moduleId = dialogModel.moduleId;
                dialogModel.sentenceQuestion.seqNo = dialogModel.seqNo;

                QuestionModel questionEntityQ = new QuestionModel();
                questionEntityQ.type = 2;
                questionEntityQ.source=1;
                questionEntityQ.question = dialogModel.sentenceQuestion.toSentence();
                questionEntityQ.obstructions =chooseObstructions((Sentence)questionEntityQ.question, sentenceModeList, dialogModel.moduleId);
                questionEntityQ.sentenceList = sentenceList;
                questionModelList.add(questionEntityQ);
            }



            if (dialogModel.results[2] != 2) {
                dialogModel.sentenceAnswer = getSentenceById(dialogModel.answer,sentenceModeList);
                dialogModel.sentenceQuestion = getSentenceById(dialogModel.question,sentenceModeList);
                dialogModel.sentenceAnswer.moduleId = dialogModel.moduleId;
                dialogModel.sentenceAnswer.seqNo = dialogModel.seqNo;
                dialogModel.sentenceQuestion.moduleId = dialogModel.moduleId;
                dialogModel.sentenceQuestion.seqNo = dialogModel.seqNo;

                QuestionModel questionEntityQ = new QuestionModel();
                questionEntityQ.type = 3;
                questionEntityQ.source=1;
                questionEntityQ.question = dialogModel.sentenceQuestion.toSentence();
                questionEntityQ.obstructions = chooseObstructions((Sentence)questionEntityQ.question, sentenceModeList, dialogModel.moduleId);
                questionEntityQ.sentenceList = sentenceList;
                questionModelList.add(questionEntityQ);
            }



            if (dialogModel.results[3] != 2) {
                dialogModel.sentenceAnswer = getSentenceById(dialogModel.answer,sentenceModeList);
                dialogModel.sentenceQuestion = getSentenceById(dialogModel.question,sentenceModeList);
                dialogModel.sentenceAnswer.moduleId = dialogModel.moduleId;
                dialogModel.sentenceAnswer.seqNo = dialogModel.seqNo;
                dialogModel.sentenceQuestion.moduleId = dialogModel.moduleId;
                dialogModel.sentenceQuestion.seqNo = dialogModel.seqNo;

                QuestionModel questionEntityQ = new QuestionModel();
                questionEntityQ.type = 5;
                questionEntityQ.source=1;
                questionEntityQ.question = dialogModel.toDialog();
                questionEntityQ.obstructions = chooseObstructions((Dialog)questionEntityQ.question, sentenceModeList);
                questionEntityQ.sentenceList = sentenceList;
                questionModelList.add(questionEntityQ);
            }
        }

        // Same replace-then-notify step as the four-list builder.
        this.questionModelList = questionModelList;

        this.notifyDataSetChanged();
    }
    // 从课文句子中挑选三个干扰项，与正确句子一起打乱顺序
    private List<Object> chooseObstructions(Sentence sentence, List<SentenceModel> wordLab, String moduleId) {
        List<Sentence> candidates = new ArrayList<>();
        List<Object>res = new ArrayList<>(4);

        for (SentenceModel sentenceModel : wordLab) {
            // A candidate must be a lesson sentence (isLessonFlag "1") with a different id and
            // English text of at most 35 characters. Its English and Chinese text must also differ
            // from the target's, ignoring case.
            if (sentenceModel.isLessonFlag.equals("1")
                    && sentenceModel.sentenceId != sentence.getSentenceId()
                    && sentenceModel.displayEN.length() <= 35
                    && !sentenceModel.displayEN.equalsIgnoreCase(sentence.getDisplayEN())
                    && !sentenceModel.displayCN.equalsIgnoreCase(sentence.getDisplayCN()))
                candidates.add(sentenceModel.toSentence());
        }
        // With at least three candidates, the first three after shuffling become distractors,
        // giving four options. With two or fewer, the result holds only the target.
        if (candidates.size() > 2) {
            Collections.shuffle(candidates);
            res.add(candidates.get(0));
            res.add(candidates.get(1));
            res.add(candidates.get(2));
        }
        // The target added here is the same Sentence object stored in the question's question
        // field.
        res.add(sentence);
        Collections.shuffle(res);
        return res;
    }
    /**
     * Linear search that returns the first model whose sentenceId equals id, or null when none
     * matches. The result is the list entry itself.
     */
    private SentenceModel getSentenceById(int id, List<SentenceModel>sentenceList){
        SentenceModel res = null;
        for(SentenceModel s:sentenceList)
        {
            if(s.sentenceId==id){
                res = s;
                break;
            }
        }
        return res;
    }
    /**
     * Wraps each distractor sentence as the answer of an otherwise empty Dialog, so options match
     * the question type. Unlike the sentence overload, matching is case-sensitive. With fewer than
     * three candidates, no distractors are added. dialog.sentenceAnswer and
     * sentenceQuestion must be set first.
     */
    private List<Object>chooseObstructions(Dialog dialog,List<SentenceModel>sentenceList){
        List<Dialog>candidates=new ArrayList<>();
        List<Object>res=new ArrayList<>(4);
        for(SentenceModel s: sentenceList){
            // Beyond the answer text, candidates also exclude any sentence whose English text
            // equals the dialog's question. No id or Chinese-text check is made here.
            if(s.isLessonFlag.equals("1")&&!s.displayEN.equals(dialog.sentenceAnswer.getDisplayEN())&&s.displayEN.length()<=35
                    &&!s.displayEN.equals(dialog.sentenceQuestion.getDisplayEN()))
            {
                // Each distractor is a new Dialog that holds only the candidate sentence, as its
                // answer.
                Dialog d=new Dialog();
                d.sentenceAnswer=s.toSentence();
                candidates.add(d);
            }
        }
        if (candidates.size() > 2) {
            Collections.shuffle(candidates);
            res.add(candidates.get(0));
            res.add(candidates.get(1));
            res.add(candidates.get(2));
        }
        // The real dialog is added unchanged among the distractors before the whole list is
        // shuffled.
        res.add(dialog);
        Collections.shuffle(res);
        return res;
    }

    @NonNull
    private QuestionModel getQuestionModelByWordModel(List<WordModel> allWordModelList, WordModel wordModel, int type) {
        QuestionModel questionModel = new QuestionModel();
        questionModel.type = type;
        // Source is 2 when the global current book's subject is CN and 0 otherwise. It is read
        // from CurrentBookInfo, independently of this adapter's subjectId.
        BookModel currentBook = CurrentBookInfo.getInstance().getBookModel();
        if(currentBook!=null&&currentBook.getSubjectId().equals("CN")){
            questionModel.source=2;
        }else{
            questionModel.source=0;
        }

        questionModel.question = wordModel;
        questionModel.obstructions = chooseObstructions(allWordModelList, wordModel);
        // The full word list is attached as well as the options, and question holds the WordModel
        // object itself.
        questionModel.wordModelList = allWordModelList;
        return questionModel;
    }


    private List<Object> chooseObstructions(List<WordModel> wordLab, WordModel word) {

        List<WordModel> candidates = new ArrayList<>();
        List<Object>res = new ArrayList<>(3);

        for (WordModel wordModel : wordLab) {

            // A word is a candidate unless it shares non-empty Chinese or non-empty English text
            // with the target; an empty field never causes exclusion. For a target with cnWord "A"
            // and enWord "x", a word {"", "y"} passes, {"B", "x"} fails on English, and {"", ""}
            // passes.
            if ((!wordModel.cnWord.equals(word.cnWord) || wordModel.cnWord.isEmpty())
                    && (!wordModel.enWord.equals(word.enWord) || wordModel.enWord.isEmpty()))
                candidates.add(wordModel);
        }
        // With fewer than three candidates, no distractors are added. Otherwise the result is the
        // three distractors plus the target, in random order, so the list grows past its initial
        // capacity of 3.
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
