/*
 * Shows the available quiz types in a two-column grid and reports the chosen one to the host
 * activity. newInstance stores a source code and lesson ids in arguments, and onCreate reads them
 * back. The presenter is injected in onActivityCreated, registered as this view's presenter and
 * asked to load quiz types for the source. It then drives the loading and retry panels and the
 * adapter through the QuizCenterView callbacks. A tapped item goes to the presenter, and the
 * beginQuiz callback passes the type, lesson ids and source to QuizCenterFragmentListener.
 */
package com.solvolin.goodbaba.app.presentation.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.internal.di.components.GoodPapaComponent;
import com.solvolin.goodbaba.app.presentation.model.QuizTypeModel;
import com.solvolin.goodbaba.app.presentation.presenter.QuizCenterPresenter;
import com.solvolin.goodbaba.app.presentation.view.QuizCenterView;
import com.solvolin.goodbaba.app.presentation.view.adapter.QuizCenterFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class QuizCenterFragment extends BaseFragment implements QuizCenterView {

    private static final String ARGUMENT_KEY_SOURCE = "com.solvolin.ARGUMENT_SOURCE";
    private static final String ARGUMENT_KEY_LESSON_ID = "com.solvolin.ARGUMENT_LESSON_ID";

    @InjectView(R.id.rv_quiz_types)
    RecyclerView rvQuizTypes;
    @InjectView(R.id.rl_progress)
    RelativeLayout rlProgress;
    @InjectView(R.id.rl_retry)
    RelativeLayout rlRetry;
    @InjectView(R.id.btn_retry)
    Button btnRetry;

    @Inject
    QuizCenterPresenter mQuizCenterPresenter;

    private QuizCenterFragmentAdapter quizCenterFragmentAdapter;
    private int source;
    /**
     * Kept only to be passed through unchanged to the host listener in beginQuiz.
     */
    private List<String> lessonIds;

    private QuizCenterFragmentListener quizCenterFragmentListener;

    public static QuizCenterFragment newInstance(int source, List<String> lessonIds) {
        QuizCenterFragment f = new QuizCenterFragment();
        Bundle args = new Bundle();
        args.putInt(ARGUMENT_KEY_SOURCE, source);
        // The cast requires the caller's list to be an ArrayList or null; any other List type
        // throws ClassCastException here.
        args.putStringArrayList(ARGUMENT_KEY_LESSON_ID, (ArrayList<String>) lessonIds);
        f.setArguments(args);
        return f;
    }

    /**
     * The null check covers taps before initialize has injected the presenter.
     */
    private QuizCenterFragmentAdapter.OnItemClickListener onItemClickListener = new QuizCenterFragmentAdapter.OnItemClickListener() {
        @Override
        public void onQuizTypeClicked(QuizTypeModel quizTypeModel) {
            if (null != mQuizCenterPresenter) {
                mQuizCenterPresenter.beginQuiz(quizTypeModel);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the page fragment there is no saved-state path; values always come from
        // arguments, so the fragment must be created through newInstance or getArguments returns
        // null.
        source = getArguments().getInt(ARGUMENT_KEY_SOURCE);
        lessonIds = getArguments().getStringArrayList(ARGUMENT_KEY_LESSON_ID);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mActivity instanceof QuizCenterFragmentListener) {
            quizCenterFragmentListener = (QuizCenterFragmentListener) mActivity;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_quiz_center, container, false);
        ButterKnife.inject(this, fragmentView);
        setupUI();
        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onActivityCreated, so the first display asks the presenter to load twice, and
        // every return to the foreground reloads.
        loadQuizTypes(source);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is assigned only in initialize, so this assumes onActivityCreated ran
        // before the fragment was destroyed.
        mQuizCenterPresenter.destroy();
    }

    private void loadQuizTypes(int source) {
        mQuizCenterPresenter.initialize(source);
    }

    private void setupUI() {
        // A span count of 2 lays the quiz types out in two columns.
        GridLayoutManager quizTypeLayoutManager = new GridLayoutManager(mActivity, 2);
        rvQuizTypes.setLayoutManager(quizTypeLayoutManager);
        // A new adapter is created with each view, so items set before a view recreation are not
        // carried over until the presenter renders again.
        quizCenterFragmentAdapter = new QuizCenterFragmentAdapter(mActivity);
        quizCenterFragmentAdapter.setOnItemClickListener(onItemClickListener);
        rvQuizTypes.setAdapter(quizCenterFragmentAdapter);
    }

    private void initialize() {
        // Injection happens here rather than in onAttach, so mQuizCenterPresenter is null until
        // onActivityCreated; getComponent comes from BaseFragment.
        getComponent(GoodPapaComponent.class).inject(this);
        // The view must be set before loading so the presenter has a target for its loading and
        // render callbacks.
        mQuizCenterPresenter.setView(QuizCenterFragment.this);
        loadQuizTypes(source);
    }

    @Override
    public void showLoading() {
        // Null guards skip calls made while the views are unbound, and the visibility checks avoid
        // redundant visibility changes. The same applies to the three methods below.
        if (null != rlProgress && rlProgress.getVisibility() != View.VISIBLE) {
            rlProgress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (null != rlProgress && rlProgress.getVisibility() == View.VISIBLE) {
            rlProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRetry() {
        if (null != rlRetry && rlRetry.getVisibility() != View.VISIBLE) {
            rlRetry.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideRetry() {
        if (null != rlRetry && rlRetry.getVisibility() == View.VISIBLE) {
            rlRetry.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String message) {
        showToast(message);
    }

    @Override
    public void renderQuizType(List<QuizTypeModel> quizTypeModelList) {
        // A null list is ignored and the adapter keeps whatever items it already shows.
        if (quizTypeModelList != null) {
            quizCenterFragmentAdapter.setQuizTypeModels(quizTypeModelList);
        }
    }

    @Override
    public void beginQuiz(QuizTypeModel quizTypeModel) {
        if (null != quizCenterFragmentListener) {
            // lessonIds and source come from the arguments, so the host gets back exactly what
            // newInstance was given.
            quizCenterFragmentListener.onQuizCenterClicked(quizTypeModel, lessonIds, source);
        }
    }

    /**
     * Implemented by the host activity to start the chosen quiz.
     */
    public interface QuizCenterFragmentListener {
        void onQuizCenterClicked(QuizTypeModel quizTypeModel, List<String> lessonIds, int source);
    }
}
