/*
 * Runs the random review quiz screen. It reads a BookModel from the intent or from saved state,
 * builds the dependency component from its ids, starts and binds PapaMediaService, and hosts
 * RandomReviewDetailFragment in fl_fragment. The fragment asks the activity to play word, sentence
 * or dialog questions; the activity sets a repeat counter, fills in end times with BookUtils and
 * sends the item to the service through a Messenger. The service replies to UIIncomingHandler,
 * which decrements the counter, replays while it stays above 0 and forwards end and animation
 * events back to the fragment. Answer and progress callbacks update the header views or the
 * fragment.
 */
package com.solvolin.goodbaba.app.presentation.view.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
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
import com.solvolin.goodbaba.app.presentation.model.CurrentBookInfo;
import com.solvolin.goodbaba.app.presentation.model.WordModel;
import com.solvolin.goodbaba.app.presentation.utils.BookUtils;
import com.solvolin.goodbaba.app.presentation.utils.C;
import com.solvolin.goodbaba.app.presentation.utils.log.L;
import com.solvolin.goodbaba.app.presentation.view.fragment.QuizQuestionFragment;
import com.solvolin.goodbaba.app.presentation.view.fragment.RandomReviewDetailFragment;
import com.solvolin.goodbaba.app.presentation.view.service.PapaMediaService;

import java.lang.ref.WeakReference;
import java.util.List;

public class RandomReviewDetailActivity extends BaseActivity implements HasComponent,
        QuizQuestionFragment.QuizQuestionFragmentListener, RandomReviewDetailFragment.RandomReviewDetailFragmentListener {

    private static final String TAG = RandomReviewDetailActivity.class.getSimpleName();
    @InjectView(R.id.tv_quiz_progress)
    TextView tvQuizProgress;
    @InjectView(R.id.iv_progress_clip)
    ImageView ivProgressClip;
    @InjectView(R.id.tv_error_count)
    TextView tvErrorCount;
    private BookModel bookModel;
    private GoodPapaComponent mGoodPapaComponent;
    private List<Sentence> sentenceLab;
    private List<WordModel> wordLab;
    private String bookId;
    private String publishingId;
    private String subjectId;
    /**
     * Both Messengers below wrap this handler, so replies from the service and anything sent to
     * the placeholder mService arrive here.
     */
    private UIIncomingHandler mUIIncomingHandler = new UIIncomingHandler(this);
    //messenger used to send message to service.
    Messenger mService = new Messenger(mUIIncomingHandler);  //just as placeholder before service bound successfully.
    /**
     * Attached as replyTo on registration and on every message from sendMessageToService, so the
     * service knows where to send its play events.
     */
    final Messenger messenger = new Messenger(mUIIncomingHandler);
    /**
     * Set to true by doBindService as soon as binding is requested, before onServiceConnected
     * runs. doUnbindService and onServiceDisconnected clear it, and sayHello and
     * sendMessageToService check it.
     */
    boolean mBound;

    /**
     * Puts the book model under the extra key that initializeActivity reads. As a side effect it
     * also records the model in the CurrentBookInfo singleton before the activity starts.
     */
    public static Intent getCallingIntent(Activity activity, BookModel bookModel) {
        Intent callingIntent = new Intent(activity.getApplicationContext(), RandomReviewDetailActivity.class);
        callingIntent.putExtra("com.solvolin.INTENT_PARAM_BOOK_MODEL", bookModel);
        CurrentBookInfo.getInstance().updateCurrentBook(bookModel);
        return callingIntent;
    }

    /**
     * UIIncomingHandler reads this when it replays a sentence or dialog. It holds the list last
     * passed to onPlayDialogQuestion or onPlaySentenceQuestion and is null before either runs.
     */
    public List<Sentence> getSentenceLab() {
        return sentenceLab;
    }

    private ServiceConnection mConnection = new ServiceConnection() {

        // Replaces the placeholder with a Messenger for the service binder. It then registers this
        // client with messenger as replyTo, so later play events come back here, and sends a
        // hello.
        public void onServiceConnected(ComponentName className, IBinder service) {
            mService = new Messenger(service);
            try {
                // register this client with the service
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

        public void onServiceDisconnected(ComponentName className) {
            // This is called when the connection with the service has been
            // unexpectedly disconnected.
            mService = null;
            mBound = false;
            L.d(TAG, "service unbound");
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_random_review_detail);

        // Views must be bound before the fragment can call updatePageCounter or updateQuizStatus;
        // both of those still null-check them.
        ButterKnife.inject(this);

        // initializeActivity must run first, because the injector and the service extras below
        // both need the ids it fills in.
        initializeActivity(savedInstanceState);
        initializeInjector();

        // Start and bind the media service
        Intent intentService = new Intent(this, PapaMediaService.class);
        intentService.putExtra("PUBLISHING_ID", publishingId);
        intentService.putExtra("SUBJECT_ID", subjectId);
        intentService.putExtra("ACTIVITY_CLASS", RandomReviewDetailActivity.class.getSimpleName());
        // The service is started as well as bound, so it is not tied only to the binding that
        // doUnbindService removes in onDestroy.
        startService(intentService);
        doBindService();

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
        // A fragment is added only on first creation. After recreation the fragment manager has
        // already restored it into fl_fragment.
        if (fragment == null) {
            addFragment(R.id.fl_fragment, RandomReviewDetailFragment.newInstance(bookId, publishingId, subjectId));
        }
    }


    private void initializeActivity(Bundle savedInstanceState) {
        // On first launch the model comes from the extra set by getCallingIntent; after recreation
        // it comes from the bundle written in onSaveInstanceState. A null model throws
        // NullPointerException at getBookId.
        if (savedInstanceState == null) {
            bookModel = (BookModel) getIntent().getParcelableExtra("com.solvolin.INTENT_PARAM_BOOK_MODEL");
        } else {
            bookModel = savedInstanceState.getParcelable("com.solvolin.INTENT_PARAM_BOOK_MODEL");
        }
        bookId = bookModel.getBookId();
        publishingId = bookModel.getPublishingId();
        subjectId = bookModel.getSubjectId();

    }

    private void initializeInjector() {
        this.mGoodPapaComponent = DaggerGoodPapaComponent.builder()
                .applicationComponent(getApplicationComponent())
                .activityModule(getActivityModule())
                .goodPapaModule(new GoodPapaModule(bookId, publishingId, subjectId))
                .build();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            // initializeActivity reads back only this parcelable key; the three ids are derived
            // from it again.
            outState.putParcelable("com.solvolin.INTENT_PARAM_BOOK_MODEL", bookModel);
            outState.putString("com.solvolin.INTENT_PARAM__BOOK_ID", bookId);
            outState.putString("com.solvolin.INTENT_PARAM_PUBLISHING_ID", publishingId);
            outState.putString("com.solvolin.INTENT_PARAM_SUBJECT_ID", subjectId);
        }

        super.onSaveInstanceState(outState);
    }


    @Override
    public Object getComponent() {
        // Built in initializeInjector during onCreate, so this is null if it is read before then.
        return mGoodPapaComponent;
    }

    @OnClick(R.id.iv_btn_back)
    void onBackButtonClicked() {
        onBackPressed();
    }

    @Override
    public void onQuizFinished(int right, int wrong) {
        // Closes the screen whatever the right and wrong counts are.
        finish();
    }

    @Override
    public void updateQuizStatus(int right, int wrong) {
        // Only the wrong count is shown; right is not used here.
        if (tvErrorCount != null) {
            tvErrorCount.setText(String.valueOf(wrong));
        }
    }

    @Override
    public void updatePageCounter(int position, int all) {
        if (tvQuizProgress != null) {
            // position is zero-based, so position 4 of 10 is shown as 5 of 10.
            int p = position + 1;
            String txtCounter = getString(R.string.value_quiz_progress, p, all);
            tvQuizProgress.setText(txtCounter);
            if (ivProgressClip != null) {
                ClipDrawable ivDrawable = (ClipDrawable) ivProgressClip.getDrawable();
                int k = 0;
                if (all != 0) {
                    // Scales progress to ClipDrawable's level range of 0 to 10000. For example, 5
                    // of 10 gives 5000, which shows half the image, and integer division makes 1
                    // of 3 give 3333.
                    k = p * 10000 / all;
                }
                // When all is 0, k stays 0 and the current level is left unchanged.
                if (k > 0)
                    ivDrawable.setLevel(k);
            }
        }
    }

    /**
     * Say hello to the {@link PapaMediaService}
     */
    public void sayHello() {
        // MSG_SAY_HELLO is sent with both arguments set to 0.
        if (!mBound) return;
        // Create and send a message to the service, using a supported 'what' value
        Message msg = Message.obtain(null, PapaMediaService.MSG_SAY_HELLO, 0, 0);
        try {
            mService.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    void doBindService() {
        // Because mBound becomes true right after this request, messages sent before
        // onServiceConnected go to the placeholder Messenger, which delivers them to this
        // activity's own handler.
        bindService(new Intent(this, PapaMediaService.class), mConnection,
                Context.BIND_AUTO_CREATE);
        mBound = true;
    }

    void doUnbindService() {
        // Sends MSG_UNREGISTER_CLIENT with the same replyTo used at registration, then unbinds. A
        // RemoteException is swallowed, so the unbind still happens.
        if (mBound) {
            // If we have received the service, and hence registered with it, then now is the time to unregister.
            if (mService != null) {
                try {
                    Message msg = Message.obtain(null, PapaMediaService.MSG_UNREGISTER_CLIENT);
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

    @Override
    protected void onDestroy() {
        // The cancels must run before doUnbindService, because sendMessageToService drops messages
        // once mBound is false.
        cancelAllSound();
        doUnbindService();
        super.onDestroy();
    }

    private void cancelAllSound() {
        // Each cancel carries no object, only its code and replyTo.
        sendMessageToService(PapaMediaService.MSG_CANCEL_DIALOG, null);
        sendMessageToService(PapaMediaService.MSG_CANCEL_DIALOG_QUESTION, null);
        sendMessageToService(PapaMediaService.MSG_CANCEL_SENTENCE, null);
        sendMessageToService(PapaMediaService.MSG_CANCEL_SENTENCE_QUESTION, null);
        sendMessageToService(PapaMediaService.MSG_CANCEL_WORD, null);
        sendMessageToService(PapaMediaService.MSG_CANCEL_WORD_QUESTION, null);
    }

    private void onDialogQuestionReadingBegin(Dialog dialog) {

    }


    private void onWordQuestionBegin(WordModel wordModel) {

    }

    private void onDialogQuestionReadingEnd(Dialog dialog) {

        // The call is forwarded only when fl_fragment currently holds a
        // RandomReviewDetailFragment. The other forwarding methods below use the same lookup.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
        if (fragment instanceof RandomReviewDetailFragment) {
            ((RandomReviewDetailFragment) fragment).onDialogQuestionReadingEnd(dialog);
        }
    }

    private void onWordQuestionCancelled(WordModel wordModel) {

    }

    private void onQuizQuestionSentencePlayEnd() {

    }

    private void onWordQuestionEnd(WordModel wordModel) {
        // counter was set from the repeat preference in onPlayWordQuestion. With a preference of 1
        // it starts at 2: the first end gives 1 and replays, and the second gives 0 and stops.
        wordModel.counter--;
        L.d(TAG, "wordQuestion---" + wordModel.enWord + " play end, counter=" + wordModel.counter);
        if (wordModel.counter > 0) {
            // Replays with the stored list, and readWordQuestion computes the end time again
            // before sending.
            readWordQuestion(wordModel, wordLab);
        }

        // The fragment is notified after every play, including plays that are followed by a
        // replay.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
        if (fragment instanceof RandomReviewDetailFragment) {
            ((RandomReviewDetailFragment) fragment).onWordQuestionEnd(wordModel);
        }
    }

    private void readWordQuestion(WordModel wordModel, List<WordModel> wordLab) {
        // A null list keeps the previously stored list for later replays.
        if (wordLab != null)
            this.wordLab = wordLab;

        // The word's end time is set from the word and the given list before each send.
        wordModel.endTime = BookUtils.computeWordEndTime(wordModel, wordLab);
        sendMessageToService(PapaMediaService.MSG_PLAY_WORD_QUESTION, wordModel);
    }

    private void readDialogQuestion(@NonNull Dialog dialog, @NonNull List<Sentence> sentenceList) {
        if (dialog == null)
            return;

        // These links are cleared first, so links left from an earlier play of the same dialog are
        // not kept when the ids are not found.
        dialog.sentenceQuestion = null;
        dialog.sentenceAnswer = null;
        dialog.next = null;

        // Scans the whole list for the sentences whose ids match dialog.question and
        // dialog.answer.
        for (Sentence s : sentenceList) {
            if (s.getSentenceId() == dialog.question) {
                dialog.sentenceQuestion = s;
            }

            if (s.getSentenceId() == dialog.answer) {
                s.setEndTime(BookUtils.computeSentenceEndTime(s, sentenceList));
                dialog.sentenceAnswer = s;
            }

            // Once both sentences are found, the question's end time becomes the answer's begin
            // time, so the question plays up to where the answer starts. The answer then gets its
            // own end time, and this repeats on each later iteration.
            if (dialog.sentenceQuestion != null && dialog.sentenceAnswer != null) {
                dialog.sentenceQuestion.setEndTime(dialog.sentenceAnswer.getBeginTime());
                dialog.sentenceAnswer.setEndTime(BookUtils.computeSentenceEndTime(dialog.sentenceAnswer, sentenceList));
            }
        }


        // Sent even when neither sentence matched, in which case both links stay null.
        sendMessageToService(PapaMediaService.MSG_PLAY_DIALOG_QUESTION, dialog);
    }

    private void onDialogQuestionReadingCancel(Dialog dialog) {

    }

    private void updatePlayingAnimation(Boolean isPlaying) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
        if (fragment instanceof RandomReviewDetailFragment) {
            ((RandomReviewDetailFragment) fragment).updatePlayingAnimation(isPlaying);
        }
    }

    private void readSentenceQuestion(Sentence sentence, List<Sentence> sentenceList) {
        // The end time is recomputed before each send, including replays started from the handler.
        sentence.setEndTime(BookUtils.computeSentenceEndTime(sentence, sentenceList));
        sendMessageToService(PapaMediaService.MSG_PLAY_SENTENCE_QUESTION, sentence);
    }

    @Override
    public void onPlayDialogQuestion(Dialog dialog, List<Sentence> sentenceList) {
        // The stored repeat count is extra plays, so 0 means one play and 2 means three. The
        // MSG_ON_DIALOG_QUESTION_PLAY_END handler case decrements the counter after each play and
        // replays while it stays above 0.
        dialog.counter = C.getPreference("com.solvolin.PREF_PLAY_REPEAT_TIMES", 0) + 1;
        // Stored so that the handler's replays can pass the same list to readDialogQuestion.
        sentenceLab = sentenceList;
        readDialogQuestion(dialog, sentenceList);
    }

    @Override
    public void onPlaySentenceQuestion(Sentence sentence, List<Sentence> sentenceList) {
        // Uses the same counter rule as dialogs, so a preference of 0 gives one play.
        sentence.setCounter(C.getPreference("com.solvolin.PREF_PLAY_REPEAT_TIMES", 0) + 1);
        sentenceLab = sentenceList;
        readSentenceQuestion(sentence, sentenceLab);
    }

    @Override
    public void onPlayWordQuestion(WordModel wordModel, List<WordModel> wordLab) {
        wordModel.counter = C.getPreference("com.solvolin.PREF_PLAY_REPEAT_TIMES", 0) + 1;
        readWordQuestion(wordModel, wordLab);
    }

    @Override
    public void onAnswered(Object choice, boolean right) {
        // Stays empty when choice is null or none of the three types, and then nothing is
        // forwarded.
        String moduleId = "";
        if (choice instanceof WordModel) {
            moduleId = ((WordModel) choice).moduleId;
        } else if (choice instanceof Dialog) {
            moduleId = ((Dialog) choice).moduleId;
        } else if (choice instanceof Sentence) {
            moduleId = ((Sentence) choice).getModuleId();
        }
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
        // Right and wrong answers go to separate fragment methods, each keyed by the module id.
        if (right) {
            if (!TextUtils.isEmpty(moduleId)) {
                if (fragment instanceof RandomReviewDetailFragment)
                    ((RandomReviewDetailFragment) fragment).pasueForReviewRightQuestion(moduleId);
            }
        } else {
            if (!TextUtils.isEmpty(moduleId)) {
                if (fragment instanceof RandomReviewDetailFragment)
                    ((RandomReviewDetailFragment) fragment).pauseForReviewWrongQuestion(moduleId);
            }
        }
    }

    @Override
    public void onReviewed(String moduleId) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
        if (fragment instanceof RandomReviewDetailFragment)
            ((RandomReviewDetailFragment) fragment).turnToNextQuestion(moduleId);
    }

    @Override
    public void onRightChecked() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
        if (fragment instanceof RandomReviewDetailFragment)
            ((RandomReviewDetailFragment) fragment).checkedRight();
    }

    @Override
    public void onWrongChecked() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
        if (fragment instanceof RandomReviewDetailFragment)
            ((RandomReviewDetailFragment) fragment).checkedWrong();
    }

    private void sendMessageToService(int msgCode, Object o) {
        // Messages are dropped without notice after doUnbindService has run, or after the service
        // disconnected and mService was set to null.
        if (!mBound || mService == null) return;
        try {
            Message msg = Message.obtain(null, msgCode);
            if (o != null)
                msg.obj = o;
            // replyTo lets the service answer this message; its replies carry the item back in
            // obj, which UIIncomingHandler casts.
            msg.replyTo = messenger;
            mService.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The handler is static and reaches the activity only through a WeakReference, so queued
     * messages do not keep a destroyed activity in memory. Messages that arrive after the activity
     * has been collected are dropped.
     */
    public static class UIIncomingHandler extends Handler {

        WeakReference<Activity> mActivityWeakReference;

        UIIncomingHandler(Activity activity) {
            this.mActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = mActivityWeakReference.get();
            if (activity != null) {
                // Every case casts msg.obj to the type that case expects. Only
                // MSG_ON_DIALOG_QUESTION_PLAY_END checks for a null obj.
                switch (msg.what) {
                    case PapaMediaService.MSG_ON_PLAYER_START: {
                        // Every case repeats this instanceof check because the stored reference is
                        // typed as Activity.
                        if (activity instanceof RandomReviewDetailActivity) {
                            // The Boolean sent by the service is passed straight through as the
                            // playing state.
                            Boolean isPlaying = (Boolean) msg.obj;
                            ((RandomReviewDetailActivity) activity).updatePlayingAnimation(isPlaying);
                        }
                        break;
                    }
                    case PapaMediaService.MSG_ON_SENTENCE_QUESTION_PLAY_END: {
                        if (activity instanceof RandomReviewDetailActivity) {
                            Sentence sentence = (Sentence) msg.obj;
                            // Decrements the counter and replays with the stored sentence list
                            // while it stays above 0. After the last play, this case does nothing
                            // more.
                            sentence.setCounter(sentence.getCounter() - 1);
                            if (sentence.getCounter() > 0)
                                ((RandomReviewDetailActivity) activity).readSentenceQuestion(sentence, ((RandomReviewDetailActivity) activity).getSentenceLab());
                        }
                        break;
                    }
                    case PapaMediaService.MSG_ON_DIALOG_QUESTION_PLAY_BEGIN: {
                        if (activity instanceof RandomReviewDetailActivity) {
                            Dialog dialog = (Dialog) msg.obj;
                            ((RandomReviewDetailActivity) activity).onDialogQuestionReadingBegin(dialog);
                        }
                        break;
                    }
                    case PapaMediaService.MSG_ON_DIALOG_QUESTION_PLAY_END: {
                        if (activity instanceof RandomReviewDetailActivity) {
                            if (msg.obj != null) {
                                Dialog dialog = (Dialog) msg.obj;
                                // The counter is decremented before the fragment is notified, so
                                // the fragment sees the remaining count.
                                dialog.counter--;
                                ((RandomReviewDetailActivity) activity).onDialogQuestionReadingEnd(dialog);
                                // Only after a dialog's last play is the playing animation
                                // switched off here; the sentence and word end cases make no such
                                // call.
                                if (dialog.counter > 0) {
                                    ((RandomReviewDetailActivity) activity).readDialogQuestion(dialog, ((RandomReviewDetailActivity) activity).getSentenceLab());
                                } else {
                                    ((RandomReviewDetailActivity) activity).updatePlayingAnimation(false);
                                }
                            }
                        }
                        break;
                    }
                    case PapaMediaService.MSG_ON_DIALOG_QUESTION_PLAY_CANCELLED: {
                        if (activity instanceof RandomReviewDetailActivity) {
                            Dialog dialog = (Dialog) msg.obj;
                            ((RandomReviewDetailActivity) activity).onDialogQuestionReadingCancel(dialog);
                        }
                        break;
                    }
                    case PapaMediaService.MSG_ON_PLAYER_PAUSE: {
                        if (activity instanceof RandomReviewDetailActivity) {
                            // The pause Boolean is passed unchanged as the isPlaying value.
                            Boolean toPause = (Boolean) msg.obj;
                            ((RandomReviewDetailActivity) activity).updatePlayingAnimation(toPause);
                        }
                        break;
                    }
                    case PapaMediaService.MSG_ON_WORD_QUESTION_PLAY_BEGIN: {
                        if (activity instanceof RandomReviewDetailActivity) {
                            WordModel wordModel = (WordModel) msg.obj;
                            ((RandomReviewDetailActivity) activity).onWordQuestionBegin(wordModel);
                        }
                        break;
                    }
                    case PapaMediaService.MSG_ON_WORD_QUESTION_PLAY_END: {
                        if (activity instanceof RandomReviewDetailActivity) {
                            WordModel wordModel = (WordModel) msg.obj;
                            ((RandomReviewDetailActivity) activity).onWordQuestionEnd(wordModel);
                        }
                        break;
                    }
                    case PapaMediaService.MSG_ON_WORD_QUESTION_PLAY_CANCELLED: {
                        if (activity instanceof RandomReviewDetailActivity) {
                            WordModel wordModel = (WordModel) msg.obj;
                            ((RandomReviewDetailActivity) activity).onWordQuestionCancelled(wordModel);
                        }
                        break;
                    }
                    case PapaMediaService.MSG_ON_QUIZ_QUESTION_SENTENCE_PLAY_END: {
                        if (activity instanceof RandomReviewDetailActivity) {
                            ((RandomReviewDetailActivity) activity).onQuizQuestionSentencePlayEnd();
                        }
                        break;
                    }
                    default:
                        super.handleMessage(msg);
                        break;
                }
            }
        }
    }
}
