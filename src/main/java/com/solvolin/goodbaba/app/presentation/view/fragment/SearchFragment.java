/*
 * Runs a book search screen: the user types a keyword, sees hot keywords or matching books,
 * filters by a classify tag, toggles favorites and opens a book through the host activity. After
 * the view is inflated and bound, initialize injects the presenter, registers this fragment as its
 * view, loads favorites and starts the presenter, which calls back through the SearchView methods
 * to fill lists and toggle panels. Every text change runs a search, scoped to a selected tag that
 * has an id. Favorite toggles go to the local database on a background thread and, for a signed-in
 * user, to the server.
 */
package com.solvolin.goodbaba.app.presentation.view.fragment;

import android.content.Context;
import android.net.Uri;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.avos.avoscloud.AVUser;
import com.solvolin.goodbaba.app.data.databases.BooksDBOpenHelper;
import com.solvolin.goodbaba.app.domain.MoreBook;
import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.internal.di.components.GoodPapaComponent;
import com.solvolin.goodbaba.app.presentation.model.BookModel;
import com.solvolin.goodbaba.app.presentation.model.HotSearch;
import com.solvolin.goodbaba.app.presentation.model.TagModel;
import com.solvolin.goodbaba.app.presentation.presenter.SearchPresenter;
import com.solvolin.goodbaba.app.presentation.utils.C;
import com.solvolin.goodbaba.app.presentation.utils.HttpUtil;
import com.solvolin.goodbaba.app.presentation.utils.log.L;
import com.solvolin.goodbaba.app.presentation.view.SearchView;
import com.solvolin.goodbaba.app.presentation.view.adapter.FilterPopupWindowAdapter;
import com.solvolin.goodbaba.app.presentation.view.adapter.MoreBookAdapter;
import com.solvolin.goodbaba.app.presentation.view.adapter.SearchAdapter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import lib.homhomlib.design.SlidingLayout;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchFragment extends BaseFragment implements SearchView {
    private static final String TAG = SearchFragment.class.getSimpleName();

    @InjectView(R.id.rl_search)
    RelativeLayout rl_search;

    @InjectView(R.id.et_search)
    EditText et_search;

    @InjectView(R.id.tv_cancel)
    TextView tv_cancel;

    @InjectView(R.id.rv_hot_search)
    RecyclerView rv_hot_search;

    @InjectView(R.id.rv_search_result)
    RecyclerView rv_search_result;

    @InjectView(R.id.ll_keyword)
    LinearLayout ll_keyword;

    @InjectView(R.id.ll_search_result)
    LinearLayout ll_search_result;

    /**
     * Wraps the result list; only showSearchResultView and hideSearchResultView change its
     * visibility.
     */
    @InjectView(R.id.sl_search_result)
    SlidingLayout sl_search_result;

    @InjectView(R.id.tv_empty)
    TextView tv_empty;

    /**
     * Shows the name of the tag picked in the popup, or the catch-all tag's name after
     * initFilterView resets the selection.
     */
    @InjectView(R.id.tv_tagName)
    TextView tv_tagName;

    @InjectView(R.id.ll_filter)
    LinearLayout ll_filter;

    /**
     * Filled in initialize through the component and null before onActivityCreated, which is why
     * onClickFilter and updateSearchResult check it.
     */
    @Inject
    SearchPresenter searchPresenter;

    private SearchAdapter searchAdapter;

    private MoreBookAdapter moreBookAdapter;

    /**
     * Created by whichever load adds to it first; local entries land synchronously in initialize
     * while remote ones arrive only when the request callback runs, so results rendered before
     * then are flagged from the local entries alone.
     */
    private List<BookModel> myFavoriteBook;

    /**
     * Null until setClassify receives a non-empty list; from then on its first element is the
     * added catch-all tag with an empty id.
     */
    private List<TagModel> tagModelList;

    /**
     * Set only when the host activity implements SearchListerner; otherwise tapping a book does
     * nothing.
     */
    private SearchListerner searchListerner;

    /**
     * Holds the most recently shown popup so an item click can dismiss it; each
     * showFilterPopupWindow call replaces it.
     */
    private PopupWindow filterPopupWindow;

    /**
     * Implemented by the host activity to open the book identified by both its book id and
     * publishing id.
     */
    public interface SearchListerner {
        void navigatePictureBook(String bookId,String publishingId);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves the listener null instead of failing
        // with a ClassCastException.
        if (mActivity instanceof SearchListerner) {
            this.searchListerner = (SearchListerner) mActivity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_search, container, false);
        // Binding has to happen before setupUI, which dereferences the bound fields.
        ButterKnife.inject(this, fragmentView);

        setupUI();

        return fragmentView;
    }


    /**
     * Tapping cancel behaves like the back key.
     */
    @OnClick(R.id.tv_cancel)
    public void onClick() {
        mActivity.onBackPressed();
    }

    private void setupUI() {

        rl_search.setVisibility(View.VISIBLE);

        rv_hot_search.setHasFixedSize(true);
        rv_hot_search.setLayoutManager(new LinearLayoutManager(mActivity));
        searchAdapter = new SearchAdapter(mActivity);
        rv_hot_search.setAdapter(searchAdapter);
        // A hot keyword tap only fills the search box; the text watcher added below then runs the
        // search.
        searchAdapter.setOnItemClickListener(new MyItemClickListener());

        rv_search_result.setHasFixedSize(true);
        rv_search_result.setLayoutManager(new LinearLayoutManager(mActivity));
        moreBookAdapter = new MoreBookAdapter(mActivity);
        rv_search_result.setAdapter(moreBookAdapter);
        moreBookAdapter.setOnItemClickListener(new MyMoreBookItemClickListener());
        // Every edit, including the setText from a hot keyword tap, ends in afterTextChanged and a
        // presenter query.
        et_search.addTextChangedListener(new MyTextWatcher());

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreateView, so the views and the adapters from setupUI
        // already exist when the presenter starts calling back.
        initialize();
    }

    private void initialize() {
        // Order matters: injection fills searchPresenter, setView must precede initialize so
        // callbacks reach this fragment, and getMyFavorite needs the presenter for the local list.
        this.getComponent(GoodPapaComponent.class).inject(this);
        this.searchPresenter.setView(this);
        getMyFavorite();
        this.searchPresenter.initialize();
    }

    private void getMyFavorite() {
        // The remote request only starts here; its books are appended later, after the local ones
        // already added below.
        getMyFavoriteRemote();
        getMyFavoriteLocal();
    }

    private void getMyFavoriteRemote() {
        // Only a signed-in user (a current AVUser) fetches remote favorites.
        if (AVUser.getCurrentUser() != null) {
            HttpUtil.get("http://www.storyshelf.example/user/favoriteBookList", new HttpUtil.OnResult() {
                @Override
                public void success(JSONObject jsonObject) {
                    // Any other code is ignored without feedback; each entry copies only the
                    // listed fields, and missing ones take the opt defaults, "" for strings and 0
                    // for bookTypeId.
                    if (jsonObject.optInt("code") == 200) {
                        List<BookModel> bookModelList = new ArrayList<>();
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.optJSONObject(i);
                            BookModel bookModel = new BookModel();
                            bookModel.setBookId(object.optString("bookId"));
                            bookModel.setBookTypeId(object.optInt("bookTypeId"));
                            bookModel.setPublishingId(object.optString("publishingId"));
                            bookModel.setName(object.optString("name"));
                            bookModel.setCoverImageURL(object.optString("coverImageUrl"));
                            bookModel.setCornerMarkUrl(object.optString("cornerMarkUrl"));
                            bookModelList.add(bookModel);
                        }
                        if (myFavoriteBook == null) {
                            myFavoriteBook = new ArrayList<>();
                        }
                        // Appends rather than replaces, so a book in both the local and remote
                        // lists appears twice; updateCollect stops at the first match and
                        // deleteMyFavorite removes every copy, so duplicates do no harm there.
                        myFavoriteBook.addAll(bookModelList);
                    }
                }

                @Override
                public void error(String errorMessage) {
                    showToast(mActivity.getString(R.string.network_error));
                }
            });

        }
    }

    private void getMyFavoriteLocal() {
        if (myFavoriteBook == null) {
            myFavoriteBook = new ArrayList<>();
        }
        // Runs synchronously, right after the remote request was sent.
        myFavoriteBook.addAll(searchPresenter.getMyFavoriteLocal());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; the null checks in the show/hide methods then turn late presenter
        // callbacks into no-ops.
        ButterKnife.reset(this);
    }

    @Override
    public void showKeyword(List<HotSearch> hotSearchList) {
        // A null or empty list leaves the previously shown hot keywords in place.
        if (hotSearchList != null && !hotSearchList.isEmpty()) {
            searchAdapter.setmData(hotSearchList);
        }
    }

    @Override
    public void renderearchResult(List<MoreBook> moreBookList) {
        // Flags are set before the list reaches the adapter so each row draws with its collect
        // state.
        updateCollect(moreBookList);
        moreBookAdapter.setmData(moreBookList);
    }

    /**
     * Flags each result whose id matches a favorite, ignoring case: a favorite "ab12" marks a
     * result "AB12". It only ever sets true, so a result with no match keeps the flag it arrived
     * with. The cost is results times favorites comparisons.
     */
    private void updateCollect(List<MoreBook> moreBookList) {
        if (myFavoriteBook != null && !myFavoriteBook.isEmpty()) {
            for (MoreBook moreBook : moreBookList) {
                for (BookModel bookModel : myFavoriteBook) {
                    if (moreBook.getBookId().equalsIgnoreCase(bookModel.getBookId())) {
                        moreBook.setIsFavorite(true);
                        break;
                    }
                }
            }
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
        showToast(message);
    }

    @Override
    public void showKeywordView() {
        if (ll_keyword != null) {
            ll_keyword.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideKeywordView() {
        if (ll_keyword != null) {
            ll_keyword.setVisibility(View.GONE);
        }
    }

    @Override
    public void showFilterView() {
        if (ll_filter != null) {
            ll_filter.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideFilterView() {
        // Resets the tag selection before hiding, so the next time the filter opens the catch-all
        // tag is selected and the label names it.
        initFilterView();
        if (ll_filter != null) {
            ll_filter.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSearchResultView() {
        if (sl_search_result != null) {
            sl_search_result.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideSearchResultView() {
        if (sl_search_result != null) {
            sl_search_result.setVisibility(View.GONE);
        }
    }

    /**
     * Selects every tag whose name contains the catch-all marker and clears the rest; the label
     * ends up showing the last such tag. Nothing happens before tags have been loaded.
     */
    private void initFilterView() {
        if (tagModelList != null && !tagModelList.isEmpty()) {
            for (TagModel tagModel : tagModelList) {
                if (tagModel.getName().contains("全部")) {
                    tagModel.setSelect(true);
                    if (tv_tagName != null) {
                        tv_tagName.setText(tagModel.getName());
                    }
                } else {
                    if (tagModel.isselect()) {
                        tagModel.setSelect(false);
                    }
                }
            }
        }
    }

    @Override
    public void showEmptyView() {
        if (tv_empty != null) {
            tv_empty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideEmptyView() {
        if (tv_empty != null) {
            tv_empty.setVisibility(View.GONE);
        }
    }

    @Override
    public void setClassify(List<TagModel> tagModelList) {
        // A null or empty list leaves tagModelList and the popup untouched.
        if (tagModelList != null && !tagModelList.isEmpty()) {

            TagModel tagModel = new TagModel();
            tagModel.setName("全部结果");
            tagModel.setId("");
            tagModel.setSelect(true);

            // Inserts into the caller's own list at position 0, so the catch-all tag is the first
            // popup row; its empty id makes afterTextChanged skip it and fall back to the plain
            // keyword search.
            tagModelList.add(0, tagModel);

            this.tagModelList = tagModelList;

            // This is also the path that opens the popup after onClickFilter asks the presenter
            // for tags, unless the view has gone before they arrived.
            if (ll_filter != null) {
                showFilterPopupWindow(tagModelList);
            }
        }
    }

    private void saveMyFavorite(final MoreBook moreBook) {

        // The local write is started first, then the server request is sent; neither waits for the
        // other.
        saveMyFavoriteLocal(moreBook);

        changeMyFavoriteRemote(moreBook);

    }

    private void saveMyFavoriteLocal(final MoreBook moreBook) {
        // The database write runs on a new thread, so the caller never blocks on it and nothing
        // observes when it finishes.
        new Thread() {
            @Override
            public void run() {
                super.run();
                BooksDBOpenHelper.getInstance(C.get()).putMyFavoriteFromApi(moreBook.getCornerMarkUrl(),
                        moreBook.getBookId(),
                        moreBook.getPublishingId(),
                        moreBook.getBookTypeId(),
                        moreBook.getName(),
                        moreBook.getCoverImageUrl());
            }
        }.start();
    }

    private void changeMyFavoriteRemote(final MoreBook moreBook) {
        // The same request is sent for adding and removing a favorite; without a current user
        // nothing is sent. Only a transport error shows a toast.
        AVUser avUser = AVUser.getCurrentUser();
        if (avUser != null) {
            HttpUtil.get(String.format("http://www.storyshelf.example/user/favoriteBook?bookId=%s&publishingId=%s", moreBook.getBookId(), moreBook.getPublishingId()), new HttpUtil.OnResult() {
                @Override
                public void success(JSONObject jsonObject) {
                    if (jsonObject.optInt("code") == 200) {

                    } else {

                    }

                }

                @Override
                public void error(String errorMessage) {
                    showToast(mActivity.getString(R.string.collect_failure));
                }
            });
        }
    }

    /**
     * Mirrors saveMyFavoriteLocal, deleting on its own thread by book id and publishing id.
     */
    private void deleteMyFavoriteLocal(final MoreBook moreBook) {
        new Thread(){
            @Override
            public void run() {
                super.run();
                BooksDBOpenHelper.getInstance(C.get()).deleteMyFavorite(moreBook.getBookId(), moreBook.getPublishingId());

            }
        }.start();
    }

    private void deleteMyFavorite(final MoreBook moreBook) {
        if (myFavoriteBook != null) {
            // Walks backwards so removing index i does not shift entries not yet visited; every
            // case-insensitive match goes, so two copies of "ab12" are both removed.
            for (int i = myFavoriteBook.size() - 1; i >= 0; i--) {
                if (moreBook.getBookId().equalsIgnoreCase(myFavoriteBook.get(i).getBookId())) {
                    myFavoriteBook.remove(i);
                }
            }
        }

        deleteMyFavoriteLocal(moreBook);

        changeMyFavoriteRemote(moreBook);

    }

    @OnClick(R.id.ll_filter)
    public void onClickFilter() {
        // Cached tags open the popup at once; otherwise the presenter is asked, and setClassify
        // opens the popup when the tags arrive.
        if (tagModelList != null && !tagModelList.isEmpty()){
            showFilterPopupWindow(tagModelList);
        }else if(searchPresenter != null){
            searchPresenter.getClassify();
        }
    }

    private void showFilterPopupWindow(List<TagModel> tagModelList) {
        // Inflated with no parent because the popup supplies its own window.
        View popView = LayoutInflater.from(mActivity).inflate(R.layout.filter_classify_popupwindow, null);

        RecyclerView rv_classify = (RecyclerView) popView.findViewById(R.id.rv_classify);

        rv_classify.setHasFixedSize(true);
        rv_classify.setLayoutManager(new LinearLayoutManager(mActivity));
        FilterPopupWindowAdapter adapter = new FilterPopupWindowAdapter(mActivity, 1, tagModelList);
        rv_classify.setAdapter(adapter);
        adapter.setOnItemClickListener(new FilterPopupWindowAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(boolean isSelect, TagModel tagModel, int position) {
                // On a pick: close the popup, rerun the search for the current text scoped to the
                // tag's id, then show the tag's name.
                if (filterPopupWindow != null && filterPopupWindow.isShowing()) {
                    filterPopupWindow.dismiss();
                }

                updateSearchResult(tagModel.getId());

                tv_tagName.setText(tagModel.getName());
            }
        });

        filterPopupWindow = new PopupWindow(popView);
        filterPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        filterPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        filterPopupWindow.setFocusable(true);
        filterPopupWindow.setOutsideTouchable(true);
        // Together with setOutsideTouchable, a background lets a tap outside the popup close it.
        filterPopupWindow.setBackgroundDrawable(new ColorDrawable());
        filterPopupWindow.setAnimationStyle(R.style.PopupAnimation);
        filterPopupWindow.setTouchable(true);
        // A negative y offset equal to the row's height moves the popup from below the filter row
        // up to its top edge, so it covers the row; a 120-pixel row gives an offset of -120.
        filterPopupWindow.showAsDropDown(ll_filter, 0, -ll_filter.getHeight());
    }

    private void updateSearchResult(String classifyId) {
        // Does nothing before injection or after the views were reset.
        if (searchPresenter != null && et_search != null) {
            String keyword = et_search.getText().toString();
            searchPresenter.getSearchResultWithClassifyId(keyword, classifyId);
        }
    }

    private class MyItemClickListener implements SearchAdapter.OnItemClickListener {
        @Override
        public void onItemClick(String keyword, int position) {
            String url = String.format("http://www.storyshelf.example/book/search?bookTypeId=3&bookTypeId=4&keyword=%s", keyword);
            et_search.setText(keyword);
            // Puts the caret after the inserted keyword so further typing appends to it.
            et_search.setSelection(keyword.length());
        }
    }

    private class MyMoreBookItemClickListener implements MoreBookAdapter.OnItemClickListener {

        @Override
        public void onItemClick(String bookId,String publishingId) {
            if (searchListerner != null) {
                searchListerner.navigatePictureBook(bookId,publishingId);
            }
        }

        @Override
        public void onClickCollectButton(MoreBook moreBook, int position) {
            // The flag is read before it flips, so it picks the toast and the action: a favorite
            // is deleted, anything else is saved.
            if (moreBook.isIsFavorite()) {
                showToast(getString(R.string.cancel_collection));
                deleteMyFavorite(moreBook);
            } else {
                showToast(getString(R.string.already_collected));
                saveMyFavorite(moreBook);
            }

            // Flipping the flag and notifying only this position redraws just the tapped row.
            moreBook.setIsFavorite(!moreBook.isIsFavorite());
            moreBookAdapter.notifyItemChanged(position);
        }
    }

    private class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            L.d(TAG, "TextWatcher----beforeTextChanged:" + s + " | " + start + " | " + count + " | " + after);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            L.d(TAG, "TextWatcher----onTextChanged:" + s + " | " + start + " | " + before + " | " + count);
        }

        @Override
        public void afterTextChanged(Editable s) {
            L.d(TAG, "TextWatcher----afterTextChanged:" + s);
            // The keyword is URL-encoded for the plain search URL, while the classify search below
            // receives the raw text.
            String url = String.format("http://www.storyshelf.example/book/search?bookTypeId=3&bookTypeId=4&keyword=%s", Uri.encode(s.toString()));
            String classifyId = null;
            // use the first selected classify that has an id
            if (tagModelList != null && !tagModelList.isEmpty()) {
                for (TagModel tagModel : tagModelList) {
                    if (tagModel.isselect() && !TextUtils.isEmpty(tagModel.getId())) {
                        classifyId = tagModel.getId();
                        break;
                    }
                }
            }
            // With only the catch-all tag selected (id "") classifyId stays null and the URL
            // search runs; with a tag of id "7" selected, the search is scoped to "7". Empty text
            // still triggers a search.
            if (!TextUtils.isEmpty(classifyId)) {
                searchPresenter.getSearchResultWithClassifyId(s.toString(), classifyId);
            } else {
                searchPresenter.getSearchResult(url, s.toString());
            }
        }
    }
}
