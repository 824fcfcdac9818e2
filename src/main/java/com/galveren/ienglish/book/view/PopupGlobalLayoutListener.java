/*
 * Positions BookInfoRelativeLayout's popupView after a layout pass, then reveals it. If the popup
 * would not fit within offset below the touched view, it is pinned above that view. Otherwise its
 * layout params are left unchanged. Showing is posted as PopupShowRunnable, and the listener
 * removes itself, so it acts once per registration.
 */
package com.galveren.ienglish.book.view;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class PopupGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final BookInfoRelativeLayout layout;
    final int offset;
    final View touchView;

    PopupGlobalLayoutListener(BookInfoRelativeLayout layout, View view, int i) {
        this.layout = layout;
        this.touchView = view;
        this.offset = i;
    }

    @Override
    public void onGlobalLayout() {
        // This is the measured height from the layout pass, which is why the code waits for
        // onGlobalLayout.
        int measurePopupHeight = this.layout.popupView.getHeight();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.layout.popupView.getLayoutParams();
        // not enough room below the touched view: show the popup above it
        if (this.touchView.getBottom() + this.offset >= this.layout.getHeight()) {
            // Height is capped at offset. For example, layout height 1000, touch bottom 900 and
            // offset 200 give 1100 >= 1000, and a measured 300 becomes 200 with topMargin = top -
            // 200.
            if (measurePopupHeight > this.offset) {
                lp.height = this.offset;
                lp.topMargin = this.touchView.getTop() - lp.height;
            } else {
                lp.height = measurePopupHeight;
                lp.topMargin = this.touchView.getTop() - lp.height;
            }
            // A negative left is clamped to 0 so that the popup starts inside the parent.
            if (this.touchView.getLeft() < 0) {
                lp.leftMargin = 0;
            } else {
                lp.leftMargin = this.touchView.getLeft();
            }
            // Rule 10 is ALIGN_PARENT_TOP and -1 is TRUE, so topMargin counts from the parent's
            // top.
            lp.addRule(10, -1);
            this.layout.popupView.setLayoutParams(lp);
        }
        // The popup becomes visible only on a later message, after the new params have been set.
        this.layout.popupView.post(new PopupShowRunnable(this));
        this.layout.popupView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
