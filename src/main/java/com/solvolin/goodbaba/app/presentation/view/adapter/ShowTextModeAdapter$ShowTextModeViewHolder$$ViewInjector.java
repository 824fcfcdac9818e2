/*
 * Binds the required tv_mode view of a text-mode row holder to its tvMode field, and reset clears
 * it again.
 */
package com.solvolin.goodbaba.app.presentation.view.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvolin.goodbaba.app.presentation.R;

public class ShowTextModeAdapter$ShowTextModeViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ShowTextModeAdapter.ShowTextModeViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_mode, "field 'tvMode'");
    target.tvMode = (TextView) view;
  }

  /**
   * Sets the field back to null to release the row's view.
   */
  public static void reset(ShowTextModeAdapter.ShowTextModeViewHolder target) {
    target.tvMode = null;
  }
}
