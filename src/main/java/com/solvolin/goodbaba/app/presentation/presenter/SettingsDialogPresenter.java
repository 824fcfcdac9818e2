/*
 * Forwards settings-dialog actions to a MoreSettingView: show or hide settings, help, sharing and
 * login. Each action is skipped while no view is set, so calls before setView or after destroy do
 * nothing.
 */
package com.solvolin.goodbaba.app.presentation.presenter;

import com.solvolin.goodbaba.app.presentation.view.MoreSettingView;

public class SettingsDialogPresenter implements Presenter {

    private MoreSettingView moreSettingView;

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void destroy() {
        // Clearing the view here is what makes later actions do nothing until setView is called
        // again.
        moreSettingView = null;
    }

    public void initialize() {
        if (moreSettingView != null) {
            moreSettingView.showSettings();
        }
    }

    public void hideSettings() {
        if (moreSettingView != null) {
            moreSettingView.hideSettings();
        }
    }

    public void showHelp() {
        if (moreSettingView != null) {
            moreSettingView.showHelp();
        }
    }

    public void shareApp() {
        if (moreSettingView != null) {
            moreSettingView.shareApp();
        }
    }

    public void login() {
        if (moreSettingView != null) {
            moreSettingView.login();
        }
    }

    public void setView(MoreSettingView dialogView) {
        this.moreSettingView = dialogView;
    }
}
