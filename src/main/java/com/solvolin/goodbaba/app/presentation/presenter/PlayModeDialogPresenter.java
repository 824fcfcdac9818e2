package com.solvolin.goodbaba.app.presentation.presenter;

import android.support.annotation.NonNull;

import com.solvolin.goodbaba.app.presentation.view.PlayModeView;

/**
 * Passes the play-mode dialog's events to its view. setView must run before the other calls.
 */
public class PlayModeDialogPresenter {

    private PlayModeView playModeView;

    public void setView(@NonNull PlayModeView view) {
        this.playModeView = view;
    }

    public void initialize() {
        this.playModeView.showPlayMode();
    }

    public void hidePlayMode() {
        this.playModeView.hidePlayMode();
    }

    public void chooseMode(int pos) {
        this.playModeView.chooseMode(pos);
    }
}
