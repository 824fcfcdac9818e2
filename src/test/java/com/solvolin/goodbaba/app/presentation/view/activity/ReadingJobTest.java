package com.solvolin.goodbaba.app.presentation.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.utils.C;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Reading the textbook opened from the shelf: a page's sentences read aloud from the unit's audio
 * by the media service, the translation the settings turn on, the play modes and the A-B repeat,
 * the catalogue, the progress kept for the shelf, and follow-reading with the speech evaluator.
 */
public class ReadingJobTest extends TextbookJobBase {

    @Test
    public void pageIsReadAloudWithTranslationPlayModesAndABRepeat() throws Exception {
        BookDetailsActivity book = openBook().get();
        click(book, R.id.iv_btn_more);
        MoreSettingsDialogActivity settings = next(book);
        click(settings, R.id.switch_translation);
        click(settings, R.id.btn_confirm);
        assertTrue(settings.isFinishing());

        click(area(book, 1));
        TextView translation = view(book, R.id.tv_content_translation);
        waitRunning(translation::isShown, 20);
        assertEquals("句子1", translation.getText().toString());
        assertEquals(Boolean.TRUE, view(book, R.id.iv_btn_play).getTag(R.id.key_tag_to_pause));

        // Whole-book mode goes on to the next sentence by itself when one ends.
        click(book, R.id.iv_btn_play_mode);
        click(popupList(R.id.rv_play_mode).getChildAt(0));
        assertEquals(0, (int) C.getPreference("com.solvolin.pref.play.mode", 2));
        click(area(book, 1));
        waitRunning(() -> "句子2".contentEquals(translation.getText()), 20);

        // A-B repeat: the first tap marks A, a later sentence B, and reading starts again at A.
        click(book, R.id.iv_btn_play_mode);
        click(popupList(R.id.rv_play_mode).getChildAt(4));
        click(area(book, 1));
        assertEquals("0301_1", C.getPreference("MODE_PLAY_A2B_REPEAT_A", ""));
        click(area(book, 3));
        assertEquals("0301_3", C.getPreference("MODE_PLAY_A2B_REPEAT_B", ""));
        waitRunning(() -> "句子1".contentEquals(translation.getText()), 20);
    }

    @Test
    public void catalogueOpensFreeLessonsAndTheShelfKeepsTheProgress() throws Exception {
        ActivityController<BookDetailsActivity> controller = openBook();
        BookDetailsActivity book = controller.get();
        ViewPager pages = view(book, R.id.vp_book_page);
        // Page 1, a picture with no sentences, shows as a page: no pager page offers a retry.
        for (int i = 0; i < pages.getChildCount(); i++) {
            assertFalse(pages.getChildAt(i).findViewById(R.id.rl_retry).isShown());
        }
        pages.setCurrentItem(2);
        idle();

        click(book, R.id.iv_btn_category);
        Intent open = shadowOf(book).peekNextStartedActivityForResult().intent;
        CatalogDialogActivity catalog = next(book);
        RecyclerView lessons = view(catalog, R.id.rv_catalog);
        waitFor(() -> lessons.getChildCount() == 2, 20);
        // Lesson 2 is past the free one: locked, as nothing is ever bought.
        assertEquals(View.GONE, lessons.getChildAt(0).findViewById(R.id.miv_locker).getVisibility());
        assertTrue(lessons.getChildAt(1).findViewById(R.id.miv_locker).isShown());

        click(lessons.getChildAt(1));
        shadowOf(book).receiveResult(open, Activity.RESULT_OK, shadowOf(catalog).getResultIntent());
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 20);
        assertEquals(2, pages.getCurrentItem());
        ShadowDialog.getLatestDialog().dismiss();

        click(book, R.id.iv_btn_category);
        open = shadowOf(book).peekNextStartedActivityForResult().intent;
        catalog = next(book);
        RecyclerView again = view(catalog, R.id.rv_catalog);
        waitFor(() -> again.getChildCount() == 2, 20);
        click(again.getChildAt(0));
        shadowOf(book).receiveResult(open, Activity.RESULT_OK, shadowOf(catalog).getResultIntent());
        assertEquals(1, pages.getCurrentItem());

        // Leaving the book keeps its page: the shelf shows page 2 of 6 learnt.
        controller.pause().stop();
        openTextbookShelf(shelf -> row(shelf, "English 3A") != null
                && "已学习33%".equals(rowText(shelf, "English 3A", R.id.tv_status)));
    }

    @Test
    public void followReadingEndsInTheEvaluatorsErrorWithoutAScore() throws Exception {
        BookDetailsActivity book = openBook().get();
        click(area(book, 2));
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals(View.GONE, popup.findViewById(R.id.ll_play).getVisibility());
        click(popup.findViewById(R.id.ll_record));
        click(popup.findViewById(R.id.ll_record));
        assertEquals(book.getString(R.string.speech_recognition_error_other), ShadowToast.getTextOfLatestToast());
        assertEquals(0, (int) com.solvolin.goodbaba.app.data.databases.IndependentDbHelper.getInstance(app)
                .getBookDetails("03", "PEP", "EN").toBlocking().single().getSentenceList().get(1).getScore());
        assertFalse(new File(app.getFilesDir(), "record/PEP/03/0301").exists()
                && new File(app.getFilesDir(), "record/PEP/03/0301").list().length > 0);
    }
}
