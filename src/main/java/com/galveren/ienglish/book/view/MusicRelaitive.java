/*
 * An audio bar that plays the file set by setMusicpath. On first attach it inflates the bar, docks
 * it at the bottom of the screen and wires its seek bar, time labels, play and finish buttons.
 * playMusic resets the player returned by MediaPlayerHelp.getInstance() and prepares the file
 * asynchronously. playState drives the play button, and the finish button or stop() ends playback
 * and calls playFile(false, null) on the BookActionCallback. The bar can be dragged vertically
 * inside this layout.
 */
package com.galveren.ienglish.book.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galveren.flippedjxb.sdk.Help.MediaPlayerHelp;
import com.galveren.flippedjxb.utils.FlippedjxbUtils;
import com.galveren.ienglish.book.R;
import com.galveren.ienglish.book.listener.BookActionCallback;

import java.util.Timer;
import java.util.TimerTask;

public class MusicRelaitive extends RelativeLayout implements View.OnClickListener,View.OnTouchListener,SeekBar.OnSeekBarChangeListener{
	SeekBar seekBar;
	TextView currentTimeView;
	TextView totalTimeView;
	ImageButton playButton;
	/**
	 * 1 means paused and 2 means playing; onClick toggles between them and ignores any other
	 * value, such as the initial 0.
	 */
	int playState ;
	MediaPlayer mediaPlayer;
	Timer timer;
	TimerTask progressTask;
	private View contentView;
	private Context context;
	private String musicPath;
	boolean tracking = false;
	private BookActionCallback callback;
	private int startY;
	Handler handler = new MusicProgressHandler(this);

	public MusicRelaitive(Context context) {
		super(context);
		this.context = context;
	}
	
	public MusicRelaitive(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public void setMusicpath(String musicpath) {
		this.musicPath = musicpath;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if(contentView != null){
			return;
		}
		
		contentView  = View.inflate(context, R.layout.ienglish_music_layout, null);
		LayoutParams params = new LayoutParams(-1,-2);
		contentView.setLayoutParams(params);
		// Measuring with unspecified size makes getMeasuredHeight the bar's natural height before
		// it is added, so the top margin below places it at the bottom of the screen.
		contentView.measure(0, 0);
	    moveViewTo(contentView, FlippedjxbUtils.getScreenHeight(context)-contentView.getMeasuredHeight());
		initViews();
	}
	
	
	private void initViews() {
		contentView.findViewById(R.id.ib_finish).setOnClickListener(this);
		seekBar = (SeekBar)contentView.findViewById(R.id.seekBar1);
		currentTimeView = (TextView)contentView.findViewById(R.id.textView1_curr_time);
		totalTimeView = (TextView)contentView.findViewById(R.id.textView1_total_time);
		playButton = (ImageButton)contentView.findViewById(R.id.music_play);
		playButton.setOnClickListener(this);
		contentView.setOnTouchListener(this);

		addView(contentView);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int x=(int)event.getRawX();
		int y=(int)event.getRawY();
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			LayoutParams localLayoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
			startY = y-localLayoutParams.topMargin;
			break;
		case MotionEvent.ACTION_MOVE:
			int posY = y-startY;
			// Negative positions snap to 1, and positions past the bottom snap to this layout's
			// height minus the bar's height; e.g. heights of 1000 and 150 allow at most 850.
			if(posY<0){
				posY=1;
			}
			if(posY>this.getHeight()-v.getHeight()){
				posY = this.getHeight()-v.getHeight();
			}
			moveViewTo(v,posY);
			break;
		case MotionEvent.ACTION_UP:
			posY = y-startY;
			if(posY<0){
				posY=1;
			}
			if(posY>this.getHeight()-v.getHeight()){
				posY = this.getHeight()-v.getHeight();
			}
			moveViewTo(v,posY); 
			break;
		}
		
		return true;
	}
	
	/**
	 * The view must be attached first, because playButton and seekBar are set in initViews; a
	 * player that is already playing is stopped and playState set to 1 before the reset.
	 */
	public void playMusic(BookActionCallback callback){
		releaseTimer();
		this.callback = callback;
		mediaPlayer = MediaPlayerHelp.getInstance();
		if(mediaPlayer.isPlaying()){
			mediaPlayer.pause();
			mediaPlayer.stop();
			playState = 1;
			playButton.setBackgroundResource(R.drawable.ienglish_video_btn_on);
		}
		mediaPlayer.reset();
		try {
			mediaPlayer.setDataSource(musicPath);
			mediaPlayer.prepareAsync();
			mediaPlayer.setOnPreparedListener(new MusicPreparedListener(this));
			mediaPlayer.setOnCompletionListener(new MusicCompletionListener(this));
			progressTask= new MusicProgressTask(this);
			seekBar.setOnSeekBarChangeListener(this);
			seekBar.setProgress(0);
		} catch (Exception e) {
			e.printStackTrace();
			if(this.callback!=null){
				this.callback.playFile(false,null);
				this.callback = null;
			}
		} 

		
	}
	
	/**
	 * Converts milliseconds to mm:ss by integer division; 75000 gives 01:15, and 6000000 gives
	 * 100:00 because minutes are not capped.
	 */
	String formatTime(int time){
		int min = time/1000/60;
		int sec = time/1000%60;
		String minStr = min<10 ? "0"+min : ""+min;
		String secStr = sec<10 ? "0"+sec : ""+sec;
		return minStr+":"+secStr;
	}
	
	private void moveViewTo(View paramView, int y) {
		RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams) paramView
				.getLayoutParams();
		localLayoutParams.leftMargin = 0;
		localLayoutParams.topMargin = y;
		paramView.setLayoutParams(localLayoutParams);
}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
		if(fromUser){
			//更新进度条
			if(mediaPlayer.isPlaying()){
				mediaPlayer.pause();
				playButton.setBackgroundResource(R.drawable.ienglish_video_btn_down);
			}
			// A drag to the very end seeks 1000 ms before it; e.g. with max 60000 it seeks to
			// 59000 and shows 00:59.
			progress = seekBar.getMax()<=progress ? progress -1000:progress;
			mediaPlayer.seekTo(progress);
			currentTimeView.setText(formatTime(progress));
		}
		
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		tracking = true;
		
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// A drag pauses the player without changing playState, so playback resumes only if it was
		// playing before; the final seek uses the bar's last progress.
		if(playState==2){
			mediaPlayer.start();
			playButton.setBackgroundResource(R.drawable.ienglish_video_btn_on);
		}
		mediaPlayer.seekTo(seekBar.getProgress());
		tracking = false;
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		releaseTimer();
		
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.music_play){
			switch (playState) {
			case 1:
				mediaPlayer.start();
				playButton.setBackgroundResource(R.drawable.ienglish_video_btn_on);
				playState = 2;
				break;
			case 2:
				mediaPlayer.pause();
				playButton.setBackgroundResource(R.drawable.ienglish_video_btn_down);
				
				playState = 1;
				
				break;
			default:
				break;
			}
		}else{
			// Any other clicked view, here the finish button, ends playback.
			stop();
		}
		
	}

	public void stop() {
		if(mediaPlayer!=null){
			MediaPlayerHelp.stop();
		}
		// The callback is cleared after it is notified, so playFile(false, null) goes out at most
		// once for each playMusic.
		if(callback!=null){
			callback.playFile(false,null);
			callback = null;
		}
		releaseTimer();
	}

	/**
	 * Does nothing unless timer is set; otherwise it cancels progressTask and timer and clears
	 * both.
	 */
	private void releaseTimer() {
		if(timer!=null){
			progressTask.cancel();
			timer.cancel();
			timer = null;
			progressTask = null;
		}
		
	}

}
