/*
 * Contract that renders the recently read books as a list of BookModel.
 */
package com.solvolin.goodbaba.app.presentation.view;

import com.solvolin.goodbaba.app.presentation.model.BookModel;

import java.util.List;

public interface RecentlyReadView extends LoadDataView {


    void renderBookModel(List<BookModel> recentlyReadList);
}
