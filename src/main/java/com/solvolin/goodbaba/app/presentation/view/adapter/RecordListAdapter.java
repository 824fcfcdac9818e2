/*
 * Shows one row per lesson (RecordListModel): title, cover, sentence count with average score, a
 * play/pause icon, and a progress bar measured against the lesson's total duration.
 * setRecordListModelList supplies the list and must be called before the update methods, because
 * they iterate the list with no null check. setItemStatus, setItemProgress and
 * checkoutItemProgress find the lesson whose lessonId matches a RecordModel's lesson id, ignoring
 * case, change that lesson's model and redraw the whole list. Clicks on the record area and on the
 * row itself go to two different listener callbacks.
 */
package com.solvolin.goodbaba.app.presentation.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.model.RecordListModel;
import com.solvolin.goodbaba.app.presentation.model.RecordModel;
import com.solvolin.goodbaba.app.presentation.utils.log.L;
import com.solvolin.goodbaba.app.presentation.view.component.CircleImageView;

import java.util.HashMap;
import java.util.List;

public class RecordListAdapter extends RecyclerView.Adapter<RecordListAdapter.RecordListViewHolder> {
    private static final String TAG = RecordListAdapter.class.getSimpleName();
    private List<RecordListModel> recordListModelList;
    private LayoutInflater inflater;
    private Context context;
    private HashMap<String, Boolean> progressMap = new HashMap<>();
    /**
     * Maps a lessonId to a progress value; bind applies the value once and removes the entry.
     */
    private HashMap<String, Integer> playRecordMap = new HashMap<>();

    private OnItemClickedListener onItemClickedListener;

    public RecordListAdapter(Context context) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    @Override
    public RecordListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = this.inflater.inflate(R.layout.item_record_list, parent,
                false);
        return new RecordListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecordListViewHolder holder, int position) {
        final RecordListModel recordListModel = this.recordListModelList.get(position);
        holder.tv_unit_name.setText(recordListModel.getLessonModel().lessonTitle);
        ((CircleImageView) holder.iv_cover).setmSrc(recordListModel.getCoverImageBitmap());
        // Cleared first, so a recycled holder does not keep a previous lesson's counts when this
        // lesson has no sentences.
        holder.tv_count_average.setText("");
        if(recordListModel.getRecordModelList()!=null) {
            if(recordListModel.getRecordModelList().size()>0){
                int recordSentenceCount = recordListModel.getRecordModelList().size();
                // The format string takes the sentence count and then the average score, for
                // example 5 sentences averaging 72.
                holder.tv_count_average.setText(String.format(context.getString(R.string.sentence_count_average), recordSentenceCount,recordListModel.getAverageScore()));
            }
        }
        final boolean startPlay = recordListModel.isStartPlay();
        if(startPlay){
            holder.iv_record_status.setImageResource(R.drawable.record_file_play);
        }else{
            holder.iv_record_status.setImageResource(R.drawable.record_file_pause);
        }

        Integer recordIndex= playRecordMap.get(recordListModel.getLessonModel().lessonId);
        if(recordIndex!=null){
            holder.pb_progressbar.setProgress(recordIndex);
            playRecordMap.remove(recordListModel.getLessonModel().lessonId);
        }
        // The max is set before the progress, so the value is clamped against this lesson's
        // duration and not the one the recycled bar had.
        holder.pb_progressbar.setMax(recordListModel.getDuration());
        int progress = recordListModel.getProgress();
        holder.pb_progressbar.setProgress(progress);

        // Handlers are attached only if a listener was already set at bind time.
        if (onItemClickedListener != null) {
            holder.rl_record.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickedListener.onPlayOrPauseAllRecord(recordListModel);
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickedListener.onItemClickedListener(recordListModel);
                }
            });
        }
    }

    /**
     * Stores the caller's list by reference and redraws; null gives zero rows.
     */
    public void setRecordListModelList(List<RecordListModel> recordListModelList) {
        this.recordListModelList = recordListModelList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return recordListModelList == null ? 0 : recordListModelList.size();
    }

    public void setOnItemClickedListener(OnItemClickedListener onItemClickedListener) {
        this.onItemClickedListener = onItemClickedListener;
    }

    /**
     * Searches for the first lesson whose id matches ignoring case, and updates only that one. An
     * unknown lesson leaves everything unchanged and causes no redraw.
     */
    public void setItemStatus(RecordModel pauseRecordModel, final Boolean status) {
        int position = -1;
        for (int i = 0; i < recordListModelList.size(); i++) {
            RecordListModel recordListModel = recordListModelList.get(i);
            if(recordListModel.getLessonModel().lessonId.equalsIgnoreCase(pauseRecordModel.getLessonId())){
                position = i;
                break;
            }
        }

        if(position!=-1){
            recordListModelList.get(position).setStartPlay(status);
            if(position>=0) {
                this.notifyDataSetChanged();
            }
        }
    }

    /**
     * Called for each playback step. isEnd resets the bar to 0. Otherwise, example with sentence
     * ids 1, 2, 3 lasting 2000, 3000 and 1500, current progress 1200, and a step for sentence 2:
     * the floor of 2000 raises progress to 2000, then the step adds 500 because 2500 ≤ 2000+3000,
     * giving 2500. If the sentence lasted 300, the step would add only 300.
     */
    public void setItemProgress(RecordModel progressRecordModel, boolean isEnd) {
        int position = -1;
        for (int i = 0; i < recordListModelList.size(); i++) {
            RecordListModel recordListModel = recordListModelList.get(i);
            if(recordListModel.getLessonModel().lessonId.equalsIgnoreCase(progressRecordModel.getLessonId())){
                position = i;
                break;
            }
        }
        L.d(TAG, "---" + progressRecordModel.getDisplayEN());

        if(position!=-1){
            RecordListModel recordListModel = recordListModelList.get(position);
            if(isEnd){
                recordListModel.setProgress(0);
            } else {
                // progress must be at least the summed duration of the earlier sentences
                boolean hasPrevious = false;
                int previousRecordSumProgress = 0;
                for (int i = 0; i < recordListModel.getRecordModelList().size(); i++) {
                    RecordModel recordModel = recordListModel.getRecordModelList().get(i);
                    // Only sentences of the same lesson with a lower id count; the current
                    // sentence's own duration is left out of the floor.
                    if (progressRecordModel.getLessonId().equalsIgnoreCase(recordModel.getLessonId())
                            && progressRecordModel.getSentenceID() > recordModel.getSentenceID()
                            ) {
                        previousRecordSumProgress = previousRecordSumProgress + recordModel.getDuration();
                        hasPrevious = true;
                    }
                }
                if(hasPrevious){
                    if(recordListModel.getProgress()<previousRecordSumProgress){
                        recordListModel.setProgress(previousRecordSumProgress);
                    }
                }

                // advance by 500, but never more than the current sentence's duration
                int currentProgress = recordListModel.getProgress();
                int maxProgress = currentProgress + progressRecordModel.getDuration();
                // The cap is the current progress plus this sentence's duration, so one step never
                // advances more than the sentence lasts.
                if (currentProgress + 500 <= maxProgress) {
                    recordListModel.setProgress(currentProgress + 500);
                } else {
                    recordListModel.setProgress(maxProgress);
                }
            }
            L.d(TAG, "---progress---" + recordListModel.getProgress());
            if(position>=0){
                this.notifyDataSetChanged();
            }
        }
    }

    /**
     * Sets progress to exactly the start offset of the playing sentence, the summed durations of
     * lower ids, and unlike setItemProgress this can lower it. For example, playing sentence 3
     * after ones lasting 2000 and 3000 gives 5000, while the first sentence gives 0.
     */
    public void checkoutItemProgress(RecordModel playingRecordModel) {
        int position = -1;
        for (int i = 0; i < recordListModelList.size(); i++) {
            RecordListModel recordListModel = recordListModelList.get(i);
            if(recordListModel.getLessonModel().lessonId.equalsIgnoreCase(playingRecordModel.getLessonId())){
                position = i;
                break;
            }
        }
        if(position!=-1) {
            RecordListModel recordListModel = recordListModelList.get(position);
            int sumDuration = 0;
            for (RecordModel recordModel: recordListModel.getRecordModelList()) {
                if (playingRecordModel.getLessonId().equalsIgnoreCase(recordModel.getLessonId())
                        && playingRecordModel.getSentenceID() > recordModel.getSentenceID()
                        ) {
                    sumDuration = sumDuration + recordModel.getDuration();
                }
            }
            recordListModel.setProgress(sumDuration);
            if(position>=0){
                this.notifyDataSetChanged();
            }

        }
    }

    /**
     * Fields are package-visible so the injector in this package can assign them;
     * ButterKnife.inject fills them in the constructor.
     */
    static class RecordListViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.rl_record)
        RelativeLayout rl_record;

        @InjectView(R.id.iv_cover)
        ImageView iv_cover;

        @InjectView(R.id.iv_record_status)
        ImageView iv_record_status;

        @InjectView(R.id.tv_unit_name)
        TextView tv_unit_name;

        @InjectView(R.id.tv_count_average)
        TextView tv_count_average;

        @InjectView(R.id.pb_progressbar)
        ProgressBar pb_progressbar;


        RecordListViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }

    /**
     * onPlayOrPauseAllRecord is wired to rl_record, and onItemClickedListener to the row's root
     * view.
     */
    public static interface OnItemClickedListener {
        void onPlayOrPauseAllRecord(RecordListModel recordListModel);
        void onItemClickedListener(RecordListModel recordListModel);
    }
}
