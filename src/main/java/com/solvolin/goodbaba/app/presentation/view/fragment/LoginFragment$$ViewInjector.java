/*
 * Binds LoginFragment's layout when ButterKnife.inject is called. inject finds each view by id,
 * casts it to the field's type and stores it. It also attaches debounced click listeners that call
 * register, login, resetPassword and background. tv_register, tv_login and tv_forget_password are
 * both stored fields and click targets, while ll_bg only gets a listener. reset nulls the eleven
 * view fields so the fragment lets go of the old hierarchy after onDestroyView.
 */
package com.solvolin.goodbaba.app.presentation.view.fragment;

import android.support.v4.widget.Space;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.view.component.SendValidateButton;

public class LoginFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.solvolin.goodbaba.app.presentation.view.fragment.LoginFragment target, Object source) {
    View view;
    // The description string appears in the failure raised when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.tv_register, "field 'tv_register' and method 'register'");
    // The cast throws ClassCastException if the layout declares a different view type for this id.
    target.tv_register = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // register and login receive the clicked view, which they re-enable around their
          // requests; resetPassword and background take no argument.
          target.register(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.space, "field 'space'");
    target.space = (Space) view;
    view = finder.findRequiredView(source, R.id.tv_login, "field 'tv_login' and method 'login'");
    target.tv_login = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.login(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_forget_password, "field 'tv_forget_password' and method 'resetPassword'");
    target.tv_forget_password = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.resetPassword();
        }
      });
    // The id tv_verify is bound to the verifyBtn field, so the layout must declare a
    // SendValidateButton for this id or the cast fails.
    view = finder.findRequiredView(source, R.id.tv_verify, "field 'verifyBtn'");
    target.verifyBtn = (SendValidateButton) view;
    view = finder.findRequiredView(source, R.id.ll_password, "field 'll_password'");
    target.ll_password = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
    target.et_phone = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_password, "field 'et_password'");
    target.et_password = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_verify, "field 'et_verify'");
    target.et_verify = (EditText) view;
    view = finder.findRequiredView(source, R.id.rl_forget_password, "field 'rl_forget_password'");
    target.rl_forget_password = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rl_verify, "field 'rl_verify'");
    target.rl_verify = (RelativeLayout) view;
    // ll_bg is not stored, so reset has nothing to clear for it; its listener lives as long as the
    // view.
    view = finder.findRequiredView(source, R.id.ll_bg, "method 'background'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.background();
        }
      });
  }

  /**
   * Listeners are not removed here; they are dropped along with the views they belong to.
   */
  public static void reset(com.solvolin.goodbaba.app.presentation.view.fragment.LoginFragment target) {
    target.tv_register = null;
    target.space = null;
    target.tv_login = null;
    target.tv_forget_password = null;
    target.verifyBtn = null;
    target.ll_password = null;
    target.et_phone = null;
    target.et_password = null;
    target.et_verify = null;
    target.rl_forget_password = null;
    target.rl_verify = null;
  }
}
