/*
 * Opens one store category. getCallingIntent packs the category id, name and corner mark URL.
 * onCreate builds a GoodPapaComponent for that category and adds MoreBookFragment once. The
 * fragment reaches back through getComponent for its dependencies and through the listener for
 * navigation and the title. The search icon at the top right opens search.
 */
package com.solvolin.goodbaba.app.presentation.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.internal.di.HasComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.components.ActivityComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.components.DaggerGoodPapaComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.components.GoodPapaComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.modules.GoodPapaModule;
import com.solvolin.goodbaba.app.presentation.view.fragment.MoreBookFragment;

import java.util.HashMap;

/**
 * Hosts MoreBookFragment: all books of one store category, titled with the category's name.
 * Opening a book returns RESULT_OK, so the store reloads its recently read row.
 */
public class MoreBookActivity extends ToolBarBaseActivity
        implements HasComponent<ActivityComponent>, MoreBookFragment.MoreBookListerner {

    /**
     * These keys are paired with getCallingIntent. onCreate reads the id with a default of 0; the
     * name and URL come back null when missing.
     */
    private static final String INTENT_EXTRA_PARAM_CLASSIFY_ID = "com.solvolin.INTENT_PARAM_CLASSIFY_ID";
    private static final String INTENT_EXTRA_PARAM_CLASSIFY_NAME = "com.solvolin.INTENT_PARAM_CLASSIFY_NAME";
    private static final String INTENT_EXTRA_PARAM_CORNER_MARK_URL = "com.solvolin.INTENT_PARAM_CORNER_MARK_URL";

    private GoodPapaComponent goodPapaComponent;

    public static Intent getCallingIntent(Activity activity, int classifyId, String classifyName, String cornerMarkUrl) {
        Intent intent = new Intent(activity, MoreBookActivity.class);
        intent.putExtra(INTENT_EXTRA_PARAM_CLASSIFY_ID, classifyId);
        intent.putExtra(INTENT_EXTRA_PARAM_CLASSIFY_NAME, classifyName);
        intent.putExtra(INTENT_EXTRA_PARAM_CORNER_MARK_URL, cornerMarkUrl);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing id falls back to 0, and that 0 is still passed to both the module and the
        // fragment.
        int classifyId = getIntent().getIntExtra(INTENT_EXTRA_PARAM_CLASSIFY_ID, 0);
        // The first page is the whole category: no tag and no free-only filter.
        this.goodPapaComponent = DaggerGoodPapaComponent.builder()
                .applicationComponent(getApplicationComponent())
                .activityModule(getActivityModule())
                .goodPapaModule(new GoodPapaModule(new HashMap<String, Object>(), classifyId, false, 0))
                .build();
        // This only runs on a fresh start. After recreation the fragment manager restores the
        // existing fragment, and adding again would stack a second copy in fl_fragment.
        if (savedInstanceState == null) {
            addFragment(R.id.fl_fragment, MoreBookFragment.newInstance(classifyId,
                    getIntent().getStringExtra(INTENT_EXTRA_PARAM_CLASSIFY_NAME),
                    getIntent().getStringExtra(INTENT_EXTRA_PARAM_CORNER_MARK_URL)));
        }
    }

    /**
     * Null until onCreate has built it.
     */
    @Override
    public ActivityComponent getComponent() {
        return goodPapaComponent;
    }

    @Override
    public void navigatePictureBook(String bookId, String publishingId) {
        // The result is set before leaving. Whoever started this screen for a result then receives
        // RESULT_OK once any book was opened, even if the user only backs out afterwards.
        setResult(RESULT_OK);
        navigator.navigateToPictureBook(this, bookId, publishingId);
    }

    @Override
    public void showTitleText(String title) {
        // The view is looked up on each call; nothing happens when the layout has no tv_title.
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        if (tv_title != null) {
            tv_title.setText(title);
        }
    }

    @Override
    protected void onClickTopRight() {
        navigator.navigateToSearch(this);
    }

    @Override
    protected int setTopIcon() {
        return R.drawable.top_bookstore;
    }

    @Override
    protected int setTopTitle() {
        return R.string.outside_reading;
    }

    @Override
    protected int setTopRightIcon() {
        return R.drawable.top_search;
    }
}
