/*
 * Binds the five child views of a quiz range row to the matching fields of a
 * QuizRangeAdapter.TestRangeViewHolder and clears them again. inject must run before the adapter
 * reads the fields, and reset undoes it.
 */
package com.solvolin.goodbaba.app.presentation.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvolin.goodbaba.app.presentation.R;

public class QuizRangeAdapter$TestRangeViewHolder$$ViewInjector {
    /**
     * Each lookup by id in source fails with an error naming the field when the row layout lacks
     * that id, so a layout without any one of these five ids breaks binding when the holder is
     * created.
     */
    public static void inject(ButterKnife.Finder finder, final QuizRangeAdapter.TestRangeViewHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.v_bg, "field 'v_bg'");
        target.v_bg = view;
        view = finder.findRequiredView(source, R.id.unit_name, "field 'unitName'");
        target.unitName = (TextView) view;
        view = finder.findRequiredView(source, R.id.iv_selected, "field 'isSelected'");
        target.isSelected = (ImageView) view;
        view = finder.findRequiredView(source, R.id.iv_lock, "field 'iv_lock'");
        target.iv_lock = (ImageView) view;
        view = finder.findRequiredView(source, R.id.iv_download, "field 'iv_download'");
        target.iv_download = (ImageView) view;
    }

    public static void reset(QuizRangeAdapter.TestRangeViewHolder target) {
        target.v_bg = null;
        target.unitName = null;
        target.isSelected = null;
        target.iv_lock = null;
        target.iv_download = null;
    }
}
