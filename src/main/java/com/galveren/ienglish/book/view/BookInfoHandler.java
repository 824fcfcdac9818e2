/*
 * Handles each message by replaying the owner layout's current speech, or, once its session count
 * is at zero or below outside play mode 5 and single mode, reloading the count from the settings
 * and moving on to the next speech; player state 1 makes it do nothing.
 */
package com.galveren.ienglish.book.view;

import android.os.Handler;
import android.os.Message;

import com.galveren.flippedjxb.sdk.Help.MediaPlayerHelp;
import com.galveren.ienglish.book.activity.BookContentActivity;

class BookInfoHandler extends Handler {
		
	final BookInfoRelativeLayout owner;
		
	BookInfoHandler(BookInfoRelativeLayout relativeLayout) {
		owner = relativeLayout;
	}
		
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// 暂停状态下不继续播放
		if (MediaPlayerHelp.getState() != 1) {
			if ((owner.playSession <= 0)&& BookContentActivity.speechSettings.getPlayMode() != 5 && !BookContentActivity.speechSettings.isSingle()) {// 会话结束
				// 播放完成跳转下一个会话
				owner.playSession = (BookContentActivity.speechSettings.getPlaySession() );
				owner.playSpeechAt(owner.speechPosition + 1);
			} else {
				owner.playSpeechAt(owner.speechPosition);
			}
		}
	}
}
