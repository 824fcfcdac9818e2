/*
 * Binds a choice row's tv_choice view to the ChoiceViewHolder field, and nulls it on reset.
 */
package com.solvolin.goodbaba.app.presentation.view.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvolin.goodbaba.app.presentation.R;

public class QuizChoicesAdapter$ChoiceViewHolder$$ViewInjector {
  /**
   * findRequiredView fails, naming the field, if the row has no tv_choice view.
   */
  public static void inject(ButterKnife.Finder finder, final com.solvolin.goodbaba.app.presentation.view.adapter.QuizChoicesAdapter.ChoiceViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_choice, "field 'tv_choice'");
    target.tv_choice = (TextView) view;
  }

  public static void reset(com.solvolin.goodbaba.app.presentation.view.adapter.QuizChoicesAdapter.ChoiceViewHolder target) {
    target.tv_choice = null;
  }
}
