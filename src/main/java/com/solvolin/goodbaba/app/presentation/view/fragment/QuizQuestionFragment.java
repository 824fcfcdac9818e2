/*
 * Shows one quiz question, takes the learner's answer through one of three input modes and reports
 * the result. A presenter is injected in onCreateView and handed this fragment as its view;
 * renderContent then asks it to lay out the question for the question type, and it calls the show
 * and hide methods here. A tap on a choice, a typed answer or a spelled word is checked against
 * questionModel.question. The result is saved with TestResultDBOpenHelper and reported to the host
 * activity through QuizQuestionFragmentListener, and a hint sound may play. The answered flag,
 * moduleId and the play animations are state shared between the answer handlers, the review
 * callbacks and the audio end callbacks.
 */
package com.solvolin.goodbaba.app.presentation.view.fragment;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.solvolin.goodbaba.app.data.databases.TestResultDBOpenHelper;
import com.solvolin.goodbaba.app.domain.Dialog;
import com.solvolin.goodbaba.app.domain.Sentence;
import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.internal.di.components.GoodPapaComponent;
import com.solvolin.goodbaba.app.presentation.model.QuestionModel;
import com.solvolin.goodbaba.app.presentation.model.WordModel;
import com.solvolin.goodbaba.app.presentation.presenter.QuizQuestionPresenter;
import com.solvolin.goodbaba.app.presentation.utils.C;
import com.solvolin.goodbaba.app.presentation.utils.HintSound;
import com.solvolin.goodbaba.app.presentation.utils.log.L;
import com.solvolin.goodbaba.app.presentation.view.QuizQuestionView;
import com.solvolin.goodbaba.app.presentation.view.adapter.QuizChoicesAdapter;
import com.solvolin.goodbaba.app.presentation.view.widget.WordSpellBoardView;

import java.util.List;
import java.util.Random;

import javax.inject.Inject;

/**
 * Implements both the presenter's view contract and the spell board's submit callback, so the
 * presenter and the spelling widget each drive this fragment directly.
 */
public class QuizQuestionFragment extends BaseFragment
        implements QuizQuestionView, WordSpellBoardView.SubmitSpellAnswerListener {
    private static final String TAG = QuizQuestionFragment.class.getSimpleName();

    /**
     * Android re-creates fragments through a public no-argument constructor, so newInstance sets
     * the question data with setters instead of constructor parameters.
     */
    public QuizQuestionFragment() {
    }

    @InjectView(R.id.tv_question_title) TextView tvQuestionTitle;
    @InjectView(R.id.rv_choices) RecyclerView rvChoices;
    @InjectView(R.id.rl_input_area) RelativeLayout rlInputArea;
    @InjectView(R.id.ll_spell_area) RelativeLayout llSpellArea;
    @InjectView(R.id.iv_submit_input) ImageView btnSubmitInput;
    @InjectView(R.id.et_input_box) EditText etInputBox;
    @InjectView(R.id.tv_correct_input_answer) TextView tvCorrectInputAnswer;
    @InjectView(R.id.iv_submit_spell) ImageView btnSubmitSpell;
    @InjectView(R.id.btn_next) Button btnNext;
    @InjectView(R.id.iv_question_play) ImageView ivQuestionPlay;
    @InjectView(R.id.iv_btn_play2) ImageView ivBtnPlay2;
    @InjectView(R.id.tv_hztx_title) TextView tv_hztx_title;

    @InjectView(R.id.spell_keyboard) WordSpellBoardView wordSpellBoardView;

    /**
     * moduleId starts empty and is filled only by onWrongAnswerSubmitted or
     * onRightAnswerSubmitted. If Next is pressed before either runs, onReviewed receives an empty
     * string.
     */
    private String moduleId = "";
    private String publishingId = "";
    private String subjectId = "";

    /**
     * setUserVisibleHint writes these flags and onStart reads fragmentVisible to decide whether to
     * render.
     */
    private boolean fragmentResume = false;
    private boolean fragmentVisible = false;//辅助变量,当前Fragment是否对用户可见
    private boolean fragmentOnCreated = false;

    @Inject QuizQuestionPresenter quizQuestionPresenter;
    private QuizQuestionFragmentListener quizQuestionFragmentListener;
    private QuestionModel questionModel;

    /**
     * Set once a result has been stored, so that the answer handlers can skip repeated listener
     * and database calls for the same question.
     */
    private boolean answered = false;

    /**
     * Handles a tap on one choice row. It compares the choice with the question by the fields that
     * fit the choice's type. A correct answer stores 1 and a wrong answer stores 0, and it calls
     * the matching listener method.
     */
    private QuizChoicesAdapter.OnItemClickListener onItemClickListener =
            new QuizChoicesAdapter.OnItemClickListener() {
                @Override public void onChoiceClicked(Object choice) {
                    answered = false;
                    TestResultDBOpenHelper testResultDBOpenHelper =
                            TestResultDBOpenHelper.getInstance(mActivity);
                    // A word choice is compared only when the question is also a WordModel, so a
                    // mismatched pair falls through with no result recorded.
                    if (choice instanceof WordModel
                            && questionModel.question instanceof WordModel) {

                        WordModel wmChosen = (WordModel) choice;
                        WordModel question = (WordModel) questionModel.question;

                        // && binds tighter than ||, so this reads as (EN and English words match)
                        // or (CN and Chinese words match). For any other subjectId the choice
                        // always counts as wrong. For example, with subjectId "EN", a choice
                        // "Apple" against a question "apple" is right.
                        if (subjectId.equals("EN") && wmChosen.enWord.equalsIgnoreCase(question.enWord)
                                || subjectId.equals("CN") && wmChosen.cnWord.equalsIgnoreCase(question.cnWord)) {
                            if (!answered) {
                                if (quizQuestionFragmentListener != null) {
                                    quizQuestionFragmentListener.onRightChecked();
                                    // The last three arguments are the score (1 right, 0 wrong),
                                    // then the publishing and subject ids taken from newInstance.
                                    testResultDBOpenHelper.putQuizQuestionResultFromApi(question.moduleId,
                                            questionModel.type, questionModel.source, question.seqNo, 1, publishingId,subjectId);
                                    answered = true;
                                    getAnswerDone(questionModel.question, true);
                                }
                            }
                        } else {
                            if (!answered) {
                                if (quizQuestionFragmentListener != null) {
                                    quizQuestionFragmentListener.onWrongChecked();
                                    testResultDBOpenHelper.putQuizQuestionResultFromApi(question.moduleId,
                                            questionModel.type, questionModel.source, question.seqNo, 0, publishingId,subjectId);
                                    answered = true;
                                    getAnswerDone(questionModel.question, false);
                                }
                            }
                        }
                    } else if (choice instanceof Dialog) {
                        // The question is cast to Dialog without a type check, so a Dialog choice
                        // assumes the question is a Dialog too.
                        Dialog dChosen = (Dialog) choice;
                        Dialog question = (Dialog) questionModel.question;
                        if (dChosen.question == question.question && dChosen.answer == question.answer) {
                            if (!answered) {
                                if (quizQuestionFragmentListener != null) {
                                    quizQuestionFragmentListener.onRightChecked();
                                    testResultDBOpenHelper.putQuizQuestionResultFromApi(question.moduleId,
                                            questionModel.type, questionModel.source, question.seqNo, 1, publishingId,subjectId);
                                    answered = true;
                                    getAnswerDone(questionModel.question, true);
                                }
                            }
                        } else {
                            if (!answered) {
                                if (quizQuestionFragmentListener != null) {
                                    quizQuestionFragmentListener.onWrongChecked();
                                    testResultDBOpenHelper.putQuizQuestionResultFromApi(question.moduleId,
                                            questionModel.type, questionModel.source, question.seqNo, 0, publishingId,subjectId);
                                    answered = true;
                                    getAnswerDone(questionModel.question, false);
                                }
                            }
                        }
                    } else if (choice instanceof Sentence) {
                        Sentence sChosen = (Sentence) choice;
                        Sentence question = (Sentence) questionModel.question;
                        // A sentence choice counts as right only when both the begin time and the
                        // displayed English text are equal to the question's.
                        if (sChosen.getBeginTime().equals(question.getBeginTime())
                                && sChosen.getDisplayEN().equals(question.getDisplayEN())) {
                            if (!answered) {
                                if (quizQuestionFragmentListener != null) {
                                    quizQuestionFragmentListener.onRightChecked();
                                    testResultDBOpenHelper.putQuizQuestionResultFromApi(question.getModuleId(),
                                            questionModel.type, questionModel.source, question.getSeqNo(), 1, publishingId,subjectId);
                                    answered = true;
                                }
                            }
                            // In the sentence branch getAnswerDone runs even when no listener is
                            // attached. In the word and dialog branches it runs only inside the
                            // listener check.
                            getAnswerDone(questionModel.question, true);
                        } else {
                            if (!answered) {
                                if (quizQuestionFragmentListener != null) {
                                    quizQuestionFragmentListener.onWrongChecked();
                                    testResultDBOpenHelper.putQuizQuestionResultFromApi(question.getModuleId(),
                                            questionModel.type, questionModel.source, question.getSeqNo(), 0, publishingId,subjectId);
                                    answered = true;
                                }
                            }
                            getAnswerDone(questionModel.question, false);
                        }
                    }
                }
            };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mActivity comes from BaseFragment. If the host activity does not implement the listener,
        // the field stays null and choice answers are neither stored nor reported.
        if (mActivity instanceof QuizQuestionFragmentListener) {
            quizQuestionFragmentListener = (QuizQuestionFragmentListener) mActivity;
        }
    }

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_quiz_detail_question, container, false);
        // Binds the view fields and click handlers before initialize, so the presenter never sees
        // a view whose fields are still null.
        ButterKnife.inject(this, fragmentView);
        // Injects the presenter and attaches this view. Everything that later calls
        // quizQuestionPresenter relies on this having run.
        initialize();
        return fragmentView;
    }

    @Override public void onStart() {
        super.onStart();
        // Covers the case where the page became visible before it started. setUserVisibleHint
        // stored that as fragmentVisible, and the content is rendered now.
        if (fragmentVisible) {
            renderContent();
        }
    }

    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visible and already resumed means the views exist, so content is rendered right away.
        if (isVisibleToUser && this.isResumed())  //fragment可见时加载数据
        {
            fragmentResume = true;
            fragmentVisible = false;
            fragmentOnCreated = true;

            renderContent();

        } else if (isVisibleToUser) {
            // Visible but not yet resumed: rendering is left for onStart through fragmentVisible.
            fragmentResume = false;
            fragmentVisible = true;
            fragmentOnCreated = true;
        } else if (!isVisibleToUser && fragmentOnCreated) {
            // Clears the flags when the page is hidden, but only after it has been made visible at
            // least once.
            fragmentVisible = false;
            fragmentResume = false;
        }
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Releases the view references so none of them outlive the destroyed layout. The null
        // checks in the show and hide methods depend on this.
        ButterKnife.reset(this);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // The presenter is released in onDestroy rather than onDestroyView because it lives as
        // long as the fragment, not its layout.
        this.quizQuestionPresenter.destroy();
    }

    @Override public Context getContext() {
        return super.getContext();
    }

    @Override public void playQuestion() {
        if (questionModel != null) {
            // Sources 0 and 2 carry word questions and source 1 carries dialog or sentence
            // questions. The presenter is given the matching item and list for playback. Any other
            // source plays nothing, but the animations below still start.
            if (questionModel.source == 2 || questionModel.source == 0) {
                if (questionModel.question instanceof WordModel) {
                    WordModel wordModel = (WordModel) questionModel.question;
                    quizQuestionPresenter.readWordModel(wordModel, questionModel.wordModelList);
                }
            } else if (questionModel.source == 1) {
                if (questionModel.question instanceof Dialog) {
                    Dialog dialog = (Dialog) questionModel.question;
                    quizQuestionPresenter.readDialog(dialog, questionModel.sentenceList);
                } else if (questionModel.question instanceof Sentence) {
                    Sentence sentence = (Sentence) questionModel.question;
                    quizQuestionPresenter.readSentenceQuestion(sentence, questionModel.sentenceList);
                }
            }
        }

        ((AnimationDrawable) ivQuestionPlay.getDrawable()).start();
        ((AnimationDrawable) ivBtnPlay2.getDrawable()).start();
    }

    @Override public void showQuestion() {
        if (this.tvQuestionTitle != null && questionModel != null) {
            if (questionModel.source == 2 || questionModel.source == 0) {
                if (questionModel.question instanceof WordModel) {
                    WordModel wordModel = (WordModel) questionModel.question;
                    String title = "";
                    switch (questionModel.type) {
                        case 2:
                            title = wordModel.enWord;
                            break;

                        case 3:
                        case 7:
                            title = wordModel.cnWord;
                            break;

                        case 8:
                        case 9:
                            // show a random phrase with the word blanked out
                            String[] ciyu = wordModel.ciyu.split("、");
                            // Splits the word's phrases at "、", picks one at random and blanks the
                            // first match of cnWord. For example, "ab、cd" with cnWord "c" can give
                            // "ab" or " __ d". replaceFirst treats cnWord as a regular expression.
                            title = ciyu[new Random().nextInt(ciyu.length)].replaceFirst(wordModel.cnWord, " __ ");
                    }
                    this.tvQuestionTitle.setText(title);
                    this.tv_hztx_title.setText(title);
                }
            } else if (questionModel.source == 1) {
                if (questionModel.question instanceof Dialog) {
                    Dialog dialog = (Dialog) questionModel.question;
                    String title = "";
                    switch (questionModel.type) {
                        case 2:
                        case 5:
                            title = dialog.sentenceQuestion.getDisplayEN();
                            break;

                        case 3:
                            title = dialog.sentenceQuestion.getDisplayCN();
                            break;
                    }
                    this.tvQuestionTitle.setText(title);
                } else if (questionModel.question instanceof Sentence) {
                    Sentence s = (Sentence) questionModel.question;
                    String title = "";
                    switch (questionModel.type) {
                        case 2:
                            title = s.getDisplayEN();
                            break;

                        case 3:
                            title = s.getDisplayCN();
                            break;
                    }
                    this.tvQuestionTitle.setText(title);
                }
            }

            // Types with no case in the switches leave the title empty, but the title view is
            // still made visible.
            this.tvQuestionTitle.setVisibility(View.VISIBLE);
        }
    }

    @Override public void hideQuestion() {
        if (this.tvQuestionTitle != null) {
            this.tvQuestionTitle.setVisibility(View.INVISIBLE);
        }
    }

    @Override public void showHanZiHint() {
        if (this.tvQuestionTitle != null && questionModel != null) {
            // Only source 2 word questions get a hint. For any type other than 9, the
            // correct-answer view is set to an empty string and still shown.
            if (questionModel.source == 2 && questionModel.question instanceof WordModel) {
                WordModel wordModel = (WordModel) questionModel.question;
                String title = "";
                switch (questionModel.type) {
                    case 9:
                        String[] ciyu = wordModel.ciyu.split("、");
                        title = ciyu[new Random().nextInt(ciyu.length)].replaceFirst(wordModel.cnWord, " __ ");
                }
                // setCorrectTextColor later rebuilds this text, swapping " __ " back to the word
                // and colouring it.
                this.tvCorrectInputAnswer.setText(title);
                this.tvCorrectInputAnswer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override public void showAnswers() {
        if (this.rvChoices != null && questionModel != null) {
            L.d(TAG, "---" + questionModel.toString());
            // A new layout manager and adapter are built on each call, so the list is rebuilt from
            // questionModel every time. This method does not change the visibility that
            // hideAnswers may have set.
            rvChoices.setLayoutManager(new LinearLayoutManager(C.get()));
            QuizChoicesAdapter adapter = new QuizChoicesAdapter(C.get(), questionModel);
            adapter.setOnChoiceItemClickListener(onItemClickListener);
            rvChoices.setAdapter(adapter);
        }
    }

    @Override public void hideAnswers() {
        if (this.rvChoices != null) {
            this.rvChoices.setVisibility(View.GONE);
        }
    }

    @Override public void showSpellBox() {
        if (this.llSpellArea != null) {
            this.llSpellArea.setVisibility(View.VISIBLE);
        }

        if (this.btnSubmitSpell != null) {
            this.btnSubmitSpell.setEnabled(true);
        }

        // Assumes a word question; the board is given the English word as its target.
        WordModel q = (WordModel) questionModel.question;
        wordSpellBoardView.setKeyword(q.enWord);
        // Registers this fragment so the board's submit reaches onSubmitSpellAnswer and then
        // submitSpellAnswer.
        wordSpellBoardView.setSubmitSpellAnswerListener(this);
    }

    @Override public void onSubmitSpellAnswer(String input) {
        submitSpellAnswer(input);
    }

    @Override public void hideSpellBox() {
        if (this.llSpellArea != null) {
            this.llSpellArea.setVisibility(View.GONE);
        }
    }

    @Override public void showInputBox() {
        if (this.rlInputArea != null) {
            this.rlInputArea.setVisibility(View.VISIBLE);
        }

        if (this.etInputBox != null) {
            this.etInputBox.setText("");
            this.etInputBox.setFocusable(true);
            this.etInputBox.setFocusableInTouchMode(true);
            this.etInputBox.requestFocus();
            // The keyboard is requested only after the box is focusable and has focus, because
            // showSoftInput acts on the focused view.
            InputMethodManager inputManager =
                    (InputMethodManager) this.etInputBox.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(this.etInputBox, 0);
        }
    }

    @Override public void hideInputBox() {
        if (this.rlInputArea != null) {
            this.rlInputArea.setVisibility(View.GONE);
        }
    }

    @Override public void showViewForReview() {
        if (this.btnNext != null) {
            this.btnNext.setVisibility(View.VISIBLE);
        }
    }

    @Override public void showAnswerHint() {
        RecyclerView.Adapter adapter = rvChoices.getAdapter();
        if (adapter instanceof QuizChoicesAdapter) {
            ((QuizChoicesAdapter) adapter).showAnswerHint(true);
        }
    }

    @Override public void showQuestionPlay() {
        if (this.ivQuestionPlay != null) {
            this.ivQuestionPlay.setVisibility(View.VISIBLE);
        }
    }

    @Override public void hideQuestionPlay() {
        if (this.ivQuestionPlay != null) {
            this.ivQuestionPlay.setVisibility(View.GONE);
        }
    }

    @Override public void showCorrectAnswer(String correctAnswer) {
        // The argument is not passed on. The board was given the word through setKeyword in
        // showSpellBox.
        this.wordSpellBoardView.showCorrectAnswer();
    }

    @Override public void hideAnswerHint() {
        RecyclerView.Adapter adapter = rvChoices.getAdapter();
        if (adapter instanceof QuizChoicesAdapter) {
            ((QuizChoicesAdapter) adapter).showAnswerHint(false);
        }
    }

    @Override public void showChoosenHint() {
    }

    @Override public void hideChoosenHint() {
    }

    @Override public void getAnswerDone(Object choice, boolean isRight) {
        if (quizQuestionFragmentListener != null) {
            quizQuestionFragmentListener.onAnswered(choice, isRight);
        }
        // The sound hint is on unless the "switch_test_sound_hint" preference has been set to
        // false.
        if (C.getPreference("switch_test_sound_hint", true)) {
            if (isRight) {
                HintSound.testRightSound(mActivity);
            } else {
                HintSound.testWrongSound(mActivity);
            }
        }
    }

    @Override public void readDialogQuestion(Dialog dialog, List<Sentence> sentenceList) {
        if (quizQuestionFragmentListener != null) {
            quizQuestionFragmentListener.onPlayDialogQuestion(dialog, sentenceList);
        }
    }

    @Override public void readSentenceQuestion(Sentence sentence, List<Sentence> sentenceList) {
        if (quizQuestionFragmentListener != null) {
            quizQuestionFragmentListener.onPlaySentenceQuestion(sentence, sentenceList);
        }
    }

    @Override public void readWordQuestion(WordModel wordModel, List<WordModel> wordModelList) {
        if (quizQuestionFragmentListener != null) {
            quizQuestionFragmentListener.onPlayWordQuestion(wordModel, wordModelList);
        }
    }

    private void initialize() {
        // The component must inject the presenter before setView, otherwise quizQuestionPresenter
        // is still null.
        getComponent(GoodPapaComponent.class).inject(this);
        this.quizQuestionPresenter.setView(this);
    }

    /**
     * The values are kept in fields, not in the arguments Bundle. A fragment that Android
     * re-creates through the empty constructor starts with questionModel null and the ids empty,
     * and the null checks then make renderContent and the show methods do nothing.
     */
    public static Fragment newInstance(QuestionModel questionModel, String publishingId,String subjectId) {
        QuizQuestionFragment quizQuestionFragment = new QuizQuestionFragment();
        quizQuestionFragment.setQuestionModel(questionModel);
        quizQuestionFragment.setPublishingId(publishingId);
        quizQuestionFragment.setSubjectId(subjectId);
        return quizQuestionFragment;
    }

    public void setQuestionModel(QuestionModel questionModel) {
        this.questionModel = questionModel;
    }

    public void setPublishingId(String publishingId) {
        this.publishingId = publishingId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    private void renderContent() {
        if (quizQuestionPresenter != null && questionModel != null) {
            L.d(TAG, "renderContent---" + questionModel.toString());
            // Only the question type is passed; the presenter picks which show and hide callbacks
            // to make for it.
            quizQuestionPresenter.renderQuizContent(questionModel.type);
        }
    }

    @OnClick(R.id.iv_submit_input) void onInputSubmitButtonClicked(View v) {
        // Locks the box so the answer cannot be edited after it is submitted.
        etInputBox.setEnabled(false);
        String input = this.etInputBox.getText().toString();

        TestResultDBOpenHelper testResultDBOpenHelper = TestResultDBOpenHelper.getInstance(mActivity);

        if (questionModel.question instanceof WordModel) {
            WordModel q = (WordModel) questionModel.question;
            // A typed answer is compared with the Chinese word, ignoring case.
            if (q.cnWord.equalsIgnoreCase(input)) {
                if (!answered) {
                    if (quizQuestionFragmentListener != null) {
                        quizQuestionFragmentListener.onRightChecked();
                        testResultDBOpenHelper.putQuizQuestionResultFromApi(q.moduleId,
                                this.questionModel.type, this.questionModel.source, q.seqNo, 1, publishingId,subjectId);
                        answered = true;
                    }
                }
                setCorrectTextColor(q, R.color.green_complete);
                getAnswerDone(questionModel.question, true);
            } else {
                if (!answered) {
                    if (quizQuestionFragmentListener != null) {
                        quizQuestionFragmentListener.onWrongChecked();
                        testResultDBOpenHelper.putQuizQuestionResultFromApi(q.moduleId,
                                this.questionModel.type, this.questionModel.source, q.seqNo, 0, publishingId,subjectId);
                        answered = true;
                    }
                }
                setCorrectTextColor(q, R.color.red_error);
                getAnswerDone(questionModel.question, false);
                // The keyboard is hidden only on a wrong answer. This requires the activity to
                // have a focused view, because getCurrentFocus is used directly.
                InputMethodManager inputManager =
                        (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Puts the word back into the hint text, colours its first character and gives the input text
     * the same colour. For example, the hint "ab __ c" with cnWord "x" becomes "abxc"; the index
     * is 2 and the span covers 2 to 3, so only one character is coloured even when cnWord is
     * longer.
     */
    private void setCorrectTextColor(WordModel q, int colorRes) {
        String textHint = this.tvCorrectInputAnswer.getText().toString();
        textHint = textHint.replace(" __ ", q.cnWord);
        SpannableString spannableString = new SpannableString(textHint);

        // indexOf finds the first match of cnWord, which can fall before the blank if the word
        // also appears earlier in the phrase.
        int index = textHint.indexOf(q.cnWord);
        if (index != -1) {
            spannableString.setSpan(
                    new ForegroundColorSpan(ContextCompat.getColor(mActivity, colorRes)),
                    index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        this.tvCorrectInputAnswer.setText(spannableString);
        this.tvCorrectInputAnswer.setVisibility(View.VISIBLE);
        this.etInputBox.setTextColor(ContextCompat.getColor(mActivity, colorRes));
    }

    @OnClick(R.id.btn_next) void onNextButtonClicked(View v) {
        // The button is disabled only while gotoNextQuestion runs, which stops re-entry during
        // that synchronous call.
        v.setEnabled(false);
        gotoNextQuestion(moduleId);
        v.setEnabled(true);
    }

    /**
     * Replay goes through the presenter, which can then call playQuestion here to restart both
     * animations.
     */
    @OnClick({ R.id.ll_spell_area, R.id.iv_question_play, R.id.iv_btn_play2 }) void playAgain() {
        quizQuestionPresenter.playQuestion();
    }
    
    /**
     * Resets each play icon to its first frame and stops it, so the icon rests at frame 0 rather
     * than mid-animation. The sentence and dialog end callbacks below do the same.
     */
    public void onWordQuestionEnd(WordModel wordModel) {
        if (ivQuestionPlay != null && ((AnimationDrawable) ivQuestionPlay.getDrawable()).isRunning()) {
            ((AnimationDrawable) ivQuestionPlay.getDrawable()).selectDrawable(0);
            ((AnimationDrawable) ivQuestionPlay.getDrawable()).stop();
        }
        if (ivBtnPlay2 != null && ((AnimationDrawable) ivBtnPlay2.getDrawable()).isRunning()) {
            ((AnimationDrawable) ivBtnPlay2.getDrawable()).selectDrawable(0);
            ((AnimationDrawable) ivBtnPlay2.getDrawable()).stop();
        }
    }

    public void onQuizQuestionSentencePlayEnd() {
        if (ivQuestionPlay != null && ((AnimationDrawable) ivQuestionPlay.getDrawable()).isRunning()) {
            ((AnimationDrawable) ivQuestionPlay.getDrawable()).selectDrawable(0);
            ((AnimationDrawable) ivQuestionPlay.getDrawable()).stop();
        }
        if (ivBtnPlay2 != null && ((AnimationDrawable) ivBtnPlay2.getDrawable()).isRunning()) {
            ((AnimationDrawable) ivBtnPlay2.getDrawable()).selectDrawable(0);
            ((AnimationDrawable) ivBtnPlay2.getDrawable()).stop();
        }
    }

    public void onDialogQuestionEnd(Dialog dialog) {
        if (ivQuestionPlay != null && ((AnimationDrawable) ivQuestionPlay.getDrawable()).isRunning()) {
            ((AnimationDrawable) ivQuestionPlay.getDrawable()).selectDrawable(0);
            ((AnimationDrawable) ivQuestionPlay.getDrawable()).stop();
        }
        if (ivBtnPlay2 != null && ((AnimationDrawable) ivBtnPlay2.getDrawable()).isRunning()) {
            ((AnimationDrawable) ivBtnPlay2.getDrawable()).selectDrawable(0);
            ((AnimationDrawable) ivBtnPlay2.getDrawable()).stop();
        }
    }

    private void gotoNextQuestion(String moduleId) {
        if (quizQuestionFragmentListener != null) {
            quizQuestionFragmentListener.onReviewed(moduleId);
        }
    }

    private void submitSpellAnswer(String spell) {
        TestResultDBOpenHelper testResultDBOpenHelper = TestResultDBOpenHelper.getInstance(mActivity);

        if (questionModel.question instanceof WordModel) {
            WordModel q = (WordModel) questionModel.question;
            if (q.enWord.equalsIgnoreCase(spell)) {
                if (!answered) {
                    if (quizQuestionFragmentListener != null) {
                        quizQuestionFragmentListener.onRightChecked();
                        testResultDBOpenHelper.putQuizQuestionResultFromApi(q.moduleId,
                                this.questionModel.type, this.questionModel.source, q.seqNo, 1, publishingId,subjectId);
                        answered = true;
                    }
                }
                getAnswerDone(questionModel.question, true);
            } else {
                if (!answered) {
                    if (quizQuestionFragmentListener != null) {
                        quizQuestionFragmentListener.onWrongChecked();
                        testResultDBOpenHelper.putQuizQuestionResultFromApi(q.moduleId,
                                this.questionModel.type, this.questionModel.source, q.seqNo, 0, publishingId,subjectId);
                        answered = true;
                    }
                }
                this.quizQuestionPresenter.showCorrectAnswer(q.enWord);
                getAnswerDone(questionModel.question, false);
            }
        }
    }

    public void onWrongAnswerSubmitted(String moduleId) {
        if (this.quizQuestionPresenter != null) {
            // Stores the module id so the Next button can pass it to onReviewed. Nothing is stored
            // if the presenter has not been injected yet.
            this.moduleId = moduleId;
            quizQuestionPresenter.showWrongReviewView();
        }
    }

    public void onRightAnswerSubmitted(String moduleId) {
        if (this.quizQuestionPresenter != null) {
            this.moduleId = moduleId;
            quizQuestionPresenter.showRightReviewView();
        }
    }

    public void updatePlayingAnimation(boolean isPlaying) {
        if (this.ivQuestionPlay != null) {
            // Loads the play animation into the image again before starting or stopping it, so the
            // cast below always sees an AnimationDrawable.
            this.ivQuestionPlay.setImageResource(R.drawable.animation_play_sound);
            AnimationDrawable animationDrawable = (AnimationDrawable) this.ivQuestionPlay.getDrawable();
            if (isPlaying && !animationDrawable.isRunning()) {
                animationDrawable.start();
            }

            if (!isPlaying && animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        }
    }

    /**
     * Runs the same presenter rendering as the visibility path, for callers that want the question
     * laid out again without a visibility change.
     */
    public void autoPlaySentence() {
        renderContent();
    }

    /**
     * Implemented by the host activity and picked up in onAttach. The check methods signal right
     * or wrong, onAnswered passes the question item and result, onReviewed moves on, and the play
     * methods hand playback to the activity.
     */
    public interface QuizQuestionFragmentListener {

        void onRightChecked();

        void onWrongChecked();

        void onAnswered(Object choice, boolean isRight);

        void onReviewed(String moduleId);

        void onPlayDialogQuestion(Dialog dialog, List<Sentence> sentenceList);

        void onPlaySentenceQuestion(Sentence sentence, List<Sentence> sentenceList);

        void onPlayWordQuestion(WordModel wordModel, List<WordModel> wordModelList);
    }
}
