package com.solvolin.goodbaba.app.presentation.view;

/**
 * The list of play modes shown as a dialog: shown, closed, or closed with a mode chosen.
 */
public interface PlayModeView {

    void showPlayMode();

    void hidePlayMode();

    void chooseMode(int pos);
}
