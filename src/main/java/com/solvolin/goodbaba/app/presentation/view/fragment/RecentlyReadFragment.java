/*
 * Shows the user's recently read books in a three-column grid, forwards a tap on a book to the
 * host activity, and lets the user mark books and ask the presenter to delete them. onCreateView
 * binds the views and builds the adapter in setupUI. onActivityCreated then injects the presenter,
 * registers this fragment as its view and requests the list, which comes back through
 * renderBookModel. A long press or the cancel button toggles the delete panel. The select-all
 * label keeps its on/off state as a Boolean tag: showIsAllSelect writes the tag and onClick reads
 * it.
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

public class RecentlyReadFragment extends BaseFragment implements RecentlyReadView {
    @InjectView(R.id.rv_recently_read)
    RecyclerView rv_recently_read;
    @InjectView(R.id.ll_delete_panel)
    LinearLayout ll_delete_panel;
    @InjectView(R.id.tv_all_select)
    TextView tv_all_select;
    @InjectView(R.id.tv_empty)
    TextView tv_empty;

    @Inject
    RecentlyReadPresenter recentlyReadPresenter;
    private RecentlyReadListener recentlyReadListener;
    private RecentlyReadAdapter readAdapter;

    /**
     * Shared by a long press, the cancel button and outside callers. It switches the adapter's
     * marking, flips the delete panel and clears the select-all label on every call.
     */
    public void showSelectMark(){
        if(readAdapter != null){
            readAdapter.setSelectMark();
        }
        showDeletePanel();
        showIsAllSelect(false);
    }

    /**
     * Each call flips the panel between GONE and VISIBLE, so two calls in a row restore it. With
     * no adapter or an empty list the panel is left untouched.
     */
    private void showDeletePanel() {
        if(readAdapter != null && readAdapter.getItemCount() != 0)
            if (ll_delete_panel != null) {
                if (ll_delete_panel.getVisibility() == View.GONE) {
                    ll_delete_panel.setVisibility(View.VISIBLE);
                } else {
                    ll_delete_panel.setVisibility(View.GONE);
                }
            }
    }

    @OnClick({R.id.btn_cancel,R.id.btn_delete,R.id.tv_all_select})
    public void onClick(View v) {
        // Delete collects the marked books. Select-all inverts the tag: with the tag false, the
        // adapter is told to select everything and the label switches to the select drawable with
        // the tag now true; the next tap reverses both.
        switch (v.getId()){
            case R.id.btn_cancel:
                showSelectMark();
                showIsAllSelect(false);
                break;
            case R.id.btn_delete:
                deleteRecentlyRead();
                break;
            case R.id.tv_all_select:
                if(readAdapter != null && tv_all_select != null) {
                    // The tag is set to false in setupUI before any click can happen, so this
                    // unboxing never meets a null.
                    Boolean tag = (Boolean) tv_all_select.getTag();
                    readAdapter.showAllSelect(!tag);
                    if (!tag) {
                        showIsAllSelect(true);
                    } else {
                        showIsAllSelect(false);
                    }
                }
                break;
        }
    }

    /**
     * Builds one single-entry map per marked book, keyed by book id with the publishing id as
     * value. For example, two marked books give a list of two maps. A null or empty list does
     * nothing, and a list with nothing marked only shows a toast.
     */
    private void deleteRecentlyRead() {
        if(readAdapter != null) {
            List<BookModel> bookModelList = readAdapter.getmData();
            if (bookModelList != null && !bookModelList.isEmpty()) {
                List<HashMap<String,String>> mapList = new ArrayList<>();
                boolean isSelectMark = false;
                for (int i=0;i< bookModelList.size();i++) {
                    BookModel bookModel = bookModelList.get(i);
                    if (bookModel.isSelectMark()) {
                        isSelectMark =true;
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put(bookModel.getBookId(), bookModel.getPublishingId());
                        mapList.add(map);
                    }
                }

                if (!isSelectMark) {
                    showToast("请至少选择一个记录删除");
                } else {
                    recentlyReadPresenter.deleteRecentlyRead(mapList);
                }
            }
        }
    }

    /**
     * If the host activity does not implement RecentlyReadListener, the listener stays null and
     * taps on books are dropped in navigatePictureBook.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mActivity instanceof RecentlyReadListener) {
            recentlyReadListener = (RecentlyReadListener) mActivity;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_recently_read, container, false);
        // The views must be bound before setupUI, which dereferences rv_recently_read and
        // tv_all_select.
        ButterKnife.inject(this, fragmentView);
        setupUI();
        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
    }

    /**
     * Injection must come before setView and loadData; otherwise recentlyReadPresenter is still
     * null when it is used.
     */
    private void initialize() {
        this.getComponent(GoodPapaComponent.class).inject(this);
        this.recentlyReadPresenter.setView(this);
        loadData();
    }

    public void loadData() {
        if(recentlyReadPresenter != null){
            // Passes -1 to the presenter, whose reply arrives through renderBookModel or
            // showError.
            recentlyReadPresenter.getRecentlyRead(-1);
        }
    }

    private void setupUI() {
        // Starts the select-all state as false so that the first tap on the label selects every
        // book.
        tv_all_select.setTag(false);
        rv_recently_read.setLayoutManager(new GridLayoutManager(mActivity,3));
        rv_recently_read.setHasFixedSize(true);
        readAdapter = new RecentlyReadAdapter(mActivity);
        rv_recently_read.setAdapter(readAdapter);
        readAdapter.setOnItemClickListener(new MyOnItemClickListener());
    }

    /**
     * For a null or empty list, hides the delete panel, resets the select-all label and shows the
     * empty text; for any other list it hides the empty text.
     */
    @Override
    public void renderBookModel(List<BookModel> bookModelList) {
        if(readAdapter != null){
            readAdapter.setmData(bookModelList);
        }
        if(bookModelList == null || bookModelList.isEmpty()){
            if(ll_delete_panel != null){
                ll_delete_panel.setVisibility(View.GONE);
                showIsAllSelect(false);
            }
            if(tv_empty != null) {
                tv_empty.setText(getString(R.string.no_reading_record));
                tv_empty.setVisibility(View.VISIBLE);
            }
        } else if(tv_empty != null) {
            tv_empty.setVisibility(View.GONE);
        }
    }

    /**
     * The loading and retry callbacks do nothing on this screen; only errors are shown, as a
     * toast.
     */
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
        showToast(message);
    }

    private void navigatePictureBook(String bookId,String publishingId,int bookTypeId){
        if (recentlyReadListener != null) {
            recentlyReadListener.navigatePictureBook(bookId,publishingId,bookTypeId);
        }
    }

    /**
     * Implemented by the host activity to open a book from its id, publishing id and type id.
     */
    public interface RecentlyReadListener{
        void navigatePictureBook(String bookId,String publishingId,int bookTypeId);
    }

    /**
     * Connects adapter events to the fragment: a tap opens a book, a long press enters marking
     * mode, and a change in the adapter's selection updates the select-all label.
     */
    private class MyOnItemClickListener implements RecentlyReadAdapter.OnItemClickListener {
        @Override
        public void onItemClick(String bookId,String publishingId,int bookTypeId) {
            navigatePictureBook(bookId,publishingId,bookTypeId);
        }

        @Override
        public void onItemLongClick() {
            showSelectMark();
        }

        @Override
        public void showIsAllSelect(boolean isAllSelect) {
            RecentlyReadFragment.this.showIsAllSelect(isAllSelect);
        }
    }

    /**
     * Stores the state in the tag that onClick reads, and shows the matching drawable on the end
     * side of the label.
     */
    private void showIsAllSelect(boolean isAllSelect){
        tv_all_select.setTag(isAllSelect);
        if(isAllSelect){
            tv_all_select.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.select, 0);
        }else{
            tv_all_select.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.unselect, 0);
        }
    }
}
