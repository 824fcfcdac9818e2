/*
 * Runs one quiz over the chosen lessons. onCreate builds a GoodPapaComponent from the intent's
 * lesson ids, publishing id and subject id, starts and binds PapaMediaService, and adds
 * QuizDetailsFragment once. The fragment and its question pages call back through the two listener
 * interfaces. The activity updates the progress and score text, forwards right, wrong and review
 * events to the fragment, and turns play requests into Messenger messages to the service. Service
 * replies arrive on UIIncomingHandler, which replays a question until its counter runs out. A
 * finished quiz ends in a dialog offering another round or RESULT_OK.
 */
package com.solvolin.goodbaba.app.presentation.view.activity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solvolin.goodbaba.app.domain.Dialog;
import com.solvolin.goodbaba.app.domain.Sentence;
import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.internal.di.HasComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.components.DaggerGoodPapaComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.components.GoodPapaComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.modules.GoodPapaModule;
import com.solvolin.goodbaba.app.presentation.model.WordModel;
import com.solvolin.goodbaba.app.presentation.utils.BookUtils;
import com.solvolin.goodbaba.app.presentation.utils.C;
import com.solvolin.goodbaba.app.presentation.view.fragment.QuizDetailsFragment;
import com.solvolin.goodbaba.app.presentation.view.fragment.QuizQuestionFragment;
import com.solvolin.goodbaba.app.presentation.view.service.PapaMediaService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Hosts QuizDetailsFragment: one quiz type over the chosen lessons. It shows the page counter and
 * the right/wrong counts, passes the answers of the question pages to the fragment, plays their
 * audio through PapaMediaService, and at the end offers to do the quiz again or to finish with
 * RESULT_OK.
 */
public class QuizDetailActivity extends BaseActivity implements HasComponent<GoodPapaComponent>,
        QuizDetailsFragment.QuizDetailsFragmentListener, QuizQuestionFragment.QuizQuestionFragmentListener {

    /**
     * getCallingIntent writes these keys and onCreate reads them back; when absent, integers
     * default to 0 and strings to null.
     */
    private static final String INTENT_EXTRA_PARAM_QUIZ_TYPE = "com.solvolin.INTENT_PARAM_QUIZ_TYPE";
    private static final String INTENT_EXTRA_PARAM_LESSON_IDS = "com.solvolin.INTENT_PARAM_LESSON_IDS";
    private static final String INTENT_EXTRA_PARAM_QUIZ_SOURCE = "com.solvolin.INTENT_PARAM_QUIZ_SOURCE";
    private static final String INTENT_EXTRA_PARAM_TITLE = "com.solvolin.INTENT_PARAM_TITLE";
    private static final String INTENT_EXTRA_PARAM_PUBLISHING_ID = "com.solvolin.INTENT_PARAM_PUBLISHING_ID";
    private static final String INTENT_EXTRA_PARAM_SUBJECT_ID = "com.solvolin.INTENT_PARAM_SUBJECT_ID";
    /**
     * Preference for how many extra times a question is replayed; it reads 0 when unset, so each
     * question then plays once.
     */
    private static final String PREF_PLAY_REPEAT_TIMES = "com.solvolin.PREF_PLAY_REPEAT_TIMES";

    private GoodPapaComponent goodPapaComponent;
    private TextView tv_quiz_progress;
    private TextView tv_quiz_status;
    /**
     * The sentence list from the last play request. readSentenceQuestion and readDialogQuestion
     * search it for timing and for the dialog's sentences.
     */
    private List<Sentence> sentenceLab;
    /**
     * The word list used to work out word end times; it keeps an earlier list when a play request
     * passes null.
     */
    private List<WordModel> wordLab;

    /**
     * Sent as replyTo in every message, so the service's replies land on UIIncomingHandler.
     */
    private final Messenger messenger = new Messenger(new UIIncomingHandler(this));
    /**
     * Null until the connection is made, and null again after a disconnect. sendMessageToService
     * drops messages while it is null, including any sent before binding completes.
     */
    private Messenger mService;
    /**
     * Holds the result of bindService; onDestroy unbinds only when it is true.
     */
    private boolean mBound;

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            mService = new Messenger(service);
            // Registers this client, so the service sends its play events here.
            sendMessageToService(PapaMediaService.MSG_REGISTER_CLIENT, null);
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Only the Messenger is cleared; mBound stays true, so onDestroy still unbinds.
            mService = null;
        }
    };

    public static Intent getCallingIntent(Context context, int type, List<String> lessonIds, int source, String title,
                                          String publishingId, String subjectId) {
        Intent intent = new Intent(context, QuizDetailActivity.class);
        intent.putExtra(INTENT_EXTRA_PARAM_QUIZ_TYPE, type);
        // Copied into an ArrayList because putStringArrayListExtra takes one; a null lessonIds
        // throws here.
        intent.putStringArrayListExtra(INTENT_EXTRA_PARAM_LESSON_IDS, new ArrayList<>(lessonIds));
        intent.putExtra(INTENT_EXTRA_PARAM_QUIZ_SOURCE, source);
        intent.putExtra(INTENT_EXTRA_PARAM_TITLE, title);
        intent.putExtra(INTENT_EXTRA_PARAM_PUBLISHING_ID, publishingId);
        intent.putExtra(INTENT_EXTRA_PARAM_SUBJECT_ID, subjectId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_detail);
        Intent intent = getIntent();
        String publishingId = intent.getStringExtra(INTENT_EXTRA_PARAM_PUBLISHING_ID);
        String subjectId = intent.getStringExtra(INTENT_EXTRA_PARAM_SUBJECT_ID);

        ((TextView) findViewById(R.id.tv_title)).setText(intent.getStringExtra(INTENT_EXTRA_PARAM_TITLE));
        tv_quiz_progress = (TextView) findViewById(R.id.tv_quiz_progress);
        tv_quiz_status = (TextView) findViewById(R.id.tv_quiz_status);
        findViewById(R.id.iv_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        this.goodPapaComponent = DaggerGoodPapaComponent.builder()
                .applicationComponent(getApplicationComponent())
                .activityModule(getActivityModule())
                .goodPapaModule(new GoodPapaModule(intent.getStringArrayListExtra(INTENT_EXTRA_PARAM_LESSON_IDS), publishingId, subjectId))
                .build();

        // Starting the service as well as binding it keeps it running after unbindService until it
        // is stopped.
        Intent intentService = new Intent(this, PapaMediaService.class);
        intentService.putExtra(PapaMediaService.PUBLISHING_ID, publishingId);
        intentService.putExtra(PapaMediaService.SUBJECT_ID, subjectId);
        intentService.putExtra(PapaMediaService.ACTIVITY_CLASS, QuizDetailActivity.class.getSimpleName());
        startService(intentService);
        // Binding completes later, when mConnection receives the Messenger.
        mBound = bindService(new Intent(this, PapaMediaService.class), mConnection, Context.BIND_AUTO_CREATE);

        // This only runs on a fresh start, since after recreation the fragment manager brings back
        // the old fragment.
        if (savedInstanceState == null) {
            addFragment(R.id.fl_fragment, QuizDetailsFragment.newInstance(
                    intent.getIntExtra(INTENT_EXTRA_PARAM_QUIZ_TYPE, 0),
                    intent.getIntExtra(INTENT_EXTRA_PARAM_QUIZ_SOURCE, 0), publishingId, subjectId));
        }
    }

    @Override
    protected void onDestroy() {
        // Stops whatever question audio is still playing before leaving the service.
        sendMessageToService(PapaMediaService.MSG_CANCEL_SENTENCE_QUESTION, null);
        sendMessageToService(PapaMediaService.MSG_CANCEL_WORD_QUESTION, null);
        sendMessageToService(PapaMediaService.MSG_CANCEL_DIALOG_QUESTION, null);
        // Unregisters while the Messenger is still usable, then unbinds; clearing mBound makes a
        // second pass skip this block.
        if (mBound) {
            sendMessageToService(PapaMediaService.MSG_UNREGISTER_CLIENT, null);
            unbindService(mConnection);
            mBound = false;
        }
        super.onDestroy();
    }

    @Override
    public GoodPapaComponent getComponent() {
        return goodPapaComponent;
    }

    /**
     * Returns null when the container is empty or holds another fragment, so each caller checks
     * before forwarding.
     */
    private QuizDetailsFragment getQuizDetailsFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
        return fragment instanceof QuizDetailsFragment ? (QuizDetailsFragment) fragment : null;
    }

    @Override
    public void updatePageCounter(int currentPage, int totalPage) {
        // currentPage is zero-based, so index 0 of 10 pages shows as 1 and 10.
        tv_quiz_progress.setText(getString(R.string.value_quiz_progress, currentPage + 1, totalPage));
    }

    @Override
    public void updateQuizStatus(int rightCount, int wrongCount) {
        tv_quiz_status.setText(getString(R.string.quiz_detail_status, rightCount, wrongCount));
    }

    @Override
    public void onQuizFinished(int rightCount, int wrongCount) {
        // The dialog cannot be cancelled, so the user must pick a button: again restarts the quiz
        // in the same fragment, and done sets RESULT_OK and finishes.
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.quiz_detail_result, rightCount, wrongCount))
                .setCancelable(false)
                .setNegativeButton(R.string.quiz_detail_again, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        QuizDetailsFragment fragment = getQuizDetailsFragment();
                        if (fragment != null) {
                            fragment.doAgain();
                        }
                    }
                })
                .setPositiveButton(R.string.quiz_detail_done, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(RESULT_OK);
                        finish();
                    }
                })
                .show();
    }

    @Override
    public void onRightChecked() {
        QuizDetailsFragment fragment = getQuizDetailsFragment();
        if (fragment != null) {
            fragment.checkedRight();
        }
    }

    @Override
    public void onWrongChecked() {
        QuizDetailsFragment fragment = getQuizDetailsFragment();
        if (fragment != null) {
            fragment.checkedWrong();
        }
    }

    @Override
    public void onAnswered(Object choice, boolean isRight) {
        // The choice's type decides where the module id comes from. An empty id, meaning an
        // unknown type or no id, or a missing fragment, leaves the answer unforwarded.
        String moduleId = "";
        if (choice instanceof WordModel) {
            moduleId = ((WordModel) choice).moduleId;
        } else if (choice instanceof Dialog) {
            moduleId = ((Dialog) choice).moduleId;
        } else if (choice instanceof Sentence) {
            moduleId = ((Sentence) choice).getModuleId();
        }
        QuizDetailsFragment fragment = getQuizDetailsFragment();
        if (fragment == null || TextUtils.isEmpty(moduleId)) {
            return;
        }
        // Either answer pauses the fragment for review of that module; onReviewed then moves the
        // fragment to the next question.
        if (isRight) {
            fragment.pasueForReviewRightQuestion(moduleId);
        } else {
            fragment.pauseForReviewWrongQuestion(moduleId);
        }
    }

    @Override
    public void onReviewed(String moduleId) {
        QuizDetailsFragment fragment = getQuizDetailsFragment();
        if (fragment != null) {
            fragment.turnToNextQuestion(moduleId);
        }
    }

    /**
     * Each question is played 1 + the stored repeat count times; every end message from the
     * service counts one down and plays again while some are left.
     */
    @Override
    public void onPlayDialogQuestion(Dialog dialog, List<Sentence> sentenceList) {
        // The counter is set only here, when the fragment asks for playback, and not when the
        // handler replays, so replays never reset it.
        dialog.counter = C.getPreference(PREF_PLAY_REPEAT_TIMES, 0) + 1;
        // The list is replaced before reading, because readDialogQuestion looks up the dialog's
        // sentences in it.
        sentenceLab = sentenceList;
        readDialogQuestion(dialog);
    }

    @Override
    public void onPlaySentenceQuestion(Sentence sentence, List<Sentence> sentenceList) {
        sentence.setCounter(C.getPreference(PREF_PLAY_REPEAT_TIMES, 0) + 1);
        sentenceLab = sentenceList;
        readSentenceQuestion(sentence);
    }

    @Override
    public void onPlayWordQuestion(WordModel wordModel, List<WordModel> wordModelList) {
        wordModel.counter = C.getPreference(PREF_PLAY_REPEAT_TIMES, 0) + 1;
        // A null list keeps the previous wordLab; before any list arrives, wordLab is null.
        if (wordModelList != null) {
            wordLab = wordModelList;
        }
        readWordQuestion(wordModel);
    }

    private void readSentenceQuestion(Sentence sentence) {
        // BookUtils computes the end time against sentenceLab before each play message, including
        // replays.
        sentence.setEndTime(BookUtils.computeSentenceEndTime(sentence, sentenceLab));
        sendMessageToService(PapaMediaService.MSG_PLAY_SENTENCE_QUESTION, sentence);
    }

    private void readWordQuestion(WordModel wordModel) {
        // As with sentences, the end time is computed against wordLab and set before the play
        // message.
        wordModel.endTime = BookUtils.computeWordEndTime(wordModel, wordLab);
        sendMessageToService(PapaMediaService.MSG_PLAY_WORD_QUESTION, wordModel);
    }

    /**
     * Links the dialog to its question and answer sentences; the question stops where the answer
     * begins.
     */
    private void readDialogQuestion(Dialog dialog) {
        // The links are reset first, so a replayed or reused dialog keeps no sentences from an
        // earlier list.
        dialog.sentenceQuestion = null;
        dialog.sentenceAnswer = null;
        dialog.next = null;
        // The whole list is searched by id; if ids repeat, the last match wins.
        for (Sentence s : sentenceLab) {
            if (s.getSentenceId() == dialog.question) {
                dialog.sentenceQuestion = s;
            }
            if (s.getSentenceId() == dialog.answer) {
                dialog.sentenceAnswer = s;
            }
        }
        // When no answer is found, no end times are set here, and the dialog goes out with
        // whatever times its sentences already had.
        if (dialog.sentenceAnswer != null) {
            dialog.sentenceAnswer.setEndTime(BookUtils.computeSentenceEndTime(dialog.sentenceAnswer, sentenceLab));
            if (dialog.sentenceQuestion != null) {
                dialog.sentenceQuestion.setEndTime(dialog.sentenceAnswer.getBeginTime());
            }
        }
        sendMessageToService(PapaMediaService.MSG_PLAY_DIALOG_QUESTION, dialog);
    }

    private void sendMessageToService(int what, Object obj) {
        if (mService == null) {
            return;
        }
        try {
            // Message.obtain takes a message from the shared pool; no target handler is given
            // because the Messenger delivers it.
            Message msg = Message.obtain(null, what);
            // obj is set only when given; cancel, register and unregister messages carry none.
            if (obj != null) {
                msg.obj = obj;
            }
            msg.replyTo = messenger;
            mService.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void onPlayingChanged(boolean isPlaying) {
        QuizDetailsFragment fragment = getQuizDetailsFragment();
        if (fragment != null) {
            fragment.updatePlayingAnimation(isPlaying);
        }
    }

    private void onSentenceQuestionEnd(Sentence sentence) {
        // Each end message counts one play off, and the sentence is replayed while plays remain.
        // For example, counter 2 drops to 1 and plays once more; then 1 drops to 0 and playback
        // stops.
        sentence.setCounter(sentence.getCounter() - 1);
        if (sentence.getCounter() > 0) {
            readSentenceQuestion(sentence);
        }
    }

    private void onWordQuestionEnd(WordModel wordModel) {
        wordModel.counter--;
        if (wordModel.counter > 0) {
            readWordQuestion(wordModel);
        }
        // The fragment hears of every word end, including those that trigger a replay.
        QuizDetailsFragment fragment = getQuizDetailsFragment();
        if (fragment != null) {
            fragment.onWordQuestionEnd(wordModel);
        }
    }

    private void onDialogQuestionEnd(Dialog dialog) {
        // Unlike words, the dialog end reaches the fragment before any replay, and only the last
        // end turns the playing animation off.
        dialog.counter--;
        QuizDetailsFragment fragment = getQuizDetailsFragment();
        if (fragment != null) {
            fragment.onDialogQuestionReadingEnd(dialog);
        }
        if (dialog.counter > 0) {
            readDialogQuestion(dialog);
        } else {
            onPlayingChanged(false);
        }
    }

    /**
     * Holds the activity weakly, so service replies still queued do not keep a finished screen.
     */
    private static class UIIncomingHandler extends Handler {
        private final WeakReference<QuizDetailActivity> mActivity;

        UIIncomingHandler(QuizDetailActivity activity) {
            this.mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            QuizDetailActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case PapaMediaService.MSG_ON_PLAYER_START:
                case PapaMediaService.MSG_ON_PLAYER_PAUSE:
                    // START and PAUSE share one path: obj carries the playing flag, and a message
                    // without a Boolean is ignored.
                    if (msg.obj instanceof Boolean) {
                        activity.onPlayingChanged((Boolean) msg.obj);
                    }
                    break;
                case PapaMediaService.MSG_ON_SENTENCE_QUESTION_PLAY_END:
                    activity.onSentenceQuestionEnd((Sentence) msg.obj);
                    break;
                case PapaMediaService.MSG_ON_WORD_QUESTION_PLAY_END:
                    activity.onWordQuestionEnd((WordModel) msg.obj);
                    break;
                case PapaMediaService.MSG_ON_DIALOG_QUESTION_PLAY_END:
                    // A dialog end without an object is dropped.
                    if (msg.obj != null) {
                        activity.onDialogQuestionEnd((Dialog) msg.obj);
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }
}
