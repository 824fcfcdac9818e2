/*
 * Hosts a quiz-range fragment for one book, which arrives as a Parcelable extra, and builds the
 * dependency component that the fragment reads through getComponent. getCallingIntent packs the
 * book and also records it as current in the CurrentBookInfo singleton, so callers should open
 * this screen through it. onCreate reads the book back and seeds GoodPapaModule with the book's
 * book, publishing and subject ids. It adds the fragment only on a fresh start.
 * navigateToQuizCenter forwards the chosen lessons and the book to the navigator.
 */
package com.solvolin.goodbaba.app.presentation.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.internal.di.HasComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.components.DaggerGoodPapaComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.components.GoodPapaComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.modules.GoodPapaModule;
import com.solvolin.goodbaba.app.presentation.model.BookModel;
import com.solvolin.goodbaba.app.presentation.model.CurrentBookInfo;
import com.solvolin.goodbaba.app.presentation.model.LessonModel;
import com.solvolin.goodbaba.app.presentation.view.fragment.QuizRangeFragment;

import java.util.List;

/**
 * Hosts QuizRangeFragment for one book; the lessons picked there go on to the quiz center.
 */
public class QuizRangeActivity extends ToolBarBaseActivity implements HasComponent<GoodPapaComponent> {

    /**
     * Key for the book extra; getCallingIntent writes it and onCreate reads it, so both must use
     * this same constant.
     */
    private static final String INTENT_EXTRA_PARAM_BOOK_MODEL = "com.solvolin.INTENT_PARAM_BOOK_MODEL";

    /**
     * Rebuilt on each onCreate and handed to fragments through getComponent; it is null until
     * onCreate has run.
     */
    private GoodPapaComponent goodPapaComponent;
    private BookModel mBookModel;

    /**
     * Also makes the book the current one, as the other book screens do.
     */
    public static Intent getCallingIntent(Context context, BookModel bookModel) {
        Intent intent = new Intent(context, QuizRangeActivity.class);
        intent.putExtra(INTENT_EXTRA_PARAM_BOOK_MODEL, bookModel);
        // This runs when the intent is built, before the activity starts, so the current book
        // changes even if the intent is never launched.
        CurrentBookInfo.getInstance().updateCurrentBook(bookModel);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent is kept across recreation, so it is the one source of the book.
        mBookModel = getIntent().getParcelableExtra(INTENT_EXTRA_PARAM_BOOK_MODEL);
        // The module takes three ids from the book, so mBookModel must be non-null here. An intent
        // without the extra fails at getBookId with a NullPointerException.
        this.goodPapaComponent = DaggerGoodPapaComponent.builder()
                .applicationComponent(getApplicationComponent())
                .activityModule(getActivityModule())
                .goodPapaModule(new GoodPapaModule(mBookModel.getBookId(), mBookModel.getPublishingId(), mBookModel.getSubjectId()))
                .build();
        // After recreation the fragment manager restores the earlier fragment, and adding it again
        // would stack a second copy in fl_fragment.
        if (savedInstanceState == null) {
            addFragment(R.id.fl_fragment, QuizRangeFragment.newInstance(mBookModel));
        }
    }

    public void navigateToQuizCenter(List<LessonModel> lessonModelList, BookModel bookModel) {
        // The lesson list and the book pass straight through with no check here, so an empty or
        // null list reaches the navigator as it is.
        navigator.navigateToQuizCenter(this, lessonModelList, bookModel);
    }

    @Override
    public GoodPapaComponent getComponent() {
        return goodPapaComponent;
    }

    @Override
    protected int setTopIcon() {
        return R.drawable.top_unittest;
    }

    @Override
    protected int setTopTitle() {
        return R.string.title_quiz_range;
    }

    @Override
    protected int setTopRightIcon() {
        return 0;
    }
}
