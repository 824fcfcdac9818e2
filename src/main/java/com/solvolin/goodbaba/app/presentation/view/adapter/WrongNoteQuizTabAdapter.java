/*
 * Pages the wrong-note screen behind the same two tab views and titles used for quizzes. Only one
 * WrongNoteFragment page is created, so getCount is 1 even though two tab views and two titles
 * exist. The static setSelected styles a tab view exactly as QuizTypeTabAdapter.setSelected does.
 */
package com.solvolin.goodbaba.app.presentation.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.TextView;

import com.solvolin.goodbaba.app.base.C;
import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.view.fragment.WrongNoteFragment;

import java.util.ArrayList;

public class WrongNoteQuizTabAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Inflated in the constructor; index 1 exists even though only one page is added.
     */
    private View[] contentViewIds;
    private int[] tabTitleIds = {R.string.title_tab_quiz_word,
            R.string.title_tab_quiz_dialog};

    public WrongNoteQuizTabAdapter(FragmentManager fm) {
        super(fm);
        contentViewIds = new View[]{
                View.inflate(C.get(), R.layout.tab_quiz_word, null),
                View.inflate(C.get(), R.layout.tab_quiz_dialog, null)
        };
        // The single page, so getItem accepts only position 0.
        fragments.add(new WrongNoteFragment());
    }

    public View[] getContentViewIds() {
        return contentViewIds;
    }

    /**
     * A view without tv_title is left untouched. A selected tab at position 0 uses the left
     * highlight, any other selected position uses the right one, and unselected tabs get the
     * normal background with white text.
     */
    public static void setSelected(View view, boolean selected, int pos) {
        View titleArea = view.findViewById(R.id.ll_title_area);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        if (title != null) {
            if (selected) {
                if (pos == 0)
                    titleArea.setBackgroundResource(R.drawable.switch_left);
                else
                    titleArea.setBackgroundResource(R.drawable.switch_right);
                title.setTextColor(C.get().getResources().getColor(R.color.tab_text));
            } else {
                titleArea.setBackgroundResource(R.drawable.bg_quiz_tabs_innner_nomal);
                title.setTextColor(C.get().getResources().getColor(R.color.md_white));
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments == null ? null : fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Only position 0 is reached through getCount, which yields the title_tab_quiz_word
        // string.
        String title = C.get().getResources().getString(
                tabTitleIds[position]);
        return title;
    }
}
