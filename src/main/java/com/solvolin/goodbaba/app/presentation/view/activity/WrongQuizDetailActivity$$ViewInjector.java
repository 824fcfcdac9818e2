/*
 * Binds three progress views of WrongQuizDetailActivity by id and wires the back image so a
 * debounced click calls the activity's onBackButtonClicked. reset clears only the three view
 * fields and leaves the click listener on the view.
 */
package com.solvolin.goodbaba.app.presentation.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvolin.goodbaba.app.presentation.R;

public class WrongQuizDetailActivity$$ViewInjector {
  /**
   * findRequiredView fails when an id is absent from source, so each listed view must exist in the
   * inflated layout; the string names the member in that error.
   */
  public static void inject(ButterKnife.Finder finder, final com.solvolin.goodbaba.app.presentation.view.activity.WrongQuizDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_quiz_progress, "field 'tvQuizProgress'");
    target.tvQuizProgress = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_progress_clip, "field 'ivProgressClip'");
    target.ivProgressClip = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_error_count, "field 'tvErrorCount'");
    target.tvErrorCount = (TextView) view;
    // The back view is looked up only to attach the click handler; it is not stored in any field.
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

  public static void reset(com.solvolin.goodbaba.app.presentation.view.activity.WrongQuizDetailActivity target) {
    target.tvQuizProgress = null;
    target.ivProgressClip = null;
    target.tvErrorCount = null;
  }
}
