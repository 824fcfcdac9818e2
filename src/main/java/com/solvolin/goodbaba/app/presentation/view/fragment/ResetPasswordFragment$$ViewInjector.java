/*
 * Wires ResetPasswordFragment's layout to it. Four views go into fields by id, and the two
 * clickable views, tv_reset and ll_bg, get listeners that call reset() and background().
 * findRequiredView fails when any of the six ids is absent.
 */
package com.solvolin.goodbaba.app.presentation.view.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.view.component.SendValidateButton;

public class ResetPasswordFragment$$ViewInjector {

  public static void inject(ButterKnife.Finder finder, final ResetPasswordFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
    target.et_phone = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_password, "field 'et_password'");
    target.et_password = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_verify, "field 'et_verify'");
    target.et_verify = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_verify, "field 'verifyBtn'");
    target.verifyBtn = (SendValidateButton) view;
    view = finder.findRequiredView(source, R.id.tv_reset, "method 'reset'");
    // DebouncingOnClickListener drops a click that arrives right after another, so a double tap on
    // reset starts one password reset rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.reset();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_bg, "method 'background'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.background();
      }
    });
  }

  /**
   * Only the four fields are set to null; the click listeners stay on their views and still point
   * at the fragment.
   */
  public static void reset(ResetPasswordFragment target) {
    target.et_phone = null;
    target.et_password = null;
    target.et_verify = null;
    target.verifyBtn = null;
  }
}
