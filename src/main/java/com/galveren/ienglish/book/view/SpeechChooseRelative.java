/*
 * A closable panel that shows a text string. On first attach it inflates its layout, keeps the
 * content text view and gives the close button a SpeechChooseClickListener bound to this instance.
 */
package com.galveren.ienglish.book.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galveren.ienglish.book.R;

public class SpeechChooseRelative extends RelativeLayout {
	
	private View contentView;
	private Context context;
	private TextView contentTextView;
	OnCloseListener listener;
	
	public SpeechChooseRelative(Context context) {
		super(context);
		this.context = context;
	}
	
	public SpeechChooseRelative(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public void setListener(OnCloseListener listener){
		this.listener = listener;
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (contentView != null) {
			return;
		}
		
		contentView  = View.inflate(context, R.layout.ienglish_dialog_speech_read_choose_repeat, null);
		contentTextView = (TextView)contentView.findViewById(R.id.ienglish_dialog_speech_read_choose_content);
		contentView.findViewById(R.id.ienglish_dialog_speech_read_choose_close).setOnClickListener(new SpeechChooseClickListener(this));
		addView(contentView);
	}
	
	/**
	 * Works only after the first attach, since contentTextView stays null until onAttachedToWindow
	 * inflates the layout.
	 */
	public void setContentTv(String content){
		contentTextView.setText(content);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
	
	public interface OnCloseListener{
		
		public void onClose();
		
	}

}
