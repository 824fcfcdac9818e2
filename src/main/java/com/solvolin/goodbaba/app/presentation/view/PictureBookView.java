/*
 * Picture-book screen contract: renders a BookDetailsModel, shows a no-data state, or restores the
 * last status from a model.
 */
package com.solvolin.goodbaba.app.presentation.view;

import com.solvolin.goodbaba.app.presentation.model.BookDetailsModel;

public interface PictureBookView extends LoadDataView {
    void renderBookDetails(BookDetailsModel bookDetailsModel);

    void showNoData();

    void resumeLastStatus(BookDetailsModel bookDetailsModel);
}
