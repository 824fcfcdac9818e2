/*
 * Shows the book store as a vertical list of rows filled by BookStorePresenter, which calls the
 * BookStoreView methods to supply rows and switch the progress, retry and empty views.
 * onCreateView inflates the layout and builds the adapter. onActivityCreated injects the
 * presenter, attaches this view and starts loading, and onDestroy releases the presenter. The
 * presenter exists only from onActivityCreated on, so methods that may run earlier check it for
 * null. updateRecentlyRead asks the presenter for the recent row, which comes back through
 * showRecentlyRead and is swapped in at the top.
 */
package com.solvolin.goodbaba.app.presentation.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.internal.di.components.GoodPapaComponent;
import com.solvolin.goodbaba.app.presentation.model.ReadingListModel;
import com.solvolin.goodbaba.app.presentation.presenter.BookStorePresenter;
import com.solvolin.goodbaba.app.presentation.view.BookStoreView;
import com.solvolin.goodbaba.app.presentation.view.adapter.BookStoreAdapter;

import java.util.List;

import javax.inject.Inject;

/**
 * The picture book store: one row per category, each with its books; the recently read row, when
 * there is one, comes first. Taps go to the host through BookStoreListener.
 */
public class BookStoreFragment extends BaseFragment implements BookStoreView {

    /**
     * The classify id of the recently read row.
     */
    private static final int RECENTLY_READ_CLASSIFY_ID = -1;

    /**
     * Set by the component's inject in onActivityCreated; null before that.
     */
    @Inject
    BookStorePresenter bookStorePresenter;

    private RecyclerView rv_bookstore;
    private View rl_progress;
    private View rl_retry;
    private TextView tv_no_data;

    private BookStoreAdapter bookStoreAdapter;
    /**
     * Stays null when the host activity does not implement BookStoreListener; taps are then
     * dropped.
     */
    private BookStoreListener bookStoreListener;

    public interface BookStoreListener {
        void onClickBook(String bookId, String publishingId, int bookTypeId);

        void onClickMoreBooks(int classifyId, String classifyName, String cornerMarkUrl);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mActivity instanceof BookStoreListener) {
            bookStoreListener = (BookStoreListener) mActivity;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_book_store, container, false);
        rv_bookstore = (RecyclerView) fragmentView.findViewById(R.id.rv_bookstore);
        rl_progress = fragmentView.findViewById(R.id.rl_progress);
        rl_retry = fragmentView.findViewById(R.id.rl_retry);
        tv_no_data = (TextView) fragmentView.findViewById(R.id.tv_no_data);
        fragmentView.findViewById(R.id.btn_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reruns the presenter's full initialize, not only the failed part.
                bookStorePresenter.initialize();
            }
        });
        setupUI();
        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Injection has to come before setView and initialize, which both dereference the injected
        // presenter.
        this.getComponent(GoodPapaComponent.class).inject(this);
        this.bookStorePresenter.setView(this);
        this.bookStorePresenter.initialize();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bookStorePresenter != null) {
            bookStorePresenter.destroy();
        }
    }

    private void setupUI() {
        // The adapter is created here, before any presenter callback can reach showPictureBookList
        // or showRecentlyRead.
        rv_bookstore.setLayoutManager(new LinearLayoutManager(mActivity));
        bookStoreAdapter = new BookStoreAdapter(mActivity);
        bookStoreAdapter.setOnItemClickListener(new BookStoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String bookId, String publishingId, int bookTypeId) {
                if (bookStoreListener != null) {
                    bookStoreListener.onClickBook(bookId, publishingId, bookTypeId);
                }
            }

            @Override
            public void onItemClickMoreBooks(int classId, String typeName, String cornerMark) {
                if (bookStoreListener != null) {
                    bookStoreListener.onClickMoreBooks(classId, typeName, cornerMark);
                }
            }
        });
        rv_bookstore.setAdapter(bookStoreAdapter);
    }

    /**
     * Reloads the recently read row, e.g. after a book was read.
     */
    public void updateRecentlyRead() {
        if (bookStorePresenter != null) {
            bookStorePresenter.getRecentlyRead();
        }
    }

    @Override
    public void showRecentlyRead(ReadingListModel readingListModel) {
        // With no list yet, the category rows have not arrived, and the recent row is not added on
        // its own.
        List<ReadingListModel> data = bookStoreAdapter.getmData();
        if (data == null) {
            return;
        }
        // Example: with rows [recent (-1), stories (3)], a model with books replaces row 0 and
        // gives [new recent, stories]. A model whose book list is empty or null only removes row 0
        // and gives [stories]. With rows [stories], a model with books is inserted in front of
        // stories.
        boolean hasRow = !data.isEmpty() && data.get(0).getClassifyId() == RECENTLY_READ_CLASSIFY_ID;
        boolean hasBooks = readingListModel.getBookModelList() != null && !readingListModel.getBookModelList().isEmpty();
        if (hasRow) {
            bookStoreAdapter.remove(0);
        }
        if (hasBooks) {
            bookStoreAdapter.addData(0, readingListModel);
        }
    }

    @Override
    public void showPictureBookList(List<ReadingListModel> readingListModels) {
        // The list goes to the adapter as it is; only showRecentlyRead adds or removes the recent
        // row.
        bookStoreAdapter.setmData(readingListModels);
    }

    @Override
    public void showNoData() {
        // The view fields are null until onCreateView has found them, so presenter calls before
        // then change nothing.
        if (tv_no_data != null) {
            tv_no_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideNoData() {
        if (tv_no_data != null) {
            tv_no_data.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        if (rl_progress != null) {
            rl_progress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (rl_progress != null) {
            rl_progress.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRetry() {
        if (rl_retry != null) {
            rl_retry.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideRetry() {
        if (rl_retry != null) {
            rl_retry.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String message) {
        showToast(message);
    }
}
