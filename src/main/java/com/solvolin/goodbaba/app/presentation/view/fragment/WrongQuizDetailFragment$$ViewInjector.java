/*
 * Binds the question pager of the wrong-quiz detail layout by id, throwing if it is missing, and
 * reset nulls it when the view is destroyed.
 */
package com.solvolin.goodbaba.app.presentation.view.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.view.component.NonSwipeableViewPager;

public class WrongQuizDetailFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final WrongQuizDetailFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vp_question_page, "field 'viewPager'");
    target.viewPager = (NonSwipeableViewPager) view;
  }

  public static void reset(WrongQuizDetailFragment target) {
    target.viewPager = null;
  }
}
