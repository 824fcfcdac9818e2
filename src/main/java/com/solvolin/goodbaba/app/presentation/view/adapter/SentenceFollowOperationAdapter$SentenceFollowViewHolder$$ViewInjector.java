/*
 * Binds the required tv_mode view of a sentence-follow row holder to its tvMode field, and reset
 * sets that field back to null.
 */
package com.solvolin.goodbaba.app.presentation.view.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvolin.goodbaba.app.presentation.R;

public class SentenceFollowOperationAdapter$SentenceFollowViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SentenceFollowOperationAdapter.SentenceFollowViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_mode, "field 'tvMode'");
    target.tvMode = (TextView) view;
  }

  /**
   * Drops the reference so the holder no longer keeps the row's text view.
   */
  public static void reset(SentenceFollowOperationAdapter.SentenceFollowViewHolder target) {
    target.tvMode = null;
  }
}
