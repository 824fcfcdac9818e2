/*
 * Shows downloaded books in a three-column grid and lets the user mark and delete them.
 * onCreateView binds the views and builds the adapter; onActivityCreated then injects the
 * presenter, hands it this view and requests the downloads, which return through renderBookModel.
 * A long press or cancel toggles select mode and the delete panel, and the select-all text keeps
 * its state as a Boolean tag. Delete collects the marked books as bookId-to-publishingId maps for
 * the presenter, and item taps go to a host activity implementing MyDownLoadListener.
 */
package com.solvolin.goodbaba.app.presentation.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.internal.di.components.GoodPapaComponent;
import com.solvolin.goodbaba.app.presentation.model.BookModel;
import com.solvolin.goodbaba.app.presentation.presenter.RecentlyReadPresenter;
import com.solvolin.goodbaba.app.presentation.view.RecentlyReadView;
import com.solvolin.goodbaba.app.presentation.view.adapter.RecentlyReadAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class MyDownLoadFragment extends BaseFragment implements RecentlyReadView {

    @InjectView(R.id.rv_recently_read)
    RecyclerView rv_recently_read;
    @InjectView(R.id.ll_delete_panel)
    LinearLayout ll_delete_panel;
    @InjectView(R.id.tv_all_select)
    TextView tv_all_select;
    @InjectView(R.id.tv_empty)
    TextView tv_empty;

    /**
     * Created in setupUI, so it is null before onCreateView; the null checks elsewhere cover that
     * window.
     */
    private RecentlyReadAdapter readAdapter;
    @Inject
    RecentlyReadPresenter recentlyReadPresenter;

    private MyDownLoadListener recentlyReadListener;


    /**
     * Toggles marking in the adapter and flips the delete panel, then always resets select-all to
     * off, so select mode starts with nothing shown as all-selected.
     */
    public void showSelectMark() {
        if (readAdapter != null) {
            readAdapter.setSelectMark();
        }
        showDeletePanel();
        showIsAllSelect(false);
    }

    /**
     * Flips the panel between GONE and VISIBLE, but only when the adapter has items; with an empty
     * list the panel is left as it is.
     */
    private void showDeletePanel() {
        if (readAdapter != null && readAdapter.getItemCount() != 0 && ll_delete_panel != null) {
            if (ll_delete_panel.getVisibility() == View.GONE) {
                ll_delete_panel.setVisibility(View.VISIBLE);
            } else {
                ll_delete_panel.setVisibility(View.GONE);
            }
        }
    }

    @OnClick({
            R.id.tv_all_select,
            R.id.btn_delete,
            R.id.btn_cancel
    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_delete:
                deleteMyDownLoad();
                break;
            case R.id.btn_cancel:
                showSelectMark();
                showIsAllSelect(false);
                break;
            case R.id.tv_all_select:
                if (readAdapter != null && tv_all_select != null) {
                    // The tag holds the select-all state seeded in setupUI and updated by
                    // showIsAllSelect. The adapter gets the flipped value and the icon follows it,
                    // so tag false leads to showAllSelect(true) and the select icon.
                    Boolean isAllSelect = (Boolean) tv_all_select.getTag();
                    readAdapter.showAllSelect(!isAllSelect);
                    if (!isAllSelect) {
                        showIsAllSelect(true);
                    } else {
                        showIsAllSelect(false);
                    }
                }

                break;
        }
    }

    /**
     * Scans every book in the adapter for its select mark and collects each marked one as a
     * one-entry map from bookId to publishingId. If none are marked it shows a toast instead of
     * calling the presenter, and a missing or empty list does nothing.
     */
    private void deleteMyDownLoad() {

        if (readAdapter != null) {
            List<BookModel> bookModelList = readAdapter.getmData();
            if (bookModelList != null && !bookModelList.isEmpty()) {
                List<HashMap<String, String>> mapList = new ArrayList<>();
                boolean tag = false;
                for (int i = 0; i < bookModelList.size(); i++) {
                    BookModel bookModel = bookModelList.get(i);
                    if (bookModel.isSelectMark()) {
                        tag = true;
                        // One map per book, so two marked books with the same bookId stay as
                        // separate entries.
                        HashMap<String, String> map = new HashMap();
                        map.put(bookModel.getBookId(), bookModel.getPublishingId());
                        mapList.add(map);
                    }
                }
                if (!tag) {
                    showToast("请至少选择一个已下载书本删除");
                } else {
                    recentlyReadPresenter.deleteMyDownLoad(mapList);
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement MyDownLoadListener leaves the listener null, and item
        // taps then do nothing.
        if (mActivity instanceof MyDownLoadFragment.MyDownLoadListener) {
            this.recentlyReadListener = (MyDownLoadFragment.MyDownLoadListener) mActivity;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_recently_read, container, false);
        // Views must be bound before setupUI, which uses tv_all_select and rv_recently_read
        // without null checks.
        ButterKnife.inject(this, fragmentView);
        setupUI();
        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
    }

    private void initialize() {
        // Injection happens here rather than in onCreateView, so recentlyReadPresenter stays null
        // until the activity is created; loadData's null check covers earlier calls.
        this.getComponent(GoodPapaComponent.class).inject(this);
        this.recentlyReadPresenter.setView(this);
        this.loadData();
    }

    public void loadData() {
        if (recentlyReadPresenter != null) {
            recentlyReadPresenter.getMyDownLoad();
        }
    }

    private void setupUI() {
        // Seeds the tag with false before any click handler reads and unboxes it.
        tv_all_select.setTag(false);
        rv_recently_read.setLayoutManager(new GridLayoutManager(mActivity, 3));
        //设置recyclerview的大小不会被改变
        rv_recently_read.setHasFixedSize(true);
        readAdapter = new RecentlyReadAdapter(mActivity);
        rv_recently_read.setAdapter(readAdapter);
        readAdapter.setOnItemClickListener(new MyOnItemClickListener());
    }

    @Override
    public void renderBookModel(List<BookModel> bookModelList) {
        if (readAdapter != null) {
            readAdapter.setmData(bookModelList);
        }

        if (bookModelList == null || bookModelList.isEmpty()) {
            if (ll_delete_panel != null) {
                ll_delete_panel.setVisibility(View.GONE);
                showIsAllSelect(false);
            }
            if (tv_empty != null) {
                tv_empty.setText(getString(R.string.no_download_record));
                tv_empty.setVisibility(View.VISIBLE);
            }
        } else if (tv_empty != null) {
            tv_empty.setVisibility(View.GONE);
        }
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showRetry() {

    }

    @Override
    public void hideRetry() {

    }

    @Override
    public void showError(String message) {
        this.showToast(message);
    }


    /**
     * Relays adapter events: a tap navigates, a long press toggles select mode, and the adapter
     * can set the select-all icon itself.
     */
    private class MyOnItemClickListener implements RecentlyReadAdapter.OnItemClickListener {

        @Override
        public void onItemClick(String BookId, String publishingId, int typeId) {
            navigatePictureBook(BookId, publishingId, typeId);
        }

        @Override
        public void onItemLongClick() {
            showSelectMark();
        }

        @Override
        public void showIsAllSelect(boolean isAll) {
            MyDownLoadFragment.this.showIsAllSelect(isAll);
        }
    }

    private void navigatePictureBook(String BookId, String publishingId, int typeId) {
        if (this.recentlyReadListener != null) {
            this.recentlyReadListener.navigatePictureBook(BookId, publishingId, typeId);
        }
    }

    /**
     * Stores the state as the view's tag, which onClick reads back, and swaps the right-hand
     * drawable between the select and unselect icons.
     */
    private void showIsAllSelect(boolean isSelect) {
        tv_all_select.setTag(isSelect);
        if (isSelect) {
            tv_all_select.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.select, 0);
        } else {
            tv_all_select.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.unselect, 0);
        }
    }

    /**
     * Implemented by the host activity to open a picture book from its bookId, publishingId and
     * typeId.
     */
    public interface MyDownLoadListener {
        void navigatePictureBook(String BookId, String publishingId, int typeId);
    }
}
