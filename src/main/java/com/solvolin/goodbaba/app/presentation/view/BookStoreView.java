/*
 * Book-store screen contract: shows one recently read entry and a list of picture-book reading
 * lists, and toggles a no-data state.
 */
package com.solvolin.goodbaba.app.presentation.view;

import com.solvolin.goodbaba.app.presentation.model.ReadingListModel;

import java.util.List;

public interface BookStoreView extends LoadDataView {

    void showRecentlyRead(ReadingListModel readingListModel);

    void showPictureBookList(List<ReadingListModel> readingListModels);

    void showNoData();

    void hideNoData();
}
