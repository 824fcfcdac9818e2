/*
 * Exercises the reviews built on quiz data, plus one media-service case. The screen tests share
 * the inherited helpers for a quiz book and its shelf, and read counters and progress from the
 * screens. The random-review and wrong-note tests also query TestResultDBOpenHelper to check the
 * stored wrong count before and after. The last test talks to PapaMediaService only through
 * Messengers and records the reply codes it sends back. The private marked helper decides whether
 * a list row is highlighted as being read.
 */
package com.solvolin.goodbaba.app.presentation.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.solvolin.goodbaba.app.data.databases.TestResultDBOpenHelper;
import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.model.BookModel;
import com.solvolin.goodbaba.app.presentation.model.CurrentBookInfo;
import com.solvolin.goodbaba.app.presentation.model.WordModel;
import com.solvolin.goodbaba.app.presentation.view.service.PapaMediaService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The reviews of the test units' words and dialogs: the question bank read aloud from the quiz
 * centre, the random review of the words tested before from the shelf, and the wrong-answer
 * notebook from the quiz centre with a quiz on a wrong answer.
 */
public class ReviewJobTest extends TextbookJobBase {

    @Test
    public void questionBankReadsTheWordsAndDialogsAloud() throws Exception {
        quizBook();
        QuizCenterActivity centre = quizCentre(shelf());
        tap(findText(centre, "复习"));
        QuizBankActivity words = next(centre);
        // The word side is listed first, and "dog" showing means the list has loaded.
        waitFor(() -> findText(words, "dog") != null, 20);
        // A word read goes on to the next word by itself; each is marked while it is read.
        click(findText(words, "book"));
        waitRunning(() -> marked(words, "book"), 20);
        // While a word is read, the play button shows the pause icon.
        assertEquals(R.drawable.ic_pause, shadowOf(((ImageView) view(words, R.id.iv_btn_play)).getDrawable()).getCreatedFromResId());
        // cat comes after book, so the mark leaves book once cat is being read.
        waitRunning(() -> marked(words, "cat") && !marked(words, "book"), 20);

        click(findText(centre, "对话"));                 // the switch's dialog side
        tap(findText(centre, "复习"));
        QuizBankActivity dialogs = next(centre);
        waitFor(() -> findText(dialogs, "How are you") != null, 20);
        // The dialog side lists dialogs only, so the word "apple" is absent.
        assertNull(findText(dialogs, "apple"));
        click(findText(dialogs, "How are you"));          // dialog 2: "How are you" - "Fine"
        // Tapping a dialog's question reads on to its answer, which then carries the mark.
        waitRunning(() -> marked(dialogs, "Fine"), 20);
    }

    @Test
    public void randomReviewAsksTheTestedWordsAgain() throws Exception {
        quizBook();
        TextbookActivity shelf = shelf();
        tap(row(shelf, "English 3A").findViewById(R.id.iv_review));
        RandomReviewActivity none = next(shelf);
        waitFor(() -> "0".equals(text(none, R.id.tv_word_count)), 20);
        assertEquals("0", text(none, R.id.tv_dialog_count));
        click(none, R.id.btn_start_review);               // nothing tested yet
        assertEquals("没有可复习的内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(none).getNextStartedActivity());

        takeQuiz(quizCentre(shelf));                       // one word answered wrongly
        // The stored wrong count for book "03"/"PEP" confirms the one wrong answer.
        assertEquals(1, TestResultDBOpenHelper.getInstance(app).getWrongCountByBook("03", "PEP"));
        tap(row(shelf, "English 3A").findViewById(R.id.iv_review));
        RandomReviewActivity review = next(shelf);
        // The review now counts the 4 tested words, not only the one answered wrongly.
        waitFor(() -> "4".equals(text(review, R.id.tv_word_count)), 20);
        assertEquals("0", text(review, R.id.tv_dialog_count));
        click(review, R.id.btn_start_review);
        RandomReviewDetailActivity detail = next(review);
        for (int n = 1; n <= 4; n++) {
            final String shown = n + "/4";
            // Each review step is awaited by its progress text before it is answered right.
            waitRunning(() -> shown.equals(text(detail, R.id.tv_quiz_progress)), 20);
            answer(detail, true);
        }
        waitRunning(detail::isFinishing, 20);
        // Answering the reviewed words right brings the book's wrong count back to 0.
        assertEquals(0, TestResultDBOpenHelper.getInstance(app).getWrongCountByBook("03", "PEP"));
    }

    @Test
    public void wrongNoteListsTheWrongAnswerAndItsQuizClearsIt() throws Exception {
        quizBook();
        QuizCenterActivity centre = quizCentre(shelf());
        // wrong is the text the notebook shows for the question answered wrongly.
        String wrong = takeQuiz(centre);
        click(centre, R.id.iv_title_right);
        WrongNoteActivity note = next(centre);
        waitFor(() -> findText(note, wrong) != null, 20);
        // Exactly one row, since only one question was answered wrongly.
        assertEquals(1, ((android.support.v7.widget.RecyclerView) view(note, R.id.rv_quiz_elements)).getChildCount());

        click(findText(note, wrong));
        WrongQuizDetailActivity quiz = next(note);
        waitRunning(() -> "1/1".equals(text(quiz, R.id.tv_quiz_progress)), 20);
        // The quiz asks just the noted question, and answering it right clears it from the
        // notebook.
        assertEquals(wrong, answer(quiz, true));
        waitRunning(quiz::isFinishing, 20);

        click(centre, R.id.iv_title_right);
        WrongNoteActivity empty = next(centre);
        waitFor(() -> findText(empty, "错题本是空的") != null, 20);
        assertNull(findText(empty, wrong));
    }

    /**
     * A Chinese book's word is read from the dictionary's clip of its first character; a word whose
     * first character has none ends at once, and the clip read before is not played in its place.
     */
    @Test
    public void aChineseWordWithoutADictionaryClipEndsWithoutPlayingTheLastClip() throws Exception {
        // Every clip reports a 20000 ms length, so the first word's clip is still playing when the
        // second word is sent.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(20000, 0));
        BookModel book = new BookModel();
        book.setSubjectId("CN");
        // A CN subject makes the service read a word from the dictionary clip of its first
        // character.
        CurrentBookInfo.getInstance().updateCurrentBook(book);
        ServiceController<PapaMediaService> service = Robolectric.buildService(PapaMediaService.class).create();
        // The binder from onBind feeds a Messenger, so sends reach the service's handler.
        Messenger player = new Messenger(service.get().onBind(new Intent(app, PapaMediaService.class)));
        List<Integer> news = new ArrayList<>();
        Message register = Message.obtain(null, PapaMediaService.MSG_REGISTER_CLIENT);
        // Replies are collected on the main looper, and the idle after each send lets them arrive.
        register.replyTo = new Messenger(new Handler(Looper.getMainLooper(), msg -> news.add(msg.what)));
        player.send(register);
        for (String word : new String[]{"猫", "T恤"}) {
            WordModel model = new WordModel();
            model.cnWord = word;
            // news is cleared before each word, so only the last word's replies are asserted.
            news.clear();
            player.send(Message.obtain(null, PapaMediaService.MSG_PLAY_WORD, model));
            idle();
        }
        // The service and the current book are cleared before asserting, so this shared state is
        // reset even when the assertion fails.
        service.destroy();
        CurrentBookInfo.getInstance().removeCurrentBook();
        // For the second word, the first word's still-playing clip is paused and its play
        // cancelled; the new word then begins and ends at once, with no clip played.
        assertEquals(Arrays.asList(PapaMediaService.MSG_ON_PLAYER_PAUSE, PapaMediaService.MSG_ON_WORD_PLAY_CANCELLED,
                PapaMediaService.MSG_ON_WORD_PLAY_BEGIN, PapaMediaService.MSG_ON_WORD_PLAY_END), news);
    }

    /** Whether the list row showing text has the reading mark. */
    private boolean marked(Activity screen, String text) {
        // Climbs from the text view through its parents to the row, which is recognised by a
        // WordModel or Dialog tag; the text must be found and an ancestor must carry such a tag.
        View row = findText(screen, text);
        while (!(row.getTag() instanceof com.solvolin.goodbaba.app.presentation.model.WordModel
                || row.getTag() instanceof com.solvolin.goodbaba.app.domain.Dialog)) {
            row = (View) row.getParent();
        }
        // The mark is a plain ColorDrawable background in the reading_hint colour; any other
        // background counts as unmarked.
        return row.getBackground() instanceof ColorDrawable && ((ColorDrawable) row.getBackground()).getColor()
                == ContextCompat.getColor(app, R.color.reading_hint);
    }
}
