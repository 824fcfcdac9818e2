/*
 * Builds the fixtures the database helper tests share. makeBook writes a SQLite file with lesson,
 * sentence, word and dialog tables under the app's files directory, encrypting the text columns
 * with AESCrypt so the helpers under test must decrypt them. resetHelpers closes and clears the
 * static singleton fields of five helper classes. Tests call resetHelpers before and after each
 * case, and makeBook before reading the book, so each case gets a new helper bound to its own
 * application and finds the book file on disk.
 */
package com.solvolin.goodbaba.app.data.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.scottyab.aescrypt.AESCrypt;
import com.solvolin.goodbaba.app.data.util.BookUtil;

import java.io.File;
import java.lang.reflect.Field;

/**
 * Shared fixtures: a small per-book database laid out where IndependentDbHelper looks for it, and
 * a reset of the database singletons, which outlive one test's application otherwise.
 *
 * Book "03" (PEP, EN): lessons 0301 and 0302 (kind 1) and 0303 (kind 2); sentences 1-8 in 0301,
 * 1-4 on page 2 and 5-8 on page 3, sentence 9 in 0302 on page 4 with score 80; four words and four
 * dialogs (questions 1,3,5,7, answers 2,4,6,8) in module 0301.
 */
public final class BookFixture {
    /**
     * Book id, publishing id and subject, passed together to BookUtil and to the helper methods
     * that locate the book file.
     */
    public static final String BOOK = "03";
    public static final String PUB = "PEP";
    public static final String SUB = "EN";
    /** The key setupSentence decrypts sentence columns with. */
    static final String SENTENCE_KEY = BooksDBOpenHelper.KEY_KEY;
    /** The key IndependentDbHelper decrypts word columns with. */
    static final String WORD_KEY = "<AES_PASSWORD>";

    /**
     * English sentence texts indexed by sentence id minus one, so EN[0] is sentence 1 and EN[8] is
     * sentence 9, "Look".
     */
    public static final String[] EN = {"Hello", "Hi", "How are you", "Fine", "Good bye", "Bye", "Thank you", "You are welcome", "Look"};
    /**
     * WORDS[i] and CN_WORDS[i] go into the same t_word row, whose seqno is i + 1.
     */
    public static final String[] WORDS = {"apple", "book", "cat", "dog"};
    public static final String[] CN_WORDS = {"苹果", "书", "猫", "狗"};

    private BookFixture() {
    }

    /**
     * For each helper class, scans all its declared fields. Each static field whose type is
     * exactly that class is closed if it holds a SQLiteOpenHelper and then set to null, so the
     * next getInstance call builds a new helper. Fields of any other type, including subtypes, are
     * left alone.
     */
    public static void resetHelpers() throws Exception {
        for (Class<?> helper : new Class<?>[]{BooksDBOpenHelper.class, ScoreDBOpenHelper.class,
                TestResultDBOpenHelper.class, CNDictionaryDBOpenHelper.class, IndependentDbHelper.class}) {
            for (Field field : helper.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && field.getType() == helper) {
                    // The singleton fields may be private, and reflection cannot read or write
                    // them without this.
                    field.setAccessible(true);
                    Object instance = field.get(null);
                    // A field that was never set holds null and fails this check, so it is not
                    // closed but is still set to null below.
                    if (instance instanceof SQLiteOpenHelper) {
                        ((SQLiteOpenHelper) instance).close();
                    }
                    field.set(null, null);
                }
            }
        }
    }

    /**
     * Writes the book's database at files/03/PEP03/db/PEP03.db and returns it.
     */
    public static File makeBook(Context context) throws Exception {
        // The folder name is used twice, once as the directory under the book id and once as the
        // database file name.
        String folder = BookUtil.getBookDataFolderName(BOOK, PUB, SUB) + BOOK;
        File dbFile = new File(context.getFilesDir(), BOOK + "/" + folder + "/db/" + folder + ".db");
        // Creates the missing parent directories so the database file can be created inside them.
        dbFile.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
        // None of the CREATE TABLE statements has IF NOT EXISTS, so makeBook expects that no
        // database exists at this path yet.
        db.execSQL("CREATE TABLE t_lesson (lessonID TEXT, unitName TEXT, lessonName TEXT, kindID INTEGER, beginPage INTEGER, isVisible TEXT)");
        db.execSQL("CREATE TABLE t_sentence (lessonID TEXT, sentenceID INTEGER, kindID INTEGER, pageNo INTEGER, score INTEGER,"
                + " attribute_text_json TEXT, choise TEXT, solution TEXT, answer TEXT, beginTime TEXT, endTime TEXT, startX TEXT,"
                + " startY TEXT, endX TEXT, endY TEXT, displayEN TEXT, displayCN TEXT, isLessonFlag TEXT)");
        db.execSQL("CREATE TABLE t_word (moduleID TEXT, lessonID TEXT, seqno INTEGER, enword TEXT, enwordTime TEXT, cnword TEXT,"
                + " cnwordTime TEXT, pron TEXT, lessonName TEXT, pinyin TEXT, pinyinyindiao TEXT, bihuashu INTEGER, bushou TEXT, ciyu TEXT)");
        db.execSQL("CREATE TABLE t_dialog (moduleID TEXT, lessonID TEXT, seqno INTEGER, followSentence INTEGER, question INTEGER, answer INTEGER)");
        // Lesson 0302 has a NULL lessonName, which the reader is expected to return as an empty
        // subtitle. Lesson 0303 is kind 2 and has no sentences, which lets the scored-details
        // check show that only kind-1 lessons are kept.
        db.execSQL("INSERT INTO t_lesson VALUES ('0301', 'Unit 1', 'Hello', 1, 2, '1'), ('0302', 'Unit 2', NULL, 1, 4, '1'),"
                + " ('0303', 'Test 1', 'Test', 2, 6, '1')");
        // The nested ternary chooses each page. For id 5, the test id == 9 fails and id <= 4
        // fails, so the sentence goes on page 3. For id 2 it goes on page 2, and for id 9 on page
        // 4.
        for (int id = 1; id <= 9; id++) {
            ContentValues s = new ContentValues();
            s.put("lessonID", id == 9 ? "0302" : "0301");
            s.put("sentenceID", id);
            s.put("kindID", 1);
            s.put("pageNo", id == 9 ? 4 : id <= 4 ? 2 : 3);
            s.put("score", id == 9 ? 80 : 0);
            // beginTime holds the sentence id as text, so sentence 1 decrypts to "1".
            s.put("beginTime", AESCrypt.encrypt(SENTENCE_KEY, String.valueOf(id)));
            s.put("endTime", AESCrypt.encrypt(SENTENCE_KEY, ""));
            // All four coordinates get the same encrypted "10".
            for (String column : new String[]{"startX", "startY", "endX", "endY"}) {
                s.put(column, AESCrypt.encrypt(SENTENCE_KEY, "10"));
            }
            s.put("displayEN", AESCrypt.encrypt(SENTENCE_KEY, EN[id - 1]));
            s.put("displayCN", AESCrypt.encrypt(SENTENCE_KEY, "句子" + id));
            db.insert("t_sentence", null, s);
        }
        for (int i = 0; i < WORDS.length; i++) {
            ContentValues w = new ContentValues();
            w.put("moduleID", "0301");
            w.put("lessonID", "0301");
            w.put("seqno", i + 1);
            w.put("enword", AESCrypt.encrypt(WORD_KEY, WORDS[i]));
            // The word times are the zero-based index as text, from 0 to 3, while seqno runs from
            // 1 to 4.
            w.put("enwordTime", AESCrypt.encrypt(WORD_KEY, String.valueOf(i)));
            w.put("cnword", AESCrypt.encrypt(WORD_KEY, CN_WORDS[i]));
            w.put("cnwordTime", AESCrypt.encrypt(WORD_KEY, String.valueOf(i)));
            w.put("pron", AESCrypt.encrypt(WORD_KEY, "/" + WORDS[i] + "/"));
            // ciyu holds two lines joined by a newline. The test expects them back as
            // "apples、appley", joined with "、".
            w.put("ciyu", AESCrypt.encrypt(WORD_KEY, WORDS[i] + "s\n" + WORDS[i] + "y"));
            db.insert("t_word", null, w);
        }
        // Dialog i + 1 pairs question sentence 2i+1 with answer sentence 2i+2. For example, i = 1
        // gives dialog 2 with sentences 3 and 4. followSentence is 0 in every row.
        for (int i = 0; i < 4; i++) {
            db.execSQL("INSERT INTO t_dialog VALUES ('0301', '0301', ?, 0, ?, ?)", new Object[]{i + 1, 2 * i + 1, 2 * i + 2});
        }
        // The fixture closes its connection before returning, so the helper under test opens the
        // file on its own.
        db.close();
        return dbFile;
    }
}
