/*
 * Shows a scrolling list of quiz words filled by a QuizWordsPresenter and highlights the word
 * currently being read. onCreateView binds the views and sets up the RecyclerView,
 * onActivityCreated injects the presenter and hands it this view, and loading starts in onStart
 * and on retry. The presenter then drives the view callbacks such as showLoading, renderQuizWords
 * and showEmptyView. Row clicks go to the presenter, and readWord passes a word on to the host
 * when it implements WordQuizFragmentListener. mCurrentWord and mWordModelList are shared state
 * read by the scroll listener and the highlight methods.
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
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.internal.di.components.GoodPapaComponent;
import com.solvolin.goodbaba.app.presentation.model.WordModel;
import com.solvolin.goodbaba.app.presentation.presenter.QuizWordsPresenter;
import com.solvolin.goodbaba.app.presentation.utils.C;
import com.solvolin.goodbaba.app.presentation.utils.log.L;
import com.solvolin.goodbaba.app.presentation.view.QuizWordsView;
import com.solvolin.goodbaba.app.presentation.view.adapter.QuizWordsAdapter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class WordQuizFragment extends BaseFragment implements QuizWordsView {

    private static final String TAG = WordQuizFragment.class.getSimpleName();

    @InjectView(R.id.rv_quiz_elements) RecyclerView rvQuizElements;
    @InjectView(R.id.rl_progress) RelativeLayout rlProgress;
    @InjectView(R.id.rl_retry) RelativeLayout rlRetry;
    @InjectView(R.id.btn_retry) Button btnRetry;
    @InjectView(R.id.tv_no_data) TextView tv_no_data;

    /**
     * Filled in initialize during onActivityCreated, which runs before onStart uses it through
     * loadQuizElements.
     */
    @Inject QuizWordsPresenter mQuizWordsPresenter;

    private LinearLayoutManager mQuizElementsLayoutManager;
    private QuizWordsAdapter mQuizWordsAdapter;
    /**
     * Set from outside via setCurrentWord; rows are matched against it with equals.
     */
    private WordModel mCurrentWord;
    /**
     * Stays null until renderQuizWords receives a non-empty list, and then holds the same list
     * object given to the adapter.
     */
    private List<WordModel> mWordModelList;

    public List<WordModel> getWordModelList() {
        return mWordModelList;
    }

    public WordModel getCurrentWord() {
        return mCurrentWord;
    }

    public void setCurrentWord(WordModel currentWord) {
        mCurrentWord = currentWord;
    }

    public interface WordQuizFragmentListener {
        void onWordClicked( WordModel wordModel);
    }

    private WordQuizFragmentListener mWordQuizFragmentListener;

    /**
     * Clicks arriving before injection, or carrying no word, are ignored.
     */
    private QuizWordsAdapter.OnItemClickListener mOnItemClickListener = new QuizWordsAdapter.OnItemClickListener() {
        @Override
        public void onWordClicked( WordModel wordModel) {
            if (mQuizWordsPresenter != null && wordModel != null) {
                mQuizWordsPresenter.onQuizWordClicked(wordModel);
            }
        }
    };

    @Override public void onAttach(Context context) {
        super.onAttach(context);

        // If the host doesn't implement the listener, the field stays null and readWord does
        // nothing.
        if(mActivity instanceof WordQuizFragmentListener){
            mWordQuizFragmentListener = (WordQuizFragmentListener) mActivity;
        }
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_word_quiz, container, false);
        // 注入
        ButterKnife.inject(this, fragmentView );
        // setupUI uses rvQuizElements, so it must run after the views are bound.
        setupUI();
        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loading runs on every start, so coming back to the fragment fetches the words again.
        loadQuizElements();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mQuizWordsPresenter.destroy();
    }

    private void loadQuizElements(){
        mQuizWordsPresenter.initialize();
    }

    private void initialize() {
        // Injection must happen before setView and before onStart calls initialize on the
        // presenter.
        this.getComponent(GoodPapaComponent.class).inject(this);
        this.mQuizWordsPresenter.setView(this);
    }

    private void setupUI() {

        mQuizElementsLayoutManager = new LinearLayoutManager(mActivity);

        this.rvQuizElements.setLayoutManager(mQuizElementsLayoutManager);

        // The adapter starts with an empty list; renderQuizWords replaces its contents later.
        this.mQuizWordsAdapter = new QuizWordsAdapter(this.mActivity, new ArrayList<WordModel>());
        this.mQuizWordsAdapter.setOnItemClickListener(mOnItemClickListener);
        this.rvQuizElements.setAdapter(mQuizWordsAdapter);

        this.rvQuizElements.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // For the row equal to mCurrentWord, the highlight is cleared when the row is not
                // fully visible and reapplied when it is. For example, with rows 3 to 9 fully
                // visible, row 10 is cleared and row 5 is highlighted again.
                for(int i = 0 ; i < mWordModelList.size() ; i++){
                    if(mWordModelList.get(i).equals(mCurrentWord)){
                        int indexFirst = mQuizElementsLayoutManager.findFirstCompletelyVisibleItemPosition();
                        int indexLast = mQuizElementsLayoutManager.findLastCompletelyVisibleItemPosition();
                        if(i > indexLast || i < indexFirst){
                            clearWordReadingHint(mCurrentWord);
                        }else{
                            setWordReadingHint(mCurrentWord);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void showLoading() {
        // Checking visibility first makes repeated calls harmless, and the null check skips calls
        // that come after the views were reset.
        if(rlProgress != null && rlProgress.getVisibility() != View.VISIBLE){
            rlProgress.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void hideLoading() {
        if(rlProgress != null && rlProgress.getVisibility() == View.VISIBLE){
            rlProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRetry() {
        if(rlRetry != null && rlRetry.getVisibility() != View.VISIBLE){
            rlRetry.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideRetry() {
        if(rlRetry != null && rlRetry.getVisibility() == View.VISIBLE){
            rlRetry.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String message) {
        showToast(message);
    }

    @Override
    public Context getContext() {
        // Returns the context from C.get() rather than the host activity.
        return C.get();
    }

    @Override
    public void renderQuizWords(List<WordModel> wordModelList) {
        // A null or empty list leaves both the adapter and mWordModelList unchanged.
        if(wordModelList != null && wordModelList.size() > 0 ){
            this.mQuizWordsAdapter.setWordModelCollection(wordModelList);
            mWordModelList = wordModelList;
        }
    }

    @Override public void readWord(WordModel wordModel) {
        if(mWordQuizFragmentListener != null){
            mWordQuizFragmentListener.onWordClicked(wordModel);
        }
    }

    @Override public void showEmptyView() {
        if(this.tv_no_data != null){
            tv_no_data.setText(getString(R.string.no_word_quiz));
            tv_no_data.setVisibility(View.VISIBLE);
        }
    }

    @Override public void hideEmptyView() {
        if(this.tv_no_data!= null){
            tv_no_data.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.btn_retry) void onButtonRetryClick(){
        loadQuizElements();
    }

    /**
     * 设置某个字背景高亮
     */
    public void setWordReadingHint(WordModel wordModel){

        // The first pass scrolls a matching row to the top when it is not fully visible. The
        // second pass recolours the rows that are currently attached.
        int count = mQuizWordsAdapter.getItemCount();

        for(int i = 0 ; i < count ; i++){
            WordModel wm = mQuizWordsAdapter.getWordModel(i);
            if(wm.equals(wordModel)){

                int indexFirst = mQuizElementsLayoutManager.findFirstCompletelyVisibleItemPosition();
                    int indexLast = mQuizElementsLayoutManager.findLastCompletelyVisibleItemPosition();
                L.d(TAG,"indexFirst/indexLast="+indexFirst+"/"+indexLast+"---"+i+":"+count);
                if(i > indexLast || i < indexFirst){
                    L.d(TAG,"scrollTo---"+i);
                    mQuizElementsLayoutManager.scrollToPositionWithOffset(i,0);
                }
            }
        }

        // Only attached children whose tag is a WordModel are recoloured: a match gets
        // reading_hint and every other tagged row turns white. isAdded keeps the colour lookup
        // from running while the fragment is detached.
        int countView = rvQuizElements.getChildCount();
        for(int i = 0; i<countView; i++){
            View v = rvQuizElements.getChildAt(i);
            Object o = v.getTag();
            if((o instanceof WordModel)){

                WordModel wm = (WordModel) o;

                if(wm.equals(wordModel) && isAdded()){
                    v.setBackgroundColor(ContextCompat.getColor(mActivity,R.color.reading_hint));
                }else{
                    v.setBackgroundColor(Color.WHITE);
                }
            }
        }
    }

    /**
     * 清除某个字高亮
     */
    public void clearWordReadingHint(WordModel wordModel){
        // Only attached rows whose tagged word equals the argument turn white; other rows keep
        // their colour.
        int count = rvQuizElements.getChildCount();
        for(int i = 0; i<count; i++){
           View v = rvQuizElements.getChildAt(i);
           Object o = v.getTag();
            if((o instanceof WordModel)){
                WordModel wm = (WordModel) o;
                if(wm.equals(wordModel)) {
                    v.setBackgroundColor(Color.WHITE);
                }
            }
        }
    }

    /**
     * 清除所有字高亮
     */
    public void clearWordReadingHint(){
        // Every attached child turns white regardless of its tag; the method does nothing once the
        // views have been reset.
        if(rvQuizElements != null){
            int count = rvQuizElements.getChildCount();
            for (int i = 0; i < count; i++) {
                View v = rvQuizElements.getChildAt(i);
                v.setBackgroundColor(Color.WHITE);
            }
        }
    }
}
