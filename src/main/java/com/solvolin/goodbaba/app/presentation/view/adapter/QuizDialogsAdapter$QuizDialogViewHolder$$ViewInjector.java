/*
 * Binds the four view fields of a QuizDialogViewHolder to the views with the matching ids inside
 * the given source, and clears them again in reset.
 */
package com.solvolin.goodbaba.app.presentation.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvolin.goodbaba.app.presentation.R;

public class QuizDialogsAdapter$QuizDialogViewHolder$$ViewInjector {
  /**
   * findRequiredView fails when an id is not found in the source, so the row layout must hold all
   * four ids. The casts also require tv_question and tv_answer to be TextViews and miv_flag_result
   * to be an ImageView.
   */
  public static void inject(ButterKnife.Finder finder, final QuizDialogsAdapter.QuizDialogViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.v_bg, "field 'v_bg'");
    target.v_bg = view;
    view = finder.findRequiredView(source, R.id.tv_question, "field 'tv_question'");
    target.tv_question = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_answer, "field 'tv_answer'");
    target.tv_answer = (TextView) view;
    view = finder.findRequiredView(source, R.id.miv_flag_result, "field 'mivResultFlag'");
    target.mivResultFlag = (ImageView) view;
  }

  /**
   * After this the holder no longer references its views, so inject must run again before the
   * fields are read.
   */
  public static void reset(QuizDialogsAdapter.QuizDialogViewHolder target) {
    target.v_bg = null;
    target.tv_question = null;
    target.tv_answer = null;
    target.mivResultFlag = null;
  }
}
