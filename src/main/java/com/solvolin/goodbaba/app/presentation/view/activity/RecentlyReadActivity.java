/*
 * Hosts the recently-read list fragment with a dependency component built from a no-argument
 * GoodPapaModule. It sets its result to RESULT_OK as soon as it is created. When the fragment
 * reports a chosen book, it opens the picture book through the navigator. The toolbar's top-right
 * delete icon is routed to the fragment's showSelectMark.
 */
package com.solvolin.goodbaba.app.presentation.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.internal.di.HasComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.components.ActivityComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.components.DaggerGoodPapaComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.components.GoodPapaComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.modules.GoodPapaModule;
import com.solvolin.goodbaba.app.presentation.view.fragment.RecentlyReadFragment;

/**
 * Hosts RecentlyReadFragment. The top-right icon toggles its select mode for deleting. Returns
 * RESULT_OK, since the list may change here (deleted, or read again), so the caller reloads it.
 */
public class RecentlyReadActivity extends ToolBarBaseActivity
        implements HasComponent<ActivityComponent>, RecentlyReadFragment.RecentlyReadListener {

    /**
     * Typed as GoodPapaComponent but returned from getComponent as an ActivityComponent.
     */
    private GoodPapaComponent goodPapaComponent;

    public static Intent getCallingIntent(Activity activity) {
        return new Intent(activity, RecentlyReadActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.goodPapaComponent = DaggerGoodPapaComponent.builder()
                .applicationComponent(getApplicationComponent())
                .activityModule(getActivityModule())
                .goodPapaModule(new GoodPapaModule())
                .build();
        // Set before any user action, so the caller receives RESULT_OK however the user leaves
        // this screen.
        setResult(RESULT_OK);
        if (savedInstanceState == null) {
            // Added only on a fresh start; after recreation the restored fragment is already in
            // fl_fragment.
            addFragment(R.id.fl_fragment, new RecentlyReadFragment());
        }
    }

    @Override
    public ActivityComponent getComponent() {
        return goodPapaComponent;
    }

    @Override
    public void navigatePictureBook(String bookId, String publishingId, int bookTypeId) {
        navigator.navigateToPictureBook(this, bookId, publishingId);
    }

    @Override
    protected void onClickTopRight() {
        // The fragment is looked up in the container on each tap rather than kept in a field, so
        // one restored after recreation is still found.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
        // instanceof is also false for null, so a tap while no fragment sits in fl_fragment does
        // nothing.
        if (fragment instanceof RecentlyReadFragment) {
            ((RecentlyReadFragment) fragment).showSelectMark();
        }
    }

    @Override
    protected int setTopIcon() {
        return R.drawable.top_bookstore;
    }

    @Override
    protected int setTopTitle() {
        return R.string.title_recently_read;
    }

    @Override
    protected int setTopRightIcon() {
        return R.drawable.top_delete;
    }
}
