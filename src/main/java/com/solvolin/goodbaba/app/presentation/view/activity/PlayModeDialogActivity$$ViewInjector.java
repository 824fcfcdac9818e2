/*
 * Binds PlayModeDialogActivity's views: clicks on the outside view call outSideClick, and the play
 * mode RecyclerView goes into rvPlayMode; reset clears that field again.
 */
package com.solvolin.goodbaba.app.presentation.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvolin.goodbaba.app.presentation.R;

public class PlayModeDialogActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PlayModeDialogActivity target, Object source) {
    View view;
    // When the layout lacks this id, findRequiredView fails with an error naming the method
    // instead of returning null.
    view = finder.findRequiredView(source, R.id.v_outside, "method 'outSideClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.outSideClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rv_play_mode, "field 'rvPlayMode'");
    target.rvPlayMode = (RecyclerView) view;
  }

  public static void reset(PlayModeDialogActivity target) {
    target.rvPlayMode = null;
  }
}
