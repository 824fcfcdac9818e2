/*
 * Binds the required layout_word and layout_dialog views of a wrong-quiz row holder to their
 * fields, in that order, and sets both back to null on reset.
 */
package com.solvolin.goodbaba.app.presentation.view.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.solvolin.goodbaba.app.presentation.R;

public class WrongNoteQuizAdapter$WrongQuizViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final WrongNoteQuizAdapter.WrongQuizViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_word, "field 'layout_word'");
    target.layout_word = view;
    view = finder.findRequiredView(source, R.id.layout_dialog, "field 'layout_dialog'");
    target.layout_dialog = view;
  }

  /**
   * Releases both sub-layout references held by the holder.
   */
  public static void reset(WrongNoteQuizAdapter.WrongQuizViewHolder target) {
    target.layout_word = null;
    target.layout_dialog = null;
  }
}
