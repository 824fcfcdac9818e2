/*
 * Shows a full-width dialog anchored to the bottom, where four buttons pick a repeat count from 1
 * to 4 and a seek bar picks a seconds value. onCreate loads the current values from the static
 * BookContentActivity.speechSettings into the fields speechTime and progress and highlights the
 * matching button. Button taps and seek bar moves then change only those fields and the highlight.
 * The shared settings are written only by save or, at once, by reset; save then calls the
 * OnSaveListener, which must be set beforehand.
 */
package com.galveren.ienglish.book.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galveren.flippedjxb.utils.FlippedjxbUtils;
import com.galveren.ienglish.book.R;
import com.galveren.ienglish.book.activity.BookContentActivity;

public class SpeechReadSetDialog extends Dialog implements View.OnClickListener,SeekBar.OnSeekBarChangeListener{

    /**
     * Kept for the colour lookups and for the toast shown on save.
     */
    private Context context;  
    private TextView onceTv,twiceTv,threeTv,fourTv,currTime;
    /**
     * Repeat count chosen by the buttons, 1 to 4 after any tap. It starts as the stored play
     * session value, which may be 0.
     */
    private int speechTime;
    /**
     * Seconds value mirrored from the seek bar and written back only by save.
     */
    private int progress;
    private SeekBar seekBar;
    public SpeechReadSetDialog(Context context, int theme){  
       super(context, theme);   
        this.context = context;   
    }   
    public SpeechReadSetDialog(Context context) {  
        super(context);   
        this.context = context;   
    }
    
    public void setOnSaveListener(OnSaveListener onSaveListener) {
    	this.onSaveListener = onSaveListener;
	}
    
    /**
     * Save calls this without a null check, so it must be set before the user can press save, or
     * the click throws a NullPointerException.
     */
    private OnSaveListener onSaveListener;
    public interface OnSaveListener {
		void onSave();
	}
    /** 
     * 初始化 
     */  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ienglish_dialog_speech_read_set);
        Window win = getWindow();
		win.setGravity(Gravity.BOTTOM);
		win.setWindowAnimations(R.style.ActionSheetDialogAnimation);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		win.setAttributes(lp);
        
        // Touches outside the dialog do not close it, so the user leaves through save, cancel or
        // the back key.
        this.setCanceledOnTouchOutside(false);  
        onceTv = (TextView) findViewById(R.id.ienglish_dialog_speech_read_set_once);
        twiceTv = (TextView) findViewById(R.id.ienglish_dialog_speech_read_set_twice);
        threeTv = (TextView) findViewById(R.id.ienglish_dialog_speech_read_set_three);
        fourTv = (TextView) findViewById(R.id.ienglish_dialog_speech_read_set_four);
        currTime = (TextView) findViewById(R.id.ienglish_dialog_speech_read_set_curr_time);
        seekBar = (SeekBar) findViewById(R.id.ienglish_dialog_speech_read_set_seekbar);
        seekBar.setOnSeekBarChangeListener(this);
        findViewById(R.id.ienglish_dialog_speech_read_set_save).setOnClickListener(this);
        findViewById(R.id.ienglish_dialog_speech_read_set_cancle).setOnClickListener(this);
        findViewById(R.id.ienglish_dialog_speech_read_set_reset).setOnClickListener(this);
        onceTv.setOnClickListener(this);
        twiceTv.setOnClickListener(this);
        threeTv.setOnClickListener(this);
        fourTv.setOnClickListener(this);
        // Values 0 and 1 both highlight the once button. Any value outside 0 to 4 leaves all four
        // buttons unselected.
        switch (BookContentActivity.speechSettings.getPlaySession()) {
		case 0:
		case 1:
			onceTv.setTextColor(context.getResources().getColor(R.color.ienglish_bookcontent_top_bg));
			onceTv.setBackgroundResource(R.drawable.ienglish_dialog_speech_set_press);
			break;
		case 2:
			twiceTv.setTextColor(context.getResources().getColor(R.color.ienglish_bookcontent_top_bg));
			twiceTv.setBackgroundResource(R.drawable.ienglish_dialog_speech_set_press);
			break;
		case 3:
			threeTv.setTextColor(context.getResources().getColor(R.color.ienglish_bookcontent_top_bg));
			threeTv.setBackgroundResource(R.drawable.ienglish_dialog_speech_set_press);
			break;
		case 4:
			fourTv.setTextColor(context.getResources().getColor(R.color.ienglish_bookcontent_top_bg));
			fourTv.setBackgroundResource(R.drawable.ienglish_dialog_speech_set_press);
			break;
		}
        progress = BookContentActivity.speechSettings.getSpeedSeconds();
        speechTime = BookContentActivity.speechSettings.getPlaySession();
        // Values below 10 get a leading zero, so 5 shows as 05秒 and 12 shows as 12秒.
        if (progress <10) {
        	currTime.setText("0"+progress+"秒");
        }else {
        	currTime.setText(progress+"秒");
		}
        // The listener is already registered, so if this value differs from the bar's position,
        // onProgressChanged runs and sets the same field and label again.
        seekBar.setProgress(progress);
    }  
    @Override
    public void onClick(View v) {
    	if (v.getId() == R.id.ienglish_dialog_speech_read_set_reset) {
    		// Reset writes the defaults to the shared settings at once, so a later cancel does not
    		// undo them.
    		BookContentActivity.speechSettings.setIntervalSeconds(0);
    		BookContentActivity.speechSettings.setRepeatTimes(1);
			// init clears every button first, so exactly one button is highlighted after each of
			// these branches.
			init();
			onceTv.setBackgroundResource(R.drawable.ienglish_dialog_speech_set_press);
			onceTv.setTextColor(context.getResources().getColor(R.color.ienglish_select_color));
			speechTime=1;
			progress=0;
			currTime.setText("0"+progress+"秒");
			seekBar.setProgress(progress);
		}else if (v.getId() == R.id.ienglish_dialog_speech_read_set_once) {
			init();
			onceTv.setBackgroundResource(R.drawable.ienglish_dialog_speech_set_press);
			onceTv.setTextColor(context.getResources().getColor(R.color.ienglish_select_color));
			speechTime=1;
		}else if (v.getId() == R.id.ienglish_dialog_speech_read_set_twice) {
			init();
			twiceTv.setBackgroundResource(R.drawable.ienglish_dialog_speech_set_press);
			twiceTv.setTextColor(context.getResources().getColor(R.color.ienglish_select_color));
			speechTime=2;
		}else if (v.getId() == R.id.ienglish_dialog_speech_read_set_three) {
			init();
			threeTv.setBackgroundResource(R.drawable.ienglish_dialog_speech_set_press);
			threeTv.setTextColor(context.getResources().getColor(R.color.ienglish_select_color));
			speechTime=3;
		}else if (v.getId() == R.id.ienglish_dialog_speech_read_set_four) {
			init();
			fourTv.setBackgroundResource(R.drawable.ienglish_dialog_speech_set_press);
			fourTv.setTextColor(context.getResources().getColor(R.color.ienglish_select_color));
			speechTime=4;
		}else if (v.getId() == R.id.ienglish_dialog_speech_read_set_save) {
			BookContentActivity.speechSettings.setIntervalSeconds(progress);
			BookContentActivity.speechSettings.setRepeatTimes(speechTime);
			
			// The dialog is dismissed before the listener runs, and the toast is shown last.
			this.dismiss();
			onSaveListener.onSave();
			FlippedjxbUtils.showToast(context, "保存成功，下次播放时生效", Toast.LENGTH_SHORT);
		}else if (v.getId() == R.id.ienglish_dialog_speech_read_set_cancle) {
			// Cancel drops the field values without writing them.
			this.dismiss();
		}
	}
    
    
    private void init() {
    	// Gives all four buttons the unselected look: grey text and the unpress background.
    	onceTv.setTextColor(Color.parseColor("#666666"));
    	twiceTv.setTextColor(Color.parseColor("#666666"));
    	threeTv.setTextColor(Color.parseColor("#666666"));
    	fourTv.setTextColor(Color.parseColor("#666666"));
    	onceTv.setBackgroundResource(R.drawable.ienglish_dialog_speech_set_unpress);
    	twiceTv.setBackgroundResource(R.drawable.ienglish_dialog_speech_set_unpress);
    	threeTv.setBackgroundResource(R.drawable.ienglish_dialog_speech_set_unpress);
    	fourTv.setBackgroundResource(R.drawable.ienglish_dialog_speech_set_unpress);
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Runs for user drags and for setProgress calls alike, because fromUser is ignored.
		this.progress = progress;
		if (progress <10) {
        	currTime.setText("0"+progress+"秒");
        }else {
        	currTime.setText(progress+"秒");
		}
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
}
