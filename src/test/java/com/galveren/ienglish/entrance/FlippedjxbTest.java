/*
 * Tests for the services that Flippedjxb.getService hands out by interface. IFlipped starts the
 * reader screens or reports an error through an OpenListener. IDownload fetches a book, and IUser
 * sets the user. The listener adds each outcome to `answers` as "ok" or "code message", so a test
 * can check both the order and the count of replies. Download and delete finish off the calling
 * thread, so those checks wait with `await`.
 */
package com.galveren.ienglish.entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.galveren.flippedjxb.sdk.Listener.DownloadSingleFileListener;
import com.galveren.flippedjxb.utils.FileUtil;
import com.galveren.ienglish.Listener.IDownload;
import com.galveren.ienglish.Listener.IFlipped;
import com.galveren.ienglish.Listener.IUser;
import com.galveren.ienglish.Listener.OpenListener;
import com.galveren.ienglish.book.ReaderTestBase;
import com.galveren.ienglish.book.activity.BookContentActivity;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FlippedjxbTest extends ReaderTestBase {

    /** Collects the answers: "ok", or the error code and message. */
    private final List<String> answers = new ArrayList<>();
    /**
     * JUnit builds a new test instance for each method, so every test starts with an empty answers
     * list.
     */
    private final OpenListener listener = new OpenListener() {
        @Override
        public void onSuccess() {
            answers.add("ok");
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            answers.add(errorCode + " " + errorMessage);
        }
    };

    @Test
    public void opensTheBookAndTheTapeInTheReader() {
        Activity host = activity();
        // Opening a book starts BookContentActivity with the bookID extra and type "FULL".
        Flippedjxb.getService(IFlipped.class).openBook(host, BOOK_ID, listener);
        // getNextStartedActivity takes the intent off the shadow's queue, so the next call returns
        // the tape's intent.
        Intent book = shadowOf(host).getNextStartedActivity();
        assertEquals(BookContentActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(BOOK_ID, book.getStringExtra("bookID"));
        assertEquals("FULL", book.getStringExtra("type"));

        // The last String argument, "order", is carried to the reader as the "ser" serializable
        // extra.
        Flippedjxb.getService(IFlipped.class).openTape(host, BOOK + "_B", null, "order", listener);
        Intent tape = shadowOf(host).getNextStartedActivity();
        assertEquals(BOOK + "_B", tape.getStringExtra("bookID"));
        assertEquals("order", tape.getSerializableExtra("ser"));
        // One answer comes for each open call, and the tape's call is the second one.
        assertEquals(2, answers.size());
        assertEquals("ok", answers.get(1));
    }

    @Test
    public void videoAndSpeechAnswerAnErrorWhileTheirScreensAreAbsent() {
        Activity host = activity();
        IFlipped flipped = Flippedjxb.getService(IFlipped.class);
        // None of these four calls starts a screen. Each one answers through onError with code
        // 404.
        flipped.openVideo(host, BOOK + "_C", null, null, listener);
        flipped.openSpeechByPractice(host, BOOK + "_D", null, null, listener);
        flipped.openSpeechByTest(host, BOOK + "_E", null, null, listener);
        flipped.openSpeechByTalk(host, BOOK + "_F", null, null, listener);

        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals(4, answers.size());
        // The video call is first, so its message is the first answer.
        assertEquals("404 看动画模块未安装", answers.get(0));
        assertTrue(answers.get(3).startsWith("404 "));
    }

    @Test
    public void downloadsAndDeletesTheBook() throws Exception {
        // The book directory is emptied first, so the book files found afterwards can only have
        // come from this download.
        FileUtil.deleteAllfile(new File(book));
        // The book's content is written under `data` before DownloadBook runs.
        writeBook(new File(data, BOOK + "/book").getPath());
        final List<String> events = new ArrayList<>();
        Flippedjxb.getService(IDownload.class).DownloadBook(app, BOOK_ID, false, new DownloadSingleFileListener() {
            @Override
            public void onUnzipSuccess() {
                events.add("unzipped");
            }

            @Override
            public void onError(int code, String message) {
                events.add(code + message);
            }
        });
        // DownloadBook finishes asynchronously. The test waits for the first listener event, which
        // must be the unzip success.
        await(() -> !events.isEmpty());
        assertEquals("unzipped", events.get(0));
        assertTrue(sdk().isBookReady(app, BOOK_ID));
        // Module audio existing on disk shows the archive was unpacked into the module layout the
        // parsers read.
        assertTrue(new File(module(UNIT1, "audio/s1.mp3")).exists());

        // Deletion is also asynchronous, so the test waits until book.xml is gone before checking
        // readiness.
        Flippedjxb.getService(IFlipped.class).DeleteFlippedResource(app, BOOK_ID);
        await(() -> !new File(book + c32("book.xml")).exists());
        assertFalse(sdk().isBookReady(app, BOOK_ID));
    }

    @Test
    public void logsTheUserInAndOut() {
        // The second argument becomes the user's third ID.
        Flippedjxb.getService(IUser.class).loginByPhoneAndUserID("13800000000", "u1");
        assertEquals("u1", sdk().getUser(app).getThirdID());
        Flippedjxb.getService(IUser.class).loginOut();
        // After logout the ID is an empty string, not null.
        assertEquals("", sdk().getUser(app).getThirdID());
    }
}
