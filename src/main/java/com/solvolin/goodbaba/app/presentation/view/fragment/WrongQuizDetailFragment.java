/*
 * Runs a quiz over previously missed items, one question per page. newInstance packs four lists
 * and a book into arguments; onCreate reads them back, from saved state after recreation.
 * onActivityCreated builds the pager adapter and reports page 0. The host activity drives
 * answering by calling checkedRight/checkedWrong, the two pause methods and turnToNextQuestion. It
 * receives the page counter, running right/wrong totals and a finish event through
 * WrongQuizDetailFragmentListener.
 */
package com.solvolin.goodbaba.app.presentation.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvolin.goodbaba.app.domain.Dialog;
import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.internal.di.components.GoodPapaComponent;
import com.solvolin.goodbaba.app.presentation.model.BookModel;
import com.solvolin.goodbaba.app.presentation.model.DialogModel;
import com.solvolin.goodbaba.app.presentation.model.SentenceModel;
import com.solvolin.goodbaba.app.presentation.model.WordModel;
import com.solvolin.goodbaba.app.presentation.utils.log.L;
import com.solvolin.goodbaba.app.presentation.view.adapter.WrongQuizDetailAdapter;
import com.solvolin.goodbaba.app.presentation.view.component.NonSwipeableViewPager;

import java.util.ArrayList;

public class WrongQuizDetailFragment extends BaseFragment {

    private static final String TAG = WrongQuizDetailFragment.class.getSimpleName();
    /**
     * Keys shared by the arguments bundle and the saved-state bundle, so onCreate can read either
     * source the same way.
     */
    private static final String WORD_MODE_LIST = "WORD_MODE_LIST";
    private static final String ALL_WORD_MODE_LIST = "ALL_WORD_MODE_LIST";
    private static final String DIALOG_MODE_LIST = "DIALOG_MODE_LIST";
    private static final String SENTENCE_MODE_LIST = "SENTENCE_MODE_LIST";
    private static final String BOOK_MODEL = "BOOK_MODEL";
    private static final String RIGHT_COUNT = "RIGHT_COUNT";
    private static final String WRONG_COUNT = "WRONG_COUNT";

    private WrongQuizDetailAdapter adapter;
    private ArrayList<WordModel> wrongWordModelList;
    private ArrayList<WordModel> allWordModelList;
    private ArrayList<DialogModel> dialogModelList;
    private ArrayList<SentenceModel> sentenceModeList;
    private BookModel bookModel;

    @InjectView(R.id.vp_question_page)
    NonSwipeableViewPager viewPager;


    /**
     * Non-null only when the host activity implements the listener interface; every report checks
     * it first.
     */
    private WrongQuizDetailFragmentListener wrongQuizDetailFragmentListener;
    /**
     * Both counters start at 0 and are written in onSaveInstanceState, so they carry over when
     * the fragment is recreated.
     */
    private int rightCount;
    private int wrongCount;

    /**
     * The lists go in as parcelable array lists, so their elements must be Parcelable. Because
     * they sit in the arguments, they are still there when the system recreates the fragment.
     */
    public static WrongQuizDetailFragment newInstance(ArrayList<WordModel> wordModelList, ArrayList<WordModel> allWordModelList, ArrayList<DialogModel> dialogModelList, ArrayList<SentenceModel> sentenceModeList, BookModel bookModel) {
        WrongQuizDetailFragment wrongQuizDetailFragment = new WrongQuizDetailFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(WORD_MODE_LIST, wordModelList);
        args.putParcelableArrayList(ALL_WORD_MODE_LIST, allWordModelList);
        args.putParcelableArrayList(DIALOG_MODE_LIST, dialogModelList);
        args.putParcelableArrayList(SENTENCE_MODE_LIST, sentenceModeList);
        args.putParcelable(BOOK_MODEL, bookModel);
        wrongQuizDetailFragment.setArguments(args);
        return wrongQuizDetailFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mActivity instanceof WrongQuizDetailFragmentListener) {
            this.wrongQuizDetailFragmentListener = (WrongQuizDetailFragmentListener) mActivity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation the counters keep their default of 0.
        if (savedInstanceState == null) {
            this.wrongWordModelList = getArguments().getParcelableArrayList(WORD_MODE_LIST);
            this.allWordModelList = getArguments().getParcelableArrayList(ALL_WORD_MODE_LIST);
            this.dialogModelList = getArguments().getParcelableArrayList(DIALOG_MODE_LIST);
            this.sentenceModeList = getArguments().getParcelableArrayList(SENTENCE_MODE_LIST);
            this.bookModel = (BookModel) getArguments().getParcelable(BOOK_MODEL);
        } else {
            this.wrongWordModelList = savedInstanceState.getParcelableArrayList(WORD_MODE_LIST);
            this.allWordModelList = savedInstanceState.getParcelableArrayList(ALL_WORD_MODE_LIST);
            this.dialogModelList = savedInstanceState.getParcelableArrayList(DIALOG_MODE_LIST);
            this.sentenceModeList = savedInstanceState.getParcelableArrayList(SENTENCE_MODE_LIST);
            this.bookModel = (BookModel) savedInstanceState.getParcelable(BOOK_MODEL);
            this.rightCount = savedInstanceState.getInt(RIGHT_COUNT);
            this.wrongCount = savedInstanceState.getInt(WRONG_COUNT);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
    Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_quiz_details, container, false);
        ButterKnife.inject(this, fragmentView);
        return fragmentView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Same keys as newInstance plus the two counters, which onCreate reads only after
        // recreation.
        if (outState != null) {
            outState.putParcelableArrayList(WORD_MODE_LIST, wrongWordModelList);
            outState.putParcelableArrayList(ALL_WORD_MODE_LIST, allWordModelList);
            outState.putParcelableArrayList(DIALOG_MODE_LIST, dialogModelList);
            outState.putParcelableArrayList(SENTENCE_MODE_LIST, sentenceModeList);
            outState.putParcelable(BOOK_MODEL, bookModel);
            outState.putInt(RIGHT_COUNT, rightCount);
            outState.putInt(WRONG_COUNT, wrongCount);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Injection happens before setupUI, and setupUI relies on viewPager having been bound in
        // onCreateView.
        this.initialize();
        this.setupUI();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    private void initialize() {
        this.getComponent(GoodPapaComponent.class).inject(this);
    }

    private void setupUI() {
        this.adapter = new WrongQuizDetailAdapter(this.getChildFragmentManager(), wrongWordModelList, allWordModelList, dialogModelList, sentenceModeList, bookModel);
        this.viewPager.setAdapter(adapter);
        // One page is kept alive on each side of the current question.
        this.viewPager.setOffscreenPageLimit(1);
        this.viewPager.addOnPageChangeListener(this.onPageChangeListener);
        // ViewPager does not fire onPageSelected for the initial page, so the counter for page 0
        // is reported explicitly.
        this.updatePageCounter(0);
    }

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            L.d(TAG, "onPageSelected---" + position);
            updatePageCounter(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Pages are zero-based: on the first of five questions the host receives (0, 5). Nothing is
     * reported until setupUI has created the adapter.
     */
    private void updatePageCounter(int currentPage) {
        if (adapter != null) {
            final int allPages = adapter.getCount();
            if (wrongQuizDetailFragmentListener != null) {
                wrongQuizDetailFragmentListener.updatePageCounter(currentPage, allPages);
            }
        }
    }

    public void turnToNextQuestion(final String moduleId) {
        if (this.hasNextQuestion()) {
            // The animated move fires onPageSelected, which updates the page counter.
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        } else {
            if (wrongQuizDetailFragmentListener != null) {
                // On the last page, the current totals are reported as the final result instead.
                wrongQuizDetailFragmentListener.onQuizFinished(rightCount, wrongCount);
            }
        }
    }

    /**
     * Compares against the last index: with 3 pages, current 1 gives true and current 2 gives
     * false. A null pager also gives false.
     */
    public boolean hasNextQuestion() {
        boolean res = false;
        if (viewPager != null) {
            int current = viewPager.getCurrentItem();
            if (current < adapter.getCount() - 1) {
                res = true;
            }
        }
        return res;
    }

    /**
     * Passes a wrong answer to the page now shown if it is a QuizQuestionFragment. The pager does
     * not advance, so that page stays up for review.
     */
    public void pauseForReviewWrongQuestion(final String moduleId) {
        if (adapter != null && viewPager != null) {
            Fragment fragment = adapter.getCurrentFragment();
            if (fragment instanceof QuizQuestionFragment) {
                ((QuizQuestionFragment) fragment).onWrongAnswerSubmitted(moduleId);
            }
        }
    }

    /**
     * Passes a right answer to the current question page, then moves on one second later.
     */
    public void pasueForReviewRightQuestion(final String moduleId) {
        if (adapter != null && viewPager != null) {
            Fragment fragment = adapter.getCurrentFragment();
            if (fragment instanceof QuizQuestionFragment) {
                ((QuizQuestionFragment) fragment).onRightAnswerSubmitted(moduleId);
                // The Handler is tied to the calling thread's looper, so this must be called on a
                // thread that has one, such as the main thread.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The view may be destroyed during the delay, and reset then nulls
                        // viewPager, so it is checked again before moving.
                        if (viewPager != null) {
                            turnToNextQuestion(moduleId);
                        }
                    }
                }, 1000L);
            }
        }
    }

    /**
     * Each answer bumps one counter and then reports both, so the host always sees the pair
     * together.
     */
    public void checkedRight() {
        this.rightCount++;
        if (wrongQuizDetailFragmentListener != null) {
            wrongQuizDetailFragmentListener.updateQuizStatus(this.rightCount, this.wrongCount);
        }
    }

    public void checkedWrong() {
        this.wrongCount++;
        if (wrongQuizDetailFragmentListener != null) {
            wrongQuizDetailFragmentListener.updateQuizStatus(this.rightCount, this.wrongCount);
        }
    }

    public void onWordQuestionEnd(WordModel word) {
        // The current page is cast directly, so here it must be a QuizQuestionFragment; a null
        // page is skipped.
        QuizQuestionFragment quizQuestionFragment = (QuizQuestionFragment)adapter.getCurrentFragment();
        if (quizQuestionFragment!=null){
            quizQuestionFragment.onWordQuestionEnd(word);
        }

    }
    /**
     * Same precondition: any non-null current page is treated as a QuizQuestionFragment.
     */
    public void onDialogQuestionReadingEnd(Dialog dialog){
        if (adapter.getCurrentFragment()!=null){
            ((QuizQuestionFragment)adapter.getCurrentFragment()).onDialogQuestionEnd(dialog);
        }
    }

    /**
     * Implemented by the host activity, which receives the zero-based page position, running
     * totals and the final score.
     */
    public interface WrongQuizDetailFragmentListener {
        public void updatePageCounter(int currentPage, int allPages);

        public void onQuizFinished(int rightCount, int wrongCount);

        public void updateQuizStatus(int rightCount, int wrongCount);
    }
}
