/*
 * Hosts a draggable tip panel whose text comes from the tranlate string. On first attach it
 * inflates the panel, shows the current text and reads the screen size as drag bounds. onTouch
 * moves the touched view by changing its left and top margins inside those bounds and reports the
 * final position to the PositionListener on release. After attach, setTranlate followed by
 * updateText changes the shown text.
 */
package com.galveren.ienglish.book.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galveren.flippedjxb.utils.FlippedjxbUtils;
import com.galveren.ienglish.book.R;

public class MoveRelative extends RelativeLayout implements View.OnTouchListener{
	
	View contentView;
	int screenHeight;
	private int posX ;
	/**
	 * Offsets between the finger's raw position and the view's margins, taken on ACTION_DOWN so
	 * the view keeps the same grab point while it moves.
	 */
	private int offsetX=0;
	private int offsetY;
	private int posY;
	private int screenWidth;
	Context context;
	private TextView tipTextView;
	private PositionListener listener;
	private String tranlate="";

	public MoveRelative(Context context) {
		super(context);
		this.context = context;
	}
	
	public MoveRelative(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	public void setLayoutParamsListener(PositionListener listener){
		this.listener =listener;
	}

	public String getTranlate() {
		return tranlate;
	}

	public void setTranlate(String tranlate) {
		this.tranlate = tranlate;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if(contentView != null){
			return;
		}
		
		// The content view is inflated on the first attach. updateText needs at least one attach
		// first, because tipTextView is only set through here.
		contentView  = View.inflate(context, R.layout.ienglish_move_relative, null);
		LayoutParams params = new LayoutParams(-1,-2);
		contentView.setLayoutParams(params);
		initViews();
	}
	
	
	private void initViews() {
		tipTextView = (TextView) contentView.findViewById(R.id.ienglish_move_relative_tv);
		
		tipTextView.setText(tranlate);
		screenWidth = FlippedjxbUtils.getScreenWidth(context);
		screenHeight = FlippedjxbUtils.getScreenHeight(context);
		contentView.post(new MoveRelativeInitRunnable(this));
		addView(contentView);
	}
	
	public void updateText(){
		tipTextView.setText(tranlate);
		contentView.post(new MoveRelativeLayoutRunnable(this));
	}
	
	/**
	 * The view must carry RelativeLayout.LayoutParams; the new margins take effect on the next
	 * layout pass.
	 */
	final void moveView(View paramView, int x, int y) {
		RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams) paramView
				.getLayoutParams();
		localLayoutParams.topMargin = y;
		localLayoutParams.leftMargin = x;
		paramView.setLayoutParams(localLayoutParams);
	}

	@Override
    public boolean onTouch(View v, MotionEvent event) {
		int x=(int)event.getRawX();
		int y=(int)event.getRawY();
		// Raw screen coordinates are used, so the result does not shift as the view moves under
		// the finger; masking the action sends pointer-index variants to the same cases.
		switch(event.getAction()&MotionEvent.ACTION_MASK){
		case MotionEvent.ACTION_DOWN:
			RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
			offsetY = y-localLayoutParams.topMargin;
			offsetX = x-localLayoutParams.leftMargin;
			break;
		case MotionEvent.ACTION_MOVE:
			posY = y-offsetY;
			posX = x-offsetX;
			// The low edge clamps to 1 rather than 0, and the high edge to screen size minus view
			// size; e.g. screenHeight 1920, view height 200, offsetY 200 and rawY 2000 give posY
			// 1800, which becomes 1720.
			if(posY<0){
				posY=1;
			}
			if(posY >screenHeight-v.getHeight()){
				posY = screenHeight-v.getHeight();
			}
			if(posX<0){
				posX=1;
			}
			if(posX >screenWidth-v.getWidth()){
				posX = screenWidth-v.getWidth();
			}
			moveView(v,posX, posY);
			break;
		case MotionEvent.ACTION_UP:
			posY = y-offsetY;
			posX = x-offsetX;
			if(posY<0){
				posY=1;
			}
			if(posY >screenHeight-v.getHeight()){
				posY = screenHeight-v.getHeight();
			}
			if(posX<0){
				posX=1;
			}
			if(posX >screenWidth-v.getWidth()){
				posX = screenWidth-v.getWidth();
			}
			moveView(v,posX, posY); 
			// There is no null check here, so setLayoutParamsListener must be called before the
			// first release reaches onTouch.
			listener.onPositionChanged(posX,posY);
			break;
		}
		
		return true;
	}
	
	
	public interface PositionListener{
		public void onPositionChanged(int x,int y);
	}

}
