/*
 * Screen contract for book details: renders a BookDetailsModel, toggles a pause button and resumes
 * the last page.
 */
package com.solvolin.goodbaba.app.presentation.view;

import com.solvolin.goodbaba.app.presentation.model.BookDetailsModel;

public interface BookDetailsView extends LoadDataView {

    void resumeLastPage();

    void showPauseButton();

    void hidePauseButton();

    void renderBookDetails(BookDetailsModel bookDetailsModel);

}
