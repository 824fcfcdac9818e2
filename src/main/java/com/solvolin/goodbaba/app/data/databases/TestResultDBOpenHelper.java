/*
 * Stores a learner's quiz outcomes in a local SQLite database with three tables: word-test results
 * and dialog-test results, each keyed by module, sequence number, publishing id and subject id
 * with four test slots, plus free-text sentence answers keyed by publishing id, book id and
 * sentence id. Every caller shares one helper instance, and SQLiteOpenHelper calls onCreate on
 * first open or onUpgrade when an older file is found. putQuizQuestionResultFromApi upserts one
 * slot at a time and carries the other three forward. The readers fold the four slots into a 0/1/2
 * verdict, list rows whose module id starts with a book id, return a saved sentence, or count
 * zero-valued slots for a book.
 */
package com.solvolin.goodbaba.app.data.databases;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.solvolin.goodbaba.app.data.entity.DialogTestEntity;
import com.solvolin.goodbaba.app.data.entity.WordTestEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Singleton SQLiteOpenHelper that backs TestResultDBApi; every public method opens the cached
 * readable or writable database itself, so callers need no setup beyond getInstance.
 */
public class TestResultDBOpenHelper extends SQLiteOpenHelper implements TestResultDBApi {

    private static final String TAG = "TestResultDBOpenHelper";

    /**
     * The dialog and word tables have the same layout, so the same column constants describe both.
     */
    private static final String DIALOG_TEST_TABLE_NAME = "t_dialogTest";
    private static final String WORD_TEST_TABLE_NAME = "t_wordTest";
    /**
     * Each KEY_DIALOG_* value equals the KEY_WORD_* value of the same role, so in SQL text either
     * set names the same column in either table.
     */
    private static final String KEY_DIALOG_TEST_MODULE_ID = "moduleID";
    private static final String KEY_DIALOG_TEST_SEQNO = "seqno";
    private static final String KEY_DIALOG_TEST_TEST1 = "test1";
    private static final String KEY_DIALOG_TEST_TEST2 = "test2";
    private static final String KEY_DIALOG_TEST_TEST3 = "test3";
    private static final String KEY_DIALOG_TEST_TEST4 = "test4";
    private static final String KEY_DIALOG_TEST_PUBLISHING_ID = "publishing_id";
    private static final String KEY_DIALOG_TEST_SUBJECT_ID = "subject_id";

    private static final String KEY_WORD_TEST_MODULE_ID = "moduleID";
    private static final String KEY_WORD_TEST_SEQNO = "seqno";
    private static final String KEY_WORD_TEST_TEST1 = "test1";
    private static final String KEY_WORD_TEST_TEST2 = "test2";
    private static final String KEY_WORD_TEST_TEST3 = "test3";
    private static final String KEY_WORD_TEST_TEST4 = "test4";
    private static final String KEY_WORD_TEST_PUBLISHING_ID = "publishing_id";
    private static final String KEY_WORD_TEST_SUBJECT_ID = "subject_id";

    /**
     * The sentence table is independent of the two result tables and has its own key of publishing
     * id, book id and sentence id.
     */
    private static final String SENTENCE_TEST_TABLE_NAME = "t_sentence";
    private static final String KEY_SENTENCE_TEST_PUBLISHING_ID = "publishing_id";
    private static final String KEY_SENTENCE_TEST_BOOK_ID = "book_id";
    private static final String KEY_SENTENCE_TEST_SENTENCE_ID = "sentence_id";
    private static final String KEY_SENTENCE_TEST_CONTENT = "content";

    /**
     * onUpgrade handles old versions 1 and 2, so raising this number needs a matching new case
     * there.
     */
    private static final int DATABASE_VERSION = 3;

    // name format {publishing_id}_test_result.db
    private static final String DATABASE_NAME = "PEP".toLowerCase() + "_test_result.db";
    /**
     * Created lazily under the class lock in getInstance and kept for the life of the process.
     */
    private static TestResultDBOpenHelper sInstance;
    private final Context mContext;

    /**
     * synchronized so two threads calling at once cannot build two helpers on the same file; the
     * application context is passed so the singleton does not hold an Activity.
     */
    public static synchronized TestResultDBOpenHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TestResultDBOpenHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Private so that construction only happens through getInstance; the super call fixes the file
     * name and the version that SQLiteOpenHelper compares against the file on open.
     */
    private TestResultDBOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context.getApplicationContext();
    }

    /**
     * Called by SQLiteOpenHelper only when the database file has no version yet, and also called
     * directly by onUpgrade1To2 to rebuild the result tables after they are dropped.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        // The test slots default to 2, so a row created by writing only one slot leaves the other
        // three at 2. Publishing and subject ids are part of the four-column primary key, so the
        // same module and seqno can hold separate rows per publisher and subject.
        String CREATE_DILOGTEST_TABLE = "CREATE TABLE " + DIALOG_TEST_TABLE_NAME + "("
                + KEY_DIALOG_TEST_MODULE_ID + " TEXT,"
                + KEY_DIALOG_TEST_SEQNO + " integer,"
                + KEY_DIALOG_TEST_TEST1 + " integer DEFAULT 2,"
                + KEY_DIALOG_TEST_TEST2 + " integer DEFAULT 2,"
                + KEY_DIALOG_TEST_TEST3 + " integer DEFAULT 2,"
                + KEY_DIALOG_TEST_TEST4 + " integer DEFAULT 2,"
                + KEY_DIALOG_TEST_PUBLISHING_ID + " varchar(20) default 'PEP',"
                + KEY_DIALOG_TEST_SUBJECT_ID + " varchar(10) default 'EN',"
                + "PRIMARY KEY ("
                + KEY_DIALOG_TEST_MODULE_ID + ","
                + KEY_DIALOG_TEST_SEQNO + ","
                + KEY_DIALOG_TEST_PUBLISHING_ID + ","
                + KEY_DIALOG_TEST_SUBJECT_ID
                + ")"
                + ")";

        // Same columns, defaults and four-column primary key as the dialog table, so the shared
        // upsert and read code works on either table.
        String CREATE_WORDTEST_TABLE = "CREATE TABLE " + WORD_TEST_TABLE_NAME + "("
                + KEY_WORD_TEST_MODULE_ID + " TEXT,"
                + KEY_WORD_TEST_SEQNO + " INTEGER,"
                + KEY_WORD_TEST_TEST1 + " INTEGER DEFAULT 2,"
                + KEY_WORD_TEST_TEST2 + " INTEGER DEFAULT 2,"
                + KEY_WORD_TEST_TEST3 + " INTEGER DEFAULT 2,"
                + KEY_WORD_TEST_TEST4 + " INTEGER DEFAULT 2,"
                + KEY_WORD_TEST_PUBLISHING_ID + " varchar(20) default 'PEP',"
                + KEY_WORD_TEST_SUBJECT_ID + " varchar(10) default 'EN',"
                + "PRIMARY KEY ("
                + KEY_WORD_TEST_MODULE_ID + ","
                + KEY_WORD_TEST_SEQNO + ","
                + KEY_WORD_TEST_PUBLISHING_ID + ","
                + KEY_WORD_TEST_SUBJECT_ID
                + ")"
                + ")";

        // Identifiers are quoted with backticks, which SQLite accepts. The three NOT NULL key
        // columns make the REPLACE in saveSentenceAnswer overwrite the earlier answer for the same
        // publisher, book and sentence.
        String CREATE_SENTENCE_TABLE = "CREATE TABLE `" + SENTENCE_TEST_TABLE_NAME + "` ("
                + "`" + KEY_SENTENCE_TEST_PUBLISHING_ID + "` varchar(10) NOT NULL, "
                + " `" + KEY_SENTENCE_TEST_BOOK_ID + "` varchar(10) NOT NULL, "
                + " `" + KEY_SENTENCE_TEST_SENTENCE_ID + "` INTEGER NOT NULL, "
                + " `" + KEY_SENTENCE_TEST_CONTENT + "` TEXT, PRIMARY KEY (" + KEY_SENTENCE_TEST_PUBLISHING_ID + "," + KEY_SENTENCE_TEST_BOOK_ID + "," + KEY_SENTENCE_TEST_SENTENCE_ID + ")"
                + ");";

        // Plain CREATE TABLE fails if a table already exists, which is why onUpgrade1To2 drops
        // both result tables before calling this.
        sqLiteDatabase.execSQL(CREATE_DILOGTEST_TABLE);
        sqLiteDatabase.execSQL(CREATE_WORDTEST_TABLE);
        sqLiteDatabase.execSQL(CREATE_SENTENCE_TABLE);
    }

    /**
     * SQLiteOpenHelper runs this inside a transaction, so a failed step rolls the whole upgrade
     * back and the version stays unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Falls through the steps by hand: version 1 runs 1→2 then 2→3, and version 2 runs only
        // 2→3, so each file ends at version 3.
        switch (oldVersion) {
            case 1:
                onUpgrade1To2(db);
                onUpgrade2To3(db);
                break;
            case 2:
                onUpgrade2To3(db);
                break;
            // Any other old version gets no schema change here.
            default:
                break;
        }

    }

    /**
     * IF NOT EXISTS is needed because when coming from version 1, onUpgrade1To2 calls onCreate,
     * which has already created t_sentence; without it the second CREATE would fail.
     */
    private void onUpgrade2To3(SQLiteDatabase db) {
        String CREATE_SENTENCE_TABLE = "CREATE TABLE IF NOT EXISTS `" + SENTENCE_TEST_TABLE_NAME + "` ("
                + "`" + KEY_SENTENCE_TEST_PUBLISHING_ID + "` varchar(10) NOT NULL, "
                + " `" + KEY_SENTENCE_TEST_BOOK_ID + "` varchar(10) NOT NULL, "
                + " `" + KEY_SENTENCE_TEST_SENTENCE_ID + "` INTEGER NOT NULL, "
                + " `" + KEY_SENTENCE_TEST_CONTENT + "` TEXT, PRIMARY KEY (" + KEY_SENTENCE_TEST_PUBLISHING_ID + "," + KEY_SENTENCE_TEST_BOOK_ID + "," + KEY_SENTENCE_TEST_SENTENCE_ID + ")"
                + ");";
        db.execSQL(CREATE_SENTENCE_TABLE);
    }

    /**
     * SQLite cannot change a table's primary key in place, so each result table is copied to a
     * temp table, dropped, rebuilt by onCreate with the new four-column key, and refilled.
     */
    private void onUpgrade1To2(SQLiteDatabase db) {
        String t_wordTest_temp = "t_wordTest_temp";
        String t_dialogTest_temp = "t_dialogTest_temp";

        // Mirrors the version 1 layout of six columns keyed on moduleID and seqno; the %s is
        // filled in once for each temp table name.
        String createTempTable = "CREATE TABLE %s (\n" +
                "\t`moduleID`\tTEXT,\n" +
                "\t`seqno`\tinteger,\n" +
                "\t`test1`\tvarchar(10),\n" +
                "\t`test2`\tvarchar(10),\n" +
                "\t`test3`\tvarchar(10),\n" +
                "\t`test4` varchar(10),\n" +
                "\tPRIMARY KEY(moduleID,seqno)\n" +
                ");";

        // SELECT * only works if the old table has exactly these six columns in this order,
        // because the temp tables declare six columns and no list is given.
        String insertTemp = "INSERT INTO %s SELECT * FROM %s;";
        String dropTable = "DROP TABLE %s;";

        // Only the six old columns are named, so publishing_id and subject_id take their defaults
        // 'PEP' and 'EN' in every migrated row, and the varchar test values go into the INTEGER
        // columns.
        String insertTable = "INSERT INTO %s(moduleID,seqno,test1,test2,test3,test4) SELECT moduleID,seqno,test1,test2,test3,test4 FROM %s;";

        // create temp table
        Log.d(TAG, "create temp table");
        // Both temp tables must exist before any copy, and the copies must finish before the
        // originals are dropped, or the old results would be lost.
        db.execSQL(String.format(createTempTable, t_wordTest_temp));
        db.execSQL(String.format(createTempTable, t_dialogTest_temp));

        // import data
        Log.d(TAG, "import data");
        db.execSQL(String.format(insertTemp, t_wordTest_temp, WORD_TEST_TABLE_NAME));
        db.execSQL(String.format(insertTemp, t_dialogTest_temp, DIALOG_TEST_TABLE_NAME));

        // drop data
        Log.d(TAG, "drop data");
        // The originals are dropped here because onCreate uses plain CREATE TABLE and would fail
        // on existing names.
        db.execSQL(String.format(dropTable, WORD_TEST_TABLE_NAME));
        db.execSQL(String.format(dropTable, DIALOG_TEST_TABLE_NAME));

        // recreate table
        Log.d(TAG, "reCreate");
        // This also creates t_sentence, so the later onUpgrade2To3 call finds it already present.
        onCreate(db);

        // reimport data
        Log.d(TAG, "reImport");
        // The column order in insertTable matches the temp table, so every row keeps its moduleID,
        // seqno and four test values.
        db.execSQL(String.format(insertTable, WORD_TEST_TABLE_NAME, t_wordTest_temp));
        db.execSQL(String.format(insertTable, DIALOG_TEST_TABLE_NAME, t_dialogTest_temp));

        // drop temp table
        Log.d(TAG, "drop temp table");
        // The temp tables are only needed during this step and are removed once the data is back.
        db.execSQL(String.format(dropTable, t_wordTest_temp));
        db.execSQL(String.format(dropTable, t_dialogTest_temp));
    }

    /**
     * Reads one dialog row and writes its four slots into results[0..3], which must hold at least
     * four elements. The return is 2 when no row matches, 0 if any slot is 0, otherwise 1.
     */
    @Override
    public int getDialogTestResultFromApi(String moduleId, int seqno, int[] results, String publishingId, String subjectId) {
        // 2: no result stored, 1: all tests passed, 0: at least one test failed
        int res = 2;
        // seqno is an int and is put straight into the SQL text; the three string values go
        // through ? placeholders in the order moduleId, publishingId, subjectId.
        String DIALOG_QUIZ_RESULT_QUERY = String
                .format("SELECT * FROM %s WHERE %s = ? AND %s = %s And %s = ? AND %s = ?",
                        DIALOG_TEST_TABLE_NAME,
                        KEY_DIALOG_TEST_MODULE_ID,
                        KEY_DIALOG_TEST_SEQNO,
                        seqno,
                        KEY_DIALOG_TEST_PUBLISHING_ID,
                        KEY_DIALOG_TEST_SUBJECT_ID);

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursorResult = db.rawQuery(DIALOG_QUIZ_RESULT_QUERY, new String[]{moduleId, publishingId, subjectId});
        try {
            // The four-column primary key allows at most one matching row here, so the loop runs
            // once or not at all; with no row, results is left untouched.
            if (cursorResult.moveToFirst()) {
                do {
                    int r1 = cursorResult.getInt(cursorResult.getColumnIndex(KEY_DIALOG_TEST_TEST1));
                    results[0] = r1;

                    int r2 = cursorResult.getInt(cursorResult.getColumnIndex(KEY_DIALOG_TEST_TEST2));
                    results[1] = r2;

                    int r3 = cursorResult.getInt(cursorResult.getColumnIndex(KEY_DIALOG_TEST_TEST3));
                    results[2] = r3;

                    int r4 = cursorResult.getInt(cursorResult.getColumnIndex(KEY_DIALOG_TEST_TEST4));
                    results[3] = r4;

                    // Example: slots 1, 2, 2, 2 give 1 because only a 0 counts as a failure, and a
                    // slot still at its default 2 does not; slots 1, 0, 2, 1 give 0.
                    res = (r1 == 0 || r2 == 0 || r3 == 0 || r4 == 0) ? 0 : 1;
                } while (cursorResult.moveToNext());
            }

        } catch (Exception e) {
            // Any error, such as a results array shorter than four, is logged, and the method
            // returns whatever res held at that moment.
            e.printStackTrace();
            Log.d(TAG, "Error while trying to get word quiz result from database");
        } finally {
            // The cursor is closed in finally so it is released whether reading succeeded or
            // threw.
            if (cursorResult != null && !cursorResult.isClosed()) {
                cursorResult.close();
            }
        }

        return res;
    }

    /**
     * Same verdict as the single-module overload, but matches any module id in moduleIds through
     * an IN list.
     */
    @Override
    public int getDialogTestResultFromApi(List<String> moduleIds, int seqno, int[] results, String publishingId, String subjectId) {
        int res = 2;
        StringBuilder MODULE_ID = new StringBuilder();
        // The placeholder values are laid out as every module id in list order, then publishingId,
        // then subjectId, matching the order of ? in the query.
        String[] queryArgs = new String[moduleIds.size() + 2];
        // Example: for ["m1","m2"] this builds "?,?" and queryArgs becomes
        // {"m1","m2",publishingId,subjectId}; the comma is skipped after the last id.
        for (int i = 0; i < moduleIds.size(); i++) {
            MODULE_ID.append("?");
            queryArgs[i] = moduleIds.get(i);
            if (i < moduleIds.size() - 1) {
                MODULE_ID.append(",");
            }
        }
        queryArgs[moduleIds.size()] = publishingId;
        queryArgs[moduleIds.size() + 1] = subjectId;
        // The IN list is filled with the placeholder string only; the module ids themselves are
        // bound through queryArgs.
        String DIALOG_QUIZ_RESULT_QUERY = String
                .format("SELECT * FROM %s WHERE %s in(%s) AND %s = %s And %s = ? AND %s = ?",
                        DIALOG_TEST_TABLE_NAME,
                        KEY_DIALOG_TEST_MODULE_ID,
                        MODULE_ID,
                        KEY_DIALOG_TEST_SEQNO,
                        seqno,
                        KEY_DIALOG_TEST_PUBLISHING_ID,
                        KEY_DIALOG_TEST_SUBJECT_ID);

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursorResult = db.rawQuery(DIALOG_QUIZ_RESULT_QUERY, queryArgs);
        try {
            // Several modules can match, so this loop can run more than once. Each row overwrites
            // results and res, and the query has no ORDER BY, so the values left are from
            // whichever row SQLite returns last.
            if (cursorResult.moveToFirst()) {
                do {
                    int r1 = cursorResult.getInt(cursorResult.getColumnIndex(KEY_DIALOG_TEST_TEST1));
                    results[0] = r1;

                    int r2 = cursorResult.getInt(cursorResult.getColumnIndex(KEY_DIALOG_TEST_TEST2));
                    results[1] = r2;

                    int r3 = cursorResult.getInt(cursorResult.getColumnIndex(KEY_DIALOG_TEST_TEST3));
                    results[2] = r3;

                    int r4 = cursorResult.getInt(cursorResult.getColumnIndex(KEY_DIALOG_TEST_TEST4));
                    results[3] = r4;

                    res = (r1 == 0 || r2 == 0 || r3 == 0 || r4 == 0) ? 0 : 1;
                } while (cursorResult.moveToNext());
            }

        } catch (Exception e) {
            Log.d(TAG, "Error while trying to get word quiz result from database");
        } finally {
            if (cursorResult != null && !cursorResult.isClosed()) {
                cursorResult.close();
            }
        }

        return res;
    }

    /**
     * Word-table counterpart of the list-based dialog lookup: same argument layout, same 0/1/2
     * verdict, and the same rule that the last row read decides results and res.
     */
    @Override
    public int getWordTestResultFromApi(List<String> moduleIds, int seqno, int[] results, String publishingId, String subjectId) {
        int res = 2;
        StringBuilder MODULE_ID = new StringBuilder();
        String[] queryArgs = new String[moduleIds.size() + 2];
        for (int i = 0; i < moduleIds.size(); i++) {
            MODULE_ID.append("?");
            queryArgs[i] = moduleIds.get(i);
            if (i < moduleIds.size() - 1) {
                MODULE_ID.append(",");
            }
        }
        queryArgs[moduleIds.size()] = publishingId;
        queryArgs[moduleIds.size() + 1] = subjectId;
        // KEY_DIALOG_TEST_MODULE_ID is "moduleID", the same column name the word table uses.
        String WORD_QUIZ_RESULT_QUERY = String
                .format("SELECT * FROM %s WHERE %s in(%s) AND %s = %s AND %s = ? AND %s = ?",
                        WORD_TEST_TABLE_NAME,
                        KEY_DIALOG_TEST_MODULE_ID,
                        MODULE_ID,
                        KEY_WORD_TEST_SEQNO,
                        seqno,
                        KEY_WORD_TEST_PUBLISHING_ID,
                        KEY_WORD_TEST_SUBJECT_ID);
        // Prints the finished SQL text with placeholders still as ?, so the bound module ids do
        // not appear in the log.
        Log.e(TAG, "sql:" + WORD_QUIZ_RESULT_QUERY);

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursorResult = db.rawQuery(WORD_QUIZ_RESULT_QUERY, queryArgs);
        try {
            if (cursorResult.moveToFirst()) {
                do {
                    int r1 = cursorResult.getInt(cursorResult.getColumnIndex(KEY_WORD_TEST_TEST1));
                    results[0] = r1;

                    int r2 = cursorResult.getInt(cursorResult.getColumnIndex(KEY_WORD_TEST_TEST2));
                    results[1] = r2;

                    int r3 = cursorResult.getInt(cursorResult.getColumnIndex(KEY_WORD_TEST_TEST3));
                    results[2] = r3;

                    int r4 = cursorResult.getInt(cursorResult.getColumnIndex(KEY_WORD_TEST_TEST4));
                    results[3] = r4;

                    res = (r1 == 0 || r2 == 0 || r3 == 0 || r4 == 0) ? 0 : 1;
                } while (cursorResult.moveToNext());
            }

        } catch (Exception e) {
            Log.d(TAG, "Error while trying to get word quiz result from database");
        } finally {
            if (cursorResult != null && !cursorResult.isClosed()) {
                cursorResult.close();
            }
        }

        return res;
    }

    /**
     * Lists every word-result row whose moduleID starts with bookId for the given publisher and
     * subject. It returns an empty list when nothing matches or an error occurs, never null.
     */
    @Override
    public List<WordTestEntity> findWordTestResult(String bookId, String publishingId, String subjectId) {
        List<WordTestEntity> wordTestEntityList = new ArrayList<>();
        // %% in String.format yields a single %, so the SQL is LIKE ? || '%', a prefix match;
        // SQLite's LIKE ignores ASCII case by default.
        String WORD_TEST_RESULT_QUERY = String
                .format("select * from %s where %s like ? || '%%' and %s = ? and %s = ?",
                        WORD_TEST_TABLE_NAME,
                        KEY_WORD_TEST_MODULE_ID,
                        KEY_WORD_TEST_PUBLISHING_ID,
                        KEY_WORD_TEST_SUBJECT_ID);
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(WORD_TEST_RESULT_QUERY, new String[]{bookId, publishingId, subjectId});
        try {
            if (cursor.moveToFirst()) {
                do {
                    // Only the four key columns are copied into each entity; the test slot values
                    // are not read here.
                    WordTestEntity wordTestEntity = new WordTestEntity();
                    wordTestEntity.setModuleID(cursor.getString(cursor.getColumnIndex(KEY_WORD_TEST_MODULE_ID)));
                    wordTestEntity.setSeqno(cursor.getInt(cursor.getColumnIndex(KEY_WORD_TEST_SEQNO)));
                    wordTestEntity.setPublishing_id(cursor.getString(cursor.getColumnIndex(KEY_WORD_TEST_PUBLISHING_ID)));
                    wordTestEntity.setSubject_id(cursor.getString(cursor.getColumnIndex(KEY_WORD_TEST_SUBJECT_ID)));
                    wordTestEntityList.add(wordTestEntity);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "Error while trying to get test word result from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return wordTestEntityList;
    }

    /**
     * Same prefix query and key-only mapping as findWordTestResult, run against the dialog table.
     */
    @Override
    public List<DialogTestEntity> findDialogTestResult(String bookId, String publishingId, String subjectId) {
        List<DialogTestEntity> dialogTestEntityList = new ArrayList<>();
        String WORD_TEST_RESULT_QUERY = String
                .format("select * from %s where %s like ? || '%%' and %s = ? and %s = ?",
                        DIALOG_TEST_TABLE_NAME,
                        KEY_DIALOG_TEST_MODULE_ID,
                        KEY_DIALOG_TEST_PUBLISHING_ID,
                        KEY_DIALOG_TEST_SUBJECT_ID);
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(WORD_TEST_RESULT_QUERY, new String[]{bookId, publishingId, subjectId});
        try {
            if (cursor.moveToFirst()) {
                do {
                    DialogTestEntity dialogTestEntity = new DialogTestEntity();
                    dialogTestEntity.setModuleID(cursor.getString(cursor.getColumnIndex(KEY_DIALOG_TEST_MODULE_ID)));
                    dialogTestEntity.setSeqno(cursor.getInt(cursor.getColumnIndex(KEY_DIALOG_TEST_SEQNO)));
                    dialogTestEntity.setPublishing_id(cursor.getString(cursor.getColumnIndex(KEY_DIALOG_TEST_PUBLISHING_ID)));
                    dialogTestEntity.setSubject_id(cursor.getString(cursor.getColumnIndex(KEY_DIALOG_TEST_SUBJECT_ID)));
                    dialogTestEntityList.add(dialogTestEntity);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "Error while trying to get test dialog result from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return dialogTestEntityList;
    }

    /**
     * Word-table version of the single-module lookup: it fills results[0..3] and returns 2 for no
     * row, 0 if any slot is 0, else 1.
     */
    @Override
    public int getWordTestResultFromApi(String moduleId, int seqno, int[] results, String publishingId, String subjectId) {
        int res = 2;
        String WORD_QUIZ_RESULT_QUERY = String
                .format("SELECT * FROM %s WHERE %s = ? AND %s = %s AND %s = ? AND %s = ?",
                        WORD_TEST_TABLE_NAME,
                        KEY_DIALOG_TEST_MODULE_ID,
                        KEY_WORD_TEST_SEQNO,
                        seqno,
                        KEY_WORD_TEST_PUBLISHING_ID,
                        KEY_WORD_TEST_SUBJECT_ID);

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursorResult = db.rawQuery(WORD_QUIZ_RESULT_QUERY, new String[]{moduleId, publishingId, subjectId});
        try {
            if (cursorResult.moveToFirst()) {
                do {
                    int r1 = cursorResult.getInt(cursorResult.getColumnIndex(KEY_WORD_TEST_TEST1));
                    results[0] = r1;

                    int r2 = cursorResult.getInt(cursorResult.getColumnIndex(KEY_WORD_TEST_TEST2));
                    results[1] = r2;

                    int r3 = cursorResult.getInt(cursorResult.getColumnIndex(KEY_WORD_TEST_TEST3));
                    results[2] = r3;

                    int r4 = cursorResult.getInt(cursorResult.getColumnIndex(KEY_WORD_TEST_TEST4));
                    results[3] = r4;

                    res = (r1 == 0 || r2 == 0 || r3 == 0 || r4 == 0) ? 0 : 1;
                } while (cursorResult.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "Error while trying to get word quiz result from database");
        } finally {
            if (cursorResult != null && !cursorResult.isClosed()) {
                cursorResult.close();
            }
        }

        return res;
    }

    /**
     * Writes one answer into one slot of a word or dialog row. source picks the table and type
     * picks the slot; every other source or type builds no statement.
     */
    @Override
    public void putQuizQuestionResultFromApi(String moduleId, int type, int source, int seqNo, int result, String publishingId, String subjectId) {
        Log.d(TAG, "putQuizQuestionResultFromApi");
        String QUESTION_RESULT_UPDATE = "";

        // Appended to every sub-select so each lookup reads only the current row for this
        // publisher and subject; it adds two ? placeholders per sub-select.
        String SQL_PUBLISHING_SUBJECT = " AND " + KEY_DIALOG_TEST_PUBLISHING_ID + " = ? AND " + KEY_DIALOG_TEST_SUBJECT_ID + " = ? ";
        SQLiteDatabase db = getWritableDatabase();
        // Sources 0 and 2 write to the word table and source 1 to the dialog table.
        switch (source) {
            case 0:
            case 2:
                // types 1-4 and 6-9 store their result in test1-test4 of the word table
                if (type == 1 || type == 6) {
                    // INSERT OR REPLACE deletes any row with the same primary key and inserts a
                    // full one, so each slot not being written is reread from the existing row
                    // with COALESCE and falls back to 2 when there is no row yet.
                    QUESTION_RESULT_UPDATE = "INSERT OR REPLACE INTO " + WORD_TEST_TABLE_NAME + " (" + KEY_WORD_TEST_MODULE_ID +
                            ", " + KEY_WORD_TEST_SEQNO + ", " + KEY_WORD_TEST_PUBLISHING_ID + ", " + KEY_WORD_TEST_SUBJECT_ID +
                            ", " + KEY_WORD_TEST_TEST1 +
                            ", " + KEY_WORD_TEST_TEST2 +
                            ", " + KEY_WORD_TEST_TEST3 +
                            ", " + KEY_WORD_TEST_TEST4 +
                            ") VALUES (?, " + seqNo + ", ?, ?, " + result + ", COALESCE((SELECT " + KEY_WORD_TEST_TEST2 +
                            " FROM " + WORD_TEST_TABLE_NAME + " WHERE " + KEY_WORD_TEST_MODULE_ID + " = ?" +
                            " AND " + KEY_WORD_TEST_SEQNO + " = " + seqNo + SQL_PUBLISHING_SUBJECT + "), 2" +
                            ")," + "COALESCE((SELECT " + KEY_WORD_TEST_TEST3 +
                            " FROM " + WORD_TEST_TABLE_NAME + " WHERE " + KEY_WORD_TEST_MODULE_ID + " = ?" +
                            " AND " + KEY_WORD_TEST_SEQNO + " = " + seqNo + SQL_PUBLISHING_SUBJECT + "), 2" +
                            ")," + "COALESCE((SELECT " + KEY_WORD_TEST_TEST4 +
                            " FROM " + WORD_TEST_TABLE_NAME + " WHERE " + KEY_WORD_TEST_MODULE_ID + " = ?" +
                            " AND " + KEY_WORD_TEST_SEQNO + " = " + seqNo + SQL_PUBLISHING_SUBJECT + "), 2" +
                            "))";
                } else if (type == 2 || type == 7) {
                    // Same pattern with result placed in test2. Example: an existing row holding
                    // 1, 2, 2, 2 and result 0 becomes 1, 0, 2, 2.
                    QUESTION_RESULT_UPDATE = "INSERT OR REPLACE INTO " + WORD_TEST_TABLE_NAME + " (" + KEY_WORD_TEST_MODULE_ID +
                            ", " + KEY_WORD_TEST_SEQNO + ", " + KEY_WORD_TEST_PUBLISHING_ID + ", " + KEY_WORD_TEST_SUBJECT_ID +
                            ", " + KEY_WORD_TEST_TEST1 +
                            ", " + KEY_WORD_TEST_TEST2 +
                            ", " + KEY_WORD_TEST_TEST3 +
                            ", " + KEY_WORD_TEST_TEST4 +
                            ") VALUES (?, " + seqNo + ", ?, ?, COALESCE((SELECT " + KEY_WORD_TEST_TEST1 +
                            " FROM " + WORD_TEST_TABLE_NAME + " WHERE " + KEY_WORD_TEST_MODULE_ID + " = ?" +
                            " AND " + KEY_WORD_TEST_SEQNO + " = " + seqNo + SQL_PUBLISHING_SUBJECT + "), 2" +
                            ")," + result +
                            "," + "COALESCE((SELECT " + KEY_WORD_TEST_TEST3 +
                            " FROM " + WORD_TEST_TABLE_NAME + " WHERE " + KEY_WORD_TEST_MODULE_ID + " = ?" +
                            " AND " + KEY_WORD_TEST_SEQNO + " = " + seqNo + SQL_PUBLISHING_SUBJECT + "), 2" +
                            ")," + "COALESCE((SELECT " + KEY_WORD_TEST_TEST4 +
                            " FROM " + WORD_TEST_TABLE_NAME + " WHERE " + KEY_WORD_TEST_MODULE_ID + " = ?" +
                            " AND " + KEY_WORD_TEST_SEQNO + " = " + seqNo + SQL_PUBLISHING_SUBJECT + "), 2" +
                            "))";
                } else if (type == 3 || type == 8) {
                    // result goes into test3; the extra + in front of result is unary plus and
                    // leaves the number unchanged. With no existing row the new row is 2, 2,
                    // result, 2.
                    QUESTION_RESULT_UPDATE = "INSERT OR REPLACE INTO " + WORD_TEST_TABLE_NAME + " (" + KEY_WORD_TEST_MODULE_ID + ", "
                            + KEY_WORD_TEST_SEQNO + ", " + KEY_WORD_TEST_PUBLISHING_ID + ", " + KEY_WORD_TEST_SUBJECT_ID +
                            ", " + KEY_WORD_TEST_TEST1 +
                            ", " + KEY_WORD_TEST_TEST2 +
                            ", " + KEY_WORD_TEST_TEST3 +
                            ", " + KEY_WORD_TEST_TEST4 +
                            ") VALUES (?, " + seqNo + ", ?, ?, COALESCE((SELECT " + KEY_WORD_TEST_TEST1 +
                            " FROM " + WORD_TEST_TABLE_NAME + " WHERE " + KEY_WORD_TEST_MODULE_ID + " = ?" +
                            " AND " + KEY_WORD_TEST_SEQNO + " = " + seqNo + SQL_PUBLISHING_SUBJECT + "), 2" +
                            ")," + "COALESCE((SELECT " + KEY_WORD_TEST_TEST2 +
                            " FROM " + WORD_TEST_TABLE_NAME + " WHERE " + KEY_WORD_TEST_MODULE_ID + " = ?" +
                            " AND " + KEY_WORD_TEST_SEQNO + " = " + seqNo + SQL_PUBLISHING_SUBJECT + "), 2" +
                            ")," + +result + "," + "COALESCE((SELECT " + KEY_WORD_TEST_TEST4 +
                            " FROM " + WORD_TEST_TABLE_NAME + " WHERE " + KEY_WORD_TEST_MODULE_ID + " = ?" +
                            " AND " + KEY_WORD_TEST_SEQNO + " = " + seqNo + SQL_PUBLISHING_SUBJECT + "), 2" +
                            "))";
                } else if (type == 4 || type == 9) {
                    // result goes into test4 and the first three slots are carried over. Like
                    // seqNo, result is an int placed directly in the SQL text.
                    QUESTION_RESULT_UPDATE = "INSERT OR REPLACE INTO " + WORD_TEST_TABLE_NAME + " (" + KEY_WORD_TEST_MODULE_ID +
                            ", " + KEY_WORD_TEST_SEQNO + ", " + KEY_WORD_TEST_PUBLISHING_ID + ", " + KEY_WORD_TEST_SUBJECT_ID +
                            ", " + KEY_WORD_TEST_TEST1 +
                            ", " + KEY_WORD_TEST_TEST2 +
                            ", " + KEY_WORD_TEST_TEST3 +
                            ", " + KEY_WORD_TEST_TEST4 +
                            ") VALUES (?, " + seqNo + ", ?, ?, COALESCE((SELECT " + KEY_WORD_TEST_TEST1 +
                            " FROM " + WORD_TEST_TABLE_NAME + " WHERE " + KEY_WORD_TEST_MODULE_ID + " = ?" +
                            " AND " + KEY_WORD_TEST_SEQNO + " = " + seqNo + SQL_PUBLISHING_SUBJECT + "), 2" +
                            ")," + "COALESCE((SELECT " + KEY_WORD_TEST_TEST2 +
                            " FROM " + WORD_TEST_TABLE_NAME + " WHERE " + KEY_WORD_TEST_MODULE_ID + " = ?" +
                            " AND " + KEY_WORD_TEST_SEQNO + " = " + seqNo + SQL_PUBLISHING_SUBJECT + "), 2" +
                            ")," + "COALESCE((SELECT " + KEY_WORD_TEST_TEST3 +
                            " FROM " + WORD_TEST_TABLE_NAME + " WHERE " + KEY_WORD_TEST_MODULE_ID + " = ?" +
                            " AND " + KEY_WORD_TEST_SEQNO + " = " + seqNo + SQL_PUBLISHING_SUBJECT + "), 2" +
                            ")," + result
                            + ")";
                }
                break;
            case 1:
                // types 1, 2, 3 and 5 store their result in test1-test4 of the dialog table
                if (type == 1) {
                    // Dialog version of the test1 upsert: result goes into test1 and test2 to
                    // test4 are copied from the existing dialog row, or set to 2.
                    QUESTION_RESULT_UPDATE = "INSERT OR REPLACE INTO " + DIALOG_TEST_TABLE_NAME + " (" + KEY_DIALOG_TEST_MODULE_ID +
                            ", " + KEY_DIALOG_TEST_SEQNO + ", " + KEY_DIALOG_TEST_PUBLISHING_ID + ", " + KEY_DIALOG_TEST_SUBJECT_ID +
                            ", " + KEY_DIALOG_TEST_TEST1 +
                            ", " + KEY_DIALOG_TEST_TEST2 +
                            ", " + KEY_DIALOG_TEST_TEST3 +
                            ", " + KEY_DIALOG_TEST_TEST4 +
                            ") VALUES (?, " + seqNo + ", ?, ?, " + result + ", COALESCE((SELECT " + KEY_DIALOG_TEST_TEST2 +
                            " FROM " + DIALOG_TEST_TABLE_NAME + " WHERE " + KEY_DIALOG_TEST_MODULE_ID + " = ?" +
                            " AND " + KEY_DIALOG_TEST_SEQNO + " = " + seqNo + SQL_PUBLISHING_SUBJECT + "), 2" +
                            ")," + "COALESCE((SELECT " + KEY_DIALOG_TEST_TEST3 +
                            " FROM " + DIALOG_TEST_TABLE_NAME + " WHERE " + KEY_DIALOG_TEST_MODULE_ID + " = ?" +
                            " AND " + KEY_DIALOG_TEST_SEQNO + " = " + seqNo + SQL_PUBLISHING_SUBJECT + "), 2" +
                            ")," + "COALESCE((SELECT " + KEY_DIALOG_TEST_TEST4 +
                            " FROM " + DIALOG_TEST_TABLE_NAME + " WHERE " + KEY_DIALOG_TEST_MODULE_ID + " = ?" +
                            " AND " + KEY_DIALOG_TEST_SEQNO + " = " + seqNo + SQL_PUBLISHING_SUBJECT + "), 2" +
                            "))";
                } else if (type == 2) {
                    // result goes into test2 of the dialog row; test1, test3 and test4 are carried
                    // forward.
                    QUESTION_RESULT_UPDATE = "INSERT OR REPLACE INTO " + DIALOG_TEST_TABLE_NAME + " (" + KEY_DIALOG_TEST_MODULE_ID +
                            ", " + KEY_DIALOG_TEST_SEQNO + ", " + KEY_DIALOG_TEST_PUBLISHING_ID + ", " + KEY_DIALOG_TEST_SUBJECT_ID +
                            ", " + KEY_DIALOG_TEST_TEST1 +
                            ", " + KEY_DIALOG_TEST_TEST2 +
                            ", " + KEY_DIALOG_TEST_TEST3 +
                            ", " + KEY_DIALOG_TEST_TEST4 +
                            ") VALUES (?, " + seqNo + ", ?, ?, COALESCE((SELECT " + KEY_DIALOG_TEST_TEST1 +
                            " FROM " + DIALOG_TEST_TABLE_NAME + " WHERE " + KEY_DIALOG_TEST_MODULE_ID + " = ?" +
                            " AND " + KEY_DIALOG_TEST_SEQNO + " = " + seqNo + SQL_PUBLISHING_SUBJECT + "), 2" +
                            ")," + result +
                            "," + "COALESCE((SELECT " + KEY_DIALOG_TEST_TEST3 +
                            " FROM " + DIALOG_TEST_TABLE_NAME + " WHERE " + KEY_DIALOG_TEST_MODULE_ID + " = ?" +
                            " AND " + KEY_DIALOG_TEST_SEQNO + " = " + seqNo + SQL_PUBLISHING_SUBJECT + "), 2" +
                            ")," + "COALESCE((SELECT " + KEY_DIALOG_TEST_TEST4 +
                            " FROM " + DIALOG_TEST_TABLE_NAME + " WHERE " + KEY_DIALOG_TEST_MODULE_ID + " = ?" +
                            " AND " + KEY_DIALOG_TEST_SEQNO + " = " + seqNo + SQL_PUBLISHING_SUBJECT + "), 2" +
                            "))";
                } else if (type == 3) {
                    // result goes into test3 of the dialog row; the unary plus before result does
                    // not change its value.
                    QUESTION_RESULT_UPDATE = "INSERT OR REPLACE INTO " + DIALOG_TEST_TABLE_NAME + " (" + KEY_DIALOG_TEST_MODULE_ID +
                            ", " + KEY_DIALOG_TEST_SEQNO + ", " + KEY_DIALOG_TEST_PUBLISHING_ID + ", " + KEY_DIALOG_TEST_SUBJECT_ID +
                            ", " + KEY_DIALOG_TEST_TEST1 +
                            ", " + KEY_DIALOG_TEST_TEST2 +
                            ", " + KEY_DIALOG_TEST_TEST3 +
                            ", " + KEY_DIALOG_TEST_TEST4 +
                            ") VALUES (?, " + seqNo + ", ?, ?, COALESCE((SELECT " + KEY_DIALOG_TEST_TEST1 +
                            " FROM " + DIALOG_TEST_TABLE_NAME + " WHERE " + KEY_DIALOG_TEST_MODULE_ID + " = ?" +
                            " AND " + KEY_DIALOG_TEST_SEQNO + " = " + seqNo + SQL_PUBLISHING_SUBJECT + "), 2" +
                            ")," + "COALESCE((SELECT " + KEY_DIALOG_TEST_TEST2 +
                            " FROM " + DIALOG_TEST_TABLE_NAME + " WHERE " + KEY_DIALOG_TEST_MODULE_ID + " = ?" +
                            " AND " + KEY_DIALOG_TEST_SEQNO + " = " + seqNo + SQL_PUBLISHING_SUBJECT + "), 2" +
                            ")," + +result + "," + "COALESCE((SELECT " + KEY_DIALOG_TEST_TEST4 +
                            " FROM " + DIALOG_TEST_TABLE_NAME + " WHERE " + KEY_DIALOG_TEST_MODULE_ID + " = ?" +
                            " AND " + KEY_DIALOG_TEST_SEQNO + " = " + seqNo + SQL_PUBLISHING_SUBJECT + "), 2" +
                            "))";
                } else if (type == 5) {
                    // Type 5 writes the fourth dialog slot, test4, while the other three are
                    // carried forward.
                    QUESTION_RESULT_UPDATE = "INSERT OR REPLACE INTO " + DIALOG_TEST_TABLE_NAME + " (" + KEY_DIALOG_TEST_MODULE_ID +
                            ", " + KEY_DIALOG_TEST_SEQNO + ", " + KEY_DIALOG_TEST_PUBLISHING_ID + ", " + KEY_DIALOG_TEST_SUBJECT_ID +
                            ", " + KEY_DIALOG_TEST_TEST1 +
                            ", " + KEY_DIALOG_TEST_TEST2 +
                            ", " + KEY_DIALOG_TEST_TEST3 +
                            ", " + KEY_DIALOG_TEST_TEST4 +
                            ") VALUES (?, " + seqNo + ", ?, ?, COALESCE((SELECT " + KEY_DIALOG_TEST_TEST1 +
                            " FROM " + DIALOG_TEST_TABLE_NAME + " WHERE " + KEY_DIALOG_TEST_MODULE_ID + " = ?" +
                            " AND " + KEY_DIALOG_TEST_SEQNO + " = " + seqNo + SQL_PUBLISHING_SUBJECT + "), 2" +
                            ")," + "COALESCE((SELECT " + KEY_DIALOG_TEST_TEST2 +
                            " FROM " + DIALOG_TEST_TABLE_NAME + " WHERE " + KEY_DIALOG_TEST_MODULE_ID + " = ?" +
                            " AND " + KEY_DIALOG_TEST_SEQNO + " = " + seqNo + SQL_PUBLISHING_SUBJECT + "), 2" +
                            ")," + "COALESCE((SELECT " + KEY_DIALOG_TEST_TEST3 +
                            " FROM " + DIALOG_TEST_TABLE_NAME + " WHERE " + KEY_DIALOG_TEST_MODULE_ID + " = ?" +
                            " AND " + KEY_DIALOG_TEST_SEQNO + " = " + seqNo + SQL_PUBLISHING_SUBJECT + "), 2" +
                            ")," + result + ")";
                }
                break;
            default:
                break;
        }

        // Each built statement has twelve ? placeholders: three in VALUES for moduleID,
        // publishing_id and subject_id, then three in each of the three sub-selects for moduleID,
        // publishing_id and subject_id. That is why the same triple repeats four times. When no
        // statement was built, no arguments are passed.
        Object[] bindArgs = QUESTION_RESULT_UPDATE.isEmpty() ? new Object[0] : new Object[]{
                moduleId, publishingId, subjectId,
                moduleId, publishingId, subjectId,
                moduleId, publishingId, subjectId,
                moduleId, publishingId, subjectId};

        // Only SQLException is caught and printed, so a failed write leaves the table as it was
        // and the caller is not told.
        try {
            db.execSQL(QUESTION_RESULT_UPDATE, bindArgs);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * REPLACE on the three-column key overwrites any earlier answer for the same publisher, book
     * and sentence, so the latest save wins.
     */
    @Override
    public void saveSentenceAnswer(String publishingId, String bookId, int sentenceId, String content) {
        SQLiteDatabase db = getWritableDatabase();

        String REPLACE_SQL = String.format(Locale.CHINA, "replace INTO `%s`(`%s`,`%s`,`%s`,`%s`) VALUES (?,?,?,?);",
                SENTENCE_TEST_TABLE_NAME, KEY_SENTENCE_TEST_PUBLISHING_ID, KEY_SENTENCE_TEST_BOOK_ID, KEY_SENTENCE_TEST_SENTENCE_ID, KEY_SENTENCE_TEST_CONTENT);

        // All four values are bound in column order, so content may hold any text, including
        // quotes.
        db.execSQL(REPLACE_SQL, new Object[]{publishingId, bookId, sentenceId, content});
    }

    /**
     * Returns the saved content for one sentence, or null when no row exists or the read throws.
     */
    @Override
    public String getSentenceAnswer(String publishingId, String bookId, int sentenceId) {
        SQLiteDatabase db = getReadableDatabase();

        // sentenceId is an int formatted into the SQL text with %d; the two string keys are bound
        // as ? in the order publishingId, bookId.
        String QUERY = String.format(Locale.CHINA, "select * from %s where %s = ? and %s = ? and %s = %d",
                SENTENCE_TEST_TABLE_NAME, KEY_SENTENCE_TEST_PUBLISHING_ID, KEY_SENTENCE_TEST_BOOK_ID,
                KEY_SENTENCE_TEST_SENTENCE_ID, sentenceId);

        Cursor cursor = db.rawQuery(QUERY, new String[]{publishingId, bookId});
        String content = null;
        try {
            if (cursor.moveToFirst()) {
                content = cursor.getString(cursor.getColumnIndex(KEY_SENTENCE_TEST_CONTENT));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return content;
    }

    /**
     * Counts slots equal to 0 across word and dialog rows for one book and publisher; subject id
     * is not filtered, so rows for every subject are included.
     */
    @Override
    public int getWrongCountByBook(String bookId, String publishingId) {
        int count = 0;
        SQLiteDatabase db = getReadableDatabase();
        // Each _ in LIKE matches exactly one character, so ? || '__' matches module ids that are
        // bookId followed by exactly two characters. For bookId "B1", "B101" matches but "B1" and
        // "B1001" do not.
        String WORD_QUIZ_RESULT_QUERY = String.format(
                "SELECT * FROM %s WHERE %s like ? || '__' AND %s = ?",
                WORD_TEST_TABLE_NAME,
                KEY_DIALOG_TEST_MODULE_ID,
                KEY_WORD_TEST_PUBLISHING_ID
        );

        Cursor cursorResult = db.rawQuery(WORD_QUIZ_RESULT_QUERY, new String[]{bookId, publishingId});
        try {
            if (cursorResult.moveToFirst()) {
                do {
                    // Reads test1 to test4 by building the column name. Example: word rows 0, 1,
                    // 2, 0 and 1, 1, 1, 1 plus a dialog row 0, 2, 2, 2 give a count of 3.
                    for (int i = 1; i < 5; i++) {
                        int r = cursorResult.getInt(cursorResult.getColumnIndex("test" + i));
                        if (r == 0) {
                            count += 1;
                        }
                    }
                } while (cursorResult.moveToNext());
            }

            String DIALOG_QUIZ_RESULT_QUERY = String.format(
                    "SELECT * FROM %s WHERE %s like ? || '__' AND %s = ?",
                    DIALOG_TEST_TABLE_NAME,
                    KEY_DIALOG_TEST_MODULE_ID,
                    KEY_DIALOG_TEST_PUBLISHING_ID
            );
            // The word cursor is closed before the variable is reused, because the finally block
            // only sees and closes the dialog cursor.
            cursorResult.close();
            cursorResult = db.rawQuery(DIALOG_QUIZ_RESULT_QUERY, new String[]{bookId, publishingId});
            if (cursorResult.moveToFirst()) {
                do {
                    for (int i = 1; i < 5; i++) {
                        int r = cursorResult.getInt(cursorResult.getColumnIndex("test" + i));
                        if (r == 0) {
                            count += 1;
                        }
                    }
                } while (cursorResult.moveToNext());
            }

        } catch (Exception e) {
            // If either query throws, the zeros counted up to that point are still returned.
            e.printStackTrace();
            Log.d(TAG, "Error while trying to get word quiz result from database");
        } finally {
            if (cursorResult != null && !cursorResult.isClosed()) {
                cursorResult.close();
            }
        }

        return count;
    }
}
