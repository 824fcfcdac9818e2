/*
 * Runs a book-reading screen. A BookDetailsFragment in R.id.fl_fragment draws the pages and
 * sentences, and the activity starts and binds PapaMediaService, which plays the audio. The two
 * sides talk through Messengers: taps and the play button end in readSentence or cancelSentence,
 * which send commands to the service, and the service's events come back through UIIncomingHandler
 * to be passed on to the fragment. Play mode, the A-B repeat points, the sentence-follow switch
 * and the help flag are stored as preferences through C and read again at each decision. The
 * activity also records sentences with speech scoring or with a local MediaRecorder, plays
 * recordings back, runs a step-by-step help tour and opens a share board.
 */
package com.solvolin.goodbaba.app.presentation.view.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.Target;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.iflytek.cloud.SpeechError;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.solvolin.goodbaba.app.data.databases.IndependentDbHelper;
import com.solvolin.goodbaba.app.domain.Sentence;
import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.internal.di.HasComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.components.DaggerGoodPapaComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.components.GoodPapaComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.modules.GoodPapaModule;
import com.solvolin.goodbaba.app.presentation.model.BookDetailsModel;
import com.solvolin.goodbaba.app.presentation.model.BookModel;
import com.solvolin.goodbaba.app.presentation.model.CurrentBookInfo;
import com.solvolin.goodbaba.app.presentation.track.UserActionTrack;
import com.solvolin.goodbaba.app.presentation.track.UserDataTrack;
import com.solvolin.goodbaba.app.presentation.utils.C;
import com.solvolin.goodbaba.app.presentation.utils.Config;
import com.solvolin.goodbaba.app.data.util.NetworkUtils;
import com.solvolin.goodbaba.app.presentation.utils.RecordUtil;
import com.solvolin.goodbaba.app.presentation.utils.Statistic;
import com.solvolin.goodbaba.app.presentation.utils.log.L;
import com.solvolin.goodbaba.app.presentation.view.fragment.BookDetailsFragment;
import com.solvolin.goodbaba.app.presentation.view.fragment.BookPageFragment;
import com.solvolin.goodbaba.app.presentation.view.service.PapaMediaService;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Activity that shows the pages of a book and reads its sentences.
 */
public class BookDetailsActivity extends BaseActivity implements HasComponent<GoodPapaComponent>,
        BookPageFragment.BookPageFragmentListener, OnShowcaseEventListener, View.OnClickListener
        , BookDetailsFragment.BookDetailsFragmentListener {

    /**
     * Also forms part of FLAG_HELP_HAS_SHOWN, so renaming the class changes that preference key
     * and makes the help tour appear again.
     */
    private static final String TAG = BookDetailsActivity.class.getSimpleName();

    /**
     * Key for the BookModel parcel put in by getCallingIntent; initializeActivity reads it only on
     * a fresh start.
     */
    private static final String INTENT_EXTRA_PARAM_BOOK_MODEL = "com.solvolin.INTENT_PARAM_BOOK_MODEL";

    /**
     * Key under which onSaveInstanceState stores the model; on recreation it replaces the intent
     * extra as the source of mBookModel.
     */
    private static final String INSTANCE_STATE_PARAM_BOOK_MODEL = "com.solvolin.STATE_PARAM_BOOK_MODEL";

    /**
     * Set true when the help tour reaches its last click; while it is false, initializeActivity
     * starts the tour.
     */
    public static final String FLAG_HELP_HAS_SHOWN = "com.solvolin.FLAG_HELP_SHOWN_" + TAG;

    /**
     * 句子跟读是否开启
     */
    public static final String SENTENCE_FOLLOW_SWITCH = "sentence_follow_switch";

    /**
     * Icons indexed directly by the stored play-mode value in onResume and showPlayModeGuide, so
     * every mode value must lie in 0..4 to match these five drawables.
     */
    public static int[] bgPlayMode = {R.drawable.detail_mode_0, R.drawable.detail_mode_1
            , R.drawable.detail_mode_2, R.drawable.detail_mode_3, R.drawable.detail_mode_4
    };


    /**
     * Built in initializeInjector and handed out through getComponent; it stays null until
     * onCreate has reached that step.
     */
    private GoodPapaComponent goodPapaComponent;

    @InjectView(R.id.iv_btn_play)
    ImageView ivPlayButton;

    @InjectView(R.id.iv_sentence_follow)
    ImageView ivSentenceFollowButton;

    @InjectView(R.id.iv_btn_play_mode)
    ImageView ivPlayModeButton;

    /**
     * View tag key telling whether the play button should pause playback.
     */
    private final int KEY_TAG_TO_PAUSE = R.id.key_tag_to_pause;

    private IWXAPI api;

    /**
     * The book on show. Service extras, the injector, score saving and recording paths all read
     * it, so initializeActivity must set it before anything else runs.
     */
    private BookModel mBookModel;

    /**
     * Shared by localRecord, which writes to it, and by playRecordSentence and startPlaying, which
     * play from it; whichever set it last decides what plays.
     */
    private File mRecordingFile = null;
    /**
     * Non-null only while a local recording is running; stopRecording and onPause release it and
     * set it back to null.
     */
    private MediaRecorder mRecorder = null;
    /**
     * Non-null only while a recording is playing back; the completion listener, stopPlayingRecord
     * and onPause release and clear it.
     */
    private MediaPlayer mPlayer = null;
    /**
     * Created lazily in startRecording and nulled in stopRecording, so each scored recording
     * normally gets a fresh instance.
     */
    private RecordUtil recordUtil = null;

    ShowcaseView showcaseView;
    /**
     * Current step of the help tour. onClick reads it before incrementing it, so once it passes 5
     * further clicks match no case and do nothing.
     */
    private int counter = 0;

    /**
     * In-memory A-B points kept beside the MODE_PLAY_A2B_REPEAT_A/B preferences. After recreation
     * these fields are null while the preferences still hold ids, which is why onSentenceClicked
     * falls back to getSentence.
     */
    private Sentence aPointSentence;
    private Sentence bPointSentence;

    /**
     * Id of the last sentence the service reported cancelled, or -1 when there is none;
     * autoPlaySentence resumes from it and resets it.
     */
    private int cancelledSentenceId = -1;

    /**
     * Set false only by autoPlaySentence, so that onSentenceClicked, in A-B mode with both points
     * set, reads the sentence instead of resetting the points; set back to true right after that
     * read.
     */
    private boolean isStopReadSentence = true;//控制停止读句子的变量，防止句子被重复读

    /**
     * The showcase lifecycle callbacks are left empty; only onClick moves the tour forward.
     */
    @Override
    public void onShowcaseViewHide(ShowcaseView showcaseView) {
    }

    @Override
    public void onShowcaseViewDidHide(ShowcaseView showcaseView) {
    }

    @Override
    public void onShowcaseViewShow(ShowcaseView showcaseView) {
    }

    @Override
    public void onShowcaseViewTouchBlocked(MotionEvent motionEvent) {

    }

    /**
     * Moves the help tour one step per click of the showcase button. Each case moves the highlight
     * and text to the next step, then counter grows. For example, after showHelp (counter 0,
     * catalog highlighted) the first click shows the play-mode step and leaves counter at 1, and
     * the sixth click (counter 5) hides the tour.
     */
    @Override
    public void onClick(View v) {
        switch (counter) {
            //"播放模式"
            case 0:
                showcaseView.setShowcase(new ViewTarget(R.id.iv_btn_play_mode, this), true);
                showcaseView.setContentTitle(getString(R.string.title_help_play_mode));
                break;
            //"播放/停止"
            case 1:
                showcaseView.setShowcase(new ViewTarget(R.id.iv_btn_play, this), true);
                showcaseView.setContentTitle(getString(R.string.title_help_play));
                break;
            case 2:
                showcaseView.setShowcase(new ViewTarget(R.id.iv_sentence_follow, this), true);
                showcaseView.setContentTitle(getString(R.string.read_with_mode_dialog));
                showcaseView.setContentText(getString(R.string.recording_scores));
                break;
            case 3:
                showcaseView.setShowcase(new ViewTarget(R.id.iv_btn_more, this), true);
                //"更多"
                showcaseView.setShowcase(new ViewTarget(R.id.iv_btn_more, this), true);
                showcaseView.setContentTitle(getString(R.string.title_help_settings));
                showcaseView.setContentText(getString(R.string.content_help_setting_page));

                break;

            //"翻页"
            case 4:
                // The last information step has no target and relabels the button as close, so the
                // next click falls into case 5.
                showcaseView.setTarget(Target.NONE);
                showcaseView.setContentTitle(getString(R.string.title_help_page));
                showcaseView.setContentText(getString(R.string.content_help_page));
                showcaseView.setButtonText(getString(R.string.title_help_close_button));
                break;
            case 5:
                showcaseView.hide();
                // Marks the tour as done so initializeActivity skips it later, then shows the
                // guide for the current play mode. It also records that this mode's guide was
                // seen, under a key ending in the mode number, for example ".first_guide.2" for
                // mode 2.
                C.setPreference(FLAG_HELP_HAS_SHOWN, true);
                //播放模式引导
                int playMode = C.getPreference(PapaMediaService.PREF_KEY_PLAY_MODE, PapaMediaService.MODE_PLAY_DEFAULT);
                String playModeKeyGuide = "com.solvolin.pref.play.mode.first_guide." + playMode;
                showPlayModeGuide(playMode);
                C.setPreference(playModeKeyGuide, true);
                break;
        }
        counter++;
    }

    //重新布局
    public void resize() {
        // Delegates only when the container holds a BookDetailsFragment; with any other fragment
        // the call does nothing.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
        if (fragment instanceof BookDetailsFragment) {
            ((BookDetailsFragment) fragment).resize();
        }
    }

    /**
     * 打开句子跟读开关
     */
    @Override
    public void openSentenceFollow() {
        // Books whose subject id is "CN" (in any case) have no recording features, so the switch
        // is refused before the play mode is checked.
        if (mBookModel.getSubjectId().equalsIgnoreCase("CN")) {
            showToast(getString(R.string.Chinese_textbook_recording_feature_is_not_supported));
        } else {
            //只有在一点通模式下才能开启句子跟读功能
            int playMode = C.getPreference(PapaMediaService.PREF_KEY_PLAY_MODE, PapaMediaService.MODE_PLAY_DEFAULT);
            // The toggle works only in sentence-follow mode; in any other mode a hint toast is
            // shown and the preference is left as it was.
            if (playMode != PapaMediaService.MODE_PLAY_SENTENCE_FOLLOW) {
                showToast(getString(R.string.recording_scores));
            } else {
                //进行开关切换
                boolean mode = C.getPreference(SENTENCE_FOLLOW_SWITCH, true);
                // The icon shows the new state: when the stored value was on, the off icon is set
                // and false is saved, and the other way round.
                if (mode && ivSentenceFollowButton != null) {
                    ivSentenceFollowButton.setImageResource(R.drawable.sentence_follow_off_3d);
                } else {
                    ivSentenceFollowButton.setImageResource(R.drawable.sentence_follow_on_3d);
                }
                C.setPreference(SENTENCE_FOLLOW_SWITCH, !mode);
            }
        }
    }

    /**
     * 所有录音
     */
    @Override
    public void enterRecordList() {
        // Same "CN" refusal as the other recording entry points; otherwise the navigator opens the
        // list of recordings for this book.
        if (mBookModel.getSubjectId().equalsIgnoreCase("CN")) {
            showToast(getString(R.string.Chinese_textbook_recording_feature_is_not_supported));
        } else {
            if (mBookModel != null) {
                navigator.navigateToRecordList(this, mBookModel);
            }
        }
    }

    /**
     * An incoming handler for inbound communication from PapaMediaService.
     */
    private static class UIIncomingHandler extends Handler {
        /**
         * Held weakly so that the handler, which the service can reach through messenger, does not
         * keep a finished activity alive; messages that arrive after the activity is collected are
         * ignored.
         */
        WeakReference<Activity> mActivity;

        UIIncomingHandler(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = mActivity.get();
            if (activity != null) {
                // Each case forwards to the activity, and the type of obj differs per message: an
                // Integer sentence id for play begin, a Sentence for end and for cancel.
                switch (msg.what) {
                    case PapaMediaService.MSG_ON_PLAYER_PAUSE:
                        // A pause from the service puts the play icon back and clears the pause
                        // tag, so the next press resumes instead of cancelling.
                        if (activity instanceof BookDetailsActivity) {
                            ((BookDetailsActivity) activity).showPlayButton();
                        }
                        break;

                    case PapaMediaService.MSG_ON_SENTENCE_PLAY_BEGIN:
                        //During reading a sentence we can show translation.
                        if (activity instanceof BookDetailsActivity) {
                            // Unboxing cast, so for this message obj must hold an Integer.
                            int sentenceId = (int) msg.obj;
                            ((BookDetailsActivity) activity).onSentenceBegin(sentenceId);
                        }
                        break;

                    case PapaMediaService.MSG_ON_SENTENCE_PLAY_END:
                        if (activity instanceof BookDetailsActivity) {
                            Sentence sentence = (Sentence) msg.obj;
                            ((BookDetailsActivity) activity).onSentenceEnd(sentence);
                        }
                        break;

                    case PapaMediaService.MSG_ON_SENTENCE_PLAY_CANCELLED:
                        if (activity instanceof BookDetailsActivity) {
                            Sentence sentence = (Sentence) msg.obj;
                            ((BookDetailsActivity) activity).onSentenceCancelled(sentence);
                        }
                        break;

                    default:
                        super.handleMessage(msg);
                }
            }
        }
    }

    /*Handles incoming messages from UI*/
    private UIIncomingHandler uiIncomingHandler = new UIIncomingHandler(this);

    /**
     * Messenger for communicating with service.
     */
    Messenger mService = null;

    /**
     * Last command requested before the service connection was established.
     */
    private Message pendingMessage;

    /**
     * Set as replyTo on register, unregister and every command, so the service can post its events
     * back to uiIncomingHandler.
     */
    final Messenger messenger = new Messenger(uiIncomingHandler);

    /**
     * Flag indicating whether we have called bind on the service.
     */
    boolean mBound;

    /**
     * Bind to service
     */
    void doBindService() {
        /*Establish a connection with the service. We use an explicit class name*/
        bindService(new Intent(this, PapaMediaService.class), mConnection, Context.BIND_AUTO_CREATE);
        // Set before the connection exists, so commands sent in the gap go into pendingMessage
        // through sendMessageToService instead of being dropped.
        mBound = true;
    }

    /**
     * Unbind from service
     */
    void doUnbindService() {
        // Unregisters this client first so the service stops sending to the messenger, then
        // unbinds; a RemoteException only means the service has already gone.
        if (mBound) {
            // If we have received the service, and hence registered with it, then now is the time
            // to unregister.
            if (mService != null) {
                try {
                    Message msg = Message.obtain(null, PapaMediaService.MSG_UNREGISTER_CLIENT);
                    msg.replyTo = messenger;
                    mService.send(msg);
                } catch (RemoteException e) {
                    /*There is nothing special we need to do if the service has crashed.*/
                }
            }

            //Detach our existing connection.
            unbindService(mConnection);
            mBound = false;
        }
    }

    /**
     * Class for interacting with the main interface of the service.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // This is called when the connection with the service has been established, giving us the service object we can use to interact with the service.
            mService = new Messenger(service);

            // We want to monitor the service for as long as we are connected to it.
            try {
                // Registering with replyTo is what lets the service send play events back to this
                // activity.
                Message msg = Message.obtain(null, PapaMediaService.MSG_REGISTER_CLIENT);
                msg.replyTo = messenger;
                mService.send(msg);
            } catch (RemoteException e) {
                // There is nothing special we can do if the service has crashed.
                e.printStackTrace();
            }
            mBound = true;

            L.d(TAG, "service bound");
            //Let's say hello to the service now.
            sayHello();
            // Sends the one command queued while the connection was pending. Only the last command
            // issued in that gap is kept, because each earlier one was overwritten.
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
            // After an unexpected disconnect, mBound false makes sendMessageToService drop
            // commands instead of queueing them.
            mBound = false;
            L.d(TAG, "service unbound");
        }
    };

    public void sayHello() {
        // Sends only when bound; it is called from onServiceConnected, right after mService has
        // been set.
        if (!mBound) {
            return;
        }
        /*Create and send a message to the service, using a supported 'what' value*/
        Message msg = Message.obtain(null, PapaMediaService.MSG_SAY_HELLO, 0, 0);
        try {
            mService.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.iv_btn_back, R.id.iv_btn_play_mode, R.id.iv_sentence_follow, R.id.iv_btn_more
            , R.id.iv_btn_category})
    void btnOnClick(View view) {
        // Looked up once per click. Apart from back, the buttons act through the fragment and do
        // nothing when the container holds some other fragment.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
        switch (view.getId()) {
            case R.id.iv_btn_back:
                finish();
                break;
            case R.id.iv_btn_play_mode:
                if (fragment instanceof BookDetailsFragment) {
                    ((BookDetailsFragment) fragment).onChoosePlayMode(view);
                }
                break;
            case R.id.iv_sentence_follow:
                // Returns rather than breaks, so for "CN" books the fragment is never asked to
                // start follow-reading.
                if (mBookModel.getSubjectId().equalsIgnoreCase("CN")) {
                    showToast(getString(R.string.Chinese_textbook_recording_feature_is_not_supported));
                    return;
                }
                if (fragment instanceof BookDetailsFragment) {
                    ((BookDetailsFragment) fragment).sentenceFollowOperation(view);
                }
                break;
            case R.id.iv_btn_more:
                if (fragment instanceof BookDetailsFragment) {
                    ((BookDetailsFragment) fragment).onMoreButtonClicked();
                }
                break;
            case R.id.iv_btn_category:
                if (fragment instanceof BookDetailsFragment) {
                    ((BookDetailsFragment) fragment).onCatalogAreaClicked();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 购买书籍成功广播
     */
    private BroadcastReceiver paySuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Lets the fragment refresh after a purchase broadcast and then records the purchase
            // statistic; the receiver is registered in onCreate and unregistered in onDestroy.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
            if (fragment instanceof BookDetailsFragment) {
                ((BookDetailsFragment) fragment).paySuccess();
            }
            Statistic.buyBook(BookDetailsActivity.this);
        }
    };

    /**
     * Also records the book in CurrentBookInfo before the activity exists. initializeActivity
     * records it again so that a recreated activity has it too, and onDestroy removes it.
     */
    public static Intent getCallingIntent(Context context, BookModel bookModel) {
        Intent callingIntent = new Intent(context, BookDetailsActivity.class);
        callingIntent.putExtra(INTENT_EXTRA_PARAM_BOOK_MODEL, bookModel);
        CurrentBookInfo.getInstance().updateCurrentBook(bookModel);
        return callingIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_detail);

        // Views must be injected first, because initializeActivity attaches the play listener only
        // when ivPlayButton is already set.
        ButterKnife.inject(this);
        // Sets mBookModel, which initializeInjector and the service extras below both read.
        initializeActivity(savedInstanceState);
        initializeInjector();
        //start service
        Intent intentService = new Intent(this, PapaMediaService.class);
        intentService.putExtra("PUBLISHING_ID", mBookModel.getPublishingId());
        intentService.putExtra("SUBJECT_ID", mBookModel.getSubjectId());
        intentService.putExtra("ACTIVITY_CLASS", BookDetailsActivity.class.getSimpleName());
        // Started as well as bound, so the service keeps running beyond the binding until
        // onDestroy both unbinds and stops it.
        startService(intentService);
        doBindService();//服务开启后立即建立关联

        //购买书籍成功广播
        registerReceiver(paySuccessReceiver, new IntentFilter("com.goodFather.pay_success"));

        //记录当前正在读的书籍信息
        C.setPreference("com.solvolin.current.book.info", mBookModel.getPublishingId() + "&" + mBookModel.getBookId());

        UserDataTrack.trackBook(this, mBookModel);
    }

    @Override
    protected void onResume() {
        super.onResume();
        L.d(TAG, "--onResume()");
        // Icons are applied again from preferences on every resume so they match the stored play
        // mode and follow switch.
        renderTouchArea();
        if (null != ivPlayModeButton) {
            // The stored mode indexes bgPlayMode directly; for example, mode 2 shows
            // detail_mode_2.
            int lastPosition = C.getPreference(PapaMediaService.PREF_KEY_PLAY_MODE, PapaMediaService.MODE_PLAY_DEFAULT);
            ivPlayModeButton.setImageResource(bgPlayMode[lastPosition]);
        }

        //句子跟读开关
        boolean sentenceFollowMode = C.getPreference(SENTENCE_FOLLOW_SWITCH, true);
        if (ivSentenceFollowButton != null && mBookModel != null) {
            // A "CN" book always shows follow as off, whatever the stored switch says.
            if (mBookModel.getSubjectId().equalsIgnoreCase("CN")) {
                ivSentenceFollowButton.setImageResource(R.drawable.sentence_follow_off_3d);
            } else if (sentenceFollowMode) {
                ivSentenceFollowButton.setImageResource(R.drawable.sentence_follow_on_3d);
            } else {
                ivSentenceFollowButton.setImageResource(R.drawable.sentence_follow_off_3d);
            }
        }
    }

    @Override
    protected void onPause() {
        // Releases any local recorder and any playback of a recording while the screen is away.
        // Both fields are nulled, so later stop calls skip them.
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }

        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }

        super.onPause();
        L.d(TAG, "--onPause()");

    }

    @Override
    protected void onDestroy() {
        L.d(TAG, "--onDestroy()");
        // Unregisters and unbinds before stopping the service, so the service no longer holds this
        // activity's messenger.
        doUnbindService();

        Intent intent = new Intent(this, PapaMediaService.class);
        stopService(intent);

        unregisterReceiver(paySuccessReceiver);

        // Clears the current-book entry set by getCallingIntent and initializeActivity, then
        // records the book again as onCreate did.
        CurrentBookInfo.getInstance().removeCurrentBook();

        if (mBookModel != null) {
            UserDataTrack.trackBook(this, mBookModel);
        }
        super.onDestroy();
    }

    public void shareApp() {
        final String titleShare = getString(R.string.title_share);
        // Opens the share board. The web content is built only after a platform is picked, then
        // shared to that single platform, and CustomShareListener reports the outcome.
        ShareAction mShareAction = new ShareAction(BookDetailsActivity.this)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE,
                        SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.MORE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        UMWeb web = new UMWeb(Config.WX_SHARE_URL);
                        web.setTitle(titleShare);
                        web.setDescription(titleShare);
                        web.setThumb(new UMImage(BookDetailsActivity.this, R.mipmap.ic_launcher));
                        new ShareAction(BookDetailsActivity.this)
                                .withMedia(web)
                                .setPlatform(share_media)
                                .setCallback(new CustomShareListener(BookDetailsActivity.this)).share();
                    }
                });
        mShareAction.open();
        // Counts the board being opened, not a finished share.
        Statistic.wxShare(this);
    }

    /**
     * Keeps only a weak reference, so pending share callbacks do not keep the activity alive.
     */
    private static class CustomShareListener implements UMShareListener {

        private WeakReference<BookDetailsActivity> mActivity;

        private CustomShareListener(BookDetailsActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // onResult and onError stay silent for the listed platforms. The others get a toast
            // that uses a fixed label for the four common targets and the enum name for the rest.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET && platform != SHARE_MEDIA.PINTEREST
                    && platform != SHARE_MEDIA.INSTAGRAM && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE && platform != SHARE_MEDIA.EVERNOTE) {
                String platformStr;
                if (platform == SHARE_MEDIA.WEIXIN) {
                    platformStr = "微信";
                } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                    platformStr = "微信朋友圈";
                } else if (platform == SHARE_MEDIA.WEIXIN_FAVORITE) {
                    platformStr = "微信收藏";
                } else if (platform == SHARE_MEDIA.QZONE) {
                    platformStr = "QQ空间";
                } else {
                    platformStr = platform.name();
                }
                // WEIXIN_FAVORITE has its own message, so it skips the generic label-plus-suffix
                // toast.
                if (platform.name().equals("WEIXIN_FAVORITE")) {
                    Toast.makeText(mActivity.get(), "微信收藏成功啦", Toast
                            .LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mActivity.get(), "" + platformStr + "分享成功啦",
                            Toast.LENGTH_SHORT).show();
                }
                // Only successful shares are tracked as a user action.
                UserActionTrack.shareApp(C.get());
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET && platform != SHARE_MEDIA.PINTEREST
                    && platform != SHARE_MEDIA.INSTAGRAM && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE && platform != SHARE_MEDIA.EVERNOTE) {
                String platformStr;
                if (platform == SHARE_MEDIA.WEIXIN) {
                    platformStr = "微信";
                } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                    platformStr = "微信朋友圈";
                } else if (platform == SHARE_MEDIA.WEIXIN_FAVORITE) {
                    platformStr = "微信收藏";
                } else if (platform == SHARE_MEDIA.QZONE) {
                    platformStr = "QQ空间";
                } else {
                    platformStr = platform.name();
                }
                if (platform.name().equals("WEIXIN_FAVORITE")) {
                    Toast.makeText(mActivity.get(), "微信收藏失败啦", Toast
                            .LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mActivity.get(), "" + platformStr + "分享失败啦", Toast
                            .LENGTH_SHORT).show();
                }
                if (t != null) {
                    Log.d("throw", "throw:" + t.getMessage());
                }
            }

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Unlike the other two callbacks, cancel has no platform filter, so every platform
            // gets a toast.
            String platformStr;
            if (platform == SHARE_MEDIA.WEIXIN) {
                platformStr = "微信";
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                platformStr = "微信朋友圈";
            } else if (platform == SHARE_MEDIA.WEIXIN_FAVORITE) {
                platformStr = "微信收藏";
            } else if (platform == SHARE_MEDIA.QZONE) {
                platformStr = "QQ空间";
            } else {
                platformStr = platform.name();
            }
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(mActivity.get(), "微信收藏取消啦", Toast
                        .LENGTH_SHORT).show();
            } else {
                Toast.makeText(mActivity.get(), "" + platformStr + "分享取消了", Toast
                        .LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the share SDK, which needs them to finish share flows that come
        // back through another activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void onRecorderPlaybackSelected(ImageView item) {
        // The flag is read and then flipped: true starts playback and leaves it false, so the next
        // tap stops it. startPlaying's completion listener flips it back to true.
        onPlay(mStartPlaying, item);
        mStartPlaying = !mStartPlaying;
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        if (outState != null) {
            // Saving the model lets initializeActivity restore it when the activity is recreated
            // without its intent.
            outState.putParcelable(INSTANCE_STATE_PARAM_BOOK_MODEL, mBookModel);
        }
        super.onSaveInstanceState(outState);
    }

    private void initializeActivity(Bundle savedInstanceState) {
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        // On a fresh start the model comes from the intent and the fragment is added. On
        // recreation the fragment manager restores the fragment, so only the model is read, from
        // the bundle.
        if (null == savedInstanceState) {
            mBookModel = (BookModel) getIntent().getParcelableExtra(INTENT_EXTRA_PARAM_BOOK_MODEL);
            //Add it only once.
            if (getSupportFragmentManager().findFragmentById(R.id.fl_container) == null) {
                addFragment(R.id.fl_fragment, BookDetailsFragment.newInstance(mBookModel));
            }
        } else {
            mBookModel = savedInstanceState.getParcelable(INSTANCE_STATE_PARAM_BOOK_MODEL);
        }
        // Repeated here because a recreated activity does not pass through getCallingIntent.
        CurrentBookInfo.getInstance().updateCurrentBook(mBookModel);

        boolean shown = C.getPreference(FLAG_HELP_HAS_SHOWN, false);
        if (!shown) {
            showHelp();
        }

        // The play button has no @OnClick binding, so this listener is its only handler and
        // decides between reading, pausing and resuming.
        if (ivPlayButton != null) {
            ivPlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int playMode = C.getPreference(PapaMediaService.PREF_KEY_PLAY_MODE, PapaMediaService.MODE_PLAY_DEFAULT);
                    String aPointSentence = C.getPreference("MODE_PLAY_A2B_REPEAT_A", "");
                    String bPointSentence = C.getPreference("MODE_PLAY_A2B_REPEAT_B", "");

                    boolean toPause = false;
                    // The pause tag is written by showPauseButton and showPlayButton. Null means
                    // neither has run yet, so this first press starts reading directly.
                    Object data = v.getTag(R.id.key_tag_to_pause);
                    if (data != null) {
                        if (data instanceof Boolean) {
                            toPause = (boolean) data;
                        }
                    } else {
                        if (playMode == PapaMediaService.MODE_PLAY_A2B_REPEAT) {
                            if (!TextUtils.isEmpty(aPointSentence) && !TextUtils.isEmpty(bPointSentence)) {
                                // The stored A value has the form lessonId_sentenceId and the id
                                // is taken after the first underscore; for example, "3_27" gives
                                // 27.
                                Integer aPointSentenceId = Integer.valueOf(aPointSentence.substring(aPointSentence.indexOf("_") + 1));
                                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
                                if (fragment instanceof BookDetailsFragment) {
                                    BookDetailsModel bookDetailsModel = ((BookDetailsFragment) fragment).getBookDetailsModel();
                                    List<Sentence> sentenceList = bookDetailsModel.sentenceList;
                                    Iterator iterator = sentenceList.iterator();
                                    while (iterator.hasNext()) {
                                        Sentence sentence = (Sentence) iterator.next();
                                        if (sentence.getSentenceId() == aPointSentenceId) {
                                            readSentence(sentence);
                                            ((BookDetailsFragment) fragment).updateTranslation(sentence.getSentenceId());
                                            break;
                                        }
                                    }
                                }
                            }
                        } else {
                            // Other modes start from the lowest-id sentence that has coordinates
                            // on the current page.
                            List<Sentence> currPageSentenceList = getCurrPageSentence();
                            final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
                            if (fragment instanceof BookDetailsFragment && currPageSentenceList != null && !currPageSentenceList.isEmpty()) {
                                readSentence(currPageSentenceList.get(0));
                                ((BookDetailsFragment) fragment).updateTranslation(currPageSentenceList.get(0).getSentenceId());
                            }
                        }
                    }
                    // In A-B mode, missing points only produce a hint toast. With both points set,
                    // or in any other mode, a button tagged as pause cancels reading, and any
                    // other press tries to resume the last cancelled sentence.
                    if (playMode == PapaMediaService.MODE_PLAY_A2B_REPEAT) {
                        if (TextUtils.isEmpty(aPointSentence) && TextUtils.isEmpty(bPointSentence)) {
                            showToast(getString(R.string.select_ab_point_sentence));
                        } else if (!TextUtils.isEmpty(aPointSentence) && TextUtils.isEmpty(bPointSentence)) {
                            showToast(getString(R.string.select_b_point_sentence));
                        } else if (TextUtils.isEmpty(aPointSentence) && !TextUtils.isEmpty(bPointSentence)) {
                            showToast(getString(R.string.select_a_point_sentence));
                        } else {
                            if (toPause) {
                                cancelSentence();
                            } else {
                                autoPlaySentence();
                            }
                        }

                    } else {
                        if (toPause) {
                            cancelSentence();
                        } else {
                            autoPlaySentence();
                        }
                    }

                }
            });
        }

    }

    /**
     * Returns the current page's sentences that have all four coordinates, in ascending
     * sentence-id order. It is empty when the fragment is absent, the model has no sentences or
     * the page number is -1; in the first two cases the list is immutable.
     */
    public List<Sentence> getCurrPageSentence() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
        if (fragment instanceof BookDetailsFragment) {
            BookDetailsFragment bookDetailsFragment = ((BookDetailsFragment) fragment);
            BookDetailsModel bookDetailsModel = bookDetailsFragment.getBookDetailsModel();
            if (bookDetailsModel.sentenceList != null && !bookDetailsModel.sentenceList.isEmpty()) {
                List<Sentence> sentenceList = bookDetailsModel.sentenceList;
                int currPageNo = bookDetailsFragment.getCurrPageNo();
                List<Sentence> currSentenceList = new ArrayList<>();
                if (sentenceList != null && sentenceList.size() > 0 && currPageNo != -1) {
                    for (Sentence sentence : sentenceList) {
                        if (sentence.getPageNo() == currPageNo && !TextUtils.isEmpty(sentence.getStartX())
                                && !TextUtils.isEmpty(sentence.getEndX()) && !TextUtils.isEmpty(sentence.getStartY())
                                && !TextUtils.isEmpty(sentence.getEndY())) {//筛选一下把没有坐标的句子不让入选
                            currSentenceList.add(sentence);
                        }
                    }
                }
                Collections.sort(currSentenceList, new Comparator<Sentence>() {
                    @Override
                    public int compare(Sentence lhs, Sentence rhs) {
                        // Three-way compare without subtraction, so large ids cannot overflow; for
                        // example, 5 against 9 gives -1.
                        return lhs.getSentenceId() > rhs.getSentenceId() ? 1 : (lhs.getSentenceId() == rhs.getSentenceId() ? 0 : -1);
                    }

                });
                return currSentenceList;
            }
        }
        return Collections.emptyList();
    }

    /**
     * Resumes reading from the sentence that was last cancelled.
     */
    private void autoPlaySentence() {
        // Does nothing unless the service has reported a cancel. The cancelled sentence is
        // replayed through onSentenceClicked with isStopReadSentence false, so in A-B mode with
        // both points set it is read instead of resetting the points.
        if (cancelledSentenceId != -1) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
            if (fragment instanceof BookDetailsFragment) {
                BookDetailsFragment bookDetailsFragment = (BookDetailsFragment) fragment;
                BookDetailsModel bookDetailsModel = bookDetailsFragment.getBookDetailsModel();

                List<Sentence> sentenceList = bookDetailsModel.sentenceList;
                Iterator iterator = sentenceList.iterator();
                while (iterator.hasNext()) {
                    Sentence sentence = (Sentence) iterator.next();
                    if (sentence.getSentenceId() == cancelledSentenceId) {
                        isStopReadSentence = false;
                        onSentenceClicked(sentence);
                        cancelledSentenceId = -1;//We should reset the flag immediately.
                        break;
                    }
                }
            }
        }
    }

    public void showHelp() {
        // Restarts the tour from its first step, the catalog button; onClick then walks through
        // the remaining steps.
        counter = 0;
        RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lps.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // 12dp turned into pixels and truncated: at density 2.0 this is 24 px, at 1.5 it is 18 px.
        int margin = Float.valueOf(getResources().getDisplayMetrics().density * 12).intValue();
        lps.setMargins(margin, margin, margin, margin);

        //Initial action for help showcaseView.
        ViewTarget target = new ViewTarget(R.id.iv_btn_category, this);
        // The end button's clicks go to this activity's onClick, which drives the tour.
        showcaseView = new ShowcaseView.Builder(this)
                .withMaterialShowcase()
                .setTarget(target)
                .setContentTitle(getString(R.string.title_help_catalog))
                .setStyle(R.style.CustomShowcaseTheme2)
                .replaceEndButton(R.layout.view_custom_button)
                .setOnClickListener(this)
                .build();
        showcaseView.setButtonText(getString(R.string.title_help_next_button));
        showcaseView.setButtonPosition(lps);
    }

    private void initializeInjector() {
        // Needs mBookModel, so it must run after initializeActivity; the module receives the book,
        // publishing and subject ids.
        goodPapaComponent = DaggerGoodPapaComponent.builder()
                .applicationComponent(getApplicationComponent())
                .activityModule(getActivityModule())
                .goodPapaModule(new GoodPapaModule(mBookModel.getBookId(), mBookModel.getPublishingId(), mBookModel.getSubjectId()))
                .build();
    }

    @Override
    public GoodPapaComponent getComponent() {
        return goodPapaComponent;
    }

    @Override
    public void onSentenceClicked(Sentence sentence) {
        // Any sentence being read is cancelled first. Outside A-B mode the tapped sentence is
        // simply read. In A-B mode the tap usually edits the points, which are stored as
        // lessonId_sentenceId.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
        if (fragment instanceof BookDetailsFragment) {
            cancelSentence();
            int playMode = C.getPreference(PapaMediaService.PREF_KEY_PLAY_MODE, PapaMediaService.MODE_PLAY_DEFAULT);
            if (playMode == PapaMediaService.MODE_PLAY_A2B_REPEAT) {
                String aPointSentence = C.getPreference("MODE_PLAY_A2B_REPEAT_A", "");
                String bPointSentence = C.getPreference("MODE_PLAY_A2B_REPEAT_B", "");
                // True only after autoPlaySentence: a resume reads the sentence and leaves the
                // points as they are.
                if (!isStopReadSentence && !TextUtils.isEmpty(aPointSentence) && !TextUtils.isEmpty(bPointSentence)) {
                    readSentence(sentence);
                    ((BookDetailsFragment) fragment).updateTranslation(sentence.getSentenceId());

                    isStopReadSentence = true;
                } else if (TextUtils.isEmpty(aPointSentence) && TextUtils.isEmpty(bPointSentence)) {
                    // No points yet, so the tap sets A.
                    C.setPreference("MODE_PLAY_A2B_REPEAT_A", sentence.getLessonId() + "_" + sentence.getSentenceId());
                    this.aPointSentence = sentence;
                    ((BookDetailsFragment) fragment).updateAPointIcon(sentence);
                } else if (!TextUtils.isEmpty(aPointSentence) && TextUtils.isEmpty(bPointSentence)) {
                    // Only A is set. Tapping A again clears it. Tapping an earlier sentence makes
                    // it A and moves the old A to B, and a later sentence becomes B. For example,
                    // with A=20, tapping 15 gives A=15 and B=20, while tapping 25 gives B=25 with
                    // A still 20.
                    Integer aSentenceId = Integer.valueOf(aPointSentence.substring((aPointSentence.indexOf("_")) + 1));
                    if (aSentenceId == sentence.getSentenceId()) {
                        C.setPreference("MODE_PLAY_A2B_REPEAT_A", "");
                        ((BookDetailsFragment) fragment).clearABPointIcon(aSentenceId);
                    } else {
                        if (sentence.getSentenceId() < aSentenceId) {
                            ((BookDetailsFragment) fragment).clearABPointIcon(aSentenceId);
                            C.setPreference("MODE_PLAY_A2B_REPEAT_B", C.getPreference("MODE_PLAY_A2B_REPEAT_A", ""));
                            this.bPointSentence = this.aPointSentence;
                            ((BookDetailsFragment) fragment).updateBPointIcon(this.aPointSentence);

                            C.setPreference("MODE_PLAY_A2B_REPEAT_A", sentence.getLessonId() + "_" + sentence.getSentenceId());
                            this.aPointSentence = sentence;
                            ((BookDetailsFragment) fragment).updateAPointIcon(sentence);
                        } else {
                            C.setPreference("MODE_PLAY_A2B_REPEAT_B", sentence.getLessonId() + "_" + sentence.getSentenceId());
                            this.bPointSentence = sentence;
                            ((BookDetailsFragment) fragment).updateBPointIcon(sentence);
                        }
                        // Once both points exist, reading starts from A. After recreation the
                        // in-memory A is null, so it is looked up by the stored id instead.
                        if (this.aPointSentence != null) {
                            readSentence(this.aPointSentence);
                            ((BookDetailsFragment) fragment).updateTranslation(this.aPointSentence.getSentenceId());
                            ((BookDetailsFragment) fragment).updateCurrentPageNo();
                        } else {
                            //jump to the A point sentence
                            Sentence aSentence = getSentence(aSentenceId);
                            if (aSentence != null) {
                                readSentence(aSentence);
                                ((BookDetailsFragment) fragment).updateTranslation(aSentence.getSentenceId());
                                ((BookDetailsFragment) fragment).updateCurrentPageNo();
                            } else {
                                L.d(TAG, "this.aPointSentence == null && aSentence == null");
                            }
                        }
                    }

                } else if (TextUtils.isEmpty(aPointSentence) && !TextUtils.isEmpty(bPointSentence)) {
                    Integer bSentenceId = Integer.valueOf(bPointSentence.substring((bPointSentence.indexOf("_")) + 1));

                } else {
                    // Both points are set, so a tap drops both and starts a new range with the
                    // tapped sentence as A.
                    Integer aSentenceId = Integer.valueOf(aPointSentence.substring((aPointSentence.indexOf("_")) + 1));
                    Integer bSentenceId = Integer.valueOf(bPointSentence.substring((bPointSentence.indexOf("_")) + 1));

                    C.setPreference("MODE_PLAY_A2B_REPEAT_A", "");
                    ((BookDetailsFragment) fragment).clearABPointIcon(aSentenceId);

                    C.setPreference("MODE_PLAY_A2B_REPEAT_B", "");
                    ((BookDetailsFragment) fragment).clearABPointIcon(bSentenceId);

                    C.setPreference("MODE_PLAY_A2B_REPEAT_A", sentence.getLessonId() + "_" + sentence.getSentenceId());
                    this.aPointSentence = sentence;
                    ((BookDetailsFragment) fragment).updateAPointIcon(sentence);
                }
            } else {
                readSentence(sentence);
                ((BookDetailsFragment) fragment).updateTranslation(sentence.getSentenceId());
            }
        }
    }

    /**
     * Searches the whole book's sentence list by id, one by one; returns null when the id is
     * absent or the fragment is missing.
     */
    private Sentence getSentence(int aSentenceId) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
        if (fragment instanceof BookDetailsFragment) {
            BookDetailsFragment bookDetailsFragment = ((BookDetailsFragment) fragment);
            BookDetailsModel bookDetailsModel = bookDetailsFragment.getBookDetailsModel();
            List<Sentence> sentenceList = bookDetailsModel.sentenceList;
            Iterator iterator = sentenceList.iterator();
            while (iterator.hasNext()) {
                Sentence sentence = (Sentence) iterator.next();
                if (sentence.getSentenceId() == aSentenceId) {
                    return sentence;
                }
            }
        }
        return null;
    }

    public void showPlayModeGuide(int playmode) {
        // The dialog starts non-cancellable, so only its buttons close it. The mode value indexes
        // both the play_mode string array and bgPlayMode.
        final AlertDialog alertDialog = new AlertDialog.Builder(BookDetailsActivity.this, R.style.dialogCommon).setCancelable(false).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1.0f;
        window.setAttributes(lp);
        window.setContentView(R.layout.dialog_play_mode_guide);
        TextView tv_play_mode = (TextView) window.findViewById(R.id.tv_play_mode);
        ImageView iv_play_mode = (ImageView) window.findViewById(R.id.iv_play_mode);
        TextView tv_mode_desc = (TextView) window.findViewById(R.id.tv_mode_desc);
        LinearLayout ll_play_mode = (LinearLayout) window.findViewById(R.id.ll_play_mode);
        TextView iv_confirm = (TextView) window.findViewById(R.id.iv_confirm);
        iv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        String[] playMode = getResources().getStringArray(R.array.play_mode);
        tv_play_mode.setText(playMode[playmode]);
        iv_play_mode.setBackgroundResource(bgPlayMode[playmode]);
        switch (playmode) {
            case PapaMediaService.MODE_PLAY_FORWARD:
                tv_mode_desc.setText(getString(R.string.play_forward_guide));
                break;
            case PapaMediaService.MODE_PLAY_SENTENCE_REPEAT:
                tv_mode_desc.setText(getString(R.string.play_sentence_repeat));
                break;
            case PapaMediaService.MODE_PLAY_SENTENCE_FOLLOW:
                // Sentence-follow mode hides the title row and shows instead a pager of three
                // images with a skip link.
                ll_play_mode.setVisibility(View.GONE);
                ViewPager vp = (ViewPager) window.findViewById(R.id.vp);
                final ImageView vp_index = (ImageView) window.findViewById(R.id.vp_index);
                TextView tv_jump_off = (TextView) window.findViewById(R.id.tv_jump_off);
                vp_index.setVisibility(View.VISIBLE);
                vp.setVisibility(View.VISIBLE);
                tv_jump_off.setVisibility(View.VISIBLE);
                tv_jump_off.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                vp.setAdapter(new PagerAdapter() {
                    @Override
                    public int getCount() {
                        // Fixed at three pages, matching the three cases in instantiateItem and
                        // onPageSelected.
                        return 3;
                    }

                    @Override
                    public boolean isViewFromObject(View view, Object object) {
                        return view == object;
                    }

                    @Override
                    public void destroyItem(ViewGroup container, int position, Object object) {
                        container.removeViewAt(position);
                    }

                    @Override
                    public Object instantiateItem(ViewGroup container, int position) {
                        ImageView imageView = new ImageView(BookDetailsActivity.this);
                        switch (position) {
                            case 0:
                                imageView.setBackgroundResource(R.drawable.play_sentence_follow_2);
                                break;
                            case 1:
                                imageView.setBackgroundResource(R.drawable.play_sentence_follow_3);
                                break;
                            case 2:
                                imageView.setBackgroundResource(R.drawable.play_sentence_follow_1);
                                // The dialog becomes cancellable once the last page is created.
                                // ViewPager builds neighbouring pages ahead of time, so this can
                                // already happen while the second page is showing.
                                alertDialog.setCancelable(true);
                                break;
                        }
                        // Added at its position and returned as the page key, which
                        // isViewFromObject compares by identity.
                        container.addView(imageView, position);
                        return imageView;

                    }
                });
                vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Keeps the dot indicator in step with the page that is showing.
                        switch (position) {
                            case 0:
                                vp_index.setImageResource(R.drawable.vp_index_0);
                                break;
                            case 1:
                                vp_index.setImageResource(R.drawable.vp_index_1);
                                break;
                            case 2:
                                vp_index.setImageResource(R.drawable.vp_index_2);
                                break;
                        }

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                break;

            case PapaMediaService.MODE_PLAY_LESSON_REPEAT:
                tv_mode_desc.setText(getString(R.string.play_lesson_repeat));
                break;
            case PapaMediaService.MODE_PLAY_A2B_REPEAT:
                tv_mode_desc.setText(getString(R.string.play_a2b_repeat));
                break;
        }
    }


    /**
     * Recording control
     */
    boolean mStartRecording = true;

    /**
     * Recording play control
     */
    boolean mStartPlaying = true;

    /**
     * Viewholder item support for recording operation done from the Activity.
     */
    @Override
    public void recordSentence(Sentence sentence, ImageView iv_record) {
        // Alternates start and stop on each call through mStartRecording; the flag flips only when
        // the fragment is present.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
        if (fragment instanceof BookDetailsFragment) {
            onRecord(mStartRecording, sentence, iv_record);
            mStartRecording = !mStartRecording;
        }
    }

    @Override
    public void stopRecordSentence(final Sentence sentence, final ImageView iv_record) {
        // The listener saves the score to the database, copies it onto the sentence truncated to
        // int (for example, 87.6 becomes 87) and refreshes the fragment.
        RecordUtil.OnScoreListener onScoreListener = new RecordUtil.OnScoreListener() {
            @Override
            public void getScore(float score, String jsonString, boolean needScore) {
                IndependentDbHelper independentDbHelper = IndependentDbHelper.getInstance(BookDetailsActivity.this);
                independentDbHelper.saveSentenceScore(sentence.getSentenceId(), score, jsonString,
                        mBookModel.getBookId(), mBookModel.getPublishingId(), mBookModel.getSubjectId());
                sentence.setScore((int) score);
                sentence.setAttributeTextJson(jsonString);

                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
                if (fragment instanceof BookDetailsFragment) {
                    ((BookDetailsFragment) fragment).refreshSentenceScore(sentence);
                }
            }
        };
        // Only a RecordUtil session is handed this listener; stopping a local MediaRecorder
        // recording refreshes the fragment without a new score.
        stopRecording(sentence, iv_record, onScoreListener);
    }

    @Override
    public void playRecordSentence(Sentence sentence, ImageView item) {
        // Looks for the newest recording of the sentence in the book-and-lesson directory. A
        // missing or empty file gives a toast, and a null file name does nothing.
        if (mBookModel != null) {
            //Recording file.
            String dirName = RecordUtil.getRecordFileDirectoryName(mBookModel.getPublishingId(),
                    mBookModel.getBookId(), sentence.getLessonId());
            String fileName = RecordUtil.getRecordFileName(sentence.getSentenceId());
            fileName = RecordUtil.getLatestRecording(dirName, fileName);

            if (fileName != null) {
                mRecordingFile = new File(dirName, fileName);

                if (mRecordingFile.exists() && mRecordingFile.length() > 0) {
                    onRecorderPlaybackSelected(item);
                } else {
                    Toast.makeText(C.get(), getText(R.string.toast_no_recording_audio), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void stopPlayRecordSentence(Sentence sentence, ImageView item) {
        stopPlayingRecord(item);
        // Reset so the next play request starts playback instead of stopping it.
        mStartPlaying = true;
    }

    @Override
    public void stopPlayingSentence() {
        cancelSentence();
    }

    /**
     * When user clicks on a sentence, we start reading that sentence.
     */
    @Override
    public void readSentence(Sentence sentence) {
        // The end time is filled in on the sentence object itself before sending, so the service
        // receives it along with the sentence.
        sentence.setEndTime(computeEndTime(sentence));
        sendMessageToService(PapaMediaService.MSG_PLAY_SENTENCE, sentence);
    }

    /**
     * Keeps an existing end time. Otherwise it uses the begin time of the first sentence, in list
     * order, whose id is 2, 4 or 6 greater. For example, for id 10 in a list ordered 14, 12, it
     * takes 14's begin time because 14 comes first; with no match the result is empty.
     */
    private String computeEndTime(Sentence sentence) {
        String endTime = "";
        if (sentence.getEndTime() == null || sentence.getEndTime().isEmpty()) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
            if (fragment instanceof BookDetailsFragment) {
                BookDetailsFragment bookDetailsFragment = ((BookDetailsFragment) fragment);
                BookDetailsModel bookDetailsModel = bookDetailsFragment.getBookDetailsModel();
                if (bookDetailsModel != null) {
                    L.d(TAG, "bookDetailsModel--" + bookDetailsModel.toString());
                    List<Sentence> sentenceList = bookDetailsModel.sentenceList;
                    if (sentenceList != null && sentenceList.size() > 0) {
                        for (Sentence s : sentenceList) {
                            if (s.getSentenceId() == sentence.getSentenceId() + 2) {
                                if (TextUtils.isEmpty(endTime)) {
                                    endTime = s.getBeginTime();
                                    break;
                                }
                            } else if (s.getSentenceId() == sentence.getSentenceId() + 4) {
                                if (TextUtils.isEmpty(endTime)) {
                                    endTime = s.getBeginTime();
                                    break;
                                }
                            } else if (s.getSentenceId() == sentence.getSentenceId() + 6) {
                                if (TextUtils.isEmpty(endTime)) {
                                    endTime = s.getBeginTime();
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } else {
            endTime = sentence.getEndTime();
        }
        return endTime;
    }

    public void cancelSentence() {
        // A null obj leaves msg.obj unset, so the message carries only its type.
        sendMessageToService(PapaMediaService.MSG_CANCEL_SENTENCE, null);
    }

    /**
     * Send message to service.
     */
    private void sendMessageToService(int type, Object obj) {
        // Commands are dropped while unbound. When bound but not yet connected, the message
        // replaces any earlier pendingMessage and is sent once the connection arrives.
        if (mBound) {
            Message msg = Message.obtain(null, type);
            if (obj != null) {
                msg.obj = obj;
            }
            msg.replyTo = messenger;
            if (mService != null) {
                try {
                    mService.send(msg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                pendingMessage = msg;
            }
        }
    }

    public void onSentenceBegin(int sentenceId) {
        L.d(TAG, "onSentenceBegin: " + sentenceId);
        // Passes the service's begin event on to the fragment, which does nothing here when the
        // container holds another fragment.
        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
        if (fragment instanceof BookDetailsFragment) {
            ((BookDetailsFragment) fragment).onSentenceBegin(sentenceId);
        }

    }

    public void onSentenceEnd(Sentence sentence) {
        L.d(TAG, "onSentenceEnd: " + sentence.getSentenceId());
        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
        if (fragment instanceof BookDetailsFragment) {
            ((BookDetailsFragment) fragment).onSentenceEnd(sentence);
        }
    }

    public void onSentenceCancelled(Sentence sentence) {
        L.d(TAG, "onSentenceCancelled: " + sentence.getSentenceId());
        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
        if (fragment instanceof BookDetailsFragment) {
            ((BookDetailsFragment) fragment).onSentenceCancelled(sentence);
        }

        // Remembered so that the next unpaused play press can resume this sentence through
        // autoPlaySentence.
        cancelledSentenceId = sentence.getSentenceId();
    }

    /**
     * Lets the fragment render the touch areas of the current page.
     */
    private void renderTouchArea() {
        // Called from onResume so the fragment draws the current page's touch areas each time the
        // screen returns.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
        if (fragment instanceof BookDetailsFragment) {
            ((BookDetailsFragment) fragment).renderTouchArea();
        }
    }


    private void startRecording(final Sentence sentence, final ImageView iv_record,
                                final RecordUtil.OnScoreListener onScoreListener) {
        if (mBookModel != null) {
            // The icon is reset to the lowest volume step before recording starts.
            iv_record.setImageResource(R.drawable.record_0);
            String dirName = RecordUtil.getRecordFileDirectoryName(mBookModel.getPublishingId(),
                    mBookModel.getBookId(), sentence.getLessonId());
            String fileName = RecordUtil.getRecordFileName(sentence.getSentenceId());

            // A network connection is required even for local recordings; offline, only a toast is
            // shown and nothing is recorded.
            if (NetworkUtils.isNetworkAvailable(this)) {
                // Length counts bytes in the default charset, UTF-8 on Android, so for example 60
                // three-byte characters already reach 180.
                if (sentence.getDisplayEN().isEmpty()
                        || sentence.getDisplayEN().getBytes().length > 180) {
                    //Empty texts or texts over 180 bytes are recorded locally without speech evaluation.
                    localRecord(fileName);
                } else {
                    // An existing instance is reused only if an earlier session was never stopped,
                    // since stopRecording nulls it.
                    if (recordUtil == null) {
                        recordUtil = new RecordUtil(C.get());
                    }
                    recordUtil.setOnScoreListener(onScoreListener, true);
                    recordUtil.startRecord(sentence.getDisplayEN(), dirName + File.separator + fileName,
                            new RecordUtil.OnRecordStatusListener() {

                                @Override
                                public void onVolumeChange(int value) {
                                    // Volume is split into steps of four. For example, 13 gives
                                    // step 3 and record_3, while 32 and above fall to record_n.
                                    switch (value / 4) {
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
                                    L.d(TAG, "onVolumeFinish");
                                    iv_record.setImageResource(R.drawable.record_n);
                                }

                                @Override
                                public void onError(SpeechError error) {
                                    L.d(TAG, "onError:" + error.getErrorDescription());
                                    iv_record.setImageResource(R.drawable.record_n);
                                    L.d(TAG, "originalSentence:" + sentence.getDisplayEN() + ";");
                                    Toast.makeText(BookDetailsActivity.this, error.getErrorDescription(), Toast.LENGTH_SHORT).show();
                                    // A toast with the raw description comes first, then a mapped
                                    // message; codes without a case of their own get the generic
                                    // one.
                                    switch (error.getErrorCode()) {
                                        case 10109:
                                            Toast.makeText(BookDetailsActivity.this, getString(R.string.speech_recognition_error_10109), Toast.LENGTH_SHORT).show();
                                            break;
                                        case 20001:
                                            Toast.makeText(BookDetailsActivity.this, getString(R.string.speech_recognition_error_20001), Toast.LENGTH_SHORT).show();
                                            break;
                                        case 20002:
                                            Toast.makeText(BookDetailsActivity.this, getString(R.string.speech_recognition_error_20002), Toast.LENGTH_SHORT).show();
                                            break;
                                        case 20003:
                                            Toast.makeText(BookDetailsActivity.this, getString(R.string.speech_recognition_error_20003), Toast.LENGTH_SHORT).show();
                                            break;

                                        default:
                                            Toast.makeText(BookDetailsActivity.this, getString(R.string.speech_recognition_error_other), Toast.LENGTH_SHORT).show();
                                            break;
                                    }

                                    if (recordUtil != null)
                                        recordUtil.cancelRecord();
                                }
                            });
                }
            } else {
                showToast(getString(R.string.speech_evaluation_connect_internet));
            }
        }
    }

    private void localRecord(String fileName) {
        // Records AMR-NB into a 3GP file in the app cache, named after the sentence's record file;
        // this path produces no score.
        mRecordingFile = new File(C.get().getCacheDir(),
                fileName + ".3gp");

        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mRecorder.setOutputFile(mRecordingFile.getAbsolutePath());
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        try {
            // When prepare fails, the recorder is released and cleared, so stopRecording later
            // skips the MediaRecorder branch.
            mRecorder.prepare();
        } catch (IOException e) {
            L.e(TAG, "prepare() failed");
            mRecorder.release();
            mRecorder = null;
            return;
        }
        mRecorder.start();
    }

    private void stopRecording(Sentence sentence, ImageView iv_record,
                               RecordUtil.OnScoreListener onScoreListener) {
        // A local recording is stopped and the fragment refreshed with the sentence's current
        // score; a scored session gets the listener and is then dropped.
        if (mRecorder != null) {
            mRecorder.stop();
            mRecorder.release();
            mRecorder = null;
            final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
            if (fragment instanceof BookDetailsFragment) {
                ((BookDetailsFragment) fragment).refreshSentenceScore(sentence);
            }
        }
        if (recordUtil != null) {
            recordUtil.stopRecord(onScoreListener);
            recordUtil = null;
        }
        iv_record.setImageResource(R.drawable.record_n);
    }

    private void onRecord(boolean start, final Sentence sentence, final ImageView iv_record) {
        // The same score listener as in stopRecordSentence, built here so that start and stop both
        // pass one to RecordUtil.
        RecordUtil.OnScoreListener onScoreListener = new RecordUtil.OnScoreListener() {
            @Override
            public void getScore(float score, String jsonString, boolean needScore) {
                IndependentDbHelper independentDbHelper = IndependentDbHelper.getInstance(BookDetailsActivity.this);
                independentDbHelper.saveSentenceScore(sentence.getSentenceId(), score, jsonString,
                        mBookModel.getBookId(), mBookModel.getPublishingId(), mBookModel.getSubjectId());
                sentence.setScore((int) score);
                sentence.setAttributeTextJson(jsonString);

                final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
                if (fragment instanceof BookDetailsFragment) {
                    ((BookDetailsFragment) fragment).refreshSentenceScore(sentence);
                }
            }
        };
        if (start) {
            startRecording(sentence, iv_record, onScoreListener);
        } else {
            stopRecording(sentence, iv_record, onScoreListener);
        }
    }

    private void onPlay(boolean start, ImageView item) {
        if (start) {
            startPlaying(item);
        } else {
            stopPlayingRecord(item);
        }
    }

    private void startPlaying(final ImageView item) {
        // Plays mRecordingFile and shows the pause icon. When playback ends, the player is
        // released and mStartPlaying is flipped back, so the next tap starts playback again; a
        // setup failure is only logged.
        mPlayer = new MediaPlayer();
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mPlayer.release();
                mPlayer = null;
                item.setImageDrawable(ContextCompat.getDrawable(BookDetailsActivity.this, R.drawable.record_play));
                mStartPlaying = !mStartPlaying;
            }
        });

        try {
            mPlayer.setDataSource(mRecordingFile.getAbsolutePath());
            mPlayer.prepare();
            mPlayer.start();
            item.setImageDrawable(ContextCompat.getDrawable(BookDetailsActivity.this, R.drawable.record_pause));
        } catch (IOException e1) {
            L.e(TAG, "prepare() failed");
        }
    }

    private void stopPlayingRecord(ImageView item) {
        // Releases the player without a separate stop call; nothing happens when no playback is
        // active.
        if (mPlayer != null) {
            mPlayer.release();
            item.setImageDrawable(ContextCompat.getDrawable(BookDetailsActivity.this, R.drawable.record_play));
            mPlayer = null;
        }
    }

    public void navigateToAbout() {
        navigator.navigateToAbout(this);
    }

    public void showPauseButton() {
        if (null != ivPlayButton) {
            ivPlayButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.detail_pause));
            // Two tags are set, but the play listener reads only the key_tag_to_pause one, where
            // true means the next press cancels reading.
            ivPlayButton.setTag(true);
            ivPlayButton.setTag(R.id.key_tag_to_pause, true);
        }
    }

    public void showPlayButton() {
        if (null != ivPlayButton) {
            ivPlayButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.detail_play));
            // False makes the next press of the play button resume reading instead of cancelling
            // it.
            ivPlayButton.setTag(R.id.key_tag_to_pause, false);
        }
    }
}
