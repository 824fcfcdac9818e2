/*
 * Binds the three views of the record list layout to RecordListFragment's fields by id, casting
 * each to its widget type, and clears them again on reset; findRequiredView fails if one of the
 * ids is missing from the inflated view.
 */
package com.solvolin.goodbaba.app.presentation.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvolin.goodbaba.app.presentation.R;

public class RecordListFragment$$ViewInjector {

  public static void inject(ButterKnife.Finder finder, RecordListFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_recordlist, "field 'rv_recordlist'");
    target.rv_recordlist = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progress_bar'");
    target.progress_bar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.tv_record_empty, "field 'tv_record_empty'");
    target.tv_record_empty = (TextView) view;
  }

  /**
   * Only the fields are cleared and the views are left as they are; this is why the fragment
   * null-checks its views before use.
   */
  public static void reset(RecordListFragment target) {
    target.rv_recordlist = null;
    target.progress_bar = null;
    target.tv_record_empty = null;
  }
}
