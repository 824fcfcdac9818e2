/*
 * Wires the profile screen's layout to UserInfoActivity by looking up views by id in `source`. It
 * stores the avatar image and the username row into `target`'s fields. It attaches debounced click
 * listeners that forward taps on the avatar, back button, logout text and five profile rows to the
 * matching `target` methods. `reset` clears only the two stored fields; the other views are used
 * just to attach listeners.
 */
package com.solvolin.goodbaba.app.presentation.view.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvolin.goodbaba.app.presentation.R;

public class UserInfoActivity$$ViewInjector {
  /**
   * `findRequiredView` fails if an id is absent from `source`, using the description string in its
   * message, so the layout must already be set and contain every id listed here. `view` is reused
   * for each lookup.
   */
  public static void inject(ButterKnife.Finder finder, final com.solvolin.goodbaba.app.presentation.view.activity.UserInfoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'iv_avatar' and method 'setAvatar'");
    // The avatar view is both stored and made clickable, so `setAvatar` can later draw into
    // `iv_avatar`.
    target.iv_avatar = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.setAvatar();
        }
      });
    view = finder.findRequiredView(source, R.id.item_username, "field 'item_username'");
    target.item_username = view;
    // From here on, views only get listeners and are not kept on `target`, so `reset` has nothing
    // to clear for them.
    view = finder.findRequiredView(source, R.id.iv_btn_back, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_logout, "method 'logout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.logout();
        }
      });
    view = finder.findRequiredView(source, R.id.item_nickname, "method 'setNickname'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.setNickname();
        }
      });
    view = finder.findRequiredView(source, R.id.item_school, "method 'setSchool'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.setSchool();
        }
      });
    view = finder.findRequiredView(source, R.id.item_birthday, "method 'setBirthday'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.setBirthday();
        }
      });
    view = finder.findRequiredView(source, R.id.item_grade, "method 'setGrade'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.setGrade();
        }
      });
    view = finder.findRequiredView(source, R.id.item_gender, "method 'setGender'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.setGender();
        }
      });
  }

  /**
   * Clears just the two references `inject` assigned, so the activity no longer holds those views.
   */
  public static void reset(com.solvolin.goodbaba.app.presentation.view.activity.UserInfoActivity target) {
    target.iv_avatar = null;
    target.item_username = null;
  }
}
