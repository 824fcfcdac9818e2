package com.solvolin.goodbaba.app.presentation.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.avos.avoscloud.AVUser;
import com.galveren.flippedjxb.sdk.SDKClient;
import com.galveren.flippedjxb.sdk.crypto.CoreService;
import com.galveren.ienglish.book.ReaderTestBase;
import com.galveren.ienglish.book.activity.BookContentActivity;
import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.utils.C;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/**
 * The interactive (JXB) books: a shelf row of book type 6 downloads its book through the
 * textbook SDK from the SDK's server, opens it in each of its modes through the Flippedjxb facade,
 * and deletes it; the SDK's order and login broadcasts reach the open book's screen; the SDK's
 * licence server refuses the signed-in user, and the reader handles it as the SDK reports it.
 */
public class JxbBookTest extends AccountTestBase {

    @Before
    public void setUpBook() throws Exception {
        // The SDK server holds the reader's sample book 1001 as a whole-book pack, and its units.
        final String pack = new File(sdkData, "1001/book").getPath() + File.separator;
        new ReaderTestBase() {
            {
                writeBook(pack);
            }
        };
        put(sdkData, "1001/MODULE 1 - Unit 1/text/v", "1");
        put(sdkData, "1001/MODULE 2 - Unit 1/text/v", "1");
        add("textbooks.json", "{'id':'1001','book_name':'JXB English','publishing_id':'FLTRP','subject_id':'EN',"
                + "'grade':'3A','book_type_id':6,'sort':1,'productionId':601,'firstPrice':30,'originalPrice':40,"
                + "'isFree':false,'validityDays':365}");
        signIn("13955550001");
    }

    private static File bookFile(String name) {
        CoreService sdk = SDKClient.getService(CoreService.class);
        return new File(sdk.getHost() + sdk.encodeName32("bookDown") + File.separator + sdk.encodeName32("1001")
                + File.separator + sdk.encodeName32(name));
    }

    /** Taps a mode of the row and returns the book's screen it opens. */
    private JXBActivity openMode(TextbookActivity shelf, int mode) {
        tap(shelf.findViewById(mode));
        return next(shelf);
    }

    @Test
    public void downloadsTheBookOpensItsModesAndDeletesIt() {
        TextbookActivity shelf = openTextbookShelf("JXB English");
        assertEquals(View.GONE, view(shelf, R.id.ll_plane).getVisibility());
        tap(shelf.findViewById(R.id.iv_jxb_download));
        waitFor(() -> ShadowToast.showedToast("解压成功"), 20);
        assertTrue(bookFile("book.xml").isFile());
        assertTrue(C.getPreference("KEY_JXB_BOOK_ID_1001", false));
        assertEquals(View.VISIBLE, view(shelf, R.id.ll_plane).getVisibility());

        // The book and the tape open in the reader; video and speech have no module in this app.
        Intent reader = shadowOf(openMode(shelf, R.id.iv_jxb_touch)).getNextStartedActivity();
        assertEquals(BookContentActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("1001_A", reader.getStringExtra("bookID"));
        assertEquals("1001_B", shadowOf(openMode(shelf, R.id.iv_jxb_tap)).getNextStartedActivity().getStringExtra("bookID"));
        for (int mode : new int[]{R.id.iv_jxb_anim, R.id.iv_jxb_speak, R.id.iv_jxb_test, R.id.iv_jxb_play}) {
            assertNull(shadowOf(openMode(shelf, mode)).getNextStartedActivity());
        }

        // The SDK's licence server refuses the user; the reader shows the SDK's message and closes.
        JXBActivity jxb = openMode(shelf, R.id.iv_jxb_touch);
        BookContentActivity book = next(jxb);
        waitFor(() -> dialogTexts().contains("app失效8002"), 20);
        clickInDialog("确定");
        assertTrue(book.isFinishing());

        View row = view(shelf, R.id.ll_plane);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        idle();
        assertEquals(Arrays.asList("JXB English", "确定删除选中的书吗？", "取消", "删除"), dialogTexts());
        clickInDialog("删除");
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(bookFile("book.xml").exists());
        assertFalse(C.getPreference("KEY_JXB_BOOK_ID_1001", true));
        assertEquals(View.GONE, view(shelf, R.id.ll_plane).getVisibility());
    }

    @Test
    public void theSdksLoginAndOrderBroadcastsOpenTheLoginScreenAndThePurchaseDialog() {
        C.setPreference("KEY_JXB_BOOK_ID_1001", true);
        TextbookActivity shelf = openTextbookShelf("JXB English");
        JXBActivity jxb = openMode(shelf, R.id.iv_jxb_tap);
        assertEquals(BookContentActivity.class.getName(), shadowOf(jxb).getNextStartedActivity().getComponent().getClassName());
        // Coming back from the book closes the book's screen.
        tap(shelf.findViewById(R.id.iv_jxb_tap));
        ActivityController<JXBActivity> other = Robolectric.buildActivity(JXBActivity.class,
                shadowOf(shelf).getNextStartedActivity()).setup();
        assertFalse(other.get().isFinishing());
        other.pause().resume();
        assertTrue(other.get().isFinishing());
        other.pause().stop().destroy();
        CoreService sdk = SDKClient.getService(CoreService.class);

        // The SDK asks the host app to log the user in, as its reader does when the server wants it.
        sdk.saveBean(jxb, null);
        idle();
        assertEquals(LoginActiviy.class.getName(), shadowOf(jxb).getNextStartedActivity().getComponent().getClassName());

        // The SDK's order for the book, as its reader's "前往购买" sends it.
        sdk.putSerializableWithTag(jxb, "1001_B", null, "B");
        waitFor(() -> dialogOf(jxb, "立即解锁") != null, 20);
        Dialog pay = dialogOf(jxb, "立即解锁");
        assertTrue(dialogTexts(pay).containsAll(Arrays.asList("13955550001", "JXB English", "￥30.0", "取消")));
        clickInDialog(pay, "取消");
        assertFalse(pay.isShowing());
        // Cancelling goes back to the book.
        assertEquals("1001_B", shadowOf(jxb).getNextStartedActivity().getStringExtra("bookID"));

        sdk.putSerializableWithTag(jxb, "1001_B", null, "B");
        waitFor(() -> dialogOf(jxb, "立即解锁") != null, 20);
        clickInDialog(dialogOf(jxb, "立即解锁"), "立即解锁");
        Dialog order = dialogOf(jxb, "确认订单");
        assertTrue(dialogTexts(order).containsAll(Arrays.asList("JXB English", "￥30.0")));
        ((Spinner) order.findViewById(R.id.pay_provider_spinner)).setSelection(1);
        idle();
        clickInDialog(order, "购买");
        assertTrue(jxb.isFinishing());
        waitFor(() -> ShadowToast.showedToast("支付失败"), 20);
    }

    @Test
    public void withoutAUserTheRowAsksToLogInFirst() {
        AVUser.logOut();
        C.setPreference("KEY_JXB_BOOK_ID_1001", true);
        TextbookActivity shelf = openTextbookShelf("JXB English");
        tap(shelf.findViewById(R.id.iv_jxb_touch));
        assertEquals(Arrays.asList("使用书本部分模块功能需要用户登录，是否现在登录/注册?", "取消", "去登录"), dialogTexts());
        clickInDialog("去登录");
        assertEquals(LoginActiviy.class.getName(), shadowOf(shelf).getNextStartedActivity().getComponent().getClassName());
    }
}
