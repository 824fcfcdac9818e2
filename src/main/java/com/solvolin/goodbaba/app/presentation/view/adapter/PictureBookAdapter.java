/*
 * Feeds a pager with one PictureBookPageFragment per BookPageModel and passes each page the book's
 * publishing and book IDs. The page list starts empty. setBookPageModelList replaces it wholesale,
 * rejects null and triggers a refresh.
 */
package com.solvolin.goodbaba.app.presentation.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.solvolin.goodbaba.app.presentation.model.BookPageModel;
import com.solvolin.goodbaba.app.presentation.view.fragment.PictureBookPageFragment;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class PictureBookAdapter extends FragmentStatePagerAdapter {
    private static final String TAG = PictureBookAdapter.class.getSimpleName();
    private List<BookPageModel> mBookPageModelList;
    private String publishingId;
    private String bookId;

    public PictureBookAdapter(FragmentManager fm,String publishingId,String bookId) {
        super(fm);
        this.publishingId = publishingId;
        this.bookId=bookId;
        // Collections.emptyList is immutable, so the adapter only ever reads this list.
        this.mBookPageModelList = Collections.emptyList();
    }

    @Override
    public Fragment getItem(int position) {

        // If the list is empty, the fragment is built with a null page, even though getCount
        // reports zero in that case.
        BookPageModel bookPageModel = null;
        if (mBookPageModelList != null && !mBookPageModelList.isEmpty()) {
            bookPageModel = mBookPageModelList.get(position);
        }
        return PictureBookPageFragment.newInstance(bookPageModel,publishingId,bookId);
    }

    @Override
    public int getCount() {
        return mBookPageModelList != null ? mBookPageModelList.size() : 0;
    }


    /**
     * Throws IllegalArgumentException for null. An empty list is accepted and yields zero pages.
     */
    public void setBookPageModelList(List<BookPageModel> bookPageModelList) {
        this.validateUsersCollection(bookPageModelList);
        this.mBookPageModelList = bookPageModelList;
        notifyDataSetChanged();
    }


    private void validateUsersCollection(Collection<BookPageModel> bookPageModelList) {
        if (null == bookPageModelList) {
            throw new IllegalArgumentException("The list cannot be null");
        }
    }
}
