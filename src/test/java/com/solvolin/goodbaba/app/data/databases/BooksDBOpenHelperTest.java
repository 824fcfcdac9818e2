/*
 * Exercises BooksDBOpenHelper under Robolectric. It covers the book list loaded from JSON and its
 * queries by condition and keyword, purchases and their end dates, study history with study days
 * and last page, recently read books, and favourites. Each case resets the singletons before and
 * after it, so getInstance builds a helper for the current application. Dates are written in
 * yyyy-MM-dd HH:mm:ss relative to the current clock, so the purchase checks do not depend on fixed
 * dates.
 */
package com.solvolin.goodbaba.app.data.databases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.DatabaseUtils;

import com.solvolin.goodbaba.app.data.entity.BookEntity;
import com.solvolin.goodbaba.app.data.entity.ReadingListEntity;
import com.solvolin.goodbaba.app.domain.Book;
import com.solvolin.goodbaba.app.domain.Bookshelf;
import com.solvolin.goodbaba.app.domain.CurrentBookInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The shipped pep_books.db as BooksDBOpenHelper uses it.
 */
@RunWith(RobolectricTestRunner.class)
public class BooksDBOpenHelperTest {

    /**
     * User id under which purchases and study history are stored.
     */
    private static final String USER = "kid";
    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 3600 * 1000;

    private Context context;
    private BooksDBOpenHelper helper;

    @Before
    public void setUp() throws Exception {
        BookFixture.resetHelpers();
        context = RuntimeEnvironment.getApplication();
        helper = BooksDBOpenHelper.getInstance(context);
    }

    @After
    public void tearDown() throws Exception {
        BookFixture.resetHelpers();
    }

    /**
     * Builds one book entry in the form updateBookList receives. The URLs are derived from the id.
     * description is JSON null, which the shelf test expects to read back as "".
     */
    private static JSONObject book(String id, String name, String publishing, String subject, String grade, int sort) throws Exception {
        return new JSONObject().put("id", id).put("book_name", name).put("download_try_url", "try/" + id)
                .put("download_completed_url", "full/" + id).put("cover_image_url", "cover/" + id)
                .put("last_lesson", 4).put("last_page", 40).put("publishing_id", publishing)
                .put("publishing_name", publishing + " Press").put("publishing_alias", publishing.toLowerCase())
                .put("subject_id", subject).put("grade", grade).put("description", JSONObject.NULL)
                .put("book_type_id", 1).put("sort", sort).put("freeLessons", 2);
    }

    /**
     * Formats now plus offset milliseconds in the default time zone. date(DAY) is tomorrow, which
     * keeps a purchase valid, and date(-DAY) is yesterday, which makes it expired.
     */
    private static String date(long offset) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + offset));
    }

    /**
     * Returns "bookId/publishingId" in shelf order, because book id "03" appears under two
     * publishers.
     */
    private static List<String> ids(Bookshelf shelf) {
        List<String> ids = new ArrayList<>();
        for (Book book : shelf.getContentBookList()) {
            ids.add(book.getBookId() + "/" + book.getPublishingId());
        }
        return ids;
    }

    /**
     * Adds three books: 03/PEP with sort 2, 04/PEP with sort 1 and 03/SEP with sort 3. The English
     * shelf is expected to list 04 before 03, following sort.
     */
    private void fillShelf() throws Exception {
        helper.updateBookList(new JSONArray().put(book("03", "English 3A", "PEP", "EN", "3A", 2))
                .put(book("04", "English 4A", "PEP", "EN", "4A", 1))
                .put(book("03", "Chinese 3A", "SEP", "CN", "3A", 3)));
    }

    @Test
    public void listsTheShelfByConditionAndByKeyword() throws Exception {
        fillShelf();
        // Writing the book file puts 03/PEP on the device, which is checked below through
        // isHasData.
        BookFixture.makeBook(context);
        // A purchase that lasts until tomorrow makes 03/PEP purchased and leaves 04/PEP
        // unpurchased.
        helper.updateUserBookList(new JSONArray().put(new JSONObject().put("bookId", "03").put("publishingId", "PEP")
                .put("pastDate", date(DAY))), USER);

        Bookshelf english = helper.getBookshelfByCondition("EN", "", "PEP", USER, 10, 0).toBlocking().single();
        assertEquals(Arrays.asList("04/PEP", "03/PEP"), ids(english));
        Book english3 = english.getContentBookList().get(1);
        assertEquals("English 3A", english3.getName());
        assertEquals("", english3.getDescription());
        assertEquals(2, english3.getFreeLessons());
        assertTrue(english3.isHasData());
        assertTrue(english3.hasPurchased());
        assertFalse(english.getContentBookList().get(0).hasPurchased());
        // With a fifth argument of 1, only the first book of the English shelf, 04/PEP, comes
        // back.
        assertEquals(Collections.singletonList("04/PEP"),
                ids(helper.getBookshelfByCondition("EN", "", "PEP", USER, 1, 0).toBlocking().single()));
        // Grade "3" matches grade "3A". An empty publishing and a null user still return the SEP
        // book.
        assertEquals(Collections.singletonList("03/SEP"),
                ids(helper.getBookshelfByCondition("CN", "3", "", null, 10, 0).toBlocking().single()));

        // Opened books come first.
        helper.saveStudyHistory(USER, "03", "SEP", "CN", 5);
        // Keyword "3A" matches both 03 books. The study history just saved for 03/SEP puts it
        // first, even though its sort is 3.
        assertEquals(Arrays.asList("03/SEP", "03/PEP"),
                ids(helper.getBookshelfByKeyword("3A", USER, 10, 0).toBlocking().single()));
        // Of the three books, only the SEP book carries "sep", as its alias.
        assertEquals(Collections.singletonList("03/SEP"),
                ids(helper.getBookshelfByKeyword("sep", null, 10, 0).toBlocking().single()));

        // A new list replaces the old one.
        helper.updateBookList(new JSONArray().put(book("05", "English 5A", "PEP", "EN", "5A", 1)));
        assertEquals(1, helper.getBookListCount());
        // The grade condition comes back as "5" for grade "5A".
        assertEquals(Collections.singletonList("5"), helper.loadGradeCondition());
    }

    @Test
    public void countsStudyDaysAndKeepsTheLastPage() {
        // With no history, the last page is 0 and the study history is null.
        assertEquals(0, helper.getLastClosePage(USER, "03", "PEP", "EN"));
        assertNull(helper.getStudyHistory(USER));

        helper.saveStudyHistory(USER, "03", "PEP", "EN", 12);
        helper.saveStudyHistory(USER, "03", "PEP", "EN", -1);   // a negative page keeps the last one
        assertEquals(12, helper.getLastClosePage(USER, "03", "PEP", "EN"));
        CurrentBookInfo info = helper.getStudyHistory(USER);
        assertEquals("03", info.currentBookId);
        // Two saves on the same day count as one study day.
        assertEquals(1, info.studyDays);

        // Opened again on a later day: one more study day.
        helper.getWritableDatabase().execSQL("update t_book_study set last_open_date = ?", new Object[]{date(-2 * DAY)});
        helper.saveStudyHistory(USER, "03", "PEP", "EN", 15);
        assertEquals(2, helper.getStudyHistory(USER).studyDays);
        assertEquals(15, helper.getLastClosePage(USER, "03", "PEP", "EN"));
        // Repeated saves for the same user and book update one row instead of adding rows.
        assertEquals(1, DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), "t_book_study"));
        // Last pages are kept per user, so another user still gets 0.
        assertEquals(0, helper.getLastClosePage("other", "03", "PEP", "EN"));
    }

    @Test
    public void grantsABookOnlyWhileItsPurchaseIsValid() throws Exception {
        assertFalse(helper.checkUserBookAvailable("03", "PEP", USER));

        // A purchase whose end date is yesterday does not make the book available.
        helper.addToUserBook("03", "PEP", USER, date(-DAY));
        assertFalse(helper.checkUserBookAvailable("03", "PEP", USER));

        // An end date of tomorrow makes the book available, but only for this user and this
        // publisher.
        helper.addToUserBook("03", "PEP", USER, date(DAY));
        assertTrue(helper.checkUserBookAvailable("03", "PEP", USER));
        assertFalse(helper.checkUserBookAvailable("03", "PEP", "other"));
        assertFalse(helper.checkUserBookAvailable("03", "SEP", USER));

        // A purchase without an end date never expires; a later list can end it.
        helper.updateUserBookList(new JSONArray().put(new JSONObject().put("bookId", "04").put("publishingId", "PEP")
                .put("pastDate", JSONObject.NULL)), USER);
        assertTrue(helper.checkUserBookAvailable("04", "PEP", USER));
        helper.updateUserBookList(new JSONArray().put(new JSONObject().put("bookId", "04").put("publishingId", "PEP")
                .put("pastDate", date(-DAY))), USER);
        assertFalse(helper.checkUserBookAvailable("04", "PEP", USER));
    }

    @Test
    public void keepsRecentlyReadBooksNewestFirst() throws Exception {
        // The last argument is the last page: 4, then 1, then 7 for p1. The sleeps give each call
        // a different time, which keeps the newest-first order stable.
        helper.putRecentlyReadFromApi(2, "Animals", "mark", "p1", "SP", 3, "Cat", "cat.png", 4);
        Thread.sleep(5);
        helper.putRecentlyReadFromApi(2, "Animals", "mark", "p2", "SP", 3, "Dog", "dog.png", 1);
        Thread.sleep(5);
        // Reading p1 again updates its row instead of adding one, and moves it to the front with
        // last page 7.
        helper.putRecentlyReadFromApi(2, "Animals", "mark", "p1", "SP", 3, "Cat", "cat.png", 7);

        ReadingListEntity recent = helper.getRecentlyRead(-1).toBlocking().single();
        assertEquals(-1, recent.getClassifyId());
        List<BookEntity> books = recent.getBookList();
        assertEquals(2, books.size());
        assertEquals("p1", books.get(0).getBookId());
        assertEquals("Animals", books.get(0).getClassifyName());
        // With an argument of 1, only one book comes back.
        assertEquals(1, helper.getRecentlyReadFromApi(1).getBookList().size());
        assertEquals(7, helper.getLastPageFromDB("p1", "SP"));
        // A book never read gives page 0.
        assertEquals(0, helper.getLastPageFromDB("p3", "SP"));

        HashMap<String, String> p1 = new HashMap<>();
        p1.put("p1", "SP");
        // Deletion takes a list of maps from book id to publishing id, and it emits the number of
        // rows deleted.
        assertEquals(Integer.valueOf(1), helper.deleteRecentlyRead(Collections.singletonList(p1)).toBlocking().single());
        assertEquals("p2", helper.getRecentlyReadFromApi(-1).getBookList().get(0).getBookId());
    }

    @Test
    public void keepsFavouritesNewestFirst() throws Exception {
        // The sleep makes p2 the newer favourite. Adding p2 a second time leaves two favourites,
        // not three.
        helper.putMyFavoriteFromApi("mark", "p1", "SP", 3, "Cat", "cat.png");
        Thread.sleep(5);
        helper.putMyFavoriteFromApi("mark", "p2", "SP", 3, "Dog", "dog.png");
        helper.putMyFavoriteFromApi("mark", "p2", "SP", 3, "Dog", "dog.png");

        List<BookEntity> favourites = helper.getMyFavorite().toBlocking().single().getBookList();
        assertEquals(2, favourites.size());
        assertEquals("p2", favourites.get(0).getBookId());
        assertEquals("Dog", favourites.get(0).getBookName());

        // A delete removes a favourite only when both the book id and the publishing id match.
        helper.deleteMyFavorite("p2", "OTHER");
        assertEquals(2, helper.getMyFavoriteFromApi().getBookList().size());
        helper.deleteMyFavorite("p2", "SP");
        assertEquals(1, helper.getMyFavoriteFromApi().getBookList().size());

        HashMap<String, String> p1 = new HashMap<>();
        p1.put("p1", "SP");
        assertEquals(1, helper.deleteMyFavoriteFromApi(Collections.singletonList(p1)));
        // Once the last favourite is gone, the book list is null rather than empty.
        assertNull(helper.getMyFavoriteFromApi().getBookList());
    }
}
