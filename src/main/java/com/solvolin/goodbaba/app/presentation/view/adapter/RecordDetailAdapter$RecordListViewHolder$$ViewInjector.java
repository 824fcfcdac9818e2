/*
 * Binds the six views of a RecordDetailAdapter row holder. inject looks up each id in the given
 * source through the ButterKnife finder and casts the view into the matching holder field, and
 * reset sets those same fields back to null. Every lookup goes through findRequiredView, so a
 * layout missing one of these ids fails inside inject, with the field named in the description
 * string, instead of leaving a null field behind.
 */
package com.solvolin.goodbaba.app.presentation.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.view.widget.AttributeTextView;

public class RecordDetailAdapter$RecordListViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final RecordDetailAdapter.RecordListViewHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_display_en, "field 'iv_display_en'");
        // If the view under this id has any other type, this cast throws a ClassCastException
        // during inject.
        target.iv_display_en = (AttributeTextView) view;

        view = finder.findRequiredView(source, R.id.tv_record_score, "field 'tv_record_score'");
        target.tv_record_score = (TextView) view;

        view = finder.findRequiredView(source, R.id.iv_play_mp3, "field 'iv_play_mp3'");
        target.iv_play_mp3 = (ImageView) view;

        view = finder.findRequiredView(source, R.id.iv_play, "field 'iv_play'");
        target.iv_play = (ImageView) view;

        view = finder.findRequiredView(source, R.id.iv_record, "field 'iv_record'");
        target.iv_record = (ImageView) view;

        view = finder.findRequiredView(source, R.id.iv_play_animation, "field 'iv_play_animation'");
        target.iv_play_animation = (ImageView) view;
    }

    /**
     * Clears exactly the fields that inject assigned, so the holder stops referencing its views.
     */
    public static void reset(RecordDetailAdapter.RecordListViewHolder target) {
        target.iv_display_en = null;
        target.tv_record_score = null;
        target.iv_play_mp3 = null;
        target.iv_play = null;
        target.iv_record = null;
        target.iv_play_animation = null;
    }
}
