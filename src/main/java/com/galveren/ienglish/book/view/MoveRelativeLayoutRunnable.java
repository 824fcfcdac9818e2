/*
 * Moves MoveRelative's contentView to x 0, with its bottom 60dp above screenHeight, using the same
 * sum as MoveRelativeInitRunnable.
 */
package com.galveren.ienglish.book.view;

import com.galveren.flippedjxb.utils.FlippedjxbUtils;

class MoveRelativeLayoutRunnable implements Runnable {
    final MoveRelative moveRelative;

    MoveRelativeLayoutRunnable(MoveRelative moveRelative) {
        this.moveRelative = moveRelative;
    }

    @Override
    public void run() {
        // The y value is screenHeight minus 60dp in pixels minus the view height, so it depends on
        // contentView already having a measured height.
        this.moveRelative.moveView(this.moveRelative.contentView, 0, this.moveRelative.screenHeight - FlippedjxbUtils.dip2px(this.moveRelative.context, 60.0f) - this.moveRelative.contentView.getHeight());
    }
}
