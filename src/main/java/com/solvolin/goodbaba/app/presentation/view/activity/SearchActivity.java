/*
 * Hosts the search fragment directly in the window's content area on a plain BaseActivity, with no
 * toolbar, and builds the component the fragment injects from. When the fragment reports a chosen
 * book, the activity sets RESULT_OK and opens the picture book through the navigator. Leaving
 * without choosing a book keeps Android's default result, RESULT_CANCELED.
 */
package com.solvolin.goodbaba.app.presentation.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solvolin.goodbaba.app.presentation.internal.di.HasComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.components.ActivityComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.components.DaggerGoodPapaComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.components.GoodPapaComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.modules.GoodPapaModule;
import com.solvolin.goodbaba.app.presentation.view.fragment.SearchFragment;

/**
 * Hosts SearchFragment, which brings its own search bar and cancel button, so the fragment fills
 * the whole window. Opening a book returns RESULT_OK.
 */
public class SearchActivity extends BaseActivity
        implements HasComponent<ActivityComponent>, SearchFragment.SearchListerner {

    private GoodPapaComponent goodPapaComponent;

    public static Intent getCallingIntent(Activity activity) {
        return new Intent(activity, SearchActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.goodPapaComponent = DaggerGoodPapaComponent.builder()
                .applicationComponent(getApplicationComponent())
                .activityModule(getActivityModule())
                .goodPapaModule(new GoodPapaModule())
                .build();
        if (savedInstanceState == null) {
            // android.R.id.content is the window's root content container, so this activity needs
            // no layout of its own.
            addFragment(android.R.id.content, new SearchFragment());
        }
    }

    @Override
    public ActivityComponent getComponent() {
        return goodPapaComponent;
    }

    @Override
    public void navigatePictureBook(String bookId, String publishingId) {
        // The result is set before navigating, so it is already in place whenever this activity
        // later finishes.
        setResult(RESULT_OK);
        navigator.navigateToPictureBook(this, bookId, publishingId);
    }
}
