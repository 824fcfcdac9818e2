/*
 * Runs a lesson's quiz home screen: a tab strip over a ViewPager of word and dialog quiz pages,
 * plus a bar for the repeat count, play/pause, notes and starting a quiz. Tapping a word or dialog
 * works out where its audio should stop, then sends a play message through a Messenger to the
 * bound PapaMediaService. The service's replies arrive in UIIncomingHandler, which updates
 * highlights and the play icon and chains the next repetition or the next item. A stored
 * preference sets how many times each item plays. onCreate must inject views and read the intent
 * before it builds the tabs, the dependency component and the service link.
 */
package com.solvolin.goodbaba.app.presentation.view.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.solvolin.goodbaba.app.base.C;
import com.solvolin.goodbaba.app.base.log.L;
import com.solvolin.goodbaba.app.domain.Dialog;
import com.solvolin.goodbaba.app.domain.Sentence;
import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.internal.di.HasComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.components.DaggerGoodPapaComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.components.GoodPapaComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.modules.GoodPapaModule;
import com.solvolin.goodbaba.app.presentation.model.DialogQuizDataModel;
import com.solvolin.goodbaba.app.presentation.model.LessonModel;
import com.solvolin.goodbaba.app.presentation.model.WordModel;
import com.solvolin.goodbaba.app.presentation.model.CurrentBookInfo;
import com.solvolin.goodbaba.app.presentation.view.adapter.QuizTypeTabAdapter;
import com.solvolin.goodbaba.app.presentation.view.fragment.DialogQuizFragment;
import com.solvolin.goodbaba.app.presentation.view.fragment.WordQuizFragment;
import com.solvolin.goodbaba.app.presentation.view.service.PapaMediaService;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Implements both quiz fragment listeners, so taps in either page type arrive at onWordClicked or
 * onDialogClicked.
 */
public class QuizHomeActivity extends BaseActivity implements HasComponent<GoodPapaComponent>
        , WordQuizFragment.WordQuizFragmentListener,DialogQuizFragment.DialogQuizFragmentListener {

    public static final String INTENT_EXTRA_PARAM_PUBLISHING_ID = "com.solvolin.INTENT_PARAM_PUBLISHING_ID";
    public static final String INTENT_EXTRA_PARAM_SUBJECT_ID = "com.solvolin.INTENT_PARAM_SUBJECT_ID";
    public static final String INTENT_EXTRA_PARAM_LESSON = "com.solvolin.INTENT_PARAM_LESSON";
    public static final String INSTANCE_STATE_PARAM_LESSON = "com.solvolin.STATE_PARAM_LESSON";
    private static final String TAG = QuizHomeActivity.class.getSimpleName();
    /**
     * Stores the repeat setting 0..4; each item plays this value plus one times, and the label
     * shows that same plus-one number.
     */
    private static final String PREF_QUIZ_PLAY_REPEAT_TIME = "com.solvolin.PREF_PLAY_REPEAT_TIMES";
    private GoodPapaComponent mGoodPapaComponent;
    private QuizTypeTabAdapter adapter;
    private LessonModel mLessonModel;
    /**
     * Last tab position chosen by the user and passed on to QuizTypeActivity; it stays 0 until a
     * tab selection arrives.
     */
    private int currentPosition = 0;
    private String publishingId;
    private String subjectId;
    /**
     * Shared by both Messengers below, so service replies and anything sent through mService
     * before binding completes land in this handler.
     */
    private UIIncomingHandler mUIIncomingHandler = new UIIncomingHandler(this);

    @InjectView(R.id.quiz_viewpager)
    ViewPager quiz_viewpager;
    @InjectView(R.id.quiz_tabs)
    TabLayout quiz_tabs;
    @InjectView(R.id.tv_btn_repeat_count)
    TextView repeatCountButton;
    @InjectView(R.id.iv_btn_play)
    ImageView playButton;
    /**
     * Mirrors the play state the service reports in MSG_ON_PLAYER_START and MSG_ON_PLAYER_PAUSE;
     * it picks the icon and decides whether the play button cancels.
     */
    private boolean playing;

    @Override
    public void onDialogClicked(Dialog dialog) {
        L.d(TAG, "onDialogClicked---" + dialog.question);
        // counter is the number of plays left: with the preference at 2 the dialog plays 3 times,
        // counted down on each MSG_ON_DIALOG_PLAY_END.
        dialog.counter = C.getPreference(PREF_QUIZ_PLAY_REPEAT_TIME, 0) + 1;
        readDialog(dialog);
    }

    @Override
    public void onWordClicked(WordModel wordModel) {
        L.d(TAG, "onWordClicked");
        // Uses the same repeat rule as dialogs; readWord then sets the word's end time before
        // sending.
        wordModel.counter = C.getPreference(PREF_QUIZ_PLAY_REPEAT_TIME, 0) + 1;
        readWord(wordModel);
    }

    /**
     * Fills in the dialog's question sentence, answer sentence and follower from the current
     * dialog page's data, then asks the service to play it. The links are cleared first so stale
     * ones from an earlier call do not survive when the data has no match. On any other page, or
     * without data, the dialog is sent as it is.
     */
    private void readDialog(Dialog dialog) {
        L.d(TAG, "read dialog---" + dialog.question + " counter=" + dialog.counter);
        int current = quiz_viewpager.getCurrentItem();
        Fragment fragment = adapter.getItem(current);
        if (fragment instanceof DialogQuizFragment) {
            DialogQuizDataModel dialogQuizDataModel = ((DialogQuizFragment) fragment).getDialogQuizDataModel();
            if (dialogQuizDataModel != null) {
                List<Sentence> sentenceList = dialogQuizDataModel.sentenceList;
                List<Dialog> dialogList = dialogQuizDataModel.dialogList;
                dialog.sentenceQuestion = null;
                dialog.sentenceAnswer = null;
                dialog.next = null;
                if (sentenceList != null) {
                    for (Sentence s : sentenceList) {
                        if (s.getSentenceId() == dialog.question) {
                            dialog.sentenceQuestion = s;
                        }
                        if (s.getSentenceId() == dialog.answer) {
                            // An answer with no end time of its own gets one from
                            // computeWordEndTime, the begin time of the sentence two ids later.
                            s.setEndTime(computeWordEndTime(s, sentenceList));
                            dialog.sentenceAnswer = s;
                        }
                        if (dialog.sentenceQuestion != null && dialog.sentenceAnswer != null) {
                            // Once both are found, the question is cut to end where the answer
                            // begins, so playing the question does not run on into the answer.
                            dialog.sentenceQuestion.setEndTime(dialog.sentenceAnswer.getBeginTime());
                            dialog.sentenceAnswer.setEndTime(computeWordEndTime(dialog.sentenceAnswer, sentenceList));
                        }
                    }
                }
                if (dialogList != null) {
                    for (Dialog d : dialogList) {
                        // The follower is the dialog in the same module with the next sequence
                        // number, e.g. seqNo 4 leads to seqNo 5. With no match, next stays null
                        // and playback ends after this dialog.
                        if (d.moduleId.equals(dialog.moduleId) && d.seqNo == dialog.seqNo + 1) {
                            dialog.next = d;
                        }
                    }
                }
            }
        }
        // play the dialog text
        sendMessageToService(PapaMediaService.MSG_PLAY_DIALOG, dialog);
    }

    /**
     * Returns the sentence's own end time when it has one; otherwise it returns the begin time of
     * the sentence whose id is two greater, e.g. id 7 ends where id 9 begins. A null end time
     * counts as empty, and the empty string comes back when neither exists.
     */
    private String computeWordEndTime(Sentence sentence, List<Sentence> sentenceList) {
        String endTime = sentence.getEndTime() == null || sentence.getEndTime().isEmpty() ? "" : sentence.getEndTime();
        if (!endTime.isEmpty()) {
            return endTime;
        }
        if (sentenceList != null) {
            for (Sentence s : sentenceList) {
                if (s.getSentenceId() == (sentence.getSentenceId() + 2)) {
                    endTime = s.getBeginTime();
                }
            }
        }
        return endTime;
    }

    private void readWord(WordModel wordModel) {
        // Recomputed on every play, including the repeats started from onWordEnd.
        wordModel.endTime = computeWordEndTime(wordModel);
        // play the word audio
        sendMessageToService(PapaMediaService.MSG_PLAY_WORD, wordModel);
    }

    /**
     * The word's audio runs until the enWordTime of the word with the next seqNo on the current
     * word page, e.g. seqNo 3 stops at word 4's time. The result is an empty string when there is
     * no such word or the page is not a word page; if several match, the last in the list wins.
     */
    private String computeWordEndTime(WordModel wordModel) {
        String endTime = "";
        int current = quiz_viewpager.getCurrentItem();
        Fragment fragment = adapter.getItem(current);
        if (fragment instanceof WordQuizFragment) {
            List<WordModel> wordModelList = ((WordQuizFragment) fragment).getWordModelList();
            if (wordModelList != null && wordModelList.size() > 0) {
                for (WordModel wm : wordModelList) {
                    if (wm.seqNo == wordModel.seqNo + 1) {
                        endTime = wm.enWordTime;
                    }
                }
            }
        }
        return endTime;
    }

    /**
     * Sends a message of the given type with obj as payload, and sets replyTo so the service can
     * answer this activity. When not bound, or with no service messenger, the message is dropped;
     * a RemoteException is only printed.
     */
    private void sendMessageToService(int type, Object obj) {
        if (mBound) {
            if (mService != null) {
                try {
                    Message msg = Message.obtain(null, type);
                    if (obj != null)
                        msg.obj = obj;
                    msg.replyTo = messenger;
                    mService.send(msg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    boolean mBound;
    /**
     * Until onServiceConnected replaces it with a Messenger on the service's binder, this points
     * at the activity's own handler.
     */
    Messenger mService = new Messenger(mUIIncomingHandler);
    /**
     * Set as replyTo on outgoing messages so the service's status messages reach
     * UIIncomingHandler.
     */
    final Messenger messenger = new Messenger(mUIIncomingHandler);

    void doBindService() {
        bindService(new Intent(this, PapaMediaService.class), mConnection, Context.BIND_AUTO_CREATE);
        // mBound turns true here, before the connection callback, so sendMessageToService already
        // sends through mService from this point on.
        mBound = true;
    }

    /**
     * Before unbinding, tells the service to drop this client, which it recognises by the replyTo
     * messenger. A failed send is ignored so the unbind still happens; when not bound it does
     * nothing.
     */
    void doUnbindService() {
        if (mBound) {
            if (mService != null) {
                try {
                    // unregister this client
                    Message msg = Message.obtain(null, PapaMediaService.MSG_UNREGISTER_CLIENT);
                    msg.replyTo = messenger;
                    mService.send(msg);
                } catch (RemoteException e) {
                }
            }

            unbindService(mConnection);
            mBound = false;
        }
    }

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            // Registering with replyTo lets the service send the play-state and progress messages
            // handled in UIIncomingHandler.
            mService = new Messenger(service);
            try {
                // register this client
                Message msg = Message.obtain(null, PapaMediaService.MSG_REGISTER_CLIENT);
                msg.replyTo = messenger;
                mService.send(msg);

            } catch (RemoteException e) {
                e.printStackTrace();
            }
            mBound = true;
            L.d(TAG, "service bound");

            sayHello();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // With mService null, sendMessageToService and doUnbindService skip sending.
            mService = null;
            mBound = false;
            L.d(TAG, "service unbound");
        }
    };

    /**
     * Sends MSG_SAY_HELLO with both args 0 and no replyTo; it is skipped when not bound.
     */
    public void sayHello() {
        if (!mBound)
            return;
        // Create and send a message to the service, using a supported 'what' value
        Message msg = Message.obtain(null, PapaMediaService.MSG_SAY_HELLO, 0, 0);
        try {
            mService.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.iv_btn_back)
    void onBackButtonClicked() {
        finish();
    }

    @OnClick(R.id.iv_btn_note)
    void onNoteClicked() {
        // Playback stops before the wrong-answer notes screen opens for the current book.
        cancelPlay();
        navigator.navigateToWrongNote(this, CurrentBookInfo.getInstance().getBookModel());
    }

    @OnClick(R.id.tv_btn_repeat_count)
    void onRepeatCountButtonClicked() {
        if (repeatCountButton != null) {
            cancelPlay();
            int current = C.getPreference(PREF_QUIZ_PLAY_REPEAT_TIME, 0);
            int now = (current + 1) % 5;
            C.setPreference(PREF_QUIZ_PLAY_REPEAT_TIME, now);
            repeatCountButton.setText(String.valueOf(now + 1));
        }
    }

    @OnClick(R.id.tv_btn_begin_quiz)
    void onBeginQuizButtonClicked() {
        cancelPlay();
        Fragment f = adapter.getItem(quiz_viewpager.getCurrentItem());
        if (f instanceof WordQuizFragment) {
            int size = ((WordQuizFragment) f).getWordModelList().size();
            if (size > 0)
                startActivity(QuizTypeActivity.getCallingIntent(this, currentPosition, mLessonModel, publishingId, subjectId));
            else
                Toast.makeText(this, R.string.quiz_empty, Toast.LENGTH_SHORT).show();
        } else if (f instanceof DialogQuizFragment) {
            int size = ((DialogQuizFragment) f).getDialogQuizDataModel().dialogList.size();
            if (size > 0)
                startActivity(QuizTypeActivity.getCallingIntent(this, currentPosition, mLessonModel, publishingId, subjectId));
            else
                Toast.makeText(this, R.string.quiz_empty, Toast.LENGTH_SHORT).show();
        } else
            startActivity(QuizTypeActivity.getCallingIntent(this, currentPosition, mLessonModel, publishingId, subjectId));

    }

    @OnClick(R.id.iv_btn_play)
    void onPlayButtonClicked() {
        if (playing) {
            cancelPlay();
        }
    }

    /**
     * initializeActivity reads these three extras back.
     */
    public static Intent getCallingIntent(Activity context, LessonModel lessonModel, String publishingId, String subjectId) {
        Intent callingIntent = new Intent(context, QuizHomeActivity.class);
        callingIntent.putExtra(INTENT_EXTRA_PARAM_LESSON, lessonModel);
        callingIntent.putExtra(INTENT_EXTRA_PARAM_PUBLISHING_ID, publishingId);
        callingIntent.putExtra(INTENT_EXTRA_PARAM_SUBJECT_ID, subjectId);
        return callingIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_home);
        // Views must be injected before initializeActivity, because its renderTabs and
        // renderControllerBar use them.
        ButterKnife.inject(this);

        initializeActivity(savedInstanceState);
        // Runs after initializeActivity because the component needs the lesson id, publishing id
        // and subject id read there.
        initializeInjector();
        Intent intentService = new Intent(this, PapaMediaService.class);
        intentService.putExtra("PUBLISHING_ID", publishingId);
        intentService.putExtra("SUBJECT_ID", subjectId);
        // Starting the service as well as binding keeps it running apart from the binding until
        // onDestroy stops it; it receives both ids as extras.
        startService(intentService);
        doBindService();
    }

    private void initializeActivity(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            mLessonModel = getIntent().getParcelableExtra(INTENT_EXTRA_PARAM_LESSON);
            publishingId = getIntent().getStringExtra(INTENT_EXTRA_PARAM_PUBLISHING_ID);
            subjectId = getIntent().getStringExtra(INTENT_EXTRA_PARAM_SUBJECT_ID);
        } else {
            // After recreation only the lesson comes from saved state; the two ids are read again
            // from the intent, which the activity keeps.
            mLessonModel = savedInstanceState.getParcelable(INSTANCE_STATE_PARAM_LESSON);
            publishingId = getIntent().getStringExtra(INTENT_EXTRA_PARAM_PUBLISHING_ID);
            subjectId = getIntent().getStringExtra(INTENT_EXTRA_PARAM_SUBJECT_ID);
        }

        renderTabs();
        renderControllerBar();
    }

    private void renderControllerBar() {
        if (repeatCountButton != null) {
            int repeat = C.getPreference(PREF_QUIZ_PLAY_REPEAT_TIME, 0);
            // The label shows plays per item, the stored value plus one.
            repeatCountButton.setText(String.valueOf(repeat + 1));
        }
        if (playButton != null) {
            updatePlayButton();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(C.get());
        if (quiz_tabs != null) {
            // Reapplies the selected look to the tab views, so only the tab of the pager's current
            // page appears selected.
            for (int i = 0; i < quiz_tabs.getTabCount(); i++) {
                if (i == quiz_viewpager.getCurrentItem()) {
                    QuizTypeTabAdapter.setSelected(adapter.getContentViewIds()[i], true, i);
                } else {
                    QuizTypeTabAdapter.setSelected(adapter.getContentViewIds()[i], false, i);
                }

            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(C.get());
    }

    @Override
    protected void onStop() {
        // Playback is cancelled whenever the activity leaves the screen.
        cancelPlay();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unregistering and unbinding come before stopService, because a service still bound with
        // BIND_AUTO_CREATE is not destroyed by stopService.
        doUnbindService();
        Intent intent = new Intent(this, PapaMediaService.class);
        stopService(intent);
        super.onDestroy();
    }

    /**
     * Stops whatever plays on the current tab (MSG_CANCEL_DIALOG for dialogs, MSG_CANCEL_WORD for
     * words) and clears that tab's reading highlight. A tab of any other type is left untouched.
     */
    private void cancelPlay() {
        L.d(TAG, "cancelPlay");
        int current = quiz_viewpager.getCurrentItem();
        Fragment fragment = adapter.getItem(current);
        if (fragment instanceof DialogQuizFragment) {
            L.d(TAG, "cancel dialog playing");
            sendMessageToService(PapaMediaService.MSG_CANCEL_DIALOG, null);
            ((DialogQuizFragment) fragment).clearDialogReadingHint();
        } else if (fragment instanceof WordQuizFragment) {
            L.d(TAG, "cancel word playing");
            sendMessageToService(PapaMediaService.MSG_CANCEL_WORD, null);
            ((WordQuizFragment) fragment).clearWordReadingHint();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            // Only the lesson is saved; the ids come from the intent again.
            outState.putParcelable(INSTANCE_STATE_PARAM_LESSON, mLessonModel);
        }
        super.onSaveInstanceState(outState);
    }

    private void renderTabs() {
        // For subject "CN" the tab strip is hidden, but as INVISIBLE it still takes its space.
        if (subjectId.equals("CN")) {
            quiz_tabs.setVisibility(View.INVISIBLE);
        } else {
            quiz_tabs.setVisibility(View.VISIBLE);
        }
        // The adapter is created once per activity instance, keyed by this lesson's id.
        if (adapter == null)
            adapter = new QuizTypeTabAdapter(getSupportFragmentManager(), mLessonModel.lessonId);
        quiz_viewpager.setAdapter(adapter);
        // Keeps every page but the visible one alive off screen, e.g. 3 pages give a limit of 2.
        quiz_viewpager.setOffscreenPageLimit(adapter.getCount() - 1);

        quiz_tabs.setTabMode(TabLayout.MODE_FIXED);
        quiz_tabs.setupWithViewPager(quiz_viewpager);

        // Custom tab views are set after setupWithViewPager, which builds the tabs from the
        // adapter.
        for (int i = 0; i < quiz_tabs.getTabCount(); i++) {
            quiz_tabs.getTabAt(i).setCustomView(adapter.getContentViewIds()[i]);
        }

        // This listener replaces the one setupWithViewPager installed, so onTabSelected moves the
        // pager itself. Both unselect and select cancel playback for the current page and update
        // the tab's selected look.
        quiz_tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                L.d(TAG, tab.getPosition() + " selected");
                cancelPlay();
                updateToolBar(tab.getPosition());
                quiz_viewpager.setCurrentItem(tab.getPosition());
                QuizTypeTabAdapter.setSelected(adapter.getContentViewIds()[tab.getPosition()], true, tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                L.d(TAG, tab.getPosition() + "unselected");
                cancelPlay();
                QuizTypeTabAdapter.setSelected(adapter.getContentViewIds()[tab.getPosition()], false, tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                L.d(TAG, tab.getPosition() + "reselected");
            }
        });
    }


    private void updateToolBar(int position) {
        // Records the chosen tab for onBeginQuizButtonClicked.
        currentPosition = position;
    }

    /**
     * Stores the state the service reported and shows the pause icon while playing, the play icon
     * otherwise.
     */
    private void updatePlayButton(boolean playing) {
        this.playing = playing;
        if (this.playing) {
            playButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause));
        } else {
            playButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
        }
    }

    /**
     * Redraws the icon from the stored state without changing that state.
     */
    private void updatePlayButton() {
        if (playing) {
            playButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause));
        } else {
            playButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
        }
    }

    private void initializeInjector() {
        // Builds the component once per onCreate from the application and activity parts plus this
        // lesson's ids; getComponent returns it.
        this.mGoodPapaComponent = DaggerGoodPapaComponent.builder()
                .applicationComponent(getApplicationComponent())
                .activityModule(getActivityModule())
                .goodPapaModule(new GoodPapaModule(mLessonModel.lessonId, publishingId, subjectId))
                .build();
    }

    @Override
    public GoodPapaComponent getComponent() {
        return mGoodPapaComponent;
    }


    /**
     * It is static and holds the activity only weakly, so queued service replies do not keep a
     * finished activity alive. Messages arriving after the activity is collected are dropped, and
     * each case casts msg.obj to the type its message carries.
     */
    static class UIIncomingHandler extends Handler {
        WeakReference<Activity> mActivityWeakReference;

        UIIncomingHandler(Activity activity) {
            mActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = mActivityWeakReference.get();
            if (activity != null) {
                switch (msg.what) {
                    // word audio started
                    case PapaMediaService.MSG_ON_WORD_PLAY_BEGIN:
                        if (activity instanceof QuizHomeActivity) {
                            WordModel wordModel = (WordModel) msg.obj;
                            ((QuizHomeActivity) activity).onWordBegin(wordModel);
                        }
                        break;
                    // word audio ended
                    case PapaMediaService.MSG_ON_WORD_PLAY_END:
                        if (activity instanceof QuizHomeActivity) {
                            WordModel wordModel = (WordModel) msg.obj;
                            ((QuizHomeActivity) activity).onWordEnd(wordModel);
                        }
                        break;
                    // word audio cancelled
                    case PapaMediaService.MSG_ON_WORD_PLAY_CANCELLED:
                        if (activity instanceof QuizHomeActivity) {
                            WordModel wordModel = (WordModel) msg.obj;
                            ((QuizHomeActivity) activity).onWordCancelled(wordModel);
                        }
                        break;
                    // playing / paused status
                    case PapaMediaService.MSG_ON_PLAYER_START:
                        if (activity instanceof QuizHomeActivity) {
                            // For both start and pause messages the payload is the new playing
                            // state.
                            Boolean isPlaying = (Boolean) msg.obj;
                            ((QuizHomeActivity) activity).updatePlayButton(isPlaying);
                        }
                        break;
                    case PapaMediaService.MSG_ON_PLAYER_PAUSE:
                        if (activity instanceof QuizHomeActivity) {
                            Boolean isPlaying = (Boolean) msg.obj;
                            ((QuizHomeActivity) activity).updatePlayButton(isPlaying);
                        }
                        break;
                    // dialog reading started
                    case PapaMediaService.MSG_ON_DIALOG_PLAY_BEGIN:
                        if (activity instanceof QuizHomeActivity) {
                            Dialog dialog = (Dialog) msg.obj;
                            ((QuizHomeActivity) activity).onDialogReadingBegin(dialog);
                        }
                        break;
                    // dialog reading ended
                    case PapaMediaService.MSG_ON_DIALOG_PLAY_END:
                        if (activity instanceof QuizHomeActivity) {
                            Dialog dialog = (Dialog) msg.obj;
                            L.d(TAG, "dialog---" + dialog.question + " play end counter=" + dialog.counter);
                            // Counts one finished play: a dialog started with counter 3 is read
                            // again at 2 and at 1, and moves on at 0. The next dialog then starts
                            // with a fresh counter from the preference; with no next dialog,
                            // playback ends.
                            dialog.counter--;
                            ((QuizHomeActivity) activity).onDialogReadingEnd(dialog);
                            if (dialog.counter > 0) {
                                ((QuizHomeActivity) activity).readDialog(dialog);
                            } else {
                                if (dialog.next != null) {
                                    dialog.next.counter = C.getPreference(PREF_QUIZ_PLAY_REPEAT_TIME, 0) + 1;
                                    L.d(TAG, "play next dialog---" + dialog.next.question + "counter=" + dialog.next.counter);
                                    ((QuizHomeActivity) activity).readDialog(dialog.next);
                                }
                            }

                        }
                        break;

                    // dialog reading cancelled
                    case PapaMediaService.MSG_ON_DIALOG_PLAY_CANCELLED:
                        if (activity instanceof QuizHomeActivity) {
                            Dialog dialog = (Dialog) msg.obj;
                            ((QuizHomeActivity) activity).onDialogReadingCancel(dialog);
                        }
                        break;
                    // MSG_ON_ANSWER_SENTENCE_PLAY_END is received and deliberately ignored.
                    case PapaMediaService.MSG_ON_ANSWER_SENTENCE_PLAY_END:
                        break;
                    default:
                        // Unknown message types go to the default Handler.
                        super.handleMessage(msg);

                }
            }
        }
    }

    /**
     * Highlights the dialog being read, but only when the current page is a dialog page.
     */
    private void onDialogReadingBegin(Dialog dialog) {
        int current = quiz_viewpager.getCurrentItem();
        Fragment fragment = adapter.getItem(current);
        if (fragment instanceof DialogQuizFragment) {
            ((DialogQuizFragment) fragment).setDialogReadingHint(dialog);
        }
    }

    private void onDialogReadingEnd(Dialog dialog) {
        int current = quiz_viewpager.getCurrentItem();
        Fragment fragment = adapter.getItem(current);
        if (fragment instanceof DialogQuizFragment) {
            ((DialogQuizFragment) fragment).clearDialogReadingHint(dialog);
        }
    }

    /**
     * A cancel clears the highlight as an end does, but it never reads again or moves on.
     */
    private void onDialogReadingCancel(Dialog dialog) {
        onDialogReadingEnd(dialog);
    }

    /**
     * Marks the word as current and highlights it on a word page; other pages ignore it.
     */
    public void onWordBegin(WordModel wordModel) {
        L.d(TAG, "onWordBegin:" + wordModel.enWord);
        int current = quiz_viewpager.getCurrentItem();
        Fragment fragment = adapter.getItem(current);
        if (fragment instanceof WordQuizFragment) {
            ((WordQuizFragment) fragment).setCurrentWord(wordModel);
            ((WordQuizFragment) fragment).setWordReadingHint(wordModel);
        }
    }

    public void onWordEnd(WordModel wordModel) {
        // Uses the same countdown as dialogs: a word started with counter 2 plays once more at 1
        // and then hands over to the next word.
        wordModel.counter--;
        L.d(TAG, "word---" + wordModel.enWord + " play end, counter=" + wordModel.counter);
        int current = quiz_viewpager.getCurrentItem();
        Fragment fragment = adapter.getItem(current);
        if (fragment instanceof WordQuizFragment) {
            ((WordQuizFragment) fragment).clearWordReadingHint(wordModel);
        }
        // For subject "CN" the calling thread waits 1300 ms before the next play.
        if (subjectId.equals("CN")) {
            try {
                Thread.sleep(1300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (wordModel.counter > 0) {
            readWord(wordModel);
        } else {
            int currentView = quiz_viewpager.getCurrentItem();
            Fragment f = adapter.getItem(currentView);
            if (f instanceof WordQuizFragment) {
                L.d(TAG, wordModel.moduleId + "/" + wordModel.seqNo);
                List<WordModel> wordModelList = ((WordQuizFragment) f).getWordModelList();

                // The next word is the first in the list with the same module and the next seqNo,
                // and it starts with a fresh counter; with none, playback stops.
                for (WordModel wm : wordModelList) {
                    if (wm.moduleId.equals(wordModel.moduleId) && wm.seqNo == wordModel.seqNo + 1) {
                        wm.counter = C.getPreference(PREF_QUIZ_PLAY_REPEAT_TIME, 0) + 1;
                        readWord(wm);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Clears the highlight only; no replay or advance follows a cancel.
     */
    public void onWordCancelled(WordModel wordModel) {
        L.d(TAG, "onWordCancelled");
        int current = quiz_viewpager.getCurrentItem();
        Fragment fragment = adapter.getItem(current);
        if (fragment instanceof WordQuizFragment) {
            ((WordQuizFragment) fragment).clearWordReadingHint(wordModel);
        }
    }

}
