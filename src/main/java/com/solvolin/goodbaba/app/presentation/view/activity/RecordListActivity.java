/*
 * Shows the records of one book and plays them through RecordMediaService, talking to the service
 * with Messenger messages. onCreate reads the BookModel from saved state or from the intent,
 * builds the Dagger component from the book's ids, starts and binds the service, and adds a
 * RecordListFragment when the container is empty. Outgoing requests pass through
 * sendMessageToService, which depends on mBound and mService; doBindService and mConnection set
 * those. Service events come back on UIIncomingHandler, which forwards them to the fragment
 * through showPlayOrPauseButton, updateItemProgress and checkoutItemProgress. onDestroy
 * unregisters from the service, unbinds and then stops it.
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.internal.di.HasComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.components.DaggerGoodPapaComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.components.GoodPapaComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.modules.GoodPapaModule;
import com.solvolin.goodbaba.app.presentation.model.BookModel;
import com.solvolin.goodbaba.app.presentation.model.CurrentBookInfo;
import com.solvolin.goodbaba.app.presentation.model.RecordListModel;
import com.solvolin.goodbaba.app.presentation.model.RecordModel;
import com.solvolin.goodbaba.app.presentation.utils.log.L;
import com.solvolin.goodbaba.app.presentation.view.fragment.RecordListFragment;
import com.solvolin.goodbaba.app.presentation.view.service.RecordMediaService;

import java.lang.ref.WeakReference;

public class RecordListActivity extends BaseActivity implements HasComponent {

    private static final String TAG = RecordListActivity.class.getSimpleName();
    /**
     * Book whose records are listed. initializeActivity must set it before initializeInjector and
     * the service intent in onCreate run, because both call methods on it without a null check.
     */
    private BookModel mBookModel;

    /**
     * Built in initializeInjector from the book's ids and handed out through getComponent. It is
     * null before that.
     */
    private GoodPapaComponent mGoodPapaComponent;

    /**
     * Created while the activity is constructed, so it uses the main thread's looper. It holds the
     * activity only weakly.
     */
    private UIIncomingHandler uiIncomingHandler = new UIIncomingHandler(this);
    /**
     * Null until onServiceConnected sets it. A message sent before the connection is held in
     * mPendingMessage and sent once the connection arrives.
     */
    Messenger mService;
    private Message mPendingMessage;
    /**
     * Set as replyTo on outgoing messages so the service can answer into uiIncomingHandler. Field
     * initializers run in declaration order, so uiIncomingHandler is already non-null here.
     */
    final Messenger messenger = new Messenger(uiIncomingHandler);
    /**
     * True from doBindService until doUnbindService or onServiceDisconnected. While it is false,
     * sendMessageToService and sayHello do nothing.
     */
    boolean mBound;

    /**
     * Puts the book in the extra that initializeActivity reads. It also records the book as
     * current in CurrentBookInfo at the moment the intent is built, before the activity starts.
     */
    public static Intent getCallingIntent(Activity activity, BookModel bookModel) {
        Intent callingIntent = new Intent(activity.getApplicationContext(), RecordListActivity.class);
        callingIntent.putExtra("com.solvolin.INTENT_PARAM_BOOK_MODEL", bookModel);
        CurrentBookInfo.getInstance().updateCurrentBook(bookModel);
        return callingIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_list);
        ButterKnife.inject(this);

        setTitle();
        // Must run before initializeInjector and before the service intent below, since both read
        // mBookModel.
        initializeActivity(savedInstanceState);
        initializeInjector();

        // The service is started as well as bound, so unbinding alone does not end it. onDestroy
        // calls stopService for that reason.
        Intent intentService = new Intent(this, RecordMediaService.class);
        intentService.putExtra("PUBLISHING_ID", mBookModel.getPublishingId());
        intentService.putExtra("SUBJECT_ID", mBookModel.getSubjectId());
        intentService.putExtra("ACTIVITY_CLASS", RecordListActivity.class.getSimpleName());
        startService(intentService);

        doBindService();

        // After recreation the fragment manager restores the previous fragment in fl_container, so
        // a new one is added only when the container is empty; this avoids a second copy.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_container);
        if (fragment == null && mBookModel != null) {
            addFragment(R.id.fl_container, RecordListFragment.newInstance(mBookModel));
        }
    }

    @Override
    protected void onDestroy() {
        L.d(TAG, "---onDestroy()");
        // Unbinding first lets doUnbindService send MSG_UNREGISTER_CLIENT while the connection is
        // still up. stopService then ends the started service.
        doUnbindService();
        Intent intent = new Intent(this, RecordMediaService.class);
        stopService(intent);

        super.onDestroy();
    }

    private void initializeActivity(Bundle savedInstanceState) {
        // A recreated activity takes the book that onSaveInstanceState saved under this key. A
        // fresh start takes the extra written by getCallingIntent.
        if (savedInstanceState != null) {
            mBookModel = savedInstanceState.getParcelable("com.solvolin.INSTANCE_STATE_PARAM_BOOK_MODEL");
        } else {
            mBookModel = getIntent().getParcelableExtra("com.solvolin.INTENT_PARAM_BOOK_MODEL");
        }
    }

    /**
     * Passes the book, publishing and subject ids to GoodPapaModule, so mBookModel must already be
     * set.
     */
    private void initializeInjector() {
        this.mGoodPapaComponent = DaggerGoodPapaComponent.builder()
                .applicationComponent(getApplicationComponent())
                .activityModule(getActivityModule())
                .goodPapaModule(new GoodPapaModule(mBookModel.getBookId(), mBookModel.getPublishingId(), mBookModel.getSubjectId()))
                .build();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putParcelable("com.solvolin.INSTANCE_STATE_PARAM_BOOK_MODEL", mBookModel);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Fills the shared header views with the record-list icon and title. Each view is skipped if
     * the layout lacks it.
     */
    private void setTitle() {
        ImageView topIcon = (ImageView) findViewById(R.id.iv_icon);
        if (topIcon != null) {
            topIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.top_recordlist));
        }
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        if (tv_title != null) {
            tv_title.setText(R.string.sentence_follow_record);
        }
    }

    /**
     * Sends MSG_CANCEL_RECORD before navigating, so the service is asked to cancel the current
     * record as this screen is left.
     */
    public void navigatorToRecordDetail(RecordListModel recordListModel) {
        cancelPlayRecord();
        navigator.navigatorToRecordDetail(this, recordListModel);
    }

    public void onPlayRecord(RecordListModel recordListModel) {
        // MSG_PLAY_RECORD asks the service to play the record; the outcome arrives later through
        // UIIncomingHandler.
        sendMessageToService(RecordMediaService.MSG_PLAY_RECORD, recordListModel);
    }

    /**
     * Reachable from RecordListActivity$$ViewInjector, which is in the same package and calls it
     * on a debounced tap of the back button.
     */
    @OnClick(R.id.iv_btn_back)
    void onBackButtonClicked() {
        onBackPressed();
    }

    @Override
    public Object getComponent() {
        return mGoodPapaComponent;
    }

    void doBindService () {
        bindService(new Intent(this, RecordMediaService.class), mConnection, Context.BIND_AUTO_CREATE);
        // Set immediately, although the connection arrives asynchronously. Sends in between are
        // held until the connection arrives.
        mBound = true;
    }

    void doUnbindService () {
        if (mBound) {
            if (mService != null) {
                try {
                    // MSG_UNREGISTER_CLIENT is sent before unbinding. A RemoteException is ignored
                    // so the unbind still happens.
                    Message msg = Message.obtain(null, RecordMediaService.MSG_UNREGISTER_CLIENT);
                    msg.replyTo = messenger;
                    mService.send(msg);
                } catch (RemoteException e) {

                }
            }
            // Clearing mBound after unbinding makes a second call do nothing and stops later sends
            // from being queued.
            unbindService(mConnection);
            mBound = false;
        }
    }

    private void sendMessageToService(int type, Object obj) {
        // Messages are silently dropped when not bound. Before the connection arrives the latest
        // one is held in mPendingMessage. obj stays unset for a null argument.
        if (!mBound) return;
        if (mService != null) {
            try {
                Message msg = Message.obtain(null, type);
                if (obj != null) {
                    msg.obj = obj;
                }
                msg.replyTo = messenger;
                mService.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            // With no connection yet, the message is kept instead of sent. onServiceConnected
            // sends it after MSG_REGISTER_CLIENT.
            Message msg = Message.obtain(null, type);
            msg.obj = obj;
            msg.replyTo = messenger;
            mPendingMessage = msg;
        }
    }

    /**
     * Forwards only when fl_container holds a RecordListFragment. The handler passes status true
     * for pause, end and cancel, and false when playback begins.
     */
    public void showPlayOrPauseButton(RecordModel pauseRecordModel, boolean status) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_container);
        if (fragment instanceof RecordListFragment) {
            ((RecordListFragment) fragment).showPlayOrPauseButton(pauseRecordModel, status);
        }
    }

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = new Messenger(service);
            try {
                // MSG_REGISTER_CLIENT carries replyTo, which registers this activity's messenger
                // with the service.
                Message msg = Message.obtain(null, RecordMediaService.MSG_REGISTER_CLIENT);
                msg.replyTo = messenger;
                mService.send(msg);
                // The held message goes out after registration, so the service already has this
                // client's replyTo when it handles it.
                if (mPendingMessage != null) {
                    mService.send(mPendingMessage);
                    mPendingMessage = null;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // Set again here because onServiceDisconnected clears it, and the system may reconnect
            // later without doBindService running.
            mBound = true;
            L.d(TAG, "service bound");

            sayHello();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // With mBound false, later sends are dropped rather than held until onServiceConnected
            // runs again.
            mService = null;
            mBound = false;
            L.d(TAG, "service unbound");
        }
    };

    public void sayHello() {
        if (!mBound) return;
        // MSG_SAY_HELLO with arg1 and arg2 both 0 and no replyTo, so the service cannot answer this
        // one.
        Message msg = Message.obtain(null, RecordMediaService.MSG_SAY_HELLO, 0, 0);
        try {
            mService.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * obj is null, so the message carries no record.
     */
    public void cancelPlayRecord() {
        sendMessageToService(RecordMediaService.MSG_CANCEL_RECORD, null);
    }

    /**
     * isEnd is true for MSG_ON_RECORD_PLAY_END and MSG_ON_PLAYER_CANCEL and false for progress
     * updates. The call is ignored unless fl_container holds a RecordListFragment.
     */
    public void updateItemProgress(RecordModel progressRecordModel, boolean isEnd) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_container);
        if (fragment instanceof RecordListFragment) {
            ((RecordListFragment) fragment).updateItemProgress(progressRecordModel, isEnd);
        }
    }

    /**
     * Called when a record begins playing. The call is ignored unless fl_container holds a
     * RecordListFragment.
     */
    public void checkoutItemProgress(RecordModel playingRecordModel) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_container);
        if (fragment instanceof RecordListFragment) {
            ((RecordListFragment) fragment).checkoutItemProgress(playingRecordModel);
        }
    }

    /**
     * Static nested class holding a WeakReference, so a pending message does not keep a destroyed
     * activity reachable.
     */
    private static class UIIncomingHandler extends Handler {
        WeakReference<Activity> mActivity;

        UIIncomingHandler (Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = mActivity.get();
            // The activity has been collected, so the event is dropped.
            if (activity == null) return;
            if (!(activity instanceof RecordListActivity)) return;
            RecordListActivity recordListActivity = (RecordListActivity)activity;
            // Each case acts only when obj is a RecordModel; otherwise the event is just logged.
            // For example, MSG_ON_RECORD_PLAY_BEGIN with a record shows the playing state (status
            // false) and then checks out that record's progress.
            switch (msg.what) {
                case RecordMediaService.MSG_ON_PLAYER_PAUSE:
                    L.d(TAG, "---record player pause");
                    if (msg.obj instanceof RecordModel) {
                        RecordModel pauseRecordModel = (RecordModel)msg.obj;
                        recordListActivity.showPlayOrPauseButton(pauseRecordModel, true);
                    }
                    break;
                case RecordMediaService.MSG_ON_RECORD_PLAY_BEGIN:
                    L.d(TAG, "---record player begin");
                    if (msg.obj instanceof RecordModel) {
                        RecordModel playingRecordModel = (RecordModel)msg.obj;
                        recordListActivity.showPlayOrPauseButton(playingRecordModel, false);
                        recordListActivity.checkoutItemProgress(playingRecordModel);
                    }
                    break;
                case RecordMediaService.MSG_ON_RECORD_PLAY_END:
                    L.d(TAG, "---record player end");
                    if (msg.obj instanceof RecordModel) {
                        RecordModel endRecordModel = (RecordModel)msg.obj;
                        recordListActivity.showPlayOrPauseButton(endRecordModel, true);
                        recordListActivity.updateItemProgress(endRecordModel, true);
                    }
                    break;
                case RecordMediaService.MSG_ON_PLAYER_CANCEL:
                    L.d(TAG, "---record player cancel");
                    if (msg.obj instanceof RecordModel) {
                        RecordModel cancelRecordModel = (RecordModel)msg.obj;
                        recordListActivity.showPlayOrPauseButton(cancelRecordModel, true);
                        recordListActivity.updateItemProgress(cancelRecordModel, true);
                    }
                    break;
                case RecordMediaService.MSG_ON_RECORD_PLAY_PROGRESS:
                    L.d(TAG, "---record player progress");
                    if (msg.obj instanceof RecordModel) {
                        RecordModel progressRecordModel = (RecordModel)msg.obj;
                        L.d(TAG, "---record player progress:" + progressRecordModel.getDisplayEN());
                        recordListActivity.updateItemProgress(progressRecordModel, false);
                    }
                    break;
                // Codes not listed here go to Handler's default handling.
                default:
                    super.handleMessage(msg);
            }
        }
    }
}
