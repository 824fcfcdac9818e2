/*
 * Connects the back button (R.id.iv_btn_back) in RecordListActivity's layout to its
 * onBackButtonClicked method through a DebouncingOnClickListener. reset has nothing to clear
 * because no view is stored on the target.
 */
package com.solvolin.goodbaba.app.presentation.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvolin.goodbaba.app.presentation.R;

public class RecordListActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.solvolin.goodbaba.app.presentation.view.activity.RecordListActivity target, Object source) {
        View view;
        // findRequiredView fails, rather than returning null, when the view is absent. The string
        // names the bound method for that failure's message.
        view = finder.findRequiredView(source, R.id.iv_btn_back, "method 'onBackButtonClicked'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    View p0
                ) {
                    target.onBackButtonClicked();
                }
            });
    }

    public static void reset(com.solvolin.goodbaba.app.presentation.view.activity.RecordListActivity target) {
    }
}
