/*
 * Lists the play modes from the play_mode string array, one row each, and highlights the row at
 * currentPos with a selected icon and text color. The selected index is fixed at construction. A
 * tap only reports its position to an OnModeSelectedListener; this adapter never changes
 * currentPos and never redraws on its own.
 */
package com.solvolin.goodbaba.app.presentation.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvolin.goodbaba.app.presentation.R;

public class PlayModeAdapter extends RecyclerView.Adapter<PlayModeAdapter.PlayModeViewHolder> {

    private Context context;
    /**
     * Index into modes of the highlighted row. A value outside the array highlights no row.
     */
    private int currentPos;
    private LayoutInflater inflater;
    private String[] modes;

    public PlayModeAdapter(Context context,int currentPos){
        this.context=context;
        this.currentPos=currentPos;
        modes=context.getResources().getStringArray(R.array.play_mode);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public PlayModeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.play_mode_row,parent, false);
        return new PlayModeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PlayModeViewHolder holder, final int position) {

        String modeString = modes[position];

        // Positions 0 to 4 each have their own icon pair: the _1 drawable when the row is selected
        // and the _0 drawable otherwise. Positions above 4 get no icon set here.
        switch (position){
            case 0:
                if (currentPos==position){
                    holder.tvMode.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mode_play_0_1,0,0,0);
                }else{
                    holder.tvMode.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mode_play_0_0,0,0,0);

                }
                break;
            case 1:
                if (currentPos==position){
                    holder.tvMode.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mode_play_1_1,0,0,0);
                }else{
                    holder.tvMode.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mode_play_1_0,0,0,0);

                }
                break;
            case 2:
                if (currentPos==position){
                    holder.tvMode.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mode_play_2_1,0,0,0);
                }else{
                    holder.tvMode.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mode_play_2_0,0,0,0);

                }
                break;
            case 3:
                if (currentPos==position){
                    holder.tvMode.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mode_play_3_1,0,0,0);
                }else{
                    holder.tvMode.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mode_play_3_0,0,0,0);

                }
                break;
            case 4:
                if (currentPos==position){
                    holder.tvMode.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mode_play_4_1,0,0,0);
                }else{
                    holder.tvMode.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mode_play_4_0,0,0,0);

                }
                break;
        }

        // The text color uses the same selection test as the icon.
        if (currentPos==position){

            holder.tvMode.setTextColor(ContextCompat.getColor(context,R.color.play_mode_selected));
        }else{
            holder.tvMode.setTextColor(ContextCompat.getColor(context,R.color.play_mode_unselected));

        }

        holder.tvMode.setText(modeString);

        // position is captured at bind time. A tap made while no listener is set does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                if (modeSelectedListener!=null){

                    modeSelectedListener.onModeSelected(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return modes==null ? 0 : modes.length;
    }

    static class PlayModeViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.tv_mode)
        TextView tvMode;

        public PlayModeViewHolder(View itemView) {

            super(itemView);
            ButterKnife.inject(this,itemView);
        }


    }

    private OnModeSelectedListener modeSelectedListener;

    /**
     * Can be called after construction. The click handler reads modeSelectedListener at each tap,
     * so rows already bound use the new listener.
     */
    public void setOnModeSelectedListener(OnModeSelectedListener listener){
        this.modeSelectedListener=listener;
    }

    /**
     * onModeSelected receives the play_mode array index of the tapped row.
     */
    public interface OnModeSelectedListener{

        void onModeSelected(int pos);

    }
}
