/*
 * Shows the entries of one RecordListModel as a vertical list and passes taps on play, record and
 * playback buttons to the host RecordDetailActivity. The model comes from the arguments set by
 * newInstance, or after recreation from the bundle that onSaveInstanceState wrote.
 * onActivityCreated builds the adapter from it. The activity then pushes button and sentence state
 * back through the public methods at the end, which forward to the adapter for a given
 * RecordModel.
 */
package com.solvolin.goodbaba.app.presentation.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.model.RecordListModel;
import com.solvolin.goodbaba.app.presentation.model.RecordModel;
import com.solvolin.goodbaba.app.presentation.utils.Statistic;
import com.solvolin.goodbaba.app.presentation.view.activity.RecordDetailActivity;
import com.solvolin.goodbaba.app.presentation.view.adapter.RecordDetailAdapter;

public class RecordDetailFragment extends BaseFragment {
    @InjectView(R.id.rv_record_detail)
    RecyclerView rv_record_detail;

    private RecordListModel mRecordListModel;
    private RecordDetailAdapter mAdapter;

    private static final String ARGUMENT_KEY_RECORD_LIST_MODEL = "argument_key_record_list_model";

    /**
     * onCreate reads these arguments on first creation, so the fragment should be built here
     * rather than through its constructor.
     */
    public static RecordDetailFragment newInstance(RecordListModel recordListModel) {
        RecordDetailFragment recordDetailFragment = new RecordDetailFragment();
        Bundle argumentsBundle = new Bundle();
        argumentsBundle.putParcelable(ARGUMENT_KEY_RECORD_LIST_MODEL, recordListModel);
        recordDetailFragment.setArguments(argumentsBundle);
        return recordDetailFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a saved state the model comes from the arguments; after recreation it comes from
        // the saved bundle.
        if (savedInstanceState == null) {
            mRecordListModel = getArguments().getParcelable(ARGUMENT_KEY_RECORD_LIST_MODEL);
        } else {
            // This key must match the one used in onSaveInstanceState, or the restored model is
            // null.
            String INSTANCE_STATE_PARAM_RECORD_LIST_MODEL
                    = "com.solvolin.INSTANCE_STATE_PARAM_RECORD_LIST_MODEL";
            mRecordListModel = savedInstanceState.getParcelable(INSTANCE_STATE_PARAM_RECORD_LIST_MODEL);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_record_detail, container, false);
        ButterKnife.inject(this, fragmentView);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rv_record_detail.setLayoutManager(new LinearLayoutManager(mActivity));
        // Turning off change animations lets the adapter redraw a single item's buttons without
        // the default crossfade.
        rv_record_detail.setHasFixedSize(true);
        ((SimpleItemAnimator) rv_record_detail.getItemAnimator()).setSupportsChangeAnimations(false);
        // The adapter is built from the model's list, so mRecordListModel must be set by onCreate
        // before this point.
        mAdapter = new RecordDetailAdapter(mActivity, mRecordListModel.getRecordModelList());
        rv_record_detail.setAdapter(mAdapter);
        // Each callback acts only when the host is a RecordDetailActivity, and it records the
        // statistic after the activity call; under another host nothing happens.
        mAdapter.setOnItemClickedListener(new RecordDetailAdapter.OnItemClickedListener() {
            @Override
            public void onPlayMp3(View view, RecordModel recordModel) {
                if (mActivity instanceof RecordDetailActivity) {
                    ((RecordDetailActivity) mActivity).playMp3(recordModel);
                    Statistic.clickPlayMp3(mActivity);
                }
            }

            @Override
            public void onStartRecord(View view, RecordModel recordModel) {
                if (mActivity instanceof RecordDetailActivity) {
                    ((RecordDetailActivity) mActivity).startRecord(recordModel, (ImageView) view);
                    Statistic.clickStartRecord(mActivity);
                }
            }

            @Override
            public void onPlayRecord(View view, RecordModel recordModel) {
                if (mActivity instanceof RecordDetailActivity) {
                    ((RecordDetailActivity) mActivity).playRecord(recordModel);
                    Statistic.clickPlayRecord(mActivity);
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            String INSTANCE_STATE_PARAM_RECORD_LIST_MODEL
                    = "com.solvolin.INSTANCE_STATE_PARAM_RECORD_LIST_MODEL";
            // This saves the model under the key that onCreate reads back on recreation.
            outState.putParcelable(INSTANCE_STATE_PARAM_RECORD_LIST_MODEL, mRecordListModel);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This clears rv_record_detail, so the list must not be touched after the view is
        // destroyed.
        ButterKnife.reset(this);
    }

    /**
     * These forwarders use mAdapter, which exists only after onActivityCreated has run.
     */
    public void showPlayOrPauseButton(RecordModel recordModel, boolean status) {
        mAdapter.setPlayOrPauseButton(recordModel, status);
    }

    public void showMp3ButtonStatus(RecordModel recordModel, boolean status) {
        mAdapter.setMp3ButtonStatus(recordModel, status);
    }

    public void refreshRecordSentence(RecordModel recordModel) {
        mAdapter.refreshRecordSentence(recordModel);
    }

    public void onStartRecord(RecordModel recordModel, boolean isStart) {
        mAdapter.onStartRecord(recordModel, isStart);
    }
}
