/*
 * Implements a speech-reading toolbar whose buttons switch between repeat, single-sentence and
 * serial-read modes, toggle translation display and open a settings dialog. The chosen mode lives
 * in the shared static BookContentActivity.speechSettings, while playback goes through the static
 * MediaPlayerHelp, where this code treats state 2 as playing and 1 as paused. Each click updates
 * icons, the mode and the player state, then tells a SpeechListener so the host can act, and
 * updateListener gets a DISMISS action when a mode is closed. The buttons exist only after
 * onAttachedToWindow has inflated the layout, so the public icon methods need that to have
 * happened first.
 */
package com.galveren.ienglish.book.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.galveren.flippedjxb.sdk.Help.MediaPlayerHelp;
import com.galveren.flippedjxb.utils.FlippedjxbUtils;
import com.galveren.ienglish.book.R;
import com.galveren.ienglish.book.activity.BookContentActivity;
import com.galveren.ienglish.book.dialog.SpeechReadSetDialog;
import com.galveren.ienglish.book.event.PlayState;
import com.galveren.ienglish.book.listener.BookActionCallback;

public class SpeechRelative extends RelativeLayout implements android.view.View.OnClickListener {

	/**
	 * Each stays null until onAttachedToWindow inflates the layout.
	 */
	private ImageView set, translate, serialRead, sing, repeat, play;
	private Context context;
	private View contentView;
	private SpeechReadSetDialog setDialog;
	private SpeechListener listener;
	/**
	 * Called without a null check when a mode is closed, so it has to be set before the user can
	 * turn a mode off.
	 */
	private BookActionCallback updateListener;
	
	public SpeechRelative(Context context) {
		super(context);
		this.context = context;
	}

	public SpeechRelative(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public void setListener(SpeechListener listener) {
		this.listener = listener;
	}
	
	public void setUpdateListener(BookActionCallback listener){
		this.updateListener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Inflating only once means a re-attach neither adds a second copy of the toolbar nor
		// binds the listeners again.
		if (contentView == null) {
		contentView = inflate(context, R.layout.ienglish_speech_relative, null);
		play = (ImageView) contentView.findViewById(R.id.speech_read_play);
		repeat = (ImageView) contentView.findViewById(R.id.speech_read_repeat);
		sing = (ImageView) contentView.findViewById(R.id.speech_read_sing);
		serialRead = (ImageView) contentView
				.findViewById(R.id.speech_read_serialread);
		translate = (ImageView) contentView
				.findViewById(R.id.speech_read_translate);
		set = (ImageView) contentView.findViewById(R.id.speech_read_set);
		play.setOnClickListener(this);
		repeat.setOnClickListener(this);
		sing.setOnClickListener(this);
		serialRead.setOnClickListener(this);
		translate.setOnClickListener(this);
		set.setOnClickListener(this);
		contentView.findViewById(R.id.speech_read_back).setOnClickListener(this);
		contentView.findViewById(R.id.fyyl_img).setOnClickListener(this);
		addView(contentView);
		}
		// Runs on every attach so the translate icon matches the shared setting, even if that
		// changed while detached.
		if (BookContentActivity.speechSettings.isShowTranslate()) {
			translate.setImageResource(R.drawable.ienglish_speech_translate_click);
		} else {
			translate.setImageResource(R.drawable.ienglish_speech_translate_unclick);
		}
	}

	/**
	 * Turns every mode icon off, takes the play button out of the layout and sets the shared mode
	 * to UNNORMAL; the player itself is not stopped here.
	 */
	public void resetReadState(){
		play.setVisibility(View.GONE);
		repeat.setImageResource(R.drawable.ienglish_speech_repeat_unclick);
		sing.setImageResource(R.drawable.ienglish_speech_sing_unclick);
		serialRead.setImageResource(R.drawable.ienglish_speech_serialread_unclick);
		BookContentActivity.speechSettings.setPlayMode(PlayState.UNNORMAL.getCode());
	}
	
	public void showPlayButton(){
		play.setVisibility(View.VISIBLE);
		play.setImageResource(R.drawable.ienglish_speech_pause);
	}
	
	/**
	 * INVISIBLE keeps the button's space, unlike the GONE used when a mode is closed.
	 */
	public void hidePlayButton(){
		play.setVisibility(View.INVISIBLE);
	}
	
	public void resetRepeatIcon(){
		repeat.setImageResource(R.drawable.ienglish_speech_repeat_unclick);
	}
	
	/**
	 * The pause icon is set whatever enable is; only clickability changes.
	 */
	public void setReadPlayEnable(boolean enable){
		play.setImageResource(R.drawable.ienglish_speech_pause);
		play.setClickable(enable);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Playback is stopped before the listener hears about the back click.
		if (id == R.id.speech_read_back) {// 返回
			MediaPlayerHelp.stop();
			if (listener != null) {
				listener.onBackClicked();
			}
		} else if (id == R.id.fyyl_img) {
			if (listener != null) {
				listener.onFyylClicked();
			}
		} else if (id == R.id.speech_read_play) {// 播放/暂停
			// Pausing records state 1, which is also what stops BookInfoHandler from replaying or
			// advancing speeches.
			if (MediaPlayerHelp.getState() == 2) {
				MediaPlayerHelp.getInstance().pause();
				play.setImageResource(R.drawable.ienglish_speech_play);
				MediaPlayerHelp.setState(1);
			} else {
				MediaPlayerHelp.play();
				play.setImageResource(R.drawable.ienglish_speech_pause);
			}
		} else if (id == R.id.speech_read_repeat) {// 重复
			// Each mode button first clears all three mode icons, then lights the one that ends up
			// active.
			resetSingIcons();
			// Entering repeat sets WILLREPEAT rather than REPEAT, stops playback and shows the
			// play button unclickable; a later mode click or setReadPlayEnable(true) makes it
			// clickable again.
			if (BookContentActivity.speechSettings.getPlayMode() != PlayState.REPEAT.getCode() && BookContentActivity.speechSettings.getPlayMode() != PlayState.WILLREPEAT.getCode()) {
				repeat.setImageResource(R.drawable.ienglish_speech_repeat_click);
				play.setVisibility(View.VISIBLE);
				BookContentActivity.speechSettings.setPlayMode(PlayState.WILLREPEAT.getCode());
				stopPlayer();
				play.setImageResource(R.drawable.ienglish_speech_play);
				play.setClickable(false);
				if (null != listener) {
					listener.setRepeatMode(true);
				} else {
					FlippedjxbUtils.showToast(context, "出现异常：语音参数监听器为空，请退出app重进", Toast.LENGTH_SHORT);
				}
			} else {
				// Repeat was already on: if single was layered on it, the click falls back to
				// plain single mode, otherwise repeat is closed; in both cases the single flag is
				// cleared afterwards.
				if (BookContentActivity.speechSettings.isSingle()) {// 切换为单句模式
					sing.setImageResource(R.drawable.ienglish_speech_sing_click);
					BookContentActivity.speechSettings.setPlayMode(PlayState.SINGLE.getCode());
					if (null != listener) {
						listener.setSingleMode(true);
						FlippedjxbUtils.showToast(context, "已切换为单句模式", Toast.LENGTH_SHORT);
					} else {
						FlippedjxbUtils.showToast(context, "出现异常：语音参数监听器为空,请退出app重进", Toast.LENGTH_SHORT);
					}
				} else {
					play.setVisibility(View.GONE);
					stopPlayer();
					BookContentActivity.speechSettings.setPlayMode(PlayState.UNNORMAL.getCode());
					if (null != listener) {
						listener.setRepeatMode(false);
						updateListener.onMenuAction(PlayState.DISMISS, "关闭复读模式");
					} else {
						FlippedjxbUtils.showToast(context, "出现异常：语音参数监听器为空，请退出app重进", Toast.LENGTH_SHORT);
					}
				}
				BookContentActivity.speechSettings.setSingle(false);
			}
		} else if (id == R.id.speech_read_sing) {// 单句
			// What this button does depends on the mode: in REPEAT or SERIALREAD it flips the
			// isSingle flag on top of that mode, in SINGLE it closes single mode, and otherwise it
			// makes SINGLE the mode.
			resetSingIcons();
			play.setClickable(true);
			if (BookContentActivity.speechSettings.getPlayMode() == PlayState.REPEAT.getCode()) {
				if (BookContentActivity.speechSettings.isSingle()) {// 切换为原始复读
					BookContentActivity.speechSettings.setSingle(false);
					sing.setImageResource(R.drawable.ienglish_speech_sing_unclick);
					// Turning single off inside repeat turns the repeat flag back on; turning
					// single on turns it off, so the two flags stay opposite here.
					BookContentActivity.speechSettings.setRepeat(true);
					BookContentActivity.speechSettings.setPlayMode(PlayState.REPEAT.getCode());
					FlippedjxbUtils.showToast(context, "恢复复读模式", Toast.LENGTH_SHORT);
				} else {
					BookContentActivity.speechSettings.setRepeat(false);
					BookContentActivity.speechSettings.setSingle(true);
					sing.setImageResource(R.drawable.ienglish_speech_sing_click);
					FlippedjxbUtils.showToast(context, "开启单句模式，复读模式已暂停", Toast.LENGTH_SHORT);
				}
				// The repeat icon is lit again because resetSingIcons cleared it, and state 2
				// marks playback as running before the listener starts it.
				play.setImageResource(R.drawable.ienglish_speech_pause);
				repeat.setImageResource(R.drawable.ienglish_speech_repeat_click);
				MediaPlayerHelp.setState(2);
				if (null != listener) {
					listener.onPlayRequested();
				} else {
					FlippedjxbUtils.showToast(context, "出现异常：语音参数监听器为空，请退出app重进", Toast.LENGTH_SHORT);
				}
			} else if (BookContentActivity.speechSettings.getPlayMode() == PlayState.SERIALREAD.getCode()) {
				if (BookContentActivity.speechSettings.isSingle()) {// 恢复为连续模式
					BookContentActivity.speechSettings.setSingle(false);
					sing.setImageResource(R.drawable.ienglish_speech_sing_unclick);
					serialRead.setImageResource(R.drawable.ienglish_speech_serialread_click);
					BookContentActivity.speechSettings.setPlayMode(PlayState.SERIALREAD.getCode());
					FlippedjxbUtils.showToast(context, "恢复连读模式", Toast.LENGTH_SHORT);
				} else {
					BookContentActivity.speechSettings.setSingle(true);
					sing.setImageResource(R.drawable.ienglish_speech_sing_click);
					FlippedjxbUtils.showToast(context, "开启单句模式，连读模式已暂停", Toast.LENGTH_SHORT);
				}
				play.setImageResource(R.drawable.ienglish_speech_pause);
				// Relit for the same reason as the repeat icon above, since the mode stays
				// SERIALREAD either way.
				serialRead.setImageResource(R.drawable.ienglish_speech_serialread_click);
				MediaPlayerHelp.setState(2);
				if (null != listener) {
					listener.onPlayRequested();
				} else {
					FlippedjxbUtils.showToast(context, "出现异常：语音参数监听器为空，请退出app重进", Toast.LENGTH_SHORT);
				}
			} else if (BookContentActivity.speechSettings.getPlayMode() == PlayState.SINGLE.getCode()) {
				// Closing single mode stops the player and removes the play button, the same steps
				// used to close the other modes.
				sing.setImageResource(R.drawable.ienglish_speech_sing_unclick);
				BookContentActivity.speechSettings.setPlayMode(PlayState.UNNORMAL.getCode());
				play.setVisibility(View.GONE);
				stopPlayer();
				updateListener.onMenuAction(PlayState.DISMISS, "关闭单句模式");
			} else {
				BookContentActivity.speechSettings.setSingle(false);
				sing.setImageResource(R.drawable.ienglish_speech_sing_click);
				BookContentActivity.speechSettings.setPlayMode(PlayState.SINGLE.getCode());
				FlippedjxbUtils.showToast(context, "开启单句模式", Toast.LENGTH_SHORT);
				play.setVisibility(View.VISIBLE);
				MediaPlayerHelp.setState(2);
				play.setImageResource(R.drawable.ienglish_speech_pause);
				// Here onModeSwitched comes before onPlayRequested; the serial-read branch calls
				// them in the opposite order.
				if (null != listener) {
					listener.onModeSwitched();
					listener.onPlayRequested();
				} else {
					FlippedjxbUtils.showToast(context, "出现异常：语音参数监听器为空，请退出app重进", Toast.LENGTH_SHORT);
				}
			}
		} else if (id == R.id.speech_read_serialread) {// 连读
			resetSingIcons();
			play.setClickable(true);
			// Entering or leaving serial read always clears the single flag.
			BookContentActivity.speechSettings.setSingle(false);
			if (BookContentActivity.speechSettings.getPlayMode() == PlayState.SERIALREAD.getCode()) {
				serialRead.setImageResource(R.drawable.ienglish_speech_serialread_unclick);
				BookContentActivity.speechSettings.setPlayMode(PlayState.UNNORMAL.getCode());
				play.setVisibility(View.GONE);
				play.setImageResource(R.drawable.ienglish_speech_play);
				stopPlayer();
				updateListener.onMenuAction(PlayState.DISMISS, "关闭连读模式");
			} else {
				serialRead.setImageResource(R.drawable.ienglish_speech_serialread_click);
				BookContentActivity.speechSettings.setPlayMode(PlayState.SERIALREAD.getCode());
				FlippedjxbUtils.showToast(context, "开启连读模式", Toast.LENGTH_SHORT);
				play.setVisibility(View.VISIBLE);
				MediaPlayerHelp.setState(2);
				play.setImageResource(R.drawable.ienglish_speech_pause);
				if (null != listener) {
					listener.onPlayRequested();
					listener.onModeSwitched();
				} else {
					FlippedjxbUtils.showToast(context, "出现异常：语音参数监听器为空，请退出app重进", Toast.LENGTH_SHORT);
				}
			}
		} else if (id == R.id.speech_read_translate) {// 译文设置
			// Flips the shared flag first so the listener reads the new value.
			if (BookContentActivity.speechSettings.isShowTranslate()) {
				BookContentActivity.speechSettings.setShowTranslate(false);
				translate.setImageResource(R.drawable.ienglish_speech_translate_unclick);
				FlippedjxbUtils.showToast(context, "不显示课文翻译", Toast.LENGTH_SHORT);
			} else {
				BookContentActivity.speechSettings.setShowTranslate(true);
				translate.setImageResource(R.drawable.ienglish_speech_translate_click);
				FlippedjxbUtils.showToast(context, "显示课文翻译", Toast.LENGTH_SHORT);
			}
			if (null != listener) {
				listener.onTranslateToggled();
			} else {
				FlippedjxbUtils.showToast(context, "出现异常：语音参数监听器为空，请退出app重进", Toast.LENGTH_SHORT);
			}
		} else {// 设置
			// A new dialog is built on each click, and its save listener holds this toolbar.
			setDialog = new SpeechReadSetDialog(context, R.style.dialog);
			setDialog.setOnSaveListener(new SpeechSaveListener(SpeechRelative.this));
			setDialog.show();
		}
	}

	private void stopPlayer() {
		MediaPlayerHelp.stop();
	}

	/**
	 * Clears only the three mode icons; play and translate are left as they are.
	 */
	private void resetSingIcons() {
		repeat.setImageResource(R.drawable.ienglish_speech_repeat_unclick);
		sing.setImageResource(R.drawable.ienglish_speech_sing_unclick);
		serialRead
				.setImageResource(R.drawable.ienglish_speech_serialread_unclick);
	}

	/** 语音朗读操作监听器 */
	public interface SpeechListener {
		
		/**
		 * Called with true when a repeat click falls back to single mode.
		 */
		public void setSingleMode(boolean flag);

		/**
		 * Called with true on entering repeat, with the mode set to WILLREPEAT, and with false on
		 * closing it.
		 */
		public void setRepeatMode(boolean flag);

		public void onModeSwitched();

		/**
		 * Called each time a mode button leaves playback marked as running with state 2.
		 */
		public void onPlayRequested();

		public void onBackClicked();

		public void onFyylClicked();

		public void onTranslateToggled();
	}

}
