/*
 * Opens each screen reachable from the home page's tiles and header and checks one sign of its
 * content. Server data is written by helpers such as textbook and pictureBook before the app
 * starts, and results that arrive asynchronously are awaited with waitFor. The picture-book test
 * goes on through search, the "more" list and a book, then reopens the store to find the book
 * under recently read. The points test runs once without and once with a signed-in user, since the
 * same tap leads to different screens.
 */
package com.solvolin.goodbaba.app.presentation.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.solvolin.goodbaba.app.presentation.AppTestBase;
import com.solvolin.goodbaba.app.presentation.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The screens the home page opens, each opened by its tile or header view, and the screens the
 * picture book store leads to.
 */
public class HomePageScreensTest extends AppTestBase {

    @Test
    public void textbookTileOpensTheShelfWithTheServersCatalogue() throws Exception {
        // The shelf lists what the server's textbook catalogue holds, so the textbook is written
        // before the app starts.
        textbook();
        TextbookActivity shelf = openTextbookShelf("English 3A");
        assertEquals("课本", ((TextView) view(shelf, R.id.tv_title)).getText().toString());
    }

    @Test
    public void storeOpensItsListsSearchMoreBooksABookAndTheRecentlyRead() throws Exception {
        pictureBook("b1", "The Cat");
        MainActivity main = startApp();
        click(main, R.id.iv_bookstore);
        BookStoreActivity store = next(main);
        // The store fills its rows asynchronously, so a book title is awaited before the class
        // title is checked.
        waitFor(() -> findText(store, "The Cat") != null, 20);
        assertNotNull(findText(store, "Animals"));

        click(store, R.id.iv_title_right);
        SearchActivity search = next(store);
        assertNotNull(view(search, R.id.et_search));

        // The "more" cell is tapped on the store itself; the search screen started above is not
        // resumed, so the store still takes the tap.
        click(store, "更多");
        MoreBookActivity more = next(store);
        waitFor(() -> findText(more, "About The Cat") != null, 20);
        assertEquals("Animals", ((TextView) view(more, R.id.tv_title)).getText().toString());

        click(store, "The Cat");
        // The book is built from the intent the store started so the test holds its controller and
        // can pause it below.
        ActivityController<PictureBookActivity> book = Robolectric.buildActivity(PictureBookActivity.class,
                shadowOf(store).getNextStartedActivity()).setup();
        // "1/2" appears once the book's two pages have loaded.
        waitFor(() -> findText(book.get(), "1/2") != null, 20);
        book.pause();            // leaving the book records it as read

        // A fresh store is opened from the home page so it reloads and now shows the recently-read
        // row.
        click(main, R.id.iv_bookstore);
        BookStoreActivity again = next(main);
        waitFor(() -> findText(again, "最近阅读") != null, 20);
        click(again, "更多");
        RecentlyReadActivity recent = next(again);
        waitFor(() -> findText(recent, "The Cat") != null, 20);
    }

    @Test
    public void classroomTileOpensTheClassPage() {
        MainActivity main = startApp();
        click(main, R.id.iv_classroom);
        ClassroomActivity classroom = next(main);
        WebView page = (WebView) ((ViewGroup) view(classroom, R.id.fl_fragment)).getChildAt(0);
        // The classroom tile loads this fixed page into the WebView that is the first child of
        // fl_fragment.
        assertEquals("http://www.learning-app.example/share/oneToOne.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void exerciseTileSaysItIsComing() {
        MainActivity main = startApp();
        click(main, R.id.iv_exercise);
        // The exercise tile starts no screen; it only shows a dialog whose message is checked
        // below.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("努力开发中\n敬请期待...", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
    }

    @Test
    public void pointsOpenTheRulesWithoutAUserAndTheTracksOfASignedInUser() throws Exception {
        MainActivity main = startApp();
        click(main, R.id.tv_point);
        PointRoleActivity rules = next(main);
        assertNotNull(findText(rules, "积分获取"));
        // Without a user the rules screen opens and a toast asks the user to log in to see the
        // points record.
        assertEquals(main.getString(R.string.check_points_record_after_login), ShadowToast.getTextOfLatestToast());

        // After signIn the same tap opens the points tracks instead of the rules.
        signIn("13800000001");
        click(main, R.id.tv_point);
        PointTracksActivity tracks = next(main);
        // The total is filled in only once the server's answer arrives, so its text is awaited
        // until non-empty.
        waitFor(() -> tracks.tv_point_total.getText().length() > 0, 20);
    }
}
