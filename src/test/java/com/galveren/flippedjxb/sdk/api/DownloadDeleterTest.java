/*
 * Tests FlippedjxbFile.deleteFile, for one module and for a whole book, after real downloads
 * through the local server. results collects the download listener's unzip events and the shared
 * delete listener's answers in arrival order, so a single string comparison checks the whole
 * sequence. The second test checks that deleting book 1001 leaves book 21001 alone even though
 * that id ends in 1001.
 */
package com.galveren.flippedjxb.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galveren.flippedjxb.sdk.Listener.DeleteSingleFileListener;
import com.galveren.flippedjxb.sdk.Listener.DownloadSingleFileListener;
import com.galveren.flippedjxb.sdk.SdkTestBase;
import com.galveren.flippedjxb.sdk.data.FileType;
import com.galveren.flippedjxb.sdk.data.FlippedjxbFile;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadDeleterTest extends SdkTestBase {

    static final String UNIT3 = "MODULE 2 - Unit 3";

    /**
     * The download and delete listeners both append here, so its order is the order the callbacks
     * arrived.
     */
    final List<String> results = new ArrayList<>();

    final DeleteSingleFileListener deleted = new DeleteSingleFileListener() {
        @Override
        public void onSuccess() {
            results.add("deleted");
        }

        @Override
        public void onError(int code, String message) {
            results.add(code + " " + message);
        }
    };

    private void download(FlippedjxbFile file) throws InterruptedException {
        // The size is taken first so await waits for exactly one new entry. Only onUnzipSuccess
        // adds an entry, so a failed download ends in await's 20-second time-out.
        final int before = results.size();
        file.downloadFile(app, false, new DownloadSingleFileListener() {
            @Override
            public void onUnzipSuccess() {
                results.add("unzipped");
            }
        });
        await(() -> results.size() > before);
    }

    @Test
    public void deletesAModuleThenTheWholeBook() throws Exception {
        write(new File(data, BOOK + "/book/" + c32("book.xml")), "<book/>");
        modulePack(BOOK, UNIT3, "text", 1);
        // Stores a server user id before the module is downloaded.
        serverUser("u1");
        // The book pack comes first; the module pack then unpacks into bookDir(BOOK)/c16(UNIT3).
        download(new FlippedjxbFile(BOOK_ID));
        download(new FlippedjxbFile(BOOK_ID, UNIT3, FileType.TEXT));
        File module = new File(bookDir(BOOK) + c16(UNIT3));
        assertTrue(module.isDirectory());

        // A module delete removes the module's folder and its download row but keeps the book
        // pack, so the book stays ready.
        new FlippedjxbFile().deleteFile(app, BOOK_ID, UNIT3, deleted);

        assertFalse(module.exists());
        assertTrue(new File(bookDir(BOOK) + c32("book.xml")).exists());
        assertNull(DownloadHelper.getDownloadInfo(app, BOOK, UNIT3, FileType.TEXT));
        assertTrue(sdk().isBookReady(app, BOOK_ID));

        // FlippedjxbFile.BOOK as the target removes the whole book folder, after which the book is
        // no longer ready.
        new FlippedjxbFile(BOOK_ID).deleteFile(app, FlippedjxbFile.BOOK, deleted);

        assertFalse(new File(bookDir(BOOK)).exists());
        assertFalse(sdk().isBookReady(app, BOOK_ID));

        // A second book delete finds nothing and reports error 9007 through onError.
        new FlippedjxbFile(BOOK_ID).deleteFile(app, FlippedjxbFile.BOOK, deleted);

        assertEquals("[unzipped, unzipped, deleted, deleted, 9007 文件不存在]", results.toString());
    }

    @Test
    public void deletingABookKeepsTheDownloadsOfABookWhoseIdEndsWithItsId() throws Exception {
        // other is "21001", whose id ends with "1001"; the asserts below check that deleting 1001
        // does not touch it.
        String other = "2" + BOOK;
        for (String book : new String[]{other, BOOK}) {
            write(new File(data, book + "/book/" + c32("book.xml")), "<book/>");
            modulePack(book, UNIT3, "text", 1);
        }
        serverUser("u1");
        for (String book : new String[]{other, BOOK}) {
            download(new FlippedjxbFile(book + "_A"));
            download(new FlippedjxbFile(book + "_A", UNIT3, FileType.TEXT));
        }

        // Only BOOK's module and then BOOK itself are deleted, after both books were downloaded.
        new FlippedjxbFile().deleteFile(app, BOOK_ID, UNIT3, deleted);
        new FlippedjxbFile(BOOK_ID).deleteFile(app, FlippedjxbFile.BOOK, deleted);

        assertFalse(sdk().isBookReady(app, BOOK_ID));
        assertTrue(sdk().isBookReady(app, other + "_A"));
        assertNotNull(DownloadHelper.getDownloadInfo(app, other, UNIT3, FileType.TEXT));
        assertTrue(new File(bookDir(other) + c16(UNIT3)).isDirectory());
        assertTrue(new File(bookDir(other) + c32("book.xml")).exists());
        // Four unzips (book and module for each book) and then two successful deletes, with no
        // events for the other book.
        assertEquals("[unzipped, unzipped, unzipped, unzipped, deleted, deleted]", results.toString());
    }
}
