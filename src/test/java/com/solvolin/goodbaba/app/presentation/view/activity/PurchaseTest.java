package com.solvolin.goodbaba.app.presentation.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.solvolin.goodbaba.app.data.databases.BooksDBOpenHelper;
import com.solvolin.goodbaba.app.presentation.R;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Buying a picture book opened from the store: its purchase dialog offers restoring a purchase,
 * the single book (a free unlock, WeChat or Alipay) and points. The billing stand-ins answer
 * unpaid, and the book stays at its free page; only the test's own billing answer unlocks it.
 */
public class PurchaseTest extends AccountTestBase {

    /** "The Cat": one free page of two, ￥6 (￥12 before) or 100 points, valid 30 days. */
    private void bookForSale(boolean free) throws Exception {
        pictureBook("b1", "The Cat");
        File books = new File(appData, "books.json");
        put(appData, "books.json", FileUtils.readFileToString(books, StandardCharsets.UTF_8).replace("\"isFree\":true",
                "\"isFree\":" + free + ",\"freePages\":1,\"productionId\":501,\"firstPrice\":6,\"originalPrice\":12,"
                        + "\"payPoint\":true,\"totalPoint\":100,\"validityDays\":30"));
    }

    /** The book as the store on the home page opens it. */
    private PictureBookActivity openBook() {
        main = startApp();
        click(main, R.id.iv_bookstore);
        Activity store = next(main);
        waitFor(() -> findText(store, "The Cat") != null, 20);
        click(store, "The Cat");
        PictureBookActivity book = next(store);
        waitFor(() -> findText(book, "1/2") != null, 20);
        return book;
    }

    /** The pages the reader can turn to. */
    private static int pages(Activity book) {
        return ((ViewPager) view(book, R.id.vp_book_page)).getAdapter().getCount();
    }

    /** The download button of a book not bought opens the purchase dialog. */
    private static Dialog purchaseDialog(Activity book) {
        click(book, R.id.iv_download);
        waitFor(() -> dialogTexts().contains("立即解锁"), 20);
        return dialog();
    }

    private static void waitForToast(String text) {
        waitFor(() -> ShadowToast.showedToast(text), 20);
    }

    /** The order dialog showing, paid with Alipay, whose stand-in answers unpaid. */
    private static void orderWithAlipay() {
        ((Spinner) dialog().findViewById(R.id.pay_provider_spinner)).setSelection(1);
        idle();
        clickInDialog("购买");
        waitForToast("支付失败");
    }

    @Test
    public void eachWayToPayEndsUnpaidAndTheBookStaysAtItsFreePage() throws Exception {
        bookForSale(false);
        PictureBookActivity book = openBook();
        assertEquals(1, pages(book));
        // Not signed in: the login screen first; coming back signed in brings the purchase dialog.
        click(book, R.id.iv_download);
        clickInDialog("去登录");
        Activity login = next(book);
        signIn("13933330001");
        shadowOf(book).receiveResult(login.getIntent(), Activity.RESULT_OK, null);
        waitFor(() -> dialogTexts().contains("立即解锁"), 20);
        Dialog pay = dialog();
        assertEquals(Arrays.asList("购买后即可使用全部内容", "账号：", "13933330001", "商品：", "The Cat", "单本购买", "￥12.0",
                "￥6.0", "积分兑换", "100分", "有效期:30天", "已购恢复", "立即解锁"), dialogTexts(pay));

        clickInDialog(pay, "已购恢复");
        waitForToast("没有找到对应的订单");

        click(pay.findViewById(R.id.ll_point));
        clickInDialog(pay, "立即解锁");
        waitFor(() -> ShadowDialog.getLatestDialog() != pay, 20);
        assertEquals(Arrays.asList("积分不足，无法使用积分解锁!", "知道了", "积分规则"), dialogTexts());
        clickInDialog("知道了");

        // WeChat's order goes to WeChat's own https server. The test sends https to a loopback
        // socket that is no proxy, so the order fails there and nothing leaves the machine.
        click(pay.findViewById(R.id.ll_single));
        clickInDialog(pay, "立即解锁");
        assertTrue(dialogTexts().containsAll(Arrays.asList("确认订单", "The Cat", "￥6.0", "微信支付")));
        try (ServerSocket notAProxy = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket socket = notAProxy.accept()) {
                    socket.getOutputStream().write("NO\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                } catch (IOException e) {
                    // the test fails on the toast
                }
            }).start();
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(notAProxy.getLocalPort()));
            clickInDialog("购买");
            waitForToast("Unexpected status line: NO");
        } finally {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }

        ShadowToast.reset();
        clickInDialog(pay, "立即解锁");
        orderWithAlipay();

        assertTrue(pay.isShowing());
        assertEquals(1, pages(book));
        assertFalse(BooksDBOpenHelper.getInstance(app).checkUserBookAvailable("b1", "SP", "13933330001"));
    }

    @Test
    public void aFreeBookUnlocksOnlyWhenBillingSaysSo() throws Exception {
        bookForSale(true);
        add("collections.json", "{'bookCollectionId':9,'productionId':502,'name':'Cats','firstPrice':10,'originalPrice':20,"
                + "'bookList':[{'bookId':'b1','publishingId':'SP'}]}");
        signIn("13933330002");
        PictureBookActivity book = openBook();
        Dialog pay = purchaseDialog(book);
        assertTrue(dialogTexts(pay).contains("限时免费"));
        // The collection holding the book comes first; its order ends unpaid.
        clickInDialog(pay, "立即解锁");
        assertTrue(dialogTexts().containsAll(Arrays.asList("确认订单", "Cats", "￥10.0")));
        orderWithAlipay();
        click(pay.findViewById(R.id.ll_single));
        clickInDialog(pay, "立即解锁");
        waitForToast("未支付");
        assertTrue(pay.isShowing());

        // Billing set to paid by the test alone: while the user taps again, the book server's
        // host is the test's own server, whose free unlock succeeds.
        HttpServer billing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        billing.createContext("//production/payFree", exchange -> {
            byte[] body = "{\"code\":200,\"message\":\"解锁成功\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        billing.start();
        final ProxySelector proxies = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return "www.picturebooks.example".equals(uri.getHost())
                        ? Collections.singletonList(new Proxy(Proxy.Type.HTTP, billing.getAddress())) : proxies.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        });
        try {
            ShadowToast.reset();
            clickInDialog(pay, "立即解锁");
            waitForToast("解锁成功");
        } finally {
            ProxySelector.setDefault(proxies);
            billing.stop(0);
        }
        assertFalse(pay.isShowing());
        assertTrue(BooksDBOpenHelper.getInstance(app).checkUserBookAvailable("b1", "SP", "13933330002"));
        assertEquals(2, pages(openBook()));
    }

    @Test
    public void aTextbooksLockedLessonOffersThePurchaseAndStaysLocked() throws Exception {
        downloadedTextbook();
        File books = new File(appData, "textbooks.json");
        put(appData, "textbooks.json", FileUtils.readFileToString(books, StandardCharsets.UTF_8).replace("\"freeLessons\":2",
                "\"freeLessons\":1,\"productionId\":701,\"firstPrice\":20,\"originalPrice\":25,\"isFree\":false,"
                        + "\"validityDays\":365"));
        signIn("13933330003");
        TextbookActivity shelf = openTextbookShelf("English 3A");
        tap(shelf.findViewById(R.id.fl_book));
        BookDetailsActivity book = next(shelf);
        waitFor(() -> ((ViewPager) view(book, R.id.vp_book_page)).getAdapter() != null, 20);

        // The catalogue's second lesson is past the one free lesson.
        click(book, R.id.iv_btn_category);
        Intent open = shadowOf(book).peekNextStartedActivityForResult().intent;
        CatalogDialogActivity catalogue = next(book);
        RecyclerView lessons = view(catalogue, R.id.rv_catalog);
        waitFor(() -> lessons.getChildCount() == 2, 20);
        assertTrue(lessons.getChildAt(1).findViewById(R.id.miv_locker).isShown());
        click(lessons.getChildAt(1));
        shadowOf(book).receiveResult(open, Activity.RESULT_OK, shadowOf(catalogue).getResultIntent());
        waitFor(() -> dialogTexts().contains("立即解锁"), 20);
        Dialog pay = dialog();
        assertTrue(dialogTexts(pay).containsAll(Arrays.asList("13933330003", "English 3A", "￥20.0", "有效期:365天")));
        assertEquals(View.GONE, pay.findViewById(R.id.ll_point).getVisibility());

        ShadowToast.reset();
        clickInDialog(pay, "已购恢复");
        waitForToast("没有找到对应的订单");

        ShadowToast.reset();
        clickInDialog(pay, "立即解锁");
        orderWithAlipay();
        assertFalse(BooksDBOpenHelper.getInstance(app).checkUserBookAvailable("03", "PEP", "13933330003"));
    }
}
