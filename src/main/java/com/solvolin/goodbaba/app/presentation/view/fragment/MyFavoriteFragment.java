/*
 * Shows favourite books in a three-column grid, filled from both a remote and a local source, and
 * lets the user mark and delete them. After view binding and presenter injection, loadData asks
 * the presenter for both lists. Each list arrives through renderBookModel and is added to the
 * adapter, after which checkDataIsNull sets the empty text and delete panel. Deleting keeps only
 * unmarked books on screen, then removes the marked ones locally through the presenter and, for a
 * signed-in user, remotely with a JSON post. Item taps go to a host implementing
 * MyFavoriteListener.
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

import com.avos.avoscloud.AVUser;
import com.google.gson.Gson;
import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.internal.di.components.GoodPapaComponent;
import com.solvolin.goodbaba.app.presentation.model.BookModel;
import com.solvolin.goodbaba.app.presentation.presenter.RecentlyReadPresenter;
import com.solvolin.goodbaba.app.presentation.utils.HttpUtil;
import com.solvolin.goodbaba.app.presentation.utils.log.L;
import com.solvolin.goodbaba.app.presentation.view.RecentlyReadView;
import com.solvolin.goodbaba.app.presentation.view.adapter.MyFavoriteAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * 我的收藏页面
 */
public class MyFavoriteFragment extends BaseFragment implements RecentlyReadView {

    /**
     * Log tag for the request JSON printed in deleteMyFavoriteRemote.
     */
    private static final String TAG = MyFavoriteFragment.class.getSimpleName();

    @InjectView(R.id.rv_recently_read)
    RecyclerView rv_recently_read;
    @InjectView(R.id.ll_delete_panel)
    LinearLayout ll_delete_panel;
    @InjectView(R.id.tv_all_select)
    TextView tv_all_select;
    @InjectView(R.id.tv_empty)
    TextView tv_empty;
    /**
     * Built in setupUI; both loads pass their results to it through addData.
     */
    private MyFavoriteAdapter myFavoriteAdapter;
    @Inject
    RecentlyReadPresenter recentlyReadPresenter;

    /**
     * Set in onAttach only when the host implements MyFavoriteListener; otherwise null, and item
     * taps are dropped.
     */
    private MyFavoriteListener recentlyReadListener;

    /**
     * Toggles marking and the delete panel, then clears select-all; both a long press and the
     * cancel button end up here.
     */
    public void showSelectMark() {
        if (myFavoriteAdapter != null) {
            myFavoriteAdapter.setSelectMark();
        }
        showDeletePanel();
        showIsAllSelect(false);
    }

    /**
     * Flips the panel between GONE and VISIBLE only when the adapter has items; with an empty list
     * it is left alone.
     */
    private void showDeletePanel() {
        if (myFavoriteAdapter != null && myFavoriteAdapter.getItemCount() != 0 && ll_delete_panel != null) {
            if (ll_delete_panel.getVisibility() == View.GONE) {
                ll_delete_panel.setVisibility(View.VISIBLE);
            } else {
                ll_delete_panel.setVisibility(View.GONE);
            }
        }
    }

    @OnClick({R.id.tv_all_select, R.id.btn_delete, R.id.btn_cancel})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_delete:
                deleteMyFavorite();
                break;
            case R.id.btn_cancel:
                showSelectMark();
                showIsAllSelect(false);
                break;
            case R.id.tv_all_select:
                if (myFavoriteAdapter != null && tv_all_select != null) {
                    // Flips the tag: false leads to showAllSelect(true) with the select icon, and
                    // true leads to showAllSelect(false) with the unselect icon.
                    Boolean isAllSelect = (Boolean) tv_all_select.getTag();
                    myFavoriteAdapter.showAllSelect(!isAllSelect);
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
     * Splits the books into marked and unmarked, and it goes on even when nothing is marked. The
     * list is still reset to the unmarked books, the local step then shows its toast for an empty
     * selection, and the remote step skips it.
     */
    private void deleteMyFavorite() {

        if (myFavoriteAdapter != null) {
            List<BookModel> bookModelList = myFavoriteAdapter.getmData();
            if (bookModelList != null && !bookModelList.isEmpty()) {

                List<BookModel> selectBookModel = new ArrayList<>();
                List<BookModel> unSelectBookModel = new ArrayList<>();

                for (int i = 0; i < bookModelList.size(); i++) {

                    if (bookModelList.get(i).isSelectMark()) {
                        selectBookModel.add(bookModelList.get(i));
                    } else {
                        unSelectBookModel.add(bookModelList.get(i));
                    }
                }

                //从内存中中删除
                myFavoriteAdapter.setmData(unSelectBookModel);
                // The screen is updated before either delete runs; if no books remain,
                // checkDataIsNull hides the panel and shows the empty text.
                checkDataIsNull();
                //从本地删除
                deleteMyFavoriteLocal(selectBookModel);
                //从网络上删除
                deleteMyFavoriteRemote(selectBookModel);
            }
        }
    }

    /**
     * Runs only with a signed-in current user and a non-empty selection, and sends every selected
     * book in one request. A non-200 code or a transport error shows an error toast, and success
     * changes nothing on screen.
     */
    private void deleteMyFavoriteRemote(List<BookModel> bookModelList) {
        if (AVUser.getCurrentUser() != null && bookModelList != null && !bookModelList.isEmpty()) {
            List<DeleteBookObject> deleteBookObjectList = new ArrayList<>();
            for (BookModel bookModel : bookModelList) {
                DeleteBookObject bookObject = new DeleteBookObject();
                bookObject.bookId = bookModel.getBookId();
                bookObject.publishingId = bookModel.getPublishingId();
                deleteBookObjectList.add(bookObject);
            }

            // Gson writes the DeleteBookObject fields by name, so two books give a body like
            // {"bookList":[{"bookId":"a","publishingId":"p"},{"bookId":"b","publishingId":"q"}]}.
            String json = String.format("{\"bookList\":%s}", new Gson().toJson(deleteBookObjectList));
            L.d(TAG, "----json:" + json);

            HttpUtil.postJsonString("http://app-server.example/user/removeFavoriteBookList", json, new HttpUtil.OnResult() {
                @Override
                public void success(JSONObject json) {
                    // optInt yields 0 when code is absent, which falls to the default branch and
                    // reports failure.
                    int code = json.optInt("code");
                    switch (code) {
                        case 200:
                            break;
                        default:
                            showError("删除收藏失败，请稍后重试");
                            break;
                    }
                }

                @Override
                public void error(String error) {
                    showError("删除收藏失败，请稍后重试");
                }
            });
        }
    }

    /**
     * Builds one-entry bookId-to-publishingId maps, like the download screen does, and hands them
     * to the presenter. An empty or null selection shows a toast asking for at least one record
     * instead.
     */
    private void deleteMyFavoriteLocal(List<BookModel> bookModelList) {

        if (bookModelList != null && !bookModelList.isEmpty()) {
            List<HashMap<String, String>> mapList = new ArrayList<>();
            for (BookModel bookModel : bookModelList) {
                HashMap<String, String> map = new HashMap();
                map.put(bookModel.getBookId(), bookModel.getPublishingId());
                mapList.add(map);
            }
            recentlyReadPresenter.deleteMyFavoriteLocal(mapList);
        } else {
            showToast("请至少选择一个记录删除");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Leaves the listener null when the host lacks MyFavoriteListener, so item taps do
        // nothing.
        if (mActivity instanceof MyFavoriteFragment.MyFavoriteListener) {
            this.recentlyReadListener = (MyFavoriteFragment.MyFavoriteListener) mActivity;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_recently_read, container, false);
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
        // Presenter injection waits for onActivityCreated, so loadData's null check covers calls
        // before then.
        this.getComponent(GoodPapaComponent.class).inject(this);
        this.recentlyReadPresenter.setView(this);
        this.loadData();
    }

    /**
     * Two requests feed the same adapter, each through renderBookModel, so the grid shows remote
     * and local favourites together.
     */
    public void loadData() {
        if (recentlyReadPresenter != null) {
            recentlyReadPresenter.getMyFavoriteRemote();
            recentlyReadPresenter.getMyFavoriteLocal();
        }
    }

    /**
     * Seeds the select-all tag with false, which onClick unboxes, and builds the adapter that
     * later calls rely on.
     */
    private void setupUI() {
        tv_all_select.setTag(false);
        rv_recently_read.setLayoutManager(new GridLayoutManager(mActivity, 3));
        //设置recyclerview的大小不会被改变
        rv_recently_read.setHasFixedSize(true);
        myFavoriteAdapter = new MyFavoriteAdapter(mActivity);
        rv_recently_read.setAdapter(myFavoriteAdapter);
        myFavoriteAdapter.setOnItemClickListener(new MyOnItemClickListener());
    }

    @Override
    public void renderBookModel(List<BookModel> bookModelList) {
        if (myFavoriteAdapter != null) {
            // Passes each result to addData, which both loads feed into, then updates the empty
            // and panel state from the resulting count.
            myFavoriteAdapter.addData(bookModelList);
            checkDataIsNull();
        }
    }

    /**
     * Uses the adapter's item count rather than any one incoming list, so the state reflects
     * everything shown. With zero items it hides the panel, resets select-all and shows the
     * collect prompt; otherwise it hides the empty text.
     */
    private void checkDataIsNull() {
        int itemCount = myFavoriteAdapter.getItemCount();
        if (itemCount == 0) {
            if (ll_delete_panel != null) {
                ll_delete_panel.setVisibility(View.GONE);
                showIsAllSelect(false);
            }
            showEmptyView();
        } else {
            hideEmptyView();
        }
    }


    private void showEmptyView() {
        if (tv_empty != null) {
            tv_empty.setText(getString(R.string.start_collect));
            tv_empty.setVisibility(View.VISIBLE);
        }
    }


    private void hideEmptyView() {
        if (tv_empty != null) {
            tv_empty.setText(getString(R.string.start_collect));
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
     * Relays adapter events to the fragment; the save-recently-read callback is accepted and does
     * nothing here.
     */
    private class MyOnItemClickListener implements MyFavoriteAdapter.OnItemClickListener {

        @Override
        public void onItemClick(String BookId, String publishingId, int typeId) {
            navigatePictureBook(BookId, publishingId, typeId);
        }

        @Override
        public void onItemLongClick() {
            showSelectMark();
        }

        @Override
        public void onItemClickToSaveRecentlyRead(BookModel bookModel) {
        }

        @Override
        public void showIsAllSelect(boolean isAll) {
            MyFavoriteFragment.this.showIsAllSelect(isAll);
        }
    }

    private void navigatePictureBook(String BookId, String publishingId, int typeId) {
        if (this.recentlyReadListener != null) {
            this.recentlyReadListener.navigatePictureBook(BookId, publishingId, typeId);
        }
    }

    /**
     * Keeps the state in the view's tag for onClick to read back and shows the matching right-hand
     * icon.
     */
    private void showIsAllSelect(boolean isSelect) {
        tv_all_select.setTag(isSelect);
        if (isSelect) {
            tv_all_select.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.select, 0);
        } else {
            tv_all_select.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.unselect, 0);
        }
    }

    public interface MyFavoriteListener {
        void navigatePictureBook(String BookId, String publishingId, int typeId);
    }


    /**
     * Shape of one entry in the removal request; Gson turns the field names into the JSON keys.
     */
    static class DeleteBookObject {
        String bookId;
        String publishingId;
    }
}
