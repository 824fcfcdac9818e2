/*
 * Drives the data layer's repositories and plain OkHttp calls against a local app server that each
 * test prepares by writing JSON catalogues and asset files into a temporary folder. setUp writes
 * two books in two classes, starts the server on a free port and sets the JVM's proxy properties,
 * and tearDown stops the server and clears them. The tests walk the store lists, book details and
 * search, then per-user favourites, points and billing answers, and finally a textbook's trial
 * package from catalogue to unpacked, decrypted files on the device.
 */
package com.solvolin.goodbaba.app.data.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.solvolin.goodbaba.app.data.databases.BookFixture;
import com.solvolin.goodbaba.app.data.databases.BooksDBOpenHelper;
import com.solvolin.goodbaba.app.data.databases.IndependentDbHelper;
import com.solvolin.goodbaba.app.data.entity.BookEntity;
import com.solvolin.goodbaba.app.data.entity.mapper.HttpEntityJsonMapper;
import com.solvolin.goodbaba.app.data.entity.mapper.UrlEntityDataMapper;
import com.solvolin.goodbaba.app.data.repository.UrlDataRepository;
import com.solvolin.goodbaba.app.data.repository.datasource.url.UrlDataStoreFactory;
import com.solvolin.goodbaba.app.data.util.BookUtil;
import com.solvolin.goodbaba.app.domain.BookDetails;
import com.solvolin.goodbaba.app.domain.Bookshelf;
import com.solvolin.goodbaba.app.domain.Http;
import com.solvolin.goodbaba.app.domain.MoreBook;
import com.solvolin.goodbaba.app.domain.ReadingList;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.zeroturnaround.zip.ZipUtil;

import standin.appserver.AppServer;

/**
 * The data layer's client code against the app-server stand-in, reached through the JVM's proxy
 * settings with the app's own URLs, serving a data folder made here.
 */
@RunWith(RobolectricTestRunner.class)
public class RestApiOverAppServerTest {

    /** The catalogue request the textbook update makes (GoodFatherApplication.checkUpdateBookList). */
    private static final String BOOK_LIST_URL = RestApi.API_BASE_URL + "book/bookList";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Context context;
    private File data;
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        BookFixture.resetHelpers();
        context = RuntimeEnvironment.getApplication();
        data = tmp.newFolder("data");
        // Class 2 is the root; its children 5 and 6 become the two store lists, ordered by sort,
        // so Animals comes first.
        write("classes.json", "[{'id':2,'name':'Books','parentId':0},{'id':5,'name':'Animals','parentId':2,'sort':1,"
                + "'cornerMarkUrl':'marks/new.png'},{'id':6,'name':'Home','parentId':2,'sort':2}]");
        write("tags.json", "[{'id':1,'name':'pets','classifyId':5}]");
        // b1 sits in class 5 with tag 1, one free page and production 11, the ID the billing calls
        // use; b2 in class 6 can be found only by its description.
        write("books.json", "[{'bookId':'b1','publishingId':'SP','name':'The Cat','bookTypeId':3,'classifyId':5,'tagIds':[1],"
                + "'firstPrice':6.5,'productionId':11,'payPoint':true,'totalPoint':10,'freePages':1,"
                + "'lessons':[{'lessonId':'b101','lessonName':'One','beginPage':1}],'pages':[{'displayEn':'A cat.'}]},"
                + "{'bookId':'b2','publishingId':'SP','name':'Sunday','description':'a dog at home','bookTypeId':4,'classifyId':6}]");
        write("books/b1/cover.png", "cover");
        write("books/b1/pages/1.jpg", "page one");
        write("books/b1/pages/2.jpg", "page two");
        write("books/b1/audio/b101.mp3", "audio");
        // Port 0 lets the server take a free port, read back with port() for the proxy setting.
        server = AppServer.start(data, 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void tearDown() throws Exception {
        // Clearing the properties keeps later tests from routing requests to a server that no
        // longer runs.
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        BookFixture.resetHelpers();
    }

    @Test
    public void storeListsDetailsAndSearchComeFromTheDataFolder() throws Exception {
        UrlDataRepository urls = new UrlDataRepository(new UrlDataStoreFactory(context), new UrlEntityDataMapper());
        // toBlocking().single() waits for the one emission, so the request completes before the
        // asserts.
        Http<List<ReadingList>> lists = urls.getReadingList().toBlocking().single();
        assertEquals(200, lists.getCode());
        assertEquals(2, lists.getData().size());
        ReadingList animals = lists.getData().get(0);
        assertEquals("Animals", animals.getName());
        assertEquals("The Cat", animals.getBookList().get(0).getName());
        // The cover URL from the list resolves through the same server to books/b1/cover.png.
        assertEquals("cover", fetch(animals.getBookList().get(0).getCoverImageURL()));

        BookDetails cat = urls.getBookDetail("b1", "SP").toBlocking().single().getData();
        // Two pages are expected; freePages 1 frees only the first, and lesson b101, beginning on
        // page 1, still covers page 2.
        assertEquals(2, cat.pagesList.size());
        assertEquals("A cat.", cat.pagesList.get(0).displayEn);
        assertTrue(cat.pagesList.get(0).isFree);
        assertFalse(cat.pagesList.get(1).isFree);
        assertEquals("b101", cat.pagesList.get(1).lessonId);
        assertEquals("page two", fetch(cat.pagesList.get(1).imageUrl));
        assertEquals("audio", fetch(cat.lessonList.get(0).audioUrl));

        // Asking for class 2 yields the books of its child classes, b1 then b2.
        assertEquals(Arrays.asList("b1", "b2"), ids(urls.getMoreBook(2, false, 0).toBlocking().single().getData()));

        // Search matches name, description and tag names, within the given classify.
        String search = String.format(RestApi.API_URL_SEARCH, "CAT");
        assertEquals(Arrays.asList("b1"), search(search));
        assertEquals(Arrays.asList("b1"), search(String.format(RestApi.API_URL_SEARCH, "pets")));
        assertEquals(Arrays.asList("b2"), search(String.format(RestApi.API_URL_SEARCH, "dog")));
        // Restricted to class 5, the dog search is empty, since b2 is in class 6.
        assertEquals(new ArrayList<String>(), search(String.format(RestApi.API_URL_SEARCH_WITH_CLASSIFY,
                String.format(RestApi.API_URL_SEARCH, "dog"), "5")));
        assertEquals(new ArrayList<String>(), search(String.format(RestApi.API_URL_SEARCH, "bird")));
    }

    @Test
    public void favouritesAndPointsAreKeptPerUserAndNothingIsSold() throws Exception {
        String favorite = String.format(RestApi.API_URL_FAVORITE_BOOK, "b1", "SP");
        // Without a username header the favourite call answers 401.
        assertEquals(401, get(favorite, null).getInt("code"));
        assertEquals(200, get(favorite, "ann").getInt("code"));
        assertEquals(200, get(String.format(RestApi.API_URL_FAVORITE_BOOK, "b2", "SP"), "ann").getInt("code"));
        assertEquals(200, get(favorite, "bob").getInt("code"));
        // Favourites are kept per user: ann holds both books, bob only b1.
        assertEquals(Arrays.asList("b1", "b2"), favoriteIds("ann"));
        assertEquals(Arrays.asList("b1"), favoriteIds("bob"));
        get(favorite, "bob");                                   // the same request again removes it
        assertEquals(new ArrayList<String>(), favoriteIds("bob"));
        // The removal request names each book by book ID and publishing ID in a JSON list.
        String body = "{\"bookList\":[{\"bookId\":\"b1\",\"publishingId\":\"SP\"}]}";
        new OkHttpClient().newCall(new Request.Builder().url(RestApi.API_URL_REMOVE_FAVORITE).header("username", "ann")
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build()).execute().body().close();
        assertEquals(Arrays.asList("b2"), favoriteIds("ann"));

        // These files are written after the server started and still take effect, so the server
        // reads them per request.
        write("points.json", "{'register':{'actionName':'Sign up','point':50}}");
        write("codes.json", "{'GIFT':30}");
        JSONObject signUp = get(RestApi.API_BASE_URL + "point/register", "ann").getJSONObject("data");
        assertEquals(50, signUp.getInt("point"));
        // Sign-up points are granted once; a second register call gives 0.
        assertEquals(0, get(RestApi.API_BASE_URL + "point/register", "ann").getJSONObject("data").getInt("point"));
        // The 50 sign-up points plus the code's 30 make 80.
        assertEquals(80, get(RestApi.API_BASE_URL + "exchangeCode/exchange?code=GIFT&username=ann", null).getInt("totalPoint"));
        // Another user redeeming the same code must not get a 200.
        assertNotEquals(200, get(RestApi.API_BASE_URL + "exchangeCode/exchange?code=GIFT&username=bob", null).getInt("code"));
        // bob's total stays 0, so ann's points never reach another user.
        JSONObject bob = get(RestApi.API_BASE_URL + "user/pointTrack", "bob").getJSONObject("data");
        assertEquals(0, bob.getInt("totalPoint"));

        // Billing: enough points, a free unlock, a restore all stay unpaid.
        assertNotEquals(200, get(String.format(RestApi.API_URL_POINT_PAY, "11"), "ann").getInt("code"));
        // ann holds 80 points yet the point payment above is refused, and the free unlock answers
        // PRODUCTION_PAY_NONE.
        assertEquals(RestApi.PRODUCTION_PAY_NONE, get(String.format(RestApi.API_URL_PAY_FREE, "11", "1"), "ann").getInt("code"));
        JSONObject recover = get(RestApi.API_BASE_URL + "production/recover?&username=ann&bookId=b1&publishingId=SP", null);
        // The purchase flag sits under the key "date", as the server names it.
        assertFalse(recover.getJSONObject("date").getBoolean("purchased"));
    }

    @Test
    public void textbookFromTheDataFolderReachesTheShelfAndItsTrialOpens() throws Exception {
        // The fixture database goes to the server's folder and the device copy under files/03 is
        // removed, so the book starts with no local data.
        File bookDb = BookFixture.makeBook(context);
        FileUtils.moveFile(bookDb, new File(data, "textbooks/03/book.db"));
        FileUtils.deleteDirectory(new File(context.getFilesDir(), "03"));
        // Raw bytes rather than text check that the image passes through the package and the
        // device's stored form unchanged.
        byte[] page = {1, 2, 3, (byte) 200, 5};
        FileUtils.writeByteArrayToFile(new File(data, "textbooks/03/pageImage/03002.jpg"), page);
        write("textbooks/03/unitMP3/0301.mp3", "unit audio");
        // The catalogue entry ties book 03 to PEP and EN, which the shelf query below selects.
        write("textbooks.json", "[{'id':'03','book_name':'English 3A','publishing_id':'PEP','subject_id':'EN','grade':'3A',"
                + "'book_type_id':1,'sort':1,'freeLessons':2}]");

        BooksDBOpenHelper books = BooksDBOpenHelper.getInstance(context);
        // The shelf is filled from the server's book list JSON, the input updateBookList takes.
        books.updateBookList(get(BOOK_LIST_URL, null).getJSONArray("data"));
        Bookshelf shelf = books.getBookshelfByCondition("EN", "", "PEP", "ann", 10, 0).toBlocking().single();
        assertEquals("English 3A", shelf.getContentBookList().get(0).getName());
        BookEntity english = books.findOneBookByBookIdAndPublishingId("03", "PEP");
        // Listed but not yet downloaded, the book has no data on the device.
        assertFalse(english.isHasData());

        // The trial package, fetched and unpacked as the bookshelf does it.
        String zipUrl = get(String.format(RestApi.API_URL_DOWNLOAD, english.getDataTryURL()), null).getString("data");
        File zip = new File(context.getFilesDir(), "03.zip");
        // The download call answers with the package URL in data; that URL is then fetched as
        // bytes and written to files/03.zip.
        FileUtils.writeByteArrayToFile(zip, new OkHttpClient().newCall(new Request.Builder().url(zipUrl).build()).execute().body().bytes());
        // Unpacking into files/03 gives the PEP03 layout that BookUtil and the stored image path
        // below expect.
        ZipUtil.unpack(zip, new File(context.getFilesDir(), "03"));
        assertTrue(BookUtil.isDataIntegrated(context, "03", "PEP", "EN"));
        assertTrue(BookUtil.hasLessonData(context, 1, 2, "0301", false, "PEP", "EN"));
        byte[] stored = FileUtils.readFileToByteArray(new File(context.getFilesDir(), "03/PEP03/pageImage/03002.jpg"));
        // The stored image decrypts back to exactly the bytes written to the server's folder.
        assertArrayEquals(page, BookUtil.decryptedByteArray(stored));
        assertEquals(3, IndependentDbHelper.getInstance(context).getBookDetails("03", "PEP", "EN").toBlocking().single()
                .getLessonList().size());

        // The whole book is never sold, and no user owns one.
        assertEquals(RestApi.PRODUCTION_PAY_NONE, get(String.format(RestApi.API_URL_DOWNLOAD, english.getDataURL()), null).getInt("code"));
        // The full package answers PRODUCTION_PAY_NONE instead of a URL, and ann's book list from
        // the server gives her no ownership of 03.
        books.updateUserBookList(get(RestApi.API_BASE_URL + "user/bookList", "ann").getJSONArray("data"), "ann");
        assertFalse(books.checkUserBookAvailable("03", "PEP", "ann"));
    }

    private void write(String name, String text) throws Exception {
        // In .json files each ' becomes ", so the JSON above needs no escapes; other files keep
        // their text exactly.
        FileUtils.writeStringToFile(new File(data, name), name.endsWith(".json") ? text.replace('\'', '"') : text, StandardCharsets.UTF_8);
    }

    private static String fetch(String url) throws Exception {
        // Returns the body as text, used both for assets and for search replies handed to the
        // mapper.
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
    }

    /**
     * The username header goes out only when a user is given; the body must be a JSON object, or
     * parsing throws.
     */
    private static JSONObject get(String url, String user) throws Exception {
        Request.Builder request = new Request.Builder().url(url);
        if (user != null) {
            request.header("username", user);
        }
        return new JSONObject(new OkHttpClient().newCall(request.build()).execute().body().string());
    }

    private static List<String> search(String url) throws Exception {
        return ids(new HttpEntityJsonMapper().transformMoreBook(fetch(url)).getData());
    }

    private static List<String> favoriteIds(String user) throws Exception {
        // The parsed reply is turned back into text because the mapper reads a JSON string.
        return ids(new HttpEntityJsonMapper().transformMoreBook(get(RestApi.API_URL_FAVORITE_LIST, user).toString()).getData());
    }

    /**
     * Keeps the reply's order, which the list asserts rely on.
     */
    private static List<String> ids(List<MoreBook> books) {
        List<String> ids = new ArrayList<>();
        for (MoreBook b : books) {
            ids.add(b.getBookId());
        }
        return ids;
    }
}
