/*
 * Plays time-sliced pieces of book audio (sentences, words, question-and-answer dialogs and
 * picture-book pages) for clients that talk to it through a Messenger. Clients bind, register
 * their replyTo Messenger, then send play or cancel requests; IncomingHandler dispatches them to
 * play methods that load a source into the single MediaPlayer, store startPoint and endPoint in
 * milliseconds and seek. onSeekComplete starts playback and schedules a timer task for the slice
 * length, and that task or the player's own completion calls onPlayEnd, which picks an end handler
 * by mPlayType. The end handlers pause the player and report progress to every client.
 * currentCacheName lets repeated requests on the same source skip the reload.
 */
package com.solvolin.goodbaba.app.presentation.view.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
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
import com.solvolin.goodbaba.app.presentation.model.BookPageModel;
import com.solvolin.goodbaba.app.presentation.model.CurrentBookInfo;
import com.solvolin.goodbaba.app.presentation.model.WordModel;
import com.solvolin.goodbaba.app.presentation.utils.C;
import com.solvolin.goodbaba.app.presentation.utils.log.L;
import com.solvolin.goodbaba.app.presentation.view.activity.BookDetailsActivity;
import com.solvolin.goodbaba.app.presentation.view.activity.PictureBookActivity;
import com.solvolin.goodbaba.app.presentation.view.activity.TextbookActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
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
 * The service is its own listener for every MediaPlayer and audio focus callback, so player events
 * reach the same fields the play methods set.
 */
public class PapaMediaService extends Service implements MediaPlayer
		.OnPreparedListener,
		MediaPlayer.OnErrorListener, MediaPlayer
		.OnSeekCompleteListener,
		MediaPlayer.OnCompletionListener, AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnBufferingUpdateListener {
	private static final String TAG = PapaMediaService.class.getSimpleName();
	public static final String EXTRA_CACHE_FILE_NAME = "com.example.extra.cache.file.name";
	public static final String PREF_KEY_PLAY_MODE = "com.solvolin.pref.play.mode";
	public static final String ACTION_STOP = "com.solvolin.action.STOP";
	public static final String ACTION_PLAY = "com.solvolin.action.PLAY";
	public static final String ACTION_PAUSE = "com.solvolin.action.PAUSE";
	/**
	 * Intent extra keys read in onStartCommand. The publishing and subject ids feed the book data
	 * folder lookups, BOOK_ID feeds the picture-book audio folder, and ACTIVITY_CLASS picks the
	 * activity the notification opens.
	 */
	public static final String PUBLISHING_ID = "PUBLISHING_ID";
	public static final String SUBJECT_ID = "SUBJECT_ID";
	public static final String BOOK_ID = "BOOK_ID";
	public static final String ACTIVITY_CLASS = "ACTIVITY_CLASS";
	public static final int MODE_PLAY_FORWARD = 0;
	public static final int MODE_PLAY_SENTENCE_REPEAT = 1;
	public static final int MODE_PLAY_SENTENCE_FOLLOW = 2;
	public static final int MODE_PLAY_DEFAULT = MODE_PLAY_SENTENCE_FOLLOW;
	public static final int MODE_PLAY_LESSON_REPEAT = 3;
	public static final int MODE_PLAY_A2B_REPEAT = 4;

	/**
	 * Request codes that clients send and IncomingHandler reads. The MSG_ON_* codes below go the
	 * other way, from sendMessageToClients to every registered client, with the payload in
	 * msg.obj.
	 */
	public static final int MSG_REGISTER_CLIENT = 0;
	public static final int MSG_SAY_HELLO = 1;
	public static final int MSG_SET_DATA_SOURCE = 2;
	public static final int MSG_SET_START_POINT = 3;
	public static final int MSG_CHECK_ORDER = 4;
	public static final int MSG_PLAY_SENTENCE = 12;
	public static final int MSG_CANCEL_SENTENCE = 13;
	public static final int MSG_PLAY_WORD = 17;
	public static final int MSG_CANCEL_WORD = 18;
	public static final int MSG_PLAY_DIALOG = 22;
	public static final int MSG_CANCEL_DIALOG = 23;
	public static final int MSG_PLAY_SENTENCE_QUESTION = 120;
	public static final int MSG_CANCEL_SENTENCE_QUESTION = 130;
	public static final int MSG_PLAY_WORD_QUESTION = 170;
	public static final int MSG_CANCEL_WORD_QUESTION = 180;
	public static final int MSG_PLAY_DIALOG_QUESTION = 220;
	public static final int MSG_CANCEL_DIALOG_QUESTION = 230;
	public static final int MSG_UNREGISTER_CLIENT = -1;
	/**
	 * Sent with Boolean.TRUE when playback starts in onSeekComplete and with Boolean.FALSE
	 * whenever a slice is paused or cancelled.
	 */
	public static final int MSG_ON_PLAYER_START = 10;
	public static final int MSG_ON_PLAYER_PAUSE = 11;
	public static final int MSG_ON_SENTENCE_PLAY_BEGIN = 14;
	public static final int MSG_ON_SENTENCE_PLAY_END = 15;
	public static final int MSG_ON_SENTENCE_PLAY_CANCELLED = 16;
	public static final int MSG_ON_WORD_PLAY_BEGIN = 19;
	public static final int MSG_ON_WORD_PLAY_END = 20;
	public static final int MSG_ON_WORD_PLAY_CANCELLED = 21;
	public static final int MSG_ON_DIALOG_PLAY_BEGIN = 24;
	public static final int MSG_ON_DIALOG_PLAY_END = 25;
	public static final int MSG_ON_DIALOG_PLAY_CANCELLED = 26;
	public static final int MSG_ON_QUESTION_SENTENCE_PLAY_BEGIN = 27;
	public static final int MSG_ON_QUESTION_SENTENCE_PLAY_END = 28;
	public static final int MSG_ON_ANSWER_SENTENCE_PLAY_BEGIN = 29;
	public static final int MSG_ON_ANSWER_SENTENCE_PLAY_END = 30;
	/**
	 * The question variants use ten times the code of the matching plain event, for example 14 and
	 * 140 for a begin event.
	 */
	public static final int MSG_ON_SENTENCE_QUESTION_PLAY_BEGIN = 140;
	public static final int MSG_ON_SENTENCE_QUESTION_PLAY_END = 150;
	public static final int MSG_ON_SENTENCE_QUESTION_PLAY_CANCELLED = 160;
	public static final int MSG_ON_WORD_QUESTION_PLAY_BEGIN = 190;
	public static final int MSG_ON_WORD_QUESTION_PLAY_END = 200;
	public static final int MSG_ON_WORD_QUESTION_PLAY_CANCELLED = 210;
	public static final int MSG_ON_DIALOG_QUESTION_PLAY_BEGIN = 240;
	public static final int MSG_ON_DIALOG_QUESTION_PLAY_END = 250;
	public static final int MSG_ON_DIALOG_QUESTION_PLAY_CANCELLED = 260;
	public static final int MSG_ON_QUIZ_QUESTION_SENTENCE_PLAY_BEGIN = 270;
	public static final int MSG_ON_QUIZ_QUESTION_SENTENCE_PLAY_END = 280;

	/**
	 * Page audio codes form their own range. MSG_ON_PAGE_AUDIO_CANCELLED carries the paused
	 * position in milliseconds as an Integer.
	 */
	public static final int MSG_PLAY_PAGE_AUDIO = 20000;
	public static final int MSG_ON_PAGE_AUDIO_BEGIN = 20001;
	public static final int MSG_ON_PAGE_AUDIO_CANCELLED = 20002;
	public static final int MSG_ON_PAGE_AUDIO_END = 20004;
	public static final int MSG_PAUSE_PAGE_AUDIO = 20005;

	public static final byte PLAYER_STATUS_IDLE = 0;
	public static final byte PLAYER_STATUS_INITIALIZED = 1;
	public static final byte PLAYER_STATUS_PREPARED = 2;
	public static final byte PLAYER_STATUS_STARTED = 3;
	public static final byte PLAYER_STATUS_PAUSED = 4;
	public static final byte PLAYER_STATUS_STOPPED = 5;
	public static final byte PLAYER_STATUS_COMPLETED = 6;
	/**
	 * Passed to startForeground; it is a separate namespace from the TYPE_* values, so the shared
	 * value 100 causes no clash.
	 */
	private static final int ONGOING_NOTIFICATION_ID = 100;
	/**
	 * TYPE_* values are stored in mPlayType, and onPlayEnd and cancelSentence use them to pick the
	 * end or cancel behaviour of the slice that is playing.
	 */
	private static final int TYPE_PLAY_SENTENCE = 100;
	private static final int TYPE_PLAY_WORD = 101;
	private static final int TYPE_PLAY_QUESTION_SENTENCE = 102;
	private static final int TYPE_PLAY_ANSWER_SENTENCE = 103;
	private static final int TYPE_PLAY_QUIZ_QUESTION_SENTENCE = 104;
	private static final int TYPE_PLAY_SENTENCE_QUESTION = 1000;
	private static final int TYPE_PLAY_WORD_QUESTION = 1010;
	private static final int TYPE_PLAY_PAGE_AUDIO = 20003;
	/**
	 * One player is shared by every kind of playback, so loading a new source replaces whatever
	 * was loaded before. It is created in onCreate and released and nulled in onDestroy.
	 */
	MediaPlayer mMediaPlayer;
	/**
	 * Guarded by synchronizing on the list itself, because onPlayEnd can send events from the
	 * timer thread while the handler adds or removes clients on the main thread.
	 */
	ArrayList<Messenger> mClients = new ArrayList<>();
	/**
	 * TimerTasks run on this timer's own thread, so end handlers started from a task run off the
	 * main thread. cancelPageAudio cancels it and sets it to null, and onSeekComplete and
	 * playPageAudio create a new one when needed.
	 */
	private Timer mTimer;
	/**
	 * The pending end-of-slice task. Cancel methods cancel it so that the end of an old slice
	 * cannot fire during a new one.
	 */
	private TimerTask mPlayEndTask;
	private int mPlayType;
	private Sentence currentSentence;
	private WordModel currentWordModel;
	private Dialog currentDialog;
	/**
	 * The name of the source loaded in the player. Loaders set it to null before reset and set it
	 * again only after prepare succeeds, so a failed load never leaves the old name pointing at a
	 * player that was reset.
	 */
	private String currentCacheName;
	private String activityClassName;
	private String publishingId;
	private String subjectId;
	private String bookId;
	/**
	 * True for play requests and false for MSG_SET_START_POINT. When it is false, onSeekComplete
	 * only moves the position and does not start playback.
	 */
	private boolean autoPlay;
	/**
	 * Slice bounds in milliseconds; -1 means no slice. onSeekComplete needs startPoint >= 0 to
	 * start playback.
	 */
	private int startPoint = -1;
	private int endPoint = -1;
	/**
	 * Built once on the first start; after that onSeekComplete no longer calls showNotification.
	 */
	Notification notification = null;
	/**
	 * The position saved when page audio is cancelled, so the next page request can resume near
	 * it. -1 means no resume.
	 */
	private int pausePosition = -1;
	final Messenger mMessenger = new Messenger(new IncomingHandler(this));

	/**
	 * A slice that runs to the end of the file, or has no positive length, finishes here through
	 * the same onPlayEnd path as the timer.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		L.d(TAG, "onCompletion");
		onPlayEnd();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		L.d(TAG, "----onPrepared()");
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		L.d(TAG, "onBufferingUpdate----" + percent);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		L.d(TAG, "----onCreate()");
		initMediaPlayer();
		mTimer = new Timer("timer", false);
		AudioManager audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);

		audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager
				.AUDIOFOCUS_GAIN);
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
			if ("action.check.order".equals(action)) {
				sendMessageToClients(MSG_CHECK_ORDER, null);
				stopSelf(startId);
			}
			publishingId = intent.getStringExtra(PUBLISHING_ID);
			bookId = intent.getStringExtra(BOOK_ID);
			this.subjectId = intent.getStringExtra(SUBJECT_ID);
			activityClassName = intent.getStringExtra(ACTIVITY_CLASS);
		}
		return Service.START_STICKY;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		L.d(TAG, "----onUnbind()");
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		L.d(TAG, "----onDestroy()");
		((AudioManager) getSystemService(AUDIO_SERVICE)).abandonAudioFocus(this);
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
	public boolean onError(MediaPlayer mp, int what, int extra) {
		L.d(TAG, "onError---" + what + "/" + extra);
		mp.reset();
		return false;
	}

	/**
	 * Idempotent: once a player exists it is returned unchanged.
	 */
	public MediaPlayer initMediaPlayer() {
		if (mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mMediaPlayer.setOnBufferingUpdateListener(this);
			mMediaPlayer.setOnPreparedListener(this);
			mMediaPlayer.setOnErrorListener(this);
			mMediaPlayer.setOnSeekCompleteListener(this);
			mMediaPlayer.setOnCompletionListener(this);
		}
		return mMediaPlayer;
	}

	/**
	 * Picks the target activity by a case-insensitive simple-name match on activityClassName; null
	 * or any other value opens TextbookActivity. All three branches use request code 0 with
	 * FLAG_UPDATE_CURRENT.
	 */
	private void showNotification() {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(C.get());
		Intent notificationIntent;


		PendingIntent pi;
		if (activityClassName != null && activityClassName.equalsIgnoreCase(BookDetailsActivity
				.class.getSimpleName())) {
			notificationIntent = new Intent(C.get(), BookDetailsActivity.class);
			pi = PendingIntent.getActivity(C.get(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		} else if (activityClassName != null && activityClassName.equalsIgnoreCase(PictureBookActivity.class.getSimpleName())) {
			notificationIntent = new Intent(C.get(), PictureBookActivity.class);
			pi = PendingIntent.getActivity(C.get(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		} else {
			notificationIntent = new Intent(C.get(), TextbookActivity.class);
			pi = PendingIntent.getActivity(C.get(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		}
		builder.setContentText(getText(R.string.app_name))
				.setContentTitle(getText(R.string.title_notif_player))
				.setContentIntent(pi)
				.setSmallIcon(R.mipmap.ic_launcher);
		notification = builder.build();
		startForeground(ONGOING_NOTIFICATION_ID, notification);
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		switch (focusChange) {
			case AudioManager.AUDIOFOCUS_GAIN:
				Log.i(TAG, "AUDIOFOCUS_GAIN");
				break;
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
				Log.i(TAG, "AUDIOFOCUS_LOSS_TRANSIENT");
				break;
			default:
				break;
		}
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		L.d(TAG, "onSeekComplete");
		if (autoPlay && startPoint >= 0) {
			if (mTimer == null) mTimer = new Timer("timer", false);
			// purge only removes cancelled tasks from the queue; a task that is still scheduled is
			// not affected.
			mTimer.purge();
			mPlayEndTask = new TimerTask() {
				@Override
				public void run() {
					onPlayEnd();
				}
			};
			int delay = endPoint - startPoint;
			if (delay > 0) {
				mTimer.schedule(mPlayEndTask, delay);
			}
			L.d(TAG, "onSeekComplete----delay:" + delay);
			mp.start();
			if (notification == null) showNotification();
			sendMessageToClients(MSG_ON_PLAYER_START, true);
		}
	}


	/**
	 * Pauses only if the player is running; pause errors are logged so that the end event still
	 * goes out. The event carries the Sentence object, not its id.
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
	 * Same flow as onSentencePlayEnd, but it reports the sentence-question end event.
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
	 * The end event is sent only while a current word exists; cancelWordModel may already have
	 * cleared it.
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
	 * Ending the question part of a dialog does not notify clients. It chains straight into the
	 * answer sentence, which overwrites the slice bounds and mPlayType, so they are not reset
	 * here.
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
	 * A quiz dialog plays only its question, so its end closes the whole dialog and clears
	 * currentDialog.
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
	 * The final step of a normal dialog: it reports the dialog end once and clears currentDialog,
	 * so any later end for the same dialog is ignored.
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
	 * Resetting pausePosition makes the next page request start at its own begin time instead of
	 * resuming.
	 */
	private void onPageAudioPlayEnd() {
		pausePosition = -1;
		if (mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
			sendMessageToClients(MSG_ON_PLAYER_PAUSE, false);
		}
		sendMessageToClients(MSG_ON_PAGE_AUDIO_END, null);
	}

	/**
	 * Reached from the timer thread, from onCompletion on the main thread, and directly from
	 * playCnWord. A type without a handler is ignored.
	 */
	private void onPlayEnd() {
		switch (mPlayType) {
			case TYPE_PLAY_SENTENCE:
				onSentencePlayEnd();
				break;
			case TYPE_PLAY_QUESTION_SENTENCE:
				onQuestionSentencePlayEnd();
				break;
			case TYPE_PLAY_ANSWER_SENTENCE:
				onAnswerSentencePlayEnd();
				break;
			case TYPE_PLAY_WORD:
				onWordPlayEnd();
				break;
			case TYPE_PLAY_SENTENCE_QUESTION:
				onSentenceQuestionPlayEnd();
				break;
			case TYPE_PLAY_WORD_QUESTION:
				onWordQuestionPlayEnd();
				break;
			case TYPE_PLAY_QUIZ_QUESTION_SENTENCE:
				onQuizQuestionSentencePlayEnd();
				break;
			case TYPE_PLAY_PAGE_AUDIO:
				onPageAudioPlayEnd();
				break;
			default:
				break;
		}
	}


	/**
	 * Only seeks. Playback, the end timer and the start event all follow in onSeekComplete. A
	 * negative start is ignored and leaves autoPlay unchanged.
	 */
	private void setStartPoint(int start, boolean autoPlay) {
		L.d(TAG, "setStartPoint---" + start + "|" + autoPlay);
		if (mMediaPlayer != null && start >= 0) {
			this.autoPlay = autoPlay;
			mMediaPlayer.seekTo(start);
		}
	}

	/**
	 * Loads a URL and prepares it synchronously, which blocks the calling thread until the stream
	 * is ready; the elapsed time is logged. On an IOException the name is not recorded, so the
	 * next request for the same URL tries again.
	 */
	private void setMP3InUrl(String audioUrl) {
		L.d(TAG, "setMP3InUrl---" + audioUrl);
		long current = System.currentTimeMillis();
		if (!audioUrl.equals(currentCacheName)) {
			// assume we need to initialize the mMediaPlayer
			try {
				mMediaPlayer.reset();
				mMediaPlayer.setDataSource(audioUrl);
				mMediaPlayer.prepare();
				currentCacheName = audioUrl;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		long duration = System.currentTimeMillis() - current;
		L.d(TAG, "耗时：" + duration);
	}

	/**
	 * The name is relative to the app's files directory. A missing or empty file returns without
	 * touching the player, so the previously loaded source stays in place.
	 */
	private void setMP3InFiles(String cache) {
		L.d(TAG, "setMP3InCache---" + cache);
		if (!cache.equals(currentCacheName)) {
			File cacheFile = new File(C.get().getFilesDir(), cache);
			if (!cacheFile.exists() || cacheFile.length() <= 0) {
				return;
			}
			try {
				InputStream is = new FileInputStream(cacheFile);
				byte[] data = IOUtils.toByteArray(is);
				is.close();
				// The stored file is decrypted through BookUtil, and the player reads the result
				// through a temp file's descriptor.
				byte[] decrypted = BookUtil.decryptedByteArray(data);
				File tempFile = File.createTempFile("unit", ".mp3", this.getCacheDir());
				tempFile.deleteOnExit();
				FileOutputStream fos = new FileOutputStream(tempFile);
				fos.write(decrypted);
				fos.close();
				FileInputStream fis = new FileInputStream(tempFile);
				// assume we need to initialize the mMediaPlayer
				currentCacheName = null;
				mMediaPlayer.reset();
				mMediaPlayer.setDataSource(fis.getFD());
				mMediaPlayer.prepare();
				// The descriptor is closed and the temp file deleted once prepare returns;
				// deleteOnExit covers the path where an exception skips the delete.
				fis.close();
				tempFile.delete();
				currentCacheName = cache;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Like setMP3InFiles, but it takes an absolute path and copies the bytes into the temp file
	 * without decrypting them.
	 */
	private void setAudioInFiles(String cache) {
		L.d(TAG, "setMP3InCache---" + cache);
		if (!cache.equals(currentCacheName)) {
			File cacheFile = new File(cache);
			if (!cacheFile.exists() || cacheFile.length() <= 0) {
				return;
			}
			try {
				InputStream is = new FileInputStream(cacheFile);
				byte[] data = IOUtils.toByteArray(is);
				is.close();
				File tempFile = File.createTempFile("audio", ".mp3", this.getCacheDir());
				tempFile.deleteOnExit();
				FileOutputStream fos = new FileOutputStream(tempFile);
				fos.write(data);
				fos.close();
				FileInputStream fis = new FileInputStream(tempFile);
				// assume we need to initialize the mMediaPlayer
				currentCacheName = null;
				mMediaPlayer.reset();
				mMediaPlayer.setDataSource(fis.getFD());
				mMediaPlayer.prepare();
				fis.close();
				tempFile.delete();
				currentCacheName = cache;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads from the APK assets and decrypts like setMP3InFiles. An unchanged name or an empty
	 * name returns before any work is done.
	 */
	private void setMP3InRes(String cache) {
		L.d(TAG, "setMP3InRes---" + cache);
		if (cache.equals(currentCacheName)) {
			return;
		}
		if (TextUtils.isEmpty(cache)) {
			return;
		}
		AssetManager assetManager = C.get().getAssets();
		try {
			InputStream is = assetManager.open(cache);
			byte[] data = IOUtils.toByteArray(is);
			is.close();
			byte[] decrypted = BookUtil.decryptedByteArray(data);
			File tempFile = File.createTempFile("unit", ".mp3", this.getCacheDir());
			tempFile.deleteOnExit();
			FileOutputStream fos = new FileOutputStream(tempFile);
			fos.write(decrypted);
			fos.close();
			FileInputStream fis = new FileInputStream(tempFile);

			// assume we need to initialize the mMediaPlayer
			currentCacheName = null;
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(fis.getFD());
			mMediaPlayer.prepare();
			fis.close();
			tempFile.delete();
			currentCacheName = cache;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Always reloads, because it never compares against currentCacheName, and it changes the
	 * caller's array in place. Null data leaves the player and currentCacheName unchanged. The
	 * cache key is the word's pinyin.
	 */
	private void setCNAudioInByteArray(String cache, byte[] data) {
		L.d(TAG, "setAudioInByteArray---" + cache);
		if (data != null) {
			try {
				// decode the stored audio: even bytes are shifted by 4, odd bytes by 27
				for (int i = 0; i < data.length; i++) {
					int value = data[i];
					if (i % 2 == 0) {
						value = value + 4;
						if (value > 255) {
							value = value - 256;
						}
					} else {
						value = value + 27;
						if (value > 255) {
							value = value - 256;
						}
					}
					data[i] = (byte) value;
				}
				File tempFile = File.createTempFile("unit", ".mp3", this.getCacheDir());
				tempFile.deleteOnExit();
				FileOutputStream fos = new FileOutputStream(tempFile);
				fos.write(data);
				fos.close();
				FileInputStream fis = new FileInputStream(tempFile);
				// assume we need to initialize the mMediaPlayer
				currentCacheName = null;
				mMediaPlayer.reset();
				mMediaPlayer.setDataSource(fis.getFD());
				mMediaPlayer.prepare();
				fis.close();
				tempFile.delete();
				currentCacheName = cache;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The end task and the slice bounds are cleared every time; pausing and the cancel event
	 * happen only while the player is running with a current sentence. Only plain sentences (whole
	 * Sentence) and quiz questions (id) report a cancel event; dialog question and answer types
	 * rely on cancelDialog. Play methods call this first to stop the previous slice.
	 */
	private void cancelSentence() {
		if (mPlayEndTask != null) {
			mPlayEndTask.cancel();
			mPlayEndTask = null;
		}
		startPoint = -1;
		endPoint = -1;
		int sentenceId;
		if (mMediaPlayer.isPlaying()) {
			if (currentSentence != null) {
				sentenceId = currentSentence.getSentenceId();
			} else return;
			mMediaPlayer.pause();
			sendMessageToClients(MSG_ON_PLAYER_PAUSE, false);
			switch (mPlayType) {
				case TYPE_PLAY_SENTENCE:
					sendMessageToClients(MSG_ON_SENTENCE_PLAY_CANCELLED, currentSentence);
					break;
				case TYPE_PLAY_QUIZ_QUESTION_SENTENCE:
					sendMessageToClients(MSG_ON_SENTENCE_QUESTION_PLAY_CANCELLED, sentenceId);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Reports the cancel with the sentence id rather than the Sentence object.
	 */
	private void cancelSentenceQuestion() {
		if (mPlayEndTask != null) {
			mPlayEndTask.cancel();
			mPlayEndTask = null;
		}
		startPoint = -1;
		endPoint = -1;
		int sentenceId;
		if (mMediaPlayer.isPlaying()) {
			if (currentSentence != null) {
				sentenceId = currentSentence.getSentenceId();
			} else return;
			mMediaPlayer.pause();
			sendMessageToClients(MSG_ON_PLAYER_PAUSE, false);
			sendMessageToClients(MSG_ON_SENTENCE_QUESTION_PLAY_CANCELLED, sentenceId);
		}
	}


	/**
	 * The counter reset and the clearing of currentWordModel happen only while playing. Each word
	 * play calls this first, so a running word is reported as cancelled before the next one
	 * starts.
	 */
	private void cancelWordModel() {
		if (mPlayEndTask != null) {
			mPlayEndTask.cancel();
			mPlayEndTask = null;
		}
		startPoint = -1;
		endPoint = -1;
		if (mMediaPlayer.isPlaying() && currentWordModel != null) {
			currentWordModel.counter = 0;
			mMediaPlayer.pause();
			sendMessageToClients(MSG_ON_PLAYER_PAUSE, false);
			sendMessageToClients(MSG_ON_WORD_PLAY_CANCELLED, currentWordModel);
			currentWordModel = null;
		}
	}

	/**
	 * Same as cancelWordModel, but it reports the word-question cancel event.
	 */
	private void cancelWordQuestion() {
		if (mPlayEndTask != null) {
			mPlayEndTask.cancel();
			mPlayEndTask = null;
		}
		startPoint = -1;
		endPoint = -1;
		if (mMediaPlayer.isPlaying()) {
			if (currentWordModel == null) return;
			currentWordModel.counter = 0;
			mMediaPlayer.pause();
			sendMessageToClients(MSG_ON_PLAYER_PAUSE, false);
			sendMessageToClients(MSG_ON_WORD_QUESTION_PLAY_CANCELLED, currentWordModel);
			currentWordModel = null;
		}
	}

	/**
	 * Does nothing unless the player is running with a current dialog. It clears the dialog's
	 * counter and next, then lets cancelSentence stop the slice, so clients receive a pause event
	 * from both calls.
	 */
	private void cancelDialog() {
		if (mMediaPlayer.isPlaying()) {
			if (currentDialog == null) return;
			currentDialog.counter = 0;
			currentDialog.next = null;
			cancelSentence();
			sendMessageToClients(MSG_ON_PLAYER_PAUSE, false);
			sendMessageToClients(MSG_ON_DIALOG_PLAY_CANCELLED, currentDialog);
		}
	}

	/**
	 * Same as cancelDialog, but it reports the dialog-question cancel event.
	 */
	private void cancelDialogQuestion() {
		if (mMediaPlayer.isPlaying()) {
			if (currentDialog == null) return;
			currentDialog.counter = 0;
			currentDialog.next = null;
			cancelSentence();
			sendMessageToClients(MSG_ON_PLAYER_PAUSE, false);
			sendMessageToClients(MSG_ON_DIALOG_QUESTION_PLAY_CANCELLED, currentDialog);
		}
	}


	/**
	 * Clients receive the dialog begin event before the question's own begin event. The answer and
	 * the dialog end follow through onQuestionSentencePlayEnd and onAnswerSentencePlayEnd.
	 */
	private void playDialog(Dialog dialog) {
		if (dialog != null) {
			sendMessageToClients(MSG_ON_DIALOG_PLAY_BEGIN, dialog);
			currentDialog = dialog;
			playSentenceInDialog(dialog.sentenceQuestion, TYPE_PLAY_QUESTION_SENTENCE);
		}
	}

	private void playDialogQuestion(Dialog dialog) {
		if (dialog != null) {
			sendMessageToClients(MSG_ON_DIALOG_QUESTION_PLAY_BEGIN, dialog);
			currentDialog = dialog;
			playSentenceInDialog(dialog.sentenceQuestion, TYPE_PLAY_QUIZ_QUESTION_SENTENCE);
		}
	}

	private void playWord(WordModel wordModel) {
		playWord(wordModel, false);
	}

	private void playWordQuestion(WordModel wordModel) {
		playWord(wordModel, true);
	}

	/**
	 * Chooses the word player by the current book's subject id; only "EN" and "CN" play anything,
	 * and a missing book is only logged.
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
	 * Only the first character of the word is looked up, by its toned pinyin, for example 好 gives
	 * "hao3". startPoint is 0 while endPoint stays -1 from cancelWordModel, so the delay is -1 and
	 * no timer is scheduled; the clip plays until onCompletion.
	 */
	private void playCnWord(WordModel wordModel, boolean isQuestion) {
		cancelWordModel();
		CNDictionaryDBOpenHelper cnDictionaryDBOpenHelper = CNDictionaryDBOpenHelper.getInstance(this);
		byte[] data = cnDictionaryDBOpenHelper.loadAudioByPinYin(getPinYin(wordModel.cnWord.substring(0, 1)));
		setCNAudioInByteArray(wordModel.pinyin, data);
		startPoint = 0;
		currentWordModel = wordModel;
		if (isQuestion) {
			mPlayType = TYPE_PLAY_WORD_QUESTION;
			sendMessageToClients(MSG_ON_WORD_QUESTION_PLAY_BEGIN, wordModel);
		} else {
			mPlayType = TYPE_PLAY_WORD;
			sendMessageToClients(MSG_ON_WORD_PLAY_BEGIN, wordModel);
		}
		if (data != null) {
			setStartPoint(startPoint, true);
		} else {
			// The dictionary has no clip for this word: it ends at once, and the source loaded
			// before is not played in its place.
			onPlayEnd();
		}
	}

	/**
	 * Times are seconds as text; an unparsable begin time leaves -1, giving -1000, so nothing is
	 * loaded and no begin event is sent. For example, "0.8" to "1.6" gives a slice of 800 to 1600
	 * ms.
	 */
	private void playEnWord(WordModel wordModel, boolean isQuestion) {
		cancelWordModel();
		float beginTimeF = -1;
		float endTimeF = -1;
		try {
			beginTimeF = Float.valueOf(wordModel.enWordTime);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		try {
			endTimeF = Float.valueOf(wordModel.endTime);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		int startPoint = (int) (beginTimeF * 1000);
		int endPoint = (int) (endTimeF * 1000);
		this.startPoint = startPoint;
		this.endPoint = endPoint;
		if (startPoint >= 0) {
			String bookId = BookUtil.retrieveBookId(wordModel.lessonId);
			// Only two-character book ids build a path; anything else returns with the slice
			// bounds already stored.
			if (TextUtils.isEmpty(bookId) || bookId.length() != 2) {
				return;
			}
			String pakName = BookUtil.getBookDataFolderName(bookId, publishingId, subjectId);
			String cacheName = bookId + File.separator + pakName + bookId + File.separator +
					"wordMP3" + File.separator +
					wordModel.lessonId + "w.mp3";
			// For words the files directory is checked before the assets, the reverse of the
			// sentence lookup.
			if (BookUtil.hasDataFileInFiles(C.get(), cacheName)) {
				setMP3InFiles(cacheName);
			} else if (BookUtil.hasDataFileInRes(C.get(), cacheName)) {
				setMP3InRes(cacheName);
			}
			currentWordModel = wordModel;
			if (isQuestion) {
				L.d(TAG, "playWordQuestion---" + wordModel.cnWord + "|" + startPoint +
						"<->" + endPoint + "|" + wordModel.counter + "times");
				mPlayType = TYPE_PLAY_WORD_QUESTION;
				sendMessageToClients(MSG_ON_WORD_QUESTION_PLAY_BEGIN, wordModel);
			} else {
				L.d(TAG, "playWord---" + wordModel.cnWord + "|" + startPoint +
						"<->" + endPoint + "|" + wordModel.counter + "times");
				mPlayType = TYPE_PLAY_WORD;
				sendMessageToClients(MSG_ON_WORD_PLAY_BEGIN, wordModel);
			}
			setStartPoint(startPoint, true);
		}
	}

	/**
	 * Same loading as playSentence, but without the empty-time check, and it sends id-based begin
	 * events chosen by playType. It is used for both dialog halves and for quiz questions.
	 */
	private void playSentenceInDialog(Sentence sentence, int playType) {
		cancelSentence();
		currentSentence = sentence;
		float beginTimeF = -1;
		float endTimeF = -1;
		try {
			beginTimeF = Float.valueOf(sentence.getBeginTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			endTimeF = Float.valueOf(sentence.getEndTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		int startPoint = (int) (beginTimeF * 1000);
		int endPoint = (int) (endTimeF * 1000);
		this.startPoint = startPoint;
		this.endPoint = endPoint;
		if (startPoint >= 0) {
			String bookId = BookUtil.retrieveBookId(sentence.getLessonId());
			if (TextUtils.isEmpty(bookId) || bookId.length() != 2) {
				return;
			}
			String pakName = BookUtil.getBookDataFolderName(bookId, publishingId, subjectId);
			String cacheName = bookId + File.separator + pakName + bookId + File.separator +
					"unitMP3" + File.separator +
					sentence.getLessonId() + ".mp3";
			if (BookUtil.hasDataFileInRes(C.get(), cacheName)) {
				setMP3InRes(cacheName);
			} else if (BookUtil.hasDataFileInFiles(C.get(), cacheName)) {
				setMP3InFiles(cacheName);
			}
			L.d(TAG, "playSentenceInDialog---" + sentence.getSentenceId() + "|" + startPoint +
					"<->" + endPoint + "|" +
					(endPoint - startPoint));
			int sentenceId = -1;
			if (currentSentence != null) {
				sentenceId = currentSentence.getSentenceId();
			}
			mPlayType = playType;
			switch (playType) {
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

	private void playSentenceQuestion(Sentence sentence) {
		playSentence(sentence, true);
	}

	/**
	 * A page without usable times, or with both times "0.0", is not played. onPlayEnd runs after
	 * 3000 ms, so clients still get the page end event and the player is not touched.
	 */
	private void playPageAudio(BookPageModel bookPageModel) {
		mPlayType = TYPE_PLAY_PAGE_AUDIO;
		if (TextUtils.isEmpty(bookPageModel.beginTime) || TextUtils.isEmpty(bookPageModel.endTime) ||
				bookPageModel.beginTime.equals("0.0") && bookPageModel.endTime.equals("0.0")) {
			int delay = 3000;
			if (mTimer == null) mTimer = new Timer("timer", false);
			mTimer.purge();
			// This task is not kept in mPlayEndTask; only cancelPageAudio cancelling the whole
			// timer stops it.
			TimerTask skipTask = new TimerTask() {
				@Override
				public void run() {
					onPlayEnd();
				}
			};
			mTimer.schedule(skipTask, delay);
			return;
		}
		cancelPageAudio();
		float beginTimeF = -1;
		float endTimeF = -1;
		try {
			beginTimeF = Float.valueOf(bookPageModel.beginTime);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		try {
			endTimeF = Float.valueOf(bookPageModel.endTime);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		int startPoint = (int) (beginTimeF * 1000);
		int endPoint = (int) (endTimeF * 1000);
		// pausePosition is the player position just saved by cancelPageAudio, moved back by half a
		// second. For example, begin 10.0, end 20.0 and a pause at 15300 resume at 14800. A
		// position outside [begin, end) is ignored and the page starts at its begin time.
		pausePosition = pausePosition - 500;
		if (pausePosition > 0 && pausePosition < endPoint && pausePosition >= startPoint) {
			startPoint = pausePosition;
		}
		this.startPoint = startPoint;
		this.endPoint = endPoint;
		if (startPoint >= 0) {
			if (TextUtils.isEmpty(bookPageModel.audioUrl)) {
				return;
			}
			String audioUrl = bookPageModel.audioUrl;

			String audioDir = BookUtil.getPictureBookSourcePath(C.get(),
					publishingId, bookId, "audio");

			// The local file name is the last path segment of the URL, looked up in the book's
			// audio folder; if no such file exists, the audio is streamed from the URL.
			int lastIndex = audioUrl.lastIndexOf("/");
			String audioFileName = audioUrl.substring(lastIndex + 1);
			File audioFile = new File(audioDir, audioFileName);
			if (audioFile.exists()) {
				setAudioInFiles(audioFile.getPath());
			} else {
				setMP3InUrl(audioUrl);
			}
			L.d(TAG, "playPageAudio---" + bookPageModel.pageNo
					+ "|" + startPoint + "<->" + endPoint + "|" + (endPoint - startPoint));
			sendMessageToClients(MSG_ON_PAGE_AUDIO_BEGIN, bookPageModel);
			setStartPoint(startPoint, true);
		}
	}

	/**
	 * Cancels the timer itself rather than a single task, which also drops a pending skip task
	 * from playPageAudio. It always records the current position as pausePosition and sends it to
	 * clients.
	 */
	private void cancelPageAudio() {
		if (mPlayEndTask != null) {
			mPlayEndTask.cancel();
			mPlayEndTask = null;
		}
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		startPoint = -1;
		endPoint = -1;
		if (mMediaPlayer.isPlaying()) {

		}
		pausePosition = mMediaPlayer.getCurrentPosition();
		mMediaPlayer.pause();
		sendMessageToClients(MSG_ON_PAGE_AUDIO_CANCELLED, pausePosition);

	}

	private void playSentence(Sentence sentence) {
		playSentence(sentence, false);
	}

	/**
	 * Returns before cancelling the previous slice when either time is empty, so a request without
	 * timing leaves the current playback running. For example, begin "2.5" and end "4.0" give 2500
	 * and 4000.
	 */
	private void playSentence(Sentence sentence, boolean isQuestion) {
		if (TextUtils.isEmpty(sentence.getBeginTime()) || TextUtils.isEmpty(sentence.getEndTime())) {
			return;
		}
		cancelSentence();
		currentSentence = sentence;
		float beginTimeF = -1;
		float endTimeF = -1;
		try {
			beginTimeF = Float.valueOf(sentence.getBeginTime());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		try {
			endTimeF = Float.valueOf(sentence.getEndTime());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		int startPoint = (int) (beginTimeF * 1000);
		int endPoint = (int) (endTimeF * 1000);
		this.startPoint = startPoint;
		this.endPoint = endPoint;
		if (startPoint >= 0) {
			String bookId = BookUtil.retrieveBookId(sentence.getLessonId());
			if (TextUtils.isEmpty(bookId) || bookId.length() != 2) {
				return;
			}
			String pakName = BookUtil.getBookDataFolderName(bookId, publishingId, subjectId);
			String cacheName = bookId + File.separator + pakName + bookId + File.separator +
					"unitMP3" + File.separator +
					sentence.getLessonId() + ".mp3";
			// Sentence audio is looked up in the assets first and in the files directory second.
			// The path is bookId/<folder name>bookId/unitMP3/<lessonId>.mp3.
			if (BookUtil.hasDataFileInRes(C.get(), cacheName)) {
				setMP3InRes(cacheName);
			} else if (BookUtil.hasDataFileInFiles(C.get(), cacheName)) {
				setMP3InFiles(cacheName);
			}
			L.d(TAG, "playSentence---" + sentence.getSentenceId()
					+ "|" + startPoint + "<->" + endPoint + "|" + (endPoint - startPoint));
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

	/**
	 * Walks the list backwards so that removing a client whose send failed does not skip the next
	 * one. A fresh Message is obtained for each client because one Message cannot be sent twice.
	 */
	private void sendMessageToClients(int type, Object data) {
		synchronized (mClients) {
			for (int i = mClients.size() - 1; i >= 0; i--) {
				try {
					Message msg = Message.obtain(null, type);
					if (data != null) msg.obj = data;
					mClients.get(i).send(msg);
				} catch (RemoteException e) {
					mClients.remove(i);
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Each character in U+4E00..U+9FA5 becomes its first lowercase toned reading plus a space,
	 * with the neutral tone digit 5 written as 0; other characters are copied unchanged. For
	 * example, "你好" gives "ni3 hao3" after the final trim.
	 */
	private String getPinYin(String strs) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITH_TONE_NUMBER); // 设置音标类型
		format.setVCharType(HanyuPinyinVCharType.WITH_U_UNICODE); // 使用ü

		// 将字符串转换成字符数组
		char[] ch = strs.trim().toCharArray();
		StringBuilder buffer = new StringBuilder("");
		try {
			for (int i = 0; i < ch.length; i++) {
				// 判断字符是否为汉字
				if (Character.toString(ch[i]).matches("[\\u4E00-\\u9FA5]+")) {
					// 取得汉字的所有声调拼音
					String[] strings = PinyinHelper.toHanyuPinyinStringArray(ch[i], format);
					// 把转换出来的声调数字5替换为0
					buffer.append(strings[0].replaceAll("5", "0"));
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

	/**
	 * Holds the service weakly, so a queued message cannot keep a destroyed service alive;
	 * messages that arrive after it is collected are dropped. It runs on the main thread, where
	 * the Messenger field is created.
	 */
	static class IncomingHandler extends Handler {
		private final WeakReference<PapaMediaService> mService;

		IncomingHandler(PapaMediaService service) {
			mService = new WeakReference<>(service);
		}

		@Override
		public void handleMessage(Message msg) {
			PapaMediaService service = mService.get();
			if (service != null) {
				switch (msg.what) {
					case MSG_REGISTER_CLIENT:
						synchronized (service.mClients) {
							// Registering the same replyTo twice adds it twice, and that client
							// then receives every event twice.
							service.mClients.add(msg.replyTo);
						}
						break;
					case MSG_SAY_HELLO:
						L.d(TAG, "MSG_SAY_HELLO");
						break;
					case MSG_SET_DATA_SOURCE:
						String cacheFile = (String) msg.obj;
						if (!TextUtils.isEmpty(cacheFile)) {
							service.setMP3InFiles(cacheFile);
						}
						break;
					case MSG_SET_START_POINT:
						// Unboxes an Integer payload and seeks with autoPlay false, so the player
						// moves without starting.
						int startPoint = (int) msg.obj;
						if (startPoint >= 0) {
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
					case MSG_PLAY_WORD:
						if (msg.obj instanceof WordModel) {
							WordModel wordModel = (WordModel) msg.obj;
							service.playWord(wordModel);
						}
						break;
					case MSG_CANCEL_WORD:
						service.cancelWordModel();
						break;
					case MSG_PLAY_DIALOG:
						if (msg.obj instanceof Dialog) {
							Dialog obj = (Dialog) msg.obj;
							L.d(TAG, "to play dialog " + obj.moduleId + "|" + obj.lessonId + "|" + obj.seqNo + "|" + obj.question);
							service.playDialog(obj);
						}
						break;
					case MSG_CANCEL_DIALOG:
						service.cancelDialog();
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
					case MSG_PLAY_WORD_QUESTION:
						L.d(TAG, "msg_play_word_question");
						if (msg.obj instanceof WordModel) {
							WordModel wordModel = (WordModel) msg.obj;
							service.playWordQuestion(wordModel);
						}
						break;
					case MSG_CANCEL_WORD_QUESTION:
						service.cancelWordQuestion();
						break;
					case MSG_PLAY_DIALOG_QUESTION:
						if (msg.obj instanceof Dialog) {
							Dialog obj = (Dialog) msg.obj;
							L.d(TAG, "to play dialog question " + obj.moduleId + "|" + obj.lessonId + "|" + obj.seqNo + "|" + obj.question);
							service.playDialogQuestion(obj);
						}
						break;
					case MSG_CANCEL_DIALOG_QUESTION:
						service.cancelDialogQuestion();
						break;
					case MSG_UNREGISTER_CLIENT:
						synchronized (service.mClients) {
							service.mClients.remove(msg.replyTo);
						}
						break;
					case MSG_PLAY_PAGE_AUDIO:
						if (msg.obj instanceof BookPageModel) {
							BookPageModel bookPageModel = (BookPageModel) msg.obj;
							service.playPageAudio(bookPageModel);
						}
						break;
					case MSG_PAUSE_PAGE_AUDIO:
						service.cancelPageAudio();
						break;
					default:
						super.handleMessage(msg);
						break;
				}
			}
		}
	}

}
