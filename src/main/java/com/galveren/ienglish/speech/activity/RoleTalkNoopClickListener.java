/*
 * Click listener whose onClick is empty; attaching it makes clicks on a view do nothing.
 */
package com.galveren.ienglish.speech.activity;

import android.view.View;

class RoleTalkNoopClickListener implements View.OnClickListener {

    final RoleTalkActivity activity;

    RoleTalkNoopClickListener(RoleTalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

    }
}
