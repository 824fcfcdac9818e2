/*
 * Positive-button handler for the alert that RoleTalkMessageReceiver shows; it reaches the
 * activity through the receiver and finishes it.
 */
package com.galveren.ienglish.speech.activity;

import android.view.View;

class RoleTalkDialogClickListener implements View.OnClickListener {

    final RoleTalkMessageReceiver receiver;

    RoleTalkDialogClickListener(RoleTalkMessageReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onClick(View view) {
        receiver.activity.finish();
    }
}
