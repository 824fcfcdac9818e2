/*
 * Stores per-module quiz scores in one SQLite table and serves them back as quiz-type lists, book
 * averages and per-module records. A single shared helper, obtained through getInstance, owns the
 * database. The public getQuizTypes methods wrap the private getQuizTypesFromApi readers in RxJava
 * observables, while putQuizResultFromApi writes one score column at a time. A source position
 * (English word, English dialog, Chinese word) and a quiz type together pick which of the eight
 * score columns a result lands in, and the readers use the same mapping to turn columns back into
 * titled entities. Each statement that takes caller text passes it through escapeSql before
 * placing it inside single quotes.
 */
package com.solvolin.goodbaba.app.data.databases;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.solvolin.goodbaba.app.data.R;
import com.solvolin.goodbaba.app.data.entity.QuizTypeEntity;
import com.solvolin.goodbaba.app.data.exception.DatabaseOpenException;
import com.solvolin.goodbaba.app.domain.ExamRecordTrack;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 成绩数据库帮助类。
 */
public class ScoreDBOpenHelper extends SQLiteOpenHelper implements ScoreDBApi {

    // Database Version
    private static final int DATABASE_VERSION = 2;
    // Database Name
    private static final String DATABASE_NAME = "PEP".toLowerCase() + "_score.db";
    /**
     * Table holding one row per module; moduleID is its primary key, so a later write for the same
     * module replaces the earlier row.
     */
    private static final String SCORE_TABLE_NAME = "t_score";
    private static final String KEY_SCORE_MODULE_ID = "moduleID";
    /**
     * Eight generic score columns whose meaning depends on the source. English word and Chinese
     * word quizzes use score1 to score4, and English dialog quizzes use score5 to score8, so both
     * word sources share score1 to score4 of the same module row.
     */
    private static final String KEY_SCORE_SCORE1 = "score1";
    private static final String KEY_SCORE_SCORE2 = "score2";
    private static final String KEY_SCORE_SCORE3 = "score3";
    private static final String KEY_SCORE_SCORE4 = "score4";
    private static final String KEY_SCORE_SCORE5 = "score5";
    private static final String KEY_SCORE_SCORE6 = "score6";
    private static final String KEY_SCORE_SCORE7 = "score7";
    private static final String KEY_SCORE_SCORE8 = "score8";
    /**
     * These two columns default to 'PEP' and 'EN' and are filtered on by the readers, but they are
     * not part of the primary key.
     */
    private static final String KEY_SCORE_PUBLISHING_ID = "publishing_id";
    private static final String KEY_SCORE_SUBJECT_ID = "subject_id";

    private static final String TAG = "ScoreDBOpenHelper";

    /**
     * Application context kept for the life of the singleton and used to load quiz-type titles
     * from string resources.
     */
    private final Context mContext;

    /**
     * Values for the source argument; a source picks both the column block and the set of quiz
     * types. Any other value gives an empty quiz-type list and builds no write statement.
     */
    public static final int POSITION_EN_QUIZ_WORD = 0;
    public static final int POSITION_EN_QUIZ_DIALOG = 1;
    public static final int POSITION_CN_QUIZ_WORD = 2;

    /**
     * Lazily created shared instance; construction goes only through getInstance.
     */
    private static ScoreDBOpenHelper sInstance;

    /**
     * Synchronized so that concurrent first calls create only one helper, and hence one
     * SQLiteOpenHelper for the database file. Passing the application context keeps the long-lived
     * singleton from holding on to whichever activity or service called first.
     */
    public static synchronized ScoreDBOpenHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ScoreDBOpenHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Private so that instances come only from getInstance. The database is opened lazily on the
     * first getReadableDatabase or getWritableDatabase call, and that is when onCreate or
     * onUpgrade run.
     */
    private ScoreDBOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.mContext = context.getApplicationContext();
    }

    // Doubles single quotes so the value can be embedded in a quoted SQL literal
    private static String escapeSql(String value) {
        // A null value stays null here and then appears as the text null inside the quotes once
        // concatenated or formatted.
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Runs only when the database file does not exist yet and builds the version-2 schema
        // directly, so fresh installs never pass through onUpgrade. Score columns default to 0,
        // which getExamAverageScoreByBook skips as not yet scored.
        final String CREATE_SCORE_TABLE =
                "CREATE TABLE " + SCORE_TABLE_NAME + "(" +
                        KEY_SCORE_MODULE_ID + " TEXT PRIMARY KEY," +
                        KEY_SCORE_SCORE1 + " INTEGER DEFAULT 0," +
                        KEY_SCORE_SCORE2 + " INTEGER DEFAULT 0," +
                        KEY_SCORE_SCORE3 + " INTEGER DEFAULT 0," +
                        KEY_SCORE_SCORE4 + " INTEGER DEFAULT 0," +
                        KEY_SCORE_SCORE5 + " INTEGER DEFAULT 0," +
                        KEY_SCORE_SCORE6 + " INTEGER DEFAULT 0," +
                        KEY_SCORE_SCORE7 + " INTEGER DEFAULT 0," +
                        KEY_SCORE_SCORE8 + " INTEGER DEFAULT 0," +
                        KEY_SCORE_PUBLISHING_ID + " varchar(20) default 'PEP'," +
                        KEY_SCORE_SUBJECT_ID + " varchar(10) default 'EN'" +
                        ")";
        sqLiteDatabase.execSQL(CREATE_SCORE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Cases fall through in order, so a version-1 database gets both new columns and then
        // reaches default. A further step would go as another case placed before default, so that
        // older databases run every step in sequence.
        switch (oldVersion) {
            case 1:
                // Rows that already exist take the column default, so scores saved before the
                // upgrade are seen as publishing id PEP and subject EN by the filtered readers.
                String ALTER_SCORE_TABLE_ADD_PUBLISHING_ID = "ALTER TABLE " + SCORE_TABLE_NAME + " add " + KEY_SCORE_PUBLISHING_ID + " varchar(20) default 'PEP';";
                sqLiteDatabase.execSQL(ALTER_SCORE_TABLE_ADD_PUBLISHING_ID);
                String ALTER_SCORE_TABLE_ADD_SUBJECT_ID = "ALTER TABLE " + SCORE_TABLE_NAME + " add " + KEY_SCORE_SUBJECT_ID + " varchar(10) default 'EN';";
                sqLiteDatabase.execSQL(ALTER_SCORE_TABLE_ADD_SUBJECT_ID);
            default:
        }
    }

    /**
     * Nothing is read until subscription; then the query runs synchronously on the subscribing
     * thread and one list is emitted before completion. Moving the work off the caller's thread
     * needs a scheduler added by the caller.
     */
    @Override
    public Observable<List<QuizTypeEntity>> getQuizTypes(final int source, final String lessonId, final String publishingId, final String subject) {
        return Observable.create(new Observable.OnSubscribe<List<QuizTypeEntity>>() {
            @Override
            public void call(Subscriber<? super List<QuizTypeEntity>> subscriber) {

                // getInstance hands back the already created shared helper here, so the read goes
                // through the same database connection as every other call.
                ScoreDBOpenHelper db = ScoreDBOpenHelper.getInstance(mContext);
                if (db != null) {
                    subscriber.onNext(db.getQuizTypesFromApi(source, lessonId, publishingId, subject));
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new DatabaseOpenException());
                }
            }
        });
    }

    /**
     * Same as the single-lesson variant but for a set of lessons; as the private reader shows, the
     * resulting scores come from one matched row, not from a combination of rows.
     */
    @Override
    public Observable<List<QuizTypeEntity>> getQuizTypes(final int source, final List<String> lessonIds, final String publishingId, final String subject) {
        return Observable.create(new Observable.OnSubscribe<List<QuizTypeEntity>>() {
            @Override
            public void call(Subscriber<? super List<QuizTypeEntity>> subscriber) {

                ScoreDBOpenHelper db = ScoreDBOpenHelper.getInstance(mContext);
                if (db != null) {
                    subscriber.onNext(db.getQuizTypesFromApi(source, lessonIds, publishingId, subject));
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new DatabaseOpenException());
                }
            }
        });
    }

    /**
     * Reads scores for several modules through an IN clause and turns them into four
     * QuizTypeEntity items for the given source. Each matched row overwrites the same eight local
     * scores, so with several matching lessons the result carries whichever row the cursor returns
     * last, not a sum or an average. With no matching row all scores stay 0 and the four entities
     * are still produced.
     */
    private List<QuizTypeEntity> getQuizTypesFromApi(int source, List<String> lessonIds, String publishingId, String subject) {

        List<QuizTypeEntity> quizTypeEntities = new ArrayList<>();

        int score1 = 0;
        int score2 = 0;
        int score3 = 0;
        int score4 = 0;
        int score5 = 0;
        int score6 = 0;
        int score7 = 0;
        int score8 = 0;

        // Escaped because both values are placed inside quoted literals by String.format below.
        publishingId = escapeSql(publishingId);
        subject = escapeSql(subject);

        final StringBuilder LESSON_IDS = new StringBuilder();
        // Joins quoted, escaped ids with commas: ids 0101 and 0102 become '0101','0102'. A null
        // list throws here before any query runs, and an empty list leaves nothing between the
        // parentheses.
        for(int i = 0; i < lessonIds.size(); i++){
            LESSON_IDS.append("'" + escapeSql(lessonIds.get(i)) + "'");
            if(i < lessonIds.size() - 1){
                LESSON_IDS.append(",");
            }
        }

        // Select Query
        String QUIZTYPES_SELECT_QUERY = String.format("SELECT * FROM %s WHERE %s in (%s) AND %s = '%s' AND %s = '%s'", SCORE_TABLE_NAME, KEY_SCORE_MODULE_ID, LESSON_IDS, KEY_SCORE_PUBLISHING_ID, publishingId, KEY_SCORE_SUBJECT_ID, subject);

        // getReadableDatabase can create or upgrade the database on first use. It and rawQuery sit
        // outside the try, so failures there reach the caller instead of being logged.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(QUIZTYPES_SELECT_QUERY, null);
        try {
            // moveToFirst returns false for an empty result, which skips the loop and leaves all
            // eight scores at 0.
            if (cursor.moveToFirst()) {
                do {
                    // Columns are looked up by name, so these reads do not depend on where each
                    // column sits in the table.
                    score1 = cursor.getInt(cursor.getColumnIndex(KEY_SCORE_SCORE1));
                    score2 = cursor.getInt(cursor.getColumnIndex(KEY_SCORE_SCORE2));
                    score3 = cursor.getInt(cursor.getColumnIndex(KEY_SCORE_SCORE3));
                    score4 = cursor.getInt(cursor.getColumnIndex(KEY_SCORE_SCORE4));
                    score5 = cursor.getInt(cursor.getColumnIndex(KEY_SCORE_SCORE5));
                    score6 = cursor.getInt(cursor.getColumnIndex(KEY_SCORE_SCORE6));
                    score7 = cursor.getInt(cursor.getColumnIndex(KEY_SCORE_SCORE7));
                    score8 = cursor.getInt(cursor.getColumnIndex(KEY_SCORE_SCORE8));

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Errors while reading rows are logged and swallowed; any scores already read are kept
            // and the entities are still built from them.
            Log.d(TAG, "Error while trying to get quiz type from database");
        } finally {
            // Closing in finally releases the cursor on both the normal path and the error path.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // Maps columns back to entities with the same layout that putQuizResultFromApi writes:
        // English word reads score1 to score4, English dialog reads score5 to score8, and Chinese
        // word reads score1 to score4 under its own types. Entity order follows column order, and
        // an unknown source returns the empty list.
        switch (source) {
            case POSITION_EN_QUIZ_WORD:
                QuizTypeEntity quizTypeEntity1 = new QuizTypeEntity();
                QuizTypeEntity quizTypeEntity2 = new QuizTypeEntity();
                QuizTypeEntity quizTypeEntity3 = new QuizTypeEntity();
                QuizTypeEntity quizTypeEntity4 = new QuizTypeEntity();
                // Titles come from string resources through the application context; the first
                // three are reused by the dialog case.
                quizTypeEntity1.title = mContext.getString(R.string.title_quiz_type_tl);
                quizTypeEntity2.title = mContext.getString(R.string.title_quiz_type_yyz);
                quizTypeEntity3.title = mContext.getString(R.string.title_quiz_type_zyy);
                quizTypeEntity4.title = mContext.getString(R.string.title_quiz_type_px);
                quizTypeEntity1.score = score1;
                quizTypeEntity2.score = score2;
                quizTypeEntity3.score = score3;
                quizTypeEntity4.score = score4;
                quizTypeEntity1.type = ScoreDBApi.TYPE_QUIZ_TL;
                quizTypeEntity2.type = ScoreDBApi.TYPE_QUIZ_YYZ;
                quizTypeEntity3.type = ScoreDBApi.TYPE_QUIZ_ZYY;
                quizTypeEntity4.type = ScoreDBApi.TYPE_QUIZ_PX;
                quizTypeEntities.add(quizTypeEntity1);
                quizTypeEntities.add(quizTypeEntity2);
                quizTypeEntities.add(quizTypeEntity3);
                quizTypeEntities.add(quizTypeEntity4);
                break;
            // Dialog quizzes reuse the TL, YYZ and ZYY type constants of word quizzes but read the
            // second column block, so one type constant maps to different columns depending on
            // source.
            case POSITION_EN_QUIZ_DIALOG:
                QuizTypeEntity quizTypeEntity5 = new QuizTypeEntity();
                QuizTypeEntity quizTypeEntity6 = new QuizTypeEntity();
                QuizTypeEntity quizTypeEntity7 = new QuizTypeEntity();
                QuizTypeEntity quizTypeEntity8 = new QuizTypeEntity();
                quizTypeEntity5.title = mContext.getString(R.string.title_quiz_type_tl);
                quizTypeEntity6.title = mContext.getString(R.string.title_quiz_type_yyz);
                quizTypeEntity7.title = mContext.getString(R.string.title_quiz_type_zyy);
                quizTypeEntity8.title = mContext.getString(R.string.title_quiz_type_dh);
                quizTypeEntity5.score = score5;
                quizTypeEntity6.score = score6;
                quizTypeEntity7.score = score7;
                quizTypeEntity8.score = score8;
                quizTypeEntity5.type = ScoreDBApi.TYPE_QUIZ_TL;
                quizTypeEntity6.type = ScoreDBApi.TYPE_QUIZ_YYZ;
                quizTypeEntity7.type = ScoreDBApi.TYPE_QUIZ_ZYY;
                quizTypeEntity8.type = ScoreDBApi.TYPE_QUIZ_DH;
                quizTypeEntities.add(quizTypeEntity5);
                quizTypeEntities.add(quizTypeEntity6);
                quizTypeEntities.add(quizTypeEntity7);
                quizTypeEntities.add(quizTypeEntity8);
                break;
            case POSITION_CN_QUIZ_WORD:
                QuizTypeEntity quizTypeEntityCNWord1 = new QuizTypeEntity();
                QuizTypeEntity quizTypeEntityCNWord2 = new QuizTypeEntity();
                QuizTypeEntity quizTypeEntityCNWord3 = new QuizTypeEntity();
                QuizTypeEntity quizTypeEntityCNWord4 = new QuizTypeEntity();
                // These titles are literal strings rather than resources, so they stay the same
                // whatever the device locale.
                quizTypeEntityCNWord1.title = "拼音识字";
                quizTypeEntityCNWord2.title = "汉字笔画";
                quizTypeEntityCNWord3.title = "选词填空";
                quizTypeEntityCNWord4.title = "汉字听写";
                // Same columns as English word quizzes; which row is read depends on the subject
                // filter in the query.
                quizTypeEntityCNWord1.score = score1;
                quizTypeEntityCNWord2.score = score2;
                quizTypeEntityCNWord3.score = score3;
                quizTypeEntityCNWord4.score = score4;
                quizTypeEntityCNWord1.type = ScoreDBApi.TYPE_QUIZ_PYSZ;
                quizTypeEntityCNWord2.type = ScoreDBApi.TYPE_QUIZ_HZBH;
                quizTypeEntityCNWord3.type = ScoreDBApi.TYPE_QUIZ_XCTK;
                quizTypeEntityCNWord4.type = ScoreDBApi.TYPE_QUIZ_HZTX;
                quizTypeEntities.add(quizTypeEntityCNWord1);
                quizTypeEntities.add(quizTypeEntityCNWord2);
                quizTypeEntities.add(quizTypeEntityCNWord3);
                quizTypeEntities.add(quizTypeEntityCNWord4);
                break;
            default:
        }

        return quizTypeEntities;
    }

    /**
     * Single-module reader. Its WHERE clause tests the primary key for equality, so at most one
     * row is read. Apart from that clause and printing the stack trace on error, it builds the
     * list exactly like the list-based reader.
     */
    private List<QuizTypeEntity> getQuizTypesFromApi(int source, String lessonId, String publishingId, String subject) {

        List<QuizTypeEntity> quizTypeEntities = new ArrayList<>();

        int score1 = 0;
        int score2 = 0;
        int score3 = 0;
        int score4 = 0;
        int score5 = 0;
        int score6 = 0;
        int score7 = 0;
        int score8 = 0;

        // All three values are escaped since each lands inside single quotes in the formatted
        // query.
        lessonId = escapeSql(lessonId);
        publishingId = escapeSql(publishingId);
        subject = escapeSql(subject);

        // Select Query
        String QUIZTYPES_SELECT_QUERY = String.format("SELECT * FROM %s WHERE %s = '%s' AND %s = '%s' AND %s = '%s'", SCORE_TABLE_NAME, KEY_SCORE_MODULE_ID, lessonId, KEY_SCORE_PUBLISHING_ID, publishingId, KEY_SCORE_SUBJECT_ID, subject);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(QUIZTYPES_SELECT_QUERY, null);
        try {
            // No row means the module has not been scored under this publishing id and subject, so
            // every entity reports 0.
            if (cursor.moveToFirst()) {
                do {
                    score1 = cursor.getInt(cursor.getColumnIndex(KEY_SCORE_SCORE1));
                    score2 = cursor.getInt(cursor.getColumnIndex(KEY_SCORE_SCORE2));
                    score3 = cursor.getInt(cursor.getColumnIndex(KEY_SCORE_SCORE3));
                    score4 = cursor.getInt(cursor.getColumnIndex(KEY_SCORE_SCORE4));
                    score5 = cursor.getInt(cursor.getColumnIndex(KEY_SCORE_SCORE5));
                    score6 = cursor.getInt(cursor.getColumnIndex(KEY_SCORE_SCORE6));
                    score7 = cursor.getInt(cursor.getColumnIndex(KEY_SCORE_SCORE7));
                    score8 = cursor.getInt(cursor.getColumnIndex(KEY_SCORE_SCORE8));

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "Error while trying to get quiz type from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // Same source-to-column mapping as the other reader; both must stay in step with the
        // branches of putQuizResultFromApi.
        switch (source) {
            case POSITION_EN_QUIZ_WORD:
                QuizTypeEntity quizTypeEntity1 = new QuizTypeEntity();
                QuizTypeEntity quizTypeEntity2 = new QuizTypeEntity();
                QuizTypeEntity quizTypeEntity3 = new QuizTypeEntity();
                QuizTypeEntity quizTypeEntity4 = new QuizTypeEntity();
                quizTypeEntity1.title = mContext.getString(R.string.title_quiz_type_tl);
                quizTypeEntity2.title = mContext.getString(R.string.title_quiz_type_yyz);
                quizTypeEntity3.title = mContext.getString(R.string.title_quiz_type_zyy);
                quizTypeEntity4.title = mContext.getString(R.string.title_quiz_type_px);
                quizTypeEntity1.score = score1;
                quizTypeEntity2.score = score2;
                quizTypeEntity3.score = score3;
                quizTypeEntity4.score = score4;
                quizTypeEntity1.type = ScoreDBApi.TYPE_QUIZ_TL;
                quizTypeEntity2.type = ScoreDBApi.TYPE_QUIZ_YYZ;
                quizTypeEntity3.type = ScoreDBApi.TYPE_QUIZ_ZYY;
                quizTypeEntity4.type = ScoreDBApi.TYPE_QUIZ_PX;
                quizTypeEntities.add(quizTypeEntity1);
                quizTypeEntities.add(quizTypeEntity2);
                quizTypeEntities.add(quizTypeEntity3);
                quizTypeEntities.add(quizTypeEntity4);
                break;
            case POSITION_EN_QUIZ_DIALOG:
                QuizTypeEntity quizTypeEntity5 = new QuizTypeEntity();
                QuizTypeEntity quizTypeEntity6 = new QuizTypeEntity();
                QuizTypeEntity quizTypeEntity7 = new QuizTypeEntity();
                QuizTypeEntity quizTypeEntity8 = new QuizTypeEntity();
                quizTypeEntity5.title = mContext.getString(R.string.title_quiz_type_tl);
                quizTypeEntity6.title = mContext.getString(R.string.title_quiz_type_yyz);
                quizTypeEntity7.title = mContext.getString(R.string.title_quiz_type_zyy);
                quizTypeEntity8.title = mContext.getString(R.string.title_quiz_type_dh);
                quizTypeEntity5.score = score5;
                quizTypeEntity6.score = score6;
                quizTypeEntity7.score = score7;
                quizTypeEntity8.score = score8;
                quizTypeEntity5.type = ScoreDBApi.TYPE_QUIZ_TL;
                quizTypeEntity6.type = ScoreDBApi.TYPE_QUIZ_YYZ;
                quizTypeEntity7.type = ScoreDBApi.TYPE_QUIZ_ZYY;
                quizTypeEntity8.type = ScoreDBApi.TYPE_QUIZ_DH;
                quizTypeEntities.add(quizTypeEntity5);
                quizTypeEntities.add(quizTypeEntity6);
                quizTypeEntities.add(quizTypeEntity7);
                quizTypeEntities.add(quizTypeEntity8);
                break;
            case POSITION_CN_QUIZ_WORD:
                QuizTypeEntity quizTypeEntityCNWord1 = new QuizTypeEntity();
                QuizTypeEntity quizTypeEntityCNWord2 = new QuizTypeEntity();
                QuizTypeEntity quizTypeEntityCNWord3 = new QuizTypeEntity();
                QuizTypeEntity quizTypeEntityCNWord4 = new QuizTypeEntity();
                quizTypeEntityCNWord1.title = "拼音识字";
                quizTypeEntityCNWord2.title = "汉字笔画";
                quizTypeEntityCNWord3.title = "选词填空";
                quizTypeEntityCNWord4.title = "汉字听写";
                quizTypeEntityCNWord1.score = score1;
                quizTypeEntityCNWord2.score = score2;
                quizTypeEntityCNWord3.score = score3;
                quizTypeEntityCNWord4.score = score4;
                quizTypeEntityCNWord1.type = ScoreDBApi.TYPE_QUIZ_PYSZ;
                quizTypeEntityCNWord2.type = ScoreDBApi.TYPE_QUIZ_HZBH;
                quizTypeEntityCNWord3.type = ScoreDBApi.TYPE_QUIZ_XCTK;
                quizTypeEntityCNWord4.type = ScoreDBApi.TYPE_QUIZ_HZTX;
                quizTypeEntities.add(quizTypeEntityCNWord1);
                quizTypeEntities.add(quizTypeEntityCNWord2);
                quizTypeEntities.add(quizTypeEntityCNWord3);
                quizTypeEntities.add(quizTypeEntityCNWord4);
                break;
            default:
        }

        return quizTypeEntities;
    }

    /**
     * Stores one quiz result by rewriting the module's whole row: the chosen column gets result
     * and every other score column is copied from the existing row by a subquery. INSERT OR
     * REPLACE on the moduleID key removes the old row and inserts the new one, so without those
     * copies the other seven scores would reset. Example: row u1 holds score1 80 and score2 60;
     * source English word, type YYZ, result 90 writes score1 80, score2 90, the rest unchanged.
     */
    public void putQuizResultFromApi(String moduleId, int type, int source, int result, String publishingId, String subjectId) {
        Log.d(TAG, "putQuizResultFromApi");
        // Stays an empty string when source or type matches no branch below.
        String QUIZ_RESULT_UPDATE = "";

        moduleId = escapeSql(moduleId);
        publishingId = escapeSql(publishingId);
        subjectId = escapeSql(subjectId);

        // Get writeable database instance
        SQLiteDatabase db = this.getWritableDatabase();

        // English word and Chinese word share this branch and write score1 to score4. Each test
        // accepts either source's type constant, so TL and PYSZ both go to score1, YYZ and HZBH to
        // score2, and so on.
        switch (source) {
            case POSITION_EN_QUIZ_WORD:
            case POSITION_CN_QUIZ_WORD:
                if (type == ScoreDBApi.TYPE_QUIZ_TL || type == ScoreDBApi.TYPE_QUIZ_PYSZ) {
                    // The VALUES, subqueries included, are evaluated before the replacement, and
                    // the subqueries filter on moduleID only. They therefore read the module's
                    // existing row whatever its publishing id and subject, and the new row takes
                    // the passed publishing id and subject. COALESCE turns the null of a missing
                    // row into 0, so a module's first result gives one set column and seven zeros.
                    QUIZ_RESULT_UPDATE = "INSERT OR REPLACE INTO " + SCORE_TABLE_NAME + " (" + KEY_SCORE_MODULE_ID + ", " + KEY_SCORE_PUBLISHING_ID + ", " + KEY_SCORE_SUBJECT_ID + ", " + KEY_SCORE_SCORE1 + ", " + KEY_SCORE_SCORE2 + ", " + KEY_SCORE_SCORE3 + ", " + KEY_SCORE_SCORE4 + ", " + KEY_SCORE_SCORE5 + ", " + KEY_SCORE_SCORE6 + ", " + KEY_SCORE_SCORE7 + ", " + KEY_SCORE_SCORE8 + ") VALUES ('" + moduleId + "', '"+publishingId+"', '"+subjectId+"', " + result + ", " +
                            "COALESCE((SELECT " + KEY_SCORE_SCORE2 + " FROM " + SCORE_TABLE_NAME + " WHERE " + KEY_SCORE_MODULE_ID + " = '" + moduleId + "'), 0)," +
                            "COALESCE((SELECT " + KEY_SCORE_SCORE3 + " FROM " + SCORE_TABLE_NAME + " WHERE " + KEY_SCORE_MODULE_ID + " = '" + moduleId + "'), 0)," +
                            "COALESCE((SELECT " + KEY_SCORE_SCORE4 + " FROM " + SCORE_TABLE_NAME + " WHERE " + KEY_SCORE_MODULE_ID + " = '" + moduleId + "'), 0)," +
                            "COALESCE((SELECT " + KEY_SCORE_SCORE5 + " FROM " + SCORE_TABLE_NAME + " WHERE " + KEY_SCORE_MODULE_ID + " = '" + moduleId + "'), 0)," +
                            "COALESCE((SELECT " + KEY_SCORE_SCORE6 + " FROM " + SCORE_TABLE_NAME + " WHERE " + KEY_SCORE_MODULE_ID + " = '" + moduleId + "'), 0)," +
                            "COALESCE((SELECT " + KEY_SCORE_SCORE7 + " FROM " + SCORE_TABLE_NAME + " WHERE " + KEY_SCORE_MODULE_ID + " = '" + moduleId + "'), 0)," +
                            "COALESCE((SELECT " + KEY_SCORE_SCORE8 + " FROM " + SCORE_TABLE_NAME + " WHERE " + KEY_SCORE_MODULE_ID + " = '" + moduleId + "'), 0))";
                } else if (type == ScoreDBApi.TYPE_QUIZ_YYZ || type == ScoreDBApi.TYPE_QUIZ_HZBH) {
                    // The column list never changes; only the position of result within VALUES
                    // picks the column, here second, so score2.
                    QUIZ_RESULT_UPDATE = "INSERT OR REPLACE INTO " + SCORE_TABLE_NAME + " (" + KEY_SCORE_MODULE_ID + ", " + KEY_SCORE_PUBLISHING_ID + ", " + KEY_SCORE_SUBJECT_ID + ", " + KEY_SCORE_SCORE1 + ", " + KEY_SCORE_SCORE2 + ", " + KEY_SCORE_SCORE3 + ", " + KEY_SCORE_SCORE4 + ", " + KEY_SCORE_SCORE5 + ", " + KEY_SCORE_SCORE6 + ", " + KEY_SCORE_SCORE7 + ", " + KEY_SCORE_SCORE8 + ") VALUES ('" + moduleId + "', '"+publishingId+"', '"+subjectId+"', " +
                            "COALESCE((SELECT " + KEY_SCORE_SCORE1 + " FROM " + SCORE_TABLE_NAME + " WHERE " + KEY_SCORE_MODULE_ID + " = '" + moduleId + "'), 0)," + result + ", " +
                            "COALESCE((SELECT " + KEY_SCORE_SCORE3 + " FROM " + SCORE_TABLE_NAME + " WHERE " + KEY_SCORE_MODULE_ID + " = '" + moduleId + "'), 0)," +
                            "COALESCE((SELECT " + KEY_SCORE_SCORE4 + " FROM " + SCORE_TABLE_NAME + " WHERE " + KEY_SCORE_MODULE_ID + " = '" + moduleId + "'), 0)," +
                            "COALESCE((SELECT " + KEY_SCORE_SCORE5 + " FROM " + SCORE_TABLE_NAME + " WHERE " + KEY_SCORE_MODULE_ID + " = '" + moduleId + "'), 0)," +
                            "COALESCE((SELECT " + KEY_SCORE_SCORE6 + " FROM " + SCORE_TABLE_NAME + " WHERE " + KEY_SCORE_MODULE_ID + " = '" + moduleId + "'), 0)," +
                            "COALESCE((SELECT " + KEY_SCORE_SCORE7 + " FROM " + SCORE_TABLE_NAME + " WHERE " + KEY_SCORE_MODULE_ID + " = '" + moduleId + "'), 0)," +
                            "COALESCE((SELECT " + KEY_SCORE_SCORE8 + " FROM " + SCORE_TABLE_NAME + " WHERE " + KEY_SCORE_MODULE_ID + " = '" + moduleId + "'), 0))";
                } else if (type == ScoreDBApi.TYPE_QUIZ_ZYY || type == ScoreDBApi.TYPE_QUIZ_XCTK) {
                    // result sits third in VALUES, so it lands in score3 while the other seven
                    // columns are copied.
                    QUIZ_RESULT_UPDATE = "INSERT OR REPLACE INTO " + SCORE_TABLE_NAME + " (" + KEY_SCORE_MODULE_ID + ", " + KEY_SCORE_PUBLISHING_ID + ", " + KEY_SCORE_SUBJECT_ID + ", " + KEY_SCORE_SCORE1 + ", " + KEY_SCORE_SCORE2 + ", " + KEY_SCORE_SCORE3 + ", " + KEY_SCORE_SCORE4 + ", " + KEY_SCORE_SCORE5 + ", " + KEY_SCORE_SCORE6 + ", " + KEY_SCORE_SCORE7 + ", " + KEY_SCORE_SCORE8 + ") VALUES ('" + moduleId + "', '"+publishingId+"', '"+subjectId+"', " +
                            "COALESCE((SELECT " + KEY_SCORE_SCORE1 + " FROM " + SCORE_TABLE_NAME + " WHERE " + KEY_SCORE_MODULE_ID + " = '" + moduleId + "'), 0)," +
                            "COALESCE((SELECT " + KEY_SCORE_SCORE2 + " FROM " + SCORE_TABLE_NAME + " WHERE " + KEY_SCORE_MODULE_ID + " = '" + moduleId + "'), 0)," + result + ", " +
                            "COALESCE((SELECT " + KEY_SCORE_SCORE4 + " FROM " + SCORE_TABLE_NAME + " WHERE " + KEY_SCORE_MODULE_ID + " = '" + moduleId + "'), 0)," +
                            "COALESCE((SELECT " + KEY_SCORE_SCORE5 + " FROM " + SCORE_TABLE_NAME + " WHERE " + KEY_SCORE_MODULE_ID + " = '" + moduleId + "'), 0)," +
                            "COALESCE((SELECT " + KEY_SCORE_SCORE6 + " FROM " + SCORE_TABLE_NAME + " WHERE " + KEY_SCORE_MODULE_ID + " = '" + moduleId + "'), 0)," +
                            "COALESCE((SELECT " + KEY_SCORE_SCORE7 + " FROM " + SCORE_TABLE_NAME + " WHERE " + KEY_SCORE_MODULE_ID + " = '" + moduleId + "'), 0)," +
                            "COALESCE((SELECT " + KEY_SCORE_SCORE8 + " FROM " + SCORE_TABLE_NAME + " WHERE " + KEY_SCORE_MODULE_ID + " = '" + moduleId + "'), 0))";
                } else if (type == ScoreDBApi.TYPE_QUIZ_PX || type == ScoreDBApi.TYPE_QUIZ_HZTX) {
                    // result sits fourth in VALUES, so it lands in score4.
                    QUIZ_RESULT_UPDATE = "INSERT OR REPLACE INTO " + SCORE_TABLE_NAME + " (" + KEY_SCORE_MODULE_ID + ", " + KEY_SCORE_PUBLISHING_ID + ", " + KEY_SCORE_SUBJECT_ID + ", " + KEY_SCORE_SCORE1 + ", " + KEY_SCORE_SCORE2 + ", " + KEY_SCORE_SCORE3 + ", " + KEY_SCORE_SCORE4 + ", " + KEY_SCORE_SCORE5 + ", " + KEY_SCORE_SCORE6 + ", " + KEY_SCORE_SCORE7 + ", " + KEY_SCORE_SCORE8 + ") VALUES ('" + moduleId + "', '"+publishingId+"', '"+subjectId+"', " +
                            "COALESCE((SELECT " + KEY_SCORE_SCORE1 + " FROM " + SCORE_TABLE_NAME + " WHERE " + KEY_SCORE_MODULE_ID + " = '" + moduleId + "'), 0)," +
                            "COALESCE((SELECT " + KEY_SCORE_SCORE2 + " FROM " + SCORE_TABLE_NAME + " WHERE " + KEY_SCORE_MODULE_ID + " = '" + moduleId + "'), 0)," +
                            "COALESCE((SELECT " + KEY_SCORE_SCORE3 + " FROM " + SCORE_TABLE_NAME + " WHERE " + KEY_SCORE_MODULE_ID + " = '" + moduleId + "'), 0)," + result + ", " +
                            "COALESCE((SELECT " + KEY_SCORE_SCORE5 + " FROM " + SCORE_TABLE_NAME + " WHERE " + KEY_SCORE_MODULE_ID + " = '" + moduleId + "'), 0)," +
                            "COALESCE((SELECT " + KEY_SCORE_SCORE6 + " FROM " + SCORE_TABLE_NAME + " WHERE " + KEY_SCORE_MODULE_ID + " = '" + moduleId + "'), 0)," +
                            "COALESCE((SELECT " + KEY_SCORE_SCORE7 + " FROM " + SCORE_TABLE_NAME + " WHERE " + KEY_SCORE_MODULE_ID + " = '" + moduleId + "'), 0)," +
                            "COALESCE((SELECT " + KEY_SCORE_SCORE8 + " FROM " + SCORE_TABLE_NAME + " WHERE " + KEY_SCORE_MODULE_ID + " = '" + moduleId + "'), 0))";
                }
                break;
            case POSITION_EN_QUIZ_DIALOG:
                // Dialog types fill the second block: TL writes score5, YYZ score6, ZYY score7 and
                // DH score8. No Chinese type is tested here, so a Chinese type with the dialog
                // source builds no statement.
                if (type == ScoreDBApi.TYPE_QUIZ_TL) {
                    // result follows four copied columns, so it lands in score5.
                    QUIZ_RESULT_UPDATE = "INSERT OR REPLACE INTO " + SCORE_TABLE_NAME + " (" + KEY_SCORE_MODULE_ID + ", " + KEY_SCORE_PUBLISHING_ID + ", " + KEY_SCORE_SUBJECT_ID + ", " + KEY_SCORE_SCORE1 + ", " + KEY_SCORE_SCORE2 + ", " + KEY_SCORE_SCORE3 + ", " + KEY_SCORE_SCORE4 + ", " + KEY_SCORE_SCORE5 + ", " + KEY_SCORE_SCORE6 + ", " + KEY_SCORE_SCORE7 + ", " + KEY_SCORE_SCORE8 + ") VALUES ('" + moduleId + "', '"+publishingId+"', '"+subjectId+"', " +
                            "COALESCE((SELECT " + KEY_SCORE_SCORE1 + " FROM " + SCORE_TABLE_NAME + " WHERE " + KEY_SCORE_MODULE_ID + " = '" + moduleId + "'), 0)," +
                            "COALESCE((SELECT " + KEY_SCORE_SCORE2 + " FROM " + SCORE_TABLE_NAME + " WHERE " + KEY_SCORE_MODULE_ID + " = '" + moduleId + "'), 0)," +
                            "COALESCE((SELECT " + KEY_SCORE_SCORE3 + " FROM " + SCORE_TABLE_NAME + " WHERE " + KEY_SCORE_MODULE_ID + " = '" + moduleId + "'), 0)," +
                            "COALESCE((SELECT " + KEY_SCORE_SCORE4 + " FROM " + SCORE_TABLE_NAME + " WHERE " + KEY_SCORE_MODULE_ID + " = '" + moduleId + "'), 0), " + result + ", " +
                            "COALESCE((SELECT " + KEY_SCORE_SCORE6 + " FROM " + SCORE_TABLE_NAME + " WHERE " + KEY_SCORE_MODULE_ID + " = '" + moduleId + "'), 0)," +
                            "COALESCE((SELECT " + KEY_SCORE_SCORE7 + " FROM " + SCORE_TABLE_NAME + " WHERE " + KEY_SCORE_MODULE_ID + " = '" + moduleId + "'), 0)," +
                            "COALESCE((SELECT " + KEY_SCORE_SCORE8 + " FROM " + SCORE_TABLE_NAME + " WHERE " + KEY_SCORE_MODULE_ID + " = '" + moduleId + "'), 0))";
                } else if (type == ScoreDBApi.TYPE_QUIZ_YYZ) {
                    QUIZ_RESULT_UPDATE = "INSERT OR REPLACE INTO " + SCORE_TABLE_NAME + " (" + KEY_SCORE_MODULE_ID + ", " + KEY_SCORE_PUBLISHING_ID + ", " + KEY_SCORE_SUBJECT_ID + ", " + KEY_SCORE_SCORE1 + ", " + KEY_SCORE_SCORE2 + ", " + KEY_SCORE_SCORE3 + ", " + KEY_SCORE_SCORE4 + ", " + KEY_SCORE_SCORE5 + ", " + KEY_SCORE_SCORE6 + ", " + KEY_SCORE_SCORE7 + ", " + KEY_SCORE_SCORE8 + ") VALUES ('" + moduleId + "', '"+publishingId+"', '"+subjectId+"', " +
                            "COALESCE((SELECT " + KEY_SCORE_SCORE1 + " FROM " + SCORE_TABLE_NAME + " WHERE " + KEY_SCORE_MODULE_ID + " = '" + moduleId + "'), 0)," +
                            "COALESCE((SELECT " + KEY_SCORE_SCORE2 + " FROM " + SCORE_TABLE_NAME + " WHERE " + KEY_SCORE_MODULE_ID + " = '" + moduleId + "'), 0)," +
                            "COALESCE((SELECT " + KEY_SCORE_SCORE3 + " FROM " + SCORE_TABLE_NAME + " WHERE " + KEY_SCORE_MODULE_ID + " = '" + moduleId + "'), 0)," +
                            "COALESCE((SELECT " + KEY_SCORE_SCORE4 + " FROM " + SCORE_TABLE_NAME + " WHERE " + KEY_SCORE_MODULE_ID + " = '" + moduleId + "'), 0)," +
                            "COALESCE((SELECT " + KEY_SCORE_SCORE5 + " FROM " + SCORE_TABLE_NAME + " WHERE " + KEY_SCORE_MODULE_ID + " = '" + moduleId + "'), 0), " + result + ", " +
                            "COALESCE((SELECT " + KEY_SCORE_SCORE7 + " FROM " + SCORE_TABLE_NAME + " WHERE " + KEY_SCORE_MODULE_ID + " = '" + moduleId + "'), 0)," +
                            "COALESCE((SELECT " + KEY_SCORE_SCORE8 + " FROM " + SCORE_TABLE_NAME + " WHERE " + KEY_SCORE_MODULE_ID + " = '" + moduleId + "'), 0))";
                } else if (type == ScoreDBApi.TYPE_QUIZ_ZYY) {
                    QUIZ_RESULT_UPDATE = "INSERT OR REPLACE INTO " + SCORE_TABLE_NAME + " (" + KEY_SCORE_MODULE_ID + ", " + KEY_SCORE_PUBLISHING_ID + ", " + KEY_SCORE_SUBJECT_ID + ", " + KEY_SCORE_SCORE1 + ", " + KEY_SCORE_SCORE2 + ", " + KEY_SCORE_SCORE3 + ", " + KEY_SCORE_SCORE4 + ", " + KEY_SCORE_SCORE5 + ", " + KEY_SCORE_SCORE6 + ", " + KEY_SCORE_SCORE7 + ", " + KEY_SCORE_SCORE8 + ") VALUES ('" + moduleId + "', '"+publishingId+"', '"+subjectId+"', " +
                            "COALESCE((SELECT " + KEY_SCORE_SCORE1 + " FROM " + SCORE_TABLE_NAME + " WHERE " + KEY_SCORE_MODULE_ID + " = '" + moduleId + "'), 0)," +
                            "COALESCE((SELECT " + KEY_SCORE_SCORE2 + " FROM " + SCORE_TABLE_NAME + " WHERE " + KEY_SCORE_MODULE_ID + " = '" + moduleId + "'), 0)," +
                            "COALESCE((SELECT " + KEY_SCORE_SCORE3 + " FROM " + SCORE_TABLE_NAME + " WHERE " + KEY_SCORE_MODULE_ID + " = '" + moduleId + "'), 0)," +
                            "COALESCE((SELECT " + KEY_SCORE_SCORE4 + " FROM " + SCORE_TABLE_NAME + " WHERE " + KEY_SCORE_MODULE_ID + " = '" + moduleId + "'), 0)," +
                            "COALESCE((SELECT " + KEY_SCORE_SCORE5 + " FROM " + SCORE_TABLE_NAME + " WHERE " + KEY_SCORE_MODULE_ID + " = '" + moduleId + "'), 0)," +
                            "COALESCE((SELECT " + KEY_SCORE_SCORE6 + " FROM " + SCORE_TABLE_NAME + " WHERE " + KEY_SCORE_MODULE_ID + " = '" + moduleId + "'), 0), " + result + ", " +
                            "COALESCE((SELECT " + KEY_SCORE_SCORE8 + " FROM " + SCORE_TABLE_NAME + " WHERE " + KEY_SCORE_MODULE_ID + " = '" + moduleId + "'), 0))";
                } else if (type == ScoreDBApi.TYPE_QUIZ_DH) {
                    QUIZ_RESULT_UPDATE = "INSERT OR REPLACE INTO " + SCORE_TABLE_NAME + " (" + KEY_SCORE_MODULE_ID + ", " + KEY_SCORE_PUBLISHING_ID + ", " + KEY_SCORE_SUBJECT_ID + ", " + KEY_SCORE_SCORE1 + ", " + KEY_SCORE_SCORE2 + ", " + KEY_SCORE_SCORE3 + ", " + KEY_SCORE_SCORE4 + ", " + KEY_SCORE_SCORE5 + ", " + KEY_SCORE_SCORE6 + ", " + KEY_SCORE_SCORE7 + ", " + KEY_SCORE_SCORE8 + ") VALUES ('" + moduleId + "', '"+publishingId+"', '"+subjectId+"', " +
                            "COALESCE((SELECT " + KEY_SCORE_SCORE1 + " FROM " + SCORE_TABLE_NAME + " WHERE " + KEY_SCORE_MODULE_ID + " = '" + moduleId + "'), 0)," +
                            "COALESCE((SELECT " + KEY_SCORE_SCORE2 + " FROM " + SCORE_TABLE_NAME + " WHERE " + KEY_SCORE_MODULE_ID + " = '" + moduleId + "'), 0)," +
                            "COALESCE((SELECT " + KEY_SCORE_SCORE3 + " FROM " + SCORE_TABLE_NAME + " WHERE " + KEY_SCORE_MODULE_ID + " = '" + moduleId + "'), 0)," +
                            "COALESCE((SELECT " + KEY_SCORE_SCORE4 + " FROM " + SCORE_TABLE_NAME + " WHERE " + KEY_SCORE_MODULE_ID + " = '" + moduleId + "'), 0)," +
                            "COALESCE((SELECT " + KEY_SCORE_SCORE5 + " FROM " + SCORE_TABLE_NAME + " WHERE " + KEY_SCORE_MODULE_ID + " = '" + moduleId + "'), 0)," +
                            "COALESCE((SELECT " + KEY_SCORE_SCORE6 + " FROM " + SCORE_TABLE_NAME + " WHERE " + KEY_SCORE_MODULE_ID + " = '" + moduleId + "'), 0)," +
                            "COALESCE((SELECT " + KEY_SCORE_SCORE7 + " FROM " + SCORE_TABLE_NAME + " WHERE " + KEY_SCORE_MODULE_ID + " = '" + moduleId + "'), 0), " + result + ")";
                }
        }

        // Execute sql query to update quiz result
        try {
            // Only SQLException is caught and printed; the caller gets no signal that the write
            // failed.
            db.execSQL(QUIZ_RESULT_UPDATE);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    /**
     * Averages every positive score across all eight columns of the matched modules, filtering on
     * publishing id but not on subject. Zeros, including untouched defaults, are left out of both
     * sum and count: a row holding 80, 0, 60 and five more zeros gives (80+60)/2 = 70. With no
     * positive score the result is 0.
     */
    public float getExamAverageScoreByBook(String bookId, String publishingId){
        float average = 0;
        bookId = escapeSql(bookId);
        publishingId = escapeSql(publishingId);
        // Each underscore in LIKE matches exactly one character, so the pattern picks module ids
        // made of bookId followed by exactly two more characters: bookId 0103 matches 010301 but
        // neither 0103 nor 0103011. SQLite LIKE ignores ASCII letter case by default.
        String QUIZTYPES_SELECT_QUERY = String.format("SELECT * FROM %s WHERE %s like '%s__' AND %s = '%s'", SCORE_TABLE_NAME, KEY_SCORE_MODULE_ID, bookId, KEY_SCORE_PUBLISHING_ID, publishingId);
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(QUIZTYPES_SELECT_QUERY, null);
        int count = 0;
        float totalScore = 0;
        try {
            if (cursor.moveToFirst()) {
                do {
                    // Column names score1 to score8 are built from i, so the bound 9 must track
                    // the number of score columns.
                    for(int i = 1; i < 9; i++) {
                        int score = cursor.getInt(cursor.getColumnIndex("score" + i));
                        if(score > 0){
                            totalScore += score;
                            count++;
                        }
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "Error while trying to get quiz type from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            // Divides only when at least one positive score was found; otherwise the float
            // division 0/0 would give NaN.
            if(count != 0){
                average = totalScore/count;
            }
            // Because the return sits in finally, any exception thrown in the try or catch is
            // discarded and the average of what was read so far is returned.
            return average;
        }
    }
    /**
     * Returns one ExamRecordTrack per module of the book, using the same
     * bookId-plus-two-characters pattern as getExamAverageScoreByBook but also filtering on
     * subject. Scores are read as floats into slots 0 to 7, so score1 lands in scores[0], and
     * zeros are kept, unlike in the average.
     */
    public List<ExamRecordTrack> getExamRecordTrackList(String bookId, String publishingId, String subjectId){
        List<ExamRecordTrack> res = new ArrayList<>();
        bookId = escapeSql(bookId);
        publishingId = escapeSql(publishingId);
        subjectId = escapeSql(subjectId);
        // The table and column names are written out here instead of taken from the constants;
        // moduleId differs in case from the declared moduleID, which SQLite resolves without
        // regard to case.
        String sql = String.format("select * from t_score where moduleId like '%s__' and publishing_id = '%s' and subject_id='%s'", bookId, publishingId, subjectId);
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    // Relies on a new ExamRecordTrack already holding a scores array of at least
                    // eight slots. Any exception ends the loop, and the records added so far are
                    // returned.
                    ExamRecordTrack examRecordTrack = new ExamRecordTrack();
                    examRecordTrack.moduleId = cursor.getString(cursor.getColumnIndex("moduleID"));
                    examRecordTrack.scores[0] = cursor.getFloat(cursor.getColumnIndex("score1"));
                    examRecordTrack.scores[1] = cursor.getFloat(cursor.getColumnIndex("score2"));
                    examRecordTrack.scores[2] = cursor.getFloat(cursor.getColumnIndex("score3"));
                    examRecordTrack.scores[3] = cursor.getFloat(cursor.getColumnIndex("score4"));
                    examRecordTrack.scores[4] = cursor.getFloat(cursor.getColumnIndex("score5"));
                    examRecordTrack.scores[5] = cursor.getFloat(cursor.getColumnIndex("score6"));
                    examRecordTrack.scores[6] = cursor.getFloat(cursor.getColumnIndex("score7"));
                    examRecordTrack.scores[7] = cursor.getFloat(cursor.getColumnIndex("score8"));
                    res.add(examRecordTrack);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "Error while trying to get lesson from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return res;
    }
}
