package com.solvolin.goodbaba.app.presentation.view.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.solvolin.goodbaba.app.presentation.AppTestBase;
import com.solvolin.goodbaba.app.presentation.R;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/**
 * The textbook jobs' start: textbook "03" (English 3A, lessons 0301-0303, two free) on the app
 * server stand-in, the home page, the shelf, and the trial downloaded as a user does it. The file
 * downloader's service is bound as the app binds it.
 */
public abstract class TextbookJobBase extends AppTestBase {

    private ServiceController<? extends Service> downloader;

    @Before
    public void bindDownloader() {
        Class<? extends Service> type = FileDownloadService.SeparateProcessService.class;
        downloader = Robolectric.buildService(type).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, type),
                downloader.get().onBind(new Intent(app, type)));
    }

    @After
    public void unbindDownloader() {
        FileDownloader.getImpl().unBindService();
        downloader.destroy();
    }

    /**
     * The textbook (six pages) and the other catalogue rows given on the stand-in, then the shelf
     * opened from the home page.
     */
    protected TextbookActivity openShelf(String... otherBooks) throws Exception {
        textbook();
        put(appData, "textbooks.json", "[{'id':'03','book_name':'English 3A','publishing_id':'PEP','publishing_name':'PEP',"
                + "'publishing_alias':'人教版','subject_id':'EN','grade':'3A','book_type_id':1,'sort':1,'freeLessons':2,"
                + "'last_lesson':3,'last_page':6}]");
        for (String book : otherBooks) {
            add("textbooks.json", book);
        }
        MainActivity main = startApp();
        click(main, R.id.iv_textbook);
        final TextbookActivity shelf = next(main);
        waitFor(() -> row(shelf, "English 3A") != null, 10);
        return shelf;
    }

    /** The shelf's row of the book with that title, or null. */
    protected static View row(Activity shelf, String title) {
        RecyclerView books = shelf.findViewById(R.id.rv_books);
        for (int i = 0; i < books.getChildCount(); i++) {
            TextView name = books.getChildAt(i).findViewById(R.id.tv_title);
            if (name != null && title.contentEquals(name.getText())) {
                return books.getChildAt(i);
            }
        }
        return null;
    }

    protected static String rowText(Activity shelf, String title, int id) {
        return ((TextView) row(shelf, title).findViewById(id)).getText().toString();
    }

    /** A finger's tap on the view: the lists tell a row's buttons apart by where the tap lands. */
    protected static void tap(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Like waitFor, letting the main looper's clock run too (the downloader posts its news delayed). */
    protected static void waitRunning(BooleanSupplier done, int seconds) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return done.getAsBoolean();
        }, seconds);
    }

    /** The shelf's download button of the book: the trial comes from the stand-in and is unpacked. */
    protected void downloadTrial(TextbookActivity shelf) {
        tap(row(shelf, "English 3A").findViewById(R.id.iv_download));
        waitRunning(() -> new File(app.getFilesDir(), "03/PEP03/db/PEP03.db").exists()
                && row(shelf, "English 3A").findViewById(R.id.ll_status).isShown(), 20);
    }

    /** The book read from the shelf after its trial was downloaded there. */
    protected BookDetailsActivity openBook() throws Exception {
        TextbookActivity shelf = openShelf();
        downloadTrial(shelf);
        tap(row(shelf, "English 3A").findViewById(R.id.fl_book));
        return next(shelf);
    }
}
