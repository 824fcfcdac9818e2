/*
 * Drives the quiz feature end to end under Robolectric, with one direct mapper check at the end.
 * Each screen test sets up a book with the inherited helpers, then walks from a shelf row through
 * the range picker, the quiz centre and the question screen. It checks the toasts, started
 * activities, result dialogs and scores shown back on the shelf and in the user centre. Answers
 * move on to the next question asynchronously, so every step waits for the "n/total" progress text
 * before it acts.
 */
package com.solvolin.goodbaba.app.presentation.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.solvolin.goodbaba.app.data.entity.QuestionEntity;
import com.solvolin.goodbaba.app.data.entity.WordEntity;
import com.solvolin.goodbaba.app.data.entity.mapper.BookshelfEntityDataMapper;
import com.solvolin.goodbaba.app.domain.Word;
import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.view.fragment.QuizQuestionFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * A quiz from the shelf's quiz button: the range of test units, the quiz type, the questions with
 * the counts of right and wrong answers, and the result kept in the score and result databases,
 * shown back as the shelf's average badge and in the user centre; a dialog quiz, whose results the
 * random review counts; the range's units picked only by a signed-in user.
 */
public class QuizJobTest extends TextbookJobBase {

    @Test
    public void quizIsScoredAndShownOnTheShelfAndInTheUserCentre() throws Exception {
        quizBook();
        TextbookActivity shelf = shelf();
        tap(row(shelf, "English 3A").findViewById(R.id.fl_book));
        next(shelf);                                // the book read last is the user centre's
        tap(row(shelf, "English 3A").findViewById(R.id.iv_test));
        QuizRangeActivity range = next(shelf);
        // The range list loads asynchronously, so nothing is tapped until the unit row shows up.
        waitFor(() -> findText(range, "Test 1") != null, 20);
        click(range, "开始测试");                   // nothing picked yet
        assertEquals("请选择测试范围", ShadowToast.getTextOfLatestToast());
        // With no unit picked, the start button only shows the toast and must not launch the quiz
        // centre.
        assertNull(shadowOf(range).getNextStartedActivity());
        click(range, "Test 1");
        click(range, "开始测试");
        QuizCenterActivity centre = next(range);
        waitFor(() -> findText(centre, "英译中") != null, 20);
        // The centre's title carries the name of the picked unit.
        assertEquals("Test 1", text(centre, R.id.tv_title));

        click(centre, "英译中");
        QuizDetailActivity quiz = next(centre);
        // This quiz has four questions, so the progress text runs from "1/4" to "4/4".
        waitFor(() -> findText(quiz, "1/4") != null, 20);
        answer(quiz, true);                         // a right answer moves on by itself
        // The move after a right answer is not immediate, so the counter is checked only once
        // "2/4" shows.
        waitRunning(() -> findText(quiz, "2/4") != null, 20);
        assertEquals("对 1 错 0", text(quiz, R.id.tv_quiz_status));
        answer(quiz, false);                        // a wrong one waits for "next"
        assertEquals("对 1 错 1", text(quiz, R.id.tv_quiz_status));
        click(findText(quiz, "下一题"));
        waitRunning(() -> findText(quiz, "3/4") != null, 20);
        answer(quiz, true);
        waitRunning(() -> findText(quiz, "4/4") != null, 20);
        answer(quiz, true);
        // No "5/4" follows the fourth answer; the end shows as a dialog instead, so the wait is
        // for any dialog.
        waitRunning(() -> ShadowDialog.getLatestDialog() != null, 20);
        AlertDialog result = (AlertDialog) ShadowDialog.getLatestDialog();
        // The answers above were right, wrong, right, right, which gives 3 right and 1 wrong.
        assertEquals("答对 3 题，答错 1 题", shadowOf(result).getMessage().toString());
        click(result.getButton(DialogInterface.BUTTON_POSITIVE));
        // Confirming the result finishes the quiz screen with RESULT_OK.
        assertTrue(quiz.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(quiz).getResultCode());

        // 3 of 4 right: the shelf shows the book's average, the user centre it and the wrong answer.
        MainActivity main = startApp();
        click(main, R.id.iv_textbook);
        TextbookActivity again = next(main);
        // The average is 3 right of 4 as a percentage, 3 / 4 * 100 = 75, and only the end of the
        // status text is matched.
        waitFor(() -> row(again, "English 3A") != null
                && rowText(again, "English 3A", R.id.tv_status).endsWith(" 平均75分"), 20);
        UserCenterActivity user = openUserCentre(main);
        assertEquals("75分", text(user, R.id.tv_exam_avg));
        // The single wrong answer from the quiz above is counted as "1个".
        assertEquals("1个", text(user, R.id.tv_last_wrong));
    }

    @Test
    public void dialogQuizAsksEachDialogsQuestionAndAnswerAndFeedsTheRandomReview() throws Exception {
        quizBook();
        TextbookActivity shelf = shelf();
        QuizCenterActivity centre = quizCentre(shelf);
        click(findText(centre, "对话"));                 // the switch's dialog side: its quiz types
        ViewPager types = view(centre, R.id.quiz_center_viewpager);
        // After the switch, pager page 1 is the dialog side.
        assertEquals(1, types.getCurrentItem());
        View dialogTypes = null;
        // The pager can hold both sides' pages at once, so the dialog page is taken as a child
        // with no "拼写" entry; if several match, the last one wins.
        for (int i = 0; i < types.getChildCount(); i++) {
            dialogTypes = findText(types.getChildAt(i), "拼写") == null ? types.getChildAt(i) : dialogTypes;
        }
        click(findText(dialogTypes, "英译中"));
        QuizDetailActivity quiz = next(centre);
        for (int n = 1; n <= 8; n++) {                  // 4 dialogs: each one's question and answer
            // shown and after are final copies, so the lambdas below can capture them.
            final String shown = n + "/8", after = (n + 1) + "/8";
            waitFor(() -> findText(quiz, shown) != null, 20);
            answer(quiz, true);
            // On the eighth step after is "9/8", which never appears, so that wait ends on the
            // result dialog instead.
            waitRunning(() -> findText(quiz, after) != null || ShadowDialog.getLatestDialog() != null, 20);
        }
        AlertDialog result = (AlertDialog) ShadowDialog.getLatestDialog();
        // All 8 dialog items were answered right.
        assertEquals("答对 8 题，答错 0 题", shadowOf(result).getMessage().toString());
        click(result.getButton(DialogInterface.BUTTON_POSITIVE));

        tap(row(shelf, "English 3A").findViewById(R.id.iv_review));
        RandomReviewActivity review = next(shelf);
        // The shelf's review entry counts the 8 dialog items just answered and no words.
        waitFor(() -> "8".equals(text(review, R.id.tv_dialog_count)), 20);
        assertEquals("0", text(review, R.id.tv_word_count));
        // All answers were right, so the shelf average becomes 100.
        openTextbookShelf(again -> row(again, "English 3A") != null
                && rowText(again, "English 3A", R.id.tv_status).endsWith(" 平均100分"));
    }

    @Test
    public void doingTheQuizAgainAsksFreshQuestions() throws Exception {
        quizBook();
        QuizCenterActivity centre = quizCentre(shelf());
        click(centre, "英译中");
        QuizDetailActivity quiz = next(centre);
        // Keeps every fragment present during the first round, so the second round's shown page
        // can be told apart from them.
        Set<Fragment> firstRound = new HashSet<>();
        for (int n = 1; n <= 4; n++) {
            final String shown = n + "/4", after = (n + 1) + "/4";
            waitFor(() -> findText(quiz, shown) != null, 20);
            firstRound.addAll(quiz.getSupportFragmentManager().getFragments());
            answer(quiz, true);
            waitRunning(() -> findText(quiz, after) != null || ShadowDialog.getLatestDialog() != null, 20);
        }
        // The result dialog's negative button starts the quiz again: the progress returns to "1/4"
        // and the counter to zero.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        waitFor(() -> findText(quiz, "1/4") != null, 20);
        assertEquals("对 0 错 0", text(quiz, R.id.tv_quiz_status));
        Fragment shown = null;
        for (Fragment page : quiz.getSupportFragmentManager().getFragments()) {
            // The shown page is the QuizQuestionFragment with the user-visible hint set; if
            // several qualify, the last one in the manager's list is taken.
            shown = page instanceof QuizQuestionFragment && page.getUserVisibleHint() ? page : shown;
        }
        assertTrue(shown != null && !firstRound.contains(shown));   // not the first round's answered page
        answer(quiz, true);
        // The fresh page still takes an answer and counts it.
        assertEquals("对 1 错 0", text(quiz, R.id.tv_quiz_status));
    }

    @Test
    public void spellingIsTypedOnTheWholeKeyboardAndScored() throws Exception {
        quizBook();
        QuizCenterActivity centre = quizCentre(shelf());
        click(centre, "拼写");
        QuizDetailActivity quiz = next(centre);
        waitFor(() -> findText(quiz, "1/4") != null, 20);
        View page = shownQuestion(quiz.getSupportFragmentManager().getFragments());
        // The key grid is the keyboard container's second child.
        GridView keys = (GridView) ((ViewGroup) page.findViewById(R.id.spell_keyboard)).getChildAt(1);
        assertEquals(15, keys.getChildCount());         // every key shows, the Enter key last
        String word = ((TextView) page.findViewById(R.id.tv_keyword)).getText().toString();   // heard, shown only after
        View wrong = keys.getChildAt(0);
        // Steps through the keys from the first until one's letter differs from the word's first
        // letter, so that pressing it is a wrong entry; i starts at 1 because key 0 is checked
        // before the loop.
        for (int i = 1; String.valueOf(word.charAt(0)).contentEquals(((TextView) wrong.findViewById(R.id.tv_alphabet)).getText()); i++) {
            wrong = keys.getChildAt(i);
        }
        click(wrong);
        tap(page.findViewById(R.id.tv_input));          // a tap on the box takes the wrong letter back
        // Each key is pressed at most once, so a letter that repeats in the word is typed with
        // another key showing that letter.
        Set<View> typed = new HashSet<>();
        for (char letter : word.toCharArray()) {
            // Only the first 14 children are letter keys; child 14, the fifteenth, is Enter.
            for (int i = 0; i < 14; i++) {
                View key = keys.getChildAt(i);
                if (!typed.contains(key) && String.valueOf(letter).contentEquals(((TextView) key.findViewById(R.id.tv_alphabet)).getText())) {
                    click(key);
                    typed.add(key);
                    break;
                }
            }
        }
        // Enter submits the typed word, and the right count rises at once, before the move to
        // question 2.
        click(keys.getChildAt(14));
        assertEquals("对 1 错 0", text(quiz, R.id.tv_quiz_status));
        waitRunning(() -> findText(quiz, "2/4") != null, 20);
    }

    @Test
    public void rangeAsksASignedOutUserToSignInFirst() throws Exception {
        downloadedTextbook();
        TextbookActivity shelf = shelf();
        tap(row(shelf, "English 3A").findViewById(R.id.iv_test));
        QuizRangeActivity range = next(shelf);
        waitFor(() -> findText(range, "Test 1") != null, 20);
        click(range, range.getString(R.string.all_selected));   // picks nothing for a signed-out user
        click(range, "开始测试");
        assertEquals("请选择测试范围", ShadowToast.getTextOfLatestToast());
        click(range, "Test 1");
        // While signed out, tapping a unit opens this dialog instead of picking it, and confirming
        // the dialog starts the login screen.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("正在验证账号信息", shadowOf(ask).getMessage().toString());
        click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent login = shadowOf(range).getNextStartedActivity();
        assertEquals(LoginActiviy.class.getName(), login.getComponent().getClassName());

        signIn("13800000008");                          // signed in there, the unit can be picked
        // Feeding the login result back with RESULT_OK lets the next tap on the unit pick it.
        shadowOf(range).receiveResult(login, Activity.RESULT_OK, null);
        click(range, "Test 1");
        click(range, "开始测试");
        assertEquals("Test 1", text(next(range), R.id.tv_title));
    }

    @Test
    public void rangeOfABookWithoutLessonsShowsThereIsNothingToTestWithoutAnError() throws Exception {
        downloadedTextbook();
        // Opens the book's own lesson database at its downloaded path (flags 0 is read-write) and
        // empties the lesson table, so the range has no units.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(app.getFilesDir(), "03/PEP03/db/PEP03.db").getPath(), null, 0);
        db.execSQL("DELETE FROM t_lesson");
        db.close();
        TextbookActivity shelf = shelf();
        tap(row(shelf, "English 3A").findViewById(R.id.iv_test));
        QuizRangeActivity range = next(shelf);
        waitFor(() -> view(range, R.id.tv_no_data).isShown(), 20);
        assertEquals(range.getString(R.string.quiz_empty), text(range, R.id.tv_no_data));
        // With no units the start button is disabled, instead of showing the pick-a-range toast.
        assertFalse(view(range, R.id.btn_start_test).isEnabled());
        assertNull(ShadowToast.getTextOfLatestToast());     // no "出错了，请重试"
    }

    @Test
    public void wordEntitiesAmongAQuestionsChoicesBecomeWords() {
        WordEntity cat = new WordEntity();
        cat.enWord = "cat";
        cat.cnWord = "猫";
        QuestionEntity entity = new QuestionEntity();
        entity.obstructions = new ArrayList<>();
        entity.obstructions.add(cat);

        // The mapper turns the entity's obstruction list into domain objects; the WordEntity must
        // come out as a Word with both fields kept, or the cast fails.
        Word word = (Word) new BookshelfEntityDataMapper().transform(entity).obstructions.get(0);
        assertEquals("cat 猫", word.enWord + " " + word.cnWord);
    }
}
