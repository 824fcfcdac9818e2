/*
 * Shows how many learned word and dialog entries a book has for review, and starts that review.
 * newInstance puts the BookModel into the arguments, and onCreate reads it back from the arguments
 * or from saved state. onActivityCreated injects the presenter and sets this fragment as its view.
 * onStart then calls the presenter's initialize, so the data reloads every time the fragment
 * starts. The presenter answers through showLoading, hideLoading and renderWordOrDialog. The
 * button opens the detail screen, and onPause records study history for the book.
 */
package com.solvolin.goodbaba.app.presentation.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.avos.avoscloud.AVUser;
import com.solvolin.goodbaba.app.data.databases.BooksDBOpenHelper;
import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.internal.di.components.GoodPapaComponent;
import com.solvolin.goodbaba.app.presentation.model.BookModel;
import com.solvolin.goodbaba.app.presentation.model.DialogModel;
import com.solvolin.goodbaba.app.presentation.model.SentenceModel;
import com.solvolin.goodbaba.app.presentation.model.WordModel;
import com.solvolin.goodbaba.app.presentation.presenter.RandomReviewPresenter;
import com.solvolin.goodbaba.app.presentation.view.RandomReviewView;
import com.solvolin.goodbaba.app.presentation.view.activity.RandomReviewActivity;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class RandomReviewFragment extends BaseFragment implements
        RandomReviewView {

    private static final String TAG = RandomReviewFragment.class
            .getSimpleName();

    /**
     * Bound in onCreateView and cleared in onDestroyView, so the presenter callbacks null-check
     * these views.
     */
    @InjectView(R.id.tv_word_count) TextView tv_word_count;
    @InjectView(R.id.tv_dialog_count) TextView tv_dialog_count;

    @InjectView(R.id.ll_loading) LinearLayout ll_loading;
    @InjectView(R.id.ll_counts) LinearLayout ll_counts;

    private BookModel mBookModel;

    /**
     * Arguments and saved state use different keys; onCreate must read each from the matching
     * bundle.
     */
    private static final String ARGUMENT_KEY_BOOK_MODEL =
            "com.solvolin.ARGUMENT_KEY_BOOK_MODEL";
    private static final String INSTANCE_STATE_PARAM_BOOK_MODEL =
            "com.solvolin.INSTANCE_STATE_PARAM_BOOK_MODEL";

    /**
     * Set only by renderWordOrDialog, so they stay null until the presenter delivers data, and
     * btnOnClick treats null as having nothing to review.
     */
    private List<WordModel> learnedWordList;
    private List<WordModel> allWordModels;
    private List<DialogModel> learnedDialogModels;
    private List<SentenceModel> sentenceModelList;

    @Inject
    RandomReviewPresenter mRandomReviewPresenter;

    public static RandomReviewFragment newInstance(BookModel bookModel) {
        RandomReviewFragment randomReviewFragment = new
                RandomReviewFragment();

        Bundle argumentsBundle = new Bundle();
        argumentsBundle.putParcelable(ARGUMENT_KEY_BOOK_MODEL, bookModel);
        randomReviewFragment.setArguments(argumentsBundle);

        return randomReviewFragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            this.mBookModel = getArguments().getParcelable(ARGUMENT_KEY_BOOK_MODEL);
        } else {
            this.mBookModel = savedInstanceState.getParcelable(INSTANCE_STATE_PARAM_BOOK_MODEL);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putParcelable(INSTANCE_STATE_PARAM_BOOK_MODEL, this.mBookModel);
        }

        super.onSaveInstanceState(outState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_random_review, container, false);
        ButterKnife.inject(this, fragmentView);
        return fragmentView;
    }

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        this.initialize();
    }

    /**
     * Loading happens here, after onActivityCreated has injected the presenter, and it runs again
     * each time the fragment restarts.
     */
    @Override public void onStart() {
        super.onStart();
        this.loadQuizElements();
    }

    private void initialize() {

        this.getComponent(GoodPapaComponent.class)
                .inject(this);

        this.mRandomReviewPresenter.setView(this);

    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override public void onDestroy() {
        super.onDestroy();

        this.mRandomReviewPresenter.destroy();
    }

    private void loadQuizElements() {
        this.mRandomReviewPresenter.initialize();
    }

    @Override
    public void renderWordOrDialog(Map<String, Object> stringObjectMap) {

        // These are unchecked casts, so the keys must match what the presenter puts in the map. A
        // missing key gives null and skips that count.
        learnedWordList = (List<WordModel>) stringObjectMap.get("have_learned_words");
        allWordModels = (List<WordModel>) stringObjectMap.get("all_word_quiz");
        learnedDialogModels = (List<DialogModel>) stringObjectMap.get("have_learned_dialog");
        sentenceModelList = (List<SentenceModel>) stringObjectMap.get("have_learned_sentence_list");

        // Counts result entries, not words: every result other than 2 adds one. Words with results
        // [1,2] and [0,0] give 3.
        if (learnedWordList != null && learnedWordList.size() > 0) {
            int wordSize = 0;
            for (WordModel wordModel : learnedWordList) {
                for (int result : wordModel.results) {
                    if (result != 2) {
                        wordSize++;
                    }
                }
            }

            // When the list is null or empty this block is skipped and the label keeps its
            // previous text.
            if (tv_word_count != null) {
                tv_word_count.setText("" + wordSize);
            }
        }

        if (learnedDialogModels != null && learnedDialogModels.size() > 0) {
            int dialogSize = 0;
            for (DialogModel dialogModel: learnedDialogModels) {
                for (int result : dialogModel.results) {
                    if (result != 2) {
                        dialogSize++;
                    }
                }
            }

            if (tv_dialog_count != null) {
                // Shows twice the counted entries, so 3 qualifying dialog results display as 6.
                tv_dialog_count.setText("" + dialogSize * 2);
            }
        }
    }

    @OnClick(R.id.btn_start_review)
    public void btnOnClick() {

        // Moving on needs at least one learned word or dialog, whatever their results. The cast
        // requires the host to be RandomReviewActivity.
        if ((learnedWordList != null && !learnedWordList.isEmpty()) ||
                (learnedDialogModels != null && !learnedDialogModels.isEmpty())) {
            ((RandomReviewActivity) getActivity()).navigateToRandomReviewDetail();
        } else {
            showToast(getString(R.string.no_content_review));
        }
    }

    @Override
    public void onPause() {
        // Writes a study-history row for the current book. The current user's name is used when
        // there is one, and a fixed name otherwise.
        if (this.mBookModel != null) {
            BooksDBOpenHelper
                    .getInstance(mActivity)
                    .saveStudyHistory(
                            AVUser.getCurrentUser() == null ? "unknow" : AVUser
                                    .getCurrentUser().getUsername(),
                            this.mBookModel.getBookId(),
                            this.mBookModel.getPublishingId(),
                            this.mBookModel.getSubjectId(),
                            -1);
        }
        // The history is saved before the superclass pause runs.
        super.onPause();
    }

    /**
     * The loading and counts panels are shown one at a time; hideLoading reverses this.
     */
    @Override public void showLoading() {
        if (this.ll_loading != null) {
            this.ll_loading.setVisibility(View.VISIBLE);
        }

        if (this.ll_counts != null) {
            this.ll_counts.setVisibility(View.GONE);
        }
    }

    @Override public void hideLoading() {
        if (this.ll_loading != null) {
            this.ll_loading.setVisibility(View.GONE);
        }

        if (this.ll_counts != null) {
            this.ll_counts.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Retry and error states are not shown on this screen.
     */
    @Override public void showRetry() {

    }

    @Override public void hideRetry() {

    }

    @Override public void showError(String s) {

    }

}
