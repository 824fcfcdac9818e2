/*
 * Runs one quiz as a sequence of question pages in a ViewPager and reports progress and the final
 * result to the hosting activity. The fragment reads quiz type, source, publishing id and subject
 * id from its arguments, gets a QuizDetailsPresenter injected, and asks it to load questions; the
 * QuizDetailsView methods then render the list and toggle loading, retry and empty views. Answers
 * are counted through checkedRight and checkedWrong, and turnToNextQuestion stores a percentage
 * score after the last page. View fields exist only between onCreateView and onDestroyView, so
 * most methods test them for null.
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
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvolin.goodbaba.app.data.databases.ScoreDBOpenHelper;
import com.solvolin.goodbaba.app.domain.Dialog;
import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.internal.di.components.GoodPapaComponent;
import com.solvolin.goodbaba.app.presentation.model.QuestionModel;
import com.solvolin.goodbaba.app.presentation.model.WordModel;
import com.solvolin.goodbaba.app.presentation.presenter.QuizDetailsPresenter;
import com.solvolin.goodbaba.app.presentation.utils.C;
import com.solvolin.goodbaba.app.presentation.utils.log.L;
import com.solvolin.goodbaba.app.presentation.view.QuizDetailsView;
import com.solvolin.goodbaba.app.presentation.view.adapter.QuizQuestionAdapter;
import com.solvolin.goodbaba.app.presentation.view.component.NonSwipeableViewPager;

import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

public class QuizDetailsFragment extends BaseFragment implements QuizDetailsView {
    private final static String TAG = QuizDetailsFragment.class.getSimpleName();
    private static final String ARGUMENT_KEY_QUIZ_TYPE = "com.solvolin.ARGUMENT_QUIZ_TYPE";
    private static final String ARGUMENT_KEY_QUIZ_SOURCE = "com.solvolin.ARGUMENT_QUIZ_SOURCE";
    private static final String ARGUMENT_KEY_PUBLISHING_ID = "com.solvolin.ARGUMENT_KEY_PUBLISHING_ID";
    private static final String ARGUMENT_KEY_SUBJECT_ID = "com.solvolin.ARGUMENT_KEY_SUBJECT_ID";
    /**
     * The hosting activity receives these callbacks only when it implements this interface: page
     * position changes, running right and wrong tallies, and the final tally once the last
     * question is passed.
     */
    public interface QuizDetailsFragmentListener {
        void updatePageCounter(int currentPage, int totalPage);
        void onQuizFinished(int rightCount, int wrongCount);
        void updateQuizStatus(int rightCount,int wrongCount);
    }
    /**
     * Set by the component's inject call in initialize, so it stays null until onActivityCreated
     * has run; onDestroy relies on it being set.
     */
    @Inject QuizDetailsPresenter quizDetailsPresenter;

    @InjectView(R.id.rl_progress) RelativeLayout rl_progress;
    @InjectView(R.id.rl_retry) RelativeLayout rl_retry;
    @InjectView(R.id.btn_retry) Button bt_retry;
    @InjectView(R.id.tv_no_data) TextView tv_no_data;
    @InjectView(R.id.vp_question_page)
    NonSwipeableViewPager vpQuestionPage;

    /**
     * Rebuilt on every setupUI call, so doAgain gets a fresh set of question pages; null until the
     * activity is created.
     */
    QuizQuestionAdapter adapter;
    /**
     * Running tallies for the current attempt, zeroed by doAgain and used for the score in
     * turnToNextQuestion.
     */
    private int rightCount;
    private int wrongCount;
    private int quizType;
    private int quizSource;
    private String publishingId;
    private String subjectId;
    /**
     * Only page selection is handled: each newly selected page sends its zero-based position and
     * the page count to the activity.
     */
    ViewPager.OnPageChangeListener onPageChangeListener=new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            L.d("xml","onPageSelected---"+position);
            updatePageCounter(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    /**
     * Does nothing before setupUI has created the adapter or when no listener was attached; the
     * first of 10 pages sends (0, 10).
     */
    private void updatePageCounter(int position){
        if(adapter!=null) {
            int all = adapter.getCount();
            if (quizDetailsFragmentListener != null) {
                quizDetailsFragmentListener.updatePageCounter(position, all);
            }
        }
    }

    private QuizDetailsFragmentListener quizDetailsFragmentListener;

    /**
     * Values travel in the arguments Bundle so a fragment recreated by the framework gets them
     * back; initialize reads them under the same keys.
     */
    public static QuizDetailsFragment newInstance(int quizType,int quizSource,String publishingId,String subjectId) {
        QuizDetailsFragment quizDetailsFragment = new QuizDetailsFragment();
        Bundle argumentsBundle = new Bundle();
        argumentsBundle.putInt(ARGUMENT_KEY_QUIZ_TYPE,quizType);
        argumentsBundle.putInt(ARGUMENT_KEY_QUIZ_SOURCE,quizSource);
        argumentsBundle.putString(ARGUMENT_KEY_PUBLISHING_ID,publishingId);
        argumentsBundle.putString(ARGUMENT_KEY_SUBJECT_ID,subjectId);
        quizDetailsFragment.setArguments(argumentsBundle);
        return quizDetailsFragment;
    }

    /**
     * The listener is taken from mActivity, the BaseFragment field, not from the context argument;
     * if it does not implement the interface, every listener callback is skipped.
     */
    @Override public void onAttach(Context activity) {
        super.onAttach(activity);
        if (mActivity instanceof QuizDetailsFragmentListener) {
            this.quizDetailsFragmentListener = (QuizDetailsFragmentListener) mActivity;
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View fragmentView = inflater.inflate(R.layout.fragment_quiz_details, container, false);
        // Binds the annotated view fields to the inflated layout; onDestroyView undoes this.
        ButterKnife.inject(this, fragmentView);
        return fragmentView;
    }

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: setupUI builds the adapter from the publishing and subject ids that
        // initialize reads from the arguments.
        this.initialize();
        this.setupUI();
    }
    @Override public void onDestroyView() {
        super.onDestroyView();
        // Nulling the view fields here is what the null checks in the show and hide methods and in
        // the delayed advance rely on.
        ButterKnife.reset(this);
    }
    @Override public void onDestroy() {
        super.onDestroy();
        // The presenter is released on fragment destruction rather than when the view is
        // destroyed.
        this.quizDetailsPresenter.destroy();
    }
    private void initialize() {
        this.getComponent(GoodPapaComponent.class).inject(this);
        // setView comes before the presenter's initialize call at the end of this method, which
        // gets the type and source read here.
        this.quizDetailsPresenter.setView(this);
        this.quizType = getArguments().getInt(ARGUMENT_KEY_QUIZ_TYPE);
        this.quizSource = getArguments().getInt(ARGUMENT_KEY_QUIZ_SOURCE);
        this.publishingId = getArguments().getString(ARGUMENT_KEY_PUBLISHING_ID);
        this.subjectId = getArguments().getString(ARGUMENT_KEY_SUBJECT_ID);
        this.quizDetailsPresenter.initialize(quizType, quizSource);
    }
    private void setupUI() {
        adapter = new QuizQuestionAdapter(getFragmentManager(),publishingId,subjectId);
        vpQuestionPage.setAdapter(adapter);
        // Keeps one page on each side of the current one alive.
        vpQuestionPage.setOffscreenPageLimit(1);
        vpQuestionPage.addOnPageChangeListener(onPageChangeListener);
    }

    /**
     * Restarts the quiz: asks the presenter to load again, zeroes both tallies, sends the zeros
     * through the presenter and builds a new adapter.
     */
    public void doAgain() {
        this.quizDetailsPresenter.initialize(quizType, quizSource);
        wrongCount=0;
        rightCount=0;
        this.quizDetailsPresenter.updateAnswerStatus(rightCount,wrongCount);
        setupUI();
    }

    /**
     * Smoothly scrolls one page forward while pages remain; on the last page it ends the quiz
     * instead.
     */
    public void turnToNextQuestion(String moduleId) {
        if(hasNextQuestion()){
            vpQuestionPage.setCurrentItem(vpQuestionPage.getCurrentItem() + 1, true);
        }else{
            // Percentage of right answers over the page count, truncated: 7 right of 9 pages gives
            // 77.7, stored as 77.
            int score=(int)((((float)rightCount)/adapter.getCount())*100);

            // The result is saved with the module id, quiz type, source, publishing id and subject
            // id before the activity hears the quiz finished.
            ScoreDBOpenHelper scoreDBOpenHelper =ScoreDBOpenHelper.getInstance(mActivity);
            scoreDBOpenHelper.putQuizResultFromApi(moduleId,quizType,quizSource,score,publishingId,subjectId);

            if(quizDetailsFragmentListener!=null) {
                quizDetailsFragmentListener.onQuizFinished(rightCount,wrongCount);
            }
        }
    }

    /**
     * Marks the current question as answered right, then waits one second before advancing so the
     * outcome stays visible.
     */
    public void pasueForReviewRightQuestion(final String moduleId) {
        if(adapter!=null&&vpQuestionPage!=null) {
            final Fragment fragment = adapter.getCurrentFragment();
            if(fragment instanceof QuizQuestionFragment) {
                ((QuizQuestionFragment) fragment).onRightAnswerSubmitted(moduleId);
                // A Handler built this way is bound to the calling thread's looper, so this must
                // run on a thread that has one, normally the UI thread.
                Handler handler=new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The view may be destroyed before the delay ends; reset nulls
                        // vpQuestionPage, and advancing is then skipped.
                        if (vpQuestionPage != null) {
                            turnToNextQuestion(moduleId);
                        }

                    }
                },1000);
            }
        }
    }


    /**
     * Unlike the right-answer path, this only notifies the current question page and does not
     * advance.
     */
    public void pauseForReviewWrongQuestion(String moduleId) {
        if(adapter!=null&&vpQuestionPage!=null) {
            final Fragment fragment = adapter.getCurrentFragment();
            if(fragment instanceof QuizQuestionFragment) {
                ((QuizQuestionFragment) fragment).onWrongAnswerSubmitted(moduleId);
            }
        }
    }
    /**
     * Each increment is passed to the presenter together with the other current tally.
     */
    public void checkedRight() {
        rightCount++;
        this.quizDetailsPresenter.updateAnswerStatus(rightCount,wrongCount);
    }

    public void checkedWrong() {
        wrongCount++;
        this.quizDetailsPresenter.updateAnswerStatus(rightCount,wrongCount);
    }

    /**
     * True while the current page comes before the last one; false when the pager is gone.
     */
    public boolean hasNextQuestion(){
        boolean res=false;
        if(vpQuestionPage!=null){
            int current=vpQuestionPage.getCurrentItem();
            // With 5 pages, indexes 0 to 3 give true and index 4 gives false.
            if(current<adapter.getCount()-1) {
                res = true;
            }
        }
        return res;
    }
    /**
     * A null or empty list is ignored, leaving the adapter and page counter unchanged.
     */
    @Override public void renderQuizDetails(List<QuestionModel> questionModelList) {
        if (questionModelList != null&&questionModelList.size()>0) {
           //过滤去除长单词
            if(quizType==4){
                // For quiz type 4 each question's payload is cast to WordModel; entries whose
                // English word exceeds 24 characters are removed in place through the iterator,
                // which avoids a concurrent modification error.
                for (Iterator<QuestionModel> iter = questionModelList.iterator(); iter.hasNext(); ) {
                    QuestionModel questionModel = iter.next();
                    WordModel wordModel = (WordModel) questionModel.question;

                    if (wordModel.enWord.length() > 24) {
                        iter.remove();
                    }
                }
            }
            // The filtered list is what the pages show: 12 loaded with 2 removed reports (0, 10).
            adapter.setQuestionModelList(questionModelList);
            updatePageCounter(0);
        }
    }

    /**
     * Forwards the presenter's numbers straight to the activity, whereas updatePageCounter reads
     * the count from the adapter.
     */
    @Override
    public void updateQuizProgress(int current, int total) {
        if(quizDetailsFragmentListener!=null){
            quizDetailsFragmentListener.updatePageCounter(current,total);
        }

    }

    @Override
    public void updateQuizStatus(int rightCount, int wrongCount) {
        if(quizDetailsFragmentListener!=null){
            quizDetailsFragmentListener.updateQuizStatus(rightCount,wrongCount);
        }
    }


    /**
     * Each show and hide method checks its field first because reset nulls it once the view is
     * destroyed; the call then does nothing.
     */
    @Override public void showEmptyView() {
        if(tv_no_data!=null) {
            tv_no_data.setVisibility(View.VISIBLE);
        }
    }

    @Override public void hideEmptyView() {
        if(tv_no_data!=null) {
            tv_no_data.setVisibility(View.GONE);
        }
    }

    @Override public void showLoading() {
        if(rl_progress!=null) {
            rl_progress.setVisibility(View.VISIBLE);
        }
    }

    @Override public void hideLoading() {
        if(rl_progress!=null) {
            rl_progress.setVisibility(View.GONE);
        }
    }


    @Override public void showRetry() {
        if(rl_retry!=null) {
            rl_retry.setVisibility(View.VISIBLE);
        }
    }

    @Override public void hideRetry() {
        if(rl_retry!=null) {
            rl_retry.setVisibility(View.GONE);
        }
    }

    @Override public void showError(String message) {
       this.showToast(message);
    }

    @Override
    public Context getContext() {
        return C.get();
    }
    /**
     * Relays the end of a word question to the question page currently shown.
     */
    public void onWordQuestionEnd(WordModel wordModel) {
       final QuizQuestionFragment  quizQuestionFragment =( QuizQuestionFragment)adapter.getCurrentFragment();
        if(quizQuestionFragment!=null){
            quizQuestionFragment.onWordQuestionEnd(wordModel);
        }
    }

    /**
     * Same relay for dialog questions, reading the current page from the adapter.
     */
    public void onDialogQuestionReadingEnd(Dialog dialog) {
        if(adapter.getCurrentFragment()!=null){
            ((QuizQuestionFragment)adapter.getCurrentFragment()).onDialogQuestionEnd(dialog);
        }
    }

    /**
     * Does nothing when the pager is gone or the current page is not a QuizQuestionFragment.
     */
    public void updatePlayingAnimation(boolean isPlaying) {
        if(adapter!=null&&vpQuestionPage!=null) {
            final Fragment fragment = adapter.getCurrentFragment();
            if(fragment instanceof QuizQuestionFragment) {
                ((QuizQuestionFragment) fragment).updatePlayingAnimation(isPlaying);
            }
        }
    }
    /**
     * Asks the current question page to start playing its sentence, under the same checks as
     * above.
     */
    public void autoPlaySentence() {
        if(adapter!=null&&vpQuestionPage!=null) {
            final Fragment fragment = adapter.getCurrentFragment();
            if(fragment instanceof QuizQuestionFragment) {
                ((QuizQuestionFragment) fragment).autoPlaySentence();
            }
        }
    }
}
