/*
 * Walks from the textbook shelf into the screens a downloaded textbook leads to, each one taken
 * from whatever the previous screen started. The first test goes from the book's page pager to the
 * catalogue and the settings dialog, whose result the book turns into About, then through the
 * follow-reading menu into the recordings. The second signs a user in and visits the quiz centre,
 * a word quiz, the question bank, the wrong-answer note and its quiz, and the shelf's random
 * review. The third puts an interactive book on the shelf and checks the reader that the JXB
 * screen hands it to. Screens filled by background work are waited on before their texts are read.
 */
package com.solvolin.goodbaba.app.presentation.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galveren.ienglish.book.activity.BookContentActivity;
import com.solvolin.goodbaba.app.data.databases.BookFixture;
import com.solvolin.goodbaba.app.presentation.AppTestBase;
import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.utils.C;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/**
 * The textbook shelf's screens, each opened from the shelf's book row as the user taps it, and the
 * screens the book's pages lead to.
 */
public class TextbookScreensTest extends AppTestBase {

    @Test
    public void bookOpensItsPagesCatalogueSettingsAboutAndRecordingLists() throws Exception {
        downloadedTextbook();
        TextbookActivity shelf = openTextbookShelf("English 3A");
        tap(shelf.findViewById(R.id.fl_book));
        BookDetailsActivity book = next(shelf);
        ViewPager pages = view(book, R.id.vp_book_page);
        // The pager gets its adapter only after the pages load, so the count is read after
        // waiting.
        waitFor(() -> pages.getAdapter() != null, 20);
        // Six pages are expected, the free trial's pages 1 to 6.
        assertEquals(6, pages.getAdapter().getCount());         // the free trial's pages 1-6

        click(book, R.id.iv_btn_category);
        CatalogDialogActivity catalogue = next(book);
        assertNotNull(findText(catalogue, "Hello"));

        // The settings dialog answers "showAbout" (its view's showAbout), and the book opens About.
        click(book, R.id.iv_btn_more);
        MoreSettingsDialogActivity settings = next(book);
        assertNotNull(findText(settings, "显示翻译"));
        // showAbout is called directly on the dialog's screen. Robolectric does not deliver a
        // started screen's result by itself, so receiveResult passes it to the book, which then
        // starts About.
        settings.showAbout();
        ShadowActivity dialog = shadowOf(settings);
        shadowOf(book).receiveResult(settings.getIntent(), dialog.getResultCode(), dialog.getResultIntent());
        AboutActivity about = next(book);
        assertNotNull(findText(about, "版本 1.0"));

        click(book, R.id.iv_sentence_follow);
        // The follow button shows a popup menu, found as the application's latest popup window.
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        // The menu entry is matched by its string resource's text rather than a literal.
        click(findText(menu.getContentView(), book.getString(R.string.view_recording)));
        RecordListActivity recordings = next(book);
        // The recordings list fills in the background, so the unit row is waited for before it is
        // tapped.
        waitFor(() -> findText(recordings, "Unit 2") != null, 20);
        click(recordings, "Unit 2");
        RecordDetailActivity recording = next(recordings);
        assertNotNull(findText(recording, "Unit 2"));
    }

    @Test
    public void bookOpensItsQuizRangeQuizCentreQuizzesWrongAnswersAndReviews() throws Exception {
        downloadedTextbook();
        // The quiz range needs a signed-in user.
        signIn("13800000004");
        TextbookActivity shelf = openTextbookShelf("English 3A");
        QuizCenterActivity centre = quizCentre(shelf);
        assertEquals("Test 1", ((TextView) view(centre, R.id.tv_title)).getText().toString());
        click(centre, "英译中");
        QuizDetailActivity quiz = next(centre);
        // The first of four questions shows the Chinese of the fixture's four words as its
        // choices.
        waitFor(() -> texts(quiz).containsAll(Arrays.asList("1/4", "苹果", "书", "猫", "狗")), 20);
        // The centre stays open under the quiz, so it can still open the bank while the quiz is
        // showing.
        tap(findText(centre, "复习"));
        QuizBankActivity bank = next(centre);
        waitFor(() -> texts(bank).containsAll(Arrays.asList("apple", "book", "cat", "dog")), 20);

        // A wrong answer puts the asked word in the wrong-answer note and among the learned words.
        int asked = Arrays.asList(BookFixture.WORDS).indexOf(texts(quiz).get(2));   // after title and 1/4
        // The asked word's index plus one, wrapped by 4, always names another word's Chinese, so
        // this answer is always wrong. For example, index 1 taps CN_WORDS[2], and index 3 wraps to
        // CN_WORDS[0].
        click(quiz, BookFixture.CN_WORDS[(asked + 1) % 4]);
        String word = BookFixture.WORDS[asked];
        // The centre's title-bar right button opens the wrong-answer note, which should now list
        // the word answered wrongly.
        click(centre, R.id.iv_title_right);
        WrongNoteActivity wrong = next(centre);
        waitFor(() -> findText(wrong, word) != null, 20);
        click(wrong, R.id.tv_btn_random_quiz);
        WrongQuizDetailActivity wrongQuiz = next(wrong);
        waitFor(() -> findText(wrongQuiz, word) != null, 20);

        // Back on the shelf, the review counts one learned word, the one answered wrongly.
        tap(shelf.findViewById(R.id.iv_review));
        RandomReviewActivity review = next(shelf);
        waitFor(() -> texts(review).containsAll(Arrays.asList("单词数：", "1")), 20);
        click(review, R.id.btn_start_review);
        RandomReviewDetailActivity reviewing = next(review);
        // A review of one word shows "1/1" and that word.
        waitFor(() -> texts(reviewing).containsAll(Arrays.asList("1/1", word)), 20);
    }

    @Test
    public void interactiveBookOpensInTheReader() throws Exception {
        // The row is added to the catalogue before the shelf opens, so the shelf lists it.
        add("textbooks.json", "{'id':'1001','book_name':'JXB Book','publishing_id':'WY','subject_id':'EN','grade':'3A',"
                + "'book_type_id':6,'sort':2}");
        C.setPreference("KEY_JXB_BOOK_ID_1001", true);          // the SDK has the book
        signIn("13800000005");
        TextbookActivity shelf = openTextbookShelf("JXB Book");
        tap(shelf.findViewById(R.id.iv_jxb_tap));
        JXBActivity jxb = next(shelf);
        // The JXB screen starts the reader by itself, with no further tap, so its next started
        // intent is read straight away.
        Intent reader = shadowOf(jxb).getNextStartedActivity();
        assertEquals(BookContentActivity.class.getName(), reader.getComponent().getClassName());
        // The reader gets the shelf's id with "_B" appended, so 1001 becomes "1001_B".
        assertEquals("1001_B", reader.getStringExtra("bookID"));
    }
}
