/*
 * Shows the user's favorites. onCreate builds a GoodPapaComponent with the module's no-argument
 * constructor and adds MyFavoriteFragment once. Fragments fetch that component through
 * getComponent, and opening a favorite goes to its picture book. The top-right delete icon asks
 * the fragment currently in fl_fragment to show its selection marks.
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
import com.solvolin.goodbaba.app.presentation.view.fragment.MyFavoriteFragment;

/**
 * Hosts MyFavoriteFragment. The top-right icon toggles its select mode for deleting.
 */
public class MyFavoriteActivity extends ToolBarBaseActivity
        implements HasComponent<ActivityComponent>, MyFavoriteFragment.MyFavoriteListener {

    private GoodPapaComponent goodPapaComponent;

    /**
     * Takes no extras; this screen needs nothing from its caller.
     */
    public static Intent getCallingIntent(Activity activity) {
        return new Intent(activity, MyFavoriteActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.goodPapaComponent = DaggerGoodPapaComponent.builder()
                .applicationComponent(getApplicationComponent())
                .activityModule(getActivityModule())
                .goodPapaModule(new GoodPapaModule())
                .build();
        // Skipped after recreation, when the fragment manager brings the old fragment back; adding
        // again would put two in the container.
        if (savedInstanceState == null) {
            addFragment(R.id.fl_fragment, new MyFavoriteFragment());
        }
    }

    /**
     * Null until onCreate has run the builder.
     */
    @Override
    public ActivityComponent getComponent() {
        return goodPapaComponent;
    }

    @Override
    public void navigatePictureBook(String BookId, String publishingId, int typeId) {
        navigator.navigateToPictureBook(this, BookId, publishingId);
    }

    @Override
    protected void onClickTopRight() {
        // Looks up whatever fragment sits in the container at click time. If it is not a
        // MyFavoriteFragment, for example before the add transaction has been carried out, the
        // click does nothing.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
        if (fragment instanceof MyFavoriteFragment) {
            ((MyFavoriteFragment) fragment).showSelectMark();
        }
    }

    @Override
    protected int setTopIcon() {
        return R.drawable.top_personal;
    }

    @Override
    protected int setTopTitle() {
        return R.string.title_my_favorite;
    }

    @Override
    protected int setTopRightIcon() {
        return R.drawable.top_delete;
    }
}
