/*
 * Binds the six views of a RecordListAdapter row holder. inject finds each id with
 * findRequiredView on the source and casts the view into the holder field, and reset sets the same
 * fields to null. A missing id fails inside inject, with the field named in the message; a view of
 * a different type fails on the cast.
 */
package com.solvolin.goodbaba.app.presentation.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvolin.goodbaba.app.presentation.R;

public class RecordListAdapter$RecordListViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final RecordListAdapter.RecordListViewHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rl_record, "field 'rl_record'");
        // rl_record is the area that RecordListAdapter wires to play or pause a whole lesson,
        // apart from the row's root view.
        target.rl_record = (RelativeLayout) view;

        view = finder.findRequiredView(source, R.id.iv_cover, "field 'iv_cover'");
        target.iv_cover = (ImageView) view;

        view = finder.findRequiredView(source, R.id.iv_record_status, "field 'iv_record_status'");
        target.iv_record_status = (ImageView) view;

        view = finder.findRequiredView(source, R.id.tv_unit_name, "field 'tv_unit_name'");
        target.tv_unit_name = (TextView) view;

        view = finder.findRequiredView(source, R.id.tv_count_average, "field 'tv_count_average'");
        target.tv_count_average = (TextView) view;

        view = finder.findRequiredView(source, R.id.pb_progressbar, "field 'pb_progressbar'");
        // This bar is what the progress values computed in RecordListAdapter reach at bind time.
        target.pb_progressbar = (ProgressBar) view;
    }

    public static void reset(RecordListAdapter.RecordListViewHolder target) {
        target.rl_record = null;
        target.iv_cover = null;
        target.iv_record_status = null;
        target.tv_unit_name = null;
        target.tv_count_average = null;
        target.pb_progressbar = null;
    }
}
