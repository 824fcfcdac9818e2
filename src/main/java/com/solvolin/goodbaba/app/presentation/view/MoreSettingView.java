/*
 * Settings-menu contract, not built on LoadDataView: login, settings visibility, help, about and
 * app sharing.
 */
package com.solvolin.goodbaba.app.presentation.view;

public interface MoreSettingView{

    void login();
    void hideSettings();
    void showSettings();
    void showHelp();
    void showAbout();

    void shareApp();
}
