/*
 * Tests DownloadManager and download.DownloadHelper against DownloadInfo rows written straight
 * into the SDK database. Row names follow book%module#type, and value holds the app id, which is
 * "app1" from setUpSdk. Rows of another app are left out of the counts and left unchanged. The
 * tests cover how construction pauses downloads that were cut off, reading a book's state from its
 * META#book row, download answering at once for files already present, and the upgrade listener
 * adding columns an older table lacks.
 */
package com.galveren.flippedjxb.sdk.manager;

import static org.junit.Assert.assertEquals;

import com.galveren.flippedjxb.download.FileDownloadCallBack;
import com.galveren.flippedjxb.sdk.Config.DBManager;
import com.galveren.flippedjxb.sdk.SdkTestBase;
import com.galveren.flippedjxb.sdk.data.FileState;
import com.galveren.flippedjxb.sdk.db.DownloadInfo;
import com.galveren.flippedjxb.sdk.download.DownloadHelper;
import com.iss.access.DbUtils;
import com.iss.access.db.sqlite.Selector;
import com.iss.access.exception.HttpException;
import com.iss.access.http.ResponseInfo;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadManagerStateTest extends SdkTestBase {

    /**
     * Builds a row only; callers save it.
     */
    private static DownloadInfo row(String name, String app, FileState state) {
        DownloadInfo info = new DownloadInfo();
        info.setFileName(name);
        info.setValue(app);
        info.setFileState(state.value());
        return info;
    }

    @Test
    public void startUpPausesInterruptedDownloadsOfThisAppOnly() throws Exception {
        DbUtils db = DbUtils.create(DBManager.getDaoConfig(app));
        FileState[] states = FileState.values();
        for (FileState state : states) {
            // There is one row per FileState, with the state's name in the file name so each row
            // can be found again. Each state's value also maps back to the same state.
            db.saveOrUpdate(row("1001%" + state.name() + "#text", "app1", state));
            assertEquals(state, FileState.valueOf(state.value()));
        }
        // An app2 row in DOWNLOADLOADING, which the manager must leave as it is.
        db.saveOrUpdate(row("1001%other#text", "app2", FileState.DOWNLOADLOADING));

        // Construction loads app1's rows. Per the loop below, rows in waiting, started or
        // downloading states become PAUSEDOWNLOAD, and every other state is kept.
        DownloadManager manager = new DownloadManager(app);

        assertEquals(states.length, manager.getDownloadCount());
        for (FileState state : states) {
            FileState expected = state == FileState.WAITINGDOWNLOAD || state == FileState.STARTEDDOWNLOAD
                    || state == FileState.DOWNLOADLOADING ? FileState.PAUSEDOWNLOAD : state;
            assertEquals(state.name(), expected.value(), manager.findDownloadInfo("1001%" + state.name() + "#text").getFileState());
        }
        DownloadInfo other = db.findFirst(Selector.from(DownloadInfo.class).where("value", "=", "app2"));
        assertEquals(FileState.DOWNLOADLOADING.value(), other.getFileState());
        // A value with no matching state, such as 99, maps to UNDOWNLOAD.
        assertEquals(FileState.UNDOWNLOAD, FileState.valueOf(99));
    }

    @Test
    public void readsStatesOfBookFilesAndAnswersFinishedOrUnzippingOnesAtOnce() throws Exception {
        DbUtils db = DbUtils.create(DBManager.getDaoConfig(app));
        db.saveOrUpdate(row("1001%META#book", "app1", FileState.UNZIPSUCCESS));
        db.saveOrUpdate(row("1002%META#book", "app1", FileState.DOWNLOADSUCCESS));
        db.saveOrUpdate(row("1003%META#book", "app2", FileState.UNZIPSUCCESS));
        db.saveOrUpdate(row("1004%u9#text", "app1", FileState.UNZIPSUCCESS));

        // A book id such as 1001_A is looked up through the 1001%META#book row. 1003's row belongs
        // to app2, so it gives UNDOWNLOAD.
        assertEquals(FileState.UNZIPSUCCESS, DownloadHelper.getFileState(app, "1001_A"));
        assertEquals(FileState.DOWNLOADSUCCESS, DownloadHelper.getFileState(app, "1002_A"));
        assertEquals(FileState.UNDOWNLOAD, DownloadHelper.getFileState(app, "1003_A"));
        // Of the four rows, only 1001 (an app1 META#book row in UNZIPSUCCESS) is listed.
        assertEquals("[1001]", DownloadHelper.getDownloadedFiles(app).toString());

        final List<String> answers = new ArrayList<>();
        FileDownloadCallBack callBack = new FileDownloadCallBack(null) {
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                answers.add("done " + responseInfo);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                answers.add(error.getExceptionCode() + " " + msg);
            }
        };
        DownloadManager manager = com.galveren.flippedjxb.sdk.service.DownloadService.getDownloadManager(app);
        // The URL is never fetched. For the unzipped file, onSuccess runs at once with a null
        // response; for the downloaded but not yet unzipped file, the call fails with code 107.
        manager.download("http://sdk.server.test/x", "1001%META#book", save + "/x", false, callBack);
        manager.download("http://sdk.server.test/x", "1002%META#book", save + "/x", false, callBack);
        assertEquals("[done null, 107 请等待解压完成！]", answers.toString());
    }

    @Test
    public void anUpgradeAddsTheColumnsAnOlderDownloadTableLacks() throws Exception {
        DbUtils db = DbUtils.create(DBManager.getDaoConfig(app));
        // Recreates the table in an older shape, without a fileState column.
        db.execNonQuery("DROP TABLE IF EXISTS DownloadInfo");
        db.execNonQuery("CREATE TABLE DownloadInfo (id INTEGER PRIMARY KEY AUTOINCREMENT, fileName TEXT, value TEXT)");

        // Calls the upgrade listener directly for version 1 to 2. After that a row with fileState
        // can be saved and read back.
        DBManager.getDaoConfig(app).getDbUpgradeListener().onUpgrade(db, 1, 2);

        db.saveOrUpdate(row("1001%META#book", "app1", FileState.UNZIPSUCCESS));
        DownloadInfo saved = db.findFirst(Selector.from(DownloadInfo.class));
        assertEquals(FileState.UNZIPSUCCESS.value(), saved.getFileState());
    }
}
