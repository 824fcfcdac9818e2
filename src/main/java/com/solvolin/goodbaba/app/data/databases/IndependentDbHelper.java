/*
 * Reads and writes one SQLite file per book, kept under the app's files directory, and turns rows
 * of t_lesson, t_sentence, t_word and t_dialog into the domain objects used for book pages, scored
 * readings, word and dialog quizzes, reviews and wrong-answer notes. Each operation finds the file
 * through getDb, opens its own read-write connection, runs its statements and closes what it
 * opened before returning. Most queries select rows by matching a book or lesson id as a LIKE
 * prefix of lessonID or moduleID. Public Observable methods wrap private readers, so the database
 * work runs when a subscriber subscribes, not when the Observable is built. Quiz and review paths
 * join those rows with results from TestResultDBOpenHelper and with BooksDBOpenHelper helpers that
 * map sentence rows and pick distractors, and word text columns are AESCrypt ciphertext decrypted
 * on read.
 */
package com.solvolin.goodbaba.app.data.databases;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.Nullable;
import android.util.Log;

import com.scottyab.aescrypt.AESCrypt;
import com.solvolin.goodbaba.app.data.entity.BookDetailsEntity;
import com.solvolin.goodbaba.app.data.entity.DialogQuizDataEntity;
import com.solvolin.goodbaba.app.data.entity.QuestionEntity;
import com.solvolin.goodbaba.app.data.exception.DatabaseOpenException;
import com.solvolin.goodbaba.app.data.util.BookUtil;
import com.solvolin.goodbaba.app.domain.BookPage;
import com.solvolin.goodbaba.app.domain.Dialog;
import com.solvolin.goodbaba.app.domain.Lesson;
import com.solvolin.goodbaba.app.domain.Sentence;
import com.solvolin.goodbaba.app.domain.SentenceRecordTrack;
import com.solvolin.goodbaba.app.domain.Word;

import java.io.File;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;

/**
 * Helper to deal with db outside /databases folder
 *
 */
public class IndependentDbHelper {
    private static final String TAG = IndependentDbHelper.class.getSimpleName();

    private final Context mContext;
    /**
     * Single shared instance, created on the first getInstance call. It holds only the application
     * context and keeps no open database between calls, because every method opens and closes its
     * own connection.
     */
    private static IndependentDbHelper independentDbHelper;

    /**
     * The first call's context decides the instance; later calls ignore their argument and return
     * the same object.
     */
    public static IndependentDbHelper getInstance(Context context) {
        if (independentDbHelper == null) {
            independentDbHelper = new IndependentDbHelper(context);
        }
        return independentDbHelper;
    }

    private IndependentDbHelper(Context context) {
        // The application context is kept instead of the caller's, so the long-lived singleton
        // does not hold on to an Activity.
        mContext = context.getApplicationContext();
    }

    /**
     * Builds <filesDir>/<bookId>/<folder><bookId>/db/<folder><bookId>.db, with folder taken from
     * BookUtil.getBookDataFolderName; for bookId "01" and folder "F" that is
     * <filesDir>/01/F01/db/F01.db. A missing file is logged and reported as null, and every caller
     * checks for null before opening anything.
     */
    @Nullable
    private File getDb(Context context, String bookId, String publishingId, String subjectId) {
        String bookDataFolderName = BookUtil.getBookDataFolderName(bookId, publishingId, subjectId);
        String dbPath = context.getFilesDir().getAbsolutePath() + File.separator + bookId
                + File.separator + bookDataFolderName + bookId + File.separator + "db" + File.separator
                + bookDataFolderName + bookId + ".db";
        File dbFile = new File(dbPath);
        // Only existence is checked here; opening and reading happen later in each caller.
        if (!dbFile.exists()) {
            Log.d(TAG, dbPath + ",不存在");
            dbFile = null;
        }
        return dbFile;
    }

    /**
     *
     * Get the sentences of one page of the given book.
     *
     * @param bookId    book id
     * @param pageNo    page number
     *
     * @return BookPage Observable
     */
    public Observable<BookPage> getBookPage(final String bookId, final String publishingId, final String subjectId, final int pageNo, final boolean getMP3) {
        // The body runs on every subscription. A null BooksDBOpenHelper instance becomes a
        // DatabaseOpenException; otherwise the page is read from this helper's own book file, not
        // from the BooksDBOpenHelper database, and emitted, followed by completion.
        return Observable.create(
                new Observable.OnSubscribe<BookPage>() {
                    @Override public void call(Subscriber<? super BookPage> subscriber) {
                        BooksDBOpenHelper dbHelper = BooksDBOpenHelper.getInstance(mContext);
                        if (dbHelper != null) {
                            // A missing book file raises no error here: getSentenceList returns
                            // null, and the emitted BookPage simply carries a null sentence list.
                            subscriber.onNext(getBookPageFromApi(bookId, publishingId, subjectId, pageNo, getMP3));
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(new DatabaseOpenException());
                        }
                    }
                }
        );


    }

    /**
     * Same subscribe-time pattern as getBookPage, emitting getBookDetailsFromApi's entity; that
     * entity is null, not an error, when the book file is missing.
     */
    public Observable<BookDetailsEntity> getBookDetails(final String bookID, final String publishingId, final String subjectId ) {

        return Observable.create(
                new Observable.OnSubscribe<BookDetailsEntity>() {
                    @Override public void call(Subscriber<? super BookDetailsEntity> subscriber) {
                        BooksDBOpenHelper dbHelper = BooksDBOpenHelper.getInstance(mContext);
                        if (dbHelper != null) {
                            subscriber.onNext(getBookDetailsFromApi(mContext, bookID, publishingId, subjectId));
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(new DatabaseOpenException());
                        }
                    }
                }
        );
    }

    /**
     * Same pattern, emitting only scored sentences and their lessons. A missing file, no sentence
     * rows, or a failure while reading sentences all reach the subscriber as a null entity through
     * onNext.
     */
    public Observable<BookDetailsEntity> getBookDetailsWithScore(final String bookID, final String publishingId, final String subjectId ) {

        return Observable.create(
                new Observable.OnSubscribe<BookDetailsEntity>() {
                    @Override public void call(Subscriber<? super BookDetailsEntity> subscriber) {
                        BooksDBOpenHelper dbHelper = BooksDBOpenHelper.getInstance(mContext);
                        if (dbHelper != null) {
                            subscriber.onNext(getBookDetailsWithScoreFromApi(mContext, bookID, publishingId, subjectId));
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(new DatabaseOpenException());
                        }
                    }
                }
        );
    }

    /**
     *
     * Get the scored sentences and their lessons from the book's db.
     *
     * @param mContext  from context
     * @param bookId    book id
     *
     * @return BookDetailsEntity
     */
    private BookDetailsEntity getBookDetailsWithScoreFromApi(Context mContext, String bookId, String publishingId, String subjectId) {
        Log.d(TAG, "getBookDetailsWithScoreFromApi");

        // Sentences are read first and lessons second, because the lesson query is built from the
        // lesson ids of the sentences that have a score.
        BookDetailsEntity bookDetailsEntity = new BookDetailsEntity();
        List<Lesson> lessonList = new ArrayList<>();
        List<Sentence> allSentenceList = new ArrayList<>();
        List<Sentence> sentenceList = new ArrayList<>();


        File dbFile = getDb(mContext, bookId, publishingId, subjectId);

        if (dbFile == null){
            bookDetailsEntity = null ;
        } else {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READWRITE);

            // LIKE '<bookId>__' matches lessonIDs exactly two characters longer than bookId: for
            // bookId "01" it matches "0101" and "0112" but not "011" or "01123". Ordering by
            // lessonID, then sentenceID, gives rows grouped per lesson and ascending within each
            // lesson.
            final String SENTENCES_SELECT_QUERY =
                    String.format("SELECT * FROM %s WHERE %s LIKE '%s__' order by %s,%s", "t_sentence",
                            "lessonID", bookId,
                            "lessonID",
                            "sentenceID"
                    );
            Cursor cursorSentence = db.rawQuery(SENTENCES_SELECT_QUERY, null);
            try {
                if (cursorSentence.moveToFirst()) {
                    do {
                        Sentence sentence = new Sentence();
                        // The column mapping for a sentence row is delegated to
                        // BooksDBOpenHelper.setupSentence, the same call every sentence reader in
                        // this class uses.
                        BooksDBOpenHelper.getInstance(mContext).setupSentence(cursorSentence, sentence);
                        allSentenceList.add(sentence);
                    } while (cursorSentence.moveToNext());
                    // Filtering waits until every row has been read, because
                    // computeSentenceEndTime is given the full allSentenceList, unscored sentences
                    // included, and not just the kept ones.
                    for (Sentence sentence :
                            allSentenceList) {
                        // intValue truncates, so a score of 0.7 becomes 0 and the sentence is
                        // dropped, while 1.2 is kept. A null score throws here; the catch below
                        // swallows it, the list is never set, and the method then returns null.
                        if (sentence.getScore().intValue() > 0){
                            sentence.setEndTime(BookUtil.computeSentenceEndTime(sentence,allSentenceList));
                            sentenceList.add(sentence);
                        }
                    }
                    // Reached only when at least one row came back. If none of those rows is
                    // scored, an empty list is still set, so the entity passes the null check
                    // below and the lesson query runs with an empty id list, which matches no
                    // lesson.
                    bookDetailsEntity.setSentenceList(sentenceList);
                }

            } catch (Exception e) {
                Log.d(TAG, "Error while trying to get sentence from database");
            } finally {
                if (cursorSentence != null && !cursorSentence.isClosed()) {
                    cursorSentence.close();
                }
            }

            // A null list here means the query returned no rows, or reading failed before the list
            // was set. The whole result is then null, and the database is closed on this branch,
            // just as the other branch closes it after the lesson query.
            if (bookDetailsEntity.getSentenceList() == null){
                bookDetailsEntity = null;
                db.close();
            } else {


                // One quoted id is added per scored sentence, so ids repeat: sentences in lessons
                // 0101, 0101 and 0102 give '0101','0101','0102', and the repeats change nothing in
                // an IN list.
                StringBuilder lessonIdStr = new StringBuilder();

                for (int j=0; j<bookDetailsEntity.getSentenceList().size(); j++){
                    lessonIdStr.append("'" + bookDetailsEntity.getSentenceList().get(j).getLessonId()+ "'");
                    if (j<bookDetailsEntity.getSentenceList().size()-1){
                        lessonIdStr.append(",");
                    }
                }

                // Only lessons with kindID 1 are kept, so a scored sentence in a lesson of another
                // kind contributes no lesson entry. For the ids above, the statement is SELECT *
                // FROM t_lesson WHERE lessonID in ('0101','0101','0102') AND kindID = 1.
                final String LESSONS_SELECT_QUERY =
                        String.format("SELECT * FROM %s WHERE %s in (%s) AND %s = %s",
                                "t_lesson",
                                "lessonID",
                                lessonIdStr.toString(),
                                "kindID", 1);


                // Runs on the same connection as the sentence query, which stays open on this
                // branch until both cursors are done.
                Cursor cursorLesson = db.rawQuery(LESSONS_SELECT_QUERY, null);
                try {
                    if (cursorLesson.moveToFirst()) {
                        do {
                            Lesson lesson = new Lesson();
                            // The same lesson-row mapping appears in getBookDetailsFromApi, so a
                            // change to the t_lesson columns read here has to be made in both
                            // places.
                            lesson.kindId = cursorLesson.getInt(cursorLesson.getColumnIndex("kindID"));
                            lesson.lessonId = cursorLesson.getString(cursorLesson.getColumnIndex("lessonID"));
                            lesson.lessonTitle = cursorLesson.getString(cursorLesson.getColumnIndex("unitName"));
                            lesson.lessonSubtitle = cursorLesson.getString(cursorLesson.getColumnIndex("lessonName"));
                            // A NULL lessonName becomes an empty subtitle, so lessonSubtitle is
                            // never null after this loop; unitName gets no such default.
                            if (lesson.lessonSubtitle == null) {
                                lesson.lessonSubtitle = "";
                            }
                            lesson.beginPage = cursorLesson.getInt(cursorLesson.getColumnIndex("beginPage"));
                            lesson.isVisible = cursorLesson.getString(cursorLesson.getColumnIndex("isVisible"));
                            lessonList.add(lesson);

                        } while (cursorLesson.moveToNext());

                        // The lesson list is set only when at least one lesson matched; otherwise
                        // the entity keeps its default lesson list while still holding sentences.
                        bookDetailsEntity.setLessonList(lessonList);
                    }

                } catch (Exception e) {
                    Log.d(TAG, "Error while trying to get lesson from database");
                } finally {
                    if (cursorLesson != null && !cursorLesson.isClosed()) {
                        cursorLesson.close();
                    }
                }


                // Closed only after both cursors are finished, because both queries share this one
                // connection.
                db.close();
            }
        }

        // Null when the file is missing or no sentence list was set. Otherwise it holds sentences
        // whose score truncates to at least 1, each with its computed end time, plus any matching
        // kind 1 lessons.
        return bookDetailsEntity;
    }



    /**
     *
     * Get the lessons and sentences from the book's db.
     *
     * @param mContext  from context
     * @param bookId    book id
     *
     * @return BookDetailsEntity
     */
    private BookDetailsEntity getBookDetailsFromApi(Context mContext, String bookId, String publishingId, String subjectId) {
        // Unlike the scored variant, this keeps every lesson and every sentence and returns null
        // only when the file is missing. A lesson or sentence read that fails or finds nothing
        // simply leaves that list unset.
        Log.d(TAG, "getBookDetailsFromApi");

        BookDetailsEntity bookDetailsEntity = new BookDetailsEntity();
        List<Lesson> lessonList = new ArrayList<>();
        List<Sentence> sentenceList = new ArrayList<>();


        // The trailing % matches any lessonID that starts with bookId, of any length and any kind:
        // for "01" it matches "01", "0101" and "010203", while the sentence query below accepts
        // only "01" plus exactly two characters.
        final String LESSONS_SELECT_QUERY =
                String.format("SELECT * FROM %s WHERE %s LIKE '%s%%'",
                        "t_lesson",
                        "lessonID",
                        bookId);
        
        final String SENTENCES_SELECT_QUERY =
                String.format("SELECT * FROM %s WHERE %s LIKE '%s__' order by %s,%s", "t_sentence",
                        "lessonID", bookId,
                        "lessonID",
                        "sentenceID");

        File dbFile = getDb(mContext, bookId, publishingId, subjectId);
        if (dbFile == null){
           bookDetailsEntity = null ;
        } else {
            // Both queries run on this one connection, which is closed after the second cursor is
            // done.
            SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READWRITE);

            Cursor cursorLesson = db.rawQuery(LESSONS_SELECT_QUERY, null);
            try {
                if (cursorLesson.moveToFirst()) {
                    do {
                        Lesson lesson = new Lesson();
                        lesson.kindId = cursorLesson.getInt(cursorLesson.getColumnIndex("kindID"));
                        lesson.lessonId = cursorLesson.getString(cursorLesson.getColumnIndex("lessonID"));
                        lesson.lessonTitle = cursorLesson.getString(cursorLesson.getColumnIndex("unitName"));
                        lesson.lessonSubtitle = cursorLesson.getString(cursorLesson.getColumnIndex("lessonName"));
                        if (lesson.lessonSubtitle == null) {
                            lesson.lessonSubtitle = "";
                        }
                        lesson.beginPage = cursorLesson.getInt(cursorLesson.getColumnIndex("beginPage"));
                        lesson.isVisible = cursorLesson.getString(cursorLesson.getColumnIndex("isVisible"));
                        lessonList.add(lesson);

                    } while (cursorLesson.moveToNext());

                    bookDetailsEntity.setLessonList(lessonList);
                }

            } catch (Exception e) {
                Log.d(TAG, "Error while trying to get lesson from database");
            } finally {
                if (cursorLesson != null && !cursorLesson.isClosed()) {
                    cursorLesson.close();
                }
            }

            Cursor cursorSentence = db.rawQuery(SENTENCES_SELECT_QUERY, null);
            try {
                if (cursorSentence.moveToFirst()) {
                    do {
                        Sentence sentence = new Sentence();
                        BooksDBOpenHelper.getInstance(mContext).setupSentence(cursorSentence, sentence);
                        sentenceList.add(sentence);

                    } while (cursorSentence.moveToNext());

                    // Sentences come back ordered by lessonID and sentenceID, with no score filter
                    // and no end time computed.
                    bookDetailsEntity.setSentenceList(sentenceList);
                }

            } catch (Exception e) {
                Log.d(TAG, "Error while trying to get sentence from database");
            } finally {
                if (cursorSentence != null && !cursorSentence.isClosed()) {
                    cursorSentence.close();
                }
            }

            if (db != null && db.isOpen()) {
                db.close();
            }

        }


        // Null here means only that the book file was missing.
        return bookDetailsEntity;
    }

    /**
     * Wraps the page's sentence list in a new BookPage. The sentence list is the only field set
     * here, and it is null when the book file is missing.
     */
    private BookPage getBookPageFromApi(String bookId, String publishingId, String subjectId, int pageNo, boolean getMP3) {
        Log.d(TAG, "getBookPageFromApi");

        BookPage bookPageEntity = new BookPage();

        bookPageEntity.setSentenceList(getSentenceList(bookId, publishingId, subjectId, pageNo));
        return bookPageEntity;
    }

    /**
     * Returns null when the book file is missing, and otherwise a list that is empty when the page
     * has no sentences. A read error keeps the rows added before it, so a partial list can come
     * back.
     */
    private List<Sentence> getSentenceList(String bookId, String publishingId, String subjectId, int pageNo) {
        List<Sentence> sentenceList = new ArrayList<>();


        File dbFile = getDb(mContext, bookId, publishingId, subjectId);

        if (dbFile == null){
            sentenceList = null ;
        } else {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READWRITE);

            // pageNo is an int formatted as plain digits, so bookId "01" and page 5 give SELECT *
            // FROM t_sentence WHERE lessonID LIKE '01__' AND pageNo = 5. With no ORDER BY, rows
            // come in whatever order SQLite returns them.
            final String SENTENCES_SELECT_QUERY =
                    String.format("SELECT * FROM %s WHERE %s LIKE '%s__' AND pageNo = %s" , "t_sentence",
                            "lessonID", bookId, pageNo
                    );

            Cursor cursorSentence = db.rawQuery(SENTENCES_SELECT_QUERY, null);
            try {
                if (cursorSentence.moveToFirst()) {
                    do {
                        Sentence sentence = new Sentence();
                        BooksDBOpenHelper.getInstance(mContext).setupSentence(cursorSentence, sentence);

                        sentenceList.add(sentence);

                    } while (cursorSentence.moveToNext());

                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "Error while trying to get sentence from database");
            } finally {
                if (cursorSentence != null && !cursorSentence.isClosed()) {
                    cursorSentence.close();
                }
            }

            if (db != null && db.isOpen()) {
                db.close();
            }
        }
        return sentenceList;
    }

    /**
     * Writes a recording score and its JSON result onto every t_sentence row with this sentenceID.
     * getSentenceRecordList later reads back the rows where both columns are non-null, and
     * getTapingAverageScore averages the score column. Nothing happens when the book file is
     * missing, and a failed update is only printed.
     */
    public void saveSentenceScore(int sentenceId, float score, String jsonString,
                               String bookId, String publishingId, String subjectId) {
        File dbFile = getDb(mContext, bookId, publishingId, subjectId);
        if (dbFile != null) {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
            // score and jsonString are bound parameters, while the int id is concatenated inside
            // quotes: sentenceId 42 gives where sentenceID = '42'.
            String sql = "update t_sentence set score = ? ,attribute_text_json = ? where sentenceID = '" + sentenceId +"';";
            // The array order must match the placeholders: score first, then the JSON string.
            Object[] params = new Object[]{score, jsonString};
            try {
                db.execSQL(sql, params);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (db != null && db.isOpen()) {
                    db.close();
                }
            }
        }
    }

    /**
     * Unlike the book-detail Observables, there is no error path: a missing book file is emitted
     * as a null list, followed by completion.
     */
    public Observable<List<Word>> getQuizWords(final String lessonId, final String bookId, final String publishingId, final String subjectId) {

        return Observable.create(
                new Observable.OnSubscribe<List<Word>>() {
                    @Override public void call(Subscriber<? super List<Word>> subscriber) {
                        subscriber.onNext(getQuizWordsFromApi(lessonId, bookId, publishingId, subjectId));
                        subscriber.onCompleted();
                    }
                }
        );
    }

    /**
     * Same as the single-lesson overload, except that words from all listed lessons are read in
     * one query against one book file.
     */
    public Observable<List<Word>> getQuizWords(final List<String> lessonIds, final String bookId, final String publishingId, final String subjectId) {

        return Observable.create(
                new Observable.OnSubscribe<List<Word>>() {
                    @Override public void call(Subscriber<? super List<Word>> subscriber) {
                        subscriber.onNext(getQuizWordsFromApi(lessonIds, bookId, publishingId, subjectId));
                        subscriber.onCompleted();
                    }
                }
        );
    }

    /****************************************************************************
     * 获取单词
     ****************************************************************************/
    private String getStringValue(Cursor cursor, String columnName) {
        // Returns an empty string when the column does not exist in the result set. For an
        // existing column, the value comes straight from getString, so SQL NULL is passed through
        // to the caller.
        int index = cursor.getColumnIndex(columnName);
        return index < 0 ? "" : cursor.getString(index);
    }

    /**
     * A missing column reads as 0 instead of throwing, so a t_word table without that column still
     * loads, with a zero value.
     */
    private int getIntValue(Cursor cursor, String columnName) {
        int index = cursor.getColumnIndex(columnName);
        return index < 0 ? 0 : cursor.getInt(index);
    }
    /**
     * Returns an empty string for a missing column, for NULL or empty content, and for any
     * GeneralSecurityException from AESCrypt, so callers can chain string calls such as replaceAll
     * on the result.
     */
    private String getDecryptStringValue(Cursor cursor, String columnName) {
        int index = cursor.getColumnIndex(columnName);
        if (index < 0) {
            return "";
        } else {
            String content = cursor.getString(index);
            if (content != null && !content.isEmpty()) {
                try {
                    return AESCrypt.decrypt("<AES_PASSWORD>", content);
                } catch (GeneralSecurityException e) {
                    e.printStackTrace();
                }
            }
            return "";
        }
    }
    private List<Word> getQuizWordsFromApi(List<String> lessonIds, String bookId, String publishingId, String subjectId) {
        // Words for several lessons come from one query against one book file. The result is null
        // when the file is missing, and otherwise a list that may be empty, or partial after a
        // read error.
        List<Word> quizWords = new ArrayList<>();

        StringBuilder WORDS_SELECT_QUERY = new StringBuilder();
        // Each lesson id adds one prefix test, joined by or: for ["0101", "0102"] the statement is
        // SELECT * FROM t_word WHERE moduleID LIKE '0101%' or moduleID LIKE '0102%'. An empty list
        // leaves a bare WHERE, and because rawQuery sits outside the try block, the resulting
        // exception reaches the caller.
        WORDS_SELECT_QUERY.append(String.format("SELECT * FROM %s WHERE ", "t_word"));
        for (int i = 0; i < lessonIds.size(); i ++) {
            WORDS_SELECT_QUERY.append(String.format("%s LIKE '%s%%'", "moduleID", lessonIds.get(i)));
            if (i < lessonIds.size() - 1) {
                WORDS_SELECT_QUERY.append(" or ");
            }
        }

        // bookId only selects the file; getWordQuestions passes the first two characters of the
        // first lesson id here.
        File dbFile = getDb(mContext, bookId, publishingId, subjectId);

        if (dbFile == null){
            quizWords = null ;
        } else {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READWRITE);

            Cursor cursorWords = db.rawQuery(WORDS_SELECT_QUERY.toString(), null);
            try {
                if (cursorWords.moveToFirst()) {
                    do {
                        Word word = new Word();

                        word.moduleId = getStringValue(cursorWords, "moduleID");
                        // lessonId is assigned only for a positive column index; otherwise the
                        // field keeps Word's default.
                        int lessonIndex = cursorWords.getColumnIndex("lessonID");
                        if (lessonIndex > 0) {
                            word.lessonId = cursorWords.getString(lessonIndex);
                        }
                        // The test result below is looked up with the requested lesson ids and
                        // this word's seqno, not with the word's own moduleId as the whole-book
                        // reader does, and word.results is handed to that lookup too.
                        word.seqNo = getIntValue(cursorWords, "seqno");

                        // Get the test result.
                        word.resultFlag = TestResultDBOpenHelper.getInstance(mContext).
                                getWordTestResultFromApi(lessonIds, word.seqNo, word.results, publishingId, subjectId);

                        /***********************************************************************************
                         * 采用不出错模式，对于无加密或者解密出错的直接为空即可
                         ***********************************************************************************/
                        // Now decrypt the strings from DB
                        String enword = getStringValue(cursorWords, "enword");
                        // Each encrypted column below follows one rule: the field defaults to an
                        // empty string, only non-empty text is decrypted, and a
                        // GeneralSecurityException leaves the empty string in place. A failed
                        // decryption in one column therefore does not drop the word.
                        String enwordString = "";
                        if (enword != null && !enword.isEmpty()) try {
                            enwordString = AESCrypt.decrypt("<AES_PASSWORD>", enword);
                        } catch (GeneralSecurityException e) {
                            e.printStackTrace();
                        }
                        word.enWord = enwordString;

                        String enwordTime = getStringValue(cursorWords, "enwordTime");
                        String enwordTimeString = "";
                        if (enwordTime != null && !enwordTime.isEmpty()) try {
                            enwordTimeString = AESCrypt.decrypt("<AES_PASSWORD>", enwordTime);
                        } catch (GeneralSecurityException e) {
                            e.printStackTrace();
                        }
                        word.enWordTime = enwordTimeString;


                        String cnword = getStringValue(cursorWords, "cnword");
                        String cnwordString = "";
                        if (cnword != null && !cnword.isEmpty()) try {
                            cnwordString = AESCrypt.decrypt("<AES_PASSWORD>", cnword);
                        } catch (GeneralSecurityException e) {
                            e.printStackTrace();
                        }
                        word.cnWord = cnwordString;


                        String cnwordTime = getStringValue(cursorWords, "cnwordTime");
                        String cnwordTimeString = "";
                        if (cnwordTime != null && !cnwordTime.isEmpty()) try {
                            cnwordTimeString = AESCrypt.decrypt("<AES_PASSWORD>", cnwordTime);
                        } catch (GeneralSecurityException e) {
                            e.printStackTrace();
                        }
                        word.cnWordTime = cnwordTimeString;


                        String pron = getStringValue(cursorWords, "pron");
                        String pronString = "";
                        if (pron != null && !pron.isEmpty()) try {
                            pronString = AESCrypt.decrypt("<AES_PASSWORD>", pron);
                        } catch (GeneralSecurityException e) {
                            e.printStackTrace();
                        }
                        word.pron = pronString;
                        // lessonName and pinyin are stored as plain text, pinyinyindiao, bushou
                        // and ciyu as ciphertext read through getDecryptStringValue, and bihuashu
                        // as an integer that reads 0 when the column is absent.
                        word.lessonName = getStringValue(cursorWords, "lessonName");
                        word.pinyin = getStringValue(cursorWords, "pinyin");
                        word.pinyinyindiao = getDecryptStringValue(cursorWords, "pinyinyindiao");
                        word.bihuashu = getIntValue(cursorWords, "bihuashu");
                        word.bushou = getDecryptStringValue(cursorWords, "bushou");
                        // Newlines in ciyu become the separator "、", so a two-line entry a, b ends
                        // up as "a、b" on one line.
                        word.ciyu = getDecryptStringValue(cursorWords, "ciyu").replaceAll("\n", "、");
                        
                        // A word is added only after all its fields are set; an exception thrown
                        // for a later row leaves the earlier words in the list.
                        quizWords.add(word);

                    } while (cursorWords.moveToNext());

                }

            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "Error while trying to get lesson from database");
            } finally {
                if (cursorWords != null && !cursorWords.isClosed()) {
                    cursorWords.close();
                }
                if (db != null && db.isOpen()) {
                    db.close();
                }
            }

        }



        // Null only when the book file is missing.
        return quizWords;
    }
    /****************************************************************************
     * 获取 lessonIdList
     ****************************************************************************/
    public Set<String> getQuizWordsFromDB(String lessonId,  String bookId, String publishingId, String subjectId) {
        // Returns the distinct lessonID values of t_word rows whose moduleID starts with lessonId,
        // or null when the book file is missing. The HashSet drops repeats and keeps no order, so
        // callers get each lesson once and cannot rely on any ordering.
        Set<String> quizWords = new HashSet<>();
        String WORDS_SELECT_QUERY = String.format("SELECT %s FROM %s WHERE %s LIKE '%s%%'",
                "lessonID",
                "t_word",
                "moduleID",
                lessonId
        );

        File dbFile = getDb(mContext, bookId, publishingId, subjectId);
        if (dbFile == null){
            quizWords = null ;
        } else {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READWRITE);

            Cursor cursorWords = db.rawQuery(WORDS_SELECT_QUERY, null);
            try {
                if (cursorWords.moveToFirst()) {
                    do {
                        String id = cursorWords.getString(cursorWords.getColumnIndex("lessonID"));
                        quizWords.add(id);

                    } while (cursorWords.moveToNext());
                }

            } catch (Exception e) {
                Log.d(TAG, "Error while trying to get lesson from database");
            } finally {
                if (cursorWords != null && !cursorWords.isClosed()) {
                    cursorWords.close();
                }
                if (db != null && db.isOpen()) {
                    db.close();
                }
            }
        }



        return quizWords;
    }

    private List<Word> getQuizWordsFromApi(String lessonId, String bookId, String publishingId, String subjectId) {
        // Single-lesson version of the reader above, with one prefix match on moduleID: lessonId
        // "0101" selects every word whose moduleID starts with "0101", including longer ids such
        // as "010102".
        List<Word> quizWords = new ArrayList<>();
        String WORDS_SELECT_QUERY = String.format("SELECT * FROM %s WHERE %s LIKE '%s%%'",
                "t_word",
                "moduleID",
                lessonId);


        File dbFile = getDb(mContext, bookId, publishingId, subjectId);

        if (dbFile == null){
            quizWords = null ;
        } else {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READWRITE);

            Cursor cursorWords = db.rawQuery(WORDS_SELECT_QUERY, null);
            try {
                if (cursorWords.moveToFirst()) {
                    do {
                        Word word = new Word();

                        word.moduleId = getStringValue(cursorWords, "moduleID");
                        int lessonIndex = cursorWords.getColumnIndex("lessonID");
                        if (lessonIndex > 0) {
                            word.lessonId = cursorWords.getString(lessonIndex);
                        }
                        // Field mapping and decryption match the multi-lesson reader; only the
                        // query and the test-result lookup differ, and the lookup is keyed here by
                        // the single lessonId.
                        word.seqNo = getIntValue(cursorWords, "seqno");

                        // Get the test result.
                        word.resultFlag = TestResultDBOpenHelper.getInstance(mContext).
                                getWordTestResultFromApi(lessonId, word.seqNo, word.results, publishingId, subjectId);

                        /***********************************************************************************
                         * 采用不出错模式，对于无加密或者解密出错的直接为空即可
                         ***********************************************************************************/
                        // Now decrypt the strings from DB
                        String enword = getStringValue(cursorWords, "enword");
                        String enwordString = "";
                        if (enword != null && !enword.isEmpty()) try {
                            enwordString = AESCrypt.decrypt("<AES_PASSWORD>", enword);
                        } catch (GeneralSecurityException e) {
                            e.printStackTrace();
                        }
                        word.enWord = enwordString;

                        String enwordTime = getStringValue(cursorWords, "enwordTime");
                        String enwordTimeString = "";
                        if (enwordTime != null && !enwordTime.isEmpty()) try {
                            enwordTimeString = AESCrypt.decrypt("<AES_PASSWORD>", enwordTime);
                        } catch (GeneralSecurityException e) {
                            e.printStackTrace();
                        }
                        word.enWordTime = enwordTimeString;

                        String cnword = getStringValue(cursorWords, "cnword");
                        String cnwordString = "";
                        if (cnword != null && !cnword.isEmpty()) try {
                            cnwordString = AESCrypt.decrypt("<AES_PASSWORD>", cnword);
                        } catch (GeneralSecurityException e) {
                            e.printStackTrace();
                        }
                        word.cnWord = cnwordString;

                        String cnwordTime = getStringValue(cursorWords, "cnwordTime");
                        String cnwordTimeString = "";
                        if (cnwordTime != null && !cnwordTime.isEmpty()) try {
                            cnwordTimeString = AESCrypt.decrypt("<AES_PASSWORD>", cnwordTime);
                        } catch (GeneralSecurityException e) {
                            e.printStackTrace();
                        }
                        word.cnWordTime = cnwordTimeString;

                        String pron = getStringValue(cursorWords, "pron");
                        String pronString = "";
                        if (pron != null && !pron.isEmpty()) try {
                            pronString = AESCrypt.decrypt("<AES_PASSWORD>", pron);
                        } catch (GeneralSecurityException e) {
                            e.printStackTrace();
                        }
                        word.pron = pronString;

                        word.lessonName = getStringValue(cursorWords, "lessonName");
                        word.pinyin = getStringValue(cursorWords, "pinyin");
                        word.pinyinyindiao = getDecryptStringValue(cursorWords, "pinyinyindiao");
                        word.bihuashu = getIntValue(cursorWords, "bihuashu");
                        word.bushou = getDecryptStringValue(cursorWords, "bushou");
                        word.ciyu = getDecryptStringValue(cursorWords, "ciyu").replaceAll("\n", "、");

                        quizWords.add(word);

                    } while (cursorWords.moveToNext());

                }

            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "Error while trying to get lesson from database");
            } finally {
                if (cursorWords != null && !cursorWords.isClosed()) {
                    cursorWords.close();
                }
                if (db != null && db.isOpen()) {
                    db.close();
                }
            }

        }



        return quizWords;
    }

    public Observable<DialogQuizDataEntity> getQuizDialogs(final String lessonId, final String bookId, final String publishingId, final String subjectId) {

        // Like getQuizWords, there is no error path: a missing book file is emitted as a null
        // entity, followed by completion.
        return Observable.create(
                new Observable.OnSubscribe<DialogQuizDataEntity>() {
                    @Override public void call(Subscriber<? super DialogQuizDataEntity> subscriber) {
                        subscriber.onNext(getQuizDialogsFromApi(lessonId, bookId, publishingId, subjectId));
                        subscriber.onCompleted();
                    }
                }
        );
    }

    public Observable<DialogQuizDataEntity> getQuizDialogs(final List<String> lessonIds, final String bookId, final String publishingId, final String subjectId) {

        return Observable.create(
                new Observable.OnSubscribe<DialogQuizDataEntity>() {
                    @Override public void call(Subscriber<? super DialogQuizDataEntity> subscriber) {
                        subscriber.onNext(getQuizDialogsFromApi(lessonIds, bookId, publishingId, subjectId));
                        subscriber.onCompleted();
                    }
                }
        );
    }

    private DialogQuizDataEntity getQuizDialogsFromApi(String lessonId, String bookId, String publishingId, String subjectId) {
        // Loads the dialogs of one lesson plus every sentence of its book, so that question,
        // answer and follow-up sentence ids can later be resolved against the sentence list. The
        // result is null only when the book file is missing.
        DialogQuizDataEntity dialogQuizDataEntity = new DialogQuizDataEntity();
        List<Dialog> dialogList = new ArrayList<>();
        List<Sentence> sentenceList = new ArrayList<>();


        // The trailing % matches every moduleID that starts with lessonId, so "0103" matches both
        // "0103" and "010301".
        String DIALOGS_SELECT_QUERY = String.format("SELECT * FROM %s WHERE %s LIKE '%s%%'",
                "t_dialog",
                "moduleID",
                lessonId
        );
        Log.d(TAG, "lessonId---sql:" + DIALOGS_SELECT_QUERY);

        File dbFile = getDb(mContext, bookId, publishingId, subjectId);

        if (dbFile == null){
            dialogQuizDataEntity = null ;
        } else {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READWRITE);

            Cursor cursorDialogs = db.rawQuery(DIALOGS_SELECT_QUERY, null);
            try {
                if (cursorDialogs.moveToFirst()) {
                    do {
                        Dialog dialog = new Dialog();
                        // Both moduleId and lessonId come from the moduleID column here, while the
                        // whole-book reader takes lessonId from lessonID.
                        dialog.moduleId = cursorDialogs.getString(cursorDialogs.getColumnIndex("moduleID"));
                        dialog.lessonId = cursorDialogs.getString(cursorDialogs.getColumnIndex("moduleID"));
                        dialog.seqNo = cursorDialogs.getInt(cursorDialogs.getColumnIndex("seqno"));
                        // The result flag is keyed by the requested lessonId and the dialog's
                        // seqno.
                        dialog.resultFlag = TestResultDBOpenHelper.getInstance(mContext).
                                getDialogTestResultFromApi(lessonId, dialog.seqNo, dialog.results, publishingId, subjectId);
                        // followSentence, question and answer hold sentenceID values;
                        // getDialogQuestions turns question and answer into Sentence objects with
                        // getSentenceById.
                        dialog.followSentence = cursorDialogs.getInt(cursorDialogs.getColumnIndex("followSentence"));
                        dialog.question = cursorDialogs.getInt(cursorDialogs.getColumnIndex("question"));
                        dialog.answer = cursorDialogs.getInt(cursorDialogs.getColumnIndex("answer"));
                        dialogList.add(dialog);

                    } while (cursorDialogs.moveToNext());

                }

            } catch (Exception e) {
                Log.d(TAG, "Error while trying to get dialog from database");
            } finally {
                if (cursorDialogs != null && !cursorDialogs.isClosed()) {
                    cursorDialogs.close();
                }
            }

            // The book id is taken as the first two characters of lessonId, so lessonId "0103"
            // loads every sentence with lessonID LIKE '01__'. A lessonId shorter than two
            // characters throws here, outside any try block, so the exception reaches the caller.
            final String SENTENCES_SELECT_QUERY =
                    String.format("SELECT * FROM %s WHERE %s LIKE '%s__'", "t_sentence",
                            "lessonID", lessonId.substring(0, 2)
                    );
            Cursor cursorSentence = db.rawQuery(SENTENCES_SELECT_QUERY, null);
            try {
                if (cursorSentence.moveToFirst()) {
                    do {
                        Sentence sentence = new Sentence();
                        BooksDBOpenHelper.getInstance(mContext).setupSentence(cursorSentence, sentence);
                        sentenceList.add(sentence);

                    } while (cursorSentence.moveToNext());

                }

            } catch (Exception e) {
                Log.d(TAG, "Error while trying to get lesson from database");
            } finally {
                if (cursorSentence != null && !cursorSentence.isClosed()) {
                    cursorSentence.close();
                }
            }

            if (db != null && db.isOpen()) {
                db.close();
            }


            // Both lists are attached even when empty; neither a query error nor an empty result
            // turns the entity into null.
            dialogQuizDataEntity.dialogList = dialogList;
            dialogQuizDataEntity.sentenceList = sentenceList;
        }



        return dialogQuizDataEntity;
    }

    private DialogQuizDataEntity getQuizDialogsFromApi(List<String> lessonIds, String bookId, String publishingId, String subjectId) {
        // In this multi-lesson version, the dialog filter ORs one prefix test per lesson id, while
        // sentences are loaded only for the book named by the first two characters of the first
        // id. All ids are therefore expected to share that prefix.
        DialogQuizDataEntity dialogQuizDataEntity = new DialogQuizDataEntity();
        List<Dialog> dialogList = new ArrayList<>();
        List<Sentence> sentenceList = new ArrayList<>();


        // For ["0103", "0104"] this gives SELECT * FROM t_dialog WHERE moduleID LIKE '0103%' or
        // moduleID LIKE '0104%'. An empty list leaves a bare WHERE, and the query throws.
        StringBuilder DIALOGS_SELECT_QUERY = new StringBuilder();
        DIALOGS_SELECT_QUERY.append(String.format("SELECT * FROM %s WHERE ", "t_dialog"));
        for (int i = 0; i < lessonIds.size(); i ++) {
            DIALOGS_SELECT_QUERY.append(String.format("%s LIKE '%s%%'", "moduleID", lessonIds.get(i)));
            if (i < lessonIds.size() - 1) {
                DIALOGS_SELECT_QUERY.append(" or ");
            }
        }


        Log.d(TAG, "sql:" + DIALOGS_SELECT_QUERY);

        File dbFile = getDb(mContext, bookId, publishingId, subjectId);

        if (dbFile == null){
            dialogQuizDataEntity = null ;
        } else {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READWRITE);

            Cursor cursorDialogs = db.rawQuery(DIALOGS_SELECT_QUERY.toString(), null);
            try {
                if (cursorDialogs.moveToFirst()) {
                    do {
                        Dialog dialog = new Dialog();
                        dialog.moduleId = cursorDialogs.getString(cursorDialogs.getColumnIndex("moduleID"));
                        dialog.lessonId = cursorDialogs.getString(cursorDialogs.getColumnIndex("moduleID"));
                        // seqno is read as in the single-lesson reader, but the result lookup
                        // receives the whole id list instead of one lesson id.
                        dialog.seqNo = cursorDialogs.getInt(cursorDialogs.getColumnIndex("seqno"));
                        dialog.resultFlag = TestResultDBOpenHelper.getInstance(mContext).
                                getDialogTestResultFromApi(lessonIds, dialog.seqNo, dialog.results, publishingId, subjectId);
                        dialog.followSentence = cursorDialogs.getInt(cursorDialogs.getColumnIndex("followSentence"));
                        dialog.question = cursorDialogs.getInt(cursorDialogs.getColumnIndex("question"));
                        dialog.answer = cursorDialogs.getInt(cursorDialogs.getColumnIndex("answer"));
                        dialogList.add(dialog);

                    } while (cursorDialogs.moveToNext());

                }

            } catch (Exception e) {
                Log.d(TAG, "Error while trying to get dialog from database");
            } finally {
                if (cursorDialogs != null && !cursorDialogs.isClosed()) {
                    cursorDialogs.close();
                }
            }

            final String SENTENCES_SELECT_QUERY =
                    String.format("SELECT * FROM %s WHERE %s LIKE '%s__'", "t_sentence",
                            "lessonID", lessonIds.get(0).substring(0, 2)
                    );
            Cursor cursorSentence = db.rawQuery(SENTENCES_SELECT_QUERY, null);
            try {
                if (cursorSentence.moveToFirst()) {
                    do {
                        Sentence sentence = new Sentence();
                        BooksDBOpenHelper.getInstance(mContext).setupSentence(cursorSentence, sentence);
                        sentenceList.add(sentence);

                    } while (cursorSentence.moveToNext());

                }

            } catch (Exception e) {
                Log.d(TAG, "Error while trying to get lesson from database");
            } finally {
                if (cursorSentence != null && !cursorSentence.isClosed()) {
                    cursorSentence.close();
                }
            }

            if (db != null && db.isOpen()) {
                db.close();
            }


            dialogQuizDataEntity.dialogList = dialogList;
            dialogQuizDataEntity.sentenceList = sentenceList;
        }



        return dialogQuizDataEntity;
    }

    // -----------------------测验------------------------------------------------------------------------
    /****************************************************************************
     * 获取测验题目
     ****************************************************************************/
    public Observable<List<QuestionEntity>> getQuizQuestions(final String lessonId, final int type, final int source, final String publishingId, final String subjectId) {
        
        // The question list is built and shuffled at subscription time, and a null list is emitted
        // when source matches no branch.
        return Observable.create(
                new Observable.OnSubscribe<List<QuestionEntity>>() {
                    @Override
                    public void call(Subscriber<? super List<QuestionEntity>> subscriber) {
                        subscriber.onNext(getQuizQuestionsFromApi(lessonId, type, source, publishingId, subjectId));
                        subscriber.onCompleted();
                    }
                }
        );
    }

    public Observable<List<QuestionEntity>> getQuizQuestions(final List<String> lessonIds, final int type, final int source, final String publishingId, final String subjectId) {

        // Multi-lesson counterpart; the id list is passed unchanged to the question builders.
        return Observable.create(
                new Observable.OnSubscribe<List<QuestionEntity>>() {
                    @Override
                    public void call(Subscriber<? super List<QuestionEntity>> subscriber) {
                        subscriber.onNext(getQuizQuestionsFromApi(lessonIds, type, source, publishingId, subjectId));
                        subscriber.onCompleted();
                    }
                }
        );
    }
    /**
     * source 0 and 2 build word questions, 1 builds dialog questions, and any other value returns
     * null. The builders return an empty list rather than null when the book file is missing, so
     * only an unknown source gives null here.
     */
    private List<QuestionEntity> getQuizQuestionsFromApi(List<String> lessonIds, int type, int source, String publishingId, String subjectId) {
        List<QuestionEntity> questionEntityList = null;
        if (source == 0 || source == 2) {
            // Fill out word question entities here
            questionEntityList = getWordQuestions(lessonIds, type, publishingId, subjectId);
        } else if (source == 1) {
            questionEntityList = getDialogQuestions(lessonIds, type, publishingId, subjectId);
        }
        // Shuffling is done in place on the built list, so question order differs between calls
        // even for the same lessons.
        if (questionEntityList != null) {
            Collections.shuffle(questionEntityList);
        }
        return questionEntityList;
    }
    /**
     * Single-lesson counterpart, with the same source rules and the same shuffle.
     */
    private List<QuestionEntity> getQuizQuestionsFromApi(String lessonId, int type, int source, String publishingId, String subjectId) {
        List<QuestionEntity> questionEntityList = null;
        if (source == 0 || source == 2) {
            // Fill out word question entities here
            questionEntityList = getWordQuestions(lessonId, type, publishingId, subjectId);
        } else if (source == 1) {
            questionEntityList = getDialogQuestions(lessonId, type, publishingId, subjectId);
        }
        if (questionEntityList != null) {
            Collections.shuffle(questionEntityList);
        }
        return questionEntityList;
    }

    //Test Lab (测验) - Word Part
    private List<QuestionEntity> getWordQuestions(List<String> lessonIds, int type, String publishingId, String subjectId) {
        // The book id comes from the first two characters of the first lesson id, so ["0103",
        // "0104"] reads from the file of book "01". A missing file yields an empty question list,
        // not null.
        List<Word> wordLab = getQuizWordsFromApi(lessonIds, lessonIds.get(0).substring(0, 2), publishingId, subjectId);
        List<QuestionEntity> questionEntityList = new ArrayList<>();
        if (wordLab == null) {
            return questionEntityList;
        }
        for (Word word : wordLab) {
            QuestionEntity questionEntity = new QuestionEntity();
            questionEntity.type = type;
            // The entity's source is set from subjectId, not from the caller's source argument:
            // "EN" gives 0, "CN" gives 2, and any other subject leaves source unassigned.
            if (subjectId.equals("EN")) {
                questionEntity.source = 0;
            } else if (subjectId.equals("CN")) {
                questionEntity.source = 2;
            }
            questionEntity.question = word;
            // Distractors are picked by BooksDBOpenHelper.chooseObstructions from the same word
            // list that supplies the questions.
            questionEntity.obstructions = BooksDBOpenHelper.getInstance(mContext).chooseObstructions(wordLab, word);
            // Every question built in this loop refers to the same wordLab list object.
            questionEntity.wordList = wordLab;
            questionEntityList.add(questionEntity);
        }
        return questionEntityList;
    }

    private List<QuestionEntity> getWordQuestions(String lessonId, int type, String publishingId, String subjectId) {
        // Single-lesson version: lessonId "0103" reads book "01" and produces one question per
        // word of that lesson, with the same source and distractor rules.
        List<Word> wordLab = getQuizWordsFromApi(lessonId, lessonId.substring(0, 2), publishingId, subjectId);
        List<QuestionEntity> questionEntityList = new ArrayList<>();
        if (wordLab == null) {
            return questionEntityList;
        }
        for (Word word : wordLab) {
            QuestionEntity questionEntity = new QuestionEntity();
            questionEntity.type = type;
            if (subjectId.equals("EN")) {
                questionEntity.source = 0;
            } else if (subjectId.equals("CN")) {
                questionEntity.source = 2;
            }
            questionEntity.question = word;
            questionEntity.obstructions = BooksDBOpenHelper.getInstance(mContext).chooseObstructions(wordLab, word);
            questionEntity.wordList = wordLab;
            questionEntityList.add(questionEntity);
        }
        return questionEntityList;
    }

    //Test Lab (测验) - Dialog Part
    private List<QuestionEntity> getDialogQuestions(List<String> lessonIds, int type, String publishingId, String subjectId) {
        // Each lesson id is processed separately, reopening the book file and reloading the book's
        // sentences for every lesson; a lesson whose file lookup fails is skipped. Types 1, 2 and
        // 3 produce two questions per dialog, and other types produce one: three dialogs give six
        // entities for type 2 and three for type 4.
        BooksDBOpenHelper booksDBOpenHelper = BooksDBOpenHelper.getInstance(mContext);
        List<QuestionEntity> questionEntityList = new ArrayList<>();

        for (String lessonId :
                lessonIds) {
            // The first two characters of each lesson id name its book, so ids from different
            // books are each read from their own file.
            DialogQuizDataEntity dialogQuizDataEntity = getQuizDialogsFromApi(lessonId, lessonId.substring(0, 2), publishingId, subjectId);
            if (dialogQuizDataEntity == null) {
                continue;
            }
            List<Dialog> dialogLab = dialogQuizDataEntity.dialogList;
            // For these sentence-level types, distractors come from allSentenceInDialog, the
            // sentences that filterSentenceInDialog keeps for this lesson's dialogs.
            if (type == 3 || type == 2 || type == 1) {
                // Get all sentences in the entire dialog for selection purposes
                List<Sentence> allSentenceInDialog = booksDBOpenHelper.filterSentenceInDialog(dialogLab, dialogQuizDataEntity.sentenceList);

                //create question/answer entity pairs.
                for (Dialog dialog : dialogLab) {
                    // Both sentences are looked up by id in the lesson's sentence list, then
                    // tagged with the dialog's moduleId and seqNo before they become separate
                    // question and answer items.
                    dialog.sentenceAnswer = booksDBOpenHelper.getSentenceById(dialog.answer, dialogQuizDataEntity.sentenceList);
                    dialog.sentenceQuestion = booksDBOpenHelper.getSentenceById(dialog.question, dialogQuizDataEntity.sentenceList);
                    dialog.sentenceAnswer.setModuleId(dialog.moduleId);
                    dialog.sentenceAnswer.setSeqNo(dialog.seqNo);
                    dialog.sentenceQuestion.setModuleId(dialog.moduleId);
                    dialog.sentenceQuestion.setSeqNo(dialog.seqNo);
                    QuestionEntity questionEntityQ = new QuestionEntity();
                    questionEntityQ.type = type;
                    questionEntityQ.source = 1;
                    questionEntityQ.question = dialog.sentenceQuestion;
                    questionEntityQ.obstructions = booksDBOpenHelper.chooseObstructions(dialog.sentenceQuestion, allSentenceInDialog, dialog.moduleId);
                    questionEntityQ.sentenceList = dialogQuizDataEntity.sentenceList;
                    questionEntityList.add(questionEntityQ);

                    QuestionEntity questionEntityA = new QuestionEntity();
                    questionEntityA.type = type;
                    questionEntityA.source = 1;
                    questionEntityA.question = dialog.sentenceAnswer;
                    questionEntityA.obstructions = booksDBOpenHelper.chooseObstructions(dialog.sentenceAnswer, allSentenceInDialog, dialog.moduleId);
                    questionEntityA.sentenceList = dialogQuizDataEntity.sentenceList;
                    questionEntityList.add(questionEntityA);
                }
            } else {
                //set the answer-questions and their obstructions

                for (Dialog dialog : dialogLab) {
                    // Here the Dialog object itself is the question. Its question and answer
                    // sentences are still resolved but not tagged, and distractors are chosen
                    // across the lesson's dialogs.
                    dialog.sentenceAnswer = booksDBOpenHelper.getSentenceById(dialog.answer, dialogQuizDataEntity.sentenceList);
                    dialog.sentenceQuestion = booksDBOpenHelper.getSentenceById(dialog.question, dialogQuizDataEntity.sentenceList);
                    //create one question entity per dialog.
                    QuestionEntity questionEntity = new QuestionEntity();
                    questionEntity.type = type;
                    questionEntity.source = 1;
                    questionEntity.question = dialog;
                    questionEntity.obstructions = booksDBOpenHelper.chooseObstructions(dialogLab, dialog, dialogQuizDataEntity.sentenceList);
                    questionEntity.sentenceList = dialogQuizDataEntity.sentenceList;
                    questionEntityList.add(questionEntity);
                }
            }
        }


        return questionEntityList;
    }

    private List<QuestionEntity> getDialogQuestions(String lessonId, int type, String publishingId, String subjectId) {
        BooksDBOpenHelper booksDBOpenHelper = BooksDBOpenHelper.getInstance(mContext);
        // Same logic as the multi-lesson version, for a single lesson; it returns an empty list
        // when the book file is missing.
        DialogQuizDataEntity dialogQuizDataEntity = getQuizDialogsFromApi(lessonId, lessonId.substring(0, 2), publishingId, subjectId);
        List<QuestionEntity> questionEntityList = new ArrayList<>();
        if (dialogQuizDataEntity == null) {
            return questionEntityList;
        }
        List<Dialog> dialogLab = dialogQuizDataEntity.dialogList;

        // Types 1, 2 and 3 split each dialog into a question item and an answer item, while any
        // other type keeps the dialog whole as one item.
        if (type == 3 || type == 2 || type == 1) {
            // Get all sentences in the entire dialog for selection purposes
            List<Sentence> allSentenceInDialog = booksDBOpenHelper.filterSentenceInDialog(dialogLab, dialogQuizDataEntity.sentenceList);

            //create question/answer entity pairs.
            for (Dialog dialog : dialogLab) {
                dialog.sentenceAnswer = booksDBOpenHelper.getSentenceById(dialog.answer, dialogQuizDataEntity.sentenceList);
                dialog.sentenceQuestion = booksDBOpenHelper.getSentenceById(dialog.question, dialogQuizDataEntity.sentenceList);

                dialog.sentenceAnswer.setModuleId(dialog.moduleId);
                dialog.sentenceAnswer.setSeqNo(dialog.seqNo);
                dialog.sentenceQuestion.setModuleId(dialog.moduleId);
                dialog.sentenceQuestion.setSeqNo(dialog.seqNo);

                QuestionEntity questionEntityQ = new QuestionEntity();
                questionEntityQ.type = type;
                questionEntityQ.source = 1;
                questionEntityQ.question = dialog.sentenceQuestion;
                questionEntityQ.obstructions = booksDBOpenHelper.chooseObstructions(dialog.sentenceQuestion, allSentenceInDialog, dialog.moduleId);
                questionEntityQ.sentenceList = dialogQuizDataEntity.sentenceList;
                questionEntityList.add(questionEntityQ);

                QuestionEntity questionEntityA = new QuestionEntity();
                questionEntityA.type = type;
                questionEntityA.source = 1;
                questionEntityA.question = dialog.sentenceAnswer;
                questionEntityA.obstructions = booksDBOpenHelper.chooseObstructions(dialog.sentenceAnswer, allSentenceInDialog, dialog.moduleId);
                questionEntityA.sentenceList = dialogQuizDataEntity.sentenceList;
                questionEntityList.add(questionEntityA);
            }
        } else {
            //set the answer-questions and their obstructions

            for (Dialog dialog : dialogLab) {
                dialog.sentenceAnswer = booksDBOpenHelper.getSentenceById(dialog.answer, dialogQuizDataEntity.sentenceList);
                dialog.sentenceQuestion = booksDBOpenHelper.getSentenceById(dialog.question, dialogQuizDataEntity.sentenceList);
                //create one question entity per dialog.
                QuestionEntity questionEntity = new QuestionEntity();
                questionEntity.type = type;
                questionEntity.source = 1;
                questionEntity.question = dialog;
                questionEntity.obstructions = booksDBOpenHelper.chooseObstructions(dialogLab, dialog, dialogQuizDataEntity.sentenceList);
                questionEntity.sentenceList = dialogQuizDataEntity.sentenceList;
                questionEntityList.add(questionEntity);
            }
        }
        return questionEntityList;
    }

    // -----------------------复习------------------------------------------------------------------------
    /***
     * 获取整本书已学过的单词和对话
     * @param bookId
     * @return
     */
    public Observable getRandomReview(final String bookId, final String publishingId, final String subjectId) {
        // Emits one map at subscription. "all_word_quiz" holds every word of the book,
        // "have_learned_words" the words whose test result is 0 or 1, "have_learned_dialog" the
        // dialogs whose flag is not 2, and "have_learned_sentence_list" the unfiltered sentences
        // referenced by all of the book's dialogs. The raw Observable type means subscribers must
        // cast the values, and a missing book file ends the stream with DatabaseOpenException and
        // no onCompleted.
        return Observable.create(
                new Observable.OnSubscribe<Map<String, Object>>() {
                    @Override
                    public void call(Subscriber<? super Map<String, Object>> subscriber) {

                        Map<String, Object> map = new HashMap<>();

                        // Get Random Word Review Screen here
                        List<Word> learnedWordQuizElementList = new ArrayList<>();
                        TestResultDBOpenHelper testResultDBOpenHelper = TestResultDBOpenHelper.getInstance(mContext);
                        List<Word> wordList = getWholeBookQuizWordsFromApi(bookId, publishingId, subjectId);
                        // A null word list means the book file is missing, so the stream errors
                        // before the dialog query runs.
                        if (wordList == null) {
                            subscriber.onError(new DatabaseOpenException());
                            return;
                        }
                        for (Word word : wordList) {
                            // The result is looked up per word with the word's own moduleId and
                            // seqNo. 0 and 1 count as learned, so words with results 0, 1 and 2
                            // keep only the first two.
                            int result = testResultDBOpenHelper.getWordTestResultFromApi(word.moduleId, word.seqNo, word.results, publishingId, subjectId);
                            if (result == 0 || result == 1) {
                                learnedWordQuizElementList.add(word);
                            }
                        }
                        map.put("have_learned_words", learnedWordQuizElementList);
                        map.put("all_word_quiz", wordList);


                        // Get random review dialog here
                        DialogQuizDataEntity dialogQuizDataEntity = getWholeBookQuizDialogsFromApi(bookId, publishingId, subjectId);
                        if (dialogQuizDataEntity == null) {
                            subscriber.onError(new DatabaseOpenException());
                            return;
                        }
                        map.put("have_learned_dialog", dialogQuizDataEntity.dialogList);

                        // The dialog list is filtered in place, so the map entry under
                        // "have_learned_dialog" holds this same list object and ends up without
                        // dialogs whose flag is 2.
                        Iterator<Dialog> iterator = dialogQuizDataEntity.dialogList.iterator();
                        while (iterator.hasNext()) {
                            Dialog dialog = iterator.next();
                            if (dialog.resultFlag == 2) {
                                iterator.remove();
                            }
                        }
                        map.put("have_learned_dialog", dialogQuizDataEntity.dialogList);
                        // The sentence list is not filtered and still holds sentences of the
                        // removed dialogs.
                        map.put("have_learned_sentence_list", dialogQuizDataEntity.sentenceList);

                        subscriber.onNext(map);
                        subscriber.onCompleted();
                    }
                }
        );
    }

    /**
     * -----------------错题集-------------
     *
     * @param bookId
     * @return
     */
    public Observable getWrongNoteQuiz(final String bookId, final String publishingId, final String subjectId) {
        // Same structure as getRandomReview, with different filters. Words whose test result is 0
        // go to "wrong_word_quiz", and dialogs whose flag is 0 stay in "wrong_dialog_quiz", while
        // "all_word_quiz" and "wrong_sentence_list" are unfiltered. A missing book file ends the
        // stream with DatabaseOpenException.
        return Observable.create(
                new Observable.OnSubscribe<Map<String, Object>>() {
                    @Override
                    public void call(Subscriber<? super Map<String, Object>> subscriber) {

                        Map<String, Object> map = new HashMap<>();

                        // Get wrong note review screen here
                        List<Word> wrongWordQuizElementList = new ArrayList<>();
                        TestResultDBOpenHelper testResultDBOpenHelper = TestResultDBOpenHelper.getInstance(mContext);
                        List<Word> wordList = getWholeBookQuizWordsFromApi(bookId, publishingId, subjectId);
                        if (wordList == null) {
                            subscriber.onError(new DatabaseOpenException());
                            return;
                        }
                        for (Word word : wordList) {
                            int result = testResultDBOpenHelper.getWordTestResultFromApi(word.moduleId, word.seqNo, word.results, publishingId, subjectId);
                            // Only result 0 counts as wrong here; 1, 2 and any other value are
                            // left out.
                            if (result == 0) {
                                wrongWordQuizElementList.add(word);
                            }
                        }

                        map.put("wrong_word_quiz", wrongWordQuizElementList);
                        map.put("all_word_quiz", wordList);


                        // Get wrong note review dialog here
                        DialogQuizDataEntity dialogQuizDataEntity = getWholeBookQuizDialogsFromApi(bookId, publishingId, subjectId);
                        if (dialogQuizDataEntity == null) {
                            subscriber.onError(new DatabaseOpenException());
                            return;
                        }
                        map.put("wrong_dialog_quiz", dialogQuizDataEntity.dialogList);

                        // Removes every dialog whose flag is not 0, so dialogs with flags 0, 1 and
                        // 2 leave only the first. The map entry shares this list object.
                        Iterator<Dialog> iterator = dialogQuizDataEntity.dialogList.iterator();
                        while (iterator.hasNext()) {
                            Dialog dialog = iterator.next();
                            if (dialog.resultFlag != 0) {
                                iterator.remove();
                            }
                        }
                        map.put("wrong_dialog_quiz", dialogQuizDataEntity.dialogList);
                        map.put("wrong_sentence_list", dialogQuizDataEntity.sentenceList);

                        subscriber.onNext(map);
                        subscriber.onCompleted();
                    }
                }
        );
    }

    private List<Word> getWholeBookQuizWordsFromApi(String bookId, String publishingId, String subjectId) {
        // Reads every word of the book: moduleID LIKE '<bookId>__' matches ids exactly two
        // characters longer, such as "0101" for book "01". Unlike the lesson readers, it reads
        // moduleID, seqno and cnword without checking that those columns exist, and it keys each
        // test result by the word's own moduleId.
        List<Word> quizWords = new ArrayList<>();
        String WORDS_SELECT_QUERY = String.format("SELECT * FROM %s WHERE %s LIKE '%s__'",
                "t_word",
                "moduleID",
                bookId
        );


        File dbFile = getDb(mContext, bookId, publishingId, subjectId);

        if (dbFile == null){
            quizWords = null ;
        } else {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READWRITE);

            Cursor cursorWords = db.rawQuery(WORDS_SELECT_QUERY, null);
            try {
                if (cursorWords.moveToFirst()) {
                    do {
                        Word word = new Word();
                        word.moduleId = cursorWords.getString(cursorWords.getColumnIndex("moduleID"));
                        int lessonIndex = cursorWords.getColumnIndex("lessonID");
                        if (lessonIndex > 0) {
                            word.lessonId = cursorWords.getString(lessonIndex);
                        }
                        word.seqNo = cursorWords.getInt(cursorWords.getColumnIndex("seqno"));
                        // moduleId is read a second time from the same column for the result
                        // lookup, so it equals word.moduleId.
                        String moduleId = cursorWords.getString(cursorWords.getColumnIndex("moduleID"));

                        // Get the test result.
                        word.resultFlag = TestResultDBOpenHelper.getInstance(mContext).
                                getWordTestResultFromApi(moduleId, word.seqNo, word.results, publishingId, subjectId);

                        // Now decrypt the strings from DB
                        int enwordIndex = cursorWords.getColumnIndex("enword");
                        // enword, enwordTime, cnwordTime and pron are read only when their index
                        // is positive; otherwise the field keeps Word's default. Only a null value
                        // skips decryption, so empty text is still passed to AESCrypt.decrypt.
                        if (enwordIndex > 0) {
                            String enword = cursorWords.getString(enwordIndex);
                            String enwordString = "";
                            if (enword != null) try {
                                enwordString = AESCrypt.decrypt("<AES_PASSWORD>", enword);
                            } catch (GeneralSecurityException e) {
                                e.printStackTrace();
                            }
                            word.enWord = enwordString;
                        }

                        int enwordTimeIndex = cursorWords.getColumnIndex("enwordTime");
                        if (enwordTimeIndex > 0) {
                            String enwordTime = cursorWords.getString(enwordTimeIndex);
                            String enwordTimeString = "";
                            if (enwordTime != null) try {
                                enwordTimeString = AESCrypt.decrypt("<AES_PASSWORD>", enwordTime);
                            } catch (GeneralSecurityException e) {
                                e.printStackTrace();
                            }
                            word.enWordTime = enwordTimeString;
                        }

                        // cnword is read with no index check; a GeneralSecurityException during
                        // its decryption leaves an empty string.
                        String cnword = cursorWords.getString(cursorWords.getColumnIndex("cnword"));
                        String cnwordString = "";
                        if (cnword != null) try {
                            cnwordString = AESCrypt.decrypt("<AES_PASSWORD>", cnword);
                        } catch (GeneralSecurityException e) {
                            e.printStackTrace();
                        }
                        word.cnWord = cnwordString;

                        int cnwordTimeIndex = cursorWords.getColumnIndex("cnwordTime");
                        if (cnwordTimeIndex > 0) {
                            String cnwordTime = cursorWords.getString(cnwordTimeIndex);
                            String cnwordTimeString = "";
                            if (cnwordTime != null) try {
                                cnwordTimeString = AESCrypt.decrypt("<AES_PASSWORD>", cnwordTime);
                            } catch (GeneralSecurityException e) {
                                e.printStackTrace();
                            }
                            word.cnWordTime = cnwordTimeString;
                        }

                        int pronIndex = cursorWords.getColumnIndex("pron");
                        if (pronIndex > 0) {
                            String pron = cursorWords.getString(pronIndex);
                            String pronString = "";
                            if (pron != null) try {
                                pronString = AESCrypt.decrypt("<AES_PASSWORD>", pron);
                            } catch (GeneralSecurityException e) {
                                e.printStackTrace();
                            }
                            word.pron = pronString;
                        }

                        // The remaining fields use the same helpers and rules as the lesson
                        // readers, including the "、" join for ciyu.
                        word.lessonName = getStringValue(cursorWords, "lessonName");
                        word.pinyin = getStringValue(cursorWords, "pinyin");
                        word.pinyinyindiao = getDecryptStringValue(cursorWords, "pinyinyindiao");
                        word.bihuashu = getIntValue(cursorWords, "bihuashu");
                        word.bushou = getDecryptStringValue(cursorWords, "bushou");
                        word.ciyu = getDecryptStringValue(cursorWords, "ciyu").replaceAll("\n", "、");

                        quizWords.add(word);

                    } while (cursorWords.moveToNext());

                }

            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "Error while trying to get lesson from database");
            } finally {
                if (cursorWords != null && !cursorWords.isClosed()) {
                    cursorWords.close();
                }
                if (db != null && db.isOpen()) {
                    db.close();
                }
            }
        }



        // Null only when the book file is missing; otherwise the words of the whole book, possibly
        // partial after a read error.
        return quizWords;
    }

    private DialogQuizDataEntity getWholeBookQuizDialogsFromApi(String bookId, String publishingId, String subjectId) {
        // Reads every dialog of the book, then only the sentences those dialogs reference, and
        // returns both lists. The result is null only when the book file is missing.
        DialogQuizDataEntity dialogQuizDataEntity = new DialogQuizDataEntity();
        ArrayList<Dialog> dialogList = new ArrayList<>();
        ArrayList<Sentence> sentenceList = new ArrayList<>();


        // Uses the same two-extra-character pattern as the whole-book word query, applied here to
        // the moduleID of t_dialog.
        String DIALOGS_SELECT_QUERY = String.format("SELECT * FROM %s WHERE %s LIKE '%s__'",
                "t_dialog",
                "moduleID",
                bookId
        );

        File dbFile = getDb(mContext, bookId, publishingId, subjectId);

        if (dbFile == null){
            dialogQuizDataEntity = null ;
        } else {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READWRITE);

            Cursor cursorDialogs = db.rawQuery(DIALOGS_SELECT_QUERY, null);
            try {
                if (cursorDialogs.moveToFirst()) {
                    do {
                        Dialog dialog = new Dialog();
                        dialog.moduleId = cursorDialogs.getString(cursorDialogs.getColumnIndex("moduleID"));
                        // Here lessonId comes from the lessonID column, and the result flag is
                        // keyed by the dialog's own moduleId; getRandomReview and getWrongNoteQuiz
                        // filter dialogs on this flag.
                        dialog.lessonId = cursorDialogs.getString(cursorDialogs.getColumnIndex("lessonID"));
                        dialog.seqNo = cursorDialogs.getInt(cursorDialogs.getColumnIndex("seqno"));
                        dialog.resultFlag = TestResultDBOpenHelper.getInstance(mContext).
                                getDialogTestResultFromApi(dialog.moduleId, dialog.seqNo, dialog.results, publishingId, subjectId);
                        dialog.followSentence = cursorDialogs.getInt(cursorDialogs.getColumnIndex("followSentence"));
                        dialog.question = cursorDialogs.getInt(cursorDialogs.getColumnIndex("question"));
                        dialog.answer = cursorDialogs.getInt(cursorDialogs.getColumnIndex("answer"));
                        dialogList.add(dialog);

                    } while (cursorDialogs.moveToNext());

                }

            } catch (Exception e) {
                Log.d(TAG, "Error while trying to get dialog from database");
            } finally {
                if (cursorDialogs != null && !cursorDialogs.isClosed()) {
                    cursorDialogs.close();
                }
            }

            // Collects the question, answer and followSentence ids of every dialog into one comma
            // list: dialogs (1, 2, 3) and (4, 5, 0) give "1,2,3,4,5,0". An empty dialog list
            // yields "in ()", which SQLite accepts and which matches no sentence.
            StringBuilder answerSentenceIdCollect = new StringBuilder();

            for (int i = 0; i<dialogList.size();i++){
                answerSentenceIdCollect.append(dialogList.get(i).question + ",");
                answerSentenceIdCollect.append(dialogList.get(i).answer + ",");
                answerSentenceIdCollect.append(dialogList.get(i).followSentence);
                if (i<dialogList.size()-1){
                    answerSentenceIdCollect.append(",");
                }
            }
            // A sentence must both belong to one of the book's two-extra-character lesson ids and
            // appear in the collected id list; repeated ids in the list add nothing.
            String SENTENCES = String.format("SELECT * FROM %s WHERE %s LIKE '%s__' and %s in (%s)", "t_sentence",
                    "lessonID", bookId,
                    "sentenceID", answerSentenceIdCollect.toString());
            Cursor cursorSentence = db.rawQuery(SENTENCES, null);

            try {
                if (cursorSentence.moveToFirst()) {
                    do {
                        Sentence sentence = new Sentence();
                        BooksDBOpenHelper.getInstance(mContext).setupSentence(cursorSentence, sentence);
                        sentenceList.add(sentence);

                    } while (cursorSentence.moveToNext());

                }

            } catch (Exception e) {
                Log.d(TAG, "Error while trying to get lesson from database");
            } finally {
                if (cursorSentence != null && !cursorSentence.isClosed()) {
                    cursorSentence.close();
                }
            }

            if (db != null && db.isOpen()) {
                db.close();
            }


            // Both lists are attached even when empty.
            dialogQuizDataEntity.dialogList = dialogList;
            dialogQuizDataEntity.sentenceList = sentenceList;
        }



        return dialogQuizDataEntity;
    }

    public float getTapingAverageScore(String bookId, String publishingId, String subjectId) {
        // Averages score over every row of t_sentence in the book file, with no lesson filter. SQL
        // avg skips NULL scores, so scores 80, 90 and NULL give 85.
        String sql = "select avg(score) as avg from t_sentence;";
        float res = 0.0f;
        File dbFile = getDb(mContext, bookId, publishingId, subjectId);
        // A missing book file reports 0.
        if (dbFile == null) {
            res = 0.0f;
        } else {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getPath(), null,
                    SQLiteDatabase.OPEN_READWRITE);
            Cursor cursorWords = null;
            try {
                cursorWords = db.rawQuery(sql, null);
                // The aggregate query returns exactly one row, so the loop body runs once and
                // reads that single average.
                cursorWords.moveToFirst();
                do {
                    res = cursorWords.getFloat(cursorWords.getColumnIndex("avg"));
                } while (cursorWords.moveToNext());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursorWords != null && !cursorWords.isClosed()) {
                    cursorWords.close();
                }
                if (db != null && db.isOpen()) {
                    db.close();
                }
            }
        }
        // An exception before the read leaves res at 0, and the exception is only printed.
        return res;
    }
    public List<SentenceRecordTrack> getSentenceRecordList(String bookId, String publishingId, String subjectId) {
        List<SentenceRecordTrack> res = new ArrayList<>();
        // Selects the rows in which both columns written by saveSentenceScore are non-null, across
        // the whole book. An empty list comes back when the file is missing or no row has both
        // values.
        String sql = "select * from t_sentence where score is not null and attribute_text_json is not null;";

        File dbFile = getDb(mContext, bookId, publishingId, subjectId);

        if (dbFile != null) {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
            Cursor cursorSentence = db.rawQuery(sql, null);

            try {
                if (cursorSentence.moveToFirst()) {
                    do {
                        SentenceRecordTrack sentenceRecordTrack = new SentenceRecordTrack();
                        // score and resultStr are returned exactly as saveSentenceScore stored
                        // them, paired with the sentenceID read below.
                        sentenceRecordTrack.score = cursorSentence.getFloat(cursorSentence.getColumnIndex("score"));
                        sentenceRecordTrack.resultStr = cursorSentence.getString(cursorSentence.getColumnIndex("attribute_text_json"));
                        // An "EN" subject, in any letter case, reads displayEN, and every other
                        // subject reads displayCN, with the sentence key that setupSentence uses. A
                        // decryption failure throws into the outer catch, so only the records read
                        // before it are returned.
                        if (subjectId.equalsIgnoreCase("EN")) {
                            sentenceRecordTrack.originalStr = AESCrypt.decrypt(BooksDBOpenHelper.KEY_KEY, cursorSentence.getString(cursorSentence.getColumnIndex("displayEN")));
                        } else {
                            sentenceRecordTrack.originalStr = AESCrypt.decrypt(BooksDBOpenHelper.KEY_KEY, cursorSentence.getString(cursorSentence.getColumnIndex("displayCN")));
                        }
                        sentenceRecordTrack.sentenceId = cursorSentence.getInt(cursorSentence.getColumnIndex("sentenceID"));
                        res.add(sentenceRecordTrack);
                    } while (cursorSentence.moveToNext());
                }
            } catch (Exception e) {
                Log.d(TAG, "Error while trying to get lesson from database");
            } finally {
                if (cursorSentence != null && !cursorSentence.isClosed()) {
                    cursorSentence.close();
                }
                if (db != null && db.isOpen()) {
                    db.close();
                }
            }
        }

        // Records read before an exception stay in the list.
        return res;
    }

    // 保存 Answer

    public void saveSentenceAnswer(String bookId, String publishingId, String subjectId, int sentenceId, String answer) {
        // Writes the answer column of every t_sentence row with this sentenceID, and does nothing
        // when the book file is missing. Locale.CHINA pins %d to ASCII digits whatever the device
        // locale, so sentenceId 42 always gives update t_sentence set answer = ? where sentenceID
        // = 42, with the id unquoted, unlike in saveSentenceScore.
        File dbFile = getDb(mContext, bookId, publishingId, subjectId);
        // The answer is bound as a parameter instead of being formatted into the statement
        String sql = String.format(Locale.CHINA, "update %s set %s = ? where %s = %d", "t_sentence", "answer", "sentenceID", sentenceId);
        if (dbFile != null) {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
            try {
                db.execSQL(sql, new Object[]{answer});
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (db != null && db.isOpen()) {
                    db.close();
                }
            }
        }
    }
}
