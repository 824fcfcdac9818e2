/*
 * Binds the word quiz layout to a WordQuizFragment. inject fetches the list, progress, retry and
 * empty-text views from the source, casts them onto the target's fields, and routes debounced
 * retry-button clicks to onButtonRetryClick. reset nulls all five fields, which the fragment's
 * null checks then treat as no view present.
 */
package com.solvolin.goodbaba.app.presentation.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvolin.goodbaba.app.presentation.R;

public class WordQuizFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final WordQuizFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_quiz_elements, "field 'rvQuizElements'");
    target.rvQuizElements = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.rl_progress, "field 'rlProgress'");
    target.rlProgress = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rl_retry, "field 'rlRetry'");
    target.rlRetry = (RelativeLayout) view;
    // The retry button is both stored as a field and given the click listener.
    view = finder.findRequiredView(source, R.id.btn_retry, "field 'btnRetry' and method 'onButtonRetryClick'");
    target.btnRetry = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onButtonRetryClick();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_no_data, "field 'tv_no_data'");
    target.tv_no_data = (TextView) view;
  }

  public static void reset(WordQuizFragment target) {
    target.rvQuizElements = null;
    target.rlProgress = null;
    target.rlRetry = null;
    target.btnRetry = null;
    target.tv_no_data = null;
  }
}
