package com.solvolin.goodbaba.app.presentation.view;

import com.solvolin.goodbaba.app.presentation.model.LessonModel;

/**
 * The book's catalog shown as a dialog: shown, closed, or closed with a lesson chosen.
 */
public interface CatalogDialogView {

    void showCatalog();

    void hideCatalog();

    void viewLesson(LessonModel lessonModel);
}
