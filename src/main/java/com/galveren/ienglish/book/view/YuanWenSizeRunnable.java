/*
 * Sizes and centres YuanWenRelaitive's contentView after its text is aligned, then shows it. The
 * height is capped at 60% of the screen. reservedInt keeps the height that is used for centring,
 * and the margins place the popup in the middle of the screen.
 */
package com.galveren.ienglish.book.view;

import android.view.View;
import android.widget.RelativeLayout;

import com.galveren.flippedjxb.utils.FlippedjxbUtils;

class YuanWenSizeRunnable implements Runnable {
    final YuanWenGlobalLayoutListener layoutListener;

    YuanWenSizeRunnable(YuanWenGlobalLayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    @Override
    public void run() {
        RelativeLayout.LayoutParams params;
        int totalHeight = this.layoutListener.yuanWen.contentView.getHeight();
        // limit the popup to 60% of the screen height
        if (((double) totalHeight) >= FlippedjxbUtils.getScreenHeight(this.layoutListener.yuanWen.context) * 0.6d) {
            // Adding 0.5 before the cast rounds the value. For example, a screen height of 1921
            // gives 1152.6 + 0.5, which is stored as 1153.
            this.layoutListener.yuanWen.reservedInt = (int) ((FlippedjxbUtils.getScreenHeight(this.layoutListener.yuanWen.context) * 0.6d) + 0.5d);
            params = new RelativeLayout.LayoutParams(this.layoutListener.yuanWen.popupWidth, this.layoutListener.yuanWen.reservedInt);
            this.layoutListener.yuanWen.contentView.setLayoutParams(params);
        } else {
            this.layoutListener.yuanWen.reservedInt = totalHeight;
            // -2 is WRAP_CONTENT, so a popup under the cap keeps its own height, and reservedInt
            // records that height.
            params = new RelativeLayout.LayoutParams(this.layoutListener.yuanWen.popupWidth, -2);
        }
        this.layoutListener.yuanWen.contentView.setLayoutParams(params);
        // Centring example: a 1080 x 1920 screen, popupWidth 900 and reservedInt 1152 give a left
        // margin of 90 and a top margin of 384.
        this.layoutListener.yuanWen.setViewMargins(this.layoutListener.yuanWen.contentView, (FlippedjxbUtils.getScreenWidth(this.layoutListener.yuanWen.context) - this.layoutListener.yuanWen.popupWidth) / 2, (FlippedjxbUtils.getScreenHeight(this.layoutListener.yuanWen.context) - this.layoutListener.yuanWen.reservedInt) / 2);
        // The popup is shown only after sizing.
        this.layoutListener.yuanWen.contentView.setVisibility(View.VISIBLE);
    }
}
