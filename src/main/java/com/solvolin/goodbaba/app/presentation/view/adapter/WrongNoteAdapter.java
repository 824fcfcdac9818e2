/*
 * Pages wrong-note content through a FragmentPagerAdapter that holds one WrongNoteFragment, and
 * supplies two tab views, word and dialog, with titles from string resources. The tab views are
 * inflated once, when the adapter is constructed. The static setSelected restyles a tab's title
 * area and text for its chosen or unchosen state.
 */
package com.solvolin.goodbaba.app.presentation.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.utils.C;
import com.solvolin.goodbaba.app.presentation.view.fragment.WrongNoteFragment;

import java.util.ArrayList;

public class WrongNoteAdapter extends FragmentPagerAdapter {

    /**
     * Only one page is added, in the constructor, so getCount returns 1 while two tab views and
     * two titles exist.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private View[] contentViewIds = {
            View.inflate(C.get(), R.layout.tab_quiz_word, null),
            View.inflate(C.get(), R.layout.tab_quiz_dialog, null)
    };
    private int[] tabTitleIds = {R.string.title_tab_quiz_word, R.string.title_tab_quiz_dialog};

    public WrongNoteAdapter(FragmentManager fm) {
        super(fm);
        fragments.add(new WrongNoteFragment());
    }

    public View[] getContentViewIds() {
        return contentViewIds;
    }

    /**
     * A selected tab gets a left or right switch background chosen by pos (0 is left, any other
     * value is right) and the tab_text color. An unselected tab gets the normal background and
     * white text. Nothing changes if the view has no tv_title.
     */
    public static void setSelected(View view, boolean selected, int pos) {
        View titleArea = view.findViewById(R.id.ll_title_area);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        if (title != null) {
            if (selected) {
                if(pos == 0) {
                    titleArea.setBackgroundResource(R.drawable.switch_left);
                } else {
                    titleArea.setBackgroundResource(R.drawable.switch_right);
                }

                title.setTextColor(ContextCompat.getColor(C.get(), R.color.tab_text));
            } else {
                titleArea.setBackgroundResource(R.drawable.bg_quiz_tabs_innner_nomal);
                title.setTextColor(ContextCompat.getColor(C.get(), R.color.md_white));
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
        return C.get().getResources().getString(tabTitleIds[position]);
    }
}
