/*
 * Exercises ScoreDBOpenHelper's per-module quiz scores. putQuizResultFromApi stores a score for a
 * module, quiz type and position group. getQuizTypes returns the four types of a group with their
 * titles and scores. The book average and the exam record list are then read from the stored rows.
 * Singletons are reset around each case, so each case gets a new helper instance.
 */
package com.solvolin.goodbaba.app.data.databases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvolin.goodbaba.app.data.entity.QuizTypeEntity;
import com.solvolin.goodbaba.app.domain.ExamRecordTrack;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScoreDBOpenHelperTest {

    private ScoreDBOpenHelper helper;

    @Before
    public void setUp() throws Exception {
        BookFixture.resetHelpers();
        helper = ScoreDBOpenHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        BookFixture.resetHelpers();
    }

    /**
     * Returns the scores in the list's order.
     */
    private static int[] scores(List<QuizTypeEntity> types) {
        int[] scores = new int[types.size()];
        for (int i = 0; i < scores.length; i++) {
            scores[i] = types.get(i).score;
        }
        return scores;
    }

    @Test
    public void keepsEachQuizScoreOfAModule() {
        // Types 2 and 4 sit at indexes 1 and 3 of the word group, giving {0, 80, 0, 50}. Types
        // with no stored score read as 0.
        helper.putQuizResultFromApi("0301", 2, ScoreDBOpenHelper.POSITION_EN_QUIZ_WORD, 80, "PEP", "EN");
        helper.putQuizResultFromApi("0301", 4, ScoreDBOpenHelper.POSITION_EN_QUIZ_WORD, 50, "PEP", "EN");

        List<QuizTypeEntity> words = helper.getQuizTypes(ScoreDBOpenHelper.POSITION_EN_QUIZ_WORD, "0301", "PEP", "EN")
                .toBlocking().single();
        assertEquals("英译中", words.get(1).title);
        assertEquals(2, words.get(1).type);
        assertTrue(Arrays.equals(new int[]{0, 80, 0, 50}, scores(words)));
        // Writing a word score leaves the dialog scores untouched.
        List<QuizTypeEntity> dialogs = helper.getQuizTypes(ScoreDBOpenHelper.POSITION_EN_QUIZ_DIALOG, "0301", "PEP", "EN")
                .toBlocking().single();
        assertEquals(5, dialogs.get(3).type);
        assertTrue(Arrays.equals(new int[]{0, 0, 0, 0}, scores(dialogs)));
        // The average covers stored scores only: (80 + 50) / 2 = 65. After the 95 below, it is (80
        // + 50 + 95) / 3 = 75.
        assertEquals(65f, helper.getExamAverageScoreByBook("03", "PEP"), 0.01f);

        helper.putQuizResultFromApi("0302", 5, ScoreDBOpenHelper.POSITION_EN_QUIZ_DIALOG, 95, "PEP", "EN");
        assertEquals(75f, helper.getExamAverageScoreByBook("03", "PEP"), 0.01f);
        // The list form reads several modules together. Type 5 is index 3 of the dialog group, and
        // its 95 comes from 0302.
        List<QuizTypeEntity> both = helper.getQuizTypes(ScoreDBOpenHelper.POSITION_EN_QUIZ_DIALOG,
                Arrays.asList("0301", "0302"), "PEP", "EN").toBlocking().single();
        assertEquals(95, both.get(3).score);

        List<ExamRecordTrack> records = helper.getExamRecordTrackList("03", "PEP", "EN");
        // Three stored scores across two modules give two records.
        assertEquals(2, records.size());
        // Scores of another publishing or subject are not the module's.
        assertTrue(Arrays.equals(new int[]{0, 0, 0, 0},
                scores(helper.getQuizTypes(ScoreDBOpenHelper.POSITION_EN_QUIZ_WORD, "0301", "SEP", "EN").toBlocking().single())));
        // The Chinese word group has its own titles, and the first one comes back for this module.
        assertEquals("拼音识字", helper.getQuizTypes(ScoreDBOpenHelper.POSITION_CN_QUIZ_WORD, "0301", "PEP", "EN")
                .toBlocking().single().get(0).title);
    }
}
