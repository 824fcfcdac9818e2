/*
 * On click, asks YuanWenRelaitive's listener to showText with null. Any view using this listener
 * behaves the same way.
 */
package com.galveren.ienglish.book.view;

import android.view.View;

class YuanWenClickListener implements View.OnClickListener {
    final YuanWenRelaitive yuanWen;

    YuanWenClickListener(YuanWenRelaitive yuanWen) {
        this.yuanWen = yuanWen;
    }

    @Override
    public void onClick(View v) {
        this.yuanWen.listener.showText(null);
    }
}
