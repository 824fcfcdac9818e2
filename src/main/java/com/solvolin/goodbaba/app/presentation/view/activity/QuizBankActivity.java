/*
 * Runs a question-bank screen that shows a word quiz or a dialog quiz fragment and plays its items
 * through PapaMediaService, exchanging Messenger messages with it. onCreate reads the book, lesson
 * ids and quiz type, builds the Dagger component, adds the fragment, then starts and binds the
 * service. Once connected, the activity registers its messenger so service replies reach
 * UIIncomingHandler. Fragment clicks set a repeat counter on an item and send a play request.
 * Begin, end and cancel replies set or clear the fragment's reading hint, and each end reply
 * replays the item until its counter reaches zero, then moves to the item whose seqNo is one
 * higher.
 */
package com.solvolin.goodbaba.app.presentation.view.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.solvolin.goodbaba.app.domain.Dialog;
import com.solvolin.goodbaba.app.domain.Sentence;
import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.internal.di.HasComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.components.DaggerGoodPapaComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.components.GoodPapaComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.modules.GoodPapaModule;
import com.solvolin.goodbaba.app.presentation.model.BookModel;
import com.solvolin.goodbaba.app.presentation.model.DialogQuizDataModel;
import com.solvolin.goodbaba.app.presentation.model.WordModel;
import com.solvolin.goodbaba.app.presentation.utils.C;
import com.solvolin.goodbaba.app.presentation.utils.log.L;
import com.solvolin.goodbaba.app.presentation.view.fragment.DialogQuizFragment;
import com.solvolin.goodbaba.app.presentation.view.fragment.WordQuizFragment;
import com.solvolin.goodbaba.app.presentation.view.service.PapaMediaService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class QuizBankActivity extends BaseActivity implements HasComponent<GoodPapaComponent>,
        WordQuizFragment.WordQuizFragmentListener, DialogQuizFragment.DialogQuizFragmentListener {
    /**
     * Identifier for the book model parameter.
     */
    private static final String INTENT_EXTRA_PARAM_BOOKMODEL =
            "com.solvolin.INTENT_EXTRA_PARAM_BOOK_MODEL";

    /**
     * Identifier for the lesson id parameter.
     */
    private static final String INTENT_EXTRA_PARAM_LESSON_ID =
            "com.solvolin.INTENT_PARAM_LESSON_ID";

    /**
     * Quiz type 0 makes initQuizData add a WordQuizFragment, 1 a DialogQuizFragment, and any other
     * value adds no fragment.
     */
    private static final String INTENT_EXTRA_PARAM_QUIZE_TYPE =
            "com.solvolin.INTENT_EXTRA_PARAM_QUIZE_TYPE";

    private static final String TAG = QuizBankActivity.class.getSimpleName();

    /**
     * Stores the three values under the keys that initializeActivity reads back. lessonIds is cast
     * to ArrayList, so passing any other List type throws ClassCastException.
     */
    public static Intent getCallingIntent(Activity activity, BookModel bookModel,
                                          List<String> lessonIds, int quizType) {
        Intent callingIntent = new Intent(activity.getApplicationContext(),
                QuizBankActivity.class);
        callingIntent.putExtra(INTENT_EXTRA_PARAM_BOOKMODEL, bookModel);
        callingIntent.putStringArrayListExtra(INTENT_EXTRA_PARAM_LESSON_ID, (ArrayList<String>) lessonIds);
        callingIntent.putExtra(INTENT_EXTRA_PARAM_QUIZE_TYPE, quizType);
        return callingIntent;
    }

    private GoodPapaComponent goodPapaComponent;
    /**
     * Filled from the starting intent, or from the saved state after recreation. mBookModel is
     * dereferenced in onCreate, initializeInjector and onWordEnd, so the caller must supply a
     * book.
     */
    private BookModel mBookModel;
    private List<String> mLessonIds;
    private int mQuizType;

    @InjectView(R.id.iv_btn_play)
    ImageView playButton;
    @InjectView(R.id.tv_btn_repeat_count)
    TextView repeatCountButton;


    /**
     * Both messengers below wrap this one handler, so anything sent to either one is handled by
     * UIIncomingHandler.handleMessage.
     */
    private UIIncomingHandler mUIIncomingHandler = new UIIncomingHandler(this);
    /**
     * Until the service connects, this points at the activity's own handler. onServiceConnected
     * replaces it with a messenger on the service binder, and onServiceDisconnected sets it to
     * null.
     */
    Messenger mService = new Messenger(mUIIncomingHandler);
    /**
     * sendMessageToService, sayHello and doUnbindService act only while this is true.
     */
    boolean mBound;
    /**
     * Sent as replyTo on registration, unregistration and every play or cancel request so the
     * service can answer this activity.
     */
    final Messenger messenger = new Messenger(mUIIncomingHandler);

    private ServiceConnection mConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            mService = new Messenger(service);
            try {
                // register this client with the service
                Message msg = Message.obtain(null, PapaMediaService.MSG_REGISTER_CLIENT);
                // The service learns this client's reply messenger only from this registration
                // message, so replies depend on it being sent first.
                msg.replyTo = messenger;
                mService.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            mBound = true;
            L.d(TAG, "service bound");
            // sayHello checks mBound, so it has to run after mBound is set just above.
            sayHello();
        }

        public void onServiceDisconnected(ComponentName className) {
            mService = null;
            mBound = false;
            L.d(TAG, "service unbound");
        }
    };

    /**
     * Holds the last state reported by MSG_ON_PLAYER_START or MSG_ON_PLAYER_PAUSE; only
     * updatePlayButton changes it.
     */
    private boolean playing;
    @OnClick({R.id.iv_btn_play, R.id.tv_btn_begin_quiz, R.id.tv_btn_repeat_count})
    public void btnOnClick(View view) {
        switch (view.getId()){
            case R.id.iv_btn_play:
                // The play button only stops playback; while nothing is playing a click does
                // nothing.
                if (playing) {
                    cancelPlay();
                }
                break;
            case R.id.tv_btn_begin_quiz:
                // Playback is cancelled before finish so the service stops reading for a screen
                // that is closing.
                cancelPlay();
                finish();
                break;
            case R.id.tv_btn_repeat_count:
                if (repeatCountButton != null) {
                    cancelPlay();
                    int current = C.getPreference(
                            "com.solvolin.QUESTION_BANK_PLAY_REPEAT_TIME", 0);
                    // The stored value cycles through 0 to 4 and the label shows value plus one.
                    // For example, stored 4 becomes (4 + 1) % 5 = 0, and the label shows "1".
                    int now = (current + 1) % 5;
                    C.setPreference("com.solvolin.QUESTION_BANK_PLAY_REPEAT_TIME",
                            now);
                    repeatCountButton.setText(now + 1 + "");
                }
                break;
        }
    }


    @Override
    protected void onStop() {
        // Any playback running when the screen leaves the foreground is cancelled here.
        cancelPlay();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        //unbind service
        doUnbindService();
        // The client unbinds first and the stop request comes after, so the service loses both its
        // binding and its started state as the screen is destroyed.
        Intent intent = new Intent(this, PapaMediaService.class);
        stopService(intent);
        super.onDestroy();
    }

    /**
     * Sends MSG_CANCEL_DIALOG for a dialog quiz or MSG_CANCEL_WORD for a word quiz and clears that
     * fragment's reading hint. With no fragment present, it does nothing.
     */
    private void cancelPlay() {
        L.d(TAG, "cancelPlay");
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_container);
        if (fragment != null && fragment instanceof DialogQuizFragment) {
            L.d(TAG, "cancel dialog playing");
            sendMessageToService(PapaMediaService.MSG_CANCEL_DIALOG, null);
            ((DialogQuizFragment) fragment).clearDialogReadingHint();
        } else if (fragment != null && fragment instanceof WordQuizFragment) {
            L.d(TAG, "cancel word playing");
            sendMessageToService(PapaMediaService.MSG_CANCEL_WORD, null);
            ((WordQuizFragment) fragment).clearWordReadingHint();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_bank);
        // initialize butter knife
        ButterKnife.inject(this);
        setTitle();
        // The order matters: intent or saved values are read first, the injector needs mLessonIds
        // and mBookModel, and initQuizData needs the view fields that ButterKnife.inject filled.
        initializeActivity(savedInstanceState);
        initializeInjector();
        initQuizData(savedInstanceState);
        Intent intentService = new Intent(this, PapaMediaService.class);
        // The service gets the book's publishing id, subject id and this class's simple name as
        // extras.
        intentService.putExtra("PUBLISHING_ID", mBookModel.getPublishingId());
        intentService.putExtra("SUBJECT_ID", mBookModel.getSubjectId());
        intentService.putExtra("ACTIVITY_CLASS", QuizBankActivity.class.getSimpleName());
        startService(intentService);
        // The service is both started and bound, so it keeps running until onDestroy unbinds and
        // stops it.
        doBindService();
    }

    private void initQuizData(Bundle savedInstanceState) {
        int current = C.getPreference(
                "com.solvolin.QUESTION_BANK_PLAY_REPEAT_TIME", 0);
        // For example, a stored value of 2 shows "3", the same count onWordClicked and
        // onDialogClicked assign as counter.
        int now = current + 1;
        repeatCountButton.setText(now + "");
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_container);
        // After recreation the fragment manager restores the earlier fragment, so a new one is
        // added only on first creation.
        if (fragment == null) {
            if (mQuizType == 0) {
                addFragment(R.id.fl_container, new WordQuizFragment());
            } else if (mQuizType == 1){
                addFragment(R.id.fl_container, new DialogQuizFragment());
            }
        }
    }

    /**
     * Fills the shared title bar. Each view is null-checked, so a layout without one of these ids
     * is simply skipped.
     */
    private void setTitle() {
        ImageView topIcon = (ImageView) findViewById(R.id.iv_icon);
        if (topIcon != null) {
            topIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.top_unittest));
        }
        ImageView imageView = (ImageView) findViewById(R.id.iv_title_right);
        if (imageView != null) {
            imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.wrong_note));
        }
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        if (tv_title != null) {
            tv_title.setText(R.string.question_bank);
        }
    }

    /**
     * Reads from the intent on first creation and from the bundle written by onSaveInstanceState
     * after recreation; the same three keys are used in both places.
     */
    private void initializeActivity(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            mBookModel = getIntent().getParcelableExtra(INTENT_EXTRA_PARAM_BOOKMODEL);
            mLessonIds =  getIntent().getStringArrayListExtra(INTENT_EXTRA_PARAM_LESSON_ID);
            mQuizType = getIntent().getIntExtra(INTENT_EXTRA_PARAM_QUIZE_TYPE, 0);
        } else {
            mBookModel = savedInstanceState.getParcelable(INTENT_EXTRA_PARAM_BOOKMODEL);
            mLessonIds =  savedInstanceState.getStringArrayList(INTENT_EXTRA_PARAM_LESSON_ID);
            mQuizType = savedInstanceState.getInt(INTENT_EXTRA_PARAM_QUIZE_TYPE);
        }
    }
    private void initializeInjector() {
        // The GoodPapaModule is built from the lesson ids and the book's publishing and subject
        // ids, so it throws if no book was supplied.
        goodPapaComponent = DaggerGoodPapaComponent.builder()
                .applicationComponent(getApplicationComponent())
                .activityModule(getActivityModule())
                .goodPapaModule(new GoodPapaModule(mLessonIds, mBookModel.getPublishingId(),
                        mBookModel.getSubjectId()))
                .build();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes under the keys initializeActivity reads, so the quiz survives recreation. The
        // lesson id cast requires an ArrayList.
        if (outState != null) {
            outState.putParcelable(INTENT_EXTRA_PARAM_BOOKMODEL, mBookModel);
            outState.putStringArrayList(INTENT_EXTRA_PARAM_LESSON_ID, (ArrayList<String>) mLessonIds);
            outState.putInt(INTENT_EXTRA_PARAM_QUIZE_TYPE, mQuizType);
        }
        super.onSaveInstanceState(outState);
    }

    @OnClick({R.id.iv_btn_back, R.id.iv_title_right})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_btn_back:
                onBackPressed();
                break;
            case R.id.iv_title_right:
                // Navigation needs at least one lesson id and a book. substring(0, 2) throws if
                // the first lesson id is shorter than two characters.
                if (mLessonIds != null && mLessonIds.size() > 0 && mBookModel != null) {
                    String unitId = mLessonIds.get(0).substring(0, 2);
                    navigator.navigateToWrongNote(this, mBookModel);
                }
                break;
        }
    }

    @Override
    public GoodPapaComponent getComponent() {
        return goodPapaComponent;
    }

    @Override
    public void onWordClicked(WordModel wordModel) {
        L.d(TAG, "onWordClicked");
        // The counter is the stored repeat value plus one, so a stored 0 plays the word once and a
        // stored 2 plays it three times.
        wordModel.counter =
                C.getPreference(
                        "com.solvolin.QUESTION_BANK_PLAY_REPEAT_TIME", 0) + 1;
        readWord(wordModel);
    }

    private void readWord(WordModel wordModel) {
        // The end time is recomputed before every play, including each repeat sent from onWordEnd.
        wordModel.endTime = computeWordEndTime(wordModel);
        sendMessageToService(PapaMediaService.MSG_PLAY_WORD, wordModel);
    }

    /**
     * Returns the enWordTime of the word whose seqNo is one higher, so word 4 ends where word 5
     * starts. If several match, the last one wins. If none match, or the fragment is not a word
     * quiz, the result is the empty string.
     */
    private String computeWordEndTime(WordModel wordModel) {
        String endTime = "";
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_container);
        if (fragment != null && fragment instanceof WordQuizFragment) {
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

    private void sendMessageToService(int type, Object obj) {
        // A message is dropped without notice if the connection is not bound or mService is null.
        if (mBound && mService != null) {
            try {
                Message msg = Message.obtain(null, type);
                if (obj != null) {
                    msg.obj = obj;
                }
                // replyTo is set on every request so the service can report begin, end and cancel
                // events back to this activity.
                msg.replyTo = messenger;
                mService.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDialogClicked(Dialog dialog) {
        L.d(TAG, "onDialogClicked---" + dialog.question);
        // Same counter rule as onWordClicked: the stored repeat value plus one.
        dialog.counter =
                C.getPreference(
                        "com.solvolin.QUESTION_BANK_PLAY_REPEAT_TIME", 0) + 1;
        readDialog(dialog);
    }


    public void onWordBegin(WordModel wordModel) {
        L.d(TAG, "onWordBegin:" + wordModel.enWord);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_container);
        // Marks the word as current and shows its reading hint, only if the word fragment is still
        // in the container.
        if (fragment != null && fragment instanceof WordQuizFragment) {
            ((WordQuizFragment) fragment).setCurrentWord(wordModel);
            ((WordQuizFragment) fragment).setWordReadingHint(wordModel);
        }
    }

    public void onWordEnd(WordModel wordModel) {
        // Each end report uses up one repetition. A counter of 3 gives three plays before the code
        // below moves on.
        wordModel.counter--;
        L.d(TAG, "word---" + wordModel.enWord + " play end, counter=" + wordModel.counter);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_container);
        if (fragment != null && fragment instanceof WordQuizFragment) {
            ((WordQuizFragment) fragment).clearWordReadingHint(wordModel);
        }

        // For subject "CN" the thread delivering this message sleeps 1300 ms before the next play
        // is sent.
        if (mBookModel.getSubjectId().equals("CN")) {
            try {
                Thread.sleep(1300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // While repetitions remain, the same word is played again. Otherwise playback moves to the
        // word in the same moduleId whose seqNo is one higher, with a fresh counter. When no such
        // word exists, playback stops.
        if (wordModel.counter > 0) {
            readWord(wordModel);
        } else {
            Fragment f = getSupportFragmentManager().findFragmentById(R.id.fl_container);
            if (f != null && f instanceof WordQuizFragment) {
                L.d(TAG, wordModel.moduleId + "/" + wordModel.seqNo);
                List<WordModel> wordModelList = ((WordQuizFragment) f).getWordModelList();
                // break stops at the first matching next word, so only one word starts playing.
                for (WordModel wm : wordModelList) {
                    if (wm.moduleId.equals(wordModel.moduleId) && wm.seqNo == wordModel.seqNo + 1) {
                        wm.counter = C.getPreference(
                                "com.solvolin.QUESTION_BANK_PLAY_REPEAT_TIME", 0) + 1;

                        readWord(wm);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Only the hint is cleared; no further play is sent, so a cancelled word ends the chain.
     */
    public void onWordCancelled(WordModel wordModel) {
        L.d(TAG, "onWordCancelled");
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_container);
        if (fragment != null && fragment instanceof WordQuizFragment) {
            ((WordQuizFragment) fragment).clearWordReadingHint(wordModel);
        }
    }

    private void onDialogReadingBegin(Dialog dialog) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_container);
        if (fragment != null && fragment instanceof DialogQuizFragment) {
            ((DialogQuizFragment) fragment).setDialogReadingHint(dialog);
        }
    }

    private void onDialogReadingEnd(Dialog dialog) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_container);
        if (fragment != null && fragment instanceof DialogQuizFragment) {
            ((DialogQuizFragment) fragment).clearDialogReadingHint(dialog);
        }
    }

    /**
     * Fills in the dialog's question sentence, answer sentence and next dialog, then sends
     * MSG_PLAY_DIALOG with it. If the fragment or its data is missing, the dialog is sent with these
     * fields left null.
     */
    private void readDialog(Dialog dialog) {
        //compute play/end time and provide to service
        L.d(TAG, "read dialog---" + dialog.question + " counter=" + dialog.counter);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_container);
        if (fragment != null && fragment instanceof DialogQuizFragment) {
            DialogQuizDataModel dialogQuizDataModel = ((DialogQuizFragment) fragment)
                    .getDialogQuizDataModel();
            if (dialogQuizDataModel != null) {
                List<Sentence> sentenceList = dialogQuizDataModel.sentenceList;
                List<Dialog> dialogList = dialogQuizDataModel.dialogList;
                // These fields are cleared first so links from an earlier call do not remain when
                // the ids are no longer found in the current data.
                dialog.sentenceQuestion = null;
                dialog.sentenceAnswer = null;
                dialog.next = null;
                if (sentenceList != null) {
                    for (Sentence s : sentenceList) {
                        // Question and answer are matched by sentence id against dialog.question
                        // and dialog.answer, using ==.
                        if (s.getSentenceId() == dialog.question) {
                            dialog.sentenceQuestion = s;
                        }

                        if (s.getSentenceId() == dialog.answer) {
                            s.setEndTime(computeWordEndTime(s, sentenceList));
                            dialog.sentenceAnswer = s;
                        }

                        if (dialog.sentenceQuestion != null && dialog.sentenceAnswer != null) {
                            // Once both sentences are found, the question stops where the answer
                            // begins. For example, an answer beginning at "12.5" gives the
                            // question the end time "12.5". The answer keeps its own end time or
                            // gets one from computeWordEndTime.
                            dialog.sentenceQuestion.setEndTime(dialog.sentenceAnswer.getBeginTime());
                            dialog.sentenceAnswer.setEndTime(computeWordEndTime(dialog.sentenceAnswer, sentenceList));
                        }
                    }
                }
                if (dialogList != null) {
                    for (Dialog d : dialogList) {
                        // The next dialog is the one in the same moduleId with seqNo one higher.
                        // The UIIncomingHandler end case follows this link once the counter runs
                        // out.
                        if (d.moduleId.equals(dialog.moduleId) && d.seqNo == dialog.seqNo + 1) {
                            dialog.next = d;
                        }
                    }
                }
            }
        }
        sendMessageToService(PapaMediaService.MSG_PLAY_DIALOG, dialog);
    }

    /**
     * An end time that is already set and non-empty is kept. Otherwise it becomes the begin time
     * of the sentence whose id is two higher: an answer with id 7 ends at sentence 9's begin time.
     * If no such sentence exists, the result is the empty string.
     */
    private String computeWordEndTime(Sentence sentence, List<Sentence> sentenceList) {
        String endTime;
        if (sentence.getEndTime() != null && !sentence.getEndTime().isEmpty()) {
            endTime = sentence.getEndTime();
        } else {
            endTime = "";
            if (sentenceList != null) {
                for (Sentence s : sentenceList) {
                    if (s.getSentenceId() == sentence.getSentenceId() + 2) {
                        endTime = s.getBeginTime();
                    }
                }
            }
        }
        return endTime;
    }

    /**
     * A cancelled dialog only has its hint cleared, like a normal end, but it is neither replayed
     * nor followed by the next dialog.
     */
    private void onDialogReadingCancel(Dialog dialog) {
        onDialogReadingEnd(dialog);
    }

    /**
     * Keeps the playing flag in step with the icon: pause while playing, play otherwise.
     */
    private void updatePlayButton(boolean playing) {
        this.playing = playing;
        if (this.playing) {
            playButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_pause));
        } else {
            playButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_play));
        }
    }

    /**
     * Handler of incoming messages from service.
     */
    static class UIIncomingHandler extends Handler {
        /**
         * The activity is held through a WeakReference so the handler does not keep it alive.
         * Messages that arrive after the activity is gone are ignored.
         */
        WeakReference<Activity> mActivityWeakReference;
        UIIncomingHandler(Activity activity) {
            mActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = mActivityWeakReference.get();
            if (activity != null) {
                // Each case casts msg.obj to the type the service sends for that event: Boolean,
                // WordModel or Dialog.
                switch (msg.what) {
                    // MSG_ON_PLAYER_START and MSG_ON_PLAYER_PAUSE both carry a Boolean play state
                    // for the play button.
                    case PapaMediaService.MSG_ON_PLAYER_START:
                        if (activity instanceof QuizBankActivity) {
                            Boolean isPlaying = (Boolean)msg.obj;
                            ((QuizBankActivity) activity).updatePlayButton(isPlaying);
                        }
                        break;
                    case PapaMediaService.MSG_ON_PLAYER_PAUSE:
                        if (activity instanceof QuizBankActivity) {
                            Boolean isPlaying = (Boolean)msg.obj;
                            ((QuizBankActivity) activity).updatePlayButton(isPlaying);
                        }
                        break;
                    case PapaMediaService.MSG_ON_WORD_PLAY_BEGIN:
                        if (activity instanceof QuizBankActivity) {
                            WordModel wordModel = (WordModel)msg.obj;
                            ((QuizBankActivity) activity).onWordBegin(wordModel);
                        }
                        break;
                    case PapaMediaService.MSG_ON_WORD_PLAY_END:
                        if (activity instanceof QuizBankActivity) {
                            WordModel wordModel = (WordModel)msg.obj;
                            ((QuizBankActivity) activity).onWordEnd(wordModel);
                        }
                        break;
                    case PapaMediaService.MSG_ON_WORD_PLAY_CANCELLED:
                        if (activity instanceof QuizBankActivity) {
                            WordModel wordModel = (WordModel)msg.obj;
                            ((QuizBankActivity) activity).onWordCancelled(wordModel);
                        }
                        break;
                    case PapaMediaService.MSG_ON_DIALOG_PLAY_BEGIN:
                        if (activity instanceof QuizBankActivity) {
                            Dialog dialog = (Dialog)msg.obj;
                            ((QuizBankActivity) activity).onDialogReadingBegin(dialog);
                        }
                        break;
                    case PapaMediaService.MSG_ON_DIALOG_PLAY_END:
                        if (activity instanceof QuizBankActivity) {
                            Dialog dialog = (Dialog)msg.obj;
                            L.d(TAG, "dialog---" + dialog.question + " play end counter="
                                    + dialog.counter);
                            // Each end report uses up one repetition, the same way onWordEnd does
                            // for words.
                            dialog.counter--;
                            ((QuizBankActivity) activity).onDialogReadingEnd(dialog);
                            // With repetitions left, the same dialog is rebuilt and replayed.
                            // Otherwise the next link set by readDialog starts with a fresh
                            // counter. When next is null, playback stops.
                            if (dialog.counter > 0) {
                                ((QuizBankActivity) activity).readDialog(dialog);
                            } else if (dialog.next != null) {
                                //counter is 0, play next
                                dialog.next.counter = C.getPreference(
                                        "com.solvolin.QUESTION_BANK_PLAY_REPEAT_TIME", 0) + 1;
                                L.d(TAG, "play next dialog---"
                                                + dialog.next.question + "counter=" + dialog.next.counter);
                                ((QuizBankActivity) activity).readDialog(dialog.next);
                            }
                        }
                        break;
                    case PapaMediaService.MSG_ON_DIALOG_PLAY_CANCELLED:
                        if (activity instanceof QuizBankActivity) {
                            Dialog dialog = (Dialog)msg.obj;
                            ((QuizBankActivity) activity).onDialogReadingCancel(dialog);
                        }
                        break;
                    // MSG_ON_ANSWER_SENTENCE_PLAY_END is accepted and ignored.
                    case PapaMediaService.MSG_ON_ANSWER_SENTENCE_PLAY_END:
                        break;
                    default:
                        // Message codes not handled above fall through to Handler's default
                        // handling.
                        super.handleMessage(msg);
                }
            }
        }
    }

    /**
     * mBound is set as soon as the bind request is made, before onServiceConnected has run.
     */
    void doBindService() {
        this.bindService(new Intent(this, PapaMediaService.class), mConnection,
                Context.BIND_AUTO_CREATE);
        mBound = true;
    }

    /**
     * Unregistering is tried only when mService is set, and a RemoteException here is ignored.
     * Unbinding happens whenever mBound is true, and clearing the flag stops a second call from
     * unbinding again.
     */
    void doUnbindService() {
        if (mBound) {
            if (mService != null) {
                try {
                    // unregister this client from the service
                    Message msg = Message.obtain(null, PapaMediaService.MSG_UNREGISTER_CLIENT);
                    msg.replyTo = messenger;
                    mService.send(msg);
                } catch (RemoteException e) {
                    // There is nothing special we need to do if the service has
                    // crashed.
                }
            }
            // Detach our existing connection.
            this.unbindService(mConnection);
            mBound = false;
        }
    }

    /**
     * Sends MSG_SAY_HELLO with no replyTo once connected.
     */
    public void sayHello() {
        if (mBound) {
            // The two int arguments are both 0, and no replyTo is attached, unlike the other
            // requests.
            Message msg = Message.obtain(null, PapaMediaService.MSG_SAY_HELLO, 0, 0);
            try {
                mService.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
