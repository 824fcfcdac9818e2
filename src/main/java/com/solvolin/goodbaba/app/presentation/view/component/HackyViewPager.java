package com.solvolin.goodbaba.app.presentation.view.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's name for the reader's pager that keeps zoomable pages from breaking the swipe.
 */
public class HackyViewPager extends com.galveren.ienglish.book.view.HackyViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
