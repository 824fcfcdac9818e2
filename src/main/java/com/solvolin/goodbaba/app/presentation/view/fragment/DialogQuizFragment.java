/*
 * Displays the quiz dialogs in a list and marks the dialog currently being read.
 * QuizDialogsPresenter is injected and attached in onActivityCreated. It delivers data through
 * renderQuizDialogs and the loading, retry and empty states through the other QuizDialogsView
 * methods. A tapped row goes to the presenter, and readDialog forwards a dialog to the host.
 * setDialogReadingHint and the two clearDialogReadingHint methods only change row backgrounds;
 * they find rows by the Dialog stored in each row view's tag.
 */
package com.solvolin.goodbaba.app.presentation.view.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvolin.goodbaba.app.domain.Dialog;
import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.internal.di.components.GoodPapaComponent;
import com.solvolin.goodbaba.app.presentation.model.DialogQuizDataModel;
import com.solvolin.goodbaba.app.presentation.presenter.QuizDialogsPresenter;
import com.solvolin.goodbaba.app.presentation.utils.C;
import com.solvolin.goodbaba.app.presentation.view.QuizDialogsView;
import com.solvolin.goodbaba.app.presentation.view.adapter.QuizDialogsAdapter;

import javax.inject.Inject;

/**
 * Lists the quiz dialogs from QuizDialogsPresenter and highlights the dialog being read; the
 * dialog counterpart of WordQuizFragment. Read requests go to the host when it implements
 * DialogQuizFragmentListener.
 */
public class DialogQuizFragment extends BaseFragment implements QuizDialogsView {

    @Inject
    QuizDialogsPresenter quizDialogsPresenter;

    private RecyclerView rvQuizElements;
    private View rlProgress;
    private View rlRetry;
    private TextView tv_no_data;

    /**
     * Kept so setDialogReadingHint can ask which positions are completely visible.
     */
    private LinearLayoutManager mLayoutManager;
    private QuizDialogsAdapter mQuizDialogsAdapter;
    /**
     * Stays null until renderQuizDialogs receives data.
     */
    private DialogQuizDataModel mDialogQuizDataModel;
    /**
     * Null unless the host activity implements DialogQuizFragmentListener, in which case
     * readDialog does nothing.
     */
    private DialogQuizFragmentListener mDialogQuizFragmentListener;

    public interface DialogQuizFragmentListener {
        void onDialogClicked(Dialog dialog);
    }

    /**
     * Returns null until the first non-null model has been rendered.
     */
    public DialogQuizDataModel getDialogQuizDataModel() {
        return mDialogQuizDataModel;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mActivity instanceof DialogQuizFragmentListener) {
            mDialogQuizFragmentListener = (DialogQuizFragmentListener) mActivity;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The same list, progress, retry and empty views as the word quiz.
        View fragmentView = inflater.inflate(R.layout.fragment_word_quiz, container, false);
        rvQuizElements = (RecyclerView) fragmentView.findViewById(R.id.rv_quiz_elements);
        rlProgress = fragmentView.findViewById(R.id.rl_progress);
        rlRetry = fragmentView.findViewById(R.id.rl_retry);
        tv_no_data = (TextView) fragmentView.findViewById(R.id.tv_no_data);
        fragmentView.findViewById(R.id.btn_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reruns the presenter's initialize.
                quizDialogsPresenter.initialize();
            }
        });

        mLayoutManager = new LinearLayoutManager(mActivity);
        rvQuizElements.setLayoutManager(mLayoutManager);
        // Starts with an empty model, so the list has an adapter before the presenter delivers
        // data.
        mQuizDialogsAdapter = new QuizDialogsAdapter(mActivity, new DialogQuizDataModel());
        mQuizDialogsAdapter.setOnItemClickListener(new QuizDialogsAdapter.OnItemClickListener() {
            @Override
            public void onWordClicked(Dialog dialog) {
                // Taps go to the presenter rather than straight to the host; null dialogs and taps
                // before injection are ignored.
                if (quizDialogsPresenter != null && dialog != null) {
                    quizDialogsPresenter.onQuizDialogClicked(dialog);
                }
            }
        });
        rvQuizElements.setAdapter(mQuizDialogsAdapter);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Injection must come before setView and initialize, which use the injected presenter;
        // onDestroy checks for null because this step may not have run.
        this.getComponent(GoodPapaComponent.class).inject(this);
        this.quizDialogsPresenter.setView(this);
        this.quizDialogsPresenter.initialize();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (quizDialogsPresenter != null) {
            quizDialogsPresenter.destroy();
        }
    }

    @Override
    public void renderQuizDialogs(DialogQuizDataModel dialogQuizDataModel) {
        // A null model is ignored, so the previous data and the getter's result stay as they were.
        if (dialogQuizDataModel != null) {
            mDialogQuizDataModel = dialogQuizDataModel;
            mQuizDialogsAdapter.setDialogQuizData(dialogQuizDataModel);
        }
    }

    @Override
    public void readDialog(Dialog dialog) {
        if (mDialogQuizFragmentListener != null) {
            mDialogQuizFragmentListener.onDialogClicked(dialog);
        }
    }

    /**
     * Scrolls to the dialog's row when it is not completely visible and highlights that row only.
     * Rows are told apart by the Dialog in their view tag.
     */
    public void setDialogReadingHint(Dialog dialog) {
        // Until data has been rendered there is nothing to locate, so no row is scrolled to or
        // recoloured.
        if (rvQuizElements == null || mDialogQuizDataModel == null || mDialogQuizDataModel.dialogList == null) {
            return;
        }
        // indexOf compares by equals and gives -1 when the dialog is absent; that skips the
        // scroll, but the loop below still whitens every tagged row.
        int position = mDialogQuizDataModel.dialogList.indexOf(dialog);
        // Scrolls only when the row lies outside the completely visible range. Example: with rows
        // 3 to 7 completely visible, position 10 is past 7 and is brought to the top with zero
        // offset, while position 5 is inside the range and nothing scrolls.
        if (position >= 0 && (position < mLayoutManager.findFirstCompletelyVisibleItemPosition()
                || position > mLayoutManager.findLastCompletelyVisibleItemPosition())) {
            mLayoutManager.scrollToPositionWithOffset(position, 0);
        }
        // Only child views currently attached to the list are recoloured; rows that are off screen
        // are not touched.
        for (int i = 0; i < rvQuizElements.getChildCount(); i++) {
            View v = rvQuizElements.getChildAt(i);
            if (v.getTag() instanceof Dialog) {
                // The highlight colour is used only while the fragment is added; otherwise the
                // matching row is set white like the others.
                if (v.getTag().equals(dialog) && isAdded()) {
                    v.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.reading_hint));
                } else {
                    v.setBackgroundColor(Color.WHITE);
                }
            }
        }
    }

    /**
     * Whitens only the rows tagged with this dialog; every other row keeps its current colour.
     */
    public void clearDialogReadingHint(Dialog dialog) {
        if (rvQuizElements == null) {
            return;
        }
        for (int i = 0; i < rvQuizElements.getChildCount(); i++) {
            View v = rvQuizElements.getChildAt(i);
            if (v.getTag() instanceof Dialog && v.getTag().equals(dialog)) {
                v.setBackgroundColor(Color.WHITE);
            }
        }
    }

    /**
     * Unlike the overload above, this whitens every attached child, tagged or not.
     */
    public void clearDialogReadingHint() {
        if (rvQuizElements == null) {
            return;
        }
        for (int i = 0; i < rvQuizElements.getChildCount(); i++) {
            rvQuizElements.getChildAt(i).setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    public void showEmptyView() {
        if (tv_no_data != null) {
            // The text is set on every call, so the shared empty view always shows the quiz-empty
            // string from this fragment.
            tv_no_data.setText(getString(R.string.quiz_empty));
            tv_no_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideEmptyView() {
        if (tv_no_data != null) {
            tv_no_data.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        if (rlProgress != null) {
            rlProgress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (rlProgress != null) {
            rlProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRetry() {
        if (rlRetry != null) {
            rlRetry.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideRetry() {
        if (rlRetry != null) {
            rlRetry.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String message) {
        showToast(message);
    }

    /**
     * Returns C.get() whether or not the fragment is attached, instead of the value from
     * Fragment's own getContext.
     */
    @Override
    public Context getContext() {
        return C.get();
    }
}
