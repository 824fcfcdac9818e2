/*
 * Binds the detail fragment's one view. inject finds vp_question_page in the source, casts it to
 * NonSwipeableViewPager and stores it in vpQuestionPage, and reset clears that field once the view
 * is torn down.
 */
package com.solvolin.goodbaba.app.presentation.view.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.view.component.NonSwipeableViewPager;

public class RandomReviewDetailFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, RandomReviewDetailFragment target, Object source) {
    View view;
    // findRequiredView fails with an error naming the given field text when the id is absent from
    // the inflated layout.
    view = finder.findRequiredView(source, R.id.vp_question_page, "field 'vpQuestionPage'");
    target.vpQuestionPage = (NonSwipeableViewPager) view;
  }

  public static void reset(RandomReviewDetailFragment target) {
    target.vpQuestionPage = null;
  }
}
