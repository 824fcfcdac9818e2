/*
 * Drives the picture-book store end to end against a local app server that reads its answers from
 * JSON files the tests write into appData. Before each test a catalogue and three books are
 * written, and each test then opens the store and follows lists, filters, search or reading
 * history through the screens they start. Answers arrive asynchronously, so checks poll view state
 * with waitFor instead of asserting at once. One test swaps in a server subclass that withholds
 * two answers until its screen is destroyed, to exercise callbacks arriving late. Helpers such as
 * store, storeRow, rows, texts, next and leave are inherited.
 */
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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvolin.goodbaba.app.data.databases.BooksDBOpenHelper;
import com.solvolin.goodbaba.app.presentation.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import standin.appserver.AppServer;

/** The book store's reading lists, a class's own list with its tags, search, and recently read. */
public class BookStoreJobTest extends StoreJobBase {

    /**
     * Runs before every test, so each starts from the same books: b1 and b2 are listed under
     * Animals and b3 under Home.
     */
    @Before
    public void books() throws Exception {
        catalogue();
        // The trailing fragment gives the fields the filters work on: b1 has tag 1, the older
        // date, more reads and is paid; b2 has tag 2, the newer date, fewer reads and is free; b3
        // has none of them.
        book("b1", "The Cat", 5, 2, 1, ",'tagIds':[1],'date':'2020-01-01','readCount':5");
        book("b2", "The Cow", 5, 2, 1, ",'tagIds':[2],'date':'2021-01-01','readCount':1,'isFree':true");
        book("b3", "The Dog Sunday", 6, 2, 2, "");
        // The hot-search list is read from this file; the search test expects exactly these two
        // words in this order.
        put(appData, "keywords.json", "['the','cat']");
    }

    @Test
    public void storeListsEachClassWithItsBooksAndOpensABook() throws Exception {
        BookStoreActivity store = store();
        // Category titles come from the store's outer list, one per class row, and each row holds
        // its own horizontal list of books.
        assertEquals(Arrays.asList("Animals", "Home"), texts(view(store, R.id.rv_bookstore), R.id.tv_category));
        RecyclerView animals = storeRow(store, "Animals");
        assertEquals(Arrays.asList("The Cat", "The Cow"), texts(animals, R.id.tv_bookname));
        assertEquals(Collections.singletonList("The Dog Sunday"), texts(storeRow(store, "Home"), R.id.tv_bookname));

        // Row 1 of Animals is The Cow, so the started intent must carry b2's id and the publishing
        // id "SP" that the book screen needs.
        click(rows(animals).get(1));
        Intent book = shadowOf(store).getNextStartedActivity();
        assertEquals(PictureBookActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("b2", book.getStringExtra("com.solvolin.INTENT_PARAM__BOOK_ID"));
        assertEquals("SP", book.getStringExtra("com.solvolin.INTENT_PARAM_PUBLISHING_ID"));
    }

    @Test
    public void storeThatCannotBeLoadedOffersARetry() throws Exception {
        // A classes.json that is not a list makes the store's load fail, so the retry panel shows
        // and no class rows are listed.
        put(appData, "classes.json", "not a list");
        MainActivity main = startApp();
        click(main, R.id.iv_bookstore);
        BookStoreActivity store = next(main);
        waitFor(() -> view(store, R.id.rl_retry).isShown(), 20);
        assertTrue(rows(view(store, R.id.rv_bookstore)).isEmpty());

        // The valid catalogue is written back before the retry, so the fresh request the retry
        // button sends succeeds and both classes appear.
        catalogue();
        click(store, R.id.btn_retry);
        waitFor(() -> rows(view(store, R.id.rv_bookstore)).size() == 2, 20);
        assertFalse(view(store, R.id.rl_retry).isShown());
    }

    @Test
    public void classListFiltersByTagPriceAndOrder() throws Exception {
        BookStoreActivity store = store();
        List<View> animals = rows(storeRow(store, "Animals"));
        click(animals.get(animals.size() - 1));                    // "more"
        MoreBookActivity more = next(store);
        RecyclerView list = view(more, R.id.rv_more_books);
        // MoreBookActivity loads its own list from the server, so the two rows are awaited rather
        // than read at once.
        waitFor(() -> rows(list).size() == 2, 20);
        assertEquals("Animals", ((TextView) view(more, R.id.tv_title)).getText().toString());
        assertEquals(Arrays.asList("The Cat", "The Cow"), texts(list, R.id.tv_bookName));

        click(more, R.id.ll_filter);
        waitFor(() -> shadowOf(app).getLatestPopupWindow() != null, 20);
        PopupWindow filter = shadowOf(app).getLatestPopupWindow();
        RecyclerView tags = filter.getContentView().findViewById(R.id.rv_tags);
        // The filter's tag list starts with the all-categories entry and then the class's tags, so
        // index 2 is "farm".
        assertEquals(Arrays.asList(more.getString(R.string.all_categories), "pets", "farm"), texts(tags, R.id.tv_tagName));
        click(rows(tags).get(2));
        // Only b2 carries tag 2, so choosing farm leaves one row, The Cow.
        waitFor(() -> rows(list).size() == 1, 20);
        assertEquals(Collections.singletonList("The Cow"), texts(list, R.id.tv_bookName));
        // The header joins the chosen tag and the sort label with '.', the sort still being its
        // default here.
        assertEquals("farm.按人气", ((TextView) view(more, R.id.tv_tagName)).getText().toString());

        // All tags, paid books only, newest first.
        click(more, R.id.ll_filter);
        filter = shadowOf(app).getLatestPopupWindow();
        click(rows(filter.getContentView().<RecyclerView>findViewById(R.id.rv_tags)).get(0));
        waitFor(() -> rows(list).size() == 2, 20);                  // replies may come in any order
        click(more, R.id.ll_filter);
        filter = shadowOf(app).getLatestPopupWindow();
        // Index 2 of the price list keeps paid books only; b2 is free, so only b1, The Cat, stays.
        click(rows(filter.getContentView().<RecyclerView>findViewById(R.id.rv_isfree)).get(2));
        waitFor(() -> rows(list).size() == 1 && texts(list, R.id.tv_bookName).contains("The Cat"), 20);
        click(more, R.id.ll_filter);
        filter = shadowOf(app).getLatestPopupWindow();
        // Index 0 lifts the price filter again, giving both books back before the sort is changed.
        click(rows(filter.getContentView().<RecyclerView>findViewById(R.id.rv_isfree)).get(0));
        waitFor(() -> rows(list).size() == 2, 20);
        click(more, R.id.ll_filter);
        filter = shadowOf(app).getLatestPopupWindow();
        // Index 1 sorts newest first: b2 is dated 2021 and b1 2020, so The Cow comes before The
        // Cat.
        click(rows(filter.getContentView().<RecyclerView>findViewById(R.id.rv_sort)).get(1));
        waitFor(() -> texts(list, R.id.tv_bookName).equals(Arrays.asList("The Cow", "The Cat")), 20);
        assertEquals(more.getString(R.string.all_categories) + ".按时间", ((TextView) view(more, R.id.tv_tagName)).getText().toString());

        // After the newest-first sort row 1 is The Cat, so opening it must start b1; the screen
        // also sets RESULT_OK for the store.
        click(rows(list).get(1));
        assertEquals(Activity.RESULT_OK, shadowOf(more).getResultCode());
        assertEquals("b1", shadowOf(more).getNextStartedActivity().getStringExtra("com.solvolin.INTENT_PARAM__BOOK_ID"));
    }

    @Test
    public void classOrStoreWithoutBooksSaysSo() throws Exception {
        // Class 7 hangs under the same parent as the others but has no books, so its store row has
        // only the "more" cell.
        add("classes.json", "{'id':7,'name':'Toys','parentId':2,'sort':3}");      // no books yet
        BookStoreActivity store = store();
        click(rows(storeRow(store, "Toys")).get(0));               // only the "more" cell
        MoreBookActivity more = next(store);
        // The empty view is only checked once the progress panel is gone, since before that the
        // load has not answered.
        waitFor(() -> !view(more, R.id.rl_progress).isShown(), 20);
        assertTrue(view(more, R.id.rl_no_data).isShown());
        assertTrue(rows(view(more, R.id.rv_more_books)).isEmpty());

        // Only the parent class is left and nothing has it as parent, so the store has no class to
        // list and shows its no-data text.
        put(appData, "classes.json", "[{'id':2,'name':'Books','parentId':0}]");   // a store with no classes
        MainActivity main = startApp();
        click(main, R.id.iv_bookstore);
        BookStoreActivity empty = next(main);
        waitFor(() -> !view(empty, R.id.rl_progress).isShown(), 20);
        assertTrue(view(empty, R.id.tv_no_data).isShown());
    }

    @Test
    public void searchShowsTheLastKeywordsAndNarrowsToAChildClass() throws Exception {
        BookStoreActivity store = store();
        click(store, R.id.iv_title_right);
        SearchActivity search = next(store);
        RecyclerView keywords = view(search, R.id.rv_hot_search);
        // The hot keywords are fetched asynchronously; both must be listed before one is tapped.
        waitFor(() -> rows(keywords).size() == 2, 20);
        assertEquals(Arrays.asList("the", "cat"), texts(keywords, R.id.tv_keyword));

        // Tapping a keyword fills the search box, hides the keyword panel and searches; "the" is
        // in all three titles.
        click(rows(keywords).get(0));
        RecyclerView results = view(search, R.id.rv_search_result);
        waitFor(() -> rows(results).size() == 3, 20);
        assertEquals("the", ((TextView) view(search, R.id.et_search)).getText().toString());
        assertEquals(View.GONE, view(search, R.id.ll_keyword).getVisibility());
        assertEquals(Arrays.asList("The Cat", "The Cow", "The Dog Sunday"), texts(results, R.id.tv_bookName));

        click(search, R.id.ll_filter);
        waitFor(() -> shadowOf(app).getLatestPopupWindow() != null, 20);
        RecyclerView classes = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.rv_classify);
        // The class filter starts with the all-results entry followed by the classes that have
        // hits, so index 1 is Home.
        assertEquals(Arrays.asList("全部结果", "Home", "Animals"), texts(classes, R.id.tv_tagName));
        click(rows(classes).get(1));
        waitFor(() -> rows(results).size() == 1, 20);
        assertEquals(Collections.singletonList("The Dog Sunday"), texts(results, R.id.tv_bookName));
        assertEquals("Home", ((TextView) view(search, R.id.tv_tagName)).getText().toString());

        // A keyword nothing holds shows the empty view; clearing it brings the keywords back.
        ((TextView) view(search, R.id.et_search)).setText("bird");
        // No title holds "bird", so the search ends on the empty view.
        waitFor(() -> view(search, R.id.tv_empty).getVisibility() == View.VISIBLE, 20);
        ((TextView) view(search, R.id.et_search)).setText(" ");
        assertEquals(View.VISIBLE, view(search, R.id.ll_keyword).getVisibility());

        ((TextView) view(search, R.id.et_search)).setText("cow");
        // "cow" matches only b2, so the one result and the started intent both point at it.
        waitFor(() -> texts(results, R.id.tv_bookName).equals(Collections.singletonList("The Cow")), 20);
        click(rows(results).get(0));
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        assertEquals("b2", shadowOf(search).getNextStartedActivity().getStringExtra("com.solvolin.INTENT_PARAM__BOOK_ID"));
    }

    /**
     * Left before its answers came: the filter's classes, a failed favourites list and then a
     * keyword cleared end without a crash. The stand-in's subclass here holds those two answers
     * until the screen has gone, and sends the classes first.
     */
    @Test
    public void searchLeftBeforeItsAnswersCameEndsWithoutACrash() throws Exception {
        // holding stays false while sign-in and the store load, so those requests are answered
        // normally; it is set just before the search screen opens.
        AtomicBoolean holding = new AtomicBoolean();
        // gone opens once the search screen is destroyed; classified opens once the classes answer
        // has gone out, so the failure always follows the classes.
        CountDownLatch gone = new CountDownLatch(1);
        CountDownLatch classified = new CountDownLatch(1);
        AppServer late = new AppServer(appData, 0) {
            @Override
            protected Map<String, Object> answer(Call c) {
                boolean classes = c.path.equals("classify/children");
                // Every request is passed through unless holding is set and the path is the class
                // list or the favourites list.
                if (!holding.get() || !classes && !c.path.equals("user/favoriteBookList")) {
                    return super.answer(c);
                }
                try {
                    gone.await(20, TimeUnit.SECONDS);
                    if (classes) {
                        return super.answer(c);
                    }
                    classified.await(20, TimeUnit.SECONDS);
                    // The pause gives the app time to deliver the classes answer to the destroyed
                    // screen before the favourites failure arrives.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                } finally {
                    if (classes) {
                        // Counting down in finally opens classified even if the wait was
                        // interrupted, so the favourites request never waits out the full 20
                        // seconds on it.
                        classified.countDown();
                    }
                }
                // Reached by the favourites request once it has waited, and by the classes request
                // only when interrupted; the thrown exception makes that request fail, which the
                // test expects to surface as the network-error toast.
                throw new IllegalStateException("favourites unavailable");
            }
        }.listen();
        // Pointing http.proxyPort at this server's port routes the requests here; the finally
        // block stops the server whatever the outcome.
        System.setProperty("http.proxyPort", String.valueOf(late.port()));
        try {
            signIn(PHONE);
            BookStoreActivity store = store();
            holding.set(true);
            click(store, R.id.iv_title_right);
            ActivityController<SearchActivity> search = nextScreen(store, SearchActivity.class);
            click(search.get(), R.id.ll_filter);
            TextView keyword = view(search.get(), R.id.et_search);
            // The screen is destroyed before gone is released, so both held answers reach a screen
            // that has already gone.
            search.pause().stop().destroy();
            gone.countDown();
            waitFor(() -> app.getString(R.string.network_error).equals(toast()), 20);
            // Clearing the keyword of the destroyed screen runs its text handling after destroy;
            // the test passes as long as nothing throws.
            keyword.setText(" ");
        } finally {
            late.stop();
        }
    }

    @Test
    public void aBookReadComesFirstInTheStoreAndInRecentlyRead() throws Exception {
        BookStoreActivity store = store();
        click(rows(storeRow(store, "Home")).get(0));
        ActivityController<PictureBookActivity> book = nextScreen(store, PictureBookActivity.class);
        // The page index text is empty until the book has loaded, so it is awaited before turning
        // the page.
        waitFor(() -> ((TextView) view(book.get(), R.id.tv_index)).getText().length() > 0, 20);
        ((ViewPager) view(book.get(), R.id.vp_book_page)).setCurrentItem(1);             // a swipe to page 2
        // Leaving the book records it as read together with the page it was on, which later
        // reopening relies on.
        leave(book);
        // The record is written asynchronously, so the database is polled until a recently-read
        // list exists.
        waitFor(() -> BooksDBOpenHelper.getInstance(app).getRecentlyReadFromApi(1).getBookList() != null, 20);
        // The book's result is handed to the store, which reloads and adds the recently-read row
        // in front of the two classes.
        result(book, store);
        waitFor(() -> texts(view(store, R.id.rv_bookstore), R.id.tv_category).size() == 3, 20);
        assertEquals(Arrays.asList("最近阅读", "Animals", "Home"), texts(view(store, R.id.rv_bookstore), R.id.tv_category));
        List<View> recent = rows(storeRow(store, "最近阅读"));
        assertEquals("The Dog Sunday", ((TextView) recent.get(0).findViewById(R.id.tv_bookname)).getText().toString());

        click(recent.get(recent.size() - 1));                      // "more"
        RecentlyReadActivity recentlyRead = next(store);
        RecyclerView list = view(recentlyRead, R.id.rv_recently_read);
        waitFor(() -> rows(list).size() == 1, 20);
        assertEquals(Collections.singletonList("The Dog Sunday"), texts(list, R.id.tv_bookname));
        // Opened again, the book goes on at the page where it was left.
        click(rows(list).get(0));
        ActivityController<PictureBookActivity> again = nextScreen(recentlyRead, PictureBookActivity.class);
        // "2/2" shows the book resumed on page 2, the page saved when it was last left.
        waitFor(() -> ((TextView) view(again.get(), R.id.tv_index)).getText().toString().equals("2/2"), 20);
        leave(again);

        // Delete it: select mode, tick the book, delete.
        click(recentlyRead, R.id.iv_title_right);
        assertEquals(View.VISIBLE, view(recentlyRead, R.id.ll_delete_panel).getVisibility());
        // In select mode a tap ticks the row instead of opening the book.
        click(rows(list).get(0));
        click(recentlyRead, R.id.btn_delete);
        // After the only record is deleted the list is empty and the empty view shows the
        // no-record text.
        waitFor(() -> view(recentlyRead, R.id.tv_empty).getVisibility() == View.VISIBLE, 20);
        assertEquals(recentlyRead.getString(R.string.no_reading_record), ((TextView) view(recentlyRead, R.id.tv_empty)).getText());
        assertTrue(rows(list).isEmpty());
    }
}
