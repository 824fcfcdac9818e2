/*
 * Reserves space of a fixed height below each list item and paints a light grey bar into that
 * space. The height is converted from dp to pixels once, in the constructor.
 */
package com.solvolin.goodbaba.app.presentation.view.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solvolin.goodbaba.app.presentation.utils.DensityUtil;

/**
 * Draws a light line of the given height (in dp) under each item of a vertical list.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int mHeight;
    private final Paint mPaint = new Paint();

    public DividerItemDecoration(Context context, int heightDp) {
        this.mHeight = DensityUtil.dip2px(context, heightDp);
        mPaint.setColor(Color.rgb(0xEE, 0xEE, 0xEE));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only a bottom offset is set, so the first item has no line above it and the last item
        // still has one below it.
        outRect.set(0, 0, 0, mHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The line spans the list's inner width rather than the child's, so items with side
        // margins still get a full-width line.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts below the child's bottom margin, where getItemOffsets reserved the space. For
            // example, a child bottom of 200 with margin 8 and mHeight 2 paints from 208 to 210.
            int top = child.getBottom() + params.bottomMargin;
            c.drawRect(left, top, right, top + mHeight, mPaint);
        }
    }
}
