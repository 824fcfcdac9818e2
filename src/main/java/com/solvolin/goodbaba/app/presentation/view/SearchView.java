/*
 * Search screen contract: renders MoreBook results, shows HotSearch keywords, and switches among
 * the result, keyword, empty and filter views. setClassify supplies the TagModel list for the
 * filter.
 */
package com.solvolin.goodbaba.app.presentation.view;

import com.solvolin.goodbaba.app.domain.MoreBook;
import com.solvolin.goodbaba.app.presentation.model.HotSearch;
import com.solvolin.goodbaba.app.presentation.model.TagModel;

import java.util.List;

public interface SearchView extends LoadDataView {

    void renderearchResult(List<MoreBook> moreBooks);

    void showKeyword(List<HotSearch> hotSearches);

    void showSearchResultView();

    void hideSearchResultView();

    void showKeywordView();

    void hideKeywordView();

    void hideEmptyView();

    void showEmptyView();

    void showFilterView();

    void hideFilterView();

    void setClassify(List<TagModel> tags);

}
