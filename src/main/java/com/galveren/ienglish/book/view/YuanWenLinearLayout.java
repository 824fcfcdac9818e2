/*
 * Lays out one row as two cells side by side, a right-aligned left TextView and a right TextView,
 * each filled from HTML. Callers can hide the left cell through getLeftTextView so the right one
 * takes the row.
 */
package com.galveren.ienglish.book.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Html;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 模拟单元格进行课文分段展示，单行布局可自定义左侧单元格显示{@link #getLeftTextView()}
 */
public class YuanWenLinearLayout extends LinearLayout {

	private TextView leftTextView;

	private TextView rightTextView;

	public YuanWenLinearLayout(Context context) {
		super(context);
		leftTextView = new TextView(context);
		leftTextView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// Right gravity pushes a label such as a speaker name against the right cell.
		leftTextView.setGravity(Gravity.RIGHT);
		rightTextView = new TextView(context);
		rightTextView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(leftTextView);
		addView(rightTextView);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	/**
	 * Text is parsed as HTML, so callers pass markup such as <B> and &nbsp;.
	 */
	public void setLeftText(String text){
		leftTextView.setText(Html.fromHtml(text));
	}
	
	/**
	 * Parsed as HTML in the same way as the left cell.
	 */
	public void setRightText(String text){
		rightTextView.setText(Html.fromHtml(text));
	}
	
	public TextView getLeftTextView(){
		return leftTextView;
	}
}
