/*
 * Moves MoveRelative's contentView to the left edge so that its bottom sits 60dp above
 * screenHeight.
 */
package com.galveren.ienglish.book.view;

import com.galveren.flippedjxb.utils.FlippedjxbUtils;

class MoveRelativeInitRunnable implements Runnable {
    final MoveRelative moveRelative;

    MoveRelativeInitRunnable(MoveRelative moveRelative) {
        this.moveRelative = moveRelative;
    }

    @Override
    public void run() {
        // Example: screenHeight 1920, 60dp = 180px at density 3, and a view height of 400 give y =
        // 1340. If contentView has not been measured yet, getHeight() is 0 and the top lands 60dp
        // above the bottom.
        this.moveRelative.moveView(this.moveRelative.contentView, 0, this.moveRelative.screenHeight - FlippedjxbUtils.dip2px(this.moveRelative.context, 60.0f) - this.moveRelative.contentView.getHeight());
    }
}
