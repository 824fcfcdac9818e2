/*
 * Runs the app's use cases as screens do: each executes with a shared JobExecutor for background
 * work and UIThread for delivery, and run() drives Robolectric's main looper until the subscriber
 * sees completion or an error. Book, quiz and review cases read the textbook that BookFixture
 * builds on the device in setUp. Store and picture-book cases talk to a JDK HttpServer on loopback
 * that answers from the replies map by request path, reached through the JVM's proxy properties.
 * tearDown stops that server only when a test started it, and always resets the database helpers.
 */
package com.solvolin.goodbaba.app.domain.interactor;

import static com.solvolin.goodbaba.app.data.databases.BookFixture.BOOK;
import static com.solvolin.goodbaba.app.data.databases.BookFixture.PUB;
import static com.solvolin.goodbaba.app.data.databases.BookFixture.SUB;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.solvolin.goodbaba.app.data.databases.BookFixture;
import com.solvolin.goodbaba.app.data.databases.BooksDBOpenHelper;
import com.solvolin.goodbaba.app.data.databases.ScoreDBOpenHelper;
import com.solvolin.goodbaba.app.data.databases.TestResultDBOpenHelper;
import com.solvolin.goodbaba.app.data.entity.BookEntity;
import com.solvolin.goodbaba.app.data.entity.mapper.BookshelfEntityDataMapper;
import com.solvolin.goodbaba.app.data.entity.mapper.UrlEntityDataMapper;
import com.solvolin.goodbaba.app.data.exception.NetworkConnectionException;
import com.solvolin.goodbaba.app.data.executor.JobExecutor;
import com.solvolin.goodbaba.app.data.repository.BookPageDataRepository;
import com.solvolin.goodbaba.app.data.repository.BookshelfDataRepository;
import com.solvolin.goodbaba.app.data.repository.QuizDataRepository;
import com.solvolin.goodbaba.app.data.repository.QuizTypeDataRepository;
import com.solvolin.goodbaba.app.data.repository.UrlDataRepository;
import com.solvolin.goodbaba.app.data.repository.datasource.BookPageDataStoreFactory;
import com.solvolin.goodbaba.app.data.repository.datasource.BookshelfDataStoreFactory;
import com.solvolin.goodbaba.app.data.repository.datasource.QuizDataStoreFactory;
import com.solvolin.goodbaba.app.data.repository.datasource.QuizTypeDataStoreFactory;
import com.solvolin.goodbaba.app.data.repository.datasource.url.UrlDataStoreFactory;
import com.solvolin.goodbaba.app.data.util.BookUtil;
import com.solvolin.goodbaba.app.domain.BookDetails;
import com.solvolin.goodbaba.app.domain.BookPage;
import com.solvolin.goodbaba.app.domain.DialogQuizData;
import com.solvolin.goodbaba.app.domain.Http;
import com.solvolin.goodbaba.app.domain.MoreBook;
import com.solvolin.goodbaba.app.domain.Question;
import com.solvolin.goodbaba.app.domain.QuizType;
import com.solvolin.goodbaba.app.domain.ReadingList;
import com.solvolin.goodbaba.app.domain.Tips;
import com.solvolin.goodbaba.app.domain.Word;
import com.solvolin.goodbaba.app.domain.executor.ThreadExecutor;
import com.solvolin.goodbaba.app.domain.repository.BookshelfRepository;
import com.solvolin.goodbaba.app.domain.repository.UrlRepository;
import com.solvolin.goodbaba.app.presentation.UIThread;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Use cases run through UseCase.execute on the app's executors, over the data repositories.
 */
@RunWith(RobolectricTestRunner.class)
public class UseCaseTest {

    /**
     * Static, so every test hands its background work to the same executor.
     */
    private static final ThreadExecutor EXECUTOR = new JobExecutor();

    private Context context;
    private BookshelfRepository bookshelf;
    private final UIThread uiThread = new UIThread();

    /** Replies of the local server standing in for the picture-book server, by path. */
    private final Map<String, String> replies = new ConcurrentHashMap<>();
    /**
     * Filled on the server's handler thread and read by the test thread, hence concurrent maps.
     */
    private final Map<String, String> headers = new ConcurrentHashMap<>();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        BookFixture.resetHelpers();
        context = RuntimeEnvironment.getApplication();
        // The fixture textbook is on the device before the repository is built.
        BookFixture.makeBook(context);
        bookshelf = new BookshelfDataRepository(new BookshelfDataStoreFactory(context), new BookshelfEntityDataMapper());
    }

    @After
    public void tearDown() throws Exception {
        // Only tests that called startServer set the proxy properties, so they are cleared
        // together with stopping the server.
        if (server != null) {
            server.stop(0);
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        BookFixture.resetHelpers();
    }

    /** Runs the use case and waits for its single result, delivered on the main thread. */
    private static Object run(UseCase useCase) throws Exception {
        // outcome[0] takes the last onNext value and outcome[1] the error; arrays let the
        // anonymous subscriber write them.
        final Object[] outcome = new Object[2];
        final boolean[] done = {false};
        useCase.execute(new DefaultSubscriber<Object>() {
            @Override
            public void onNext(Object o) {
                // Delivery must come through UIThread onto the main looper, which under
                // Robolectric runs on this test thread.
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                outcome[0] = o;
            }

            @Override
            public void onError(Throwable e) {
                outcome[1] = e;
                done[0] = true;
            }

            @Override
            public void onCompleted() {
                done[0] = true;
            }
        });
        // Robolectric's main looper runs posted work only when idled, so the loop idles it every
        // 10 ms for at most 2000 rounds, about 20 s.
        for (int i = 0; i < 2000 && !done[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("use case did not finish", done[0]);
        // The subscriber's error is rethrown so that tests can catch the exception type they
        // expect, as the failing-request checks below do.
        if (outcome[1] instanceof Error) {
            throw (Error) outcome[1];
        } else if (outcome[1] != null) {
            throw (Exception) outcome[1];
        }
        // Null when the use case completed without emitting.
        return outcome[0];
    }

    @Test
    public void readsBookDetailsAndPages() throws Exception {
        BookDetails details = (BookDetails) run(new GetBookDetailsUseCase(BOOK, PUB, SUB, bookshelf, EXECUTOR, uiThread));
        // The fixture book has 3 lessons and 9 sentences; the with-score variant returns 1
        // sentence.
        assertEquals(3, details.lessonList.size());
        assertEquals(9, details.sentenceList.size());
        BookDetails scored = (BookDetails) run(new GetBookDetailsWithScoreUseCase(BOOK, PUB, SUB, bookshelf, EXECUTOR, uiThread));
        assertEquals(1, scored.sentenceList.size());

        GetBookPageUseCase page = new GetBookPageUseCase(BOOK, PUB, SUB, 2,
                new BookPageDataRepository(new BookPageDataStoreFactory(context)), EXECUTOR, uiThread);
        assertEquals(4, ((BookPage) run(page)).sentenceList.size());
        // The use case keeps its page: after moveToPage, running the same instance again reads
        // page 4.
        page.moveToPage(4, false);
        assertEquals("Look", ((BookPage) run(page)).sentenceList.get(0).getDisplayEN());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void runsTheQuizzes() throws Exception {
        // Units 0301 and 0302 together give 4 words.
        List<Word> words = (List<Word>) run(new GetQuizWordsUseCase2(Arrays.asList("0301", "0302"), BOOK, PUB, SUB, bookshelf, EXECUTOR, uiThread));
        assertEquals(4, words.size());
        DialogQuizData dialogs = (DialogQuizData) run(new GetQuizDialogsUseCase("0301", BOOK, PUB, SUB, bookshelf, EXECUTOR, uiThread));
        assertEquals(4, dialogs.dialogList.size());

        GetQuizDetailsUseCase details = new GetQuizDetailsUseCase("0301", PUB, SUB,
                new QuizDataRepository(new QuizDataStoreFactory(context), new BookshelfEntityDataMapper()), EXECUTOR, uiThread);
        // Type and source are set before run; with type 3, each question is a Word with 4
        // obstructions.
        details.setType(3);
        details.setSource(0);
        List<Question> questions = (List<Question>) run(details);
        assertEquals(4, questions.size());
        assertEquals(3, questions.get(0).type);
        assertTrue(questions.get(0).question instanceof Word);
        assertEquals(4, questions.get(0).obstructions.size());

        // A score of 90 stored for 0301 shows up as the rate of the third of the 4 quiz types.
        ScoreDBOpenHelper.getInstance(context).putQuizResultFromApi("0301", 3, 0, 90, PUB, SUB);
        GetQuizTypesUseCase types = new GetQuizTypesUseCase("0301", PUB, SUB,
                new QuizTypeDataRepository(new QuizTypeDataStoreFactory(context), new BookshelfEntityDataMapper()), EXECUTOR, uiThread);
        types.setSource(0);
        List<QuizType> quizTypes = (List<QuizType>) run(types);
        assertEquals(4, quizTypes.size());
        assertEquals(90, quizTypes.get(2).rate);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void reviewsTheBook() throws Exception {
        // One wrong answer (last argument 0) for 0301 puts its word "cat" into the wrong note.
        TestResultDBOpenHelper.getInstance(context).putQuizQuestionResultFromApi("0301", 2, 0, 3, 0, PUB, SUB);
        Map<String, Object> wrong = (Map<String, Object>) run(new GetWrongNoteQuizUseCase(BOOK, PUB, SUB, bookshelf, EXECUTOR, uiThread));
        assertEquals("cat", ((List<Word>) wrong.get(BooksDBOpenHelper.WRONG_NOTE_WORD_QUIZ)).get(0).enWord);
        Map<String, Object> review = (Map<String, Object>) run(new GetRandomReviewUseCase(BOOK, PUB, SUB, bookshelf, EXECUTOR, uiThread));
        assertEquals(1, ((List<Word>) review.get(BooksDBOpenHelper.HAVE_LEARNED_WORDS)).size());
    }

    private UrlRepository startServer() throws Exception {
        // Port 0 takes a free loopback port; a backlog of 0 leaves the queue length to the system
        // default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Replies are looked up per request, so tests may add or remove them after the server
            // starts.
            String reply = replies.get(exchange.getRequestURI().getPath());
            String token = exchange.getRequestHeaders().getFirst("token");
            if (token != null) {
                // A token is recorded only when the request carried one, so the check below sees
                // what the client sent.
                headers.put("token", token);
            }
            byte[] body = (reply == null ? "" : reply).getBytes(StandardCharsets.UTF_8);
            // An unknown path answers 404 with no body; a length of -1 tells HttpServer there is
            // no body, where 0 would mean chunked.
            exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length == 0 ? -1 : body.length);
            // Closing the body stream ends the exchange.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The app's own server address stays in its URLs; the proxy setting brings them here.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return new UrlDataRepository(new UrlDataStoreFactory(context), new UrlEntityDataMapper());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void readsTheStoreFromTheServer() throws Exception {
        UrlRepository urls = startServer();
        replies.put("/book/classifyList", "{\"code\":200,\"data\":[{\"classifyId\":2,\"name\":\"Animals\",\"bgUrl\":\"bg.png\","
                + "\"cornerMarkUrl\":\"new.png\",\"sort\":1,\"bookList\":[{\"bookId\":\"p1\",\"publishingId\":\"SP\",\"name\":\"Cat\","
                + "\"coverImageUrl\":\"cat.png\",\"bookTypeId\":3}]}]}");
        replies.put("/tips/getLast", "{\"code\":200,\"data\":{\"id\":7,\"mode\":5,\"frequency\":100,\"bgUrl\":\"tip.png\",\"navUrl\":\"nav\"}}");
        replies.put("/book/classifyMore", "{\"code\":200,\"data\":[{\"bookId\":\"p2\",\"name\":\"Dog\",\"firstPrice\":1.5,"
                + "\"isFree\":true,\"tags\":\"pets\",\"readCount\":3}]}");

        Http<List<ReadingList>> lists = (Http<List<ReadingList>>) run(new GetReadingListUseCase(urls, EXECUTOR, uiThread));
        assertEquals(200, lists.getCode());
        ReadingList animals = lists.getData().get(0);
        assertEquals(2, animals.getId());
        assertEquals("Cat", animals.getBookList().get(0).getName());
        // The book has no cornerMarkUrl in the reply; it carries its class's "new.png".
        assertEquals("new.png", animals.getBookList().get(0).getCornerMarkUrl());

        Tips tips = ((Http<Tips>) run(new GetTipsUseCase(urls, EXECUTOR, uiThread))).getData();
        assertEquals(5, tips.mode);
        assertEquals(100, tips.getFrequency());
        assertEquals("nav", tips.getNavUrl());

        // The header map goes to the use case; the server records the token it arrives with.
        Map<String, Object> header = Collections.<String, Object>singletonMap("token", "t1");
        MoreBook dog = ((Http<List<MoreBook>>) run(new GetMoreBookUseCase(header, 2, false, 0, urls, EXECUTOR, uiThread))).getData().get(0);
        assertEquals("Dog", dog.getName());
        assertEquals(1.5, dog.getFirstPrice(), 0.001);
        assertTrue(dog.isIsFree());
        // The token reached the server as a request header.
        assertEquals("t1", headers.get("token"));

        // Without a reply the server answers 404, which must reach onError as a
        // NetworkConnectionException.
        replies.remove("/tips/getLast");
        try {
            run(new GetTipsUseCase(urls, EXECUTOR, uiThread));
            fail("a failed request must reach onError");
        } catch (NetworkConnectionException expected) {
        }
    }

    @SuppressWarnings("unchecked")
    @Test
    public void keepsAPictureBookForReadingOffline() throws Exception {
        UrlRepository urls = startServer();
        replies.put("/book/bookDetail", "{\"code\":200,\"data\":{\"bookId\":\"p1\",\"publishingId\":\"SP\",\"bookName\":\"Cat\","
                + "\"classifyId\":2,\"pages\":[{\"pageNo\":1,\"imageUrl\":\"http://img.example/p1/1.jpg\"}],"
                + "\"lessons\":[{\"lessonId\":\"L1\",\"audioUrl\":\"http://img.example/p1/a.mp3\"}]}}");
        BookDetails online = ((Http<BookDetails>) run(new GetBookDetailsFromNetUseCase("p1", "SP", urls, EXECUTOR, uiThread))).getData();
        assertEquals("Cat", online.bookName);

        // Offline, the kept details serve once the page images and audio are downloaded.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no active network, the use case must rely on what the device keeps.
        try {
            // Before the page image and the audio exist locally, it asks the network and fails.
            run(new GetBookDetailsFromNetUseCase("p1", "SP", urls, EXECUTOR, uiThread));
            fail("without the book's files the cloud store is asked and fails");
        } catch (NetworkConnectionException expected) {
        }
        // The file names match the last segment of the image and audio URLs in the reply, placed
        // in the folders BookUtil names for the book.
        FileUtils.writeStringToFile(new File(BookUtil.getPictureBookSourcePath(context, "SP", "p1", "image"), "1.jpg"), "jpg", StandardCharsets.UTF_8);
        FileUtils.writeStringToFile(new File(BookUtil.getPictureBookSourcePath(context, "SP", "p1", "audio"), "a.mp3"), "mp3", StandardCharsets.UTF_8);
        // The details kept from the online read now serve: one page and class 2.
        Http<BookDetails> offline = (Http<BookDetails>) run(new GetBookDetailsFromNetUseCase("p1", "SP", urls, EXECUTOR, uiThread));
        assertEquals(1, offline.getData().pagesList.size());
        assertEquals(2, offline.getData().classifyId);

        // The same book is listed among the downloads.
        List<BookEntity> downloads = BooksDBOpenHelper.getInstance(context).getMyDownLoad().toBlocking().single().getBookList();
        // The same book also appears in the download list.
        assertEquals(1, downloads.size());
        assertEquals("Cat", downloads.get(0).getBookName());
    }
}
