/*
 * Supplies the pages, tab views and titles for a pager with up to two quiz tabs: a word page
 * chosen by the current book's subject and a dialog page. The constructor reads the current book
 * once. With no book there are no pages. Subject "CN" adds a word page of kind 2 and "EN" a word
 * page of kind 0, while any other subject gets only the dialog page of kind 1. getPageTitle shifts
 * the title index so that a lone page still gets the dialog title, and setSelected restyles a tab
 * indicator when its selection changes.
 */
package com.solvolin.goodbaba.app.presentation.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.model.BookModel;
import com.solvolin.goodbaba.app.presentation.model.CurrentBookInfo;
import com.solvolin.goodbaba.app.presentation.utils.C;
import com.solvolin.goodbaba.app.presentation.view.fragment.QuizCenterFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter for the quiz center tabs.
 */
public class QuizCenterAdapter extends FragmentPagerAdapter {
    /**
     * Pages in tab order, filled only by the constructor; getItem and getCount read it directly.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * One tab view per title, inflated when the adapter is built and kept in the same order as
     * tabTitleIds (word, then dialog).
     */
    private View[] contentViewIds = new View[]{
            View.inflate(C.get(), R.layout.tab_quiz_word, null),   //单词
            View.inflate(C.get(), R.layout.tab_quiz_dialog, null)  //对话
    };

    private int[] tabTitleIds = new int[]{
            R.string.title_tab_quiz_word,  //单词
            R.string.title_tab_quiz_dialog //对话
    };

    public QuizCenterAdapter(FragmentManager fm, List<String> testIndexes) {
        super(fm);
        // The page set is fixed here; a later change of the current book does not change this
        // adapter.
        BookModel bookModel = CurrentBookInfo.getInstance().getBookModel();
        if (bookModel != null) {
            // The subject is compared case-insensitively, so "cn" or "En" pick the same word page
            // as "CN" or "EN".
            if (bookModel.getSubjectId().equalsIgnoreCase("CN")) {
                //语文 -- 单词
                fragments.add(QuizCenterFragment.newInstance(2,testIndexes));
            } else if (bookModel.getSubjectId().equalsIgnoreCase("EN")) {
                //英语 -- 单词
                fragments.add(QuizCenterFragment.newInstance(0,testIndexes));
            }
            // The dialog page is always last, so with a word page it sits at index 1 and without
            // one at index 0.
            fragments.add(QuizCenterFragment.newInstance(1,testIndexes));
        }
    }

    public View[] getContentViewIds() {
        return this.contentViewIds;
    }

    /**
     * 设置tab选中的状态
     */
    public static void setSelected(View tabIndicator, boolean isSelected,int pos) {
        // Position 0 gets the left switch background and any other position gets the right one;
        // unselected tabs share the normal background and white text. Nothing changes if the
        // indicator has no tv_title view.
        View tvTitleArea = tabIndicator.findViewById(R.id.ll_title_area);
        final TextView title = (TextView) tabIndicator.findViewById(R.id.tv_title);
        if (title != null) {
            if (isSelected == true) {
                if(pos == 0){
                    tvTitleArea.setBackgroundResource(R.drawable.switch_left);
                }else{
                    tvTitleArea.setBackgroundResource(R.drawable.switch_right);
                }
                title.setTextColor(ContextCompat.getColor(C.get(), R.color.tab_text));
            } else {
                tvTitleArea.setBackgroundResource(R.drawable.bg_quiz_tabs_innner_nomal);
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
        // The title index follows page position (0 is word, 1 is dialog); with no word page, the
        // single page takes the dialog title.
        return C.get().getResources().getString(tabTitleIds[position + tabTitleIds.length - fragments.size()]);
    }
}
