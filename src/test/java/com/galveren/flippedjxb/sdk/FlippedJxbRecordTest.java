/*
 * Checks the study-time bookkeeping of FlippedJxbRecord and FlippedJxbRecordReWrite. Time can be
 * saved directly or measured between onResume and onPause. It is summed per user and can be
 * narrowed by action, chapter and date. Clearing works per user. Both classes' db fields are
 * nulled by SdkTestBase before each test, so each test starts with no records.
 */
package com.galveren.flippedjxb.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galveren.flippedjxb.sdk.FlippedJxbRecord.ACTION;

import org.junit.Test;

public class FlippedJxbRecordTest extends SdkTestBase {

    @Test
    public void recordsStudyTimeAndSumsItByUserActionChapterAndDate() throws Exception {
        // Each saved record counts as its end minus its start: 4000 − 1000 = 3000 for this voice
        // record, 2000 − 0 for the word record and 500 − 0 for u2.
        FlippedJxbRecord.saveStudyRecord(app, "u1", "3_12", 1000, 4000, 5000, "2024-05-01", ACTION.VOICE);
        FlippedJxbRecord.saveStudyRecord(app, "u1", "3_13", 0, 2000, 5000, "2024-05-01", ACTION.WORD);
        FlippedJxbRecord.saveStudyRecord(app, "u2", "3_12", 0, 500, 5000, "2024-05-02", ACTION.VOICE);
        FlippedJxbRecord.onResume(app, "u1", ACTION.VIDEO, "3_12");
        // The sleep makes the timed video session last at least the 30 ms that the next assertion
        // requires.
        Thread.sleep(30);
        FlippedJxbRecord.onPause(app, "u1", ACTION.VIDEO, "3_12");

        long video = FlippedJxbRecord.getStudyHistory(app, "u1", ACTION.VIDEO);
        assertTrue(video >= 30 && video < 5000);
        // The user's total is 3000 + 2000 from the saved records plus the timed video session.
        assertEquals(5000 + video, FlippedJxbRecord.getStudyHistory(app, "u1"));
        assertEquals(3000 + video, FlippedJxbRecord.getStudyHistory(app, "u1", "3_12"));
        assertEquals(3000, FlippedJxbRecord.getStudyHistory(app, "u1", "3_12", ACTION.VOICE));
        // A null chapter matches every chapter; the 2024-05-01 date then leaves only the 2000 ms
        // word record.
        assertEquals(2000, FlippedJxbRecordReWrite.getStudyHistory(app, "u1", null, ACTION.WORD, "2024-05-01"));
        assertEquals(3, FlippedJxbRecordReWrite.getStudyHistoryList(app).size());

        FlippedJxbRecordReWrite.clearStudyHistory(app, "u1");

        assertEquals(0, FlippedJxbRecord.getStudyHistory(app, "u1"));
        // Clearing u1 leaves u2's 500 ms record untouched.
        assertEquals(500, FlippedJxbRecord.getStudyHistory(app, "u2"));
    }

    @Test
    public void refusesAChapterIdNotMadeOfTwoParts() {
        // "3_1_2" has three parts. With debug off, the record is dropped without an error and
        // nothing is counted.
        FlippedJxbRecord.saveStudyRecord(app, "u1", "3_1_2", 0, 1000, 0, "2024-05-01", ACTION.VOICE);
        assertEquals(0, FlippedJxbRecord.getStudyHistory(app, "u1"));
        // In debug mode a malformed id such as "3_" throws instead. The finally block switches
        // debug off again so the setting does not carry into later tests.
        FlippedJxbRecord.DEBUG(true);
        try {
            FlippedJxbRecord.saveStudyRecord(app, "u1", "3_", 0, 1000, 0, "2024-05-01", ACTION.VOICE);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("bookID is wrong", e.getMessage());
        } finally {
            FlippedJxbRecord.DEBUG(false);
        }
    }

    @Test
    public void aSecondPauseAfterOneResumeAddsNoMoreStudyTime() throws Exception {
        FlippedJxbRecord.onResume(app, "u1", ACTION.VIDEO, "3_12");
        Thread.sleep(30);
        FlippedJxbRecord.onPause(app, "u1", ACTION.VIDEO, "3_12");
        long video = FlippedJxbRecord.getStudyHistory(app, "u1", ACTION.VIDEO);
        assertTrue(video >= 30);

        // A second onPause with no new onResume must not add time.
        FlippedJxbRecord.onPause(app, "u1", ACTION.VIDEO, "3_12");

        assertEquals(video, FlippedJxbRecord.getStudyHistory(app, "u1", ACTION.VIDEO));
    }
}
