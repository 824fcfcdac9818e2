package com.solvolin.goodbaba.app.presentation.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.solvolin.goodbaba.app.presentation.R;

import java.util.Arrays;

import org.junit.Test;

/**
 * The about page, opened from a textbook's page: its settings dialog returns "showAbout" and the
 * book's screen opens the page. No view of the dialog calls its showAbout() (the dialog has no
 * about entry), so the test calls it where a tap would.
 */
public class AboutJobTest extends StoreJobBase {

    @Test
    public void aboutPageShowsTheVersionAndLeadsToMoreApps() throws Exception {
        downloadedTextbook();
        TextbookActivity shelf = openTextbookShelf("English 3A");
        View row = findText(shelf, "English 3A");
        while (row.findViewById(R.id.fl_book) == null) {
            row = (View) row.getParent();
        }
        tap(row.findViewById(R.id.fl_book));
        BookDetailsActivity book = next(shelf);
        click(book, R.id.iv_btn_more);
        MoreSettingsDialogActivity settings = next(book);
        settings.showAbout();
        assertTrue(settings.isFinishing());
        shadowOf(book).receiveResult(settings.getIntent(), Activity.RESULT_OK, shadowOf(settings).getResultIntent());
        idle();

        AboutActivity about = next(book);
        assertEquals(Arrays.asList(about.getString(R.string.app_name), "版本 1.0"), texts(about));
        click(about, R.id.iv_more_apps);
        Intent moreApps = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, moreApps.getAction());
        assertEquals("http://more-apps.example/s?id=1#rd", moreApps.getDataString());
        click(about, R.id.iv_btn_back);
        assertTrue(about.isFinishing());
    }
}
