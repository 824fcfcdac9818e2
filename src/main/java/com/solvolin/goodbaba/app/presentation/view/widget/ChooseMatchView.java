/*
 * Shows a picture together with either the correct solution text (read mode) or a shuffled grid of
 * candidate sentences to pick from. In choice mode, the grid adapter records in viewSentenceIdMap
 * which recycled cell currently shows each sentence id. After a wrong pick, the click handler uses
 * that map to find the correct option and mark it green. Results go to OnChooseMatchListener,
 * which must be set through setOnChooseMatchListener to be told anything; without it only the
 * colours change.
 */
package com.solvolin.goodbaba.app.presentation.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvolin.goodbaba.app.domain.Sentence;
import com.solvolin.goodbaba.app.presentation.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ChooseMatchView extends LinearLayout {

    ImageView imageView;
    TextView tv_solution;
    GridView gv_choose;

    /**
     * Maps a sentence id to the grid cell currently displaying it. getView keeps it one cell per
     * id and one id per cell as cells are recycled.
     */
    HashMap<Integer, View> viewSentenceIdMap = new HashMap<>();

    /**
     * The answer; a pick is right when its sentence id equals this sentence's id.
     */
    Sentence correctSentence;
    OnChooseMatchListener onChooseMatchListener;

    public ChooseMatchView(Context context, @Nullable AttributeSet attrs, Bitmap bmp, Sentence correctSentence, List<Sentence> sentenceList, boolean isRead) {
        super(context, attrs);
        View layout = inflate(context, R.layout.fragment_choose_match, this);
        this.correctSentence = correctSentence;

        imageView = (ImageView) layout.findViewById(R.id.iv_topic);
        tv_solution = (TextView) layout.findViewById(R.id.tv_solution);
        gv_choose = (GridView) layout.findViewById(R.id.gv_choose);

        imageView.setImageBitmap(bmp);

        if (isRead) {
            tv_solution.setText(correctSentence.getSolution());
            tv_solution.setVisibility(VISIBLE);
            gv_choose.setVisibility(GONE);
        } else {
            // The caller's list is copied before shuffling so its own order is not changed. The
            // copy is final so the anonymous adapter and click listener can read it.
            final List<Sentence> finalSentenceList = new ArrayList<>();
            finalSentenceList.addAll(sentenceList);

            Collections.shuffle(finalSentenceList);
            gv_choose.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return finalSentenceList.size();
                }

                @Override
                public Object getItem(int position) {
                    return finalSentenceList.get(position);
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    if (convertView == null) {
                        convertView = LayoutInflater.from(context).inflate(R.layout.tv_choose, null);
                    }
                    TextView textView = (TextView) convertView.findViewById(R.id.tv_choose);
                    textView.setText(finalSentenceList.get(position).getSolution());

                    // Any earlier cell registered for this sentence id is dropped before the id is
                    // bound to the current cell.
                    if (viewSentenceIdMap.containsKey(finalSentenceList.get(position).getSentenceId())) {
                        viewSentenceIdMap.remove(finalSentenceList.get(position).getSentenceId());
                    }
                    // A recycled cell may still be registered under the sentence it showed before.
                    // That entry is removed so the cell answers only for its new sentence.
                    viewSentenceIdMap.values().remove(convertView);
                    viewSentenceIdMap.put(finalSentenceList.get(position).getSentenceId(), convertView);

                    return convertView;
                }
            });

            gv_choose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    TextView chosenView = (TextView) view.findViewById(R.id.tv_choose);

                    // getChildAt counts only the visible children, so every option on screen is
                    // reset to the default colour before the new result is marked.
                    for (int i = 0; i < parent.getChildCount(); i++) {
                        // Each visible child is looked up by the option's text id, so every grid
                        // row layout must contain tv_choose.
                        TextView tv_choose = (TextView) parent.getChildAt(i).findViewById(R.id.tv_choose);
                        tv_choose.setTextColor(ContextCompat.getColor(context, R.color.md_grey_333));
                    }

                    // A correct pick turns the chosen text green and reports true.
                    if (finalSentenceList.get(position).getSentenceId() == correctSentence.getSentenceId()) {
                        chosenView.setTextColor(ContextCompat.getColor(context, R.color.green_complete));
                        if (onChooseMatchListener != null) {
                            onChooseMatchListener.doResult(true);
                        }

                    } else {
                        // A wrong pick turns the chosen text red, then also turns the correct
                        // option green if a cell for it is mapped, and reports false. Clicks are
                        // never disabled, so the listener can be called again on later taps.
                        chosenView.setTextColor(ContextCompat.getColor(context, R.color.common_red_select));
                        // With no view bound to the correct sentence (not in sentenceList or not
                        // rendered), nothing is marked green.
                        View correctView = viewSentenceIdMap.get(correctSentence.getSentenceId());
                        if (correctView != null) {
                            TextView tv_choose = (TextView) correctView.findViewById(R.id.tv_choose);
                            tv_choose.setTextColor(ContextCompat.getColor(context, R.color.green_complete));
                        }

                        if (onChooseMatchListener != null) {
                            onChooseMatchListener.doResult(false);
                        }

                    }
                }
            });

            // Choice mode hides the solution text and shows the grid, the reverse of read mode.
            tv_solution.setVisibility(GONE);
            gv_choose.setVisibility(VISIBLE);
        }
        
    }

    public void setOnChooseMatchListener(OnChooseMatchListener onChooseMatchListener) {
        this.onChooseMatchListener = onChooseMatchListener;
    }

    public interface OnChooseMatchListener {
        void doResult(boolean isCorrect);
    }
}
