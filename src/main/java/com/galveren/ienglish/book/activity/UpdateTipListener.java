/*
 * On click, asks the activity to confirm an update, passing a prompt saying this unit has a newer
 * data package.
 */
package com.galveren.ienglish.book.activity;

import android.view.View;

class UpdateTipListener implements View.OnClickListener {

    final BookContentActivity activity;

    UpdateTipListener(BookContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmUpdate("检测到该单元有最新数据包,是否更新?");
    }
}
