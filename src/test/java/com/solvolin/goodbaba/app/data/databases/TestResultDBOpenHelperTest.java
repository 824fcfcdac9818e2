/*
 * Checks the quiz-result store: lookups fill a four-slot results array in place and return a
 * verdict, wrong answers are counted per book and publishing ID, one answer is kept per sentence,
 * and a version-1 database is carried over. setUp and tearDown both reset the shared helpers, so
 * each test's getInstance starts from a fresh helper.
 */
package com.solvolin.goodbaba.app.data.databases;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TestResultDBOpenHelperTest {

    private TestResultDBOpenHelper helper;

    @Before
    public void setUp() throws Exception {
        BookFixture.resetHelpers();
        helper = TestResultDBOpenHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        BookFixture.resetHelpers();
    }

    @Test
    public void keepsQuestionResultsAndCountsWrongAnswers() {
        // The lookups write into this array in place, so the same array carries over from one
        // assert to the next; 2 marks a slot with no recorded answer.
        int[] results = {2, 2, 2, 2};
        assertEquals(TestResultDBApi.DO_NONE, helper.getWordTestResultFromApi("0301", 1, results, "PEP", "EN"));

        helper.putQuizQuestionResultFromApi("0301", 1, 0, 1, 1, "PEP", "EN");
        helper.putQuizQuestionResultFromApi("0301", 8, 2, 1, 0, "PEP", "EN");
        // One slot answered right and one wrong give DO_WRONG; {1, 2, 0, 2} shows 1 for right, 0
        // for wrong and 2 for untouched slots.
        assertEquals(TestResultDBApi.DO_WRONG, helper.getWordTestResultFromApi("0301", 1, results, "PEP", "EN"));
        assertArrayEquals(new int[]{1, 2, 0, 2}, results);
        // Answered right the next time: the other tests keep their results.
        helper.putQuizQuestionResultFromApi("0301", 3, 0, 1, 1, "PEP", "EN");
        assertEquals(TestResultDBApi.DO_RIGHT, helper.getWordTestResultFromApi(Arrays.asList("0301", "0302"), 1, results, "PEP", "EN"));
        assertArrayEquals(new int[]{1, 2, 1, 2}, results);

        helper.putQuizQuestionResultFromApi("0302", 2, 1, 3, 0, "PEP", "EN");
        helper.putQuizQuestionResultFromApi("0302", 5, 1, 3, 0, "PEP", "EN");
        helper.putQuizQuestionResultFromApi("0302", 5, 1, 4, 1, "PEP", "EN");
        helper.putQuizQuestionResultFromApi("0402", 1, 0, 1, 0, "PEP", "EN");
        helper.putQuizQuestionResultFromApi("0301", 4, 0, 2, 0, "SEP", "EN");
        // Sequence 3 of 0302 has two wrong answers, so slots 1 and 3 read 0; the earlier 1s become
        // 2, so the lookup rewrites every slot, not only the recorded ones.
        assertEquals(TestResultDBApi.DO_WRONG, helper.getDialogTestResultFromApi("0302", 3, results, "PEP", "EN"));
        assertArrayEquals(new int[]{2, 0, 2, 0}, results);
        assertEquals(TestResultDBApi.DO_RIGHT, helper.getDialogTestResultFromApi(Arrays.asList("0302"), 4, results, "PEP", "EN"));

        // The single wrong "SEP" answer is counted only under "SEP", so counts are kept per
        // publishing ID.
        assertEquals(2, helper.getWrongCountByBook("03", "PEP"));
        assertEquals(1, helper.getWrongCountByBook("03", "SEP"));
        assertEquals(1, helper.findWordTestResult("03", "PEP", "EN").size());
        assertEquals(2, helper.findDialogTestResult("03", "PEP", "EN").size());
    }

    @Test
    public void keepsOneAnswerPerSentence() {
        // Saving twice for the same publishing ID, book and sentence keeps only the later answer.
        assertNull(helper.getSentenceAnswer("PEP", "03", 7));
        helper.saveSentenceAnswer("PEP", "03", 7, "a");
        helper.saveSentenceAnswer("PEP", "03", 7, "b");
        assertEquals("b", helper.getSentenceAnswer("PEP", "03", 7));
        assertNull(helper.getSentenceAnswer("SEP", "03", 7));
    }

    @Test
    public void upgradesAVersionOneDatabaseAndKeepsItsResults() {
        // The file is written before the helper from setUp first touches its database, so the
        // helper opens this version-1 file and must upgrade it.
        File file = RuntimeEnvironment.getApplication().getDatabasePath("pep_test_result.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(file, null);
        for (String table : new String[]{"t_wordTest", "t_dialogTest"}) {
            // The version-1 tables key rows by module and sequence only and keep each slot as
            // text.
            v1.execSQL("CREATE TABLE " + table + " (moduleID TEXT, seqno integer, test1 varchar(10), test2 varchar(10),"
                    + " test3 varchar(10), test4 varchar(10), PRIMARY KEY(moduleID,seqno))");
        }
        v1.execSQL("INSERT INTO t_wordTest VALUES ('0301', 1, '1', '0', '2', '2')");
        v1.setVersion(1);
        v1.close();

        int[] results = {2, 2, 2, 2};
        // The stored '1','0','2','2' come back as {1, 0, 2, 2} with DO_WRONG, so the old rows are
        // read under PEP and EN.
        assertEquals(TestResultDBApi.DO_WRONG, helper.getWordTestResultFromApi("0301", 1, results, "PEP", "EN"));
        assertArrayEquals(new int[]{1, 0, 2, 2}, results);
        helper.saveSentenceAnswer("PEP", "03", 7, "a");
        assertEquals("a", helper.getSentenceAnswer("PEP", "03", 7));
    }
}
