/*
 * Binds the row views of a quiz type list item to the holder's fields by resource id, and clears
 * them again on reset.
 */
package com.solvolin.goodbaba.app.presentation.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvolin.goodbaba.app.presentation.R;

public class QuizCenterFragmentAdapter$QuizTypeViewHolder$$ViewInjector {
  /**
   * Looks up each of the seven views in source by id and stores it, cast to its widget type, in
   * the matching holder field; findRequiredView fails with the quoted field name when a view is
   * absent.
   */
  public static void inject(ButterKnife.Finder finder, final com.solvolin.goodbaba.app.presentation.view.adapter.QuizCenterFragmentAdapter.QuizTypeViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_quiz_type, "field 'rl_quiz_type'");
    target.rl_quiz_type = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_quiz_type, "field 'tvQuizType'");
    target.tvQuizType = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_start_1, "field 'iv_start_1'");
    target.iv_start_1 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_start_2, "field 'iv_start_2'");
    target.iv_start_2 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_start_3, "field 'iv_start_3'");
    target.iv_start_3 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_start_4, "field 'iv_start_4'");
    target.iv_start_4 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_start_5, "field 'iv_start_5'");
    target.iv_start_5 = (ImageView) view;
  }

  /**
   * Nulls every bound field so the holder no longer holds references to the row's views.
   */
  public static void reset(com.solvolin.goodbaba.app.presentation.view.adapter.QuizCenterFragmentAdapter.QuizTypeViewHolder target) {
    target.rl_quiz_type = null;
    target.tvQuizType = null;
    target.iv_start_1 = null;
    target.iv_start_2 = null;
    target.iv_start_3 = null;
    target.iv_start_4 = null;
    target.iv_start_5 = null;
  }
}
