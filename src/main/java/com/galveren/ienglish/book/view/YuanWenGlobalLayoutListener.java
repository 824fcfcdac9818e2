/*
 * Runs once after YuanWenRelaitive's text rows are laid out. It aligns the left column of the rows
 * and then hands sizing to YuanWenSizeRunnable. Every child of textContainer must be a
 * YuanWenLinearLayout, or the cast throws.
 */
package com.galveren.ienglish.book.view;

import android.view.ViewTreeObserver;

class YuanWenGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final YuanWenRelaitive yuanWen;

    YuanWenGlobalLayoutListener(YuanWenRelaitive yuanWen) {
        this.yuanWen = yuanWen;
    }

    @Override
    public void onGlobalLayout() {
        // give every left text view the width of the widest one
        int totalWidth = 0;
        // With no children, totalWidth stays 0 and the second loop sets nothing.
        for (int i = 0; i < this.yuanWen.textContainer.getChildCount(); i++) {
            if (((YuanWenLinearLayout) this.yuanWen.textContainer.getChildAt(i)).getLeftTextView().getWidth() > totalWidth) {
                totalWidth = ((YuanWenLinearLayout) this.yuanWen.textContainer.getChildAt(i)).getLeftTextView().getWidth();
            }
        }
        for (int i = 0; i < this.yuanWen.textContainer.getChildCount(); i++) {
            ((YuanWenLinearLayout) this.yuanWen.textContainer.getChildAt(i)).getLeftTextView().setWidth(totalWidth);
        }
        // The listener removes itself first, so the setWidth calls do not make it run again.
        this.yuanWen.contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // Sizing is posted so that it runs after this callback returns and reads the height that
        // results from the new widths.
        this.yuanWen.contentView.post(new YuanWenSizeRunnable(this));
    }
}
