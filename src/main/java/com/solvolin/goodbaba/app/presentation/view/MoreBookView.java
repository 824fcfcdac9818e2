/*
 * Contract for a list of MoreBook entries, with a no-data state to show or hide.
 */
package com.solvolin.goodbaba.app.presentation.view;

import com.solvolin.goodbaba.app.domain.MoreBook;

import java.util.List;

public interface MoreBookView extends LoadDataView{
    void hideNoData();
    void showNoData();
    void renderMoreBook(List<MoreBook> moreBooks);
}
