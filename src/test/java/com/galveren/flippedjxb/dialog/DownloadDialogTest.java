/*
 * Drives DownloadDialog end to end against the SdkServer that SdkTestBase starts. Each test writes
 * pack files into the server's data folder, opens the dialog through download and then checks the
 * unpacked files, whether the dialog is still showing, and isBookReady. The helper returns once
 * onSuccess has fired or once the stop button shows the paused text, so a refused download also
 * ends the wait instead of timing out. Names on disk go through c32, matching the names the SDK
 * writes.
 */
package com.galveren.flippedjxb.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galveren.flippedjxb.sdk.R;
import com.galveren.flippedjxb.sdk.SdkTestBase;
import com.galveren.flippedjxb.utils.FileUtil;

import org.junit.Test;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadDialogTest extends SdkTestBase {

    /** Opens the dialog for the book (no module: the whole pack) and waits for it to finish. */
    private DownloadDialog download(String bookSN) throws Exception {
        // An AtomicInteger holds the count because the anonymous listener can only capture an
        // effectively final local.
        final AtomicInteger done = new AtomicInteger();
        DownloadDialog dialog = new DownloadDialog(activity(), R.style.dialog);
        dialog.setBookID(bookSN);
        dialog.setDialogTitle(bookSN);
        dialog.setListener(new DownloadDialog.OnDownloadListener() {
            @Override
            public void onSuccess() {
                done.incrementAndGet();
            }
        });
        dialog.show();
        String paused = app.getString(R.string.continued);
        // Either condition ends the wait: one onSuccess call, or the stop button showing the
        // "continued" text, which is the case the missing-pack test relies on.
        await(() -> done.get() == 1 || paused.equals(dialog.buttonStop.getText().toString()));
        return dialog;
    }

    @Test
    public void downloadsTheWholeBookPack() throws Exception {
        // The server serves the book pack from BOOK/book/; with no module set, the dialog fetches
        // that whole pack.
        write(new File(data, BOOK + "/book/" + c32("book.xml")), "<book/>");
        assertFalse(sdk().isBookReady(app, BOOK_ID));

        DownloadDialog dialog = download(BOOK_ID);

        // A finished download dismisses the dialog.
        assertFalse(dialog.isShowing());
        assertEquals("<book/>", FileUtil.readFile(bookDir(BOOK) + c32("book.xml")));
        assertTrue(sdk().isBookReady(app, BOOK_ID));
    }

    @Test
    public void downloadsTheDictionaryAndGrammarPacks() throws Exception {
        write(new File(data, "dict/" + c32("dict.db")), "words");
        write(new File(data, "grammers/" + c32("jh.xml")), "<grammar/>");

        download("dict");
        download("grammers");

        // The dict and grammers packs unpack under save/c32("bookDown")/c32(pack)/, beside the
        // book folders rather than inside one.
        String packs = save + File.separator + c32("bookDown") + File.separator;
        assertEquals("words", FileUtil.readFile(packs + c32("dict") + File.separator + c32("dict.db")));
        assertEquals("<grammar/>", FileUtil.readFile(packs + c32("grammers") + File.separator + c32("jh.xml")));
        assertTrue(sdk().isBookReady(app, "dict"));
        assertTrue(sdk().isBookReady(app, "grammers"));
    }

    @Test
    public void showsTheServersRefusalOfAMissingPack() throws Exception {
        // Nothing was written to the data folder, so the server refuses. The dialog stays open and
        // shows the error_download text, a colon and the server's message.
        DownloadDialog dialog = download(BOOK_ID);

        assertTrue(dialog.isShowing());
        assertEquals(dialog.getContext().getString(R.string.error_download) + ":没有该文件", dialog.downloadState.getText().toString());
        assertFalse(sdk().isBookReady(app, BOOK_ID));
    }
}
