/*
 * Implements the three host-facing interfaces in one class: book and tape requests build an intent
 * for BookContentActivity, while video and speech requests look up their screen class by name at
 * run time and report a 404 error when it is absent. Deletion, download and login calls are passed
 * straight to FlippedjxbFile and CoreService. Each open method calls the listener once, with
 * onSuccess right after startActivity returns, so success means the screen was asked to start, not
 * that the book loaded.
 */
package com.galveren.ienglish.entrance;

import android.content.Context;
import android.content.Intent;

import com.galveren.flippedjxb.sdk.Help.FlippedConstans;
import com.galveren.flippedjxb.sdk.Listener.DownloadSingleFileListener;
import com.galveren.flippedjxb.sdk.SDKClient;
import com.galveren.flippedjxb.sdk.crypto.CoreService;
import com.galveren.flippedjxb.sdk.data.FlippedjxbFile;
import com.galveren.ienglish.Listener.IDownload;
import com.galveren.ienglish.Listener.IFlipped;
import com.galveren.ienglish.Listener.IUser;
import com.galveren.ienglish.Listener.OpenListener;
import com.galveren.ienglish.book.activity.BookContentActivity;

import java.io.Serializable;

/**
 * The facade's jobs: books and tapes open in the reader, videos and speech in their own screens
 * when those modules are present; downloads, deletion and the user go to the SDK.
 */
class FlippedjxbService implements IFlipped, IUser, IDownload {

    /** Error code of an open request for a part whose module is not in this app. */
    static final int MODULE_ABSENT = 404;

    /**
     * These names are resolved with Class.forName in openModule, so a renamed or moved screen
     * class is caught only at run time, as the MODULE_ABSENT error.
     */
    static final String VIDEO_ACTIVITY = "com.galveren.ienglish.video.activity.WatchVideoActivity";
    static final String SPEECH_ACTIVITY = "com.galveren.ienglish.speech.activity.SpeechActivity";
    static final String ROLE_TALK_ACTIVITY = "com.galveren.ienglish.speech.activity.RoleTalkChoicesActivity";

    @Override
    public void openBook(Context context, String bookID, OpenListener listener) {
        openReader(context, bookID, null, listener);
    }

    @Override
    public void openTape(Context context, String bookID, String moduleName, Serializable ser, OpenListener listener) {
        // moduleName is not passed on: a tape opens the same full reader as a book, differing only
        // in the ser extra.
        openReader(context, bookID, ser, listener);
    }

    @Override
    public void openVideo(Context context, String bookID, String moduleName, Serializable ser, OpenListener listener) {
        openModule(context, VIDEO_ACTIVITY, "看动画", bookID, moduleName, ser, null, listener);
    }

    @Override
    public void openSpeechByPractice(Context context, String bookID, String moduleName, Serializable ser, OpenListener listener) {
        // Practice and test share SPEECH_ACTIVITY and differ only in the action extra; video and
        // role talk send none.
        openModule(context, SPEECH_ACTIVITY, "练口语", bookID, moduleName, ser, "练口语", listener);
    }

    @Override
    public void openSpeechByTest(Context context, String bookID, String moduleName, Serializable ser, OpenListener listener) {
        openModule(context, SPEECH_ACTIVITY, "口语测试", bookID, moduleName, ser, "测试", listener);
    }

    @Override
    public void openSpeechByTalk(Context context, String bookID, String moduleName, Serializable ser, OpenListener listener) {
        openModule(context, ROLE_TALK_ACTIVITY, "扮角色", bookID, moduleName, ser, null, listener);
    }

    @Override
    public void DeleteFlippedResource(Context context, String bookID) {
        new FlippedjxbFile(bookID).deleteFile(context, FlippedjxbFile.BOOK);
    }

    @Override
    public void DownloadBook(Context context, String bookID, boolean compel, DownloadSingleFileListener listener) {
        new FlippedjxbFile(bookID).downloadFile(context, compel, listener);
    }

    @Override
    public void loginByPhoneAndUserID(String phone, String userID) {
        // CoreService.setUserInfo takes the user id first and the phone second, the reverse of
        // this method's parameters.
        SDKClient.getService(CoreService.class).setUserInfo(userID, phone);
    }

    @Override
    public void loginOut() {
        // Logging out stores empty strings rather than null.
        SDKClient.getService(CoreService.class).setUserInfo("", "");
    }

    /**
     * The reader checks the user, the purchase and the files itself once it is open.
     */
    private void openReader(Context context, String bookID, Serializable ser, OpenListener listener) {
        Intent intent = new Intent(context, BookContentActivity.class);
        intent.putExtra("bookID", bookID);
        intent.putExtra("type", FlippedConstans.OPENBOOK_TYPE.FULL.toString());
        if (ser != null) {
            intent.putExtra("ser", ser);
        }
        context.startActivity(intent);
        listener.onSuccess();
    }

    private void openModule(Context context, String activityName, String title, String bookID, String moduleName,
                            Serializable ser, String action, OpenListener listener) {
        try {
            Intent intent = new Intent(context, Class.forName(activityName));
            intent.putExtra("bookID", bookID);
            intent.putExtra("moduleName", moduleName);
            // Unlike openReader, ser is put even when null.
            intent.putExtra("ser", ser);
            if (action != null) {
                intent.putExtra("action", action);
            }
            context.startActivity(intent);
            listener.onSuccess();
        } catch (ClassNotFoundException e) {
            // Only a missing class lands here; an exception from startActivity or from the
            // listener goes up to the caller. The message is the method's title followed by a
            // fixed suffix.
            listener.onError(MODULE_ABSENT, title + "模块未安装");
        }
    }
}
