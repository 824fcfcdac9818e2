/*
 * Pages one lesson's quiz-center screens behind two custom tab views. The constructor inflates
 * both tab views and builds the page list from the current book's subject id. SubjectEnum.CN gets
 * pages created with 2 and 1, SubjectEnum.EN gets 0 and 1, any other subject gets only the page
 * with 1, and no current book gives no pages. The static setSelected styles one tab view as chosen
 * or not, and QuizTypeActivity calls it from its tab listener and on resume.
 */
package com.solvolin.goodbaba.app.presentation.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.TextView;

import com.solvolin.goodbaba.app.base.C;
import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.bean.SubjectEnum;
import com.solvolin.goodbaba.app.presentation.model.BookModel;
import com.solvolin.goodbaba.app.presentation.model.CurrentBookInfo;
import com.solvolin.goodbaba.app.presentation.view.fragment.QuizCenterFragment;

import java.util.ArrayList;
import java.util.Collections;

public class QuizTypeTabAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Two tab views, one per entry in tabTitleIds; the page count can be smaller, and the activity
     * indexes these by tab position.
     */
    private View[] contentViewIds;
    private int[] tabTitleIds = {
            R.string.title_tab_quiz_word,
            R.string.title_tab_quiz_dialog};

    public QuizTypeTabAdapter(FragmentManager fm, String lessonId) {
        super(fm);
        contentViewIds = new View[]{
                View.inflate(C.get(), R.layout.tab_quiz_word, null),
                View.inflate(C.get(), R.layout.tab_quiz_dialog, null)
        };
        BookModel currentBook = CurrentBookInfo.getInstance().getBookModel();
        if (currentBook != null) {
            if (currentBook.getSubjectId().equals(SubjectEnum.CN.toString())) {
                // Each page gets its own mutable list holding only this lesson id.
                fragments.add(QuizCenterFragment.newInstance(2, new ArrayList<>(Collections.singletonList(lessonId))));
            } else if (currentBook.getSubjectId().equals(SubjectEnum.EN.toString())) {
                fragments.add(QuizCenterFragment.newInstance(0, new ArrayList<>(Collections.singletonList(lessonId))));
            }
            fragments.add(QuizCenterFragment.newInstance(1, new ArrayList<>(Collections.singletonList(lessonId))));
        }
    }

    public View[] getContentViewIds() {
        return contentViewIds;
    }

    /**
     * Does nothing when the view has no tv_title. Otherwise a selected tab at position 0 gets the
     * left highlight, any other selected tab gets the right one, and an unselected tab gets the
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
        // position indexes tabTitleIds, so it must be 0 or 1.
        String title = C.get().getResources().getString(tabTitleIds[position]);
        return title;
    }
}
