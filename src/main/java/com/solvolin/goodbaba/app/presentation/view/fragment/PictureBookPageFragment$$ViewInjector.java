/*
 * Binds the iv_photo PhotoView from the inflated layout into a PictureBookPageFragment and routes
 * its clicks to onclick through ButterKnife's debouncing listener; reset clears the field after
 * the layout is torn down.
 */
package com.solvolin.goodbaba.app.presentation.view.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.solvolin.goodbaba.app.presentation.R;

public class PictureBookPageFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PictureBookPageFragment target, Object source) {
    View view;
    // The description string is used only in the error ButterKnife raises when the required id is
    // missing.
    view = finder.findRequiredView(source, R.id.iv_photo, "field 'iv_photo' and method 'onclick'");
    target.iv_photo = (uk.co.senab.photoview.PhotoView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onclick();
        }
      });
  }

  public static void reset(PictureBookPageFragment target) {
    target.iv_photo = null;
  }
}
