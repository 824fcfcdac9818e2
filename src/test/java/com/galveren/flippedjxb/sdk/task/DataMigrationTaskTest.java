/*
 * Writes an old-format downloadInfo table into the database at .flippedjxb/flipped.db under
 * external storage and runs startDataMigration. It then checks which rows reach the SDK's download
 * table and which remain in the old table. Old names take the form "bookID%module": "all" is
 * expected to become a BOOK entry under module META, and a unit name becomes one entry per content
 * type. Progress arrives through the SynDownloadListener as start, 0/n up to n/n, then success.
 */
package com.galveren.flippedjxb.sdk.task;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.galveren.flippedjxb.sdk.Listener.SynDownloadListener;
import com.galveren.flippedjxb.sdk.SdkTestBase;
import com.galveren.flippedjxb.sdk.api.DownloadHelper;
import com.galveren.flippedjxb.sdk.data.FileState;
import com.galveren.flippedjxb.sdk.data.FileType;
import com.galveren.flippedjxb.sdk.db.DownloadInfo;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DataMigrationTaskTest extends SdkTestBase {

    @Test
    public void movesTheOldTablesUnzippedRowsIntoTheDownloadTable() throws Exception {
        File old = new File(Environment.getExternalStorageDirectory(), ".flippedjxb/flipped.db");
        old.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(old, null);
        db.execSQL("CREATE TABLE downloadInfo (id INTEGER PRIMARY KEY, fileName TEXT, fileSavePath TEXT, fileState TEXT)");
        // One row for each case: a whole book, a single unit, a book saved outside the save
        // folder, and a row with state 3 instead of 8.
        String[][] rows = {
                {"1001%all", save + "/old/1001", "8"},
                {"1002%u9", save + "/old/1002", "8"},
                {"1003%all", "/elsewhere/1003", "8"},
                {"1004%all", save + "/old/1004", "3"}};
        for (String[] row : rows) {
            db.execSQL("INSERT INTO downloadInfo (fileName, fileSavePath, fileState) VALUES (?, ?, ?)", row);
        }
        db.close();
        final List<String> events = new ArrayList<>();

        com.galveren.flippedjxb.sdk.download.DownloadHelper.startDataMigration(app, new SynDownloadListener() {
            @Override public void onStart() { events.add("start"); }
            @Override public void onProgress(int current, int total) { events.add(current + "/" + total); }
            @Override public void onSuccess() { events.add("success"); }
            @Override public void onError(String message) { events.add(message); }
        });
        // Stops waiting on success, or once six events have arrived (the length of the expected
        // sequence), so a wrong run does not block the test.
        await(() -> events.contains("success") || events.size() > 5);

        // The total is 3, not 4. The state-3 row is not counted, while the row saved outside the
        // folder is.
        assertEquals("[start, 0/3, 1/3, 2/3, 3/3, success]", events.toString());
        DownloadInfo book = DownloadHelper.getDownloadInfo(app, "1001", "META", FileType.BOOK);
        // The %all row keeps its old path and is expected to carry state UNZIPSUCCESS.
        assertEquals(save + "/old/1001 " + FileState.UNZIPSUCCESS.value(), book.getFileSavePath() + " " + book.getFileState());
        // The u9 row is expanded into text, audio, mp4, voice, pdf and word entries, all pointing
        // at the same old folder.
        for (String type : new String[]{"text", "audio", "mp4", "voice", "pdf", "word"}) {
            assertEquals(save + "/old/1002", DownloadHelper.getDownloadInfo(app, "1002", "u9", FileType.stringToFileType(type)).getFileSavePath());
        }
        // Only 1001 is listed. The unit row adds no whole book, and 1003, saved outside the save
        // folder, does not appear.
        assertEquals("[1001]", com.galveren.flippedjxb.sdk.download.DownloadHelper.getDownloadedFiles(app).toString());
        db = SQLiteDatabase.openDatabase(old.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor left = db.rawQuery("SELECT fileName FROM downloadInfo", null);
        left.moveToFirst();
        // Processed rows are deleted from the old table, so only the state-3 row is left.
        assertEquals("1 1004%all", left.getCount() + " " + left.getString(0));
        left.close();
        db.close();
    }

    @Test
    public void movesTheOldGrammarLibraryRowAlongWithTheBooks() throws Exception {
        File old = new File(Environment.getExternalStorageDirectory(), ".flippedjxb/flipped.db");
        old.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(old, null);
        db.execSQL("CREATE TABLE downloadInfo (id INTEGER PRIMARY KEY, fileName TEXT, fileSavePath TEXT, fileState TEXT)");
        db.execSQL("INSERT INTO downloadInfo (fileName, fileSavePath, fileState) VALUES (?, ?, ?)", new String[]{"1001%all", save + "/old/1001", "8"});
        // The grammar library row has a fixed name rather than the bookID%module form.
        db.execSQL("INSERT INTO downloadInfo (fileName, fileSavePath, fileState) VALUES (?, ?, ?)", new String[]{"语法库", save + "/old/grammers", "8"});
        db.close();
        final List<String> events = new ArrayList<>();

        com.galveren.flippedjxb.sdk.download.DownloadHelper.startDataMigration(app, new SynDownloadListener() {
            @Override public void onStart() { events.add("start"); }
            @Override public void onProgress(int current, int total) { events.add(current + "/" + total); }
            @Override public void onSuccess() { events.add("success"); }
            @Override public void onError(String message) { events.add(message); }
        });
        // Waits until the last event is something other than a progress count, whether success or
        // an error message.
        await(() -> events.size() > 1 && !events.get(events.size() - 1).contains("/"));

        assertEquals("[start, 0/2, 1/2, 2/2, success]", events.toString());
        // The grammar row is expected under the GRAMMERS type's own value as book id, with module
        // META.
        assertEquals(save + "/old/grammers", DownloadHelper.getDownloadInfo(app, FileType.GRAMMERS.value(), "META", FileType.GRAMMERS).getFileSavePath());
        assertEquals(save + "/old/1001", DownloadHelper.getDownloadInfo(app, "1001", "META", FileType.BOOK).getFileSavePath());
    }
}
