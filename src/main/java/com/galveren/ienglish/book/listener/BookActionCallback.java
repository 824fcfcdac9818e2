/*
 * Callbacks through which a menu host receives the menu's outcomes: a dismissal notice, text to
 * show, a file to play, speech to open, or purchase and identity prompts.
 */
package com.galveren.ienglish.book.listener;

import com.galveren.ienglish.book.event.PlayState;

public interface BookActionCallback {

    void onMenuAction(PlayState state, String menuName);

    void openSpeech(String bookID, String moduleName, boolean action);

    void showText(String text);

    void playFile(boolean local, String fileName);

    void onPurchased(String bookID);

    void onThirdIdMissing();

    void onLoginRequired();

    void onDownloadNeeded();
}
