/*
 * Binds the record-detail list to the fragment's rv_record_detail field, throwing when the layout
 * lacks that id. reset clears it again, which RecordDetailFragment does in onDestroyView.
 */
package com.solvolin.goodbaba.app.presentation.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.solvolin.goodbaba.app.presentation.R;

public class RecordDetailFragment$$ViewInjector {
    public static void inject(final ButterKnife.Finder finder, final RecordDetailFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rv_record_detail, "field 'rv_record_detail'");
        target.rv_record_detail = (RecyclerView) view;
    }

    public static void reset(RecordDetailFragment target) {
        target.rv_record_detail = null;
    }
}
