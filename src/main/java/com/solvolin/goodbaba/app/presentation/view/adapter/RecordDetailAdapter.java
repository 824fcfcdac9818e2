/*
 * Shows one row per RecordModel: the sentence text with attributes, a colored score, and three
 * buttons whose icons follow the model's boolean flags. Clicks on those buttons go to an
 * OnItemClickedListener. The list given to the constructor stays owned by the caller.
 * setPlayOrPauseButton, setMp3ButtonStatus and onStartRecord flip flags on its models so that when
 * one activity is switched on, the conflicting ones are switched off on the other rows, and then
 * the whole list is redrawn. Each update finds its row with List.indexOf, so RecordModel's equals
 * decides which entry a call changes.
 */
package com.solvolin.goodbaba.app.presentation.view.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.model.RecordModel;
import com.solvolin.goodbaba.app.presentation.view.widget.AttributeTextView;

import java.util.List;

public class RecordDetailAdapter extends RecyclerView.Adapter<RecordDetailAdapter.RecordListViewHolder>{
    private static final String TAG = RecordDetailAdapter.class.getSimpleName();
    private LayoutInflater inflater;
    private Context context;
    private OnItemClickedListener onItemClickedListener;
    /**
     * Kept by reference, not copied, so the flag changes made here are visible to the caller; a
     * null list shows zero rows.
     */
    private List<RecordModel> recordModelList;

    public RecordDetailAdapter(Context context, List<RecordModel> recordModelList) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.recordModelList = recordModelList;
    }

    @Override
    public RecordDetailAdapter.RecordListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = this.inflater.inflate(R.layout.item_record_detail, parent,
                false);
        return new RecordListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecordDetailAdapter.RecordListViewHolder holder, int position) {
        // Every visual state is set again from the model on each bind, because a recycled holder
        // would otherwise keep another row's icons and colors.
        final RecordModel recordModel = this.recordModelList.get(position);

        holder.iv_display_en.setAttributeText(recordModel.getAttributeTextJson(), recordModel.getDisplayEN());
        final int score = recordModel.getScore();
        // Score bands are 80 and up green, below 60 red, and 60 to 79 black; for example, 75 fails
        // both tests and falls through to black.
        if(score >= 80){
            holder.tv_record_score.setTextColor(ContextCompat.getColor(context,R.color.md_green_300));
        }else if(score < 60){
            holder.tv_record_score.setTextColor(ContextCompat.getColor(context,R.color.md_red_400));
        }else{
            holder.tv_record_score.setTextColor(ContextCompat.getColor(context,R.color.md_black));
        }
        // Appending "" turns the int into text; passing the int to setText directly would be read
        // as a string resource id.
        holder.tv_record_score.setText(score + "");
        final boolean playAnimation = recordModel.isPlayAnimation();
        startOrStopAnimation(holder, playAnimation);
        final boolean mp3ButtonStatus = recordModel.isMp3ButtonStatus();
        if(mp3ButtonStatus){
            holder.iv_play_mp3.setImageResource(R.drawable.record_pause);
        }else{
            holder.iv_play_mp3.setImageResource(R.drawable.play_a_2);
        }

        final boolean recordButtonStatus = recordModel.isRecordButtonStatus();
        if(recordButtonStatus){
            holder.iv_play.setImageResource(R.drawable.record_pause);
        }else{
            holder.iv_play.setImageResource(R.drawable.record_play);

        }

        final boolean startRecord = recordModel.isStartRecord();
        if(startRecord){
            holder.iv_record.setImageResource(R.drawable.record_n);
        }else{
            holder.iv_record.setImageResource(R.drawable.record_0);
        }

        // Click handlers are attached only if a listener was set before this bind. Rows bound
        // earlier pick up a new listener only when they are bound again.
        if(onItemClickedListener!=null){
            holder.iv_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickedListener.onPlayRecord(v, recordModel);
                }
            });

            holder.iv_record.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickedListener.onStartRecord(v, recordModel);
                }
            });

            holder.iv_play_mp3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickedListener.onPlayMp3(v, recordModel);
                }
            });
        }
    }

    /**
     * Sets the image to the animation drawable on every call, then starts or stops it. The cast
     * requires animation_play_record to be an AnimationDrawable, and the isRunning checks skip a
     * start or stop that would change nothing.
     */
    private void startOrStopAnimation(RecordDetailAdapter.RecordListViewHolder holder, boolean status) {
        holder.iv_play_animation.setImageResource(R.drawable.animation_play_record);
        AnimationDrawable animationDrawable = ((AnimationDrawable) holder.iv_play_animation.getDrawable());
        if(status){
            if(!animationDrawable.isRunning()) {
                animationDrawable.start();
            }
        }else{
            if(animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        }
    }

    @Override
    public int getItemCount() {
        return recordModelList == null ? 0 : recordModelList.size();
    }

    public void setOnItemClickedListener(OnItemClickedListener onItemClickedListener) {
        this.onItemClickedListener = onItemClickedListener;
    }

    /**
     * Example with three rows, calling this for row 1 with status true: rows 0 and 2 lose
     * playAnimation and recordButtonStatus, all three rows lose mp3ButtonStatus, and then row 1
     * gets playAnimation and recordButtonStatus. With status false, only the chosen row's two
     * flags are cleared. A model that is not in the list changes nothing and causes no redraw.
     */
    public void setPlayOrPauseButton(RecordModel recordModel, final boolean status) {
        int position = recordModelList.indexOf(recordModel);
        if(position!=-1){
            RecordModel currentRecordModel = recordModelList.get(position);
            for(int i=0 ;i< recordModelList.size(); i++){
                if(i!=position && status){
                    recordModelList.get(i).setPlayAnimation(!status);
                    recordModelList.get(i).setRecordButtonStatus(!status);
                }
                if(status){
                    recordModelList.get(i).setMp3ButtonStatus(!status);
                }
            }
            currentRecordModel.setPlayAnimation(status);
            currentRecordModel.setRecordButtonStatus(status);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Mirrors setPlayOrPauseButton with the two button flags swapped. With status true, the other
     * rows lose playAnimation and mp3ButtonStatus, every row loses recordButtonStatus, and then
     * the chosen row gets playAnimation and mp3ButtonStatus. This way the recording playback and
     * the mp3 never both show as playing.
     */
    public void setMp3ButtonStatus(RecordModel recordModel, final boolean status) {
        int position = recordModelList.indexOf(recordModel);
        if(position!=-1){
            RecordModel currentRecordModel = recordModelList.get(position);
            for(int i=0 ;i< recordModelList.size(); i++){
                if(i!=position && status){
                    recordModelList.get(i).setPlayAnimation(!status);
                    recordModelList.get(i).setMp3ButtonStatus(!status);
                }
                if(status){
                    recordModelList.get(i).setRecordButtonStatus(!status);
                }
            }
            currentRecordModel.setPlayAnimation(status);
            currentRecordModel.setMp3ButtonStatus(status);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Fields are package-visible so the injector class in this package can assign them; the
     * constructor fills them through ButterKnife.inject.
     */
    static class RecordListViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.iv_display_en)
        AttributeTextView iv_display_en;

        @InjectView(R.id.tv_record_score)
        TextView tv_record_score;

        @InjectView(R.id.iv_play_mp3)
        ImageView iv_play_mp3;

        @InjectView(R.id.iv_play)
        ImageView iv_play;

        @InjectView(R.id.iv_record)
        ImageView iv_record;

        @InjectView(R.id.iv_play_animation)
        ImageView iv_play_animation;

        RecordListViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }

    /**
     * The argument only has to equal a stored entry. Just its score and attribute text are copied
     * into that entry, so the stored entry's button and animation flags stay as they were.
     */
    public void refreshRecordSentence(RecordModel recordModel) {
        int position = recordModelList.indexOf(recordModel);
        if(position != -1){
            RecordModel indexRecordModel = recordModelList.get(position);
            indexRecordModel.setScore(recordModel.getScore());
            indexRecordModel.setAttributeTextJson(recordModel.getAttributeTextJson());
            this.notifyDataSetChanged();
        }
    }

    /**
     * With isStart true, every row, including the chosen one, loses its play animation and both
     * play-button states before the chosen row is marked as recording. With isStart false, the
     * loop changes nothing and only the chosen row's startRecord flag is cleared.
     */
    public void onStartRecord(RecordModel recordModel, boolean isStart) {
        int position = recordModelList.indexOf(recordModel);
        if(position!=-1){
            for(int i=0 ;i< recordModelList.size(); i++){
                if(isStart) {
                    recordModelList.get(i).setPlayAnimation(!isStart);
                    recordModelList.get(i).setRecordButtonStatus(!isStart);
                    recordModelList.get(i).setMp3ButtonStatus(!isStart);
                }
            }
            RecordModel currentRecordModel = recordModelList.get(position);
            currentRecordModel.setStartRecord(isStart);
            this.notifyDataSetChanged();
        }

    }

    /**
     * Each callback receives the clicked view and the model that the row had when it was last
     * bound.
     */
    public static interface OnItemClickedListener {
        void onPlayRecord(View view, RecordModel recordModel);
        void onStartRecord(View view, RecordModel recordModel);
        void onPlayMp3(View view, RecordModel recordModel);
    }
}
