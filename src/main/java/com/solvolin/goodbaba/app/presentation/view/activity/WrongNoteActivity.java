/*
 * Shows the wrong-answer notebook for one book. The book model arrives in the launching intent or
 * the saved state, and a WrongNoteAdapter supplies the pages of a ViewPager. A dependency
 * component is built from the book's ids, and fragments fetch it through getComponent. The page
 * fragment calls back through the listener methods: an item tap narrows the lists to the single
 * tapped word or dialog, and random quiz shuffles them, and both then hand off to
 * navigateToWrongQuiz with the book model.
 */
package com.solvolin.goodbaba.app.presentation.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.internal.di.HasComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.components.DaggerGoodPapaComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.components.GoodPapaComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.modules.GoodPapaModule;
import com.solvolin.goodbaba.app.presentation.model.BookModel;
import com.solvolin.goodbaba.app.presentation.model.DialogModel;
import com.solvolin.goodbaba.app.presentation.model.SentenceModel;
import com.solvolin.goodbaba.app.presentation.model.WordModel;
import com.solvolin.goodbaba.app.presentation.utils.C;
import com.solvolin.goodbaba.app.presentation.utils.Statistic;
import com.solvolin.goodbaba.app.presentation.view.adapter.WrongNoteAdapter;
import com.solvolin.goodbaba.app.presentation.view.fragment.WrongNoteFragment;

import java.util.ArrayList;
import java.util.Collections;

public class WrongNoteActivity extends BaseActivity implements HasComponent<GoodPapaComponent>, WrongNoteFragment.WrongNoteFragmentListener {

    private static final String TAG = WrongNoteActivity.class.getSimpleName();

    private GoodPapaComponent mGoodPapaComponent;

    @InjectView(R.id.quiz_viewpager)
    ViewPager quiz_viewpager;
    @InjectView(R.id.tv_btn_random_quiz)
    TextView tv_btn_random_quiz;

    WrongNoteAdapter adapter;

    private BookModel mBookModel;

    public static Intent getCallingIntent(Activity fromActivity, BookModel bookModel) {
        Intent callingIntent = new Intent(fromActivity.getApplicationContext(), WrongNoteActivity.class);
        // The extra key must match the one read in initializeActivity, or mBookModel stays null
        // and initializeInjector fails.
        callingIntent.putExtra("com.solvolin.INTENT_PARAM_BOOK_MODEL", bookModel);
        return callingIntent;
    }

    @OnClick(R.id.iv_btn_back)
    void onBackButtonClicked() {
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_wrong_note);
        ButterKnife.inject(this);

        // The book model must be restored before initializeInjector, which reads its ids.
        this.initializeActivity(savedInstanceState);

        setTitle();

        initView();
        this.initializeInjector();

        Statistic.intoWrongTopic(this);
    }

    private void initializeActivity(Bundle savedInstanceState) {
        // After recreation the model comes from the bundle written in onSaveInstanceState;
        // otherwise it comes from the launching intent.
        if (savedInstanceState != null) {
            this.mBookModel = savedInstanceState.getParcelable("com.solvolin.INSTANCE_STATE_PARAM_BOOK_MODEL");
        } else {
            mBookModel = getIntent().getParcelableExtra("com.solvolin.INTENT_PARAM_BOOK_MODEL");
        }
    }

    private void setTitle() {
        ImageView topIcon = (ImageView) findViewById(R.id.iv_icon);
        if (topIcon != null) {
            topIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.top_unittest));
        }
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        if (tv_title != null) {
            tv_title.setText(R.string.wrong_note);
        }
    }

    private void initView() {
        // The adapter is created once and reused if initView runs again.
        if (adapter == null) {
            adapter = new WrongNoteAdapter(getSupportFragmentManager());
        }
        quiz_viewpager.setAdapter(adapter);
        // Keeping count minus one pages off screen holds every page in memory, e.g. 3 pages gives
        // a limit of 2; ViewPager raises a limit below 1 to its default of 1.
        quiz_viewpager.setOffscreenPageLimit(adapter.getCount() - 1);

    }

    private void initializeInjector() {
        // Builds a component whose GoodPapaModule carries the book, publishing and subject ids, so
        // mBookModel must be non-null here.
        this.mGoodPapaComponent = DaggerGoodPapaComponent.builder()
                .applicationComponent(getApplicationComponent())
                .activityModule(getActivityModule())
                .goodPapaModule(new GoodPapaModule(mBookModel.getBookId(), mBookModel.getPublishingId(), mBookModel.getSubjectId()))
                .build();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the book model under the key initializeActivity reads back after recreation.
        if (outState != null) {
            outState.putParcelable("com.solvolin.INSTANCE_STATE_PARAM_BOOK_MODEL", this.mBookModel);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public GoodPapaComponent getComponent() {
        return mGoodPapaComponent;
    }

    @Override
    public void onItemClick(ArrayList<WordModel> wrongWordModelList,
                            ArrayList<WordModel> allWordModelList, ArrayList<DialogModel> dialogModelList,
                            ArrayList<SentenceModel> sentenceModelList, int position) {

        // Positions cover the wrong words first, then the dialogs: with 3 wrong words, position 1
        // picks word 1 and position 4 picks dialog 1. The caller's lists are cleared in place so
        // that only the tapped item remains, while the full word and sentence lists pass through
        // unchanged.
        int wrongWordModelListSize = wrongWordModelList.size();
        if (/*word*/position < wrongWordModelListSize) {

            WordModel currentWordModel = wrongWordModelList.get(position);
            wrongWordModelList.clear();
            wrongWordModelList.add(currentWordModel);

            dialogModelList.clear();

        } else { /*dialog*/

            DialogModel currentDialogModel = dialogModelList.get(position - wrongWordModelListSize);
            wrongWordModelList.clear();

            dialogModelList.clear();
            dialogModelList.add(currentDialogModel);

        }


        navigator.navigateToWrongQuiz(this,
                wrongWordModelList,
                allWordModelList,
                dialogModelList,
                sentenceModelList,
                mBookModel);
    }

    @OnClick(R.id.tv_btn_random_quiz)
    void randomQuizOnClick() {

        // Page 0 is expected to be the WrongNoteFragment; any other fragment there makes the
        // button do nothing.
        Fragment fragment = adapter.getItem(0);
        if (fragment instanceof WrongNoteFragment) {
            ((WrongNoteFragment) fragment).randomQuiz();
        }

    }

    @Override
    public void navigatorToRandomQuiz(ArrayList<WordModel> wrongWordModelList,
                                      ArrayList<WordModel> allWordModelList, ArrayList<DialogModel> dialogModelList,
                                      ArrayList<SentenceModel> sentenceModelList) {

        // Both lists are shuffled in place, so the caller sees the new order too, before they go
        // to the quiz.
        Collections.shuffle(wrongWordModelList);
        Collections.shuffle(dialogModelList);


        navigator.navigateToWrongQuiz(this,
                wrongWordModelList,
                allWordModelList,
                dialogModelList,
                sentenceModelList,
                mBookModel);
    }

    @Override
    public void onWordClicked(WordModel wordModel) {

        // The stored repeat count, 0 when unset, plus one is set on the word before readWord, e.g.
        // a stored 2 gives counter 3.
        int counter = C.getPreference("com.solvolin.PREF_WRONG_PLAY_REPEAT_TIMES", 0);
        counter++;
        wordModel.counter = counter;
        this.readWord(wordModel);
    }

    @Override
    public void onWordOrDialogClicked(Object wordOrDialogModel) {

    }

    private void readWord(WordModel wordModel) {

    }

    @Override
    public void onDialogClicked(DialogModel dialogModel) {

    }

    @Override
    public void isCanTest(boolean isCanTest) {
        // The fragment reports whether a quiz can be taken, and the random-quiz button follows it.
        tv_btn_random_quiz.setEnabled(isCanTest);
    }

}
