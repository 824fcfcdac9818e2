/*
 * Binds the views of the settings dialog's layout to the activity's fields and sends their clicks
 * to the activity's single onClick handler. inject looks up each view by id through the
 * ButterKnife Finder, casts it to the field's type and stores it. For clickable views it also
 * attaches a listener that passes the clicked View on to target.onClick, which branches on the
 * view id. reset clears the stored view fields again; the four views that only take clicks have no
 * field and so nothing to clear.
 */
package com.solvolin.goodbaba.app.presentation.view.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvolin.goodbaba.app.presentation.R;

public class MoreSettingsDialogActivity$$ViewInjector {
  /**
   * findRequiredView throws when the layout lacks the id, so a layout/field mismatch surfaces
   * here, at injection time, instead of later as a null field; the description string names the
   * field and method for that error message.
   */
  public static void inject(ButterKnife.Finder finder, final MoreSettingsDialogActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.switch_translation, "field 'switchTranslation' and method 'onClick'");
    target.switchTranslation = (Switch) view;
    // DebouncingOnClickListener ignores a repeat click that arrives before the first one has been
    // handled, so a fast double tap on a switch flips its preference once rather than twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.switch_touch_hint, "field 'switchTouchHint' and method 'onClick'");
    target.switchTouchHint = (Switch) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.switch_touch_out_hint, "field 'switchTouchOutHint' and method 'onClick'");
    target.switchTouchOutHint = (Switch) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });

    // The field for the sound switch is named ivSwitchSoundHint, but the view is still cast to
    // Switch, so the layout element must be a Switch or the cast fails.
    view = finder.findRequiredView(source, R.id.switch_sound_hint, "field 'ivSwitchSoundHint' and method 'onClick'");
    target.ivSwitchSoundHint = (Switch) view;
    view.setOnClickListener(
            new DebouncingOnClickListener() {
              @Override
              public void doClick(
                      View p0
              ) {
                target.onClick(p0);
              }
            });

    // The radio groups and radio buttons get no click listener here; their checked-change
    // listeners are attached later, in the activity's showSettings.
    target.rg_zoom = (RadioGroup) finder.findRequiredView(source, R.id.rg_zoom, "field 'rg_zoom'");

    view = finder.findRequiredView(source, R.id.rb_low, "field 'rb_low'");
    target.rb_low = (RadioButton) view;

    view = finder.findRequiredView(source, R.id.rb_high, "field 'rb_high'");
    target.rb_high = (RadioButton) view;

    view = finder.findRequiredView(source, R.id.rg_touch_hint, "field 'rg_touch_hint'");
    target.rg_touch_hint = (RadioGroup) view;

    view = finder.findRequiredView(source, R.id.rb_red_hint, "field 'rb_red_hint'");
    target.rb_red_hint = (RadioButton) view;

    view = finder.findRequiredView(source, R.id.rb_magnify, "field 'rb_magnify'");
    target.rb_magnify = (RadioButton) view;

    // The login text view is both stored in a field, so showSettings can hide or show it, and
    // wired for clicks.
    view = finder.findRequiredView(source, R.id.tv_login, "field 'tvLoginBtn' and method 'onClick'");
    target.tvLoginBtn = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // This view and the three after it only forward clicks to onClick; no field holds them.
    view = finder.findRequiredView(source, R.id.v_outside, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_help, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_share, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls exactly the fields that inject assigned; the click listeners set on the views are left
   * in place.
   */
  public static void reset(MoreSettingsDialogActivity target) {
    target.switchTranslation = null;
    target.switchTouchHint = null;
    target.switchTouchOutHint = null;
    target.ivSwitchSoundHint = null;
    target.rg_zoom = null;
    target.rb_low = null;
    target.rb_high = null;
    target.rg_touch_hint = null;
    target.rb_red_hint = null;
    target.rb_magnify = null;
    target.tvLoginBtn = null;
  }
}
