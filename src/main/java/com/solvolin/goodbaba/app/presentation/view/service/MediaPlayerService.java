/*
 * Plays picture-book page audio for bound clients over a Messenger interface, clipping each page
 * to a begin/end time window. Clients bind, register a reply Messenger and send messages that
 * IncomingHandler routes to playPageAudio, pause or the playlist store, while the service reports
 * start, pause and page-end events back to every registered client. A page plays by loading a
 * local copy or the URL into one MediaPlayer, seeking to startPoint, and letting onSeekComplete
 * schedule a Timer task that fires when the window is used up and ends the page. startPoint,
 * endPoint, currentTime and mTimer are shared by the handler, the player callbacks and the timer
 * thread; pause, a ringing call or lost audio focus cancel the timer and keep the position for
 * resume.
 */
package com.solvolin.goodbaba.app.presentation.view.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.solvolin.goodbaba.app.data.util.BookUtil;
import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.model.BookPageModel;
import com.solvolin.goodbaba.app.presentation.model.MusicModel;
import com.solvolin.goodbaba.app.presentation.utils.C;
import com.solvolin.goodbaba.app.data.util.NetworkUtils;
import com.solvolin.goodbaba.app.presentation.utils.log.L;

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

import org.apache.commons.io.IOUtils;

/**
 * Acts as its own MediaPlayer listener for prepare, error, seek, completion and buffering, so the
 * seek callback is where page-end timing starts.
 */
public class MediaPlayerService extends Service implements MediaPlayer
        .OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer
        .OnSeekCompleteListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener {

    private static final String TAG = MediaPlayerService.class.getSimpleName();

    /**
     * Client进入service的binder中的handler
     */
    public static final int MSG_REGISTER_CLIENT = 0;
    /**
     * Messages with these codes in what arrive from clients and are handled in IncomingHandler;
     * MSG_REGISTER_CLIENT and MSG_UNREGISTER_CLIENT need msg.replyTo set.
     */
    public static final int MSG_UNREGISTER_CLIENT = -1;
    public static final int MSG_SAY_HELLO = 1;
    public static final int MSG_SET_DATA_SOURCE = 2;
    public static final int MSG_SET_START_POINT = 3;
    public static final int MSG_CHECK_ORDER = 4;

    /**
     * Service进入Client的binder中的handler
     * 开始播放/恢复播放
     */
    public static final int MSG_ON_PLAYER_START = 10;
    //暂停播放
    public static final int MSG_ON_PLAYER_PAUSE = 11;

    /**
     * 20001 pauses the current page; 20004 is sent to clients once a page's window has finished or
     * the no-audio wait has run out.
     */
    public static final int MSG_PAUSE_PAGE_AUDIO = 20001;
    public static final int MSG_ON_PAGE_AUDIO_END = 20004;

    //播放page对应的片段
    public static final int MSG_PLAY_PAGE_AUDIO = 20000;

    /**
     * Reply Messengers of registered clients; a client whose send throws RemoteException is
     * dropped in sendMessageToClients.
     */
    ArrayList<Messenger> mClients = new ArrayList<>();
    private MediaPlayer mediaPlayer;
    /**
     * Path or URL last given to the player as a data source, compared so that a page from the same
     * audio only seeks instead of reloading.
     */
    private String currentCacheName;
    private List<MusicModel> musicsList = new ArrayList<MusicModel>();
    /**
     * Index of the playlist entry being played, taken from BookPageModel.audioPosition.
     */
    private int position = 0;
    /**
     * Playback position in milliseconds saved by pause(); 0 means the next request starts the page
     * from its begin time instead of resuming.
     */
    private int currentTime = 0;
    /**
     * Cached size of musicsList, updated when a playlist message arrives and used to bound new
     * positions.
     */
    private int musicsListSize;

    /**
     * 音频播放类型
     */
    private int mPlayType;

    /**
     * 播放page对应片段类型
     */
    private static final int TYPE_PLAY_PAGE_AUDIO = 20003;

    /**
     * Runs the end-of-window task on its own non-daemon thread; after cancel() a Timer cannot
     * schedule again, so every cancel sets it to null and users create a new one.
     */
    private Timer mTimer;

    private TimerTask mPlayEndTask;

    /**
     * Called once prepareAsync finishes: starts playback and seeks to the page's start, and that
     * seek leads to onSeekComplete, which schedules the end of the window.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        L.d(TAG, "---onPrepared");
        if (mediaPlayer != null) {
            sendMessageToClients(MSG_ON_PLAYER_START, null);
            mediaPlayer.start();
            if (startPoint >= 0) {
                L.d(TAG, "---start seekTo");
                mediaPlayer.seekTo(startPoint);
            }
        }
    }

    /**
     * Returning false lets MediaPlayer go on to call onCompletion, which does nothing here.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    /**
     * Schedules the page end after each seek, both the first seek to startPoint and the seek to a
     * saved position in resume(); startPoint below 0 means no page window is active, so nothing is
     * scheduled.
     */
    @Override
    public void onSeekComplete(MediaPlayer mp) {
        L.d(TAG, "onSeekComplete:" + startPoint + " | time:" + System
                .currentTimeMillis());
        if (startPoint >= 0) {
            if (mTimer == null) {
                mTimer = new Timer("timer", false);
            }
            // purge only removes cancelled tasks from the queue; tasks still pending stay
            // scheduled.
            mTimer.purge();

            mPlayEndTask = new TimerTask() {
                @Override
                public void run() {
                    onPlayEnd();
                }
            };
            // Full window length in milliseconds, e.g. begin 1500 and end 4200 give 2700.
            int delay = endPoint - startPoint;

            // On resume the saved position lies inside the window, so only the rest is waited:
            // with position 3000 and end 4200 the delay is 1200; currentTime is cleared so a later
            // seek uses the full window again.
            if (currentTime >= startPoint && currentTime <= endPoint) {
                delay = endPoint - currentTime;
                currentTime = 0;
            }


            // A zero or negative window, such as end before begin, schedules no end task and the
            // audio plays on.
            if (delay > 0) {
                mTimer.schedule(mPlayEndTask, delay);
            }

            L.d(TAG, "onSeekComplete----delay:" + delay);
            mediaPlayer.start();
            sendMessageToClients(MSG_ON_PLAYER_START, null);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }

    /**
     * Called from the timer thread; only the page-audio play type has an end action.
     */
    private void onPlayEnd() {
        switch (mPlayType) {
            case TYPE_PLAY_PAGE_AUDIO:
                onPageAudioPlayEnd();
                break;
        }
    }

    /**
     * Pauses if still playing, drops the timer, clears the window and position, and tells clients
     * the page is over; the end message is sent even when the player was already paused, as after
     * the no-audio wait.
     */
    private void onPageAudioPlayEnd() {
        L.d(TAG, "onPageAudioPlayEnd");
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                sendMessageToClients(MSG_ON_PLAYER_PAUSE, false);
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }

            }
            startPoint = -1;
            endPoint = -1;
            currentTime = 0;
            sendMessageToClients(MSG_ON_PAGE_AUDIO_END, null);
        }
    }

    /**
     * Walks the list backwards so removing a dead client at index i does not skip the next one.
     */
    private void sendMessageToClients(int type, Object obj) {
        for (int i = mClients.size() - 1; i >= 0; i--) {
            Messenger messenger = mClients.get(i);
            try {
                // A new Message is obtained for each client because a Message cannot be sent
                // twice.
                Message msg = Message.obtain(null, type);
                if (obj != null) {
                    msg.obj = obj;
                }
                messenger.send(msg);

            } catch (RemoteException e) {
                mClients.remove(i);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        L.d(TAG, "---onBufferingUpdate:" + percent);
    }


    /**
     * Starts a page from scratch: clears any earlier window, takes audio focus, then either waits
     * 10 seconds for a page with no timing or sets the window and loads or seeks the audio.
     */
    private void playPageAudio(BookPageModel bookPageModel) {

        L.d(TAG, "----playPageAudio:" + bookPageModel.pageId);
        //取消未结束的音频播放
        cancelPlayPage();
        requestAudioFocus();
        mPlayType = TYPE_PLAY_PAGE_AUDIO;

        // A missing begin or end, or both equal to "0.0", marks a page without audio; it still
        // ends through onPlayEnd after the fixed delay so clients can move on.
        if (TextUtils.isEmpty(bookPageModel.beginTime) || TextUtils.isEmpty
                (bookPageModel.endTime) || (bookPageModel.beginTime.equals("0.0") && bookPageModel.endTime.equals("0.0"))) {
            int delay = 10 * 1000;
            L.d(TAG, "该page没有音频，停留" + (delay / 1000) + "秒结束");
            if (mTimer == null) {
                mTimer = new Timer("timer", false);
            }
            mTimer.purge();

            mPlayEndTask = new TimerTask() {
                @Override
                public void run() {
                    onPlayEnd();
                }
            };
            mTimer.schedule(mPlayEndTask, delay);
            return;
        }

        // -1 is kept when a time fails to parse, so a bad begin gives startPoint -1000 and the
        // method returns below without playing.
        float begin = -1;
        float end = -1;

        try {
            begin = Float.valueOf(bookPageModel.beginTime);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        try {
            end = Float.valueOf(bookPageModel.endTime);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Seconds to milliseconds, e.g. "2.35" becomes 2350; the cast truncates any fraction of a
        // millisecond.
        int startPoint = (int) (begin * 1000);
        int endPoint = (int) (end * 1000);

        this.startPoint = startPoint;
        this.endPoint = endPoint;

        // The window fields are already set at this point, even on this early return.
        if (startPoint < 0 || TextUtils.isEmpty(bookPageModel.audioUrl)) {
            return;
        } else {
            L.d(TAG, "playPageAudio---" + bookPageModel.pageNo + "|" +
                    startPoint + "<->" +
                    endPoint + "|" +
                    (endPoint - startPoint));

            String audioUrl = bookPageModel.audioUrl;
            String bookPath = BookUtil.getPictureBookSourcePath(C
                    .get(), bookPageModel.publishingId, bookPageModel.bookId,
                    "audio");
            // The local file name is the URL's last path segment, looked up in the book's audio
            // directory.
            int lastIndex = audioUrl.lastIndexOf("/");
            String audioFileName = audioUrl.substring(lastIndex + 1);
            File mp3File = new File(bookPath, audioFileName);


            // A true result means a new source was given and prepareAsync will seek to startPoint
            // in onPrepared; false means the source is already loaded, so seeking here is enough.
            if(mp3File.exists()){
                boolean isResetDataSource = setAudioInFiles(mp3File.getPath());
                if (!isResetDataSource) {
                    setStartPoint(startPoint);
                }
            }else {
                boolean isResetDataSource = setMP3InUrl(bookPageModel.audioUrl);
                if (!isResetDataSource) {
                    setStartPoint(startPoint);
                }
            }
        }
    }

    /**
     * Stops the end timer, clears the window and saved position and pauses, without telling
     * clients.
     */
    private void cancelPlayPage() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        startPoint = -1;
        endPoint = -1;
        currentTime = 0;

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }


    /**
     * Current page window in milliseconds; -1 means no window is active, which the seek and end
     * callbacks check.
     */
    private int startPoint = -1;
    private int endPoint = -1;

    /**
     * The seek ends in onSeekComplete, which starts playback and schedules the end task; negative
     * starts are ignored.
     */
    private void setStartPoint(int start) {
        L.d(TAG, "setStartPoint---" + start + "|");
        if (mediaPlayer != null) {
            if (start >= 0) {
                mediaPlayer.seekTo(start);
            }
        }

    }

    /**
     * Copies the file into a temp file under the cache dir and plays it from that file descriptor;
     * returns true whenever the path differs from currentCacheName, and false when it is already
     * loaded.
     */
    private boolean setAudioInFiles(String cache) {
        L.d(TAG, "setMP3InCache---" + cache);
        if (!cache.equals(currentCacheName)) {
            File file = new File(cache);
            boolean isExists = file.exists();
            if (isExists && file.length() > 0) {
                try {
                    InputStream is = new FileInputStream(file);
                    byte[] data = IOUtils.toByteArray(is);
                    is.close();
                    File temp = File.createTempFile("audio", ".mp3", getCacheDir());
                    temp.deleteOnExit();
                    FileOutputStream fos = new FileOutputStream(temp);
                    fos.write(data);
                    fos.close();
                    FileInputStream fis = new FileInputStream(temp);
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(fis.getFD());
                    fis.close();
                    // Playback begins later in onPrepared, not here.
                    mediaPlayer.prepareAsync();
                    currentCacheName = cache;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
        return false;
    }


    /**
     * Streams the URL directly; with no network a toast is shown and currentCacheName stays
     * unchanged, so a later request retries the load.
     */
    private boolean setMP3InUrl(String music) {
        if (music.equals(currentCacheName)) {
            return false;
        }
        try {
            L.d(TAG, "setMP3InUrl---" + music);

            if (NetworkUtils.isNetworkAvailable(C.get())) {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(music);
                mediaPlayer.prepareAsync();
                currentCacheName = music;
            } else {
                //没有网络
                Toast.makeText(C.get(), getText(R.string
                        .network_error), Toast.LENGTH_SHORT).show();

            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Play/pause toggle for a page: a playlist position change resets the player and saved
     * position, then a click while playing pauses, a saved position resumes, and otherwise the
     * page starts from its begin time.
     */
    private void playPageAudio(BookPageModel bookPageModel, int isOnClick) {
        requestAudioFocus();
        L.d(TAG, "playPageAudio:isOnClick-->" + isOnClick);
        if (musicsList == null && musicsList.size() == 0) {
            return;
        }
        int newPosition = bookPageModel.audioPosition;
        // Only positions below the cached playlist size are taken; others keep the current
        // position.
        if (position != newPosition && newPosition < musicsListSize) {
            L.d(TAG, "playSong()--position:" + position + " newPosition:" + newPosition);
            mediaPlayer.reset();
            currentTime = 0;
            position = newPosition;
        }
        // 262145: 由点击触发的播放请求
        if (mediaPlayer.isPlaying() && 262145 == isOnClick) {
            // Only the click value pauses; other values never pause, so a repeat request while
            // playing restarts or resumes instead.
            pause();
        } else {
            if (currentTime > 0) {
                resume();
            } else {
                playPageAudio(bookPageModel);
            }
        }
    }


    /**
     * Static with a WeakReference so queued messages do not keep the service alive; messages for a
     * service already collected are ignored.
     */
    static class IncomingHandler extends Handler {

        private final WeakReference<MediaPlayerService> mService;

        IncomingHandler(MediaPlayerService service) {
            mService = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            MediaPlayerService service = mService.get();
            if (service != null) {
                switch (msg.what) {
                    case MSG_REGISTER_CLIENT: {
                        L.d(TAG, "MSG_REGISTER_CLIENT");
                        // ArrayList.add keeps duplicates, so a client that registers twice gets
                        // each message twice until it unregisters both times.
                        service.mClients.add(msg.replyTo);
                        break;
                    }
                    case MSG_UNREGISTER_CLIENT: {
                        L.d(TAG, "MSG_UNREGISTER_CLIENT");
                        service.mClients.remove(msg.replyTo);
                        break;
                    }
                    case MSG_SAY_HELLO: {
                        L.d(TAG, "MSG_SAY_HELLO:" + Thread
                                .currentThread()
                                .getName());
                        break;
                    }

                    // 接收播放列表数据
                    case 65542: {
                        // Replaces the playlist with the list stored under
                        // "playing_activity_data_key"; a missing list leaves it empty with size 0.
                        if (msg.obj instanceof Bundle) {
                            Bundle songsData = (Bundle) msg.obj;
                            service.musicsList.clear();
                            List<MusicModel> clientList = (List<MusicModel>) songsData
                                    .getSerializable("playing_activity_data_key");

                            if (service.musicsList.size() == 0 && clientList != null) {
                                service.musicsList.addAll(clientList);
                            }
                            if (service.musicsList != null) {
                                service.musicsListSize = service.musicsList.size();
                            }

                            if (service.musicsList != null) {
                                L.d(TAG, "musicsList--" + service.musicsList.toString());
                                L.d(TAG, "musicsListSize--" + service.musicsListSize);
                                L.d(TAG, "接收到来自PictureBookActivity客户端的数据");
                            }
                        }
                        break;
                    }

                    case MSG_PLAY_PAGE_AUDIO:
                        L.d(TAG, "MSG_PLAY_PAGE_AUDIO");
                        if (msg.obj instanceof BookPageModel) {
                            BookPageModel bookPageModel = (BookPageModel) msg.obj;
                            // Position is set before playPageAudio so this request never counts as
                            // a playlist change.
                            service.position = bookPageModel.audioPosition;
                            service.playPageAudio(bookPageModel);
                        }
                        break;

                    case MSG_PAUSE_PAGE_AUDIO:
                        service.pause();
                        break;
                    // 播放/暂停指定page的音频
                    case 65537: {
                        // msg.arg1 carries the click flag compared in the two-argument
                        // playPageAudio.
                        if (msg.obj instanceof BookPageModel) {
                            BookPageModel bookPageModel = (BookPageModel) msg.obj;
                            service.playPageAudio(bookPageModel, msg.arg1);
                        }
                        break;
                    }

                    default:
                        super.handleMessage(msg);
                }
            }
        }
    }


    /**
     * Cancels the end timer and saves the position in milliseconds for resume(); the pause message
     * goes out only when something was actually playing.
     */
    private void pause() {
        L.d(TAG, "pause()");
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                currentTime = mediaPlayer.getCurrentPosition();
                mediaPlayer.pause();
                sendMessageToClients(MSG_ON_PLAYER_PAUSE, null);
            }
        }
    }

    /**
     * Starts, then seeks to the saved position; the seek's onSeekComplete reschedules the end task
     * for the rest of the window.
     */
    public void resume() {
        L.d(TAG, "resume()");
        if (mediaPlayer != null) {
            mediaPlayer.start();
            sendMessageToClients(MSG_ON_PLAYER_START, null);
            if (currentTime >= 0) {
                mediaPlayer.seekTo(currentTime);
            }
        }
    }

    /**
     * Player, AudioManager and Messenger are created here, before onBind can hand out the binder.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        L.d(TAG, "----onCreate()");
        initMediaPlayer();
        mAudioManager = (AudioManager) getSystemService(Context
                .AUDIO_SERVICE);
        requestAudioFocus();
        mMessenger = new Messenger(new IncomingHandler(this));
        //获取TelephonyManager对象
        mTelephonyManager = (TelephonyManager) getSystemService(Context
                .TELEPHONY_SERVICE);
        //监听电话的状态

        if (mTelephonyManager != null) {
            // Only the ringing state acts, by pausing; answering or ending a call only logs, so
            // playback does not resume by itself.
            mTelephonyManager.listen(mTelephonyListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }


    private Messenger mMessenger;


    /**
     * 电话监听
     */
    private TelephonyManager mTelephonyManager;


    /**
     * Listens for call state changes, registered in onCreate.
     */
    PhoneStateListener mTelephonyListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    L.d(TAG, "---电话空闲:" + incomingNumber);
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    L.d(TAG, "---电话响铃:" + incomingNumber);
                    pause();
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    L.d(TAG, "---电话接通:" + incomingNumber);
                    break;
                default:
                    break;
            }
        }
    };
    private AudioManager mAudioManager;

    /**
     * 当音频焦点改变时的监听程序
     */
    AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = new AudioManager
            .OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                /**
                 * 获得焦点 AUDIOFOCUS_GAIN = 1;
                 */
                case AudioManager.AUDIOFOCUS_GAIN:
                    // Regaining focus only logs; playback stays paused until a client asks again.
                    L.d(TAG, "AUDIOFOCUS_GAIN");
                    break;
                /**
                 * 丢失音频焦点，暂时失去焦点 AUDIOFOCUS_LOSS_TRANSIENT = -2;
                 */
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    // All three loss cases pause; the duck case pauses too instead of lowering the
                    // volume.
                    L.d(TAG, "AUDIOFOCUS_LOSS_TRANSIENT");
                    pause();
                    break;
                /**
                 * 丢失音频焦点，完全失去焦点,需要调用abandonAudioFocus(listener)
                 * AUDIOFOCUS_LOSS = -1;
                 */
                case AudioManager.AUDIOFOCUS_LOSS:
                    // A permanent loss also gives focus back, so a new playback request must ask
                    // for focus again, as requestAudioFocus does.
                    L.d(TAG, "AUDIOFOCUS_LOSS");
                    pause();
                    abandonFocus();
                    break;
                /**
                 * 瞬间丢失焦点，会有其他应用同时播放音频（但是这个音频优先级不高，需要降低音量） AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK = -3;
                 */
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    L.d(TAG, "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                    pause();
                    break;
                default:
                    L.d(TAG, "default" + focusChange);
                    break;
            }
        }
    };

    /**
     * 音频焦点释放
     */
    private void abandonFocus() {
        if (onAudioFocusChangeListener != null) {
            mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        }
    }


    /**
     * 音频焦点获取
     */
    private void requestAudioFocus() {
        // Asks for lasting focus on the music stream before each page starts; playback goes on
        // even if the request fails, since the result is only logged.
        L.d(TAG, "请求音频焦点requestAudioFocus");
        if (onAudioFocusChangeListener != null) {
            int result = mAudioManager.requestAudioFocus
                    (onAudioFocusChangeListener,
                            AudioManager.STREAM_MUSIC,
                            AudioManager.AUDIOFOCUS_GAIN);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                L.d(TAG, "请求音频焦点成功");

            } else if (result == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                L.d(TAG, "请求音频焦点失败");
            }

        }
    }

    /**
     * Creates the player only once and registers this service for all its callbacks.
     */
    private MediaPlayer initMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setOnCompletionListener(this);
        }
        return mediaPlayer;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        L.d(TAG, "----onStart()");
    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        L.d(TAG, "----onStartCommand()");
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        L.d(TAG, "----onBind()");
        return mMessenger.getBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        L.d(TAG, "----onUnbind()");
        return super.onUnbind(intent);
    }

    /**
     * Releases the player and cancels the timer so no end task runs against a released player.
     */
    @Override
    public void onDestroy() {
        L.d(TAG, "----onDestroy()");
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
        }
        super.onDestroy();
    }





}
