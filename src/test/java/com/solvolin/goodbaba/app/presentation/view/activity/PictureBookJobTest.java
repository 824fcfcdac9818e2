package com.solvolin.goodbaba.app.presentation.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.solvolin.goodbaba.app.data.util.BookUtil;
import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.view.dialog.PayDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.appserver.AppServer;

/**
 * A picture book from the store: its free pages read with their audio, its download refused while
 * unbought, and, bought, downloaded and listed in My Downloads.
 */
public class PictureBookJobTest extends StoreJobBase {

    /** The book b1 of class "Animals", opened from the store. */
    private PictureBookActivity open(int pages, int freePages, String extra) throws Exception {
        catalogue();
        book("b1", "The Cat", 5, pages, freePages, extra);
        BookStoreActivity store = store();
        click(rows(storeRow(store, "Animals")).get(0));
        ActivityController<PictureBookActivity> book = nextScreen(store, PictureBookActivity.class);
        waitFor(() -> index(book.get()).length() > 0, 20);
        return book.get();
    }

    private static String index(PictureBookActivity book) {
        return ((TextView) view(book, R.id.tv_index)).getText().toString();
    }

    private static String translation(PictureBookActivity book) {
        return ((TextView) view(book, R.id.tv_content_translation)).getText().toString();
    }

    private static boolean playing(PictureBookActivity book) {
        return Boolean.FALSE.equals(view(book, R.id.iv_play).getTag());       // the pause button shows
    }

    @Test
    public void freePagesAreReadWithTheirAudioAndTurnOverAsItEnds() throws Exception {
        PictureBookActivity book = open(4, 3, "");
        ViewPager pages = view(book, R.id.vp_book_page);
        assertEquals("1/4", index(book));
        assertEquals("第1页", translation(book));
        assertEquals(3, pages.getAdapter().getCount());            // the free pages only

        // Page 1's audio plays, and at its end the book turns to page 2, whose audio plays.
        waitFor(() -> playing(book), 20);
        waitFor(() -> pages.getCurrentItem() == 1, 20);
        assertEquals("2/4", index(book));
        assertEquals("第2页", translation(book));
        waitFor(() -> playing(book), 20);
        // Then page 3, the last free one: the book stays there, its audio not played.
        waitFor(() -> pages.getCurrentItem() == 2, 20);
        waitFor(() -> !playing(book), 20);
        assertEquals("3/4", index(book));

        // The play button plays the page again; hiding the translation hides its text.
        click(book, R.id.iv_play);
        waitFor(() -> playing(book), 20);
        click(book, R.id.iv_play);
        waitFor(() -> !playing(book), 20);
        click(book, R.id.iv_show_text);
        click(rows(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.rv_play_mode)).get(1));
        assertFalse(view(book, R.id.tv_content_translation).isShown());
    }

    @Test
    public void aBookWithoutFreePagesShowsItsFirstPageAndAsksToSignIn() throws Exception {
        PictureBookActivity book = open(2, 0, "");
        assertEquals(1, ((ViewPager) view(book, R.id.vp_book_page)).getAdapter().getCount());
        AlertDialog signIn = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(signIn.isShowing());
        assertEquals("获取书本需要绑定用户信息，是否现在登录/注册?", shadowOf(signIn).getMessage().toString());
        signIn.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(LoginActiviy.class.getName(), shadowOf(book).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void downloadOfAnUnboughtBookIsRefused() throws Exception {
        PictureBookActivity book = open(2, 2, ",'productionId':11,'firstPrice':6.5,'originalPrice':9.9,'payPoint':true,"
                + "'totalPoint':100,'validityDays':30");
        // Signed out, the download asks to sign in first.
        click(book, R.id.iv_download);
        AlertDialog signIn = ShadowAlertDialog.getLatestAlertDialog();
        signIn.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        signIn(PHONE);
        shadowOf(book).receiveResult(shadowOf(book).getNextStartedActivity(), android.app.Activity.RESULT_OK, null);

        // Signed in, the book is still not bought: the purchase dialog shows its products.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayDialog, 20);
        Dialog pay = dialog();
        assertEquals(PHONE, ((TextView) pay.findViewById(R.id.tv_username)).getText().toString());
        assertEquals("The Cat", ((TextView) pay.findViewById(R.id.tv_production)).getText().toString());
        assertEquals("￥6.5", ((TextView) pay.findViewById(R.id.tv_single_price)).getText().toString());
        assertEquals("100分", ((TextView) pay.findViewById(R.id.tv_point_total)).getText().toString());
        assertEquals("有效期:30天", ((TextView) pay.findViewById(R.id.tv_validity)).getText().toString());

        // Restoring finds no order.
        click(pay.findViewById(R.id.btn_recall_order));
        waitFor(() -> book.getString(R.string.title_toast_error_no_match_order).equals(toast()), 20);

        // Nothing was downloaded and the download button still offers it.
        assertTrue(pay.isShowing());
        assertEquals(Boolean.TRUE, view(book, R.id.iv_download).getTag());
        assertFalse(new File(BookUtil.getPictureBookSourcePath(app, "SP", "b1", "audio")).exists());
    }

    /**
     * Shown with a paid reply made here alone: a subclass of the app server stand-in whose restore
     * answers that the user bought the book (the stand-in itself answers unpaid).
     */
    @Test
    public void aBookBoughtIsDownloadedForOfflineReadingAndListedInMyDownloads() throws Exception {
        AppServer paid = new AppServer(appData, 0) {
            @Override
            protected Map<String, Object> answer(Call c) {
                if (!c.path.equals("production/recover")) {
                    return super.answer(c);
                }
                Map<String, Object> state = new HashMap<>();
                state.put("purchased", true);
                state.put("validity", "");
                Map<String, Object> bought = reply(200, null, null);
                bought.put("date", state);
                return bought;
            }
        }.listen();
        System.setProperty("http.proxyPort", String.valueOf(paid.port()));
        bindDownloader();
        try {
            signIn(PHONE);
            PictureBookActivity book = open(2, 1, "");
            ViewPager pages = view(book, R.id.vp_book_page);
            click(book, R.id.iv_download);
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayDialog, 20);
            click(dialog().findViewById(R.id.btn_recall_order));
            waitFor(() -> pages.getAdapter().getCount() == 2, 20);        // bought: every page
            assertFalse(dialog().isShowing());

            // Downloaded over the mobile network once the user agrees.
            click(book, R.id.iv_download);
            AlertDialog mobile = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(book.getString(R.string.network_tips), shadowOf(mobile).getMessage().toString());
            mobile.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            waitRunning(() -> book.getString(R.string.download_complete).equals(toast()), 40);
            assertEquals("audio", FileUtils.readFileToString(new File(BookUtil.getPictureBookSourcePath(app, "SP", "b1", "audio"),
                    "b101.mp3"), StandardCharsets.UTF_8));
            assertEquals("page 2", FileUtils.readFileToString(new File(BookUtil.getPictureBookSourcePath(app, "SP", "b1", "image"),
                    "2.jpg"), StandardCharsets.UTF_8));

            // Downloaded, the button opens My Downloads, which lists it and deletes it.
            click(book, R.id.iv_download);
            MyDownLoadActivity mine = next(book);
            RecyclerView list = view(mine, R.id.rv_recently_read);
            waitFor(() -> rows(list).size() == 1, 20);
            assertEquals(Collections.singletonList("The Cat"), texts(list, R.id.tv_bookname));
            click(mine, R.id.iv_title_right);
            click(rows(list).get(0));
            click(mine, R.id.btn_delete);
            waitFor(() -> view(mine, R.id.tv_empty).isShown(), 20);
            assertEquals(mine.getString(R.string.no_download_record), ((TextView) view(mine, R.id.tv_empty)).getText().toString());
            assertFalse(new File(BookUtil.getDownLoadBookRootDir(app, "SP", "b1")).exists());
        } finally {
            unbindDownloader();
            paid.stop();
        }
    }
}
