/*
 * Drags YuanWenRelaitive's contentView with the finger. A down event records the raw screen point.
 * Each move shifts the view by the change since the last event and keeps it inside screenWidth by
 * screenHeight.
 */
package com.galveren.ienglish.book.view;

import android.view.MotionEvent;
import android.view.View;

class YuanWenTouchListener implements View.OnTouchListener {
    /**
     * These hold the raw screen coordinates of the last handled event and are read by the next
     * move event.
     */
    int downX;
    int downY;
    final YuanWenRelaitive yuanWen;

    YuanWenTouchListener(YuanWenRelaitive yuanWen) {
        this.yuanWen = yuanWen;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int layoutLeft = 0;
        switch (event.getAction()) {
            // Action 0 is ACTION_DOWN, which only stores the start point.
            case 0:
                this.downX = (int) event.getRawX();
                this.downY = (int) event.getRawY();
                break;
            // Action 2 is ACTION_MOVE.
            case 2:
                int moveeventX = (int) event.getRawX();
                int moveeventY = (int) event.getRawY();
                int moveX = moveeventX - this.downX;
                int moveY = moveeventY - this.downY;
                int left = this.yuanWen.contentView.getLeft();
                int right = this.yuanWen.contentView.getRight();
                int top = this.yuanWen.contentView.getTop();
                int bottom = this.yuanWen.contentView.getBottom();
                int t = top + moveY;
                int b = bottom + moveY;
                int l = left + moveX;
                int r = moveX + right;
                // keep the dragged view inside the screen
                if (t < 0) {
                    // If the view goes above the top, t becomes 0 and b becomes the view height,
                    // so the view keeps its size.
                    b = bottom - top;
                    t = 0;
                }
                if (l < 0) {
                    // If it goes past the left edge, r becomes the view width and layoutLeft stays
                    // 0. For example, left 100, right 500 and moveX -150 give l = -50, so the view
                    // lands at 0..400.
                    r = right - left;
                } else {
                    layoutLeft = l;
                }
                if (r > this.yuanWen.screenWidth) {
                    r = this.yuanWen.screenWidth;
                    // The view is shifted back by its width, so left 100 and right 500 give
                    // layoutLeft = screenWidth - 400.
                    layoutLeft = r - right + left;
                }
                // If it goes past the bottom, the view is pinned to screenHeight and t moves up by
                // the view height.
                if (b > this.yuanWen.screenHeight) {
                    b = this.yuanWen.screenHeight;
                    t = b - bottom + top;
                }
                this.yuanWen.contentView.layout(layoutLeft, t, r, b);
                // Resetting the start point makes each move apply only the change since the
                // previous event.
                this.downX = (int) event.getRawX();
                this.downY = (int) event.getRawY();
                break;
        }
        // Returning true consumes every event, so this listener keeps receiving the move sequence.
        return true;
    }
}
