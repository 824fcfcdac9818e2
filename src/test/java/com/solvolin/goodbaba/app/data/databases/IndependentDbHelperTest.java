/*
 * Exercises IndependentDbHelper against the book file that BookFixture writes. It covers book
 * details and pages with decrypted sentence text, quiz words and dialogs and the questions built
 * from them, and the wrong-note and random-review maps driven by results stored through
 * TestResultDBOpenHelper. It also covers recorded sentence scores. setUp resets the singletons,
 * writes book 03 and then gets the helper. Book 04 is never written, so calls for it follow the
 * paths for a book that is not on the device.
 */
package com.solvolin.goodbaba.app.data.databases;

import static com.solvolin.goodbaba.app.data.databases.BookFixture.BOOK;
import static com.solvolin.goodbaba.app.data.databases.BookFixture.EN;
import static com.solvolin.goodbaba.app.data.databases.BookFixture.PUB;
import static com.solvolin.goodbaba.app.data.databases.BookFixture.SUB;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;


import com.solvolin.goodbaba.app.data.entity.BookDetailsEntity;
import com.solvolin.goodbaba.app.data.entity.DialogQuizDataEntity;
import com.solvolin.goodbaba.app.data.entity.QuestionEntity;
import com.solvolin.goodbaba.app.data.exception.DatabaseOpenException;
import com.solvolin.goodbaba.app.domain.BookPage;
import com.solvolin.goodbaba.app.domain.Dialog;
import com.solvolin.goodbaba.app.domain.Lesson;
import com.solvolin.goodbaba.app.domain.Sentence;
import com.solvolin.goodbaba.app.domain.SentenceRecordTrack;
import com.solvolin.goodbaba.app.domain.Word;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IndependentDbHelperTest {

    private Context context;
    private IndependentDbHelper helper;

    @Before
    public void setUp() throws Exception {
        BookFixture.resetHelpers();
        context = RuntimeEnvironment.getApplication();
        BookFixture.makeBook(context);
        helper = IndependentDbHelper.getInstance(context);
    }

    @After
    public void tearDown() throws Exception {
        BookFixture.resetHelpers();
    }

    @Test
    public void readsBookDetailsAndPagesWithDecryptedSentences() {
        // Lessons come back in insert order, so index 1 is 0302, and its NULL lessonName reads
        // back as "".
        BookDetailsEntity details = helper.getBookDetails(BOOK, PUB, SUB).toBlocking().single();
        assertEquals(3, details.getLessonList().size());
        Lesson unit2 = details.getLessonList().get(1);
        assertEquals("0302", unit2.lessonId);
        assertEquals("", unit2.lessonSubtitle);
        assertEquals(9, details.getSentenceList().size());
        Sentence first = details.getSentenceList().get(0);
        // Sentence 1 decrypts to its English text, its Chinese text and a begin time of "1", using
        // the same key the fixture encrypted with.
        assertEquals("Hello", first.getDisplayEN());
        assertEquals("句子1", first.getDisplayCN());
        assertEquals("1", first.getBeginTime());

        // Page 3 holds sentences 5 to 8. The texts are sorted because the assertion does not
        // depend on their order.
        BookPage page = helper.getBookPage(BOOK, PUB, SUB, 3, false).toBlocking().single();
        List<String> texts = new ArrayList<>();
        for (Sentence s : page.sentenceList) {
            texts.add(s.getDisplayEN());
        }
        Collections.sort(texts);
        assertEquals(Arrays.asList("Bye", "Good bye", "Thank you", "You are welcome"), texts);

        // Only scored sentences, and only the kind-1 lessons they belong to.
        BookDetailsEntity scored = helper.getBookDetailsWithScore(BOOK, PUB, SUB).toBlocking().single();
        // Sentence 9, the only one with a nonzero score (80), is "Look" in lesson 0302. Lesson
        // 0303 is kind 2 and is dropped.
        assertEquals(1, scored.getSentenceList().size());
        assertEquals("Look", scored.getSentenceList().get(0).getDisplayEN());
        assertEquals(1, scored.getLessonList().size());
        assertEquals("0302", scored.getLessonList().get(0).lessonId);

        // A book that is not on the device gives null, not an error.
        assertNull(helper.getBookDetails("04", PUB, SUB).toBlocking().single());
        // For a missing book, getBookPage still emits a page, but its sentence list is null.
        assertNull(helper.getBookPage("04", PUB, SUB, 1, false).toBlocking().single().sentenceList);
    }

    @Test
    public void readsQuizWordsAndBuildsWordQuestions() {
        // Words come in seqno order, so apple is first.
        List<Word> words = helper.getQuizWords("0301", BOOK, PUB, SUB).toBlocking().single();
        assertEquals(4, words.size());
        Word apple = words.get(0);
        assertEquals("apple", apple.enWord);
        assertEquals("苹果", apple.cnWord);
        assertEquals("/apple/", apple.pron);
        assertEquals("apples、appley", apple.ciyu);
        // With no stored quiz results, the test expects resultFlag 2.
        assertEquals(2, apple.resultFlag);
        // Lesson 0302 has no words, so adding it to the list still gives four.
        assertEquals(4, helper.getQuizWords(Arrays.asList("0301", "0302"), BOOK, PUB, SUB).toBlocking().single().size());

        // Source 0 means words here. With only four words in the module, each question's four
        // options are all of them, including the answer.
        List<QuestionEntity> questions = helper.getQuizQuestions("0301", 1, 0, PUB, SUB).toBlocking().single();
        assertEquals(4, questions.size());
        for (QuestionEntity q : questions) {
            assertEquals(0, q.source);
            assertEquals(4, q.obstructions.size());
            assertTrue(q.obstructions.contains(q.question));
            assertEquals(4, q.wordList.size());
        }
        // A source that is neither words nor dialogs gives no questions.
        assertNull(helper.getQuizQuestions("0301", 1, 7, PUB, SUB).toBlocking().single());
    }

    @Test
    public void readsDialogsAndBuildsDialogQuestions() {
        // The dialog data carries all nine sentences of the book, not just the eight lines the
        // dialogs use.
        DialogQuizDataEntity dialogs = helper.getQuizDialogs("0301", BOOK, PUB, SUB).toBlocking().single();
        assertEquals(4, dialogs.dialogList.size());
        assertEquals(9, dialogs.sentenceList.size());
        // Dialog 2 pairs sentences 3 and 4.
        Dialog second = dialogs.dialogList.get(1);
        assertEquals(3, second.question);
        assertEquals(4, second.answer);

        // Sentence types quiz both lines of every dialog, with three other lines as distractors.
        List<QuestionEntity> lines = helper.getQuizQuestions(Collections.singletonList("0301"), 2, 1, PUB, SUB).toBlocking().single();
        // Eight questions are two lines for each of the four dialogs.
        assertEquals(8, lines.size());
        for (QuestionEntity q : lines) {
            assertTrue(q.question instanceof Sentence);
            assertEquals(4, q.obstructions.size());
            assertTrue(q.obstructions.contains(q.question));
        }
        // The dialog type quizzes whole dialogs.
        List<QuestionEntity> whole = helper.getQuizQuestions("0301", 5, 1, PUB, SUB).toBlocking().single();
        assertEquals(4, whole.size());
        assertTrue(whole.get(0).question instanceof Dialog);
        assertTrue(whole.get(0).obstructions.contains(whole.get(0).question));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void wrongNoteAndRandomReviewFollowTheStoredResults() {
        // In each call, the fourth argument is the word or dialog seqno and the fifth is 0 for
        // wrong or 1 for right, as the notes beside the calls say.
        TestResultDBOpenHelper results = TestResultDBOpenHelper.getInstance(context);
        results.putQuizQuestionResultFromApi("0301", 1, 0, 1, 0, PUB, SUB);   // apple wrong
        results.putQuizQuestionResultFromApi("0301", 1, 0, 2, 1, PUB, SUB);   // book right
        results.putQuizQuestionResultFromApi("0301", 5, 1, 1, 0, PUB, SUB);   // dialog 1 wrong
        results.putQuizQuestionResultFromApi("0301", 5, 1, 2, 1, PUB, SUB);   // dialog 2 right

        // The result is a map keyed by BooksDBOpenHelper constants, so each value needs an
        // unchecked cast.
        Map<String, Object> wrong = (Map<String, Object>) helper.getWrongNoteQuiz(BOOK, PUB, SUB).toBlocking().single();
        List<Word> wrongWords = (List<Word>) wrong.get(BooksDBOpenHelper.WRONG_NOTE_WORD_QUIZ);
        assertEquals(1, wrongWords.size());
        assertEquals("apple", wrongWords.get(0).enWord);
        // The all-words entry still holds all four words, not just the wrong ones.
        assertEquals(4, ((List<Word>) wrong.get(BooksDBOpenHelper.ALL_WORD_QUIZ)).size());
        List<Dialog> wrongDialogs = (List<Dialog>) wrong.get(BooksDBOpenHelper.WRONG_NOTE_DIALOG_QUIZ);
        assertEquals(1, wrongDialogs.size());
        assertEquals(1, wrongDialogs.get(0).seqNo);
        // The sentences are those the book's dialogs refer to.
        assertEquals(8, ((List<Sentence>) wrong.get(BooksDBOpenHelper.WRONG_NOTE_SENTENCE_LIST)).size());

        Map<String, Object> review = (Map<String, Object>) helper.getRandomReview(BOOK, PUB, SUB).toBlocking().single();
        List<Word> learned = (List<Word>) review.get(BooksDBOpenHelper.HAVE_LEARNED_WORDS);
        // Learned words are those with any stored result, right or wrong: apple and book, in seqno
        // order.
        assertEquals(Arrays.asList("apple", "book"), Arrays.asList(learned.get(0).enWord, learned.get(1).enWord));
        assertEquals(2, ((List<Dialog>) review.get(BooksDBOpenHelper.HAVE_LEARNED_DIALOG)).size());
    }

    @Test
    public void keepsRecordedSentenceScores() {
        // Stores score 90 and a result JSON for sentence 1.
        helper.saveSentenceScore(1, 90f, "{\"r\":1}", BOOK, PUB, SUB);
        List<SentenceRecordTrack> records = helper.getSentenceRecordList(BOOK, PUB, SUB);
        // Sentence 9 has a score but no result json, so only sentence 1 is a record.
        assertEquals(1, records.size());
        assertEquals(1, records.get(0).sentenceId);
        assertEquals(EN[0], records.get(0).originalStr);
        assertEquals(90f, records.get(0).score, 0.01f);
        // The average is taken over all nine sentences, counting unscored ones as zero: (90 + 80)
        // / 9 ≈ 18.89.
        assertEquals((90f + 80f) / 9, helper.getTapingAverageScore(BOOK, PUB, SUB), 0.01f);
    }

    @Test
    public void wholeBookReviewAndWrongNoteOfABookNotOnTheDeviceEndInAnOpenError() {
        final List<Throwable> errors = new ArrayList<>();
        // Unlike getBookDetails, which emits null for a missing book, these two streams end in an
        // error. The list is checked right after subscribe, so both errors must arrive during the
        // subscribe calls.
        helper.getRandomReview("04", PUB, SUB).subscribe(review -> fail("review of a missing book"), error -> errors.add((Throwable) error));
        helper.getWrongNoteQuiz("04", PUB, SUB).subscribe(wrong -> fail("wrong note of a missing book"), error -> errors.add((Throwable) error));

        assertEquals(2, errors.size());
        for (Throwable error : errors) {
            assertTrue(String.valueOf(error), error instanceof DatabaseOpenException);
        }
    }
}
