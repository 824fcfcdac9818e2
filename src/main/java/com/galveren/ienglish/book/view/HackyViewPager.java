/*
 * A ViewPager that asks its parent not to intercept on every intercept check and that can be kept
 * from taking touches from its children through setScrollble.
 */
package com.galveren.ienglish.book.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {
	private boolean scrollable = true;
    PointF startPoint = new PointF();//声明起点
    PointF endPoint = new PointF();//声明终点

	public HackyViewPager(Context paramContext) {
		super(paramContext);
	}

	public HackyViewPager(Context paramContext,
			AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
	}

	public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent) {
		boolean result = false;
		   
		// An IllegalArgumentException thrown by the base pager is swallowed, and the event is
		// reported as not intercepted.
		try {
			// This runs for each event, so no ancestor can take over a gesture that started in the
			// pager; it requires a non-null parent.
			getParent().requestDisallowInterceptTouchEvent(true);
			result = scrollable ? super.onInterceptTouchEvent(paramMotionEvent):false;
		}
		catch (IllegalArgumentException iae) {
		}
		return result;
	}
	
	public void setScrollble(boolean scrollable) {
		this.scrollable = scrollable;
	}

}
