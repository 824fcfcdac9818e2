/*
 * Drives the search screen. It fetches a hot-keyword list, runs keyword searches and loads
 * classify tags, each through HttpUtil.get with a callback that parses the JSON reply and tells
 * the SearchView which panels to show. Only replies whose code field is 200 change the view.
 * Transport errors go to showError, except for the classify request, which drops them. setView
 * must be called before any request, since every callback uses the stored view; getMyFavoriteLocal
 * instead reads favourites from the local books database.
 */
package com.solvolin.goodbaba.app.presentation.presenter;

import android.app.Activity;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.solvolin.goodbaba.app.data.databases.BooksDBOpenHelper;
import com.solvolin.goodbaba.app.domain.MoreBook;
import com.solvolin.goodbaba.app.presentation.internal.di.PerActivity;
import com.solvolin.goodbaba.app.presentation.mapper.ReadingListModelDataMapper;
import com.solvolin.goodbaba.app.presentation.model.BookModel;
import com.solvolin.goodbaba.app.presentation.model.HotSearch;
import com.solvolin.goodbaba.app.presentation.model.ReadingListModel;
import com.solvolin.goodbaba.app.presentation.model.TagModel;
import com.solvolin.goodbaba.app.presentation.utils.HttpUtil;
import com.solvolin.goodbaba.app.presentation.utils.Statistic;
import com.solvolin.goodbaba.app.presentation.utils.log.L;
import com.solvolin.goodbaba.app.presentation.view.SearchView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONObject;

@PerActivity
public class SearchPresenter implements Presenter {
    private final static String TAG = SearchPresenter.class.getSimpleName();

    @Inject
    public SearchPresenter() {
    }

    /**
     * Set by setView and read inside the HTTP callbacks, so it must still be assigned when the
     * replies arrive.
     */
    private SearchView searchView;

    public void setView(@NonNull SearchView view) {
        this.searchView = view;
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {
    }

    /**
     * Only the hot-keyword request starts here; searches and classify loading are started by their
     * own calls.
     */
    public void initialize() {
        getHotSearch();
    }

    private void getHotSearch() {
        HttpUtil.get("http://www.readingapp.example/keyword/lastKeyword", new HttpUtil.OnResult() {
            @Override
            public void success(JSONObject jsonObject) {
                // optInt yields 0 when code is absent or not numeric, so such replies change
                // nothing on screen.
                int code = jsonObject.optInt("code");
                if (code == 200) {
                    List<HotSearch> hotSearchList = new ArrayList<>();
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    // A missing data array gives an empty list, which is still passed to
                    // showKeyword.
                    for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.optJSONObject(i);
                        Gson gson = new Gson();
                        // Each element is turned back into text and parsed by Gson into a
                        // HotSearch, matching JSON keys to field names.
                        HotSearch hotSearch = gson.fromJson(object.toString(), HotSearch.class);
                        hotSearchList.add(hotSearch);
                    }
                    // Switches from the results or empty state back to the keyword list before
                    // filling it.
                    searchView.hideSearchResultView();
                    searchView.hideEmptyView();
                    searchView.showKeywordView();
                    searchView.showKeyword(hotSearchList);
                }
            }

            @Override
            public void error(String errorMessage) {
                searchView.showError(errorMessage);
            }
        });
    }

    public void getSearchResultWithClassifyId(String keyword, String classifyId) {
        // The keyword is percent-encoded by Uri.encode but classifyId is appended as given; for
        // keyword "big cat" and classifyId "7" the query ends with keyword=big%20cat&classifyId=7.
        String url = String.format("http://www.readingapp.example/book/search?bookTypeId=3&bookTypeId=4&keyword=%s", Uri.encode(keyword));
        url = String.format("%s&classifyId=%s", url, classifyId);
        getSearchResult(url, keyword);
    }

    public void getSearchResult(String url, String keyword) {
        // The caller supplies the full URL, and keyword only decides whether to search at all; a
        // keyword that is blank after trimming sends no request. keyword must not be null, since
        // trim() is called on it.
        if (!TextUtils.isEmpty(keyword.trim())) {
            keyword.replaceAll("\u00a0", "+");
            L.d(TAG, "search url:" + url);
            HttpUtil.get(url, new HttpUtil.OnResult() {
                @Override
                public void success(JSONObject jsonObject) {
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        // A 200 reply with no items counts as no results: the empty view is shown
                        // and the filter view stays visible.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            List<MoreBook> moreBookList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.optJSONObject(i);
                                Gson gson = new Gson();
                                MoreBook moreBook = gson.fromJson(object.toString(), MoreBook.class);
                                moreBookList.add(moreBook);
                            }

                            searchView.hideKeywordView();
                            searchView.hideEmptyView();
                            searchView.showFilterView();
                            searchView.showSearchResultView();
                            searchView.renderearchResult(moreBookList);
                            // The search statistic is recorded only for non-empty results, and the
                            // cast requires the view's context to be an Activity.
                            Statistic.onClickSearch((Activity) searchView.getContext());
                        } else {
                            searchView.hideKeywordView();
                            searchView.hideSearchResultView();
                            searchView.showFilterView();
                            searchView.showEmptyView();
                        }
                    }
                }

                @Override
                public void error(String errorMessage) {
                    searchView.showError(errorMessage);
                    L.d(TAG, "search result error:" + errorMessage);
                }
            });
        } else {
            // Blank keyword: hide the results, filter and empty views and go back to the keyword
            // list.
            searchView.hideEmptyView();
            searchView.hideFilterView();
            searchView.hideSearchResultView();
            searchView.showKeywordView();
        }
    }

    /**
     * Loads the tags for the filter, and calls setClassify only for a non-empty array. Failures
     * and other codes leave the filter unchanged.
     */
    public void getClassify() {
        HttpUtil.get("http://www.readingapp.example/classify/children?classifyId=2", new HttpUtil.OnResult() {
            @Override
            public void success(JSONObject jsonObject) {
                int code = jsonObject.optInt("code");
                if (code == 200) {
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        List<TagModel> tagModelList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.optJSONObject(i);
                            TagModel tagModel = new TagModel();
                            // Ids arrive as ints and are stored as strings, so an id of 12 becomes
                            // "12" and a missing id becomes "0".
                            tagModel.setId(String.valueOf(object.optInt("id")));
                            tagModel.setName(object.optString("name"));
                            tagModelList.add(tagModel);
                        }
                        searchView.setClassify(tagModelList);
                    }
                }
            }

            @Override
            public void error(String errorMessage) {
            }
        });
    }

    public List<BookModel> getMyFavoriteLocal() {
        ReadingListModelDataMapper readingListModelDataMapper = new ReadingListModelDataMapper();
        // Opens the database helper with the view's context, maps the stored entity into a
        // ReadingListModel and returns its book list.
        ReadingListModel recentlyRead = readingListModelDataMapper.transformReadingListEntity(BooksDBOpenHelper.getInstance(searchView.getContext()).getMyFavoriteFromApi());
        return recentlyRead.getBookModelList();
    }
}
