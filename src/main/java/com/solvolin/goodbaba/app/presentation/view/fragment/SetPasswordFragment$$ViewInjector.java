/*
 * Binds the set-password layout to a SetPasswordFragment. inject looks up both password fields and
 * the two clickable views in the source, stores the fields on the target, and routes debounced
 * clicks to setPass and background. reset nulls the stored field references afterwards.
 */
package com.solvolin.goodbaba.app.presentation.view.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvolin.goodbaba.app.presentation.R;

public class SetPasswordFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SetPasswordFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_password, "field 'et_password'");
    target.et_password = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_password2, "field 'et_password2'");
    target.et_password2 = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_set, "method 'setPass'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.setPass();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_bg, "method 'background'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.background();
        }
      });
  }

  /**
   * Only the two EditText fields are cleared; the click listeners stay on their views, which are
   * released along with the layout.
   */
  public static void reset(SetPasswordFragment target) {
    target.et_password = null;
    target.et_password2 = null;
  }
}
