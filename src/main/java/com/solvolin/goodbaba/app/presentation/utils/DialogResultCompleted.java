package com.solvolin.goodbaba.app.presentation.utils;

import com.solvolin.goodbaba.app.presentation.model.BookModel;

/**
 * Told when the download dialog has fetched and unpacked a book's data.
 */
public interface DialogResultCompleted {
    void downloadCompleted(BookModel bookModel);
}
