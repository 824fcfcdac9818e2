/*
 * Covers the tip dialog the home page shows on start and what its two buttons do, and checks that
 * the home page survives a rotation. Tips come from tips.json in appData and are fetched
 * asynchronously, so each test waits for the dialog before acting on it.
 */
package com.solvolin.goodbaba.app.presentation.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.res.Configuration;
import android.webkit.WebView;
import android.widget.TextView;

import com.solvolin.goodbaba.app.presentation.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The home page's tip dialog, and the classroom page it opens. */
public class HomePageJobTest extends StoreJobBase {

    @Test
    public void lastTipOpensItsPageInTheClassroom() throws Exception {
        // Only the tip with id 3 has a navUrl and an image file behind its bgUrl; the test expects
        // the dialog's link to lead to that page.
        put(appData, "tips.json", "[{'id':3,'mode':5,'frequency':1,'bgUrl':'tips/summer.png','navUrl':'http://www.storyshare.example/summer.html'},"
                + "{'id':1,'mode':2,'frequency':1,'bgUrl':'tips/store.png'}]");
        put(appData, "tips/summer.png", "tip");
        MainActivity main = startApp();
        // The tip arrives after startup, so the dialog is awaited instead of read at once.
        waitFor(() -> ShadowDialog.getLatestDialog() != null, 20);
        Dialog tip = dialog();
        assertTrue(tip.isShowing());

        // Tapping the link both dismisses the dialog and starts the classroom screen with the
        // tip's navUrl.
        click(tip.findViewById(R.id.iv_link));
        assertFalse(tip.isShowing());
        ClassroomActivity classroom = next(main);
        assertEquals("http://www.storyshare.example/summer.html",
                shadowOf((WebView) ((android.view.ViewGroup) view(classroom, R.id.fl_fragment)).getChildAt(0)).getLastLoadedUrl());
        assertEquals(classroom.getString(R.string.title_classroom), ((TextView) view(classroom, R.id.tv_title)).getText().toString());
    }

    @Test
    public void closingTheTipOpensNothing() throws Exception {
        put(appData, "tips.json", "[{'id':1,'mode':2,'frequency':1}]");
        MainActivity main = startApp();
        waitFor(() -> ShadowDialog.getLatestDialog() != null, 20);
        click(dialog().findViewById(R.id.iv_close));
        assertFalse(dialog().isShowing());
        // Closing a tip must start no screen at all, not even for a tip without a navUrl.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void turningTheDeviceRebuildsTheHomePage() {
        ActivityController<MainActivity> controller = launchApp();
        Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;

        // After the change controller.get() returns the activity as it now stands, and visible()
        // attaches its views to a window so isShown can report true.
        controller.configurationChange(landscape).visible();

        assertTrue(view(controller.get(), R.id.iv_textbook).isShown());
    }
}
