/*
 * Shows the user's wrongly answered quiz items in a list. Each onStart clears the adapter and
 * contentMap and asks the injected presenter to load. The presenter answers through renderQuiz
 * with a map keyed by strings such as "wrong_word_quiz". If that map has no words and no dialogs,
 * the empty text is shown and the host is told testing is off; otherwise the map is kept in
 * contentMap and fed to the adapter. Item clicks and randomQuiz read the same four lists back from
 * contentMap and hand them to the host activity.
 */
package com.solvolin.goodbaba.app.presentation.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.internal.di.components.GoodPapaComponent;
import com.solvolin.goodbaba.app.presentation.model.DialogModel;
import com.solvolin.goodbaba.app.presentation.model.SentenceModel;
import com.solvolin.goodbaba.app.presentation.model.WordModel;
import com.solvolin.goodbaba.app.presentation.presenter.WrongNoteQuizPresenter;
import com.solvolin.goodbaba.app.presentation.view.WrongNoteQuizView;
import com.solvolin.goodbaba.app.presentation.view.adapter.WrongNoteQuizAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import lib.homhomlib.design.SlidingLayout;

public class WrongNoteFragment extends BaseFragment implements WrongNoteQuizView {

    private static final String TAG = WrongNoteFragment.class.getSimpleName();

    @InjectView(R.id.rv_quiz_elements)
    RecyclerView rvQuizElements;
    @Inject
    WrongNoteQuizPresenter wrongNoteQuizPresenter;

    @InjectView(R.id.rl_progress)
    RelativeLayout rlProgress;
    @InjectView(R.id.rl_retry)
    RelativeLayout rlRetry;
    @InjectView(R.id.tv_wrong_note_empty)
    TextView tv_wrong_note_empty;
    @InjectView(R.id.slidingLayout)
    SlidingLayout slidingLayout;



    /**
     * Null until renderQuiz receives a non-empty result, and nulled again on every onStart so
     * stale lists are never passed on. While it is null, item clicks and randomQuiz do nothing.
     */
    private Map<String, Object> contentMap;

    /**
     * Set only when the host activity implements the interface; when it is null, every callback to
     * the host is skipped.
     */
    private WrongNoteFragmentListener wrongNoteFragmentListener;
    WrongNoteQuizAdapter wrongNoteQuizAdapter;
    private LinearLayoutManager mQuizElementsLayoutManager;

    /**
     * Implemented by the host activity, which receives the single items read by the presenter, the
     * can-test flag, and the four lists needed to start a quiz.
     */
    public interface WrongNoteFragmentListener {
        public void onWordClicked(WordModel wordModel);

        public void onDialogClicked(DialogModel dialogModel);

        public void onWordOrDialogClicked(Object object);

        public void isCanTest(boolean isCanTest);

        public void navigatorToRandomQuiz(ArrayList<WordModel> wrongList, ArrayList<WordModel> allWordList, ArrayList<DialogModel> wrongDialoglist, ArrayList<SentenceModel> wrongSentenceList);

        void onItemClick(ArrayList<WordModel> wrongList, ArrayList<WordModel> allWordList, ArrayList<DialogModel> wrongDialoglist, ArrayList<SentenceModel> wrongSentenceList, int pos);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is taken from mActivity rather than from the context argument. A host that
        // does not implement the interface still shows the list but is never notified.
        if (mActivity instanceof WrongNoteFragmentListener) {
            this.wrongNoteFragmentListener = (WrongNoteFragmentListener) mActivity;
        }
    }

    public Map<String, Object> getcontentMap() {
        return contentMap;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
    Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_wrong_quiz, container, false);
        // Fields must be bound here, because onActivityCreated uses rvQuizElements right away.
        ButterKnife.inject(this, fragmentView);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initialize has to run first: it injects the presenter and registers this fragment as its
        // view before anything can load.
        this.initialize();

        this.mQuizElementsLayoutManager = new LinearLayoutManager(mActivity);
        rvQuizElements.setLayoutManager(mQuizElementsLayoutManager);
        wrongNoteQuizAdapter = new WrongNoteQuizAdapter(mActivity);
        // mOnItemClickListener is a field initialised when the fragment is constructed, so it is
        // already non-null when handed to the adapter.
        wrongNoteQuizAdapter.setOnItemClickListener(mOnItemClickListener);
        rvQuizElements.setAdapter(wrongNoteQuizAdapter);

    }

    @Override
    public void onStart() {
        super.onStart();

        // The adapter is created in onActivityCreated, which runs before onStart. Clearing it here
        // on every start means returning to the screen always reloads from the presenter.
        wrongNoteQuizAdapter.clearData();
        contentMap=null;
        loadQuizElements();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Bound views become null from here on. renderQuiz and the show/hide methods null-check
        // them for presenter callbacks that arrive after this point.
        ButterKnife.reset(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released with the fragment, not with its view, so it outlives view
        // recreation.
        this.wrongNoteQuizPresenter.destroy();
    }

    private void initialize() {
        // Fills wrongNoteQuizPresenter through the members injector.
        this.getComponent(GoodPapaComponent.class).inject(this);
        this.wrongNoteQuizPresenter.setView(this);
    }

    private WrongNoteQuizAdapter.OnItemClickListener mOnItemClickListener = new WrongNoteQuizAdapter.OnItemClickListener() {
        @Override
        public void onItemClicked(Object object, int pos) {
            if (wrongNoteQuizPresenter != null && object != null) {
            }

            if (contentMap != null && wrongNoteFragmentListener != null) {
                // The four lists are cast without checks, so the map values must be ArrayLists or
                // a ClassCastException follows. A missing key passes null for that list. pos is
                // the adapter position that was clicked.
                wrongNoteFragmentListener.onItemClick((ArrayList<WordModel>) contentMap.get("wrong_word_quiz"), (ArrayList<WordModel>) contentMap.get("all_word_quiz"), (ArrayList<DialogModel>) contentMap.get("wrong_dialog_quiz"), (ArrayList<SentenceModel>) contentMap.get("wrong_sentence_list"),pos);

            }


        }
    };

    private void loadQuizElements() {
        this.wrongNoteQuizPresenter.initialize();
    }

    @OnClick(R.id.btn_retry)
    void onButtonRetryClick() {
        // Unlike onStart, retry reloads without clearing the adapter or contentMap.
        WrongNoteFragment.this.loadQuizElements();
    }

    @Override
    public void renderQuiz(Map<String, Object> map) {

        // Both lists must be present in the map, or size() throws. The sentence and all-word lists
        // are not part of the emptiness check: zero words, zero dialogs and three sentences count
        // as empty.
        List<WordModel> wordList = (List<WordModel>) map.get("wrong_word_quiz");

        List<DialogModel> dialogList = (List<DialogModel>) map.get("wrong_dialog_quiz");

        // The empty branch leaves contentMap and the adapter untouched; after onStart they are
        // already cleared.
        if (wordList.size() == 0 && dialogList.size() == 0 ) {
            if(tv_wrong_note_empty!=null){

                tv_wrong_note_empty.setVisibility(View.VISIBLE);
            }
            if(slidingLayout!=null){
                slidingLayout.setVisibility(View.GONE);
            }
            if(wrongNoteFragmentListener!=null){
                wrongNoteFragmentListener.isCanTest(false);
            }
        }else {

            if(tv_wrong_note_empty!=null){
                tv_wrong_note_empty.setVisibility(View.GONE);
            }
            if(slidingLayout!=null){
                slidingLayout.setVisibility(View.VISIBLE);
            }
            if(wrongNoteFragmentListener!=null){
                wrongNoteFragmentListener.isCanTest(true);
            }
            // The map is stored before the adapter is updated, so a click on a new row reads the
            // same lists the row was built from.
            this.contentMap = map;
            this.wrongNoteQuizAdapter.setWordModelCollection(map);

            this.wrongNoteQuizAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void readWord(WordModel wordModel) {
        if (wrongNoteFragmentListener != null) {
            wrongNoteFragmentListener.onWordClicked(wordModel);
        }
    }

    @Override
    public void readDialog(DialogModel dialogModel) {
        if (wrongNoteFragmentListener != null) {
            wrongNoteFragmentListener.onDialogClicked(dialogModel);
        }
    }

    @Override
    public void readWordOrDialog(Object object) {
        if (wrongNoteFragmentListener != null) {
            wrongNoteFragmentListener.onWordOrDialogClicked(object);
        }
    }

    @Override
    public void showLoading() {
        // The visibility checks skip changes that would have no effect.
        if (this.rlProgress != null && rlProgress.getVisibility() != View.VISIBLE) {
            rlProgress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        // GONE rather than INVISIBLE, so the hidden progress block takes no layout space.
        if (this.rlProgress != null && rlProgress.getVisibility() == View.VISIBLE) {
            rlProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRetry() {
        if (this.rlRetry != null && rlRetry.getVisibility() != View.VISIBLE) {
            this.rlRetry.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void hideRetry() {
        if (this.rlRetry != null && rlRetry.getVisibility() == View.VISIBLE) {
            this.rlRetry.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String message) {
        // showToast is inherited from BaseFragment.
        this.showToast(message);
    }


    /**
     * Called from outside the fragment. It is a no-op until a non-empty result has been rendered
     * and a listener is attached.
     */
    public void randomQuiz() {
        if (contentMap != null && wrongNoteFragmentListener != null) {
            wrongNoteFragmentListener.navigatorToRandomQuiz((ArrayList<WordModel>) contentMap.get("wrong_word_quiz"), (ArrayList<WordModel>) contentMap.get("all_word_quiz"), (ArrayList<DialogModel>) contentMap.get("wrong_dialog_quiz"), (ArrayList<SentenceModel>) contentMap.get("wrong_sentence_list"));
        }

    }


}
