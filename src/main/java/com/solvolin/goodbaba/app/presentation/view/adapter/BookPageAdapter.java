/*
 * Supplies one BookPageFragment per page of a book to a ViewPager, using the page count given at
 * construction or later through setPageCount. getItem marks a page for audio when some lesson
 * begins on it. setPrimaryItem tracks the visible fragment for getCurrentFragment and re-renders
 * its touch area when the "switch_show_touch_hint" preference has changed since the last switch.
 */
package com.solvolin.goodbaba.app.presentation.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.solvolin.goodbaba.app.presentation.model.LessonModel;
import com.solvolin.goodbaba.app.presentation.utils.C;
import com.solvolin.goodbaba.app.presentation.utils.log.L;
import com.solvolin.goodbaba.app.presentation.view.fragment.BookPageFragment;

import java.util.List;

public class BookPageAdapter extends FragmentStatePagerAdapter {
    private static final String TAG = BookPageAdapter.class.getSimpleName();
    private byte[] rawUnitMP3;
    private String bookId;
    private String publishingId;
    private String subjectId;
    private int pageCount;
    private Fragment mCurrentFragment;
    private List<LessonModel> lessonModelList;
    boolean showHintLast;

    public BookPageAdapter(FragmentManager fm, String bookId, String publishingId, String subjectId, int pageCount, List<LessonModel> lessonModelList) {
        super(fm);
        this.bookId = bookId;
        this.publishingId = publishingId;
        this.subjectId = subjectId;
        this.pageCount = pageCount;
        this.lessonModelList = lessonModelList;
    }

    @Override
    public Fragment getItem(int position) {
        L.d(TAG, "getItem---" + position + ": bookId=" + bookId);
        boolean getMP3 = false;
        // position is zero-based and is compared as position + 1, so position 4 matches a lesson
        // with beginPage 5; the loop keeps going after a match, which only logs again.
        if (lessonModelList != null && lessonModelList.size() > 0) {
            for (LessonModel lessonModel : lessonModelList) {
                if (lessonModel.beginPage == position + 1) {
                    getMP3 = true;
                    L.d(TAG, "getMP3, pageNo=" + (position + 1));
                }
            }
        }
        return BookPageFragment.newInstance(bookId, publishingId, subjectId, position, getMP3);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        //当滑动页面时不销毁
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // This runs only when a different fragment becomes primary. showHintLast starts false, so
        // the first page is re-rendered only if the preference is true, and after any later change
        // of the preference the next page to become primary is re-rendered.
        if (mCurrentFragment != object) {
            mCurrentFragment = ((Fragment) object);
            if (mCurrentFragment instanceof BookPageFragment) {
                boolean showHintNow = C.getPreference("switch_show_touch_hint", false);
                if (showHintNow != showHintLast) {
                    ((BookPageFragment) mCurrentFragment).renderTouchArea();
                }
                showHintLast = showHintNow;
            }
        }
    }

    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }
}
