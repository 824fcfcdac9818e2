package com.solvolin.goodbaba.app.presentation.view.widget;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class DeletedLineTextView extends AppCompatTextView {

    public DeletedLineTextView(Context context) {
        super(context);
        init();
    }

    public DeletedLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DeletedLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * setFlags replaces the whole flag set, so the current flags (such as anti-aliasing) are
     * passed back with strike-through added.
     */
    void init() {
        getPaint().setFlags(getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
