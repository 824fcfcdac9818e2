package com.solvolin.goodbaba.app.presentation.presenter;

import android.support.annotation.NonNull;

import com.solvolin.goodbaba.app.presentation.model.LessonModel;
import com.solvolin.goodbaba.app.presentation.view.CatalogDialogView;

/**
 * Passes the catalog dialog's events to its view. setView must run before the other calls.
 */
public class CatalogDialogPresenter {

    private CatalogDialogView catalogDialogView;

    public void setView(@NonNull CatalogDialogView view) {
        this.catalogDialogView = view;
    }

    public void initialize() {
        this.catalogDialogView.showCatalog();
    }

    public void hideCatalog() {
        this.catalogDialogView.hideCatalog();
    }

    public void viewCatalogItem(LessonModel lessonModel) {
        this.catalogDialogView.viewLesson(lessonModel);
    }
}
