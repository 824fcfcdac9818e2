package com.solvolin.goodbaba.app.presentation.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solvolin.goodbaba.app.presentation.AppTestBase;
import com.solvolin.goodbaba.app.presentation.R;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The store's jobs from the home page: a catalogue of two classes under the store's root class 2,
 * and the lists and dialogs the screens show.
 */
abstract class StoreJobBase extends AppTestBase {

    static final String PHONE = "13800000000";

    /** Classes 5 "Animals" (sort 2, shown first) and 6 "Home" (sort 1) under root 2; tags of 5. */
    void catalogue() throws Exception {
        put(appData, "classes.json", "[{'id':2,'name':'Books','parentId':0},{'id':5,'name':'Animals','parentId':2,'sort':2},"
                + "{'id':6,'name':'Home','parentId':2,'sort':1}]");
        put(appData, "tags.json", "[{'id':1,'name':'pets','classifyId':5},{'id':2,'name':'farm','classifyId':5}]");
    }

    /**
     * A picture book of class classify with the given pages (one lesson over all of them, each page
     * two seconds of its audio) and free pages; extra is more JSON fields (' for ").
     */
    void book(String id, String name, int classify, int pages, int freePages, String extra) throws Exception {
        StringBuilder texts = new StringBuilder();
        for (int i = 1; i <= pages; i++) {
            texts.append(i > 1 ? "," : "").append("{'displayEn':'Page ").append(i).append(".','displayCn':'第").append(i)
                    .append("页','beginTime':'").append(2 * i - 2).append(".0','endTime':'").append(2 * i).append(".0'}");
            put(appData, "books/" + id + "/pages/" + i + ".jpg", "page " + i);
        }
        add("books.json", "{'bookId':'" + id + "','publishingId':'SP','name':'" + name + "','description':'About " + name
                + "','bookTypeId':3,'classifyId':" + classify + ",'freePages':" + freePages + ",'pages':[" + texts
                + "],'lessons':[{'lessonId':'" + id + "01','lessonName':'" + name + "','beginPage':1}]" + extra + "}");
        put(appData, "books/" + id + "/cover.png", "cover");
        put(appData, "books/" + id + "/audio/" + id + "01.mp3", "audio");
        // The media player plays the lesson's audio from the server's URL.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://www.storyapp.example/files/books/" + id + "/audio/"
                + id + "01.mp3"), new ShadowMediaPlayer.MediaInfo(pages * 2000, 0));
    }

    /** The store, opened from the home page's tile, with its lists loaded. */
    BookStoreActivity store() {
        MainActivity main = startApp();
        click(main, R.id.iv_bookstore);
        BookStoreActivity store = next(main);
        waitFor(() -> rows(view(store, R.id.rv_bookstore)).size() > 0, 20);
        return store;
    }

    /** The rows a list shows, laid out. */
    static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The texts of one view of each row. */
    static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            TextView text = row.findViewById(id);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /** The store row of a class (its title), with the books' covers and the "more" cell. */
    static RecyclerView storeRow(BookStoreActivity store, String title) {
        for (View row : rows(store.findViewById(R.id.rv_bookstore))) {
            if (title.equals(((TextView) row.findViewById(R.id.tv_category)).getText().toString())) {
                return row.findViewById(R.id.rv_reading);
            }
        }
        throw new AssertionError("no store row " + title);
    }

    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return dialog;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The screen from started last, built and shown, with its controller to pause and end it. */
    static <T extends Activity> ActivityController<T> nextScreen(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().visible();
    }

    /** Leaves a screen by Back: it finishes, pauses and ends. */
    static void leave(ActivityController<? extends Activity> screen) {
        screen.get().onBackPressed();
        screen.pause().stop().destroy();
        idle();
    }

    /** Hands the result of a screen started for one back to the screen that started it. */
    static void result(ActivityController<? extends Activity> screen, Activity from) {
        shadowOf(from).receiveResult(screen.get().getIntent(), shadowOf(screen.get()).getResultCode(),
                shadowOf(screen.get()).getResultIntent());
        idle();
    }

    static void back(Activity activity) {
        activity.onBackPressed();
        idle();
    }
}
