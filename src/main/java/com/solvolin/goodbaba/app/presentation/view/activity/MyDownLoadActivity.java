/*
 * Shows MyDownLoadFragment under a toolbar with a download title and icons. It builds a Dagger
 * GoodPapaComponent that the fragment reaches through getComponent, and it passes the fragment's
 * book choice on to the navigator. The top-right button asks the fragment to show its selection
 * marks.
 */
package com.solvolin.goodbaba.app.presentation.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import butterknife.ButterKnife;

import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.internal.di.HasComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.components.ActivityComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.components.DaggerGoodPapaComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.components.GoodPapaComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.modules.GoodPapaModule;
import com.solvolin.goodbaba.app.presentation.view.fragment.MyDownLoadFragment;

public class MyDownLoadActivity extends ToolBarBaseActivity
        implements HasComponent<ActivityComponent>, MyDownLoadFragment.MyDownLoadListener {
    private GoodPapaComponent goodPapaComponent;

    public static Intent getCallingIntent (Activity activity) {
        // The context only supplies the package for the component name, so the application context
        // works the same as the activity here.
        return new Intent (activity.getApplicationContext(), MyDownLoadActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        // The component is rebuilt on every creation, before the fragment is added, so
        // getComponent is not null when the fragment asks for it.
        initializeInjector();
        // After a recreation the FragmentManager restores the fragment itself; adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            addFragment(R.id.fl_fragment, new MyDownLoadFragment());
        }
    }

    private void initializeInjector() {
        this.goodPapaComponent = DaggerGoodPapaComponent.builder()
                .applicationComponent(getApplicationComponent())
                .activityModule(getActivityModule())
                .goodPapaModule(new GoodPapaModule())
                .build();
    }


    @Override
    protected int setTopTitle() {
        return R.string.my_download;
    }

    @Override
    protected int setTopIcon() {
        return R.drawable.top_bookshelf;
    }

    @Override
    protected int setTopRightIcon() {
        return R.drawable.top_delete;
    }

    @Override
    public ActivityComponent getComponent() {
        return this.goodPapaComponent;
    }


    @Override
    public void navigatePictureBook(String bookId, String publishingId, int bookTypeId) {
        this.navigator.navigateToPictureBook(this, bookId , publishingId);
    }

    @Override
    protected void onClickTopRight() {
        // When the container holds no fragment, the lookup returns null, the instanceof check
        // fails and the tap does nothing.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
        if (fragment instanceof MyDownLoadFragment) {
            ((MyDownLoadFragment)fragment).showSelectMark();
        }
    }
}
