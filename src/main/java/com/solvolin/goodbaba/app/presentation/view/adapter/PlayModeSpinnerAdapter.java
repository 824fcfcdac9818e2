package com.solvolin.goodbaba.app.presentation.view.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Spinner adapter over a list of option names (e.g. the pay providers); the callers set the
 * drop-down row themselves.
 */
public class PlayModeSpinnerAdapter extends ArrayAdapter<String> {

    public PlayModeSpinnerAdapter(Context context, String[] modes) {
        super(context, android.R.layout.simple_spinner_item, modes);
    }
}
