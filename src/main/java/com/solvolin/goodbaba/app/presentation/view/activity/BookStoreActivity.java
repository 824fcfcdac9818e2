/*
 * Hosts BookStoreFragment inside the toolbar layout supplied by ToolBarBaseActivity, with a search
 * icon on the right. The activity builds a Dagger GoodPapaComponent and exposes it through
 * HasComponent. It also receives the fragment's click callbacks. Those callbacks open the
 * picture-book, recently-read or more-books screens for a result under one shared request code. An
 * OK result on that code makes the fragment refresh its recently-read section.
 */
package com.solvolin.goodbaba.app.presentation.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.internal.di.HasComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.components.ActivityComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.components.DaggerGoodPapaComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.components.GoodPapaComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.modules.GoodPapaModule;
import com.solvolin.goodbaba.app.presentation.utils.log.L;
import com.solvolin.goodbaba.app.presentation.view.fragment.BookStoreFragment;

public class BookStoreActivity extends ToolBarBaseActivity implements HasComponent<ActivityComponent>, BookStoreFragment.BookStoreListener {
    private static final String TAG = BookStoreActivity.class.getSimpleName();
    /**
     * Shared by all three navigations, so onActivityResult needs only one request-code check to
     * cover any of them.
     */
    public static final int RECENTLY_READ_REQUEST = 500;
    /**
     * Stays null until initializeInjector runs in onCreate; getComponent returns null before that.
     */
    private GoodPapaComponent goodPapaComponent;


    public static Intent getCallingIntent(Context context) {
        Intent callingIntent = new Intent(context, BookStoreActivity.class);
        return callingIntent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializeActivity(savedInstanceState);
        initializeInjector();
    }

    private void initializeActivity(Bundle savedInstanceState) {
        // On recreation the fragment manager restores the existing fragment, so adding another
        // would stack a duplicate in fl_fragment.
        if (savedInstanceState == null) {
            addFragment(R.id.fl_fragment, new BookStoreFragment());
        }
    }


    /**
     * Combines the application component and activity module from the base class with a new
     * GoodPapaModule. The built component is what getComponent returns.
     */
    private void initializeInjector() {
        this.goodPapaComponent = DaggerGoodPapaComponent.builder()
                .applicationComponent(getApplicationComponent())
                .activityModule(getActivityModule())
                .goodPapaModule(new GoodPapaModule())
                .build();
    }


    /**
     * Lets the base class handle the tap first, then opens the search screen.
     */
    @Override
    protected void onClickTopRight() {
        super.onClickTopRight();
        navigator.navigateToSearch(this);
    }

    /**
     * These three resource ids are read by the base class to fill the toolbar title, the left icon
     * and the right icon.
     */
    @Override
    protected int setTopTitle() {
        return R.string.outside_reading;
    }

    @Override
    protected int setTopIcon() {
        return R.drawable.top_bookstore;
    }

    @Override
    protected int setTopRightIcon() {
        return R.drawable.top_search;
    }

    @Override
    public ActivityComponent getComponent() {
        return goodPapaComponent;
    }

    @Override
    public void onClickBook(String bookId, String publishingId, int bookTypeId) {
        L.d(TAG, "onClickBook ---booId:" + bookId + "| publishingId:" + publishingId + " | bookTypeId:" + bookTypeId);
        // An empty id or a type of 0 throws. Only type 3 (picture book) navigates; a valid call
        // with bookTypeId 5, for example, passes the check and does nothing.
        if (TextUtils.isEmpty(bookId) || TextUtils.isEmpty(publishingId) || bookTypeId == 0)
            throw new IllegalArgumentException("Enter the extracurricular books detailed parameter is invalid");
        switch (bookTypeId) {
            //绘本
            case 3:
                navigator.navigateToPictureBookForResult(this, RECENTLY_READ_REQUEST, bookId, publishingId);
                break;
        }
    }

    @Override
    public void onClickMoreBooks(int classifyId, String classifyName, String cornerMarkUrl) {
        // A negative classifyId marks the recently-read section. For example, -1 opens the
        // recently-read list, while 0 or above opens more books for that classification with its
        // name and corner mark.
        if (classifyId < 0) {
            navigator.navigateToRecentlyReadForResult(this, RECENTLY_READ_REQUEST);
        } else {
            navigator.navigateToMoreBookForResult(this, RECENTLY_READ_REQUEST, classifyId, classifyName, cornerMarkUrl);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, or one for another request code, changes nothing. The instanceof
        // test also covers the case where no fragment is found, because null fails instanceof.
        if (requestCode == RECENTLY_READ_REQUEST && resultCode == RESULT_OK) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
            if (fragment instanceof BookStoreFragment) {
                BookStoreFragment bookStoreFragment = (BookStoreFragment) fragment;
                bookStoreFragment.updateRecentlyRead();
            }
        }

    }
}
