/*
 * Stores and serves the reading app's local book data through one SQLite database that
 * SQLiteAssetHelper opens from the app's assets, shared process-wide through a singleton. It
 * answers three kinds of requests. The bookshelf comes from catalog rows in t_book, joined with
 * per-user study history and marked with purchase validity. Lesson and sentence content is fetched
 * for a book. Quiz questions are built from word and dialog rows, each shuffled with up to three
 * distractors. The Observable methods wrap private query methods so the SQL runs only when a
 * caller subscribes; the remaining methods read and write synchronously. Word and sentence text
 * and coordinate columns pass through AESCryptUtil with KEY_KEY before they reach domain objects.
 * It also keeps recently-read and favorite tables, and it scans the download directory for book
 * JSON files to list the books BookUtil reports as downloaded.
 */
package com.solvolin.goodbaba.app.data.databases;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;
import com.solvolin.goodbaba.app.data.entity.BookDetailsEntity;
import com.solvolin.goodbaba.app.data.entity.BookEntity;
import com.solvolin.goodbaba.app.data.entity.DialogQuizDataEntity;
import com.solvolin.goodbaba.app.data.entity.HttpEntity;
import com.solvolin.goodbaba.app.data.entity.QuestionEntity;
import com.solvolin.goodbaba.app.data.entity.ReadingListEntity;
import com.solvolin.goodbaba.app.data.entity.mapper.HttpEntityJsonMapper;
import com.solvolin.goodbaba.app.data.exception.DatabaseOpenException;
import com.solvolin.goodbaba.app.data.util.AESCryptUtil;
import com.solvolin.goodbaba.app.data.util.BookUtil;
import com.solvolin.goodbaba.app.data.util.Utils;
import com.solvolin.goodbaba.app.domain.Book;
import com.solvolin.goodbaba.app.domain.BookPage;
import com.solvolin.goodbaba.app.domain.Bookshelf;
import com.solvolin.goodbaba.app.domain.CurrentBookInfo;
import com.solvolin.goodbaba.app.domain.Dialog;
import com.solvolin.goodbaba.app.domain.Lesson;
import com.solvolin.goodbaba.app.domain.Publishing;
import com.solvolin.goodbaba.app.domain.Sentence;
import com.solvolin.goodbaba.app.domain.Word;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

/**
 * Database access object behind BooksDBApi; because it extends SQLiteAssetHelper, the schema and
 * starting data come from the packaged asset database, not from CREATE statements here, so every
 * table and column name below has to match that asset.
 */
public class BooksDBOpenHelper extends SQLiteAssetHelper implements BooksDBApi {

    public static final String                           ALL_WORD_QUIZ                    = "all_word_quiz";
    /**
     * 数据库名称
     */
    private static final String                          DATABASE_NAME                    = "pep_books.db";

    /**
     * 数据库版本
     */
    private static final int                             DATABASE_VERSION                 = 7;

    /**
     * open helper单例模式
     */
    private static BooksDBOpenHelper                     sInstance;

    /**
     * open helper private constructor
     *
     * @param context
     */
    private BooksDBOpenHelper(Context context) {
        // The null factory makes the helper use the default SQLite cursors; DATABASE_NAME and
        // DATABASE_VERSION tell SQLiteAssetHelper which asset database to open and which version
        // to expect.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Keeps the application context rather than the caller's, so the long-lived singleton
        // never holds on to an Activity; BookUtil calls and the TestResultDBOpenHelper lookups
        // reuse it later.
        mContext = context.getApplicationContext();
    }

    /**
     * Synchronized so two threads asking at the same moment cannot each build a helper; once
     * sInstance exists, the context passed by later callers is ignored.
     */
    public static synchronized BooksDBOpenHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BooksDBOpenHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * 书籍表名称、书籍表各字段
     */
    private static final String BOOK_TABLE_NAME           = "t_book";

    /**
     * Column names of t_book. updateBookList writes these by name and the bookshelf and find
     * methods read them back with getColumnIndex, so renaming one here without the asset schema
     * makes reads fail or return defaults.
     */
    private static final String KEY_BOOK_BOOK_ID          = "bookID";
    private static final String KEY_BOOK_BOOK_NAME        = "bookName";
    private static final String KEY_BOOK_LAST_LESSON      = "lastLesson";
    private static final String KEY_BOOK_LAST_PAGE        = "lastPage";
    private static final String KEY_BOOK_IS_VISIBLE       = "isVisible";
    private static final String KEY_BOOK_IS_DOWNLOAD      = "isDownload";
    private static final String KEY_BOOK_DATA_COMPLETED_URL = "completedURL";
    private static final String KEY_BOOK_DATA_TRY_URL     = "tryURL";
    private static final String KEY_BOOK_DATA_IMAGE_URL   = "imageURL";
    /**
     * BLOB column written by saveCoverImage through a literal SQL string rather than through this
     * constant.
     */
    private static final String KEY_BOOK_IMAGE_DATA       = "imageData";
    private static final String KEY_BOOK_SUBJECT_ID       = "subject_id";
    private static final String KEY_BOOK_PUBLISHING_ID    = "publishing_id";
    private static final String KEY_BOOK_PUBLISHING_NAME  = "publishing_name";
    private static final String KEY_BOOK_PUBLISHING_ALIAS = "publishing_alias";
    private static final String KEY_BOOK_GRADE            = "grade";
    private static final String KEY_BOOK_DESCRIPTION      = "description";
    private static final String KEY_BOOK_SORT             = "sort";
    private static final String KEY_BOOK_FREE_LESSONS     = "freeLessons";
    private static final String KEY_BOOK_TYPE_ID          = "bookTypeId";

    /**
     * 课程表名称、课程表各字段
     */
    static final String LESSON_TABLE_NAME                 = "t_lesson";

    /**
     * Columns of t_lesson read by getBookDetailsFromApi; lessonID is matched with a LIKE prefix on
     * the book id there.
     */
    static final String KEY_LESSON_LESSON_ID              = "lessonID";
    static final String KEY_LESSON_UNIT_NAME              = "unitName";
    static final String KEY_LESSON_LESSON_NAME            = "lessonName";
    static final String KEY_LESSON_KIND_ID                = "kindID";
    static final String KEY_LESSON_BEGIN_PAGE             = "beginPage";
    static final String KEY_LESSON_IS_VISIBLE             = "isVisible";

    /**
     * 句子表名称、句子表各字段
     */
    static final String SENTENCE_TABLE_NAME               = "t_sentence";

    /**
     * Columns of t_sentence. lessonID is matched with LIKE patterns built from a book or lesson
     * id, and sentenceID is the number that dialog question and answer columns point at.
     */
    static final String KEY_SENTENCE_LESSON_ID            = "lessonID";
    static final String KEY_SENTENCE_SENTENCE_ID          = "sentenceID";
    static final String KEY_SENTENCE_KIND_ID              = "kindID";
    static final String KEY_SENTENCE_SCORE                = "score";
    static final String KEY_SENTENCE_ATTRIBUTE_TEXT_JSON  = "attribute_text_json";
    /**
     * Optional sentence columns: setupSentence looks each up with getColumnIndex and skips it when
     * the cursor does not expose it, so queries may omit these columns.
     */
    private static final String KEY_SENTENCE_CHOISE         = "choise";
    static final String KEY_SENTENCE_ANSWER               = "answer";
    private static final String KEY_SENTENCE_SOLUTION       = "solution";
    private static final String KEY_SENTENCE_PAGE_NO        = "pageNo";
    private static final String KEY_SENTENCE_BEGIN_TIME     = "beginTime";
    private static final String KEY_SENTENCE_END_TIME       = "endTime";
    private static final String KEY_SENTENCE_START_X        = "startX";
    private static final String KEY_SENTENCE_START_Y        = "startY";
    private static final String KEY_SENTENCE_IS_LESSON_FLAG = "isLessonFlag";
    private static final String KEY_SENTENCE_END_X          = "endX";
    private static final String KEY_SENTENCE_END_Y          = "endY";
    private static final String KEY_SENTENCE_DISPLAY_EN     = "displayEN";
    private static final String KEY_SENTENCE_DISPLAY_CN     = "displayCN";

    /**
     * 词语表名称、词语表各字段
     */
    static final String WORD_TABLE_NAME                   = "t_word";

    /**
     * Columns of t_word; moduleID is matched by prefix against a lesson id in getQuizWordsFromApi.
     */
    protected static final String KEY_WORD_ENWORD         = "enword";
    protected static final String KEY_WORD_PINYIN_YINDIAO = "pinyinyindiao";
    protected static final String KEY_WORD_CIYU           = "ciyu";
    protected static final String KEY_WORD_LESSON_NAME    = "lessonName";

    /**
     * 对话表名称、对话表各字段
     */
    static final        String DIALOG_TABLE_NAME                 = "t_dialog";

    /**
     * Remaining t_word columns; the word-quiz query reads enword, enwordTime, cnword, cnwordTime
     * and pron through AESCryptUtil, plus seqno, lessonID and moduleID as plain values.
     */
    protected static final String                          KEY_WORD_ENWORD_TIME             = "enwordTime";
    protected static final String                          KEY_WORD_BUSHOU                  = "bushou";
    protected static final String                          KEY_WORD_CNWORD                  = "cnword";
    protected static final String                          KEY_WORD_CNWORD_TIME             = "cnwordTime";
    protected static final String                          KEY_WORD_PINYIN                  = "pinyin";
    protected static final String                          KEY_WORD_PRON                    = "pron";
    protected static final String                          KEY_WORD_BIHUASHU                = "bihuashu";
    protected static final String                          KEY_WORD_SEQNO                   = "seqno";
    protected static final String                          KEY_WORD_LESSON_ID               = "lessonID";
    protected static final String                          KEY_WORD_MODULE_ID               = "moduleID";
    /**
     * Columns of t_dialog. question and answer hold integer sentence ids that getSentenceById
     * resolves against the sentence list loaded alongside the dialogs.
     */
    static final        String                           KEY_DIALOG_SEQNO                 = "seqno";
    static final        String                           KEY_DIALOG_FOLLOW_SENTENCE       = "followSentence";
    static final        String                           KEY_DIALOG_QUESTION              = "question";
    static final        String                           KEY_DIALOG_LESSON_ID             = "lessonID";
    static final        String                           KEY_DIALOG_MODULE_ID             = "moduleID";

    static final        String                           KEY_DIALOG_ANSWER                = "answer";

    /**
     * Columns of t_book_study, one row per username, book, publishing and subject combination as
     * written by saveStudyHistory; last_open_date holds text in yyyy-MM-dd HH:mm:ss form.
     */
    protected static final String                         KEY_BOOK_STUDY_USERNAME          = "username";
    protected static final String                         KEY_BOOK_STUDY_BOOK_ID           = "book_id";
    protected static final String                         KEY_BOOK_STUDY_PUBLISHING_ID     = "publishing_id";
    protected static final String                         KEY_BOOK_STUDY_SUBJECT_ID        = "subject_id";
    protected static final String                         KEY_BOOK_STUDY_STUDY_DAYS        = "study_days";
    protected static final String                         KEY_BOOK_STUDY_LAST_OPEN_DATE    = "last_open_date";
    protected static final String                         KEY_BOOK_STUDY_CLOSE_PAGE        = "closePage";

    /**
     * Per-user purchase table. The validity column holds an expiry in yyyy-MM-dd HH:mm:ss form; a
     * null or empty value is read everywhere in this class as purchased with no expiry.
     */
    private static final String                          USER_BOOK_VALIDITY_TABLE_NAME    = "t_user_book_validity";
    private static final String                          KEY_VALIDITY_BOOK_ID             = "bookId";
    private static final String                          KEY_VALIDITY_PUBLISHING_ID       = "publishingId";
    protected static final String                         KEY_VALIDITY_USENAME             = "username";
    private static final String                          KEY_VALIDITY_DATE                = "validity";
    /**
     * Recently-read and favorite tables share the picture-book column names below; readingTime and
     * timestamp hold System.currentTimeMillis values used to order the lists newest first.
     */
    public static  final String                           RECENTLY_READ_TABLE_NAME         = "t_recently_read";
    public static final  String                           MY_FAVORITE_TABLE_NAME           = "t_my_favorite";
    public static final  String                           KEY_PICTURE_BOOK_CLASSIFY_ID     = "classifyId";
    public static final  String                           KEY_PICTURE_BOOK_CLASSIFY_NAME   = "classifyName";
    public static final  String                           KEY_PICTURE_BOOK_CORNER_MARK_URL = "cornerMarkUrl";
    public static final  String                           KEY_PICTURE_BOOK_ID              = "bookId";
    public static final  String                           KEY_PICTURE_BOOK_PUBLISHING_ID   = "publishingId";
    public static final  String                           KEY_PICTURE_BOOK_TYPE_ID         = "bookTypeId";
    public static final  String                           KEY_PICTURE_BOOK_NAME            = "bookName";
    public static final  String                           KEY_PICTURE_READING_TIME         = "readingTime";
    public static final  String                           KEY_MY_FAVORITE_TIME             = "timestamp";
    public static final  String                           KEY_PICTURE_LAST_PAGE_NO         = "lastPageNo";
    public static final  String                           KEY_PICTURE_IMAGE_URL            = "coverImageUrl";
    public static final  String                           HAVE_LEARNED_SENTENCE_LIST       = "have_learned_sentence_list";
    public static final  String                           HAVE_LEARNED_DIALOG              = "have_learned_dialog";
    public  static final String                           HAVE_LEARNED_WORDS               = "have_learned_words";
    public static final  String                           WRONG_NOTE_SENTENCE_LIST         = "wrong_sentence_list";
    public static final  String                           WRONG_NOTE_DIALOG_QUIZ           = "wrong_dialog_quiz";
    public static final  String                           WRONG_NOTE_WORD_QUIZ             = "wrong_word_quiz";


    /**
     * Key string passed to every AESCryptUtil.encode call in this class; changing it changes how
     * all stored word and sentence text and coordinate fields are turned into the values handed to
     * domain objects.
     */
    public static final  String                           KEY_KEY                          = "YOUR_AES_KEY";

    private static final String                           TAG                              = BooksDBOpenHelper.class.getSimpleName();
    /**
     * Study history table, joined into both bookshelf queries to order books by last_open_date and
     * to supply closePage.
     */
    private static final String                           BOOK_STUDY_TABLE_NAME            = "t_book_study";
    /**
     * Application context, used for BookUtil file checks and to reach the TestResultDBOpenHelper
     * singleton.
     */
    public final  Context   mContext;
    /**
     * Scratch list that getMyDownLoadFromFile replaces and searchFileWithKeyword fills; it lives
     * on the shared singleton, so only one download scan should run at a time.
     */
    private       List<String> jsonFileList;

    /**
     * Deferred bookshelf filter: Observable.create runs the query only on subscription and again
     * for every new subscriber, emitting one Bookshelf and then completing.
     */
    public Observable<Bookshelf> getBookshelfByCondition(final String subject, final String grade, final String publishingId, final String username, final int pageSize, final int offset) {
        return Observable.create(new Observable.OnSubscribe<Bookshelf>() {
            @Override
            public void call(Subscriber<? super Bookshelf> subscriber) {
                // Fetches the singleton rather than using this; both refer to the same helper once
                // it exists.
                BooksDBOpenHelper localOpenHelper = BooksDBOpenHelper.getInstance(mContext);
                if (localOpenHelper != null) {
                    Bookshelf bookshelf = localOpenHelper.getBookshelfFromApiByCondition(subject, grade, publishingId,username, pageSize, offset);
                    subscriber.onNext(bookshelf);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new DatabaseOpenException());
                }
            }
        });
    }

    /**
     * Deferred keyword search over the bookshelf, paged by pageSize and offset; emits one
     * Bookshelf per subscription.
     */
    public Observable<Bookshelf> getBookshelfByKeyword(final String keyword, final String userName, final int pageSize, final int offset) {
        return Observable.create(new Observable.OnSubscribe<Bookshelf>() {
            @Override
            public void call(Subscriber<? super Bookshelf> subscriber) {
                BooksDBOpenHelper localOpenHelper = BooksDBOpenHelper.getInstance(mContext);
                if (localOpenHelper != null) {
                    Bookshelf bookshelf = localOpenHelper.getBookshelfFromApiByKeyword(keyword, userName, pageSize, offset);
                    subscriber.onNext(bookshelf);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new DatabaseOpenException());
                }
            }
        });
    }

    /**
     * Deferred lesson and sentence load for one book, emitted as a single BookDetailsEntity.
     */
    @Override
    public Observable<BookDetailsEntity> getBookDetails(final String bookID) {
        return Observable.create(new Observable.OnSubscribe<BookDetailsEntity>() {
            @Override
            public void call(Subscriber<? super BookDetailsEntity> subscriber) {
                BooksDBOpenHelper localOpenHelper = BooksDBOpenHelper.getInstance(mContext);
                if (localOpenHelper != null) {
                    BookDetailsEntity bookDetailsEntity = localOpenHelper.getBookDetailsFromApi(bookID);
                    subscriber.onNext(bookDetailsEntity);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new DatabaseOpenException());
                }
            }
        });
    }

    /**
     * Deferred word list for a lesson prefix, each word carrying its stored test result from
     * TestResultDBOpenHelper.
     */
    @Override
    public Observable<List<Word>> getQuizWords(final String lessonId, final String publishingId, final String subjectId) {
        return Observable.create(new Observable.OnSubscribe<List<Word>>() {
            @Override
            public void call(Subscriber<? super List<Word>> subscriber) {
                BooksDBOpenHelper localOpenHelper = BooksDBOpenHelper.getInstance(mContext);
                if (localOpenHelper != null) {
                    List<Word> wordList = localOpenHelper.getQuizWordsFromApi(lessonId, publishingId, subjectId);
                    subscriber.onNext(wordList);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new DatabaseOpenException());
                }
            }
        });
    }

    /**
     * Deferred dialog quiz data: the dialogs under a lesson prefix together with every sentence of
     * the matching lesson group.
     */
    @Override
    public Observable<DialogQuizDataEntity> getQuizDialogs(final String lessonId, final String publishingId, final String subjectId) {
        return Observable.create(new Observable.OnSubscribe<DialogQuizDataEntity>() {
            @Override
            public void call(Subscriber<? super DialogQuizDataEntity> subscriber) {
                BooksDBOpenHelper localOpenHelper = BooksDBOpenHelper.getInstance(mContext);
                if (localOpenHelper != null) {
                    DialogQuizDataEntity dialogQuizDataEntity = localOpenHelper.getQuizDialogsFromApi(lessonId, publishingId, subjectId);
                    subscriber.onNext(dialogQuizDataEntity);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new DatabaseOpenException());
                }
            }
        });
    }

    /**
     * Synchronous read of the sentences on one page of a book; returns an empty list when nothing
     * matches, and whatever was collected before an error when reading fails.
     */
    @Override
    public List<Sentence> getSentenceList(String bookId, final int pageNo) {
        List<Sentence> sentenceList = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // pageNo is an int, so formatting it straight into the SQL cannot change the statement's
        // shape; only the lesson id is bound as a parameter.
        String SENTENCES_SELECT_QUERY = String.format("SELECT * FROM %s WHERE %s LIKE ? AND pageNo = %s", SENTENCE_TABLE_NAME, KEY_SENTENCE_LESSON_ID, pageNo);
        // Each underscore in LIKE matches exactly one character, so bookId "AB" becomes "AB__" and
        // matches lesson ids such as "AB01" or "ABx9" but not "AB1" or "AB012".
        Cursor cursorSentence = db.rawQuery(SENTENCES_SELECT_QUERY, new String[]{bookId + "__"});
        try {
            if (cursorSentence.moveToFirst()) {
                do {
                    Sentence sentence = new Sentence();
                    setupSentence(cursorSentence, sentence);
                    sentenceList.add(sentence);
                } while (cursorSentence.moveToNext());
            }
        } catch (Exception e) {
            // Errors are logged and the partial list is still returned, so callers cannot tell a
            // failed read from a page with fewer sentences.
            Log.d(TAG, "Error while trying to get sentence from database");
        } finally {
            // Closed in finally so the cursor is released whether the loop ends normally or
            // through an exception.
            if (cursorSentence != null && !cursorSentence.isClosed())
                cursorSentence.close();
        }
        return sentenceList;
    }

    /**
     * Deferred quiz question set; source picks word questions (0 or 2) or dialog questions (1),
     * and the list arrives already shuffled.
     */
    @Override
    public Observable<List<QuestionEntity>> getQuizQuestions(final String lessonId, final int type, final int source, final String publishingId, final String subjectId) {
        return Observable.create(new Observable.OnSubscribe<List<QuestionEntity>>() {
            @Override
            public void call(Subscriber<? super List<QuestionEntity>> subscriber) {
                BooksDBOpenHelper localOpenHelper = BooksDBOpenHelper.getInstance(mContext);
                if (localOpenHelper != null) {
                    List<QuestionEntity> questionEntities = localOpenHelper.getQuizQuestionsFromApi(lessonId, type, source, publishingId, subjectId);
                    subscriber.onNext(questionEntities);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new DatabaseOpenException());
                }
            }
        });
    }

    /**
     * Stores encoded cover bytes on the catalog row matching both ids; null or empty input returns
     * at once, and when no row matches, the UPDATE changes nothing and no row is inserted.
     */
    @Override
    public void saveCoverImage(String bookID, String publishingId, byte[] bitmapArray) {
        if (bitmapArray == null || bitmapArray.length == 0) return;
        SQLiteDatabase db = getWritableDatabase();
        String sql = "update t_book set imageData = ? where bookID = ? and publishing_id = ?";
        Object[] args = {bitmapArray, bookID, publishingId};
        try {
            // execSQL binds byte[] as a BLOB; any failure is printed and swallowed, so callers get
            // no signal.
            db.execSQL(sql, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the number of catalog rows, or 0 when the query throws.
     */
    @Override
    public int getBookListCount() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        try {
            String sql = "select count(*) as listCount from t_book;";
            cursor = db.rawQuery(sql, null);
            cursor.moveToFirst();
            // The value is read before finally closes the cursor, so the count survives the close.
            return cursor.getInt(cursor.getColumnIndex("listCount"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Replaces the whole catalog with the server list: every t_book row is deleted first, then
     * each JSON item is written with REPLACE.
     */
    @Override
    public void updateBookList(JSONArray data) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            // Runs before any item is parsed, so a bad payload can leave the table emptier than
            // before the call.
            db.execSQL("delete from t_book");
            // A missing key makes getString or getInt throw JSONException, which escapes the inner
            // try to the outer catch and stops the loop; items after it are not written.
            for (int i = 0; i < data.length(); i++) {
                JSONObject jsonItem = data.getJSONObject(i);
                String bookId = jsonItem.getString("id");
                String name = jsonItem.getString("book_name");
                String tryUrl = jsonItem.getString("download_try_url");
                String download_completed_url = jsonItem.getString("download_completed_url");
                String cover_image_url = jsonItem.getString("cover_image_url");
                int lastLesson = jsonItem.getInt("last_lesson");
                int lastPage = jsonItem.getInt("last_page");
                String publishing_id = jsonItem.getString("publishing_id");
                String publishing_name = jsonItem.getString("publishing_name");
                String publishing_alias = jsonItem.getString("publishing_alias");
                String subject_id = jsonItem.getString("subject_id");
                String grade = jsonItem.getString("grade");
                String description = jsonItem.getString("description");
                int bookTypeId = jsonItem.getInt("book_type_id");
                int sort = jsonItem.getInt("sort");
                int freeLessons = jsonItem.getInt("freeLessons");
                // org.json returns the text "null" for a JSON null value, so that string is turned
                // into an empty description instead of being stored literally.
                if (description != null && description.equalsIgnoreCase("null")) description = "";
                // The sixteen placeholders are bound by position, so the args array below must
                // list values in exactly this column order; note sort comes before
                // publishing_alias here.
                String sql = String.format(Locale.CHINA, "replace into %s (%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);", BOOK_TABLE_NAME, KEY_BOOK_BOOK_ID, KEY_BOOK_BOOK_NAME, KEY_BOOK_DATA_TRY_URL, KEY_BOOK_DATA_COMPLETED_URL, KEY_BOOK_DATA_IMAGE_URL, KEY_BOOK_LAST_LESSON, KEY_BOOK_LAST_PAGE, KEY_BOOK_PUBLISHING_ID, KEY_BOOK_PUBLISHING_NAME, KEY_BOOK_SUBJECT_ID, KEY_BOOK_GRADE, KEY_BOOK_DESCRIPTION, KEY_BOOK_SORT, KEY_BOOK_PUBLISHING_ALIAS, KEY_BOOK_FREE_LESSONS, KEY_BOOK_TYPE_ID);
                Object[] args = {bookId, name, tryUrl, download_completed_url, cover_image_url,
                        lastLesson, lastPage, publishing_id, publishing_name, subject_id, grade, description, sort, publishing_alias, freeLessons, bookTypeId};
                // A single failing row is printed and skipped, and the remaining items are still
                // written.
                try {
                    db.execSQL(sql, args);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the first catalog row with this book id, whatever its publisher; with no match,
     * moveToFirst leaves the cursor before the first row, getString throws, and the method returns
     * null.
     */
    @Override
    public BookEntity findOneBookByBookId(String bookId) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        try {
            String sql = "select * from " + BOOK_TABLE_NAME + " where " + KEY_BOOK_BOOK_ID + " = ?;";
            cursor = db.rawQuery(sql, new String[]{bookId});
            cursor.moveToFirst();
            BookEntity entity = new BookEntity();
            String bookID = cursor.getString(cursor.getColumnIndex(KEY_BOOK_BOOK_ID));
            String bookName = cursor.getString(cursor.getColumnIndex(KEY_BOOK_BOOK_NAME));
            int lastLession = cursor.getInt(cursor.getColumnIndex(KEY_BOOK_LAST_LESSON));
            int lastPage = cursor.getInt(cursor.getColumnIndex(KEY_BOOK_LAST_PAGE));
            String isVisibale = cursor.getString(cursor.getColumnIndex(KEY_BOOK_IS_VISIBLE));
            String completedURL = cursor.getString(cursor.getColumnIndex(KEY_BOOK_DATA_COMPLETED_URL));
            String tryURL = cursor.getString(cursor.getColumnIndex(KEY_BOOK_DATA_TRY_URL));
            String imageURL = cursor.getString(cursor.getColumnIndex(KEY_BOOK_DATA_IMAGE_URL));
            String publishing_id = cursor.getString(cursor.getColumnIndex(KEY_BOOK_PUBLISHING_ID));
            String publishing_alias = cursor.getString(cursor.getColumnIndex(KEY_BOOK_PUBLISHING_ALIAS));
            String subject_id = cursor.getString(cursor.getColumnIndex(KEY_BOOK_SUBJECT_ID));
            entity.setBookName(bookName);
            entity.setBookId(bookID);
            entity.setIsVisible(isVisibale);
            entity.setDataURL(completedURL);
            entity.setDataTryURL(tryURL);
            entity.setLastLesson(lastLession);
            entity.setLastPage(lastPage);
            // The three download-state flags come from BookUtil, keyed by book, publishing and
            // subject ids, so they reflect local files at call time rather than any database
            // column.
            entity.setHasData(BookUtil.hasData(mContext, bookID, publishing_id, subject_id));
            entity.setDataIntegrated(BookUtil.isDataIntegrated(mContext, bookID, publishing_id, subject_id));
            entity.setFileEmpty(BookUtil.isFileEmpty(mContext,bookID,publishing_id,subject_id));
            entity.setImageURL(imageURL);
            entity.setPublishingId(publishing_id);
            entity.setPublishingAlias(publishing_alias);
            entity.setSubjectId(subject_id);
            return entity;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Same lookup narrowed to one publisher, and it also fills free lessons, description and
     * grade; returns null when no row matches or a read throws.
     */
    public BookEntity findOneBookByBookIdAndPublishingId(String bookId, String publishingId) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        try {
            String sql = String.format("select * from %s where %s = ? and %s = ?", BOOK_TABLE_NAME, KEY_BOOK_BOOK_ID, KEY_BOOK_PUBLISHING_ID);
            cursor = db.rawQuery(sql, new String[]{bookId, publishingId});
            cursor.moveToFirst();
            BookEntity entity = new BookEntity();
            String bookID = cursor.getString(cursor.getColumnIndex(KEY_BOOK_BOOK_ID));
            String bookName = cursor.getString(cursor.getColumnIndex(KEY_BOOK_BOOK_NAME));
            int lastLession = cursor.getInt(cursor.getColumnIndex(KEY_BOOK_LAST_LESSON));
            int lastPage = cursor.getInt(cursor.getColumnIndex(KEY_BOOK_LAST_PAGE));
            String isVisibale = cursor.getString(cursor.getColumnIndex(KEY_BOOK_IS_VISIBLE));
            String completedURL = cursor.getString(cursor.getColumnIndex(KEY_BOOK_DATA_COMPLETED_URL));
            String tryURL = cursor.getString(cursor.getColumnIndex(KEY_BOOK_DATA_TRY_URL));
            String imageURL = cursor.getString(cursor.getColumnIndex(KEY_BOOK_DATA_IMAGE_URL));
            String publishing_id = cursor.getString(cursor.getColumnIndex(KEY_BOOK_PUBLISHING_ID));
            String subject_id = cursor.getString(cursor.getColumnIndex(KEY_BOOK_SUBJECT_ID));
            int free_lessons = cursor.getInt(cursor.getColumnIndex(KEY_BOOK_FREE_LESSONS));
            String description =  cursor.getString(cursor.getColumnIndex(KEY_BOOK_DESCRIPTION));
            String publishing_alias = cursor.getString(cursor.getColumnIndex(KEY_BOOK_PUBLISHING_ALIAS));
            String grade = cursor.getString(cursor.getColumnIndex(KEY_BOOK_GRADE));
            entity.setBookName(bookName);
            entity.setBookId(bookID);
            entity.setIsVisible(isVisibale);
            entity.setDataURL(completedURL);
            entity.setDataTryURL(tryURL);
            entity.setLastLesson(lastLession);
            entity.setLastPage(lastPage);
            entity.setHasData(BookUtil.hasData(mContext, bookID, publishing_id, subject_id));
            entity.setDataIntegrated(BookUtil.isDataIntegrated(mContext, bookID, publishing_id, subject_id));
            entity.setFileEmpty(BookUtil.isFileEmpty(mContext,bookID,publishing_id,subject_id));
            entity.setImageURL(imageURL);
            entity.setPublishingId(publishing_id);
            entity.setSubjectId(subject_id);
            entity.setFreeLessons(free_lessons);
            entity.setDescription(description);
            entity.setPublishingAlias(publishing_alias);
            entity.setGrade(grade);
            return entity;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Dispatches on source: 0 and 2 build word questions and 1 builds dialog questions; any other
     * source returns null, which the null check lets through unshuffled.
     */
    private List<QuestionEntity> getQuizQuestionsFromApi(String lessonId, int type, int source, String publishingId, String subjectId) {
        Log.d(TAG, "getQuizQuestionsFromApi");
        List<QuestionEntity> questions = null;
        if (source == 0 || source == 2) questions = getWordQuestions(lessonId, type, publishingId, subjectId);
        else if (source == 1) questions = getDialogQuestions(lessonId, type, publishingId, subjectId);
        // Shuffles question order in place, so two calls with the same arguments usually yield
        // different orders.
        if (questions != null) Collections.shuffle(questions);
        return questions;
    }

    /**
     * Turns every dialog under a lesson prefix into quiz questions. Types 1, 2 and 3 quiz single
     * sentences, giving two questions per dialog: 5 dialogs give 10 questions. Every other type
     * quizzes whole dialogs, one question per dialog.
     */
    private List<QuestionEntity> getDialogQuestions(String lessonId, int type, String publishingId, String subjectId) {
        DialogQuizDataEntity dialogQuizDataEntity = getQuizDialogsFromApi(lessonId, publishingId, subjectId);
        List<Dialog> dialogLab = dialogQuizDataEntity.dialogList;
        List<QuestionEntity> questionEntityList = new ArrayList<>();
        if (type == 3 || type == 2 || type == 1) {
            // Candidate pool for sentence distractors: the question and answer sentence of every
            // dialog in the lesson, not every sentence loaded.
            List<Sentence> allSentenceInDialog = filterSentenceInDialog(dialogLab, dialogQuizDataEntity.sentenceList);
            for (Dialog dialog : dialogLab) {
                // When a dialog's answer or question id has no sentence in the list,
                // getSentenceById returns null and the setters just below throw
                // NullPointerException.
                dialog.sentenceAnswer = getSentenceById(dialog.answer, dialogQuizDataEntity.sentenceList);
                dialog.sentenceQuestion = getSentenceById(dialog.question, dialogQuizDataEntity.sentenceList);
                // if question
                dialog.sentenceAnswer.setModuleId(dialog.moduleId);
                dialog.sentenceAnswer.setSeqNo(dialog.seqNo);
                dialog.sentenceQuestion.setModuleId(dialog.moduleId);
                dialog.sentenceQuestion.setSeqNo(dialog.seqNo);
                QuestionEntity questionEntityQ = new QuestionEntity();
                questionEntityQ.type = type;
                questionEntityQ.source = 1;
                questionEntityQ.question = dialog.sentenceQuestion;
                // Each question gets its own random pick of three other dialog sentences whose id
                // and both display texts differ from it.
                questionEntityQ.obstructions = chooseObstructions(dialog.sentenceQuestion, allSentenceInDialog, dialog.moduleId);
                // The full sentence list rides along with every question, not just the ones used
                // as options.
                questionEntityQ.sentenceList = dialogQuizDataEntity.sentenceList;
                questionEntityList.add(questionEntityQ);
                // if answer
                QuestionEntity questionEntityA = new QuestionEntity();
                questionEntityA.type = type;
                questionEntityA.source = 1;
                questionEntityA.question = dialog.sentenceAnswer;
                questionEntityA.obstructions = chooseObstructions(dialog.sentenceAnswer, allSentenceInDialog, dialog.moduleId);
                questionEntityA.sentenceList = dialogQuizDataEntity.sentenceList;
                questionEntityList.add(questionEntityA);
            }
        } else {
            // Whole-dialog mode: the Dialog itself becomes the question, and its question and
            // answer sentences are attached first so options can be shown.
            for (Dialog dialog : dialogLab) {
                dialog.sentenceAnswer = getSentenceById(dialog.answer, dialogQuizDataEntity.sentenceList);
                dialog.sentenceQuestion = getSentenceById(dialog.question, dialogQuizDataEntity.sentenceList);
                QuestionEntity questionEntity = new QuestionEntity();
                questionEntity.type = type;
                // question is dialog.
                questionEntity.source = 1;
                questionEntity.question = dialog;
                // Distractor dialogs are other dialogs whose question and answer ids both differ
                // from this one.
                questionEntity.obstructions = chooseObstructions(dialogLab, dialog, dialogQuizDataEntity.sentenceList);
                questionEntity.sentenceList = dialogQuizDataEntity.sentenceList;
                questionEntityList.add(questionEntity);
            }
        }
        return questionEntityList;
    }

    /**
     * Builds a flat list of two entries per dialog, its question sentence then its answer
     * sentence; an id with no match adds null, and a sentence shared by dialogs appears more than
     * once.
     */
    protected List<Sentence> filterSentenceInDialog(List<Dialog> dialogLab, List<Sentence> sentenceList) {
        ArrayList<Sentence> res = new ArrayList<>();
        for(Dialog dialog: dialogLab){
            res.add(getSentenceById(dialog.question, sentenceList));
            res.add(getSentenceById(dialog.answer, sentenceList));
        }
        return res;
    }

    /**
     * Linear search returning the first sentence with this id, or null when none matches.
     */
    protected Sentence getSentenceById(int id, List<Sentence> sentenceList) {
        Sentence res = null;
        for(Sentence s: sentenceList){
            if(s.getSentenceId() == id ){
                res = s;
                break;
            }
        }
        return res;
    }

    /**
     * One word question per word in the lesson; each question holds the full word list as wordList
     * and up to three other words as distractors.
     */
    private List<QuestionEntity> getWordQuestions(String lessonId, int type, String publishingId, String subjectId) {
        List<Word> wordLab = getQuizWordsFromApi(lessonId, publishingId, subjectId);
        List<QuestionEntity> questionEntityList = new ArrayList<>();
        for (Word word : wordLab) {
            QuestionEntity questionEntity = new QuestionEntity();
            questionEntity.type = type;
            // EN sets source 0 and CN sets source 2; any other subject leaves source at
            // QuestionEntity's default, and a null subjectId throws NullPointerException.
            if (subjectId.equals("EN")) {
                questionEntity.source = 0;
            } else if (subjectId.equals("CN")) {
                questionEntity.source = 2;
            }
            questionEntity.question = word;
            questionEntity.obstructions = chooseObstructions(wordLab, word);
            questionEntity.wordList = wordLab;
            questionEntityList.add(questionEntity);
        }
        return questionEntityList;
    }

    /**
     * Picks distractors for one sentence. Candidates are sentences whose id, English text and
     * Chinese text all differ from the question, the texts compared case-insensitively. With three
     * or more candidates, three random ones are added. The question is then added and the list
     * shuffled, so it holds 4 items or just 1. For example, a pool of 6 with 2 matching the
     * question leaves 4 candidates, so 3 are drawn and 4 options result.
     */
    protected List<Object> chooseObstructions(Sentence sentenceQuestion, List<Sentence> sentenceList, String moduleId) {
        List<Sentence> candidates = new ArrayList<>();
        List<Object> res = new ArrayList<>(4);
        for (Sentence s : sentenceList) {
            // getDisplayEN and getDisplayCN are called on every pool entry, so a null entry in the
            // pool or a null display text throws NullPointerException.
            if (s.getSentenceId() == sentenceQuestion.getSentenceId()
                    || s.getDisplayEN().equalsIgnoreCase(sentenceQuestion.getDisplayEN())
                    || s.getDisplayCN().equalsIgnoreCase(sentenceQuestion.getDisplayCN()))
                continue;
            candidates.add(s);
        }
        if (candidates.size() > 2) {
            Collections.shuffle(candidates);
            res.add(candidates.get(0));
            res.add(candidates.get(1));
            res.add(candidates.get(2));
        }
        res.add(sentenceQuestion);
        Collections.shuffle(res);
        return res;
    }

    /**
     * The same idea for whole dialogs. With fewer than three candidates, only the dialog is
     * returned.
     */
    protected List<Object> chooseObstructions(List<Dialog> dialogLab, Dialog dialog, List<Sentence> sentenceList) {
        // Matching on either id excludes the dialog itself and any dialog that shares its question
        // or its answer sentence.
        List<Dialog> candidates = new ArrayList<>();
        List<Object> res = new ArrayList<>(4);
        for (Dialog item : dialogLab) {
            if (item.question == dialog.question || item.answer == dialog.answer) continue;
            // Fills the sentence fields on each candidate Dialog in place; these are the same
            // objects held in dialogLab, so the caller sees them filled too.
            item.sentenceQuestion = getSentenceById(item.question, sentenceList);
            item.sentenceAnswer = getSentenceById(item.answer, sentenceList);
            candidates.add(item);
        }
        if (candidates.size() > 2) {
            Collections.shuffle(candidates);
            res.add(candidates.get(0));
            res.add(candidates.get(1));
            res.add(candidates.get(2));
        }
        res.add(dialog);
        Collections.shuffle(res);
        return res;
    }

    /**
     * The word variant adds three other words as distractors, shuffled with the word; with
     * fewer than three, only the word is returned.
     */
    protected List<Object> chooseObstructions(List<Word> wordLab, Word word) {
        List<Word> candidates = new ArrayList<>();
        List<Object> res = new ArrayList<>(3);
        for (Word w : wordLab) {
            // A word is excluded only when both its Chinese and English text equal the answer's,
            // so a word with the same English but different Chinese can still be a distractor.
            if (w.cnWord.equals(word.cnWord) && w.enWord.equals(word.enWord)) continue;
            candidates.add(w);
        }
        if (candidates.size() > 2) {
            Collections.shuffle(candidates);
            res.add(candidates.get(0));
            res.add(candidates.get(1));
            res.add(candidates.get(2));
        }
        res.add(word);
        Collections.shuffle(res);
        return res;
    }

    /**
     * Loads dialogs whose moduleID starts with lessonId, then every sentence whose lessonID is the
     * first two characters of lessonId plus exactly two more. For lessonId "AB03", dialogs match
     * "AB03%" and sentences match "AB__", such as "AB01" through "AB99".
     */
    private DialogQuizDataEntity getQuizDialogsFromApi(String lessonId, String publishingId, String subjectId) {
        DialogQuizDataEntity dialogQuizDataEntity = new DialogQuizDataEntity();
        List<Dialog> dialogList = new ArrayList<>();
        List<Sentence> sentenceList = new ArrayList<>();
        String DIALOGS_SELECT_QUERY = String.format("SELECT * FROM %s WHERE %s LIKE ?", DIALOG_TABLE_NAME, KEY_DIALOG_MODULE_ID);
        SQLiteDatabase db = getReadableDatabase();
        // The dialog query runs before the try, so a failure to run it is not caught here.
        Cursor cursorDialogs = db.rawQuery(DIALOGS_SELECT_QUERY, new String[]{lessonId + "%"});

        try {
            if (cursorDialogs.moveToFirst()) {
                do {
                    Dialog dialog = new Dialog();
                    dialog.moduleId = cursorDialogs.getString(cursorDialogs.getColumnIndex(KEY_DIALOG_MODULE_ID));
                    dialog.lessonId = cursorDialogs.getString(cursorDialogs.getColumnIndex(KEY_DIALOG_LESSON_ID));
                    dialog.seqNo = cursorDialogs.getInt(cursorDialogs.getColumnIndex(KEY_DIALOG_SEQNO));
                    // Test results are looked up by the requested lessonId and the row's seqNo,
                    // not by the row's own moduleID; dialog.results is handed to that call along
                    // with the ids.
                    dialog.resultFlag = TestResultDBOpenHelper.getInstance(mContext).getDialogTestResultFromApi(lessonId, dialog.seqNo, dialog.results, publishingId, subjectId);
                    dialog.followSentence = cursorDialogs.getInt(cursorDialogs.getColumnIndex(KEY_DIALOG_FOLLOW_SENTENCE));
                    dialog.question = cursorDialogs.getInt(cursorDialogs.getColumnIndex(KEY_DIALOG_QUESTION));
                    dialog.answer = cursorDialogs.getInt(cursorDialogs.getColumnIndex(KEY_DIALOG_ANSWER));
                    dialogList.add(dialog);
                } while (cursorDialogs.moveToNext());
            }
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to get dialog from database");
        } finally {
            if (cursorDialogs != null && !cursorDialogs.isClosed())
                cursorDialogs.close();
        }
        // substring(0, 2) sits outside any try, so a lessonId shorter than two characters throws
        // StringIndexOutOfBoundsException to the caller.
        String SENTENCES_SELECT_QUERY = String.format("SELECT * FROM %s WHERE %s LIKE ?", SENTENCE_TABLE_NAME, KEY_SENTENCE_LESSON_ID);
        Cursor cursorSentence = db.rawQuery(SENTENCES_SELECT_QUERY, new String[]{lessonId.substring(0, 2) + "__"});

        try {
            if (cursorSentence.moveToFirst()) {
                do {
                    Sentence sentence = new Sentence();
                    setupSentence(cursorSentence, sentence);
                    sentenceList.add(sentence);
                } while (cursorSentence.moveToNext());
            }
        } catch (Exception e) {
            // A failed sentence read still returns the dialogs with whatever sentences were
            // gathered, which can make later getSentenceById calls return null.
            Log.d(TAG, "Error while trying to get lesson from database");
        } finally {
            if (cursorSentence != null && !cursorSentence.isClosed())
                cursorSentence.close();
        }
        dialogQuizDataEntity.dialogList = dialogList;
        dialogQuizDataEntity.sentenceList = sentenceList;
        return dialogQuizDataEntity;
    }

    /**
     * Loads every word whose moduleID starts with lessonId, attaching each word's test result and
     * running its text fields through AESCryptUtil.encode with KEY_KEY.
     */
    private List<Word> getQuizWordsFromApi(String lessonId, String publishingId, String subjectId) {
        List<Word> quizWords = new ArrayList<>();
        String WORDS_SELECT_QUERY =
                String.format("SELECT * FROM %s WHERE %s LIKE ?", WORD_TABLE_NAME, KEY_WORD_MODULE_ID);
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursorWords = db.rawQuery(WORDS_SELECT_QUERY, new String[]{lessonId + "%"});

        try {
            if (cursorWords.moveToFirst()) {
                do {
                    Word word = new Word();
                    word.moduleId = cursorWords.getString(cursorWords.getColumnIndex(KEY_WORD_MODULE_ID));
                    word.lessonId = cursorWords.getString(cursorWords.getColumnIndex(KEY_WORD_LESSON_ID));
                    word.seqNo = cursorWords.getInt(cursorWords.getColumnIndex(KEY_WORD_SEQNO));
                    // Test results are keyed by the requested lessonId and the word's seqNo,
                    // matching how dialog results are looked up.
                    word.resultFlag = TestResultDBOpenHelper.getInstance(mContext).getWordTestResultFromApi(lessonId, word.seqNo, word.results, publishingId, subjectId);

                    String rawEnWord = cursorWords.getString(cursorWords.getColumnIndex(KEY_WORD_ENWORD));
                    String enWord = "";
                    // A GeneralSecurityException leaves the field as an empty string and the word
                    // is still added, so a field that cannot be converted shows up blank rather
                    // than failing the list.
                    try {
                        enWord = AESCryptUtil.encode(KEY_KEY, rawEnWord);
                    } catch (GeneralSecurityException e) {
                        e.printStackTrace();
                    }
                    word.enWord = enWord;

                    String rawEnWordTime = cursorWords.getString(cursorWords.getColumnIndex(KEY_WORD_ENWORD_TIME));
                    String enWordTime = "";
                    try {
                        enWordTime = AESCryptUtil.encode(KEY_KEY, rawEnWordTime);
                    } catch (GeneralSecurityException e) {
                        e.printStackTrace();
                    }
                    word.enWordTime = enWordTime;

                    String rawCnWord = cursorWords.getString(cursorWords.getColumnIndex(KEY_WORD_CNWORD));
                    String cnWord = "";
                    try {
                        cnWord = AESCryptUtil.encode(KEY_KEY, rawCnWord);
                    } catch (GeneralSecurityException e) {
                        e.printStackTrace();
                    }
                    word.cnWord = cnWord;

                    String rawCnWordTime = cursorWords.getString(cursorWords.getColumnIndex(KEY_WORD_CNWORD_TIME));
                    String cnWordTime = "";
                    try {
                        cnWordTime = AESCryptUtil.encode(KEY_KEY, rawCnWordTime);
                    } catch (GeneralSecurityException e) {
                        e.printStackTrace();
                    }
                    word.cnWordTime = cnWordTime;

                    String rawPron = cursorWords.getString(cursorWords.getColumnIndex(KEY_WORD_PRON));
                    String pron = "";
                    try {
                        pron = AESCryptUtil.encode(KEY_KEY, rawPron);
                    } catch (GeneralSecurityException e) {
                        e.printStackTrace();
                    }
                    word.pron = pron;

                    quizWords.add(word);
                } while (cursorWords.moveToNext());
            }
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to get lesson from database");
        } finally {
            if (cursorWords != null && !cursorWords.isClosed())
                cursorWords.close();
        }
        return quizWords;
    }

    /**
     * Builds a BookDetailsEntity for a book. Lessons match any lessonID starting with bookId;
     * sentences match bookId plus exactly two characters, so sentences of longer lesson ids are
     * left out.
     */
    private BookDetailsEntity getBookDetailsFromApi(String bookId) {
        Log.d(TAG, "getBookDetailsFromApi");
        BookDetailsEntity bookDetailsEntity = new BookDetailsEntity();
        List<Lesson> lessonList = new ArrayList<>();
        List<Sentence> sentenceList = new ArrayList<>();
        String LESSONS_SELECT_QUERY = String.format("SELECT * FROM %s WHERE %s LIKE ?", LESSON_TABLE_NAME, KEY_LESSON_LESSON_ID);
        String SENTENCES_SELECT_QUERY = String.format("SELECT * FROM %s WHERE %s LIKE ?", SENTENCE_TABLE_NAME, KEY_SENTENCE_LESSON_ID);
        SQLiteDatabase db = getReadableDatabase();
        // With bookId "AB", this pattern "AB%" matches "AB", "AB01" and "AB0102", while the
        // sentence pattern "AB__" below matches only four-character ids.
        Cursor cursorLesson = db.rawQuery(LESSONS_SELECT_QUERY, new String[]{bookId + "%"});
        try {
            if (cursorLesson.moveToFirst()) {
                do {
                    Lesson lesson = new Lesson();
                    lesson.kindId = cursorLesson.getInt(cursorLesson.getColumnIndex(KEY_LESSON_KIND_ID));
                    lesson.lessonId = cursorLesson.getString(cursorLesson.getColumnIndex(KEY_LESSON_LESSON_ID));
                    lesson.lessonTitle = cursorLesson.getString(cursorLesson.getColumnIndex(KEY_LESSON_UNIT_NAME));
                    lesson.lessonSubtitle = cursorLesson.getString(cursorLesson.getColumnIndex(KEY_LESSON_LESSON_NAME));
                    // A missing lesson name becomes an empty string, so callers can show the
                    // subtitle without a null check.
                    if (lesson.lessonSubtitle == null) lesson.lessonSubtitle = "";
                    lesson.beginPage = cursorLesson.getInt(cursorLesson.getColumnIndex(KEY_LESSON_BEGIN_PAGE));
                    lesson.isVisible = cursorLesson.getString(cursorLesson.getColumnIndex(KEY_LESSON_IS_VISIBLE));
                    lessonList.add(lesson);
                } while (cursorLesson.moveToNext());
                // Set only when at least one lesson row exists; otherwise the entity keeps
                // whatever lesson list it starts with.
                bookDetailsEntity.setLessonList(lessonList);
            }
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to get lesson from database");
        } finally {
            if (cursorLesson != null && !cursorLesson.isClosed())
                cursorLesson.close();
        }
        Cursor cursorSentence = db.rawQuery(SENTENCES_SELECT_QUERY, new String[]{bookId + "__"});
        try {
            if (cursorSentence.moveToFirst()) {
                do {
                    Sentence sentence = new Sentence();
                    setupSentence(cursorSentence, sentence);
                    sentenceList.add(sentence);
                } while (cursorSentence.moveToNext());
                // Same rule for sentences: with no rows, setSentenceList is never called.
                bookDetailsEntity.setSentenceList(sentenceList);
            }
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to get sentence from database");
        } finally {
            if (cursorSentence != null && !cursorSentence.isClosed())
                cursorSentence.close();

        }

        return bookDetailsEntity;
    }

    /**
     * 设置句子对象数据
     *
     * @param cursorSentence
     * @param sentence
     */
    protected void setupSentence(Cursor cursorSentence, Sentence sentence) {
        sentence.setKindId(cursorSentence.getInt(cursorSentence.getColumnIndex(KEY_SENTENCE_KIND_ID)));
        sentence.setLessonId(cursorSentence.getString(cursorSentence.getColumnIndex(KEY_SENTENCE_LESSON_ID)));
        sentence.setSentenceId(cursorSentence.getInt(cursorSentence.getColumnIndex(KEY_SENTENCE_SENTENCE_ID)));
        sentence.setPageNo(cursorSentence.getInt(cursorSentence.getColumnIndex(KEY_SENTENCE_PAGE_NO)));
        sentence.setScore(cursorSentence.getInt(cursorSentence.getColumnIndex(KEY_SENTENCE_SCORE)));
        sentence.setAttributeTextJson(cursorSentence.getString(cursorSentence.getColumnIndex(KEY_SENTENCE_ATTRIBUTE_TEXT_JSON)));

        // getColumnIndex returns -1 for a column the query did not return, so the index check
        // skips optional columns instead of throwing.
        int choiseIndex = cursorSentence.getColumnIndex(KEY_SENTENCE_CHOISE);

        if (choiseIndex > 0 && cursorSentence.getString(choiseIndex) != null) {
            // split takes a regular expression, so the bar is escaped; "cat|dog|pig" becomes three
            // choices, while an unescaped bar would split between every character.
            sentence.setChoises(cursorSentence.getString(choiseIndex).split("\\|"));
        }

        int solutionIndex = cursorSentence.getColumnIndex(KEY_SENTENCE_SOLUTION);
        if (solutionIndex > 0) {
            sentence.setSolution(cursorSentence.getString(solutionIndex));
        }

        int answerIndex = cursorSentence.getColumnIndex(KEY_SENTENCE_ANSWER);
        if (answerIndex > 0) {
            sentence.setAnswer(cursorSentence.getString(answerIndex));
        }

        // beginTime, startX, startY, endX, endY and both display texts are read unconditionally,
        // so the query must return these columns; each goes through AESCryptUtil.encode and falls
        // back to "" on a GeneralSecurityException.
        String rawBeginTime = cursorSentence.getString(cursorSentence.getColumnIndex(KEY_SENTENCE_BEGIN_TIME));
        String beginTime = "";
        try {
            beginTime = AESCryptUtil.encode(KEY_KEY, rawBeginTime);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        sentence.setBeginTime(beginTime);

        // endTime is optional like choise and answer: it is transformed only when the column is
        // present, otherwise the sentence's end time is left unset.
        int endTimeIndex = cursorSentence.getColumnIndex(KEY_SENTENCE_END_TIME);
        if (endTimeIndex > 0) {
            String rawEndTime = cursorSentence.getString(endTimeIndex);
            String endTime = "";
            try {
                endTime = AESCryptUtil.encode(KEY_KEY, rawEndTime);
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            }
            sentence.setEndTime(endTime);
        }

        String rawStartX = cursorSentence.getString(cursorSentence.getColumnIndex(KEY_SENTENCE_START_X));
        String startX = "";
        try {
            startX = AESCryptUtil.encode(KEY_KEY, rawStartX);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        sentence.setStartX(startX);

        String rawStartY = cursorSentence.getString(cursorSentence.getColumnIndex(KEY_SENTENCE_START_Y));
        String startY = "";
        try {
            startY = AESCryptUtil.encode(KEY_KEY, rawStartY);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        sentence.setStartY(startY);

        String rawEndX = cursorSentence.getString(cursorSentence.getColumnIndex(KEY_SENTENCE_END_X));
        String endX = "";
        try {
            endX = AESCryptUtil.encode(KEY_KEY, rawEndX);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        sentence.setEndX(endX);

        String rawEndY = cursorSentence.getString(cursorSentence.getColumnIndex(KEY_SENTENCE_END_Y));
        String endY = "";
        try {
            endY = AESCryptUtil.encode(KEY_KEY, rawEndY);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        sentence.setEndY(endY);

        String rawDisplayEN = cursorSentence.getString(cursorSentence.getColumnIndex(KEY_SENTENCE_DISPLAY_EN));
        String displayEN = "";
        try {
            displayEN = AESCryptUtil.encode(KEY_KEY, rawDisplayEN);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        sentence.setDisplayEN(displayEN);

        String rawDisplayCN = cursorSentence.getString(cursorSentence.getColumnIndex(KEY_SENTENCE_DISPLAY_CN));
        String displayCN = "";
        try {
            displayCN = AESCryptUtil.encode(KEY_KEY, rawDisplayCN);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        sentence.setDisplayCN(displayCN);

        // The lesson flag is copied as raw text without the AES step.
        sentence.setIsLessonFlag(cursorSentence.getString(cursorSentence.getColumnIndex(KEY_SENTENCE_IS_LESSON_FLAG)));
    }

    /**
     * 进入搜索时获取数据库书籍信息
     *
     * @param keyword
     * @return
     */
    private Bookshelf getBookshelfFromApiByKeyword(String keyword, String userName, int pageSize, int offset) {
        Bookshelf bookshelf = new Bookshelf();
        // The LEFT OUTER JOIN keeps books with no study row, and SQLite sorts their NULL
        // last_open_date after every real date in DESC order, so recently opened books come first,
        // then subject descending, then sort ascending.
        String BOOKS_SELECT_QUERY = String.format("select DISTINCT t_book.bookID,t_book.bookName,t_book.lastLesson,t_book.lastPage,t_book.isVisible,t_book.tryURL,t_book.completedURL,t_book.imageURL,t_book.publishing_id,t_book.publishing_alias,t_book.subject_id,t_book.grade,t_book.description,t_book.sort,t_book.freeLessons,t_book.bookTypeId,t_book_study.closePage " +
                "from t_book left outer join t_book_study on t_book.bookID = t_book_study.book_id and t_book.publishing_id = t_book_study.publishing_id " +
                "where t_book.%s like ? or t_book.%s like ? or t_book.%s like ? or t_book.%s like ? or t_book.%s like ? " +
                "order by t_book_study.last_open_date desc,t_book.subject_id desc,t_book.sort limit %d offset %d", KEY_BOOK_BOOK_NAME, KEY_BOOK_GRADE, KEY_BOOK_PUBLISHING_ID,
                KEY_BOOK_PUBLISHING_NAME, KEY_BOOK_PUBLISHING_ALIAS, pageSize, offset);
        // The keyword is bound, not formatted in; % or _ inside it still act as LIKE wildcards,
        // and an empty keyword gives "%%", which matches every row whose column is not null.
        String keywordPattern = "%" + keyword + "%";
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(BOOKS_SELECT_QUERY, new String[]{keywordPattern, keywordPattern, keywordPattern, keywordPattern, keywordPattern});
            if (cursor.moveToFirst()) {
                do {
                    String bookID = cursor.getString(cursor.getColumnIndex(KEY_BOOK_BOOK_ID));
                    String bookName = cursor.getString(cursor.getColumnIndex(KEY_BOOK_BOOK_NAME));
                    int lastLession = cursor.getInt(cursor.getColumnIndex(KEY_BOOK_LAST_LESSON));
                    int lastPage = cursor.getInt(cursor.getColumnIndex(KEY_BOOK_LAST_PAGE));
                    String isVisibale = cursor.getString(cursor.getColumnIndex(KEY_BOOK_IS_VISIBLE));
                    String completedURL = cursor.getString(cursor.getColumnIndex(KEY_BOOK_DATA_COMPLETED_URL));
                    String tryURL = cursor.getString(cursor.getColumnIndex(KEY_BOOK_DATA_TRY_URL));
                    String imageURL = cursor.getString(cursor.getColumnIndex(KEY_BOOK_DATA_IMAGE_URL));
                    String publishing_id = cursor.getString(cursor.getColumnIndex(KEY_BOOK_PUBLISHING_ID));
                    String publishing_alias = cursor.getString(cursor.getColumnIndex(KEY_BOOK_PUBLISHING_ALIAS));
                    String subject_id = cursor.getString(cursor.getColumnIndex(KEY_BOOK_SUBJECT_ID));
                    String cursor_grade = cursor.getString(cursor.getColumnIndex(KEY_BOOK_GRADE));
                    String description = cursor.getString(cursor.getColumnIndex(KEY_BOOK_DESCRIPTION));
                    int freeLessons = cursor.getInt(cursor.getColumnIndex(KEY_BOOK_FREE_LESSONS));
                    // closePage comes from the joined study row; for a book with no study row the
                    // value is NULL and getInt returns 0.
                    int closePage = cursor.getInt(cursor.getColumnIndex(KEY_BOOK_STUDY_CLOSE_PAGE));
                    int bookTypeId = cursor.getInt(cursor.getColumnIndex(KEY_BOOK_TYPE_ID));
                    Book bookEntity = new Book(bookID);
                    bookEntity.setName(bookName);
                    bookEntity.setIsVisible(isVisibale);
                    bookEntity.setDataURL(completedURL);
                    bookEntity.setTryDataURL(tryURL);
                    bookEntity.setLastLesson(lastLession);
                    bookEntity.setLastPage(lastPage);
                    bookEntity.setHasData(BookUtil.hasData(mContext, bookID, publishing_id, subject_id));
                    bookEntity.setDataIntegrated(BookUtil.isDataIntegrated(mContext, bookID, publishing_id, subject_id));
                    bookEntity.setFileEmpty(BookUtil.isFileEmpty(mContext,bookID,publishing_id,subject_id));
                    bookEntity.setCoverImageURL(imageURL);
                    bookEntity.setPublishingId(publishing_id);
                    bookEntity.setPublishingAlias(publishing_alias);
                    bookEntity.setSubjectId(subject_id);
                    bookEntity.setGrade(cursor_grade);
                    bookEntity.setDescription(description);
                    bookEntity.setFreeLessons(freeLessons);
                    bookEntity.setBookTypeId(bookTypeId);
                    bookEntity.setClosePage(closePage);
                    bookshelf.addContentBook(bookEntity);
                } while (cursor.moveToNext());
            }
            // Closed and cleared before reuse, so finally does not close the first cursor a second
            // time and only has the validity cursor left to release.
            cursor.close();
            cursor = null;
            //查询有效日期
            if (userName != null) {
                cursor = db.rawQuery(String.format("select * from %s where %s = ?", USER_BOOK_VALIDITY_TABLE_NAME, KEY_VALIDITY_USENAME), new String[]{userName});
                if (cursor.moveToFirst()) {
                    do {
                        String userBookBookId = cursor.getString(cursor.getColumnIndex(KEY_VALIDITY_BOOK_ID));
                        String userBookPublishingId = cursor.getString(cursor.getColumnIndex(KEY_VALIDITY_PUBLISHING_ID));
                        String validity = cursor.getString(cursor.getColumnIndex(KEY_VALIDITY_DATE));
                        // Every validity row is checked against every book on the page, and a book
                        // is marked only when both its book id and publishing id match.
                        for (Book book : bookshelf.getContentBookList()) {
                            if(book.getBookId().equals(userBookBookId) && book.getPublishingId().equals(userBookPublishingId)){
                                book.setValidityDate(validity);
                                // An empty or null validity means purchased with no expiry;
                                // otherwise the book counts as purchased only while the parsed
                                // expiry is later than now, so one an hour ahead gives true and
                                // one an hour past gives false.
                                if(validity == null || validity.isEmpty()) {
                                    book.setPurchased(true);
                                }else{
                                    // Parsed in the device's default time zone; a badly formatted
                                    // value throws ParseException into the outer catch, which
                                    // stops marking the remaining books while the books already
                                    // loaded are still returned.
                                    Date validityDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(validity);
                                    book.setPurchased(validityDate.after(new Date()));
                                }
                            }
                        }
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "Error while trying to get book from database");
        } finally{
            if(cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return bookshelf;
    }


    /**
     * 从数据库获取书架信息
     *
     * @param subject
     * @param grade
     * @return
     */
    private Bookshelf getBookshelfFromApiByCondition(String subject, String grade, String publishingId, String username, int pageSize, int offset) {
        Bookshelf bookshelf = new Bookshelf();
        String BOOKS_SELECT_QUERY = String.format("select DISTINCT t_book.bookID,t_book.bookName,t_book.lastLesson,t_book.lastPage,t_book.isVisible,t_book.tryURL,t_book.completedURL,t_book.imageURL,t_book.publishing_id,t_book.publishing_alias,t_book.subject_id,t_book.grade,t_book.description,t_book.sort,t_book.freeLessons,t_book_study.closePage,t_book.bookTypeId " +
                "from t_book left outer join t_book_study on t_book.bookID = t_book_study.book_id and t_book.publishing_id = t_book_study.publishing_id " +
                "where t_book.%s like ? and t_book.%s like ? and t_book.%s like ? " +
                "order by t_book_study.last_open_date desc,t_book.subject_id desc,t_book.sort limit %d offset %d", KEY_BOOK_SUBJECT_ID, KEY_BOOK_GRADE, KEY_BOOK_PUBLISHING_ID, pageSize,offset);
        Log.d(TAG, "----sql:"+BOOKS_SELECT_QUERY);
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        try {
            // Each value is wrapped in %, so an empty string matches any non-null value and "1" as
            // grade also matches any grade containing 1; a null argument becomes the literal text
            // "null".
            cursor = db.rawQuery(BOOKS_SELECT_QUERY, new String[]{"%" + subject + "%", "%" + grade + "%", "%" + publishingId + "%"});
            if (cursor.moveToFirst()) {
                do {
                    String bookID = cursor.getString(cursor.getColumnIndex(KEY_BOOK_BOOK_ID));
                    String bookName = cursor.getString(cursor.getColumnIndex(KEY_BOOK_BOOK_NAME));
                    int lastLession = cursor.getInt(cursor.getColumnIndex(KEY_BOOK_LAST_LESSON));
                    int lastPage = cursor.getInt(cursor.getColumnIndex(KEY_BOOK_LAST_PAGE));
                    String isVisibale = cursor.getString(cursor.getColumnIndex(KEY_BOOK_IS_VISIBLE));
                    String completedURL = cursor.getString(cursor.getColumnIndex(KEY_BOOK_DATA_COMPLETED_URL));
                    String tryURL = cursor.getString(cursor.getColumnIndex(KEY_BOOK_DATA_TRY_URL));
                    String imageURL = cursor.getString(cursor.getColumnIndex(KEY_BOOK_DATA_IMAGE_URL));
                    String publishing_id = cursor.getString(cursor.getColumnIndex(KEY_BOOK_PUBLISHING_ID));
                    String publishing_alias = cursor.getString(cursor.getColumnIndex(KEY_BOOK_PUBLISHING_ALIAS));
                    String subject_id = cursor.getString(cursor.getColumnIndex(KEY_BOOK_SUBJECT_ID));
                    String cursor_grade = cursor.getString(cursor.getColumnIndex(KEY_BOOK_GRADE));
                    String description = cursor.getString(cursor.getColumnIndex(KEY_BOOK_DESCRIPTION));
                    int freeLessons = cursor.getInt(cursor.getColumnIndex(KEY_BOOK_FREE_LESSONS));
                    int closePage = cursor.getInt(cursor.getColumnIndex(KEY_BOOK_STUDY_CLOSE_PAGE));
                    int bookTypeId = cursor.getInt(cursor.getColumnIndex(KEY_BOOK_TYPE_ID));
                    Book bookEntity = new Book(bookID);
                    bookEntity.setName(bookName);
                    bookEntity.setBookTypeId(bookTypeId);
                    bookEntity.setIsVisible(isVisibale);
                    bookEntity.setDataURL(completedURL);
                    bookEntity.setTryDataURL(tryURL);
                    bookEntity.setLastLesson(lastLession);
                    bookEntity.setLastPage(lastPage);
                    bookEntity.setHasData(BookUtil.hasData(mContext, bookID, publishing_id, subject_id));
                    bookEntity.setDataIntegrated(BookUtil.isDataIntegrated(mContext, bookID, publishing_id, subject_id));
                    bookEntity.setFileEmpty(BookUtil.isFileEmpty(mContext,bookID, publishing_id,subject_id));
                    bookEntity.setCoverImageURL(imageURL);
                    bookEntity.setPublishingId(publishing_id);
                    bookEntity.setPublishingAlias(publishing_alias);
                    bookEntity.setSubjectId(subject_id);
                    bookEntity.setGrade(cursor_grade);
                    bookEntity.setDescription(description);
                    bookEntity.setFreeLessons(freeLessons);
                    bookEntity.setClosePage(closePage);
                    bookshelf.addContentBook(bookEntity);
                } while (cursor.moveToNext());
            }

            // The first cursor is closed here only when a second query follows; without a username
            // the finally block closes it.
            if (username != null) {
                cursor.close();
                cursor = db.rawQuery(String.format("select * from %s where %s = ?", USER_BOOK_VALIDITY_TABLE_NAME, KEY_VALIDITY_USENAME), new String[]{username});
                if (cursor.moveToFirst()) {
                    do {
                        String userBookBookId = cursor.getString(cursor.getColumnIndex(KEY_VALIDITY_BOOK_ID));
                        String userBookPublishingId = cursor.getString(cursor.getColumnIndex(KEY_VALIDITY_PUBLISHING_ID));
                        String validity = cursor.getString(cursor.getColumnIndex(KEY_VALIDITY_DATE));
                        for (Book book : bookshelf.getContentBookList()) {
                            if(book.getBookId().equals(userBookBookId) && book.getPublishingId().equals(userBookPublishingId)){
                                String validityDate = validity;
                                book.setValidityDate(validityDate);
                                if(validityDate == null || validityDate.isEmpty()){
                                    book.setPurchased(true);
                                }else{
                                    Date validityDateTemp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(validityDate);
                                    book.setPurchased(validityDateTemp.after(new Date()));
                                }
                            }
                        }
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "Error while trying to get book from database");
        } finally {
            if(cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return bookshelf;
    }

    /**
     * Lists each distinct publishing id, name and alias combination in t_book, sorted by name, for
     * filter menus; errors return the rows read so far.
     */
    public List<Publishing> loadPublishingCondition() {
        List<Publishing> publishingList = new ArrayList<>();
        String QUERY = String.format("select distinct %s,%s,%s from %s order by %s",KEY_BOOK_PUBLISHING_ID,KEY_BOOK_PUBLISHING_NAME, KEY_BOOK_PUBLISHING_ALIAS, BOOK_TABLE_NAME, KEY_BOOK_PUBLISHING_NAME);
        Cursor cursorSubject = getWritableDatabase().rawQuery(QUERY, null);
        try {
            if (cursorSubject.moveToFirst()) {
                do {
                    Publishing publishing = new Publishing();
                    publishing.publishingId = (cursorSubject.getString(cursorSubject.getColumnIndex(KEY_BOOK_PUBLISHING_ID)));
                    publishing.publishingName = (cursorSubject.getString(cursorSubject.getColumnIndex(KEY_BOOK_PUBLISHING_NAME)));
                    publishing.publishingAlias = (cursorSubject.getString(cursorSubject.getColumnIndex(KEY_BOOK_PUBLISHING_ALIAS)));
                    publishingList.add(publishing);
                } while (cursorSubject.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "Error while trying to get book from database");
        } finally{
            if(cursorSubject != null && !cursorSubject.isClosed()) {
                cursorSubject.close();
            }
        }
        return publishingList;
    }

    /**
     * Distinct subject ids in t_book in ascending order; a null subject row is included as a null
     * entry.
     */
    public List<String> loadSubjectCondition() {
        List<String> subjectList = new ArrayList<>();
        String BOOKS_SUBJECT_SELECT_QUERY = String.format("select distinct %s from %s order by %s", KEY_BOOK_SUBJECT_ID, BOOK_TABLE_NAME, KEY_BOOK_SUBJECT_ID);
        Cursor cursorSubject = getWritableDatabase().rawQuery(BOOKS_SUBJECT_SELECT_QUERY, null);
        try {
            if (cursorSubject.moveToFirst()) {
                do {
                    subjectList.add(cursorSubject.getString(cursorSubject.getColumnIndex(KEY_BOOK_SUBJECT_ID)));
                } while (cursorSubject.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "Error while trying to get book from database");
        } finally{
            if(cursorSubject != null && !cursorSubject.isClosed()) {
                cursorSubject.close();
            }
        }
        return subjectList;
    }

    /**
     * Drops the last character of each stored grade and keeps distinct results, so stored grades
     * "ABx" and "ABy" both collapse to "AB"; SQLite resolves the ORDER BY name to the alias, so
     * sorting is on the trimmed value.
     */
    public List<String> loadGradeCondition() {
        List<String> gradeList = new ArrayList<>();
        String BOOKS_GRADE_SELECT_QUERY = String.format("select distinct substr(%s,1,length(%s) - 1) as %s from %s order by %s", KEY_BOOK_GRADE, KEY_BOOK_GRADE, KEY_BOOK_GRADE, BOOK_TABLE_NAME, KEY_BOOK_GRADE);
        Cursor cursorGrade = getReadableDatabase().rawQuery(BOOKS_GRADE_SELECT_QUERY, null);
        try {
            if (cursorGrade.moveToFirst()) {
                do {
                    gradeList.add(cursorGrade.getString(cursorGrade.getColumnIndex(KEY_BOOK_GRADE)));
                } while (cursorGrade.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "Error while trying to get book from database");
        } finally{
            if(cursorGrade != null && !cursorGrade.isClosed()) {
                cursorGrade.close();
            }
        }
        return gradeList;
    }

    //===================================== 进入阅读页面 根据学习历史走 start
    public void saveStudyHistory(String username, String bookId, String publishingId, String subjectId, int closePage) {

        String sql = String.format("select * from %s where username = ? and book_id = ? and publishing_id = ? and subject_id = ?", BOOK_STUDY_TABLE_NAME);
        SQLiteDatabase db = getWritableDatabase();
        // String.valueOf turns a null argument into the text "null", so null ids are stored and
        // matched as that literal text rather than as SQL NULL.
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(username), String.valueOf(bookId), String.valueOf(publishingId), String.valueOf(subjectId)});
        int studyDays = 1;
        int closePageOld = 0;
        Date now = new Date();
        try{
            if (cursor.moveToFirst()) {
                studyDays = cursor.getInt(cursor.getColumnIndex(KEY_BOOK_STUDY_STUDY_DAYS));
                closePageOld = cursor.getInt(cursor.getColumnIndex(KEY_BOOK_STUDY_CLOSE_PAGE));
                String  lastOpenDateStr = cursor.getString(cursor.getColumnIndex(KEY_BOOK_STUDY_LAST_OPEN_DATE));
                // A stored date that does not match the pattern throws ParseException, which skips
                // the REPLACE entirely, so neither days nor close page are updated.
                Date lastDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(lastOpenDateStr);
                int offset = Utils.daysOfTwo(lastDate,now);
                if(offset > 0) { studyDays++; }
            }
            // REPLACE writes the whole row, so every column is supplied here: the carried-over day
            // count, the new open time formatted like the stored one, and the chosen close page.
            String updateSql = String.format(Locale.CHINA, "replace into %s (%s,%s,%s,%s,%s,%s,%s) values (?,?,?,?,?,?,?)", BOOK_STUDY_TABLE_NAME, KEY_BOOK_STUDY_USERNAME, KEY_BOOK_STUDY_BOOK_ID, KEY_BOOK_STUDY_PUBLISHING_ID, KEY_BOOK_STUDY_SUBJECT_ID, KEY_BOOK_STUDY_STUDY_DAYS, KEY_BOOK_STUDY_LAST_OPEN_DATE, KEY_BOOK_STUDY_CLOSE_PAGE);
            // a negative page keeps the previously stored close page
            int storedClosePage = (closePage < 0) ? closePageOld : closePage;
            // execSQL failures are not caught here and reach the caller, though finally still
            // closes the read cursor.
            db.execSQL(updateSql, new Object[]{String.valueOf(username), String.valueOf(bookId), String.valueOf(publishingId), String.valueOf(subjectId), studyDays, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now), storedClosePage});
        }catch (ParseException e){
            e.printStackTrace();
        }finally{
            if(cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

    }

    /**
     * Returns the stored close page for this user and book, or 0 when there is no row or the query
     * fails.
     */
    public int getLastClosePage(String username, String bookId,String publishingId, String subjectId) {
        String sql = String.format("select %s from t_book_study where username = ? and book_id = ? and publishing_id= ? and subject_id = ?", KEY_BOOK_STUDY_CLOSE_PAGE);
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        int lastPage = 0;
        try{
            cursor = db.rawQuery(sql, new String[]{String.valueOf(username), String.valueOf(bookId), String.valueOf(publishingId), String.valueOf(subjectId)});
            if(cursor.moveToFirst()) {
               lastPage = cursor.getInt(cursor.getColumnIndex(KEY_BOOK_STUDY_CLOSE_PAGE));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return lastPage;
    }

    /**
     * Returns the book this user opened most recently, or null when the user has no study rows.
     * Ordering the text column works because yyyy-MM-dd HH:mm:ss sorts in time order as a string.
     */
    public CurrentBookInfo getStudyHistory(String username) {
        String sql = "select * from " + BOOK_STUDY_TABLE_NAME + " where " + KEY_BOOK_STUDY_USERNAME + " = ? order by " + KEY_BOOK_STUDY_LAST_OPEN_DATE + " desc limit 1;";
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        CurrentBookInfo currentBookInfo = null;
        try {
            cursor = db.rawQuery(sql, new String[]{String.valueOf(username)});
            if (cursor.moveToFirst()) {
                currentBookInfo = new CurrentBookInfo();
                currentBookInfo.currentBookId = (cursor.getString(cursor.getColumnIndex(KEY_BOOK_STUDY_BOOK_ID)));
                currentBookInfo.publishingId  = (cursor.getString(cursor.getColumnIndex(KEY_BOOK_STUDY_PUBLISHING_ID)));
                currentBookInfo.subjectId = (cursor.getString(cursor.getColumnIndex(KEY_BOOK_STUDY_SUBJECT_ID)));
                currentBookInfo.studyDays = (cursor.getInt(cursor.getColumnIndex(KEY_BOOK_STUDY_STUDY_DAYS)));
                // When the stored date cannot be parsed, the fields above are already set and the
                // object is returned without a lastOpenDate.
                currentBookInfo.lastOpenDate = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(cursor.getString(cursor.getColumnIndex(KEY_BOOK_STUDY_LAST_OPEN_DATE))));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            if(cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return currentBookInfo;
    }
    //===================================== 进入阅读页面 根据学习历史走 end

    //===================================== 用户已购图书列表 start
    public void updateUserBookList(JSONArray data, String username) {

        try {
            SQLiteDatabase db = getWritableDatabase();
            for (int i = 0; i < data.length(); i++) {
                JSONObject jsonItem = data.getJSONObject(i);
                String bookId = jsonItem.getString("bookId");
                String publishingId = jsonItem.getString("publishingId");
                String pastDate= jsonItem.getString("pastDate");
                // JSON null arrives from getString as the text "null", so it is stored as SQL
                // NULL, which every reader in this class treats as purchased with no expiry.
                if(pastDate == null || pastDate.equalsIgnoreCase("null")){
                    pastDate = null;
                }

                try {
                    // A failing row is printed and skipped; a missing key throws before this try
                    // and ends the loop through the outer catch.
                    String sql = String.format("replace INTO `%s`(`%s`,`%s`,`%s`,`%s`) VALUES (?,?,?,?);", USER_BOOK_VALIDITY_TABLE_NAME, KEY_VALIDITY_BOOK_ID, KEY_VALIDITY_PUBLISHING_ID, KEY_VALIDITY_USENAME, KEY_VALIDITY_DATE);
                    db.execSQL(sql, new Object[]{bookId, publishingId, username, pastDate});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Adds or replaces one user's validity row; passing null or an empty validity records the book
     * as purchased without expiry.
     */
    public void addToUserBook(String bookId, String publishingId, String username, String validity) {

        try {
            SQLiteDatabase db = getWritableDatabase();
            try {
                String sql = String.format("replace INTO `%s`(`%s`,`%s`,`%s`,`%s`) VALUES (?,?,?,?);", USER_BOOK_VALIDITY_TABLE_NAME, KEY_VALIDITY_BOOK_ID, KEY_VALIDITY_PUBLISHING_ID, KEY_VALIDITY_USENAME, KEY_VALIDITY_DATE);
                db.execSQL(sql, new Object[]{bookId, publishingId, username, validity});
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * True when this user has a validity row for the book with an empty expiry or one later than
     * now; false when there is no row, the expiry has passed, or reading or parsing throws.
     */
    public boolean checkUserBookAvailable(String bookId, String publishingId, String username) {
        String sql = String.format("select * from %s where %s=? and %s=? and %s=?", USER_BOOK_VALIDITY_TABLE_NAME, KEY_VALIDITY_BOOK_ID, KEY_VALIDITY_PUBLISHING_ID, KEY_VALIDITY_USENAME);
        boolean available = false;
        SQLiteDatabase db = getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery(sql, new String[]{bookId, publishingId, username});
            if(cursor.getCount() == 0) {
                cursor.close();
            } else {
                if (cursor.moveToFirst()) {
                    String validity = cursor.getString(cursor.getColumnIndex(KEY_VALIDITY_DATE));
                    if(validity == null || validity.isEmpty()){
                        available = true;
                    }else{
                        Date validityDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(validity);
                        available = validityDate.after(new Date());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return available;
    }
    //===================================== 用户已购图书列表 end

    //===================================== 阅读库和收藏库表 start
    /**
     * 保存阅读库
     * @param classifyId
     * @param classifyName
     * @param cornerMarkUrl
     * @param bookId
     * @param publishingId
     * @param bookTypeId
     * @param bookName
     * @param coverImageUrl
     * @param lastPageNo
     */
    public void putRecentlyReadFromApi(int classifyId, String classifyName, String cornerMarkUrl, String bookId, String publishingId, int bookTypeId, String bookName, String coverImageUrl, int lastPageNo) {
        SQLiteDatabase db = getWritableDatabase();
        String QUERY_RECENTLYREAD_UPDATE = "INSERT OR REPLACE INTO " + RECENTLY_READ_TABLE_NAME
                + " (" + KEY_PICTURE_BOOK_CLASSIFY_ID
                + ", " + KEY_PICTURE_BOOK_CLASSIFY_NAME
                + ", " + KEY_PICTURE_BOOK_CORNER_MARK_URL
                + ", " + KEY_PICTURE_BOOK_ID
                + ", " + KEY_PICTURE_BOOK_PUBLISHING_ID
                + ", " + KEY_PICTURE_BOOK_TYPE_ID
                + ", " + KEY_PICTURE_BOOK_NAME
                + ", " + KEY_PICTURE_IMAGE_URL
                + ", " + KEY_PICTURE_LAST_PAGE_NO
                + ", " + KEY_PICTURE_READING_TIME
                + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        Object[] args = {classifyId, classifyName, cornerMarkUrl, bookId, publishingId, bookTypeId, bookName,
                coverImageUrl, lastPageNo, System.currentTimeMillis()};
        try {
            db.execSQL(QUERY_RECENTLYREAD_UPDATE, args);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * 保存收藏库
     * @param cornerMarkUrl
     * @param bookId
     * @param publishingId
     * @param bookTypeId
     * @param bookName
     * @param coverImageUrl
     */
    public void putMyFavoriteFromApi(String cornerMarkUrl, String bookId, String publishingId, int bookTypeId, String bookName, String coverImageUrl) {
        SQLiteDatabase db = getWritableDatabase();
        String QUERY_MY_COLLECT_UPDATE = "INSERT OR REPLACE INTO " + MY_FAVORITE_TABLE_NAME
                + " (" + KEY_PICTURE_BOOK_CORNER_MARK_URL
                + ", " + KEY_PICTURE_BOOK_ID
                + ", " + KEY_PICTURE_BOOK_PUBLISHING_ID
                + ", " + KEY_PICTURE_BOOK_TYPE_ID
                + ", " + KEY_PICTURE_BOOK_NAME
                + ", " + KEY_PICTURE_IMAGE_URL
                + ", " + KEY_MY_FAVORITE_TIME
                + ") VALUES (?, ?, ?, ?, ?, ?, ?)";
        Object[] args = {cornerMarkUrl, bookId, publishingId, bookTypeId, bookName, coverImageUrl,
                System.currentTimeMillis()};
        try {
            db.execSQL(QUERY_MY_COLLECT_UPDATE, args);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * 删除阅读库内容
     *
     * @param mapList
     * @return
     */
    public int deleteRecentlyReadFromApi(List<HashMap<String, String>> mapList) {
        int result = 0;
        if(mapList==null||mapList.isEmpty()){
            return result;
        }

        SQLiteDatabase db = this.getWritableDatabase();
        // No transaction is used, so deletes done before a failure stay done and the count covers
        // only them.
        try{
            for (HashMap<String, String> map : mapList) {
                for(Map.Entry<String, String> entry: map.entrySet()){
                    int i = db.delete(RECENTLY_READ_TABLE_NAME, KEY_PICTURE_BOOK_ID +"=?" , new String[]{entry.getKey()});
                    result = result + i;
                }
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 删除已下载图书
     * @param mapList
     * @return
     */
    public int deleteMyDownLoadFromFile(List<HashMap<String, String>> mapList) {
        for (HashMap<String, String> map : mapList) {
            for(Map.Entry<String, String> entry: map.entrySet()){
                String bookId = entry.getKey();
                String publishingId = entry.getValue();
                String downLoadBookRootDir = BookUtil.getDownLoadBookRootDir(mContext, publishingId, bookId);
                File downBookFile = new File(downLoadBookRootDir);
                recursionDeleteFile(downBookFile);
            }
        }
        return -1;
    }

    /*递归删除文件夹*/
    public void recursionDeleteFile(File file) {
        if (file.isFile()) {
            file.delete();
            return;
        }

        if (file.isDirectory()) {
            // listFiles returns null when the directory cannot be listed, and that case is handled
            // like an empty directory.
            File[] childFile = file.listFiles();
            if (childFile == null || childFile.length == 0) {
                file.delete();
                return;
            }
            for (File f : childFile) {
                recursionDeleteFile(f);
            }
            file.delete();
        }
    }

    /**
     * 删除收藏库内容
     *
     * @param mapList
     * @return
     */
    public int deleteMyFavoriteFromApi(List<HashMap<String, String>> mapList) {
        int result = 0;
        if(mapList==null||mapList.isEmpty()){
            return result;
        }

        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try{
            for (HashMap<String, String> map : mapList) {
                for(Map.Entry<String, String> entry: map.entrySet()){
                    int i = db.delete(MY_FAVORITE_TABLE_NAME, KEY_PICTURE_BOOK_ID +"=?" , new String[]{entry.getKey()});
                    result = result + i;
                }
            }
            db.setTransactionSuccessful();
        }catch(Exception e) {
            e.printStackTrace();
        }finally{
            db.endTransaction();
        }
        return result;
    }

    /**
     * 删除单个图书
     *
     * @param bookId
     */
    public void deleteMyFavorite(String bookId, String publishingId) {
        SQLiteDatabase db = getWritableDatabase();
        String DELETE_MY_COLLECT_QUERY = String.format("DELETE FROM %s WHERE %s = ? AND %s = ?", MY_FAVORITE_TABLE_NAME, KEY_PICTURE_BOOK_ID, KEY_PICTURE_BOOK_PUBLISHING_ID);
        try{
            db.execSQL(DELETE_MY_COLLECT_QUERY, new Object[]{bookId, publishingId});
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取阅读库列表
     */
    public Observable<ReadingListEntity> getRecentlyRead(final int count) {
        return Observable.create(new Observable.OnSubscribe<ReadingListEntity>() {
            @Override
            public void call(Subscriber<? super ReadingListEntity> subscriber) {
                BooksDBOpenHelper localOpenHelper = BooksDBOpenHelper.getInstance(mContext);
                if (localOpenHelper != null) {
                    ReadingListEntity readingListEntity = localOpenHelper.getRecentlyReadFromApi(count);
                    subscriber.onNext(readingListEntity);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new DatabaseOpenException());
                }
            }
        });
    }

    /**
     * 获取已下载图书
     */
    public Observable<ReadingListEntity> getMyDownLoad() {
        return Observable.create(new Observable.OnSubscribe<ReadingListEntity>() {
            @Override
            public void call(Subscriber<? super ReadingListEntity> subscriber) {
                BooksDBOpenHelper localOpenHelper = BooksDBOpenHelper.getInstance(mContext);
                if (localOpenHelper != null) {
                    ReadingListEntity readingListEntity = localOpenHelper.getMyDownLoadFromFile(mContext);
                    subscriber.onNext(readingListEntity);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new DatabaseOpenException());
                }
            }
        });
    }

    /**
     * 删除多个阅读书籍
     */
    public Observable<Integer> deleteRecentlyRead(final List<HashMap<String, String>> mapList) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                BooksDBOpenHelper localOpenHelper = BooksDBOpenHelper.getInstance(mContext);
                if (localOpenHelper != null) {
                    int count = localOpenHelper.deleteRecentlyReadFromApi(mapList);
                    subscriber.onNext(count);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new DatabaseOpenException());
                }
            }
        });
    }

    /**
     * 删除已下载图书
     */
    public Observable<Integer> deleteMyDownLoad(final List<HashMap<String, String>> mapList) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                BooksDBOpenHelper localOpenHelper = BooksDBOpenHelper.getInstance(mContext);
                if (localOpenHelper != null) {
                    int count = localOpenHelper.deleteMyDownLoadFromFile(mapList);
                    subscriber.onNext(count);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new DatabaseOpenException());
                }
            }
        });
    }

    /**
     * 获取我的收藏列表
     */
    public Observable<ReadingListEntity> getMyFavorite() {
        return Observable.create(new Observable.OnSubscribe<ReadingListEntity>() {
            @Override
            public void call(Subscriber<? super ReadingListEntity> subscriber) {
                BooksDBOpenHelper localOpenHelper = BooksDBOpenHelper.getInstance(mContext);
                if (localOpenHelper != null) {
                    ReadingListEntity readingListEntity = localOpenHelper.getMyFavoriteFromApi();
                    subscriber.onNext(readingListEntity);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new DatabaseOpenException());
                }
            }
        });
    }

    /**
     * Reads recently-read rows newest first; a negative count returns all of them, and a count of
     * 0 gives LIMIT 0 and an empty result.
     */
    public ReadingListEntity getRecentlyReadFromApi(int count) {
        String RECENTLY_READ_SELECT_QUERY;
        if(count < 0){
            RECENTLY_READ_SELECT_QUERY =
                    String.format("SELECT * FROM %s order by  %s desc", RECENTLY_READ_TABLE_NAME, KEY_PICTURE_READING_TIME);
        }else{
            RECENTLY_READ_SELECT_QUERY =
                    String.format(Locale.CHINA, "SELECT * FROM %s order by  %s desc limit %d", RECENTLY_READ_TABLE_NAME, KEY_PICTURE_READING_TIME, count);
        }
        Cursor cursor = getReadableDatabase().rawQuery(RECENTLY_READ_SELECT_QUERY, null);
        ReadingListEntity readingListEntity = new ReadingListEntity();
        try {
            if (cursor.moveToFirst()) {
                List<BookEntity> bookEntityList = new ArrayList<>();
                do {
                    // The list header is set to classify id -1 and a fixed Chinese title on every
                    // row, and the corner mark is overwritten each time, so it ends up as the last
                    // row's value.
                    readingListEntity.setClassifyId(-1);
                    readingListEntity.setName("最近阅读");
                    readingListEntity.setCornerMarkUrl(cursor.getString(cursor.getColumnIndex(KEY_PICTURE_BOOK_CORNER_MARK_URL)));
                    BookEntity bookEntity = new BookEntity();
                    bookEntity.setClassifyId(cursor.getInt(cursor.getColumnIndex(KEY_PICTURE_BOOK_CLASSIFY_ID)));
                    bookEntity.setClassifyName(cursor.getString(cursor.getColumnIndex(KEY_PICTURE_BOOK_CLASSIFY_NAME)));
                    bookEntity.setBookId(cursor.getString(cursor.getColumnIndex(KEY_PICTURE_BOOK_ID)));
                    bookEntity.setBookTypeId(cursor.getInt(cursor.getColumnIndex(KEY_PICTURE_BOOK_TYPE_ID)));
                    bookEntity.setPublishingId(cursor.getString(cursor.getColumnIndex(KEY_PICTURE_BOOK_PUBLISHING_ID)));
                    bookEntity.setBookName(cursor.getString(cursor.getColumnIndex(KEY_PICTURE_BOOK_NAME)));
                    bookEntity.setImageURL(cursor.getString(cursor.getColumnIndex(KEY_PICTURE_IMAGE_URL)));
                    bookEntity.setCornerMarkUrl(cursor.getString(cursor.getColumnIndex(KEY_PICTURE_BOOK_CORNER_MARK_URL)));
                    bookEntityList.add(bookEntity);
                } while (cursor.moveToNext());
                // With no rows the book list is never set, so callers get the entity's default
                // list.
                readingListEntity.setBookList(bookEntityList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            if(cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return readingListEntity;
    }

    /**
     * 获取阅读库中上次读到的页数
     * @param bookId
     * @param publishingId
     * @return
     */
    public int getLastPageFromDB(String bookId, String publishingId) {
        String RECENTLY_READ_SELECT_QUERY = String.format("SELECT %s FROM %s where %s = ? and %s = ?", KEY_PICTURE_LAST_PAGE_NO, RECENTLY_READ_TABLE_NAME, KEY_PICTURE_BOOK_ID, KEY_PICTURE_BOOK_PUBLISHING_ID);
        Cursor cursor = getReadableDatabase().rawQuery(RECENTLY_READ_SELECT_QUERY, new String[]{bookId, publishingId});
        int lastPage = 0;
        try {
            if (cursor.moveToFirst()) {
                do {
                    lastPage = cursor.getInt(cursor.getColumnIndex(KEY_PICTURE_LAST_PAGE_NO));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            if(cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return lastPage;
    }

    /**
     *  获取已下载的图书列表
     * @param mContext
     * @return
     */
    public ReadingListEntity getMyDownLoadFromFile(Context mContext) {
        ReadingListEntity readingListEntity = new ReadingListEntity();
        List<BookEntity> bookEntityList = new ArrayList<>();

        File file = new File(BookUtil.getDownLoadRootDir(mContext));
        // Reset before the scan, because searchFileWithKeyword appends to this field and would
        // otherwise add to the previous call's results.
        jsonFileList = new ArrayList<>();
        searchFileWithKeyword(file, ".json");

        try {
            if (jsonFileList == null || jsonFileList.isEmpty()) {
                readingListEntity.setBookList(bookEntityList);
                return readingListEntity;
            }

            for (String jsonFile : jsonFileList) {
                Log.d(TAG, "文件：" + jsonFile);
                String jsonContent = BookUtil.readFile(jsonFile);
                // Empty or unreadable files are skipped, so a broken download does not stop the
                // listing.
                if (TextUtils.isEmpty(jsonContent)) continue;
                HttpEntity<BookDetailsEntity> httpEntity = new HttpEntityJsonMapper().transformBookDetails(jsonContent);
                BookDetailsEntity bookDetailsEntity = httpEntity.getData();
                List<String> imageUrlList = new ArrayList<>();
                if (bookDetailsEntity.getPagesList() != null && !bookDetailsEntity.getPagesList().isEmpty()) {
                    for (BookPage bookPage : bookDetailsEntity.getPagesList()) {
                        if (!TextUtils.isEmpty(bookPage.imageUrl))
                            imageUrlList.add(bookPage.imageUrl);
                    }
                }
                List<String> audioUrlList = new ArrayList<>();
                if (bookDetailsEntity.getLessonList() != null && !bookDetailsEntity.getLessonList().isEmpty()) {
                    for (Lesson lesson : bookDetailsEntity.getLessonList()) {
                        if (!TextUtils.isEmpty(lesson.audioUrl))
                            audioUrlList.add(lesson.audioUrl);
                    }
                }

                // Only non-empty URLs are passed, so pages or lessons without media do not count
                // against the check.
                boolean isDownLoad = BookUtil.checkBookIsDownLoad(mContext, bookDetailsEntity.getPublishingId(), bookDetailsEntity.getBookId(), imageUrlList, audioUrlList);
                if (isDownLoad) {
                    BookEntity bookEntity = new BookEntity();
                    bookEntity.setClassifyId(bookDetailsEntity.getClassifyId());
                    bookEntity.setClassifyName(bookDetailsEntity.getClassifyName());
                    bookEntity.setBookId(bookDetailsEntity.getBookId());
                    bookEntity.setBookName(bookDetailsEntity.getBookName());
                    bookEntity.setBookTypeId(bookDetailsEntity.getBookTypeId());
                    bookEntity.setPublishingId(bookDetailsEntity.getPublishingId());
                    bookEntity.setImageURL(bookDetailsEntity.getCoverImageUrl());
                    bookEntity.setCornerMarkUrl(bookDetailsEntity.getCornerMarkUrl());
                    bookEntityList.add(bookEntity);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        readingListEntity.setBookList(bookEntityList);
        return readingListEntity;
    }

    /**
     * Walks the directory tree depth-first and appends the path of every file whose name ends with
     * keyword; a missing or unlistable directory makes listFiles return null, the length check
     * throws, and the catch leaves the list unchanged.
     */
    private void searchFileWithKeyword(File fileold, String keyword) {
        try{
            File[] files = fileold.listFiles();
            if(files.length > 0){
                for (int j = 0; j < files.length; j++) {
                   if(!files[j].isDirectory()){
                       if(files[j].getName().endsWith(keyword)){
                           jsonFileList.add(files[j].getPath());
                       }
                   }else{
                       searchFileWithKeyword(files[j],keyword);
                   }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reads all favorites newest first by timestamp; with no rows the book list is left unset on
     * the returned entity.
     */
    public ReadingListEntity getMyFavoriteFromApi() {
        String RECENTLY_READ_SELECT_QUERY =
                String.format("SELECT * FROM %s order by  %s desc", MY_FAVORITE_TABLE_NAME, KEY_MY_FAVORITE_TIME);
        Cursor cursor = getReadableDatabase().rawQuery(RECENTLY_READ_SELECT_QUERY, null);
        ReadingListEntity readingListEntity = new ReadingListEntity();
        try {
            if (cursor.moveToFirst()) {
                List<BookEntity> bookEntityList = new ArrayList<>();
                do {
                    BookEntity bookEntity = new BookEntity();
                    bookEntity.setBookId(cursor.getString(cursor.getColumnIndex(KEY_PICTURE_BOOK_ID)));
                    bookEntity.setBookTypeId(cursor.getInt(cursor.getColumnIndex(KEY_PICTURE_BOOK_TYPE_ID)));
                    bookEntity.setPublishingId(cursor.getString(cursor.getColumnIndex(KEY_PICTURE_BOOK_PUBLISHING_ID)));
                    bookEntity.setBookName(cursor.getString(cursor.getColumnIndex(KEY_PICTURE_BOOK_NAME)));
                    bookEntity.setImageURL(cursor.getString(cursor.getColumnIndex(KEY_PICTURE_IMAGE_URL)));
                    bookEntity.setCornerMarkUrl(cursor.getString(cursor.getColumnIndex(KEY_PICTURE_BOOK_CORNER_MARK_URL)));
                    bookEntityList.add(bookEntity);
                } while (cursor.moveToNext());
                readingListEntity.setBookList(bookEntityList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            if(cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return readingListEntity;
    }
    //===================================== 阅读库和收藏库表 end
}
