/*
 * Checks the textbook shelf against the catalogue served to the app. Each book must appear once,
 * and the list is narrowed by the subject, grade and publisher selectors and by the search box. A
 * second test downloads a trial and then deletes it with a long press. Selectors are worked
 * through their popup lists by pick, and each change is waited on because the list refreshes in
 * the background. Every filter is reset to "全部" before the next is tried, so only one condition
 * narrows the shelf at a time.
 */
package com.solvolin.goodbaba.app.presentation.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.solvolin.goodbaba.app.data.util.BookUtil;
import com.solvolin.goodbaba.app.presentation.R;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The textbook shelf, opened from the home page: the catalogue that the app fetches from the app
 * server at the shelf's first start, narrowed by subject, grade and publisher, and searched.
 */
public class TextbookShelfJobTest extends TextbookJobBase {

    @Test
    public void shelfShowsTheServersCatalogueByConditionAndKeyword() throws Exception {
        // The second book differs from the textbook in subject, grade and publisher, so every
        // filter below keeps one book and drops the other.
        TextbookActivity shelf = openShelf("{'id':'05','book_name':'语文 4A','publishing_id':'SJ','publishing_name':'苏教版',"
                + "'publishing_alias':'苏教','subject_id':'CN','grade':'4A','book_type_id':1,'sort':1,'last_page':9}");
        waitFor(() -> row(shelf, "语文 4A") != null, 20);
        // The pause and idle let later loads settle before counting, so a book added twice would
        // show up in the count.
        Thread.sleep(500);
        idle();
        assertEquals(2, ((RecyclerView) view(shelf, R.id.rv_books)).getAdapter().getItemCount());   // each book once
        // The row shows the publisher's alias, not its publishing_name.
        assertEquals("人教版", rowText(shelf, "English 3A", R.id.tv_book_publishing));

        pick(shelf, R.id.sv_subject, R.id.list_view, "英语");
        waitFor(() -> row(shelf, "语文 4A") == null, 20);
        assertNotNull(row(shelf, "English 3A"));

        pick(shelf, R.id.sv_subject, R.id.list_view, "全部");
        // pick matches by prefix, so "4" selects the first grade row starting with 4.
        pick(shelf, R.id.sv_grade_publishing, R.id.list_view, "4");
        waitFor(() -> row(shelf, "English 3A") == null, 20);
        assertNotNull(row(shelf, "语文 4A"));
        pick(shelf, R.id.sv_grade_publishing, R.id.list_view, "全部");
        // list_view2 is the same selector's second list, the publishers; PEP keeps only English
        // 3A.
        pick(shelf, R.id.sv_grade_publishing, R.id.list_view2, "PEP");
        waitFor(() -> row(shelf, "语文 4A") == null && row(shelf, "English 3A") != null, 20);
        pick(shelf, R.id.sv_grade_publishing, R.id.list_view2, "全部");

        // The title's right button opens the search box, and setting its text is enough to filter,
        // with no submit.
        click(shelf, R.id.iv_title_right);
        ((EditText) view(shelf, R.id.et_search)).setText("语文");
        waitFor(() -> row(shelf, "English 3A") == null && row(shelf, "语文 4A") != null, 20);
        ((EditText) view(shelf, R.id.et_search)).setText("数学");
        // A keyword matching neither title leaves neither row.
        waitFor(() -> row(shelf, "语文 4A") == null, 20);
        click(shelf, R.id.tv_cancel);                            // the whole shelf again
        waitFor(() -> row(shelf, "English 3A") != null && row(shelf, "语文 4A") != null, 20);
    }

    @Test
    public void trialDownloadsFromTheShelfAndALongPressDeletesIt() throws Exception {
        TextbookActivity shelf = openShelf();
        assertEquals("未下载", rowText(shelf, "English 3A", R.id.tv_status));
        // downloadTrial returns once the trial's database file exists and the row's status area is
        // shown.
        downloadTrial(shelf);
        assertEquals("已学习0%", rowText(shelf, "English 3A", R.id.tv_status));
        assertEquals(View.GONE, row(shelf, "English 3A").findViewById(R.id.ll_download).getVisibility());
        assertTrue(BookUtil.isDataIntegrated(app, "03", "PEP", "EN"));
        // After unpacking, no 03.zip is left in the files directory.
        assertFalse(new File(app.getFilesDir(), "03.zip").exists());

        row(shelf, "English 3A").performLongClick();
        // A long press asks for confirmation in a dialog titled with the book's name.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("English 3A", ((TextView) confirm.findViewById(R.id.alertTitle)).getText().toString());
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        // The book's files are already gone when the dialog closes, while the row's status updates
        // later, so only the status is waited for.
        assertFalse(new File(app.getFilesDir(), "03/PEP03").exists());
        waitFor(() -> "未下载".equals(rowText(shelf, "English 3A", R.id.tv_status)), 20);
        assertTrue(row(shelf, "English 3A").findViewById(R.id.ll_download).isShown());
    }

    /** Opens a selector's list and picks the row starting with title. */
    private static void pick(TextbookActivity shelf, int selector, int list, String title) {
        // Tapping the selector's title opens its popup, which is then the application's latest
        // popup window.
        click(view(shelf, selector).findViewById(R.id.tv_title));
        PopupWindow popup = shadowOf(shelf.getApplication()).getLatestPopupWindow();
        ListView rows = popup.getContentView().findViewById(list);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter, so entries can be found even if the
            // popup's list was never laid out.
            View item = rows.getAdapter().getView(i, null, rows);
            String text = ((TextView) item.findViewById(R.id.tv_title)).getText().toString();
            if (text.startsWith(title)) {
                // The position serves as both position and id; idle then runs the work the pick
                // posts.
                rows.performItemClick(item, i, i);
                idle();
                return;
            }
        }
        // The failure names the title no row started with.
        throw new AssertionError("no " + title + " in the selector");
    }
}
