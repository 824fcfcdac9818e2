/*
 * Runs a review quiz over previously wrong words, dialogs and sentences for one book, reading the
 * lists and book model from the launching intent or from saved state. onCreate reads that data
 * first, then builds a Dagger component from the book ids, starts and binds PapaMediaService, and
 * adds WrongQuizDetailFragment only after the binding is connected. The fragment reports progress,
 * answers and play requests through the listener methods; play requests go to the service as
 * Messenger messages with this activity's messenger as replyTo. UIIncomingHandler receives the
 * service's play-end replies, decrements each item's repeat counter, replays while it stays
 * positive and forwards results to the fragment. onDestroy cancels all playback before
 * unregistering and unbinding.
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
import com.solvolin.goodbaba.app.presentation.model.DialogModel;
import com.solvolin.goodbaba.app.presentation.model.SentenceModel;
import com.solvolin.goodbaba.app.presentation.model.WordModel;
import com.solvolin.goodbaba.app.presentation.utils.BookUtils;
import com.solvolin.goodbaba.app.presentation.utils.log.L;
import com.solvolin.goodbaba.app.presentation.view.fragment.QuizQuestionFragment;
import com.solvolin.goodbaba.app.presentation.view.fragment.WrongQuizDetailFragment;
import com.solvolin.goodbaba.app.presentation.view.service.PapaMediaService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class WrongQuizDetailActivity extends BaseActivity implements HasComponent,
        QuizQuestionFragment.QuizQuestionFragmentListener,
        WrongQuizDetailFragment.WrongQuizDetailFragmentListener {
    private static final String TAG = WrongQuizDetailActivity.class.getSimpleName();

    /**
     * Keys shared by getCallingIntent, initializeActivity and onSaveInstanceState; the book model
     * uses a literal key repeated in the same three places, so a key change must be made in all of
     * them.
     */
    private static final String WORD_MODE_LIST = "WORD_MODE_LIST";
    private static final String ALL_WORD_MODE_LIST = "ALL_WORD_MODE_LIST";
    private static final String DIALOG_MODE_LIST = "DIALOG_MODE_LIST";
    private static final String SENTENCE_MODE_LIST = "SENTENCE_MODE_LIST";

    /**
     * Assigned by the generated injector during ButterKnife.inject and cleared by its reset, so
     * the update callbacks check these fields for null before use.
     */
    @InjectView(R.id.tv_quiz_progress)
    TextView tvQuizProgress;
    @InjectView(R.id.iv_progress_clip)
    ImageView ivProgressClip;
    @InjectView(R.id.tv_error_count)
    TextView tvErrorCount;

    /**
     * Set in initializeActivity; its ids feed both the component and the service intent, so
     * onCreate needs it to be non-null after that call.
     */
    private BookModel mBookModel;
    private GoodPapaComponent mGoodPapaComponent;
    /**
     * After initializeActivity the wrong-word and dialog lists are never null (an empty list is
     * substituted), while the all-word and sentence lists stay null when the caller passed null.
     */
    private ArrayList<WordModel> wrongWordModelList;
    private ArrayList<WordModel> allWordModelList;
    private ArrayList<DialogModel> dialogModelList;
    private ArrayList<SentenceModel> sentenceModeList;

    /**
     * Wrong-word and dialog lists are added only when non-empty, and the receiver substitutes an
     * empty list when they are missing; the all-word and sentence lists are added even when null.
     */
    public static Intent getCallingIntent(Activity callingActivity,
                                          ArrayList<WordModel> wrongWordModelList,
                                          ArrayList<WordModel> allWordModelList,
                                          ArrayList<DialogModel> dialogModelList,
                                          ArrayList<SentenceModel> sentenceModeList,
                                          BookModel bookModel) {
        Intent callingIntent = new Intent(callingActivity.getApplicationContext(), WrongQuizDetailActivity.class);
        if (wrongWordModelList != null && !wrongWordModelList.isEmpty()) {
            callingIntent.putParcelableArrayListExtra(WORD_MODE_LIST, wrongWordModelList);
        }
        callingIntent.putParcelableArrayListExtra(ALL_WORD_MODE_LIST, allWordModelList);
        if (dialogModelList != null && !dialogModelList.isEmpty()) {
            callingIntent.putParcelableArrayListExtra(DIALOG_MODE_LIST, dialogModelList);
        }
        callingIntent.putParcelableArrayListExtra(SENTENCE_MODE_LIST, sentenceModeList);
        callingIntent.putExtra("com.solvolin.INTENT_PARAM_BOOK_MODEL", bookModel);
        // Side effect: the shared current-book holder is updated when the intent is built, before
        // the activity starts.
        CurrentBookInfo.getInstance().updateCurrentBook(bookModel);
        return callingIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inject must follow setContentView so the required views can be found in the inflated
        // layout.
        setContentView(R.layout.activity_random_review_detail);
        ButterKnife.inject(this);
        // Must run before initializeInjector and the service intent below, since both dereference
        // mBookModel.
        initializeActivity(savedInstanceState);
        initializeInjector();

        // The service is started as well as bound, so the unbind in onDestroy alone does not stop
        // it; the extras pass the book's publishing and subject ids and this class's simple name.
        Intent intentService = new Intent(WrongQuizDetailActivity.this, PapaMediaService.class);
        intentService.putExtra("PUBLISHING_ID", mBookModel.getPublishingId());
        intentService.putExtra("SUBJECT_ID", mBookModel.getSubjectId());
        intentService.putExtra("ACTIVITY_CLASS", WrongQuizDetailActivity.class.getSimpleName());
        startService(intentService);
        doBindService();
    }

    /**
     * A fresh launch reads intent extras; a recreation reads the bundle written by
     * onSaveInstanceState under the same keys, so both branches must stay in step with that
     * method.
     */
    private void initializeActivity(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            wrongWordModelList = getIntent().getParcelableArrayListExtra(WORD_MODE_LIST);
            if (wrongWordModelList == null) {
                wrongWordModelList = new ArrayList<>();
            }
            allWordModelList = getIntent().getParcelableArrayListExtra(ALL_WORD_MODE_LIST);
            dialogModelList = getIntent().getParcelableArrayListExtra(DIALOG_MODE_LIST);
            if (dialogModelList == null) {
                dialogModelList = new ArrayList<>();
            }
            sentenceModeList = getIntent().getParcelableArrayListExtra(SENTENCE_MODE_LIST);

            mBookModel = getIntent().getParcelableExtra("com.solvolin.INTENT_PARAM_BOOK_MODEL");

        } else {
            wrongWordModelList = savedInstanceState.getParcelableArrayList(WORD_MODE_LIST);
            if (wrongWordModelList == null) {
                wrongWordModelList = new ArrayList<>();
            }
            allWordModelList = savedInstanceState.getParcelableArrayList(ALL_WORD_MODE_LIST);
            dialogModelList = savedInstanceState.getParcelableArrayList(DIALOG_MODE_LIST);
            if (dialogModelList == null) {
                dialogModelList = new ArrayList<>();
            }
            sentenceModeList = savedInstanceState.getParcelableArrayList(SENTENCE_MODE_LIST);

            mBookModel = savedInstanceState.getParcelable("com.solvolin.INTENT_PARAM_BOOK_MODEL");
        }
    }

    /**
     * Rebuilt on every onCreate from the restored book ids; getComponent returns null until this
     * has run.
     */
    private void initializeInjector() {
        this.mGoodPapaComponent = DaggerGoodPapaComponent.builder()
                .applicationComponent(getApplicationComponent())
                .activityModule(getActivityModule())
                .goodPapaModule(new GoodPapaModule(
                        mBookModel.getBookId(),
                        mBookModel.getPublishingId(),
                        mBookModel.getSubjectId()))
                .build();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes every list and the book model so initializeActivity's saved-state branch can
        // restore them.
        if (outState != null) {
            outState.putParcelableArrayList(WORD_MODE_LIST, wrongWordModelList);
            outState.putParcelableArrayList(ALL_WORD_MODE_LIST, allWordModelList);
            outState.putParcelableArrayList(DIALOG_MODE_LIST, dialogModelList);
            outState.putParcelableArrayList(SENTENCE_MODE_LIST, sentenceModeList);
            outState.putParcelable("com.solvolin.INTENT_PARAM_BOOK_MODEL", mBookModel);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public Object getComponent() {
        // Fragments reach the Dagger component through HasComponent; the value is the one built in
        // initializeInjector.
        return this.mGoodPapaComponent;
    }

    @OnClick(R.id.iv_btn_back)
    void onBackButtonClicked() {
        // Leaves the screen through the normal back handling, which finishes the activity and
        // leads to onDestroy.
        onBackPressed();
    }

    /**
     * Last lists passed from the fragment; replays triggered by service replies use them to
     * recompute end times, since the replies carry only the played item.
     */
    private List<WordModel> wordLab;
    private List<Sentence> sentenceLab;

    /**
     * QuizQuestionFragmentListener interface
     */
    @Override
    public void onQuizFinished(int rightCount, int errorCount) {
        // Both counts are ignored; finishing triggers onDestroy, which cancels sound and unbinds.
        finish();
    }

    @Override
    public void updateQuizStatus(int rightCount, int errorCount) {
        // Only errorCount is shown; rightCount is not used here.
        if (tvErrorCount != null) {
            tvErrorCount.setText(String.valueOf(errorCount));
        }
    }

    @Override
    public void updatePageCounter(int currentIdx, int total) {
        if (tvQuizProgress != null) {
            // Converts the zero-based index for display. Example: index 2 of 5 becomes 3, and the
            // clip level is 3 * 10000 / 5 = 6000, within ClipDrawable's 0 to 10000 range, so 60%
            // of the image shows.
            currentIdx++;
            String quizProgress = getString(R.string.value_quiz_progress, currentIdx, total);
            tvQuizProgress.setText(quizProgress);

            if (ivProgressClip != null) {
                // Assumes the progress image's drawable is a ClipDrawable; any other drawable
                // makes this cast throw.
                ClipDrawable clipDrawable = (ClipDrawable) ivProgressClip.getDrawable();
                int clipLevel = 0;
                // A zero total leaves the level at 0, and a level of 0 is never applied, so the
                // clip keeps whatever level it had before.
                if (total != 0) {
                    clipLevel = (currentIdx) * 10000 / total;
                }
                if (clipLevel > 0) {
                    clipDrawable.setLevel(clipLevel);
                }
            }
        }
    }

    @Override
    public void onPlayDialogQuestion(Dialog dialogModel, List<Sentence> sentenceList) {
        // The counter starts at 1 plus the value stored under the repeat-times key; e.g. a stored
        // 2 gives 3, and each play-end reply decrements it and replays while it stays above 0, so
        // the dialog plays three times.
        dialogModel.counter = 1 + com.solvolin.goodbaba.app.presentation.utils.C.getPreference("com.solvolin.PREF_WRONG_PLAY_REPEAT_TIMES", 0);
        // Stored so replays started from UIIncomingHandler resolve the dialog's sentences against
        // the same list.
        sentenceLab = sentenceList;
        readDialogQuestion(dialogModel, sentenceList);
    }

    @Override
    public void onPlaySentenceQuestion(Sentence sentenceModel, List<Sentence> sentenceList) {
        // Same repeat rule as dialogs; sentenceLab is stored before the first read so the
        // handler's replays can use it.
        sentenceModel.setCounter(1 + com.solvolin.goodbaba.app.presentation.utils.C.getPreference("com.solvolin.PREF_WRONG_PLAY_REPEAT_TIMES", 0));
        sentenceLab = sentenceList;
        readSentenceQuestion(sentenceModel, sentenceLab);
    }

    @Override
    public void onPlayWordQuestion(WordModel wordModel, List<WordModel> wordList) {
        // Same repeat rule; wordLab is stored inside readWordQuestion rather than here.
        wordModel.counter = 1 + com.solvolin.goodbaba.app.presentation.utils.C.getPreference("com.solvolin.PREF_WRONG_PLAY_REPEAT_TIMES", 0);
        readWordQuestion(wordModel, wordList);
    }

    @Override
    public void onAnswered(Object questionModel, boolean isRight) {
        // The module id comes from whichever of the three question types is passed; any other
        // object leaves it empty, and then nothing is forwarded.
        String moduleId = "";
        if (questionModel instanceof WordModel) {
            moduleId = ((WordModel)questionModel).moduleId;
        } else if (questionModel instanceof Dialog) {
            moduleId = ((Dialog)questionModel).moduleId;
        } else if (questionModel instanceof Sentence) {
            moduleId = ((Sentence)questionModel).getModuleId();
        }

        // Null until onServiceConnected adds the fragment, so answers reported before binding
        // completes are not forwarded.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
        if (isRight) {
            if (!TextUtils.isEmpty(moduleId) && fragment instanceof WrongQuizDetailFragment) {
                ((WrongQuizDetailFragment)fragment).pasueForReviewRightQuestion(moduleId);
            }
        } else {
            if (!TextUtils.isEmpty(moduleId) && fragment instanceof WrongQuizDetailFragment) {
                ((WrongQuizDetailFragment)fragment).pauseForReviewWrongQuestion(moduleId);
            }
        }
    }

    /**
     * WrongQuizDetailFragmentListener interface
     */
    @Override
    public void onReviewed(String moduleId) {
        // Forwards the reviewed module id so the fragment advances to its next question.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
        if (fragment instanceof WrongQuizDetailFragment) {
            ((WrongQuizDetailFragment)fragment).turnToNextQuestion(moduleId);
        }
    }

    @Override
    public void onRightChecked() {
        // Forwards a right check to the fragment; nothing happens if another fragment or none is
        // shown.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
        if (fragment instanceof WrongQuizDetailFragment) {
            ((WrongQuizDetailFragment)fragment).checkedRight();
        }
    }

    @Override
    public void onWrongChecked() {
        // Mirror of onRightChecked for a wrong check.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
        if (fragment instanceof WrongQuizDetailFragment) {
            ((WrongQuizDetailFragment)fragment).checkedWrong();
        }
    }

    /**
     * Links the dialog to its question and answer sentences by matching sentence ids over the
     * whole list, then sets end times so the question stops where the answer begins and the answer
     * ends at its computed end.
     */
    private void readDialogQuestion(@NonNull Dialog dialog, @NonNull List<Sentence> sentenceList) {
        if (dialog == null) {
            return;
        }

        // Clears links left by an earlier read, since the handler calls this again on the same
        // dialog for each repeat.
        dialog.sentenceQuestion = null;
        dialog.sentenceAnswer = null;
        dialog.next = null;
        for (Sentence s : sentenceList) {
            if (s.getSentenceId() == dialog.question) {
                dialog.sentenceQuestion = s;
            }

            if (s.getSentenceId() == dialog.answer) {
                String endTime = BookUtils.computeSentenceEndTime(s, sentenceList);
                s.setEndTime(endTime);
                dialog.sentenceAnswer = s;
            }

            // Runs on each iteration once both sentences are found, so the question's end is set
            // from the answer's begin time in the same pass that finds them.
            if (dialog.sentenceQuestion != null && dialog.sentenceAnswer != null) {
                dialog.sentenceQuestion.setEndTime(dialog.sentenceAnswer.getBeginTime());
                String endTime = BookUtils.computeSentenceEndTime(dialog.sentenceAnswer, sentenceList);
                dialog.sentenceAnswer.setEndTime(endTime);
            }
        }

        // The service answers this dialog with MSG_ON_DIALOG_QUESTION_PLAY_BEGIN, _END and
        // _CANCELLED, handled in UIIncomingHandler.
        sendMessageToService(PapaMediaService.MSG_PLAY_DIALOG_QUESTION, dialog);
    }

    private void readSentenceQuestion(Sentence sentenceModel, List<Sentence> sentenceList) {
        // The end time is recomputed on each read, including repeats started from the handler with
        // sentenceLab.
        String endTime = BookUtils.computeSentenceEndTime(sentenceModel, sentenceList);
        sentenceModel.setEndTime(endTime);
        // Replies for sentences arrive as MSG_ON_SENTENCE_QUESTION_PLAY_END, and for words as
        // MSG_ON_WORD_QUESTION_PLAY_BEGIN, _END and _CANCELLED.
        sendMessageToService(PapaMediaService.MSG_PLAY_SENTENCE_QUESTION, sentenceModel);
    }

    private void readWordQuestion(WordModel wordModel, List<WordModel> wordList) {
        // Only a non-null list replaces wordLab, but the end time below is computed from the
        // argument exactly as passed.
        if (wordList != null) {
            wordLab = wordList;
        }

        String endTime = BookUtils.computeWordEndTime(wordModel, wordList);
        wordModel.endTime = endTime;

        sendMessageToService(PapaMediaService.MSG_PLAY_WORD_QUESTION, wordModel);
    }


    private void onWordQuestionBegin(WordModel wordModel) {

    }

    private void onWordQuestionEnd(WordModel wordModel) {
        // Example: a counter of 2 drops to 1 and the word is read again; after the second end it
        // drops to 0 and reading stops. The fragment is notified after every end, including ones
        // followed by a replay.
        --wordModel.counter;
        L.d(TAG, "wordQuestion---"+wordModel.enWord+" play end, counter="+wordModel.counter);
        if (wordModel.counter > 0) {
            // Replays use the stored wordLab, because the service reply carries only the word.
            readWordQuestion(wordModel, wordLab);
        }

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
        if (fragment instanceof WrongQuizDetailFragment) {
            ((WrongQuizDetailFragment)fragment).onWordQuestionEnd(wordModel);
        }
    }

    private void onWordQuestionCancelled(WordModel wordModel) {

    }

    private void onDialogQuestionReadingBegin(Dialog dialog) {

    }

    private void onDialogQuestionReadingEnd(Dialog dialog) {
        // UIIncomingHandler has already decremented the counter before this runs, so the fragment
        // sees the remaining repeats.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
        if (fragment instanceof WrongQuizDetailFragment) {
            ((WrongQuizDetailFragment)fragment).onDialogQuestionReadingEnd(dialog);
        }
    }

    private void onDialogQuestionReadingCancel(Dialog dialog) {

    }

    private void onQuizQuestionSentencePlayEnd() {

    }

    private void updatePauseBtn(Boolean playStatus) {
        if (!playStatus) {

        }
    }

    private void sendMessageToService(int whatData, Object object) {
        // Returns without sending when the binding is not marked active or there is no service
        // messenger.
        if (!mBound || mService == null) {
            return;
        }
        try {
            // Every message carries replyTo = messenger so the service's replies reach
            // UIIncomingHandler; a RemoteException is printed and the message is dropped.
            Message msg = Message.obtain(null, whatData);
            if (object != null) {
                msg.obj = object;
            }
            msg.replyTo = messenger;
            mService.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The handler keeps only a weak reference to this activity, and both messengers below wrap it.
     */
    private UIIncomingHandler mUIIncomingHandler = new UIIncomingHandler(WrongQuizDetailActivity.this);
    /**
     * Starts as a messenger on this activity's own handler; onServiceConnected replaces it with
     * the service's messenger and onServiceDisconnected sets it to null.
     */
    Messenger mService = new Messenger(mUIIncomingHandler);
    /**
     * Sent as replyTo on every request and on register/unregister, so the service can address its
     * replies here.
     */
    final Messenger messenger = new Messenger(mUIIncomingHandler);
    /**
     * Set true in doBindService and onServiceConnected, false on disconnect and in
     * doUnbindService; sendMessageToService and sayHello check it.
     */
    boolean mBound;

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Wrap the binder in a Messenger and register this activity's messenger with the service.
            mService = new Messenger(service);
            try {
                // MSG_REGISTER_CLIENT with replyTo registers this messenger; doUnbindService sends
                // MSG_UNREGISTER_CLIENT to undo it.
                Message msg = Message.obtain(null, PapaMediaService.MSG_REGISTER_CLIENT);
                msg.replyTo = messenger;
                mService.send(msg);
            } catch (RemoteException e) {
                // In this case the service has crashed before we could even do anything with it
                e.printStackTrace();
            }

            // Marked active even when registration failed with a RemoteException.
            mBound = true;
            L.d(TAG, "service bound");

            // Sends MSG_SAY_HELLO once the binding is marked active.
            sayHello();

            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
            // Added only when the container is empty, so a reconnect or a recreation whose
            // fragment the FragmentManager restored does not add a second fragment.
            if (fragment == null) {
                addFragment(R.id.fl_fragment, WrongQuizDetailFragment.newInstance(
                        wrongWordModelList, allWordModelList, dialogModelList, sentenceModeList, mBookModel));
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // This is called when the connection with the service has been
            // unexpectedly disconnected.
            mService = null;
            // After this sendMessageToService drops all requests until a new connection arrives.
            mBound = false;
            L.d(TAG, "service unbound");
        }
    };

    public void sayHello() {
        // No replyTo is set on this message, unlike the play requests.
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
        // Establish a connection with the service, using an explicit class name.
        bindService(new Intent(this, PapaMediaService.class), mConnection,
                Context.BIND_AUTO_CREATE);
        // mBound becomes true as soon as the bind is requested, before onServiceConnected runs.
        mBound = true;
    }

    void doUnbindService() {
        // Unregisters through the service messenger first, then unbinds; clearing mBound
        // afterwards makes a second call do nothing.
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

    // Define a handler for incoming messages
    public static class UIIncomingHandler extends Handler {
        /**
         * Lets a destroyed activity be collected while messages are still queued; once it is
         * collected, incoming messages are ignored.
         */
        WeakReference<Activity> mActivityWeakReference;

        UIIncomingHandler(Activity activity) {
            mActivityWeakReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = mActivityWeakReference.get();
            if (activity != null) {
                switch (msg.what) {
                    case PapaMediaService.MSG_ON_PLAYER_START:
                        if (activity instanceof WrongQuizDetailActivity) {
                            // The service is expected to send a Boolean here; another type makes
                            // the cast throw.
                            Boolean playStatus = (Boolean) msg.obj;
                            ((WrongQuizDetailActivity)activity).updatePauseBtn(playStatus);
                        }
                        break;
                    case PapaMediaService.MSG_ON_PLAYER_PAUSE:
                        if (activity instanceof WrongQuizDetailActivity) {
                            Boolean pauseStatus = (Boolean) msg.obj;
                            ((WrongQuizDetailActivity)activity).updatePauseBtn(pauseStatus);
                        }
                        break;
                    case PapaMediaService.MSG_ON_WORD_QUESTION_PLAY_BEGIN:
                        if (activity instanceof WrongQuizDetailActivity) {
                            WordModel wordModel = (WordModel) msg.obj;
                            ((WrongQuizDetailActivity)activity).onWordQuestionBegin(wordModel);
                        }
                        break;
                    case PapaMediaService.MSG_ON_WORD_QUESTION_PLAY_END:
                        if (activity instanceof WrongQuizDetailActivity) {
                            WordModel wordModel = (WordModel) msg.obj;
                            ((WrongQuizDetailActivity)activity).onWordQuestionEnd(wordModel);
                        }
                        break;
                    case PapaMediaService.MSG_ON_WORD_QUESTION_PLAY_CANCELLED:
                        if (activity instanceof WrongQuizDetailActivity) {
                            WordModel wordModel = (WordModel) msg.obj;
                            ((WrongQuizDetailActivity)activity).onWordQuestionCancelled(wordModel);
                        }
                        break;
                    case PapaMediaService.MSG_ON_QUIZ_QUESTION_SENTENCE_PLAY_END:
                        if (activity instanceof WrongQuizDetailActivity) {
                            ((WrongQuizDetailActivity)activity).onQuizQuestionSentencePlayEnd();
                        }
                        break;
                    case PapaMediaService.MSG_ON_SENTENCE_QUESTION_PLAY_END:
                        if (activity instanceof WrongQuizDetailActivity) {
                            // Sentence repeats are handled here: the counter is decremented and
                            // the sentence read again while it stays positive, with no fragment
                            // notification.
                            Sentence sentence = (Sentence) msg.obj;
                            sentence.setCounter(sentence.getCounter()-1);
                            if (sentence.getCounter() > 0) {
                                ((WrongQuizDetailActivity)activity).readSentenceQuestion(sentence, ((WrongQuizDetailActivity)activity).sentenceLab);
                            }
                        }
                        break;
                    case PapaMediaService.MSG_ON_DIALOG_QUESTION_PLAY_BEGIN:
                        if (activity instanceof WrongQuizDetailActivity) {
                            Dialog dialogModel = (Dialog) msg.obj;
                            ((WrongQuizDetailActivity)activity).onDialogQuestionReadingBegin(dialogModel);
                        }
                        break;
                    case PapaMediaService.MSG_ON_DIALOG_QUESTION_PLAY_END:
                        if (activity instanceof WrongQuizDetailActivity) {
                            // A reply without a dialog is ignored; otherwise the counter is
                            // decremented, the fragment is notified, and the dialog is read again
                            // while the counter stays positive.
                            if (msg.obj != null) {
                                Dialog dialogModel = (Dialog) msg.obj;
                                dialogModel.counter--;
                                ((WrongQuizDetailActivity)activity).onDialogQuestionReadingEnd(dialogModel);
                                if (dialogModel.counter > 0) {
                                    ((WrongQuizDetailActivity)activity).readDialogQuestion(dialogModel, ((WrongQuizDetailActivity)activity).sentenceLab);
                                }
                            }
                        }
                        break;
                    case PapaMediaService.MSG_ON_DIALOG_QUESTION_PLAY_CANCELLED:
                        if (activity instanceof WrongQuizDetailActivity) {
                            Dialog dialogModel = (Dialog) msg.obj;
                            ((WrongQuizDetailActivity)activity).onDialogQuestionReadingCancel(dialogModel);
                        }
                        break;
                    default:
                        // Unknown message codes fall through to Handler's default handling.
                        super.handleMessage(msg);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling must come before unbinding, because sendMessageToService drops everything
        // once doUnbindService clears mBound.
        cancelAllSound();
        doUnbindService();
        super.onDestroy();
    }

    /**
     * Sends one cancel for each of the six dialog, sentence and word play kinds, with no payload;
     * each is dropped if the service is not bound.
     */
    private void cancelAllSound() {
        sendMessageToService(PapaMediaService.MSG_CANCEL_DIALOG, null);
        sendMessageToService(PapaMediaService.MSG_CANCEL_DIALOG_QUESTION, null);
        sendMessageToService(PapaMediaService.MSG_CANCEL_SENTENCE, null);
        sendMessageToService(PapaMediaService.MSG_CANCEL_SENTENCE_QUESTION, null);
        sendMessageToService(PapaMediaService.MSG_CANCEL_WORD, null);
        sendMessageToService(PapaMediaService.MSG_CANCEL_WORD_QUESTION, null);
    }
}
