/*
 * Plays lesson audio segments, word sounds, question-and-answer dialogs and the user's own
 * recordings through a single MediaPlayer inside a Service that clients reach over a Messenger.
 * Clients register a reply Messenger, send play or cancel requests that IncomingHandler forwards
 * to the play and cancel methods, and receive begin, pause, progress and end notifications through
 * sendMessageToClients. A play method loads an audio source, stores the segment bounds and the
 * play type, then calls setStartPoint. onSeekComplete starts playback and schedules a timer task
 * for the segment end. That task, or onCompletion, calls onPlayEnd, which picks the end handler
 * from mPlayType, so the bounds, mPlayType and the current* fields must be set before the seek.
 */
package com.solvolin.goodbaba.app.presentation.view.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.solvolin.goodbaba.app.data.databases.CNDictionaryDBOpenHelper;
import com.solvolin.goodbaba.app.data.util.BookUtil;
import com.solvolin.goodbaba.app.domain.Dialog;
import com.solvolin.goodbaba.app.domain.Sentence;
import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.model.BookModel;
import com.solvolin.goodbaba.app.presentation.model.CurrentBookInfo;
import com.solvolin.goodbaba.app.presentation.model.RecordListModel;
import com.solvolin.goodbaba.app.presentation.model.RecordModel;
import com.solvolin.goodbaba.app.presentation.model.WordModel;
import com.solvolin.goodbaba.app.presentation.utils.C;
import com.solvolin.goodbaba.app.presentation.utils.RecordUtil;
import com.solvolin.goodbaba.app.presentation.utils.log.L;
import com.solvolin.goodbaba.app.presentation.view.activity.BookDetailsActivity;
import com.solvolin.goodbaba.app.presentation.view.activity.RecordDetailActivity;
import com.solvolin.goodbaba.app.presentation.view.activity.RecordListActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.apache.commons.io.IOUtils;

/**
 * Registers itself as every MediaPlayer listener and as the audio focus listener, so player events
 * and focus changes all arrive in the methods below.
 */
public class RecordMediaService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer
		.OnSeekCompleteListener, MediaPlayer.OnCompletionListener,
		AudioManager.OnAudioFocusChangeListener {

	private static final String TAG = RecordMediaService.class.getSimpleName();

	/**
	 * Negative and low codes are requests a client sends in; the handler switch in IncomingHandler
	 * defines which of them are acted on.
	 */
	public static final int MSG_UNREGISTER_CLIENT = -1;//注销客户端
	public static final int MSG_REGISTER_CLIENT = 0;//注册客户端
	public static final int MSG_SAY_HELLO = 1;//Hello
	public static final int MSG_SET_DATA_SOURCE = 2;//设置数据源
	public static final int MSG_SET_START_POINT = 3;//设置开始播放的位置
	public static final int MSG_CHECK_ORDER = 4;

	/**
	 * Codes named MSG_ON_* go from the service to each registered client, with msg.obj carrying
	 * the related model, a sentence id or a flag.
	 */
	public static final int MSG_ON_PLAYER_START = 10;//播放器开始播放
	public static final int MSG_ON_PLAYER_PAUSE = 11;//播放器暂停/停止播放
	public static final int MSG_ON_PLAYER_CANCEL = 110;
	public static final int MSG_PLAY_SENTENCE = 12;//播放课文句子
	public static final int MSG_CANCEL_SENTENCE = 13;//暂停播放课文句子
	public static final int MSG_ON_SENTENCE_PLAY_BEGIN = 14;//课文句子开始播放
	public static final int MSG_ON_SENTENCE_PLAY_END = 15;//课文句子播放结束
	public static final int MSG_ON_SENTENCE_PLAY_CANCELLED = 16;//课文句子播放取消

	public static final int MSG_PLAY_WORD = 17;//播放单词
	public static final int MSG_CANCEL_WORD = 18;//暂停播放单词
	public static final int MSG_ON_WORD_PLAY_BEGIN = 19;//单词开始播放
	public static final int MSG_ON_WORD_PLAY_END = 20;//单词播放停止
	public static final int MSG_ON_WORD_PLAY_CANCELLED = 21;//单词播放暂停/停止

	public static final int MSG_PLAY_DIALOG = 22;//播放对话
	public static final int MSG_CANCEL_DIALOG = 23;//停止播放对话
	public static final int MSG_ON_DIALOG_PLAY_BEGIN = 24;//播放对话开始
	public static final int MSG_ON_DIALOG_PLAY_END = 25;//播放对话结束
	public static final int MSG_ON_DIALOG_PLAY_CANCELLED = 26;//播放对话取消

	public static final int MSG_ON_QUESTION_SENTENCE_PLAY_BEGIN = 27;//开始播放问题句子
	public static final int MSG_ON_QUESTION_SENTENCE_PLAY_END = 28;//结束播放问题句子
	public static final int MSG_ON_ANSWER_SENTENCE_PLAY_BEGIN = 29;//开始播放答案句子
	public static final int MSG_ON_ANSWER_SENTENCE_PLAY_END = 30;//结束播放答案句子

	public static final int MSG_PLAY_SENTENCE_QUESTION = 120;//播放课文句子的问题
	public static final int MSG_CANCEL_SENTENCE_QUESTION = 130;//暂停播放课文句子的问题
	public static final int MSG_ON_SENTENCE_QUESTION_PLAY_BEGIN = 140;//课文句子问题播放开始
	public static final int MSG_ON_SENTENCE_QUESTION_PLAY_END = 150;//课文句子问题播放停止
	public static final int MSG_ON_SENTENCE_QUESTION_PLAY_CANCELLED = 160;//课文句子问题播放暂停/停止

	public static final int MSG_PLAY_WORD_QUESTION = 170;//播放单词的问题
	public static final int MSG_CANCEL_WORD_QUESTION = 180;//暂停播放单词的问题
	public static final int MSG_ON_WORD_QUESTION_PLAY_BEGIN = 190;//单词问题开始播放
	public static final int MSG_ON_WORD_QUESTION_PLAY_END = 200;//单词问题播放停止
	public static final int MSG_ON_WORD_QUESTION_PLAY_CANCELLED = 210;//单词问题播放暂停/停止

	public static final int MSG_PLAY_DIALOG_QUESTION = 220;//播放对话的问题
	public static final int MSG_CANCEL_DIALOG_QUESTION = 230;//暂停播放对话的问题
	public static final int MSG_ON_DIALOG_QUESTION_PLAY_BEGIN = 240;//对话问题开始播放
	public static final int MSG_ON_DIALOG_QUESTION_PLAY_END = 250;//对话问题结束播放
	public static final int MSG_ON_DIALOG_QUESTION_PLAY_CANCELLED = 260;//对话问题播放停止

	public static final int MSG_ON_QUIZ_QUESTION_SENTENCE_PLAY_BEGIN = 270;//对话题问题句子开始播放
	public static final int MSG_ON_QUIZ_QUESTION_SENTENCE_PLAY_END = 280;//对话题问题句子停止播放

	public static final int MSG_ON_RECORD_PLAY_END = 1601;//播放录音结束
	public static final int MSG_PLAY_RECORD_SENTENCE = 1200;//播放录音句子
	public static final int MSG_CANCEL_RECORD_SENTENCE = 2002;//暂停播放录音句子
	public static final int MSG_PLAY_RECORD = 2000;
	public static final int MSG_CANCEL_RECORD = 2001;
	public static final int MSG_ON_RECORD_PLAY_BEGIN = 2101;
	public static final int MSG_ON_RECORD_PLAY_PROGRESS = 2102;

	public static final int MSG_ON_SENTENCE_PLAY_PAUSE = 16001;

	/**
	 * Intent extra keys that onStartCommand reads into activityClassName, publishingId and
	 * subjectId, which later pick the notification target and the book data folder.
	 */
	public static final String ACTIVITY_CLASS = "ACTIVITY_CLASS";
	public static final String PUBLISHING_ID = "PUBLISHING_ID";
	public static final String SUBJECT_ID = "SUBJECT_ID";

	public static final String EXTRA_CACHE_FILE_NAME = "com.example.extra.cache.file.name";

	public static final String ACTION_PLAY = "com.example.action.PLAY";
	public static final String ACTION_PAUSE = "com.example.action.PAUSE";
	public static final String ACTION_STOP = "com.example.action.STOP";
	/**
	 * Period in milliseconds of the record progress task, so a client gets
	 * MSG_ON_RECORD_PLAY_PROGRESS about twice a second while a record list plays.
	 */
	public static final int PROGRESS_UPDATE_FREQUENCY = 500;

	/**
	 * Values for mPlayType; onPlayEnd switches on them to decide what a finished segment or file
	 * means, such as going on to a dialog's answer or to the next record.
	 */
	private static final int TYPE_PLAY_SENTENCE = 100;
	private static final int TYPE_PLAY_WORD = 101;
	private static final int TYPE_PLAY_SENTENCE_QUESTION = 1000;
	private static final int TYPE_PLAY_WORD_QUESTION = 1010;
	private static final int TYPE_PLAY_QUESTION_SENTENCE = 102;
	private static final int TYPE_PLAY_ANSWER_SENTENCE = 103;
	private static final int TYPE_PLAY_QUIZ_QUESTION_SENTENCE = 104;
	private static final int TYPE_PLAY_UNIT_RECORD = 3000;
	private static final int TYPE_PLAY_SINGLE_RECORD = 3001;
	private static final int TYPE_PLAY_RECORD_SENTENCE = 3002;

	public static final byte PLAYER_STATUS_IDLE = 0;
	public static final byte PLAYER_STATUS_INITIALIZED = 1;
	public static final byte PLAYER_STATUS_PREPARED = 2;
	public static final byte PLAYER_STATUS_STARTED = 3;
	public static final byte PLAYER_STATUS_PAUSED = 4;
	public static final byte PLAYER_STATUS_STOPPED = 5;
	public static final byte PLAYER_STATUS_COMPLETED = 6;

	private static final int ONGOING_NOTIFICATION_ID = 100;

	public static final int MODE_PLAY_FORWARD = 0;//顺序播放
	public static final int MODE_PLAY_SENTENCE_REPEAT = 1;//句子单曲循环
	public static final int MODE_PLAY_SENTENCE_FOLLOW = 2;//句子跟读
	public static final int MODE_PLAY_DEFAULT = MODE_PLAY_SENTENCE_FOLLOW;
	public static final int MODE_PLAY_LESSON_REPEAT = 3;//课文单曲循环
	public static final int MODE_PLAY_A2B_REPEAT = 4;//A-B复读模式
	public static final String PREF_KEY_PLAY_MODE = "com.example.pref.play.mode";

	/**
	 * Reply Messengers of registered clients; every read and write synchronizes on the list
	 * itself, because the timer thread also sends to it.
	 */
	ArrayList<Messenger> mClients = new ArrayList<>();
	/**
	 * Created once by initMediaPlayer in onCreate and released in onDestroy; every source load
	 * resets and re-prepares this one instance.
	 */
	MediaPlayer mMediaPlayer;
	//将要播放的句子在文件中的开始位置和结束位置
	private int startPoint = -1;
	/**
	 * Both bounds are milliseconds in the loaded file, and -1 means no segment is set.
	 * onSeekComplete only starts when startPoint is at least 0, and it uses endPoint minus
	 * startPoint as the stop delay.
	 */
	private int endPoint = -1;

	/**
	 * True only for seeks issued by a play method; MSG_SET_START_POINT seeks with false, so
	 * onSeekComplete then leaves the player paused.
	 */
	private boolean autoPlay;
	/**
	 * Name or path of the loaded source; the loaders skip the decrypt-and-prepare work when a
	 * request names the same source again.
	 */
	private String currentCacheName;
	/**
	 * Non-daemon timer whose single background thread runs both the segment end task and the
	 * record progress task, so their callbacks run off the handler thread.
	 */
	private Timer mTimer;
	private TimerTask mPlayProgressTask;
	/**
	 * Fires onPlayEnd when a segment's duration has elapsed; cancel methods cancel and null it so
	 * a cancelled segment does not report an end.
	 */
	private TimerTask mPlayEndTask;

	/**
	 * Holds one of the TYPE_* values and is written by each play method just before setStartPoint,
	 * so it always describes the latest request.
	 */
	private int mPlayType;
	private Sentence currentSentence;
	private WordModel currentWordModel;
	private Dialog currentDialog;
	/**
	 * Whole recording being played, as opposed to currentRecordSentence, which is the lesson
	 * segment a record refers to.
	 */
	private RecordModel currentRecordModel;
	private RecordModel currentRecordSentence;
	/**
	 * Record list being played in sequence; onRecordPlayEnd looks up currentRecordModel in it to
	 * choose the next record, and it is cleared when a single record plays.
	 */
	private RecordListModel currentRecordListModel;
	/**
	 * Simple class name from the start intent, compared without case in showNotification to choose
	 * which activity the notification opens.
	 */
	private String activityClassName;
	private String publishingId;
	private String subjectId;

	/**
	 * Set the first time playback starts; callers build and post the foreground notification only
	 * while this is still null, so it is shown once per service instance.
	 */
	Notification notification = null;

	@Override
	public void onAudioFocusChange(int focusChange) {
		// Focus changes are only logged; playback is neither paused nor resumed here.
		switch (focusChange) {
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
				Log.i(TAG, "AUDIOFOCUS_LOSS_TRANSIENT");
				break;
			case AudioManager.AUDIOFOCUS_GAIN:
				Log.i(TAG, "AUDIOFOCUS_GAIN");
				break;
			case AudioManager.AUDIOFOCUS_LOSS:
				break;
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
				break;
		}
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		L.d(TAG, "onSeekComplete");
		if (autoPlay) {
			if (startPoint >= 0) {
				{
					// Purge drops cancelled tasks from the timer queue before a new end task is
					// added.
					mTimer.purge();
					//播放到结束的时候,终止
					mPlayEndTask = new TimerTask() {
						@Override
						public void run() {
							onPlayEnd();
						}
					};
					// Example: bounds "1.5" and "3.2" seconds give startPoint 1500 and endPoint
					// 3200, so the end task fires after 1700 ms. When the end time failed to
					// parse, endPoint is -1000, delay is negative and no task is scheduled, so
					// only onCompletion ends playback.
					int delay = endPoint - startPoint;
					if (delay > 0) {
						mTimer.schedule(mPlayEndTask, delay);
						}
					// This is set only for record sentences and cleared for every other play type.
					// cancelRecordSentence reads it as "playing" during the gap between seekTo and
					// start.
					isRecordSentencePlaying = mPlayType == TYPE_PLAY_RECORD_SENTENCE;
					mp.start();
					if (notification == null) {
						showNotification();
					}
					// Sent on every started segment, even though the notification itself is built
					// only once.
					sendMessageToClients(MSG_ON_PLAYER_START, true);
				}
			}
		}
	}

	/**
	 * Pauses at the segment end, clears the bounds and reports the finished Sentence object
	 * itself, not its id, to clients.
	 */
	private void onSentencePlayEnd() {
		if (mMediaPlayer != null) {
			L.d(TAG, "onSentencePlayEnd");
			if (mMediaPlayer.isPlaying()) {
				try {
					mMediaPlayer.pause();
				} catch (Exception e) {
					e.printStackTrace();
				}
				sendMessageToClients(MSG_ON_PLAYER_PAUSE, false);
			}
			startPoint = -1;
			endPoint = -1;
			int sentenceId = -1;
			if (currentSentence != null) {
				sentenceId = currentSentence.getSentenceId();
			}
			sendMessageToClients(MSG_ON_SENTENCE_PLAY_END, currentSentence);
		}
	}

	/**
	 * Reports a record's lesson segment as ended with the RecordModel as payload. It also clears
	 * isRecordSentencePlaying, so a later cancelRecordSentence sees nothing playing.
	 */
	private void onRecordSentencePlayEnd() {
		if (mMediaPlayer != null) {
			if (mMediaPlayer.isPlaying()) {
				L.d(TAG, "onRecordSentencePlayEnd");
				try {
					mMediaPlayer.pause();
				} catch (Exception e) {
					e.printStackTrace();
				}
				sendMessageToClients(MSG_ON_SENTENCE_PLAY_PAUSE, false);
			}
			startPoint = -1;
			endPoint = -1;
			isRecordSentencePlaying = false;
			sendMessageToClients(MSG_ON_SENTENCE_PLAY_END, currentRecordSentence);
		}
	}

	/**
	 * Written on the timer thread by onRecordSentencePlayEnd and read on the handler thread;
	 * volatile makes each thread see the other's latest write.
	 */
	volatile boolean isRecordSentencePlaying = false;

	/**
	 * Same as onSentencePlayEnd, but clients receive MSG_ON_SENTENCE_QUESTION_PLAY_END, so they
	 * can tell a quiz sentence from a lesson sentence.
	 */
	private void onSentenceQuestionPlayEnd() {
		if (mMediaPlayer != null) {
			L.d(TAG, "onSentenceQuestionPlayEnd");
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.pause();
				sendMessageToClients(MSG_ON_PLAYER_PAUSE, false);
			}
			startPoint = -1;
			endPoint = -1;
			sendMessageToClients(MSG_ON_SENTENCE_QUESTION_PLAY_END, currentSentence);
		}
	}

	/**
	 * The end message is sent only while a word is still current; cancelWordModel nulls it, so a
	 * word cancelled before its end produces no end message.
	 */
	private void onWordPlayEnd() {
		L.d(TAG, "onWordPlayEnd");
		if (mMediaPlayer != null) {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.pause();
				sendMessageToClients(MSG_ON_PLAYER_PAUSE, false);
			}
			startPoint = -1;
			endPoint = -1;
			if (currentWordModel != null) {
				sendMessageToClients(MSG_ON_WORD_PLAY_END, currentWordModel);
			}
		}
	}

	private void onWordQuestionPlayEnd() {
		L.d(TAG, "onWordQuestionPlayEnd");
		if (mMediaPlayer != null) {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.pause();
				sendMessageToClients(MSG_ON_PLAYER_PAUSE, false);
			}
			startPoint = -1;
			endPoint = -1;
			if (currentWordModel != null) {
				sendMessageToClients(MSG_ON_WORD_QUESTION_PLAY_END, currentWordModel);
			}
		}
	}

	/**
	 * First step of a dialog chain: when the question sentence ends, the answer sentence of the
	 * same dialog starts at once as TYPE_PLAY_ANSWER_SENTENCE, and no end message is sent yet.
	 */
	private void onQuestionSentencePlayEnd() {
		if (mMediaPlayer != null) {
			L.d(TAG, "onQuestionSentencePlayEnd");
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.pause();
				sendMessageToClients(MSG_ON_PLAYER_PAUSE, false);
			}
			if (currentDialog != null) {
				Sentence sentenceAnswer = currentDialog.sentenceAnswer;
				playSentenceInDialog(sentenceAnswer, TYPE_PLAY_ANSWER_SENTENCE);
			}
		}
	}

	/**
	 * A quiz dialog plays only its question sentence, so its end closes the whole dialog and
	 * clears currentDialog.
	 */
	private void onQuizQuestionSentencePlayEnd() {
		if (mMediaPlayer != null) {
			L.d(TAG, "onQuestionSentencePlayEnd");
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.pause();
				sendMessageToClients(MSG_ON_PLAYER_PAUSE, false);
			}
			sendMessageToClients(MSG_ON_DIALOG_QUESTION_PLAY_END, currentDialog);
			currentDialog = null;
		}
	}

	/**
	 * Final step of a dialog chain, reached only after the answer sentence; clearing currentDialog
	 * makes any later end callback for this type do nothing.
	 */
	private void onAnswerSentencePlayEnd() {
		if (currentDialog != null) {
			L.d(TAG, "onAnswerSentencePlayEnd");
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.pause();
				sendMessageToClients(MSG_ON_PLAYER_PAUSE, false);
			}
			sendMessageToClients(MSG_ON_DIALOG_PLAY_END, currentDialog);
			currentDialog = null;
		}
	}

	/**
	 * Single entry point for both the end timer and onCompletion. Example: mPlayType
	 * TYPE_PLAY_QUESTION_SENTENCE goes to onQuestionSentencePlayEnd, which switches mPlayType to
	 * the answer type so the next end reaches onAnswerSentencePlayEnd.
	 */
	private void onPlayEnd() {
		switch (mPlayType) {
			case TYPE_PLAY_SENTENCE:
				onSentencePlayEnd();
				break;
			case TYPE_PLAY_SENTENCE_QUESTION:
				onSentenceQuestionPlayEnd();
				break;
			case TYPE_PLAY_WORD:
				onWordPlayEnd();
				break;
			case TYPE_PLAY_WORD_QUESTION:
				onWordQuestionPlayEnd();
				break;
			case TYPE_PLAY_QUESTION_SENTENCE:
				onQuestionSentencePlayEnd();
				break;
			case TYPE_PLAY_ANSWER_SENTENCE:
				onAnswerSentencePlayEnd();
				break;
			case TYPE_PLAY_QUIZ_QUESTION_SENTENCE:
				onQuizQuestionSentencePlayEnd();
				break;
			case TYPE_PLAY_UNIT_RECORD:
				onRecordPlayEnd();
				break;
			case TYPE_PLAY_SINGLE_RECORD:
				// A single record has no follow-up, so the list is cleared first and
				// onRecordPlayEnd then always takes the not-found branch and reports the end.
				currentRecordListModel = null;
				onRecordPlayEnd();
				break;
			case TYPE_PLAY_RECORD_SENTENCE:
				onRecordSentencePlayEnd();
				break;
			default:
				break;
		}
	}

	/**
	 * Advances through a record list. With records A, B and C and B finishing, the loop finds B at
	 * index 1 and plays C. When C finishes, index 2 has no successor, so the progress task stops,
	 * MSG_ON_RECORD_PLAY_END is sent and both current fields are cleared.
	 */
	private void onRecordPlayEnd() {
		if (mMediaPlayer != null) {
			L.d(TAG, "onRecordPlayEnd");
			if (currentRecordModel != null) {

				boolean isFind = false;
				if (currentRecordListModel != null && currentRecordListModel.getRecordModelList() != null && currentRecordListModel
						.getRecordModelList().size() > 0) {
					List<RecordModel> recordModelList = currentRecordListModel.getRecordModelList();
					for (int i = 0; i < recordModelList.size(); i++) {
						if (currentRecordModel.equals(recordModelList.get(i))) {
							//找到当前播放录音后选择下一个进行播放
							if (i + 1 <= recordModelList.size() - 1) {
								playRecord(recordModelList.get(i + 1), true);
								isFind = true;
								break;
							}
						}
					}
				}

				// Also reached when the current record is not in the list at all, for example
				// after the list was replaced, which ends playback rather than picking another
				// record.
				if (!isFind) {
					//终止进度条的更新
					if (mPlayProgressTask != null) {
						mPlayProgressTask.cancel();
						mPlayProgressTask = null;
					}
					sendMessageToClients(MSG_ON_RECORD_PLAY_END, currentRecordModel);
					if (currentRecordModel != null) {
						currentRecordModel = null;
					}

					if (currentRecordListModel != null) {
						currentRecordListModel = null;
					}
				}
			}
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		L.d(TAG, "onCompletion");
		onPlayEnd();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		L.d(TAG, "----onCreate()");
		initMediaPlayer();
		// False makes the timer thread non-daemon; onDestroy cancels it, which ends that thread.
		mTimer = new Timer("timer", false);
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		// Request audio focus for playback
		audioManager.requestAudioFocus(this,
				// Use the music stream.
				AudioManager.STREAM_MUSIC,
				// Request permanent focus.
				AudioManager.AUDIOFOCUS_GAIN);
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		L.d(TAG, "----onBind()");
		return mMessenger.getBinder();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		L.d(TAG, "----onStartCommand()");
		if (intent != null) {
			String action = intent.getAction();
			// For this action the registered clients are told to check their order, and
			// stopSelf(startId) stops the service only when no later start request has arrived.
			if ("action.check.order".equals(action)) {
				sendMessageToClients(MSG_CHECK_ORDER, null);
				stopSelf(startId);
			}

			publishingId = intent.getStringExtra(PUBLISHING_ID);
			subjectId = intent.getStringExtra(SUBJECT_ID);
			activityClassName = intent.getStringExtra(ACTIVITY_CLASS);
		}
		return START_STICKY;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		L.d(TAG, "----onUnbind()");
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		L.d(TAG, "----onDestroy()");
		((AudioManager) getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(this);
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		if (mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		L.d(TAG, "----onPrepared()");
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		L.d(TAG, "onError---" + what + "/" + extra);
		return false;
	}

	/**
	 * Creates the player only when none exists and attaches this service as its prepared, error,
	 * seek and completion listener, so repeated calls return the same instance.
	 */
	public MediaPlayer initMediaPlayer() {
		if (mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setOnPreparedListener(this);
			mMediaPlayer.setOnErrorListener(this);
			mMediaPlayer.setOnSeekCompleteListener(this);
			mMediaPlayer.setOnCompletionListener(this);
		}
		return mMediaPlayer;
	}

	/**
	 * Chooses the activity to reopen from activityClassName, falling back to RecordListActivity
	 * when the name is null or unknown. startForeground then keeps the service running while audio
	 * plays.
	 */
	private void showNotification() {
		PendingIntent pi = null;
		if (activityClassName != null && activityClassName.equalsIgnoreCase(BookDetailsActivity.class.getSimpleName())) {
			pi = PendingIntent.getActivity(C.get(),
					0, new Intent(C.get(), BookDetailsActivity.class),
					PendingIntent.FLAG_UPDATE_CURRENT);
		} else if (activityClassName != null && activityClassName.equalsIgnoreCase(RecordListActivity.class.getSimpleName())) {
			pi = PendingIntent.getActivity(C.get(),
					0, new Intent(C.get(), RecordListActivity.class),
					PendingIntent.FLAG_UPDATE_CURRENT);
		} else if (activityClassName != null && activityClassName.equalsIgnoreCase(RecordDetailActivity.class.getSimpleName())) {
			pi = PendingIntent.getActivity(C.get(),
					0, new Intent(C.get(), RecordDetailActivity.class),
					PendingIntent.FLAG_UPDATE_CURRENT);
		}else {
			pi = PendingIntent.getActivity(C.get(),
					0, new Intent(C.get(), RecordListActivity.class),
					PendingIntent.FLAG_UPDATE_CURRENT);
		}
		NotificationCompat.Builder builder = new NotificationCompat.Builder(C.get());
		builder.setContentText(getText(R.string.app_name))
				.setContentTitle(getText(R.string.title_notif_player)).setContentIntent(pi)
				.setSmallIcon(R.mipmap.ic_launcher);
		notification = builder.build();
		startForeground(ONGOING_NOTIFICATION_ID, notification);
	}

	/**
	 * Static with a weak reference so the pending message queue does not keep a destroyed service
	 * alive; messages that arrive after collection are dropped.
	 */
	static class IncomingHandler extends Handler {
		private final WeakReference<RecordMediaService> mService;

		/*
		* IncomingHandler also needs a reference to the Service so you can stop the service at the appropriate time.  It gets a reference to
		* the service with a WeakReference.  A WeakReference is used so as not to interfere with garbage collection.  You can allow your service
		* to be garbage collected as needed, if it no longer needs to stay around.
		 */
		IncomingHandler(RecordMediaService service) {
			mService = new WeakReference<>(service);
		}

		@Override
		public void handleMessage(Message msg) {
			RecordMediaService service = mService.get();
			if (service != null) {
				switch (msg.what) {
					case MSG_REGISTER_CLIENT:
						synchronized (service.mClients) {
							// Clients must set msg.replyTo when registering; that Messenger is the
							// only way they receive notifications.
							service.mClients.add(msg.replyTo);
						}
						break;
					case MSG_UNREGISTER_CLIENT:
						synchronized (service.mClients) {
							service.mClients.remove(msg.replyTo);
						}
						break;
					case MSG_SAY_HELLO:
						L.d(TAG, "MSG_SAY_HELLO");
						break;
					case MSG_SET_DATA_SOURCE://设置数据源
						final String cacheFile = (String) msg.obj;

						if (!TextUtils.isEmpty(cacheFile)) {
							service.setMP3InFiles(cacheFile);
						}
						break;
					case MSG_SET_START_POINT:
						// msg.obj must be an Integer here; unboxing a null or another type throws.
						int startPoint = (int)msg.obj;
						if (startPoint >= 0) {
							// autoPlay false seeks without starting, so a client can move to a
							// position and leave the player paused.
							service.setStartPoint(startPoint, false);
						}
						break;
					case MSG_PLAY_SENTENCE:
						if (msg.obj instanceof Sentence) {
							Sentence sentence = (Sentence) msg.obj;
							service.playSentence(sentence);
						}
						break;
					case MSG_CANCEL_SENTENCE:
						service.cancelSentence();
						break;
					case MSG_PLAY_SENTENCE_QUESTION:
						if (msg.obj instanceof Sentence) {
							Sentence sentence = (Sentence) msg.obj;
							service.playSentenceQuestion(sentence);
						}
						break;
					case MSG_CANCEL_SENTENCE_QUESTION:
						service.cancelSentenceQuestion();
						break;
					case MSG_PLAY_WORD:
						if (msg.obj instanceof WordModel) {
							WordModel wordModel = (WordModel) msg.obj;
							service.playWord(wordModel);
						}
						break;
					case MSG_CANCEL_WORD:
						service.cancelWordModel();
						break;
					case MSG_PLAY_WORD_QUESTION:
						if (msg.obj instanceof WordModel) {
							WordModel wordModel = (WordModel) msg.obj;
							service.playWordQuestion(wordModel);
						}
						break;
					case MSG_CANCEL_WORD_QUESTION:
						service.cancelWordQuestion();
						break;
					case MSG_PLAY_DIALOG:
						if (msg.obj instanceof Dialog) {
							Dialog dialog = (Dialog) msg.obj;
							L.d(TAG, "to play dialog " + dialog.moduleId + "|" + dialog.lessonId + "|" + dialog.seqNo + "|" + dialog
									.question);
							service.playDialog(dialog);
						}
						break;
					case MSG_CANCEL_DIALOG:
						service.cancelDialog();
						break;
					case MSG_PLAY_DIALOG_QUESTION:
						if (msg.obj instanceof Dialog) {
							Dialog dialog = (Dialog) msg.obj;
							L.d(TAG, "to play dialog question " + dialog.moduleId + "|" + dialog.lessonId + "|" + dialog.seqNo + "|" +
									dialog.question);
							service.playDialogQuestion(dialog);
						}
						break;
					case MSG_CANCEL_DIALOG_QUESTION:
						service.cancelDialogQuestion();
						break;
					case MSG_PLAY_RECORD_SENTENCE:
						if (msg.obj instanceof RecordModel) {
							RecordModel recordModel = (RecordModel) msg.obj;
							service.playRecordSentence(recordModel);
						}
						break;
					case MSG_PLAY_RECORD://播放录音
						if (msg.obj instanceof RecordListModel) {
							RecordListModel recordListModel = (RecordListModel) msg.obj;
							service.playRecord(recordListModel);
						} else if (msg.obj instanceof RecordModel) {
							RecordModel recordModel = (RecordModel) msg.obj;
							service.playSingleRecord(recordModel);
						}
						break;
					case MSG_CANCEL_RECORD://暂停播放录音
						// Null makes cancelPlayRecord fall back to currentRecordModel as the
						// record reported in MSG_ON_PLAYER_CANCEL.
						service.cancelPlayRecord(null);
						break;
					case MSG_CANCEL_RECORD_SENTENCE:
						if (msg.obj instanceof RecordModel) {
							RecordModel recordModel = (RecordModel) msg.obj;
							service.cancelRecordSentence(recordModel);
						}
						break;
					default:
						super.handleMessage(msg);
				}
			}
		}
	}

	/**
	 * The seek is asynchronous, and playback continues in onSeekComplete. Negative points are
	 * ignored, and so is a null player, in which case onSeekComplete is never reached.
	 */
	private void setStartPoint(int startPoint, boolean autoPlay) {
		if (mMediaPlayer != null) {
			if (startPoint >= 0) {
				this.autoPlay = autoPlay;
				mMediaPlayer.seekTo(startPoint);
			}
		}
	}

	/**
	 * Reload is skipped when the same name is already loaded. currentCacheName is cleared when the
	 * player is reset and set again only after prepare succeeds, so a failed load is retried on
	 * the next request. The name must not be null, and empty files are ignored.
	 */
	private void setMP3InFiles(String cache) {
		L.d(TAG, "setMP3InCache---" + cache);
		if (!cache.equals(currentCacheName)) {
			File cacheFile = new File(C.get().getFilesDir(), cache);
			//判断文件是否存在
			if (cacheFile.exists() && cacheFile.length() > 0) {
				try {
					InputStream is = new FileInputStream(cacheFile);
					byte[] data = IOUtils.toByteArray(is);
					is.close();
					// The stored file is transformed by BookUtil.decryptedByteArray before
					// MediaPlayer can read it, so it is staged in a temporary file in the cache
					// directory.
					data = BookUtil.decryptedByteArray(data);
					final File tempMp3 = File.createTempFile("unit", ".mp3", getCacheDir());
					tempMp3.deleteOnExit();
					final FileOutputStream fos = new FileOutputStream(tempMp3);
					fos.write(data);
					fos.close();
					FileInputStream fis = new FileInputStream(tempMp3);

					// Cleared before reset so that, if setDataSource or prepare throws, the name
					// stays null and the next request for the same file loads it again.
					currentCacheName = null;
					mMediaPlayer.reset();
					mMediaPlayer.setDataSource(fis.getFD());
					// Synchronous prepare on the calling thread; the temporary file can be deleted
					// right after because the player already holds the open descriptor.
					mMediaPlayer.prepare();
					fis.close();
					tempMp3.delete();
					currentCacheName = cache;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Same staging as setMP3InFiles but reads from the app's assets. It also rejects an empty
	 * name, though a null name still throws on the equals call above.
	 */
	private void setMP3InRes(String cache) {
		L.d(TAG, "setMP3InRes---" + cache);
		if (!cache.equals(currentCacheName)) {
			if (!TextUtils.isEmpty(cache)) {
				AssetManager assetManager = C.get().getAssets();
				try {
					InputStream is = assetManager.open(cache);
					byte[] data = IOUtils.toByteArray(is);
					is.close();
					data = BookUtil.decryptedByteArray(data);
					final File tempMp3 = File.createTempFile("unit", ".mp3", getCacheDir());
					tempMp3.deleteOnExit();
					final FileOutputStream fos = new FileOutputStream(tempMp3);
					fos.write(data);
					fos.close();
					FileInputStream fis = new FileInputStream(tempMp3);

					currentCacheName = null;
					mMediaPlayer.reset();
					mMediaPlayer.setDataSource(fis.getFD());
					mMediaPlayer.prepare();
					fis.close();
					tempMp3.delete();
					currentCacheName = cache;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Loads a word sound from raw bytes. Each byte is shifted in place, by 4 at even indexes and
	 * by 27 at odd ones, then staged and prepared like the file loaders. The pinyin string becomes
	 * currentCacheName, so a later file request always reloads.
	 */
	private void setCNAudioInByteArray(String pinyinyindiao, byte[] data) {
		L.d(TAG, "setAudioInByteArray---" + pinyinyindiao);
		if (data != null) {
			try {
				// The cast back to byte keeps only the low eight bits, so sums wrap. Example: 127
				// at an even index becomes 131 and is stored as -125. A null array leaves the
				// previous source loaded.
				for (int i = 0; i < data.length; ++i) {
					int temp = data[i];
					if (i % 2 == 0) {
						temp += 4;
						if (temp > 255) {
							temp -= 256;
						}
					} else {
						temp += 27;
						if (temp > 255) {
							temp -= 256;
						}
					}
					data[i] = (byte) temp;
				}
				final File tempMp3 = File.createTempFile("unit", ".mp3", getCacheDir());
				tempMp3.deleteOnExit();
				final FileOutputStream fos = new FileOutputStream(tempMp3);
				fos.write(data);
				fos.close();
				FileInputStream fis = new FileInputStream(tempMp3);

				currentCacheName = null;
				mMediaPlayer.reset();
				mMediaPlayer.setDataSource(fis.getFD());
				mMediaPlayer.prepare();
				fis.close();
				tempMp3.delete();
				currentCacheName = pinyinyindiao;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Stops a pending segment and pauses. The cancel notices go out only when something is
	 * playing, a sentence is current and the type is the quiz or record type. When called between
	 * a dialog's question and answer, the player is already paused, so nothing is sent.
	 */
	private void cancelSentence() {
		if (mPlayEndTask != null) {
			mPlayEndTask.cancel();
			mPlayEndTask = null;
		}
		startPoint = -1;
		endPoint = -1;
		if (mMediaPlayer.isPlaying()) {
			if (currentSentence != null) {
				int sentenceId = currentSentence.getSentenceId();
				mMediaPlayer.pause();
				sendMessageToClients(MSG_ON_PLAYER_PAUSE, false);
				switch (mPlayType) {
					case TYPE_PLAY_QUIZ_QUESTION_SENTENCE:
						sendMessageToClients(MSG_ON_SENTENCE_QUESTION_PLAY_CANCELLED, sentenceId);
						break;
					case TYPE_PLAY_RECORD_SENTENCE:
						sendMessageToClients(MSG_ON_SENTENCE_PLAY_CANCELLED, currentSentence);
						break;
					default:
						break;
				}
			}
		}
	}

	/**
	 * Returns false when the client tapped the sentence that is already playing, which tells
	 * playRecordSentence to stop rather than restart. Any other tap pauses the old sentence,
	 * reports it cancelled and returns true so the new one starts.
	 */
	private boolean cancelRecordSentence(RecordModel recordModel){
		boolean isContinue = true;
		if (mPlayEndTask != null) {
			mPlayEndTask.cancel();
			mPlayEndTask = null;
		}
		startPoint = -1;
		endPoint = -1;

		if (mMediaPlayer != null) {
			// The flag covers the moment after the seek but before start, when isPlaying is still
			// false.
			if (isRecordSentencePlaying || mMediaPlayer.isPlaying()) {
				if (currentRecordSentence != null) {
					mMediaPlayer.pause();

					if (currentRecordSentence.equals(recordModel)) {
						//停止播放当前条目
						sendMessageToClients(MSG_ON_SENTENCE_PLAY_PAUSE, currentRecordSentence);
						isContinue = false;
						isRecordSentencePlaying = false;
					}else{
						//播放点击的
						sendMessageToClients(MSG_ON_SENTENCE_PLAY_CANCELLED, currentRecordSentence);
					}
				}else{
					L.d(TAG, "currentRecordSentence == null");
				}
			}else{
				L.d(TAG, "!mMediaPlayer.isPlaying()");
			}
		}
		return isContinue;
	}

	/**
	 * Like cancelSentence but always reports MSG_ON_SENTENCE_QUESTION_PLAY_CANCELLED with the
	 * sentence id, once playback is actually paused.
	 */
	private void cancelSentenceQuestion() {
		if (mPlayEndTask != null) {
			mPlayEndTask.cancel();
			mPlayEndTask = null;
		}
		startPoint = -1;
		endPoint = -1;
		if (mMediaPlayer.isPlaying()) {
			if (currentSentence != null) {
				int sentenceId = currentSentence.getSentenceId();
				mMediaPlayer.pause();
				sendMessageToClients(MSG_ON_PLAYER_PAUSE, false);
				sendMessageToClients(MSG_ON_SENTENCE_QUESTION_PLAY_CANCELLED, sentenceId);
			}
		}
	}

	/**
	 * Resets the word's counter and forgets the word only while audio is playing; a paused or
	 * finished word keeps currentWordModel set.
	 */
	private void cancelWordModel() {
		if (mPlayEndTask != null) {
			mPlayEndTask.cancel();
			mPlayEndTask = null;
		}
		startPoint = -1;
		endPoint = -1;
		if (mMediaPlayer.isPlaying()) {
			if (currentWordModel != null) {
				currentWordModel.counter = 0;
				mMediaPlayer.pause();
				sendMessageToClients(MSG_ON_PLAYER_PAUSE, false);
				sendMessageToClients(MSG_ON_WORD_PLAY_CANCELLED, currentWordModel);
				currentWordModel = null;
			}
		}
	}

	/**
	 * Same as cancelWordModel but reports the question variant of the cancel message.
	 */
	private void cancelWordQuestion() {
		if (mPlayEndTask != null) {
			mPlayEndTask.cancel();
			mPlayEndTask = null;
		}
		startPoint = -1;
		endPoint = -1;
		if (mMediaPlayer.isPlaying()) {
			if (currentWordModel != null) {
				currentWordModel.counter = 0;
				mMediaPlayer.pause();
				sendMessageToClients(MSG_ON_PLAYER_PAUSE, false);
				sendMessageToClients(MSG_ON_WORD_QUESTION_PLAY_CANCELLED, currentWordModel);
				currentWordModel = null;
			}
		}
	}

	/**
	 * Clearing the dialog's counter and next and then calling cancelSentence stops the chain: with
	 * the end task cancelled, onQuestionSentencePlayEnd never runs, so the answer is never queued.
	 */
	private void cancelDialog() {
		if (mMediaPlayer.isPlaying()) {
			if (currentDialog != null) {
				currentDialog.counter = 0;
				currentDialog.next = null;
				cancelSentence();
				sendMessageToClients(MSG_ON_PLAYER_PAUSE, false);
				sendMessageToClients(MSG_ON_DIALOG_PLAY_CANCELLED, currentDialog);
			}
		}
	}

	/**
	 * Same as cancelDialog for the quiz flow, reporting MSG_ON_DIALOG_QUESTION_PLAY_CANCELLED.
	 */
	private void cancelDialogQuestion() {
		if (mMediaPlayer.isPlaying()) {
			if (currentDialog != null) {
				currentDialog.counter = 0;
				currentDialog.next = null;
				cancelSentence();
				sendMessageToClients(MSG_ON_PLAYER_PAUSE, false);
				sendMessageToClients(MSG_ON_DIALOG_QUESTION_PLAY_CANCELLED, currentDialog);
			}
		}
	}

	/**
	 * Starts the question-then-answer chain; the begin message goes out before the question
	 * sentence is loaded, and the answer follows from onQuestionSentencePlayEnd.
	 */
	private void playDialog(Dialog dialog) {
		if (dialog != null) {
			sendMessageToClients(MSG_ON_DIALOG_PLAY_BEGIN, dialog);
			this.currentDialog = dialog;
			playSentenceInDialog(currentDialog.sentenceQuestion, TYPE_PLAY_QUESTION_SENTENCE);
		}
	}

	/**
	 * Quiz variant: only the question sentence plays, and its end closes the dialog.
	 */
	private void playDialogQuestion(Dialog dialog) {
		if (dialog != null) {

			sendMessageToClients(MSG_ON_DIALOG_QUESTION_PLAY_BEGIN, dialog);
			this.currentDialog = dialog;
			playSentenceInDialog(currentDialog.sentenceQuestion, TYPE_PLAY_QUIZ_QUESTION_SENTENCE);
		}
	}

	private void playWord(WordModel wordModel) {
		playWord(wordModel, false);
	}

	private void playWordQuestion(WordModel wordModel) {
		playWord(wordModel, true);
	}

	/**
	 * Routes by the subject of the current book: "EN" plays a cut from the lesson's word file,
	 * "CN" plays a dictionary sound. Any other subject, or no current book, plays nothing.
	 */
	private void playWord(WordModel wordModel, boolean isQuestion) {
		BookModel bookModel = CurrentBookInfo.getInstance().getBookModel();
		if (bookModel != null) {
			if (bookModel.getSubjectId().equals("EN")) {
				playEnWord(wordModel, isQuestion);
			} else if (bookModel.getSubjectId().equals("CN")) {
				playCnWord(wordModel, isQuestion);
			}
		} else {
			L.d(TAG, "current book is null");
		}
	}

	/**
	 * Sound comes from the dictionary database keyed by the pinyin of the word's first character,
	 * so cnWord must be non-empty. cancelWordModel leaves endPoint at -1, so with startPoint 0 the
	 * delay in onSeekComplete is -1, no end timer runs and onCompletion ends the word.
	 */
	private void playCnWord(final WordModel wordModel, boolean isQuestion) {
		cancelWordModel();
		// Example: a word starting with 好 is looked up by "hao3", as produced by getPinYin.
		byte[] audio = CNDictionaryDBOpenHelper.getInstance(this).loadAudioByPinYin(getPinYin(wordModel.cnWord.substring(0, 1)));
		setCNAudioInByteArray(wordModel.pinyin, audio);
		startPoint = 0;
		this.currentWordModel = wordModel;
		if (isQuestion) {
			mPlayType = TYPE_PLAY_WORD_QUESTION;
			sendMessageToClients(MSG_ON_WORD_QUESTION_PLAY_BEGIN, wordModel);
		} else {
			mPlayType = TYPE_PLAY_WORD;
			sendMessageToClients(MSG_ON_WORD_PLAY_BEGIN, wordModel);
		}
		setStartPoint(startPoint, true);
	}

	/**
	 * Word times are seconds in the lesson's word file; a time that fails to parse becomes -1, and
	 * a negative start skips playback entirely without any message.
	 */
	private void playEnWord(final WordModel wordModel, boolean isQuestion) {
		cancelWordModel();
		float beginTime = -1;
		float endTime = -1;
		try {
			beginTime = Float.valueOf(wordModel.enWordTime);
		} catch (NumberFormatException e) {
			beginTime = -1;
			e.printStackTrace();
		}
		try {
			endTime = Float.valueOf(wordModel.endTime);
		} catch (NumberFormatException e) {
			endTime = -1;
			e.printStackTrace();
		}
		// Seconds become milliseconds by truncation, so 0.5 becomes 500.
		startPoint = (int) (beginTime * 1000);
		endPoint = (int) (endTime * 1000);

		if (startPoint >= 0) {
			String bookId = BookUtil.retrieveBookId(wordModel.lessonId);
			if (!TextUtils.isEmpty(bookId)) {
				if (bookId.length() == 2) {
					// Path built from the two-character book id, the folder name BookUtil gives
					// for the book, publishing id and subject, then "wordMP3" and the lesson id
					// plus "w.mp3". Files under getFilesDir are tried before assets.
					String cacheName = bookId + File.separator + BookUtil.getBookDataFolderName(bookId, publishingId, subjectId) + bookId
							+ File
							.separator + "wordMP3" + File.separator + wordModel.lessonId + "w.mp3";
					if (BookUtil.hasDataFileInFiles(C.get(), cacheName)) {
						setMP3InFiles(cacheName);
					} else if (BookUtil.hasDataFileInRes(C.get(), cacheName)) {
						setMP3InRes(cacheName);
					}
					// If neither location has the file, the previously loaded source stays and the
					// seek below applies to it.
					this.currentWordModel = wordModel;
					if (isQuestion) {
						L.d(TAG, "playWordQuestion---" + wordModel.cnWord + "|" + startPoint + "<->" + endPoint + "|" + wordModel
								.counter + "times");
						mPlayType = TYPE_PLAY_WORD_QUESTION;
						sendMessageToClients(MSG_ON_WORD_QUESTION_PLAY_BEGIN, wordModel);
					} else {
						L.d(TAG, "playWord---" + wordModel.cnWord + "|" + startPoint + "<->" + endPoint + "|" + wordModel
								.counter + "times");
						mPlayType = TYPE_PLAY_WORD;
						sendMessageToClients(MSG_ON_WORD_PLAY_BEGIN, wordModel);
					}
					setStartPoint(startPoint, true);
				}
			}
		}
	}

	/**
	 * Plays one sentence of a dialog with the given type, which decides both the begin message and
	 * which end handler onPlayEnd later calls. Unlike playSentence it catches every exception, so
	 * a null time string also falls back to -1.
	 */
	private void playSentenceInDialog(Sentence sentence, int type) {
		// Runs before currentSentence is replaced so that any cancel notice refers to the old
		// sentence.
		cancelSentence();
		this.currentSentence = sentence;
		float beginTime = -1;
		float endTime = -1;
		try {
			beginTime = Float.valueOf(sentence.getBeginTime());
		} catch (Exception e) {
			beginTime = -1;
			e.printStackTrace();
		}

		try {
			endTime = Float.valueOf(sentence.getEndTime());
		} catch (Exception e) {
			endTime = -1;
			e.printStackTrace();
		}

		startPoint = (int) (beginTime * 1000);
		endPoint = (int) (endTime * 1000);

		if (startPoint >= 0) {
			String bookId = BookUtil.retrieveBookId(sentence.getLessonId());
			if (!TextUtils.isEmpty(bookId)) {
				if (bookId.length() == 2) {
					String cacheName = bookId + File.separator + BookUtil.getBookDataFolderName(bookId, publishingId, subjectId) + bookId
							+ File
							.separator + "unitMP3" + File.separator + sentence.getLessonId() + ".mp3";
					// Sentence audio checks assets first and files second, the reverse of the word
					// lookup in playEnWord.
					if (BookUtil.hasDataFileInRes(C.get(), cacheName)) {
						setMP3InRes(cacheName);
					} else if (BookUtil.hasDataFileInFiles(C.get(), cacheName)) {
						setMP3InFiles(cacheName);
					}
					L.d(TAG, "playSentenceInDialog---" + sentence.getSentenceId() + "|" + startPoint + "<->" + endPoint + "|" + (endPoint -
							startPoint));
					int sentenceId = -1;
					if (currentSentence != null) {
						sentenceId = currentSentence.getSentenceId();
					}
					mPlayType = type;
					switch (type) {
						case TYPE_PLAY_QUESTION_SENTENCE:
							sendMessageToClients(MSG_ON_QUESTION_SENTENCE_PLAY_BEGIN, sentenceId);
							break;
						case TYPE_PLAY_ANSWER_SENTENCE:
							sendMessageToClients(MSG_ON_ANSWER_SENTENCE_PLAY_BEGIN, sentenceId);
							break;
						case TYPE_PLAY_QUIZ_QUESTION_SENTENCE:
							sendMessageToClients(MSG_ON_QUIZ_QUESTION_SENTENCE_PLAY_BEGIN, sentenceId);
							break;
						default:
							break;
					}
					setStartPoint(startPoint, true);
				}
			}
		}
	}

	private void playSentenceQuestion(Sentence sentence) {
		playSentence(sentence, true);
	}

	private void playSentence(Sentence sentence) {
		playSentence(sentence, false);
	}

	/**
	 * Shared by lesson and question sentences. Begin messages carry the sentence id, or -1 when
	 * the sentence is null, while end messages from onSentencePlayEnd carry the Sentence object.
	 */
	private void playSentence(Sentence sentence, boolean isQuestion) {
		cancelSentence();
		this.currentSentence = sentence;
		float beginTime = -1;
		float endTime = -1;
		try {
			beginTime = Float.valueOf(sentence.getBeginTime());
		} catch (NumberFormatException e) {
			beginTime = -1;
			e.printStackTrace();
		}

		try {
			endTime = Float.valueOf(sentence.getEndTime());
		} catch (NumberFormatException e) {
			endTime = -1;
			e.printStackTrace();
		}

		// Example: beginTime "12.0" and endTime "14.5" give 12000 and 14500, so onSeekComplete
		// plays 2500 ms.
		startPoint = (int) (beginTime * 1000);
		endPoint = (int) (endTime * 1000);

		if (startPoint >= 0) {
			String bookId = BookUtil.retrieveBookId(sentence.getLessonId());
			if (!TextUtils.isEmpty(bookId)) {
				if (bookId.length() == 2) {
					String cacheName = bookId + File.separator + BookUtil.getBookDataFolderName(bookId, publishingId, subjectId) + bookId
							+ File
							.separator + "unitMP3" + File.separator + sentence.getLessonId() + ".mp3";

					if (BookUtil.hasDataFileInRes(C.get(), cacheName)) {
						setMP3InRes(cacheName);
					} else if (BookUtil.hasDataFileInFiles(C.get(), cacheName)) {
						setMP3InFiles(cacheName);
					}
					L.d(TAG, "playSentence---" + sentence.getSentenceId() + "|" + startPoint + "<->" + endPoint + "|" + (endPoint -
							startPoint));
					int sentenceId = -1;
					if (currentSentence != null) {
						sentenceId = currentSentence.getSentenceId();
					}

					if (isQuestion) {
						mPlayType = TYPE_PLAY_SENTENCE_QUESTION;
						sendMessageToClients(MSG_ON_SENTENCE_QUESTION_PLAY_BEGIN, sentenceId);
					} else {
						mPlayType = TYPE_PLAY_SENTENCE;
						sendMessageToClients(MSG_ON_SENTENCE_PLAY_BEGIN, sentenceId);
					}
					setStartPoint(startPoint, true);
				}
			}
		}
	}

	/**
	 * Toggle behaviour comes from cancelRecordSentence: tapping the playing record stops it, and
	 * tapping another record stops the current one and plays the new one. The book, publishing and
	 * subject ids come from the record instead of the service's intent extras.
	 */
	private void playRecordSentence(RecordModel recordModel) {
		boolean isContinue = cancelRecordSentence(recordModel);

		// When false, the tapped sentence was the one playing, so after the pause nothing new is
		// loaded.
		if (isContinue) {
			currentRecordSentence = recordModel;
			float beginTime = -1;
			float endTime = -1;
			try {
				beginTime = Float.valueOf(recordModel.getBeginTime());
			} catch (NumberFormatException e) {
				beginTime = -1;
				e.printStackTrace();
			}

			try {
				endTime = Float.valueOf(recordModel.getEndTime());
			} catch (NumberFormatException e) {
				endTime = -1;
				e.printStackTrace();
			}

			startPoint = (int) (beginTime * 1000);
			endPoint = (int) (endTime * 1000);

			if (startPoint >= 0) {
				String bookId = recordModel.getBookId();
				if (!TextUtils.isEmpty(bookId)) {
					if (bookId.length() == 2) {
						String cacheName =

								bookId + File.separator + BookUtil.getBookDataFolderName(bookId, recordModel.getPublishingId(), recordModel
										.getSubjectId()) + bookId + File.separator + "unitMP3" + File.separator + recordModel.getLessonId()
								+ ".mp3";
						if (BookUtil.hasDataFileInRes(C.get(), cacheName)) {
							setMP3InRes(cacheName);
						} else if (BookUtil.hasDataFileInFiles(C.get(), cacheName)) {
							setMP3InFiles(cacheName);
						}
						L.d(TAG, "playSentence---" + recordModel.getSentenceID() + "|" + startPoint + "<->" + endPoint + "|" + (endPoint -
								startPoint));
						mPlayType = TYPE_PLAY_RECORD_SENTENCE;
						sendMessageToClients(MSG_ON_SENTENCE_PLAY_BEGIN, recordModel);
						setStartPoint(startPoint, true);
					}
				}
			}
		}
	}

	/**
	 * Loads and starts a record's lesson segment the same way playRecordSentence does, but without
	 * the cancel and toggle step.
	 */
	private void startPlayRecordSentence(RecordModel recordModel){
		currentRecordSentence = recordModel;
		float beginTime = -1;
		float endTime = -1;
		try {
			beginTime = Float.valueOf(recordModel.getBeginTime());
		} catch (NumberFormatException e) {
			beginTime = -1;
			e.printStackTrace();
		}

		try {
			endTime = Float.valueOf(recordModel.getEndTime());
		} catch (NumberFormatException e) {
			endTime = -1;
			e.printStackTrace();
		}

		startPoint = (int) (beginTime * 1000);
		endPoint = (int) (endTime * 1000);

		if (startPoint >= 0) {
			String bookId = recordModel.getBookId();
			if (!TextUtils.isEmpty(bookId)) {
				if (bookId.length() == 2) {
					String cacheName =

							bookId + File.separator + BookUtil.getBookDataFolderName(bookId, recordModel.getPublishingId(), recordModel
									.getSubjectId()) + bookId + File.separator + "unitMP3" + File.separator + recordModel.getLessonId()
									+ ".mp3";
					if (BookUtil.hasDataFileInRes(C.get(), cacheName)) {
						setMP3InRes(cacheName);
					} else if (BookUtil.hasDataFileInFiles(C.get(), cacheName)) {
						setMP3InFiles(cacheName);
					}
					L.d(TAG, "playRecordSentence---" + recordModel.getSentenceID() + "|" + startPoint + "<->" + endPoint + "|" + (endPoint -
							startPoint));
					mPlayType = TYPE_PLAY_RECORD_SENTENCE;
					sendMessageToClients(MSG_ON_SENTENCE_PLAY_BEGIN, recordModel);
					setStartPoint(startPoint, true);
				}
			}
		}
	}

	/**
	 * Entry for playing a record list. While playing, a request for a list that holds the current
	 * record pauses it, and one that does not switches to the list's first record. When idle, it
	 * replays the current record from the start if the list holds it, or otherwise reports it
	 * cancelled and starts the first record.
	 */
	private void playRecord(RecordListModel recordListModel) {
		if (recordListModel == null) {
			L.e(TAG, "--play record list file is null");
		} else {
			if (recordListModel.getRecordModelList() == null || recordListModel.getRecordModelList().size() == 0) {
				L.e(TAG, "--play record file is null or size is 0");
			} else {
				if (mMediaPlayer != null) {
					mPlayType = TYPE_PLAY_UNIT_RECORD;
					currentRecordListModel = recordListModel;
					// Example: record B is playing and the same list is sent again, so B is found,
					// the progress task stops and the player pauses without clearing B.
					if (mMediaPlayer.isPlaying()) {
						if (currentRecordModel != null) {
							boolean isFind = false;
							for (RecordModel recordModel : recordListModel.getRecordModelList()) {
								if (currentRecordModel.equals(recordModel)) {
									sendMessageToClients(MSG_ON_PLAYER_PAUSE, currentRecordModel);
									if (mPlayProgressTask != null) {
										mPlayProgressTask.cancel();
										mPlayProgressTask = null;
									}
									mMediaPlayer.pause();
									isFind = true;
									break;
								}
							}
							if (!isFind) {
								cancelPlayRecord(currentRecordModel);
								playRecord(recordListModel.getRecordModelList().get(0), true);
							}
						} else {
							playRecord(recordListModel.getRecordModelList().get(0), true);
						}
					} else {
						// Resuming restarts the file, because playRecord(RecordModel, boolean)
						// resets and re-prepares instead of calling start on the paused player.
						RecordModel playingRecordModel = null;
						if (currentRecordModel != null) {
							boolean isFind = false;
							for (RecordModel recordModel : recordListModel.getRecordModelList()) {
								if (currentRecordModel.equals(recordModel)) {
									playingRecordModel = currentRecordModel;
									isFind = true;
									break;
								}
							}
							if (!isFind) {
								sendMessageToClients(MSG_ON_PLAYER_CANCEL, currentRecordModel);
								playingRecordModel = recordListModel.getRecordModelList().get(0);
							}
						} else {
							playingRecordModel = recordListModel.getRecordModelList().get(0);
						}

						playRecord(playingRecordModel, true);
					}
				}
			}
		}
	}

	/**
	 * Plays a whole recording straight from disk, with no decryption, seek or end timer. The end
	 * comes only from onCompletion. Setting currentCacheName to the path makes any later sentence
	 * request reload its lesson file.
	 */
	private void playRecord(RecordModel recordModel, boolean progress) {
		L.d(TAG, "--play record");
		currentRecordModel = recordModel;
		// The file name comes from RecordUtil.getLatestRecording for the record's directory and
		// base name.
		final File recordFile = new File(recordModel.getRecordDirPath(), RecordUtil.getLatestRecording(recordModel.getRecordDirPath(), recordModel
				.getRecordFileName()));
		sendMessageToClients(MSG_ON_RECORD_PLAY_BEGIN, currentRecordModel);
		if (progress && currentRecordModel != null) {
			// Only one progress task runs at a time; when the next record in a list starts, the
			// existing task keeps running and reports whatever record is current.
			if (mPlayProgressTask == null) {
				mTimer.purge();
				mPlayProgressTask = new TimerTask() {
					@Override
					public void run() {
						sendMessageToClients(MSG_ON_RECORD_PLAY_PROGRESS, currentRecordModel);
					}
				};
				mTimer.schedule(mPlayProgressTask, 0, PROGRESS_UPDATE_FREQUENCY);
			}
		} else {
			// A non-list play leaves no list behind, so onRecordPlayEnd reports the end instead of
			// advancing.
			if (currentRecordListModel != null) {
				currentRecordListModel = null;
			}
		}
		try {
			L.d(TAG, "record file path:" + recordFile.getAbsolutePath());
			currentCacheName = recordFile.getAbsolutePath();
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(recordFile.getAbsolutePath());
			mMediaPlayer.prepare();
			// Cleared because this start bypasses onSeekComplete, which is where the flag is
			// normally set.
			isRecordSentencePlaying = false;
			mMediaPlayer.start();

			if (notification == null) {
				showNotification();
			}
		} catch (IOException e) {
			L.e(TAG, "prepare() failed");
			e.printStackTrace();
		}
	}

	/**
	 * Toggle for one record: while playing, the current record is paused, and a different record
	 * then starts from the beginning. When idle, the requested record always starts.
	 */
	private void playSingleRecord(RecordModel recordModel) {
		L.d(TAG, "--playSingleRecord");
		if (recordModel != null && mMediaPlayer != null) {
			mPlayType = TYPE_PLAY_SINGLE_RECORD;
			if (mMediaPlayer.isPlaying()) {
				if (currentRecordModel != null) {
					mMediaPlayer.pause();
					sendMessageToClients(MSG_ON_PLAYER_PAUSE, currentRecordModel);
					if (!currentRecordModel.equals(recordModel)) {
						playRecord(recordModel, false);
					}
				} else {
					playRecord(recordModel, false);
				}
			} else {
				playRecord(recordModel, false);
			}
		}
	}

	/**
	 * Pauses and stops the progress updates but keeps currentRecordModel, so a later list request
	 * can find it and restart it. The cancel notice is sent only when the player was actually
	 * playing.
	 */
	private void cancelPlayRecord(RecordModel cancelRecordModel) {
		if (cancelRecordModel == null && currentRecordModel != null) {
			cancelRecordModel = currentRecordModel;
		}
		if (mPlayProgressTask != null) {
			mPlayProgressTask.cancel();
			mPlayProgressTask = null;
		}
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
			sendMessageToClients(MSG_ON_PLAYER_CANCEL, cancelRecordModel);
		}
	}

	/*
	* mMessenger is a Messenger created from the IncomingHandler. The mMessenger object can now be used to processes IPC requests. The final
	* step in binding the service to the mMessenger. This is done in onBind(). To get a client to bind to the service, follow these steps:
	  a) Define a custom subclass version of ServiceConnection to send messages to the service.
	  b) From your client (Activity), call bindService(), passing it an instance of the custom ServiceConnection subclass.
	  c) In the ServiceConnection implementation, the client receives an IBinder that can be used to construct a Messenger that sends
	  messages to the service’s IncomingHandler.
	* */
	final Messenger mMessenger = new Messenger(new IncomingHandler(this));

	/**
	 * Walks the list backwards so that removing a client whose process died does not skip the next
	 * one. The lock is shared with the register and unregister cases and with the timer thread.
	 */
	private void sendMessageToClients(int what, Object obj) {
		synchronized (mClients) {
			for (int i = mClients.size() - 1; i >= 0; i--) {
				try {
					// A fresh Message is needed per client because a Message object can be sent
					// only once. A null obj is simply left unset.
					Message msg = Message.obtain(null, what);
					if (obj != null) {
						msg.obj = obj;
					}
					mClients.get(i).send(msg);
				} catch (RemoteException e) {
					mClients.remove(i);
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Converts Chinese characters to lowercase pinyin with tone digits and ü as a Unicode
	 * character, separated by spaces; other characters are copied as they are. Example: "你好"
	 * becomes "ni3 hao3" after the final trim.
	 */
	private String getPinYin(String strs) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		//以数字表示声调
		format.setToneType(HanyuPinyinToneType.WITH_TONE_NUMBER);
		//ü以Unicode字符输出
		format.setVCharType(HanyuPinyinVCharType.WITH_U_UNICODE);
		char[] ch = strs.trim().toCharArray();
		StringBuilder buffer = new StringBuilder("");
		try {
			for (int i = 0; i < ch.length; i++) {
				// Only characters in the basic CJK range are converted; anything else, including
				// punctuation, is appended unchanged.
				if (Character.toString(ch[i]).matches("[\\u4E00-\\u9FA5]+")) {
					// The first reading is used for characters with several, and digit 5, the
					// library's mark for the neutral tone, becomes 0 to match how the dictionary
					// keys are formed.
					buffer.append(PinyinHelper.toHanyuPinyinStringArray(ch[i], format)[0].replaceAll("5", "0"));
					buffer.append(" ");
				} else {
					buffer.append(Character.toString(ch[i]));
				}
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}
		return buffer.toString().trim();
	}

}
