/*
 * Robolectric tests that run DownloadByModuleActivity on the SDK test base. The first installs a
 * book's text module at version 1 and then serves version 2. It checks that requestBookList
 * records the pending update, then launches the activity in update mode and checks that the module
 * is downloaded and the pending entry cleared. The second launches book mode without setting a
 * server user and checks the resulting toast and the closed loading dialog.
 */
package com.galveren.flippedjxb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.galveren.flippedjxb.dialog.LoadingDialog;
import com.galveren.flippedjxb.sdk.Listener.DownloadSingleFileListener;
import com.galveren.flippedjxb.sdk.Listener.SystemListener;
import com.galveren.flippedjxb.sdk.SdkTestBase;
import com.galveren.flippedjxb.sdk.api.DownloadHelper;
import com.galveren.flippedjxb.sdk.data.FileState;
import com.galveren.flippedjxb.sdk.data.FileType;
import com.galveren.flippedjxb.sdk.data.FlippedjxbFile;
import com.galveren.flippedjxb.sdk.db.FileVersionInfo;
import com.galveren.flippedjxb.utils.FileUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownloadByModuleActivityTest extends SdkTestBase {

    /**
     * Records each SDK callback as a string, "code=data" for messages and "modules=" plus the map,
     * so tests can wait on and assert exact entries.
     */
    static class Messages implements SystemListener {
        final List<String> seen = new ArrayList<>();

        @Override
        public void onMessage(int code, Object data) {
            seen.add(code + "=" + data);
        }

        @Override
        public void onUseModuleString(HashMap<String, String> moduleMap, String useModuleString) {
            seen.add("modules=" + moduleMap);
        }
    }

    @Test
    public void findsANewerModuleVersionAndDownloadsTheUpdate() throws Exception {
        modulePack(BOOK, UNIT1, "text", 1);
        final List<String> unzipped = new ArrayList<>();
        // Downloads the version 1 pack first, so there is a local module to update; the listener
        // records the unzip.
        new FlippedjxbFile(BOOK_ID, UNIT1, FileType.TEXT).downloadFile(app, false, new DownloadSingleFileListener() {
            @Override
            public void onUnzipSuccess() {
                unzipped.add("done");
            }
        });
        // Waits for the unzip to finish before the server side is changed to version 2.
        await(() -> !unzipped.isEmpty());

        modulePack(BOOK, UNIT1, "text", 2);
        // The version file lists UNIT1's text module at version 2, newer than the installed
        // version 1.
        write(new File(data, BOOK + "/version.json"), "{\"text\":{\"" + UNIT1 + "\":2}}");
        serverUser("u1");
        Messages messages = new Messages();
        sdk().requestBookList(app, BOOK_ID, messages);
        // Waits until code 8004 is reported with true.
        await(() -> messages.seen.contains("8004=true"));

        List<FileVersionInfo> versions = DownloadHelper.getFileVersions(app, BOOK_ID);
        assertEquals(1, versions.size());
        // The single recorded entry holds UNIT1's text module at the installed version 1.
        assertEquals(UNIT1 + " text 1", versions.get(0).getModuleName() + " " + versions.get(0).getFileType() + " " + versions.get(0).getVersion());
        assertTrue(messages.seen.contains("modules={" + UNIT1 + "=text}"));

        Intent intent = new Intent(app, DownloadByModuleActivity.class)
                .putExtra("title", "更新").putExtra("bookID", BOOK_ID).putExtra("action", "downloadByUpdate");
        DownloadByModuleActivity activity = Robolectric.buildActivity(DownloadByModuleActivity.class, intent).setup().get();
        // The activity's run is taken as finished once code 8004 is reported with false.
        await(() -> messages.seen.contains("8004=false"));

        // After the update the module's local version file reads 2, and no pending version entries
        // remain.
        assertEquals("2", FileUtil.readFile(bookDir(BOOK) + versionFile(UNIT1, "text")));
        assertEquals(FileState.UNZIPSUCCESS, activity.fileList.get(0).getFileState());
        assertTrue(DownloadHelper.getFileVersions(app, BOOK_ID).isEmpty());
    }

    @Test
    public void aRefusedLoginInBookModeClosesTheLoadingDialog() throws Exception {
        // Unlike the first test, no server user is set before the activity starts.
        Intent intent = new Intent(app, DownloadByModuleActivity.class)
                .putExtra("title", "下载").putExtra("bookID", BOOK_ID).putExtra("action", "downloadByBook");
        Robolectric.buildActivity(DownloadByModuleActivity.class, intent).setup();
        await(() -> ShadowToast.getLatestToast() != null);

        // The latest dialog must be the activity's loading dialog, already dismissed by the time
        // the toast appears.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog);
        assertFalse(loading.isShowing());
        assertEquals("app失效错误码：9001", ShadowToast.getTextOfLatestToast());
    }
}
