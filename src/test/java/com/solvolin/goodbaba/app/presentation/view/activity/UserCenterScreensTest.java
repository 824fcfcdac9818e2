/*
 * Checks what each entry of the user centre opens in three cases: with no user, with a signed-in
 * user, and after a textbook has been opened. Each step clicks a view, takes the screen it started
 * with next, and identifies that screen by the text it shows. Lists that load asynchronously are
 * polled with waitFor.
 */
package com.solvolin.goodbaba.app.presentation.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.solvolin.goodbaba.app.presentation.AppTestBase;
import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.view.dialog.CouponDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The user centre, opened by the home page's avatar, and the screens it opens.
 */
public class UserCenterScreensTest extends AppTestBase {

    @Test
    public void withoutAUserItOpensLoginDownloadsFavouritesTheQrPagesAndTheCoupon() {
        UserCenterActivity user = openUserCentre(startApp());
        // With no user, the name row reads 注册/登录 (sign up/log in), and tapping it starts the login
        // screen.
        assertNotNull(findText(user, "注册/登录"));

        click(user, R.id.tv_username);
        LoginActiviy login = next(user);
        assertNotNull(findText(login, "忘记密码"));

        // Downloads and favourites open even without a user, and they show their empty texts once
        // loaded.
        click(user, R.id.tv_download);
        MyDownLoadActivity downloads = next(user);
        waitFor(() -> findText(downloads, "暂无下载记录") != null, 20);

        click(user, R.id.tv_favorite);
        MyFavoriteActivity favourites = next(user);
        waitFor(() -> findText(favourites, "还没有收藏") != null, 20);

        click(user, R.id.tv_wx_publishing);
        assertNotNull(findText(next(user), "ID: kidsreader_edu"));
        click(user, R.id.tv_weixin_help);
        assertNotNull(findText(next(user), "ID: kidsreader_help"));

        // The coupon dialog also opens when no user is signed in.
        click(user, R.id.tv_coupon);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CouponDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // With no textbook studied yet, the wrong-answer note and the quiz say so and open nothing.
        click(user, R.id.ll_wrong_note);
        assertEquals(user.getString(R.string.Currently_no_learning_textbooks), ShadowToast.getTextOfLatestToast());
        click(user, R.id.ll_quiz);
        assertNull(shadowOf(user).getNextStartedActivity());
    }

    @Test
    public void aSignedInUserOpensTheirInfo() {
        signIn("13800000003");
        UserCenterActivity user = openUserCentre(startApp());
        click(user, R.id.tv_username);
        UserInfoActivity info = next(user);
        // The info screen shows the phone number the user signed in with.
        assertNotNull(findText(info, "13800000003"));
    }

    @Test
    public void theBookLastOpenedLeadsToItsPagesWrongAnswersAndQuizRange() throws Exception {
        downloadedTextbook();
        MainActivity main = startApp();
        click(main, R.id.iv_textbook);
        TextbookActivity shelf = next(main);
        waitFor(() -> findText(shelf, "English 3A") != null, 20);
        tap(shelf.findViewById(R.id.fl_book));
        next(shelf);                                    // opening the book makes it the current one

        UserCenterActivity user = openUserCentre(main);
        // Once a book has been opened, it shows as the current book. The wrong-note and quiz
        // entries, which gave a toast or opened nothing in the first test, now open screens: an
        // empty wrong-answer book and a quiz range that lists Test 1.
        assertNotNull(findText(user, "English 3A"));
        click(user, R.id.rl_current_book);
        assertTrue(next(user) instanceof BookDetailsActivity);
        click(user, R.id.ll_wrong_note);
        WrongNoteActivity wrong = next(user);
        waitFor(() -> findText(wrong, "错题本是空的") != null, 20);
        click(user, R.id.ll_quiz);
        QuizRangeActivity range = next(user);
        waitFor(() -> findText(range, "Test 1") != null, 20);
    }
}
