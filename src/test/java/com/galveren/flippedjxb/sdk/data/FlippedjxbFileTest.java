/*
 * Downloads the free UNIT1 text pack of BOOK through the local server. It then checks the order of
 * the listener's callbacks, the unpacked version file, the stored file state, and that the
 * downloaded archive is gone. Events records the callbacks, and ended tells await when to stop.
 */
package com.galveren.flippedjxb.sdk.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.galveren.flippedjxb.sdk.Listener.DownloadSingleFileListener;
import com.galveren.flippedjxb.sdk.SdkTestBase;
import com.galveren.flippedjxb.sdk.api.DownloadHelper;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FlippedjxbFileTest extends SdkTestBase {

    static class Events extends DownloadSingleFileListener {
        final List<String> seen = new ArrayList<>();

        @Override public void onDownloadStart() { seen.add("start"); }
        @Override public void onDownloadSuccess() { seen.add("downloaded"); }
        @Override public void onUnzipStart() { seen.add("unzip"); }
        @Override public void onUnzipSuccess() { seen.add("unzipped"); }
        @Override public void onError(int code, String message) { seen.add("error " + code + " " + message); }

        boolean ended() {
            // Every error entry contains "error", so any failure also ends the wait, and the first
            // assertion then shows it.
            return seen.contains("unzipped") || seen.toString().contains("error");
        }
    }

    @Test
    public void downloadsAndUnzipsTheFreeUnitOfABook() throws Exception {
        modulePack(BOOK, UNIT1, "text", 1);
        Events events = new Events();

        new FlippedjxbFile(BOOK_ID, UNIT1, FileType.TEXT).downloadFile(app, false, events);
        await(events::ended);

        assertEquals("[start, downloaded, unzip, unzipped]", events.seen.toString());
        // The version file holds "1", the version that modulePack wrote.
        assertEquals("1", new String(java.nio.file.Files.readAllBytes(new File(bookDir(BOOK) + versionFile(UNIT1, "text")).toPath())));
        assertEquals(FileState.UNZIPSUCCESS.value(), DownloadHelper.getDownloadInfo(app, BOOK, UNIT1, FileType.TEXT).getFileState());
        // The archive was kept in the book folder under the book%module#type name and must be
        // removed after unzipping.
        assertFalse(new File(bookDir(BOOK) + BOOK + "%" + UNIT1 + "#text").exists());
    }
}
