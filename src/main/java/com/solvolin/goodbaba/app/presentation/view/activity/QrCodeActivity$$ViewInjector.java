/*
 * Binds QrCodeActivity's text and image views by resource id and wires the back button to back;
 * reset nulls the bound fields. Each lookup uses findRequiredView, so every id must be present in
 * the layout. Unlike the others, the back button is only given a listener and is never stored in a
 * field.
 */
package com.solvolin.goodbaba.app.presentation.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvolin.goodbaba.app.presentation.R;

public class QrCodeActivity$$ViewInjector {
  /**
   * target is final so the anonymous back listener can call it.
   */
  public static void inject(ButterKnife.Finder finder, final QrCodeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_code_name, "field 'tv_code_name'");
    target.tv_code_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_code_description, "field 'tv_code_description'");
    target.tv_code_description = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_code_id, "field 'tv_code_id'");
    target.tv_code_id = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_code, "field 'iv_code'");
    target.iv_code = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_code_footer1, "field 'tv_code_footer1'");
    target.tv_code_footer1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_code_footer2, "field 'tv_code_footer2'");
    target.tv_code_footer2 = (TextView) view;
    // Only a debounced click listener is attached here; it ignores rapid repeat taps before
    // calling back.
    view = finder.findRequiredView(source, R.id.iv_btn_back, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.back();
        }
      });
  }

  /**
   * Nulls the seven view fields; the back button's listener stays on its view.
   */
  public static void reset(QrCodeActivity target) {
    target.tv_title = null;
    target.tv_code_name = null;
    target.tv_code_description = null;
    target.tv_code_id = null;
    target.iv_code = null;
    target.tv_code_footer1 = null;
    target.tv_code_footer2 = null;
  }
}
