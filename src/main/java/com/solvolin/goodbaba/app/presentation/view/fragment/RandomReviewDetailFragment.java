/*
 * Hosts a paged run of review questions and reports its progress to the hosting activity.
 * newInstance stores the book, publishing and subject ids as arguments, and onCreate reads them
 * back from the arguments or from saved state. onActivityCreated injects and starts the presenter,
 * then builds the pager adapter. The presenter fills the adapter through renderQuizDetails, and
 * public methods forward answer events to the page now shown and keep running right and wrong
 * tallies. After a right answer a delayed callback turns the page, and past the last page the host
 * gets onQuizFinished.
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
import com.solvolin.goodbaba.app.presentation.model.WordModel;
import com.solvolin.goodbaba.app.presentation.presenter.RandomReviewDetailPresenter;
import com.solvolin.goodbaba.app.presentation.utils.log.L;
import com.solvolin.goodbaba.app.presentation.view.RandomReviewDetailView;
import com.solvolin.goodbaba.app.presentation.view.adapter.RandomReviewDetailAdapter;
import com.solvolin.goodbaba.app.presentation.view.component.NonSwipeableViewPager;

import java.util.Map;

import javax.inject.Inject;

public class RandomReviewDetailFragment extends BaseFragment implements
                RandomReviewDetailView {

    private static final String TAG = RandomReviewDetailFragment.class
                    .getSimpleName();

    /**
     * ButterKnife binds this field in onCreateView and sets it to null in onDestroyView, so it is
     * null outside that window, and several methods below check for that.
     */
    @InjectView(R.id.vp_question_page)
    NonSwipeableViewPager vpQuestionPage;

    /**
     * Only publishingId and subjectId reach the adapter; bookId is carried through arguments and
     * saved state.
     */
    private String bookId;
    private String publishingId;
    private String subjectId;

    /**
     * Set only when the host activity implements the interface; it stays null otherwise, and every
     * use is null-checked.
     */
    private RandomReviewDetailFragmentListener randomReviewDetailFragmentListener;

    /**
     * Created in setupUI, so it is null until onActivityCreated has run.
     */
    private RandomReviewDetailAdapter adapter;

    /**
     * Running totals for this fragment instance. They only ever increase and are not written to
     * saved state.
     */
    private int rightCount;
    private int wrongCount;

    /**
     * Created lazily on the first right answer. It holds the delayed page-turn callbacks that
     * onDestroyView removes.
     */
    private Handler handler;

    @Inject
    RandomReviewDetailPresenter randomReviewDetailPresenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // mActivity comes from BaseFragment. Checking its type instead of casting lets any host
        // use this fragment, and callbacks are skipped for a host that does not implement the
        // listener.
        if (mActivity instanceof RandomReviewDetailFragmentListener) {
            this.randomReviewDetailFragmentListener =  (RandomReviewDetailFragmentListener) mActivity;
        }
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // The pager is null after the reset, so the pending page-turn runnables are dropped with a
        // null token, which removes them all. Otherwise they would call setCurrentItem on a
        // released view.
        ButterKnife.reset(this);
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the presenter when the fragment itself is destroyed, not just its view.
        randomReviewDetailPresenter.destroy();
    }

    public static RandomReviewDetailFragment newInstance(String bookId,
                    String publishingId, String subjectId) {

       RandomReviewDetailFragment randomReviewDetailFragment =
                new RandomReviewDetailFragment();

        // The same three keys are read in onCreate and written in onSaveInstanceState, so renaming
        // one means changing all three places.
        Bundle argumentsBundle = new Bundle();
        argumentsBundle.putString("com.solvolin.ARGUMENT_BOOK_ID", bookId);
        argumentsBundle.putString("com.solvolin.ARGUMENT_PUBLISHING_ID", publishingId);
        argumentsBundle.putString("com.solvolin.ARGUMENT_SUBJECT_ID", subjectId);

        randomReviewDetailFragment.setArguments(argumentsBundle);
        return randomReviewDetailFragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On first creation the ids come from the arguments. After recreation they come from the
        // bundle written by onSaveInstanceState.
        if (savedInstanceState == null) {
            this.bookId = getArguments().getString("com.solvolin.ARGUMENT_BOOK_ID");
            this.publishingId = getArguments().getString("com.solvolin.ARGUMENT_PUBLISHING_ID");
            this.subjectId = getArguments().getString("com.solvolin.ARGUMENT_SUBJECT_ID");
        } else {
            this.bookId = savedInstanceState.getString("com.solvolin.ARGUMENT_BOOK_ID");
            this.publishingId = savedInstanceState
                            .getString("com.solvolin.ARGUMENT_PUBLISHING_ID");
            this.subjectId = savedInstanceState.getString("com.solvolin.ARGUMENT_SUBJECT_ID");
        }

    }

    @Nullable
    @Override public View onCreateView(LayoutInflater inflater,
                    @Nullable ViewGroup container,
                    @Nullable Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the container to the fragment manager.
        View fragmentView = inflater.inflate(R.layout.fragment_quiz_details, container, false);
        ButterKnife.inject(this, fragmentView);
        return fragmentView;
    }

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so the pager is already bound when setupUI uses it. The
        // presenter is injected and started before the adapter exists.
        this.initialize();
        this.setupUI();
    }

    private void initialize() {
        // getComponent comes from BaseFragment. The inject call fills randomReviewDetailPresenter.
        this.getComponent(GoodPapaComponent.class).inject(this);
        // The view is set before initialize so the presenter has somewhere to send its results.
        this.randomReviewDetailPresenter.setView(this);

        this.randomReviewDetailPresenter.initialize();
    }

    private void setupUI() {
        this.adapter = new RandomReviewDetailAdapter(
                        getChildFragmentManager(),
                        this.publishingId,
                        this.subjectId);

        this.vpQuestionPage.setAdapter(this.adapter);
        // A limit of 1 keeps one page alive on each side of the current page, so at most three
        // question pages exist at once.
        this.vpQuestionPage.setOffscreenPageLimit(1);
        // Each page selection reports a fresh counter to the host through updatePageCounter.
        this.vpQuestionPage.addOnPageChangeListener(this.onPageChangeListener);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putString("com.solvolin.ARGUMENT_BOOK_ID", this.bookId);
            outState.putString("com.solvolin.ARGUMENT_PUBLISHING_ID", this.publishingId);
            outState.putString("com.solvolin.ARGUMENT_SUBJECT_ID", this.subjectId);
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * This screen shows no loading, retry or error state, so these view callbacks do nothing.
     */
    @Override public void showLoading() {

    }

    @Override public void hideLoading() {

    }

    @Override public void showRetry() {

    }

    @Override public void hideRetry() {

    }

    @Override public void showError(String s) {

    }

    @Override public void renderQuizDetails(Map<String, Object> stringObjectMap) {
        L.d(TAG, "---renderQuizDetails");
        // The adapter is refilled from the presenter's map, and the counter is reported as page 0
        // because the pager starts on the first page.
        this.adapter.setQuestionModelListFromMap(stringObjectMap);
        this.updatePageCounter(0);
    }

    /**
     * Sends the zero-based position and the adapter's page count to the host; position 0 of 10
     * pages sends (0, 10). Nothing is sent without both an adapter and a listener.
     */
    private void updatePageCounter(int position) {
        if (this.adapter != null) {
            int all = this.adapter.getCount();

            if (this.randomReviewDetailFragmentListener != null) {
                this.randomReviewDetailFragmentListener.updatePageCounter(position, all);
            }
        }
    }

    /**
     * Passes both totals rather than a delta, so each presenter call carries the whole score.
     */
    public void checkedRight() {
        this.rightCount ++;
        this.randomReviewDetailPresenter.updateAnswerStatus(this.rightCount, this.wrongCount);
    }

    public void checkedWrong() {
        this.wrongCount ++;
        this.randomReviewDetailPresenter.updateAnswerStatus(this.rightCount, this.wrongCount);
    }

    /**
     * Hands the finished dialog to the page currently shown, if there is one.
     */
    public void onDialogQuestionReadingEnd(Dialog dialog) {
        if (this.adapter.getCurrentFragment() != null) {
            ((QuizQuestionFragment)this.adapter.getCurrentFragment()).onDialogQuestionEnd(dialog);
        }
    }

    /**
     * Hands the finished word to the page currently shown, if there is one.
     */
    public void onWordQuestionEnd(WordModel wordModel) {
        final QuizQuestionFragment quizQuestionFragment = (QuizQuestionFragment) this.adapter
                        .getCurrentFragment();

        if (quizQuestionFragment != null) {
            quizQuestionFragment.onWordQuestionEnd(wordModel);
        }
    }

    /**
     * Only a QuizQuestionFragment page is told. instanceof also rejects a null page, and unlike
     * the right-answer path this one does not turn the page.
     */
    public void pauseForReviewWrongQuestion(String questionModuleId) {
        if (this.adapter != null && this.vpQuestionPage != null) {
            final Fragment fragment = this.adapter.getCurrentFragment();

            if (fragment instanceof QuizQuestionFragment) {
                ((QuizQuestionFragment)fragment).onWrongAnswerSubmitted(questionModuleId);
            }
        }
    }

    /**
     * The right answer is shown on the current question, and the next page follows 1000 ms later.
     * The Runnable runs on the Looper of the thread that first called this method.
     */
    public void pasueForReviewRightQuestion(final String questionModuleId) {
        if (this.adapter != null && this.vpQuestionPage != null) {
            final Fragment fragment = this.adapter.getCurrentFragment();

            if (fragment instanceof QuizQuestionFragment) {
                ((QuizQuestionFragment)fragment).onRightAnswerSubmitted(questionModuleId);

                // One handler is reused for every right answer.
                if (this.handler == null) {
                    this.handler = new Handler();
                }
                // Each right answer posts its own runnable, so every call schedules one page turn.
                this.handler.postDelayed(new Runnable() {

                    @Override public void run() {
                        turnToNextQuestion(questionModuleId);
                    }
                }, 1000);
            }
        }
    }

    /**
     * Scrolls smoothly to the next page while one remains. On the last page it reports the final
     * totals to the host instead.
     */
    public void turnToNextQuestion(final String questionModuleId) {
        if (this.hasNextQuestion()) {
            this.vpQuestionPage.setCurrentItem(this.vpQuestionPage.getCurrentItem() + 1, true);
        } else {
            if (this.randomReviewDetailFragmentListener != null) {
                this.randomReviewDetailFragmentListener.onQuizFinished(this.rightCount,
                                this.wrongCount);
            }
        }
    }

    /**
     * With 5 pages, positions 0 to 3 return true and position 4 returns false. With no pager it
     * returns false.
     */
    public boolean hasNextQuestion() {
        boolean res = false;

        if (this.vpQuestionPage != null) {
            int current = this.vpQuestionPage.getCurrentItem();

            if (current < this.adapter.getCount() - 1) {
                res = true;
            }
        }

        return res;
    }

    /**
     * Forwards the playing state to the page currently shown.
     */
    public void updatePlayingAnimation(final boolean isPlaying) {
        if (this.adapter != null && this.vpQuestionPage != null) {
            final Fragment fragment = this.adapter.getCurrentFragment();

            if (fragment instanceof QuizQuestionFragment) {
                ((QuizQuestionFragment)fragment).updatePlayingAnimation(isPlaying);
            }
        }
    }

    /**
     * Quiz progress is not drawn here; the page counter comes from updatePageCounter.
     */
    @Override public void updateQuizProgress(int current, int total) {

    }

    /**
     * Relays the presenter's totals to the host unchanged.
     */
    @Override public void updateQuizStatus(int rightCount, int wrongCount) {
        if (this.randomReviewDetailFragmentListener != null) {
            this.randomReviewDetailFragmentListener.updateQuizStatus(rightCount, wrongCount);
        }
    }

    /**
     * Assigned when the fragment is constructed, so the listener already exists when setupUI
     * registers it.
     */
    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override public void onPageScrolled(int position, float v, int i2) {

        }

        @Override public void onPageSelected(int position) {
            L.d(TAG, "onPageSelected---" + position);
            updatePageCounter(position);
        }

        @Override public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * The contract a host activity implements to receive the page counter, the running totals and
     * the end of the quiz.
     */
    public interface RandomReviewDetailFragmentListener {
        void updatePageCounter(int page, int allPages);
        void updateQuizStatus(int rightCount, int wrongCount);
        void onQuizFinished(int rightCount, int wrongCount);
    }
}
