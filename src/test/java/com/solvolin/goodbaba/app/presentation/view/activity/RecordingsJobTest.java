package com.solvolin.goodbaba.app.presentation.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvolin.goodbaba.app.data.databases.IndependentDbHelper;
import com.solvolin.goodbaba.app.domain.Sentence;
import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.view.fragment.BookDetailsFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Recordings, from the book's follow-reading button and a sentence's pop-up: the lessons with
 * scored readings listed with their count and average, a lesson's readings played in a row by the
 * record service, a lesson's readings one by one, and a sentence's reading replayed on its page.
 */
public class RecordingsJobTest extends TextbookJobBase {

    @Test
    public void readingsAreListedByLessonAndReplayed() throws Exception {
        // The evaluator writes each reading as sentence_time.wav and the app saves its score; the
        // stand-in has no engine, so the test lays the readings where the engine puts them and
        // saves the score of sentence 9 (lesson 0302) as the app does with an engine's result.
        wav(new File(app.getFilesDir(), "record/PEP/03/0301/1_1000.wav"));
        wav(new File(app.getFilesDir(), "record/PEP/03/0302/9_1000.wav"));
        BookDetailsActivity book = openBook().get();
        IndependentDbHelper.getInstance(app).saveSentenceScore(9, 80, "[{\"word\":\"Look\",\"score\":80}]", "03", "PEP", "EN");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));

        // A sentence's pop-up replays its latest reading.
        click(area(book, 1));
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        assertTrue(popup.findViewById(R.id.ll_play).isShown());
        click(popup.findViewById(R.id.ll_play));
        ImageView replay = popup.findViewById(R.id.iv_play);
        assertEquals(R.drawable.record_pause, shadowOf(replay.getDrawable()).getCreatedFromResId());
        // Recording stops the replay; the next tap replays again at once.
        click(popup.findViewById(R.id.ll_record));
        assertEquals(R.drawable.record_play, shadowOf(replay.getDrawable()).getCreatedFromResId());
        click(popup.findViewById(R.id.ll_play));
        assertEquals(R.drawable.record_pause, shadowOf(replay.getDrawable()).getCreatedFromResId());
        waitRunning(() -> shadowOf(replay.getDrawable()).getCreatedFromResId() == R.drawable.record_play, 20);
        // A scored reading rebuilds the pop-up with its score, as the evaluator's answer does;
        // 回放 still shows whole, as wide as 录音.
        Sentence scored = (Sentence) area(book, 1).getTag();
        scored.setScore(80);
        ((BookDetailsFragment) book.getSupportFragmentManager().findFragmentById(R.id.fl_fragment)).refreshSentenceScore(scored);
        idle();
        View rebuilt = shadowOf(app).getLatestPopupWindow().getContentView();
        assertTrue(rebuilt.findViewById(R.id.tv_score).isShown());
        assertEquals(rebuilt.findViewById(R.id.ll_record).getWidth(), rebuilt.findViewById(R.id.ll_play).getWidth());
        waitRunning(() -> shadowOf(((ImageView) rebuilt.findViewById(R.id.iv_play)).getDrawable()).getCreatedFromResId() == R.drawable.record_play, 20);

        // The list holds the lessons with scored readings only (sentence 1 has no saved score).
        click(book, R.id.iv_sentence_follow);
        click(findText(shadowOf(app).getLatestPopupWindow().getContentView(), book.getString(R.string.view_recording)));
        RecordListActivity list = next(book);
        RecyclerView lessons = view(list, R.id.rv_recordlist);
        waitFor(() -> findText(list, "已录 1 句，平均 80 分") != null, 20);
        assertEquals(1, lessons.getChildCount());
        assertNotNull(findText(list, "Unit 2"));

        // Playing the lesson: the record service reports its progress, then its end.
        View lesson = lessons.getChildAt(0);
        click(lesson.findViewById(R.id.rl_record));
        waitRunning(() -> ((ProgressBar) lessons.getChildAt(0).findViewById(R.id.pb_progressbar)).getProgress() > 0, 20);
        waitRunning(() -> shadowOf(((ImageView) lessons.getChildAt(0).findViewById(R.id.iv_record_status)).getDrawable())
                .getCreatedFromResId() == R.drawable.record_file_play, 20);
        assertEquals(0, ((ProgressBar) lessons.getChildAt(0).findViewById(R.id.pb_progressbar)).getProgress());

        // The lesson's readings one by one: sentence 9 with its score, its reading played back.
        click(lessons.getChildAt(0));
        RecordDetailActivity detail = next(list);
        assertEquals("Unit 2", ((TextView) view(detail, R.id.tv_title)).getText().toString());
        RecyclerView readings = view(detail, R.id.rv_record_detail);
        assertEquals(1, readings.getChildCount());
        assertNotNull(findText(detail, "Look"));
        assertNotNull(findText(detail, "80"));
        ImageView play = readings.getChildAt(0).findViewById(R.id.iv_play);
        click(play);
        waitRunning(() -> shadowOf(play.getDrawable()).getCreatedFromResId() == R.drawable.record_pause, 20);
        waitRunning(() -> shadowOf(play.getDrawable()).getCreatedFromResId() == R.drawable.record_play, 20);
    }

    @Test
    public void lessonLengthAndAverageCountTheRecordedSentences() throws Exception {
        // Two readings of 1.5 s in lesson 0301, both scored; sentence 3 is scored but not recorded.
        wav(new File(app.getFilesDir(), "record/PEP/03/0301/1_1000.wav"));
        wav(new File(app.getFilesDir(), "record/PEP/03/0301/2_1000.wav"));
        BookDetailsActivity book = openBook().get();
        IndependentDbHelper.getInstance(app).saveSentenceScore(1, 80, "[{\"word\":\"Hello\",\"score\":80}]", "03", "PEP", "EN");
        IndependentDbHelper.getInstance(app).saveSentenceScore(2, 60, "[{\"word\":\"Hi\",\"score\":60}]", "03", "PEP", "EN");
        IndependentDbHelper.getInstance(app).saveSentenceScore(3, 100, "[{\"word\":\"How\",\"score\":100}]", "03", "PEP", "EN");

        click(book, R.id.iv_sentence_follow);
        click(findText(shadowOf(app).getLatestPopupWindow().getContentView(), book.getString(R.string.view_recording)));
        RecordListActivity list = next(book);
        RecyclerView lessons = view(list, R.id.rv_recordlist);
        waitFor(() -> findText(list, "已录 2 句，平均 70 分") != null, 20);   // (80 + 60) / 2
        assertEquals(3000, ((ProgressBar) lessons.getChildAt(0).findViewById(R.id.pb_progressbar)).getMax());
    }

    /** A 16 kHz 16-bit mono WAV file of 1.5 s of silence. */
    private static void wav(File file) throws Exception {
        int size = 48000;
        ByteBuffer b = ByteBuffer.allocate(44 + size).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes("US-ASCII")).putInt(36 + size).put("WAVEfmt ".getBytes("US-ASCII")).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(16000).putInt(32000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes("US-ASCII")).putInt(size);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
    }
}
