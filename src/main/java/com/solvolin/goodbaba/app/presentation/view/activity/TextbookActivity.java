/*
 * Bookshelf screen built on SearchBarBaseActivity. It supplies the header resources, sends each
 * search keyword to the BookshelfFragment in fl_fragment, and turns that fragment's listener
 * callbacks into navigator calls. onCreate builds a Dagger component whose GoodPapaModule has no
 * book ids, runs dailyTask, and adds the fragment only on a fresh start. dailyTask asks the
 * application to check for book-list updates at most once every two days, and reloadObserver
 * reloads the shelf when that check reports true.
 */
package com.solvolin.goodbaba.app.presentation.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;

import com.solvolin.goodbaba.app.presentation.GoodFatherApplication;
import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.internal.di.HasComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.components.ActivityComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.components.DaggerGoodPapaComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.components.GoodPapaComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.modules.GoodPapaModule;
import com.solvolin.goodbaba.app.presentation.model.BookModel;
import com.solvolin.goodbaba.app.presentation.utils.C;
import com.solvolin.goodbaba.app.presentation.view.fragment.BookshelfFragment;

import rx.Observer;

/**
 * Activity显示书架，可以点击进入练习、阅读等
 */
public class TextbookActivity extends SearchBarBaseActivity implements HasComponent<ActivityComponent>,
        BookshelfFragment.BookshelfFragmentListener {

    private static final String TAG = TextbookActivity.class.getSimpleName();

    private GoodPapaComponent goodPapaComponent;


    public static Intent getCallingIntent(Context context) {
        return new Intent(context, TextbookActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializeInjector();

        dailyTask();

        // On recreation the fragment manager restores the existing BookshelfFragment, so adding
        // one again would stack a duplicate.
        if (savedInstanceState == null) {
            addFragment(R.id.fl_fragment, new BookshelfFragment());
        }
    }

    @Override
    protected void startSearchBook(String keyWord) {
        // Called by the search field's text watcher after each edit. Keywords are ignored if
        // fl_fragment holds some other fragment.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
        if (fragment instanceof BookshelfFragment) {
            ((BookshelfFragment) fragment).searchBook(keyWord);
        }
    }

    @Override
    protected int setTopTitle() {
        return R.string.textbook;
    }

    @Override
    protected int setTopIcon() {
        return R.drawable.top_textbook;
    }

    @Override
    protected int setTopRightIcon() {
        return R.drawable.top_search;
    }

    private void dailyTask() {
        // With no stored time the default of 0 applies, so the first launch always runs the check.
        long lastCheckTime = C.getPreference("checkUpdate", 0L);
        long now = System.currentTimeMillis();
        // DAY_IN_MILLIS*2 is 172,800,000 ms. A check made at time t is skipped at t plus one day
        // and runs again after t plus two days.
        if (now - lastCheckTime > DateUtils.DAY_IN_MILLIS*2) {
            // The time is stored before the checks start, so a check that fails still waits two
            // days before the next try.
            C.setPreference("checkUpdate", now);
            ((GoodFatherApplication)getApplication()).checkUpdateBookList(this, reloadObserver);
            ((GoodFatherApplication)getApplication()).checkBookValidity();
        }
    }

    /**
     * Only onNext acts. Completion and errors are ignored, so a failed update check leaves the
     * shelf as it is.
     */
    Observer reloadObserver = new Observer<Boolean>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onNext(Boolean needReload) {
            if (needReload) {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
                if (fragment instanceof BookshelfFragment) {
                    ((BookshelfFragment)fragment).reLoadBookList();
                }
            }
        }
    };


    /**
     * The no-argument GoodPapaModule carries no book, publishing or subject ids, unlike the one
     * built in RecordListActivity.
     */
    private void initializeInjector() {
        this.goodPapaComponent = DaggerGoodPapaComponent.builder()
                .applicationComponent(getApplicationComponent())
                .activityModule(getActivityModule())
                .goodPapaModule(new GoodPapaModule())
                .build();
    }

    @Override
    public GoodPapaComponent getComponent() {
        return goodPapaComponent;
    }

    /**
     * BookshelfFragmentListener callbacks: each passes the chosen book to the matching navigator
     * route, with this activity as the starting point.
     */
    @Override
    public void startQuiz(BookModel bookModel) {
        navigator.navigateToQuizRange(this, bookModel);
    }

    @Override
    public void startRandomReview(BookModel bookModel) {
        navigator.navigateToRandomReview(this, bookModel);
    }

    @Override
    public void onBookClicked(BookModel bookModel) {
        navigator.navigateToBookDetails(this, bookModel);
    }
}
