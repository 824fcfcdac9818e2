package com.solvolin.goodbaba.app.presentation.view.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.database.sqlite.SQLiteDatabase;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.scottyab.aescrypt.AESCrypt;
import com.solvolin.goodbaba.app.data.databases.BookFixture;
import com.solvolin.goodbaba.app.data.databases.BooksDBOpenHelper;
import com.solvolin.goodbaba.app.domain.Sentence;
import com.solvolin.goodbaba.app.presentation.view.fragment.QuizQuestionFragment;
import com.solvolin.goodbaba.app.presentation.AppTestBase;
import com.solvolin.goodbaba.app.presentation.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.zeroturnaround.zip.ZipUtil;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The textbook jobs' start: textbook "03" (English 3A, lessons 0301-0303, two free) on the app
 * server stand-in, the home page, the shelf, and the trial downloaded as a user does it; the quiz
 * book, its quiz centre and a quiz taken. The file downloader's service is bound as the app binds it.
 */
public abstract class TextbookJobBase extends AppTestBase {

    /** The file downloader's service, bound for its own intent as the app binds it. */
    @Before
    public void setUpDownloader() {
        bindDownloader();
    }

    /**
     * The textbook (six pages) and the other catalogue rows given on the stand-in, then the shelf
     * opened from the home page.
     */
    protected TextbookActivity openShelf(String... otherBooks) throws Exception {
        catalogue(otherBooks);
        return shelf();
    }

    /** The textbook and the other books on the stand-in. */
    protected void catalogue(String... otherBooks) throws Exception {
        textbook();
        put(appData, "textbooks.json", "[{'id':'03','book_name':'English 3A','publishing_id':'PEP','publishing_name':'PEP',"
                + "'publishing_alias':'人教版','subject_id':'EN','grade':'3A','book_type_id':1,'sort':1,'freeLessons':1,"
                + "'last_lesson':3,'last_page':6}]");
        for (String book : otherBooks) {
            add("textbooks.json", book);
        }
        // Page 2's picture, 400x600, and a touch area for each of its sentences, one under another.
        BufferedImage page = new BufferedImage(400, 600, BufferedImage.TYPE_INT_RGB);
        ImageIO.write(page, "png", new File(appData, "textbooks/03/pageImage/03002.jpg"));
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(appData, "textbooks/03/book.db").getPath(), null, 0);
        for (int id = 1; id <= 9; id++) {
            int top = 20 + ((id - 1) % 4) * 100;
            db.execSQL("UPDATE t_sentence SET startX = ?, startY = ?, endX = ?, endY = ? WHERE sentenceID = ?", new Object[]{
                    aes("20"), aes(String.valueOf(top)), aes("380"), aes(String.valueOf(top + 80)), id});
        }
        db.close();
    }

    /** The shelf opened from the home page, showing the textbook. */
    protected TextbookActivity shelf() {
        return openTextbookShelf(shelf -> row(shelf, "English 3A") != null);
    }

    private static String aes(String text) throws Exception {
        return AESCrypt.encrypt(BooksDBOpenHelper.KEY_KEY, text);
    }

    /** The shelf's row of the book with that title, or null. */
    protected static View row(Activity shelf, String title) {
        RecyclerView books = shelf.findViewById(R.id.rv_books);
        for (int i = 0; i < books.getChildCount(); i++) {
            TextView name = books.getChildAt(i).findViewById(R.id.tv_title);
            if (name != null && title.contentEquals(name.getText())) {
                return books.getChildAt(i);
            }
        }
        return null;
    }

    protected static String rowText(Activity shelf, String title, int id) {
        return ((TextView) row(shelf, title).findViewById(id)).getText().toString();
    }

    /** The shelf's download button of the book: the trial comes from the stand-in and is unpacked. */
    protected void downloadTrial(TextbookActivity shelf) {
        tap(row(shelf, "English 3A").findViewById(R.id.iv_download));
        waitRunning(() -> new File(app.getFilesDir(), "03/PEP03/db/PEP03.db").exists()
                && row(shelf, "English 3A").findViewById(R.id.ll_status).isShown(), 20);
    }

    /**
     * The trial as the shelf downloaded it before (TextbookShelfJobTest downloads it there): the
     * stand-in's zip unpacked into files/03. (The file downloader's singletons outlive one test's
     * application, so one test downloads through it.)
     */
    protected void installTrial() throws Exception {
        String down = "http://www.books-service.example/book/bookInfo/getBookDownloadUrl?down_url=03/try";
        OkHttpClient http = new OkHttpClient();
        String zipUrl = new JSONObject(http.newCall(new Request.Builder().url(down).build()).execute().body().string())
                .getString("data");
        ZipUtil.unpack(http.newCall(new Request.Builder().url(zipUrl).build()).execute().body().byteStream(),
                new File(app.getFilesDir(), "03"));
    }

    /** The book read from the shelf after its trial was downloaded there, on page 2. */
    protected ActivityController<BookDetailsActivity> openBook() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(20000, 0));
        catalogue();
        installTrial();
        TextbookActivity shelf = shelf();
        tap(row(shelf, "English 3A").findViewById(R.id.fl_book));
        ActivityController<BookDetailsActivity> book = Robolectric.buildActivity(BookDetailsActivity.class,
                shadowOf(shelf).getNextStartedActivity()).setup().visible();
        startServices();
        waitFor(() -> area(book.get(), 1) != null, 20);
        return book;
    }

    /** The shown touch area of a sentence on the book's page, or null. */
    protected static View area(Activity book, int sentenceId) {
        return area(book.getWindow().getDecorView(), sentenceId);
    }

    private static View area(View view, int sentenceId) {
        if (view.getTag() instanceof Sentence && ((Sentence) view.getTag()).getSentenceId() == sentenceId && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = area(((ViewGroup) view).getChildAt(i), sentenceId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The rows of the popup list shown last, laid out. */
    protected RecyclerView popupList(int id) {
        RecyclerView list = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 800);
        return list;
    }

    /**
     * The textbook on the device as a quiz book: unit 0301's words and dialogs filed under the test
     * unit 0303 (their moduleID), as the quiz and the reviews read a test unit's, each word once;
     * and a signed-in user, as the quiz range asks for one.
     */
    protected void quizBook() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(20000, 0));
        downloadedTextbook();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(app.getFilesDir(), "03/PEP03/db/PEP03.db").getPath(), null, 0);
        db.execSQL("DELETE FROM t_word WHERE moduleID = '0301'");
        db.execSQL("UPDATE t_dialog SET moduleID = '0303'");
        db.close();
        signIn("13800000007");
    }

    /**
     * Answers the question shown on a quiz screen (a word or a dialog's sentence in English, to be
     * met by its Chinese) rightly or not; returns its English. The shown question is the pager's
     * page the user sees.
     */
    protected static String answer(FragmentActivity quiz, boolean right) {
        View page = shownQuestion(quiz.getSupportFragmentManager().getFragments());
        String english = ((TextView) page.findViewById(R.id.tv_question_title)).getText().toString();
        int word = Arrays.asList(BookFixture.WORDS).indexOf(english);
        String chinese = word >= 0 ? BookFixture.CN_WORDS[word] : "句子" + (Arrays.asList(BookFixture.EN).indexOf(english) + 1);
        RecyclerView choices = page.findViewById(R.id.rv_choices);
        for (int i = 0; i < choices.getChildCount(); i++) {
            TextView choice = choices.getChildAt(i).findViewById(R.id.tv_choice);
            if (chinese.contentEquals(choice.getText()) == right) {
                click(choice);
                return english;
            }
        }
        throw new AssertionError("no choice for " + english);
    }

    /** The question page the user sees on a quiz screen. */
    protected static View shownQuestion(List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            View page = fragment instanceof QuizQuestionFragment && fragment.getUserVisibleHint() ? fragment.getView()
                    : fragment.isAdded() ? shownQuestion(fragment.getChildFragmentManager().getFragments()) : null;
            if (page != null) {
                return page;
            }
        }
        return null;
    }

    /**
     * The centre's English-to-Chinese word quiz, answered rightly but the second question; its
     * result taken. Returns the word answered wrongly.
     */
    protected String takeQuiz(QuizCenterActivity centre) {
        click(centre, "英译中");
        QuizDetailActivity quiz = next(centre);
        String wrong = null;
        for (int n = 1; n <= 4; n++) {
            final String shown = n + "/4", after = (n + 1) + "/4";
            waitFor(() -> findText(quiz, shown) != null, 20);
            if (n == 2) {
                wrong = answer(quiz, false);
                click(findText(quiz, "下一题"));
            } else {
                answer(quiz, true);
            }
            waitRunning(() -> findText(quiz, after) != null || ShadowDialog.getLatestDialog() != null, 20);
        }
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        return wrong;
    }
}
