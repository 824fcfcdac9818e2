/*
 * Returns true for every event, so the attached view consumes all touches and its own touch
 * handling never runs.
 */
package com.galveren.ienglish.speech.activity;

import android.view.MotionEvent;
import android.view.View;

class RoleTalkTouchBlocker implements View.OnTouchListener {

    final RoleTalkActivity activity;

    RoleTalkTouchBlocker(RoleTalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
