/*
 * Drives the user centre's jobs through the screens and checks each result where it is stored. It
 * covers favourites collected from a class list and removed in My Favourites, a coupon code that
 * can be redeemed once for points, and shares that fail and earn nothing. Each test sets up its
 * catalogue, books or data files, then signs in as PHONE. Results that arrive asynchronously are
 * polled with waitFor. A favourite is checked both on the device, through localFavourites, and on
 * the server, through serverFavourites, so every change must reach both stores before a step
 * passes.
 */
package com.solvolin.goodbaba.app.presentation.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solvolin.goodbaba.app.data.databases.BooksDBOpenHelper;
import com.solvolin.goodbaba.app.data.entity.BookEntity;
import com.solvolin.goodbaba.app.presentation.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The user centre's jobs: favourites, downloads, points and their record, a coupon code, and share. */
public class UserCenterJobTest extends StoreJobBase {

    /**
     * Gives the names of the books in the device's favourites table. A null list counts as empty,
     * so the last check can pass once every favourite is gone.
     */
    private List<String> localFavourites() {
        List<String> names = new ArrayList<>();
        List<BookEntity> books = BooksDBOpenHelper.getInstance(app).getMyFavoriteFromApi().getBookList();
        for (BookEntity book : books == null ? Collections.<BookEntity>emptyList() : books) {
            names.add(book.getBookName());
        }
        return names;
    }

    /** The user's favourites as the app server keeps them. */
    private static List<String> serverFavourites() {
        try {
            Request request = new Request.Builder().url("http://www.storyapp.example/user/favoriteBookList").header("username", PHONE).build();
            // The server's answer holds one entry in its data array per favourite, and only the
            // bookId is kept. So this list holds ids such as b1, while localFavourites holds names
            // such as The Cat.
            JSONArray books = new JSONObject(new OkHttpClient().newCall(request).execute().body().string()).getJSONArray("data");
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < books.length(); i++) {
                ids.add(books.getJSONObject(i).getString("bookId"));
            }
            return ids;
        } catch (Exception e) {
            // Any failure, from the request to a missing array or field, is rethrown unchecked
            // because the method declares no exceptions and runs inside waitFor conditions.
            throw new AssertionError(e);
        }
    }

    @Test
    public void favouritesAreAddedInAClassListAndRemovedInMyFavourites() throws Exception {
        catalogue();
        book("b1", "The Cat", 5, 2, 1, "");
        book("b2", "The Cow", 5, 2, 1, "");
        signIn(PHONE);
        BookStoreActivity store = store();
        List<View> animals = rows(storeRow(store, "Animals"));
        // Clicking the last row in the Animals section starts MoreBookActivity, which then lists
        // both books.
        click(animals.get(animals.size() - 1));
        MoreBookActivity more = next(store);
        RecyclerView list = view(more, R.id.rv_more_books);
        waitFor(() -> rows(list).size() == 2, 20);

        // Collecting The Cat is confirmed by a toast at once, but both stores are only polled,
        // since they update asynchronously.
        click(rows(list).get(0).findViewById(R.id.tv_collect));
        assertEquals(more.getString(R.string.already_collected), toast());
        waitFor(() -> localFavourites().equals(Collections.singletonList("The Cat"))
                && serverFavourites().equals(Collections.singletonList("b1")), 20);
        click(rows(list).get(1).findViewById(R.id.tv_collect));
        waitFor(() -> localFavourites().size() == 2 && serverFavourites().size() == 2, 20);
        // Each row's button follows its own book's state, so after two collects both buttons read
        // already_collected.
        assertEquals(Arrays.asList(more.getString(R.string.already_collected), more.getString(R.string.already_collected)),
                texts(list, R.id.tv_collect));
        // A second click on The Cat toggles it off, which leaves only The Cow, with id b2, in both
        // stores.
        click(rows(list).get(0).findViewById(R.id.tv_collect));
        assertEquals(more.getString(R.string.cancel_collection), toast());
        waitFor(() -> localFavourites().equals(Collections.singletonList("The Cow"))
                && serverFavourites().equals(Collections.singletonList("b2")), 20);

        // My Favourites (the user's on the server and on the device) lists it; deleting it there.
        MainActivity main = startApp();
        UserCenterActivity user = openUserCentre(main);
        click(user, R.id.tv_favorite);
        MyFavoriteActivity favourites = next(user);
        RecyclerView shown = view(favourites, R.id.rv_recently_read);
        waitFor(() -> rows(shown).size() == 1, 20);
        assertEquals(Collections.singletonList("The Cow"), texts(shown, R.id.tv_bookname));
        // The title's right button, a row click and btn_delete remove the book. The empty view
        // shows at once, while the removal from the device and the server is polled.
        click(favourites, R.id.iv_title_right);
        click(rows(shown).get(0));
        click(favourites, R.id.btn_delete);
        assertTrue(view(favourites, R.id.tv_empty).isShown());
        waitFor(() -> localFavourites().isEmpty() && serverFavourites().isEmpty(), 20);
    }

    @Test
    public void aCouponCodeAddsPointsThatThePointRecordShows() throws Exception {
        // Makes GIFT a code worth 30 points for a user whose total starts at 0.
        put(appData, "codes.json", "{'GIFT':30}");
        signIn(PHONE);
        UserCenterActivity user = openUserCentre(startApp());
        assertEquals("0", ((TextView) view(user, R.id.tv_point)).getText().toString());

        click(user, R.id.tv_coupon);
        Dialog coupon = dialog();
        // Exchanging with an empty field only gives a toast, and the dialog stays open, so the
        // same dialog takes the real code.
        click(coupon.findViewById(R.id.btn_exchange));
        assertEquals(user.getString(R.string.please_input_coupon_code), toast());
        ((EditText) coupon.findViewById(R.id.et_coupon)).setText("GIFT");
        click(coupon.findViewById(R.id.btn_exchange));
        waitFor(() -> !coupon.isShowing(), 20);
        // The toast reads "exchange succeeded, 30 points gained", and the user centre's total
        // changes without reopening it.
        assertEquals("兑换成功，获得30积分", toast());
        assertEquals("30", ((TextView) view(user, R.id.tv_point)).getText().toString());

        // A code is good once.
        click(user, R.id.tv_coupon);
        Dialog again = dialog();
        ((EditText) again.findViewById(R.id.et_coupon)).setText("GIFT");
        click(again.findViewById(R.id.btn_exchange));
        // The toast says the code is invalid or already used, and the dialog stays open for
        // another try.
        waitFor(() -> "兑换码无效或已使用".equals(toast()), 20);
        assertTrue(again.isShowing());

        click(user, R.id.tv_point);
        PointTracksActivity record = next(user);
        ListView tracks = view(record, R.id.lv_tracks);
        // The adapter appears once the record has loaded. The main looper is then run one second
        // ahead so that the counting total reaches 30.
        waitFor(() -> tracks.getAdapter() != null, 20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));           // the total counts up
        assertEquals("30", ((TextView) view(record, R.id.tv_point_total)).getText().toString());
        assertEquals(1, tracks.getAdapter().getCount());
        View track = tracks.getAdapter().getView(0, null, tracks);
        // The single track is the redemption, named 兑换码 (coupon code) and shown as +30.
        assertEquals("兑换码", ((TextView) track.findViewById(R.id.tv_action_name)).getText().toString());
        assertEquals("+30", ((TextView) track.findViewById(R.id.tv_point)).getText().toString());

        // The home page shows the user's points from the server.
        MainActivity home = startApp();
        // The new home page gets its total from the server, so it is polled rather than asserted
        // at once.
        waitFor(() -> "30".equals(((TextView) view(home, R.id.tv_point)).getText().toString()), 20);
    }

    @Test
    public void shareReportsTheShareThatCouldNotBeMadeAndEarnsNoPoints() throws Exception {
        // Under this rule, sharing would be worth 5 points, which is what makes the empty record
        // at the end meaningful.
        put(appData, "points.json", "{'shareApp':{'actionName':'分享','point':5}}");
        signIn(PHONE);
        UserCenterActivity user = openUserCentre(startApp());
        click(user, R.id.tv_share);
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        // The board lists six targets with WEIXIN first. Item 0 gives a "WeChat share failed"
        // toast and closes the board.
        assertEquals(6, board.getListView().getAdapter().getCount());
        assertEquals("WEIXIN", board.getListView().getAdapter().getItem(0));
        shadowOf(board).clickOnItem(0);
        idle();
        assertEquals("微信分享失败啦", toast());
        assertFalse(board.isShowing());

        click(user, R.id.tv_share);
        // Item 4 gives a "Qzone share failed" toast.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        idle();
        assertEquals("QQ空间分享失败啦", toast());

        click(user, R.id.tv_point);
        PointTracksActivity record = next(user);
        ListView tracks = view(record, R.id.lv_tracks);
        waitFor(() -> tracks.getAdapter() != null, 20);
        // There is no track at all, so neither failed share added the 5 points.
        assertEquals(0, tracks.getAdapter().getCount());
    }
}
