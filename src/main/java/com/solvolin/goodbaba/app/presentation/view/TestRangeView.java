/*
 * Offers the same four calls as BookDetailsView without extending it, plus copyDBFilesFromAsset,
 * which asks the implementer to copy database files from assets.
 */
package com.solvolin.goodbaba.app.presentation.view;

import com.solvolin.goodbaba.app.presentation.model.BookDetailsModel;

public interface TestRangeView extends LoadDataView {

    void resumeLastPage();

    void showPauseButton();

    void hidePauseButton();

    void copyDBFilesFromAsset();

    void renderBookDetails(BookDetailsModel bookDetailsModel);

}
