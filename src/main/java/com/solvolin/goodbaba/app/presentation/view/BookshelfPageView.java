/*
 * Bookshelf screen contract: renders a BookshelfModel, toggles an empty view, and acts on one
 * BookModel by purchasing it, viewing it, downloading its data, or starting a quiz or a random
 * review.
 */
package com.solvolin.goodbaba.app.presentation.view;

import com.solvolin.goodbaba.app.presentation.model.BookModel;
import com.solvolin.goodbaba.app.presentation.model.BookshelfModel;

public interface BookshelfPageView extends LoadDataView {

    void renderBooks(BookshelfModel bookshelfModel);

    void purchaseBook(BookModel bookModel);

    void viewBook(BookModel bookModel);

    void dowanloadBookData(BookModel bookModel);

    void startQuiz(BookModel bookModel);

    void startRandomReview(BookModel bookModel);

    void showEmptyView();

    void hideEmptyView();
}
