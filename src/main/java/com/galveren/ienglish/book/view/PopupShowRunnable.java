/*
 * Makes BookInfoRelativeLayout's popupView visible. It is posted by PopupGlobalLayoutListener
 * after the popup has been positioned.
 */
package com.galveren.ienglish.book.view;

import android.view.View;

class PopupShowRunnable implements Runnable {
    final PopupGlobalLayoutListener layoutListener;

    PopupShowRunnable(PopupGlobalLayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    @Override
    public void run() {
        this.layoutListener.layout.popupView.setVisibility(View.VISIBLE);
    }
}
