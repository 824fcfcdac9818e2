/*
 * Shows a lesson's sentences for recording and playback, and relays requests between the
 * RecordDetailFragment in fl_container and the bound RecordMediaService. onCreate reads the
 * RecordListModel, adds the fragment, then starts and binds the service. Commands travel as
 * Messenger messages carrying a RecordModel, and the service's replies arrive on
 * UIIncomingHandler, which updates the fragment's play or sentence buttons. Recording goes through
 * RecordUtil, whose score listener stores the score with IndependentDbHelper and refreshes the
 * sentence, or through a local MediaRecorder for empty or long sentences. currentRecordModel and
 * isRecordEnd are shared by startRecord, cancelRecording and stopRecording, and both playback
 * requests stop recording before asking the service to play.
 */
package com.solvolin.goodbaba.app.presentation.view.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iflytek.cloud.SpeechError;
import com.solvolin.goodbaba.app.data.databases.IndependentDbHelper;
import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.model.RecordListModel;
import com.solvolin.goodbaba.app.presentation.model.RecordModel;
import com.solvolin.goodbaba.app.presentation.utils.C;
import com.solvolin.goodbaba.app.data.util.NetworkUtils;
import com.solvolin.goodbaba.app.presentation.utils.RecordUtil;
import com.solvolin.goodbaba.app.presentation.utils.log.L;
import com.solvolin.goodbaba.app.presentation.view.fragment.RecordDetailFragment;
import com.solvolin.goodbaba.app.presentation.view.service.RecordMediaService;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class RecordDetailActivity extends BaseActivity {
    private static final String TAG = RecordDetailActivity.class.getSimpleName();
    /**
     * Holds the activity only through a WeakReference, so queued replies do not keep a destroyed
     * activity in memory. Once the activity has been collected, or if it is not a
     * RecordDetailActivity, incoming messages are dropped.
     */
    private static class UIIncomingHandler extends Handler {
        WeakReference<Activity> mActivity;
        UIIncomingHandler(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            Activity parentActivity = mActivity.get();
            if (parentActivity != null && parentActivity instanceof RecordDetailActivity) {

                final RecordDetailActivity activity = (RecordDetailActivity) parentActivity;
                // Only the begin codes (MSG_ON_RECORD_PLAY_BEGIN for recordings,
                // MSG_ON_SENTENCE_PLAY_BEGIN for sentence audio) switch to the pause button; end,
                // cancel and pause all restore play. A message whose obj is not a RecordModel is
                // ignored.
                switch (msg.what) {

                    /*
                        Player
                     */

                    // player begin
                    case RecordMediaService.MSG_ON_RECORD_PLAY_BEGIN:
                        L.d(TAG, "---record player begin");
                        // show pause button
                        if (msg.obj instanceof RecordModel) {
                            RecordModel recordModel = (RecordModel) msg.obj;
                            activity.showPlayOrPauseButton(recordModel, true);
                        }
                        break;
                    // player end
                    case RecordMediaService.MSG_ON_RECORD_PLAY_END:
                        L.d(TAG, "---record player end");
                        // show play button
                        if (msg.obj instanceof RecordModel) {
                            RecordModel recordModel = (RecordModel) msg.obj;
                            activity.showPlayOrPauseButton(recordModel, false);
                        }
                        break;
                    // player cancel
                    case RecordMediaService.MSG_ON_PLAYER_CANCEL:
                        L.d(TAG, "---record player cancel");
                        // show play button
                        if (msg.obj instanceof RecordModel) {
                            RecordModel recordModel = (RecordModel) msg.obj;
                            activity.showPlayOrPauseButton(recordModel, false);
                        }
                        break;
                    // player pause
                    case RecordMediaService.MSG_ON_PLAYER_PAUSE:
                        L.d(TAG, "---record player pause");
                        // show play button
                        if (msg.obj instanceof RecordModel) {
                            RecordModel recordModel = (RecordModel) msg.obj;
                            activity.showPlayOrPauseButton(recordModel, false);
                        }
                        break;
                    /*
                        Mp3 Player
                     */
                    // sentence play begin
                    case RecordMediaService.MSG_ON_SENTENCE_PLAY_BEGIN:
                        L.d(TAG, "---sentence play begin");
                        // show pause button
                        if (msg.obj instanceof RecordModel) {
                            RecordModel recordModel = (RecordModel) msg.obj;
                            activity.showMp3ButtonStatus(recordModel, true);
                        }
                        break;
                    // sentence play end
                    case RecordMediaService.MSG_ON_SENTENCE_PLAY_END:
                        L.d(TAG, "---sentence play end");
                        // show play button
                        if (msg.obj instanceof RecordModel) {
                            RecordModel recordModel = (RecordModel) msg.obj;
                            activity.showMp3ButtonStatus(recordModel, false);
                        }
                        break;
                    // sentence play cancel
                    case RecordMediaService.MSG_ON_SENTENCE_PLAY_CANCELLED:
                        L.d(TAG, "---sentence play cancelled");
                        // show play button
                        if (msg.obj instanceof RecordModel) {
                            RecordModel recordModel = (RecordModel) msg.obj;
                            activity.showMp3ButtonStatus(recordModel, false);
                        }
                        break;
                    // sentence play pause
                    case RecordMediaService.MSG_ON_SENTENCE_PLAY_PAUSE:
                        L.d(TAG, "---sentence play pause");
                        // show play button
                        if (msg.obj instanceof RecordModel) {
                            RecordModel recordModel = (RecordModel) msg.obj;
                            activity.showMp3ButtonStatus(recordModel, false);
                        }
                        break;
                    default:
                       // Codes not listed here go to the default Handler handling.
                       super.handleMessage(msg);
                }
            }
        }
    }

    /**
     * Built at field initialisation with this, so the reply Messenger below uses a handler bound to
     * this instance.
     */
    private UIIncomingHandler uiIncomingHandler = new UIIncomingHandler(this);

    /**
     * Client-side Messenger to the service. It is null until onServiceConnected and again after a
     * disconnect, and sendMessageToService uses this to decide whether to queue a message.
     */
    Messenger mService = null;
    /**
     * doBindService sets this to true as soon as binding is requested, not only on connect. As a
     * result, messages sent before the connection arrives are held in pendingMessage instead of
     * being dropped. doUnbindService checks it before unbinding.
     */
    boolean mBound;

    /**
     * Last command requested before the service connection was established.
     */
    private Message pendingMessage;

    /**
     * Handler of incoming messages from Service.
     */
    final Messenger messenger = new Messenger(uiIncomingHandler);

    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            // This is called when the connection with the service has been
            // established. We are communicating with the service using a
            // Messenger, so here we get a client-side representation of
            // that from the raw IBinder object.
            mService = new Messenger(service);

            // send init to the service
            try {
                // MSG_REGISTER_CLIENT registers messenger as the reply target. It is sent before
                // mBound is set and before sayHello, so the service knows where to reply first.
                Message msg = Message.obtain(null, RecordMediaService.MSG_REGISTER_CLIENT);
                msg.replyTo = messenger;
                mService.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            mBound = true;
            L.d(TAG, "service bound");

            // Say hello to the service
            sayHello();
            // A command issued before the connection existed is sent only after registration and
            // hello, so its replies reach messenger.
            if (pendingMessage != null) {
                try {
                    mService.send(pendingMessage);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                pendingMessage = null;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // This is called when the connection with the service has been
            // unexpectedly disconnected.
            mService = null;
            mBound = false;
            L.d(TAG, "service unbound");
        }
    };

    /**
     * Sends MSG_SAY_HELLO. Does nothing until the service is connected.
     */
    public void sayHello() {
        if (!mBound || mService == null) return;
        // Create and send a message to the service, using a supported 'what' value
        Message msg = Message.obtain(null, RecordMediaService.MSG_SAY_HELLO, 0, 0);
        try {
            mService.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * The extra key must match the one initializeActivity reads, and the RecordListModel travels
     * as a Parcelable.
     */
    public static Intent getCallingIntent(Activity activity, RecordListModel recordListModel) {
        Intent callingIntent = new Intent(activity.getApplicationContext(), RecordDetailActivity.class);
        callingIntent.putExtra("com.solvolin.INTENT_EXTRA_PARAM_RECORD_LIST_MODEL", recordListModel);
        return callingIntent;
    }

    private RecordUtil recordUtil;
    /**
     * Output file of a local MediaRecorder recording, in the cache directory.
     */
    private File mRecordingFile = null;
    /**
     * Non-null only while a local recording is running. stopRecording and onDestroy release it and
     * set it back to null.
     */
    private MediaRecorder mRecorder = null;
    /**
     * Toggle for repeated taps on the same sentence. It is false after startRecord starts that
     * sentence and true after a tap only stopped it, so the next tap restarts. cancelRecording
     * forces it to true.
     */
    private boolean isRecordEnd = false;


    private RecordListModel mRecordListModel;
    /**
     * The sentence last started by startRecord. It stays set after stopping, so a later tap can be
     * recognised as the same sentence.
     */
    private RecordModel currentRecordModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_detail);
        // Must follow setContentView so that iv_btn_back exists when the click listener is bound.
        ButterKnife.inject(this);

        // Runs before setTitle because the title is read from mRecordListModel.
        initializeActivity(savedInstanceState);
        setTitle();

        // Starting the service as well as binding it means it does not end merely because this
        // activity unbinds in onDestroy. ACTIVITY_CLASS passes the simple class name.
        Intent intentService = new Intent(this, RecordMediaService.class);
        intentService.putExtra("ACTIVITY_CLASS", RecordDetailActivity.class.getSimpleName());
        startService(intentService);

        doBindService();
    }

    @Override
    protected void onDestroy() {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
        if (recordUtil != null) {
            recordUtil.cancelRecord();
            recordUtil = null;
        }
        // Must run before doUnbindService: sendMessageToService sends nothing once mBound is
        // false.
        cancelPlayRecord();
        doUnbindService();
        super.onDestroy();
    }

    /**
     * Decodes top_recordlist into the header icon and shows the lesson title. Either view may be
     * absent from the layout, and no title is set when the model or its lesson is null.
     */
    private void setTitle() {
        ImageView topIcon = (ImageView) findViewById(R.id.iv_icon);
        if (topIcon != null) {
            topIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.top_recordlist));
        }

        TextView tv_title = (TextView) findViewById(R.id.tv_title);

        if (tv_title != null && mRecordListModel != null && mRecordListModel.getLessonModel() != null) {
            tv_title.setText(mRecordListModel.getLessonModel().lessonTitle);
        }
    }

    /**
     * A fresh start reads the model from the launch intent, and a recreation reads it from the
     * saved bundle. The fragment is added only when fl_container is empty, because after
     * recreation the fragment manager has already restored it; adding it again would stack a
     * second copy.
     */
    private void initializeActivity(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            mRecordListModel = getIntent().getParcelableExtra("com.solvolin.INTENT_EXTRA_PARAM_RECORD_LIST_MODEL");
        } else {
            mRecordListModel = savedInstanceState.getParcelable("com.solvolin.INSTANCE_STATE_PARAM_RECORD_LIST_MODEL");
        }

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_container);
        if (fragment == null) {
            addFragment(R.id.fl_container, RecordDetailFragment.newInstance(mRecordListModel));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            // Uses the same key that initializeActivity reads on recreation.
            outState.putParcelable("com.solvolin.INSTANCE_STATE_PARAM_RECORD_LIST_MODEL", mRecordListModel);
        }
        super.onSaveInstanceState(outState);
    }

    @OnClick(R.id.iv_btn_back)
    void onBackButtonClicked() {
        onBackPressed();
    }

    /**
     * Persists the score and JSON for the sentence, keyed with book, publishing and subject IDs,
     * then updates the in-memory model. The model's score is truncated to int, so 87.6 is stored
     * on the model as 87.
     */
    private void saveScore(RecordModel recordModel, float score, String jsonString) {

        IndependentDbHelper independentDbHelper = IndependentDbHelper.getInstance(this);
        independentDbHelper.saveSentenceScore(recordModel.getSentenceID(), score, jsonString,
                recordModel.getBookId(), recordModel.getPublishingId(), recordModel.getSubjectId());

        recordModel.setScore((int) score);
        recordModel.setAttributeTextJson(jsonString);
    }

    /**
     * Tap handler for a sentence's record button. Tracing one sentence A: the first tap (nothing
     * current) starts A with isRecordEnd false. The second tap stops A, does not restart because
     * isRecordEnd was false, then flips it to true. The third tap stops again, sees true, restarts
     * A and flips it back to false. Tapping another sentence B stops A and starts B with
     * isRecordEnd false.
     */
    public void startRecord(final RecordModel recordModel, final ImageView iv_record) {

        // stop the current play
        cancelPlayMp3(recordModel);

        if (recordModel == null) {
            return;
        }

        // Bound to the newly tapped model, and used only if a recording starts.
        final RecordUtil.OnScoreListener onScoreListener = scoreListenerFor(recordModel);

        // stopRecording runs on every tap while a model is current, even when that model was
        // already stopped. In that case only the fragment's onStartRecord notification has an
        // effect.
        if(currentRecordModel != null) {

            // 当前录音录制中，便停止录音
            stopRecording(currentRecordModel, scoreListenerFor(currentRecordModel));

            // 判断两次是同一个 mRecordModel 录音
            if (currentRecordModel.equals(recordModel)) {

                // 当前录音已经结束，再次线程录音
                if(isRecordEnd) {
                    currentRecordModel = recordModel;
                    startRecording(recordModel, iv_record, onScoreListener);
                }

                // 更新录音结束状态
                isRecordEnd = !isRecordEnd;
            } else {
                // 切换录音,重新录音
                isRecordEnd = false;
                currentRecordModel = recordModel;
                startRecording(recordModel, iv_record, onScoreListener);
            }
        }
        else {
            // 当前录音未录制，第一次点击
            isRecordEnd = false;
            currentRecordModel = recordModel;
            startRecording(recordModel, iv_record, onScoreListener);
        }
    }

    /**
     * Saves the score to the given model, the one that was recorded, and refreshes its sentence.
     */
    private RecordUtil.OnScoreListener scoreListenerFor(final RecordModel recordModel) {
        return new RecordUtil.OnScoreListener() {
            @Override
            public void getScore(float score, String jsonString, boolean needScore) {
                saveScore(recordModel, score, jsonString);
                // The fragment is looked up when the score arrives. If fl_container then holds
                // something else, the refresh is skipped but the score is still saved.
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_container);
                if (fragment instanceof RecordDetailFragment) {
                    ((RecordDetailFragment) fragment).refreshRecordSentence(recordModel);
                }
            }
        };
    }

    private void startRecording(final RecordModel recordModel, final ImageView iv_record, RecordUtil.OnScoreListener onScoreListener) {
        if (recordModel == null) {
            return;
        }

        // Resets the icon before any check, so an early return leaves it at record_0.
        iv_record.setImageResource(R.drawable.record_0);

        // Recordings go under a directory built from publishing, book and lesson IDs, with one
        // file per sentence ID.
        String dirName = RecordUtil.getRecordFileDirectoryName(recordModel.getPublishingId(),
                recordModel.getBookId(), recordModel.getLessonId());
        String fileName = RecordUtil.getRecordFileName(recordModel.getSentenceID());

        // The network is checked before the length test. Without a network, even the local
        // fallback is not reached and nothing is recorded.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showToast(getString(R.string.speech_evaluation_connect_internet));
            return;
        }

        // Text that is empty or longer than 180 bytes in the platform default charset is not sent
        // for scoring. For example, a sentence encoding to 200 bytes is recorded locally with no
        // score.
        if (recordModel.getDisplayEN().isEmpty() || recordModel.getDisplayEN().getBytes().length > 180) {
            localRecord(fileName);
            return;
        }
        // stopRecording clears recordUtil, so a recording started after a stop creates a new
        // RecordUtil on the context from C.get().
        if (recordUtil == null) {
            recordUtil = new RecordUtil(C.get());
        }
        recordUtil.setOnScoreListener(onScoreListener, true);
        recordUtil.startRecord(recordModel.getDisplayEN(), dirName + File.separator + fileName,
                new RecordUtil.OnRecordStatusListener() {
                    @Override
                    public void onVolumeChange(int volume) {
                        // Maps volume to eight icon steps of four units each. For example, volume
                        // 9 gives 9 / 4 = 2 and record_2, 31 gives 7 and record_7, and 32 or more
                        // falls to record_n.
                        switch (volume / 4) {
                            case 0:
                                iv_record.setImageResource(R.drawable.record_0);
                                break;
                            case 1:
                                iv_record.setImageResource(R.drawable.record_1);
                                break;
                            case 2:
                                iv_record.setImageResource(R.drawable.record_2);
                                break;
                            case 3:
                                iv_record.setImageResource(R.drawable.record_3);
                                break;
                            case 4:
                                iv_record.setImageResource(R.drawable.record_4);
                                break;
                            case 5:
                                iv_record.setImageResource(R.drawable.record_5);
                                break;
                            case 6:
                                iv_record.setImageResource(R.drawable.record_6);
                                break;
                            case 7:
                                iv_record.setImageResource(R.drawable.record_7);
                                break;
                            default:
                                iv_record.setImageResource(R.drawable.record_n);
                                break;
                        }
                    }

                    @Override
                    public void onVolumeFinish() {
                        Log.i(TAG, "onVolumeFinish");
                        iv_record.setImageResource(R.drawable.record_n);
                    }

                    @Override
                    public void onError(SpeechError error) {
                        Log.i(TAG, "onError:" + error.getErrorDescription());
                        iv_record.setImageResource(R.drawable.record_n);
                        Log.i(TAG, "originalSentence:" + recordModel.getDisplayEN() + ";");
                        showToast(error.getErrorDescription());
                        // The raw description toast is followed by a localised message for each
                        // listed code, or a general message for any other code. The recording is
                        // then cancelled, but recordUtil itself is kept for reuse.
                        switch(error.getErrorCode()) {
                            case 10109:
                                showToast(getString(R.string.speech_recognition_error_10109));
                                break;
                            case 20001:
                                showToast(getString(R.string.speech_recognition_error_20001));
                                break;
                            case 20002:
                                showToast(getString(R.string.speech_recognition_error_20002));
                                break;
                            case 20003:
                                showToast(getString(R.string.speech_recognition_error_20003));
                                break;
                            default:
                                showToast(getString(R.string.speech_recognition_error_other));
                                break;
                        }
                        if (recordUtil != null) {
                            recordUtil.cancelRecord();
                        }
                    }
                }
        );
    }

    /**
     * Records AMR-NB audio in a 3GP container to fileName plus ".3gp" in the cache directory. If
     * prepare fails, the recorder is released and cleared, so stopRecording and onDestroy skip it.
     */
    private void localRecord(String fileName) {
        mRecordingFile = new File(C.get().getCacheDir(), fileName + ".3gp");
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mRecorder.setOutputFile(mRecordingFile.getAbsolutePath());
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        try {
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException e) {
            L.e(TAG, "prepare() failed");
            mRecorder.release();
            mRecorder = null;
        }
    }

    /**
     * Handles either recording source. A local MediaRecorder is stopped and the sentence refreshed
     * at once, since no score follows. A RecordUtil recording is stopped with the listener, which
     * saves the score and refreshes when it arrives, and recordUtil is then cleared. In every case
     * the fragment receives onStartRecord for the model.
     */
    private void stopRecording(RecordModel recordModel, RecordUtil.OnScoreListener onScoreListener) {
        if (mRecorder != null) {
            mRecorder.stop();
            mRecorder.release();
            mRecorder = null;

            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentById(R.id.fl_container);

            if (fragment instanceof RecordDetailFragment) {
                ((RecordDetailFragment) fragment).refreshRecordSentence(recordModel);
            }
        }

        if (recordUtil != null) {
            recordUtil.stopRecord(onScoreListener);
            recordUtil = null;
        }

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_container);
        if (fragment != null && fragment instanceof RecordDetailFragment) {
            ((RecordDetailFragment) fragment).onStartRecord(recordModel, true);
        }
    }

    /**
     * Setting isRecordEnd first means the next tap on the same sentence in startRecord starts a
     * new recording rather than only stopping.
     */
    private void cancelRecording() {
        isRecordEnd = true;
        if(currentRecordModel != null) {
            // The callback uses the model that was current when the recording was stopped.
            stopRecording(currentRecordModel, scoreListenerFor(currentRecordModel));
        }
    }

    public void playRecord(RecordModel recordModel) {
        // recordModel must be non-null, because toString is called for this log line.
        L.d(TAG, "---playRecord:" + recordModel.toString());

        // stop the current recording
        cancelRecording();

        // Recording is stopped before playback is requested (MSG_PLAY_RECORD).
        sendMessageToService(RecordMediaService.MSG_PLAY_RECORD, recordModel);
    }

    /**
     * MSG_CANCEL_RECORD_SENTENCE cancels sentence audio for this model.
     */
    private void cancelPlayMp3(RecordModel recordModel) {
        sendMessageToService(RecordMediaService.MSG_CANCEL_RECORD_SENTENCE, recordModel);
    }

    /**
     * Stops recording first, then requests sentence audio with MSG_PLAY_RECORD_SENTENCE.
     */
    public void playMp3(RecordModel recordModel) {
        // As in playRecord, recordModel must be non-null for this log line.
        L.d(TAG, "---playMp3:" + recordModel.toString());

        // stop the current recording
        cancelRecording();

        sendMessageToService(RecordMediaService.MSG_PLAY_RECORD_SENTENCE, recordModel);
    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not already running. mBound is set right after
     * the request, before onServiceConnected has run.
     */
    void doBindService() {
        // Establish a connection with the service, using an explicit class name.
        bindService(new Intent(this, RecordMediaService.class),
                mConnection, Context.BIND_AUTO_CREATE);
        mBound = true;
    }

    void doUnbindService() {
        // Unregisters only if a connection was made (mService non-null), but unbinds whenever a
        // bind was requested.
        if (mBound) {
            // If we have received the service, and hence registered with it, then now is the time to unregister.
            if (mService != null) {
                try {
                    // MSG_UNREGISTER_CLIENT unregisters messenger before the connection is dropped.
                    // A send failure is ignored because the service may already be gone.
                    Message msg = Message.obtain(null, RecordMediaService.MSG_UNREGISTER_CLIENT);
                    msg.replyTo = messenger;
                    mService.send(msg);
                } catch (RemoteException e) {
                    // There is nothing special we need to do if the service has crashed.
                }
            }
            // Detach our existing connection.
            unbindService(mConnection);
            mBound = false;
        }
    }

    /**
     * Every message carries messenger as replyTo. Before the connection, only one message is held,
     * so a second call before connecting replaces the first in pendingMessage. After unbinding,
     * calls send nothing.
     */
    private void sendMessageToService(int type, Object obj) {
        if (!mBound) return;
        // Create and send a message to the service, using a supported 'what' value
        Message msg = Message.obtain(null, type);
        if (obj != null) {
            msg.obj = obj;
        }
        msg.replyTo = messenger;
        if (mService == null) {
            // Not connected yet: held and sent from onServiceConnected.
            pendingMessage = msg;
            return;
        }
        try {
            mService.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * status true shows the pause button and false shows the play button. Nothing happens when
     * fl_container does not hold a RecordDetailFragment.
     */
    public void showPlayOrPauseButton(RecordModel recordModel, boolean status) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_container);
        if (fragment != null && fragment instanceof RecordDetailFragment) {
            ((RecordDetailFragment) fragment).showPlayOrPauseButton(recordModel, status);
        }
    }

    /**
     * Same rule for the sentence audio button: true means playing, and nothing happens without a
     * RecordDetailFragment in fl_container.
     */
    public void showMp3ButtonStatus(RecordModel recordModel, boolean status) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_container);
        if (fragment != null && fragment instanceof RecordDetailFragment) {
            ((RecordDetailFragment) fragment).showMp3ButtonStatus(recordModel, status);
        }
    }

    /**
     * MSG_CANCEL_RECORD cancels recording playback. It carries no model.
     */
    public void cancelPlayRecord() {
        // Also called from onDestroy, while the activity is still bound.
        sendMessageToService(RecordMediaService.MSG_CANCEL_RECORD, null);
    }
}
