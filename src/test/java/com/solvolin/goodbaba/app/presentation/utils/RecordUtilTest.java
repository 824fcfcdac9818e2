/*
 * Tests recording helpers. One test writes a WAV file with an extra padded chunk and checks that
 * WavFileReader still finds the format and data sizes, and rejects a non-RIFF file. Another checks
 * that getLatestRecording picks the highest-stamped .wav for a sentence prefix. A third checks
 * that evaluator XML is turned into an overall score and per-word scores on a 0–100 scale.
 */
package com.solvolin.goodbaba.app.presentation.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.iflytek.ise.result.Result;
import com.iflytek.ise.result.xml.XmlResultParser;
import com.solvolin.goodbaba.app.presentation.bean.AttributeWord;
import com.solvolin.goodbaba.app.presentation.model.WavFileHeader;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Recordings: the WAV header the record list reads durations from, which recording of a sentence
 * is its latest, and the scores taken from the evaluator's result.
 */
public class RecordUtilTest {

    /**
     * Each test's files live in a folder that is deleted after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** RIFF/WAVE with "fmt ", then a LIST chunk of odd length (padded), then "data". */
    private File wav(int sampleRate, int channels, int bits, int dataSize) throws Exception {
        // The header is 12 bytes, then a 24-byte fmt chunk, an 8-byte LIST header with 4 padded
        // body bytes, and an 8-byte data header, followed by dataSize zero bytes of samples.
        ByteBuffer b = ByteBuffer.allocate(12 + 24 + 8 + 4 + 8 + dataSize).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts everything after its own 8 bytes.
        b.put("RIFF".getBytes("US-ASCII")).putInt(b.capacity() - 8).put("WAVE".getBytes("US-ASCII"));
        // Format 1 with, for 16000 Hz, one channel and 16 bits: byte rate 16000·1·16/8 = 32000 and
        // block align 2.
        b.put("fmt ".getBytes("US-ASCII")).putInt(16).putShort((short) 1).putShort((short) channels)
                .putInt(sampleRate).putInt(sampleRate * channels * bits / 8)
                .putShort((short) (channels * bits / 8)).putShort((short) bits);
        // The LIST chunk declares 3 bytes but takes 4 with a pad byte, so a reader that skips only
        // 3 would miss the data chunk.
        b.put("LIST".getBytes("US-ASCII")).putInt(3).put(new byte[]{1, 2, 3, 0});
        b.put("data".getBytes("US-ASCII")).putInt(dataSize);
        File file = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
        return file;
    }

    @Test
    public void readsTheWavHeaderPastOtherChunks() throws Exception {
        WavFileReader reader = new WavFileReader();
        // The file is opened by path; a true result means the header was parsed.
        assertTrue(reader.openFile(wav(16000, 1, 16, 48000).getPath()));
        WavFileHeader h = reader.getmWavFileHeader();
        assertEquals(16000, h.mSampleRate);
        assertEquals(1, h.mNumChannel);
        assertEquals(16, h.mBitsPerSample);
        assertEquals(48000, h.mSubChunk2Size);
        // The record list's duration: 48000 bytes of 16 kHz 16-bit mono is 1.5 s.
        assertEquals(1.5, h.mSubChunk2Size / (h.mSampleRate * (h.mBitsPerSample / 8.0) * h.mNumChannel), 1e-9);

        File notWav = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(notWav)) {
            out.write("#!AMR\n0123456789".getBytes("US-ASCII"));
        }
        // A file not starting with a RIFF header must make openFile return false.
        assertFalse(reader.openFile(notWav.getPath()));
    }

    @Test
    public void latestRecordingIsTheNewestOfThatSentence() throws Exception {
        File dir = folder.newFolder();
        // Names are sentence prefix, underscore and stamp; a 12_ file and a 3gp file sit among the
        // 1_ ones as decoys.
        for (String name : new String[]{"1_100.wav", "1_300.wav", "12_900.wav", "1_200.wav", "1_300.3gp"}) {
            assertTrue(new File(dir, name).createNewFile());
        }
        // Among 1_100, 1_200 and 1_300 the highest stamp wins; 12_900 doesn't count for prefix 1,
        // and the 3gp file with the same stamp isn't returned.
        assertEquals("1_300.wav", RecordUtil.getLatestRecording(dir.getPath(), RecordUtil.getRecordFileName(1)));
        assertEquals("12_900.wav", RecordUtil.getLatestRecording(dir.getPath(), "12"));
        // A prefix with no files, or a folder that doesn't exist, gives null.
        assertNull(RecordUtil.getLatestRecording(dir.getPath(), "2"));
        assertNull(RecordUtil.getLatestRecording(new File(dir, "none").getPath(), "1"));
    }

    @Test
    public void scoresTheReadingAndItsWordsFromZeroToHundred() {
        String xml = "<?xml version=\"1.0\" ?><xml_result><read_sentence lan=\"en\" type=\"study\" version=\"7,0,0,1024\">"
                + "<rec_paper><read_chapter content=\"Good morning\" total_score=\"4.250000\" is_rejected=\"false\" except_info=\"0\">"
                + "<sentence content=\"good morning\" total_score=\"4.250000\">"
                + "<word content=\"sil\" total_score=\"0.000000\"/>"
                + "<word content=\"good\" total_score=\"4.500000\"/>"
                + "<word content=\"morning\" total_score=\"1.500000\"/>"
                + "<word content=\"fil\" total_score=\"0.000000\"/>"
                + "</sentence></read_chapter></rec_paper></read_sentence></xml_result>";
        // The evaluator's XML is parsed into a Result before scoring.
        Result result = new XmlResultParser().parse(xml);
        // The chapter's 4.25 out of 5 becomes 4.25 × 20 = 85.
        assertEquals(85f, RecordUtil.score(result), 1e-3);
        // Read back the way AttributeTextView shows it: green from 60, red below 40.
        List<AttributeWord> words = JSONArray.parseArray(RecordUtil.wordScoresJson(result), AttributeWord.class);
        // The sil and fil entries don't come back, leaving only the two spoken words.
        assertEquals(2, words.size());
        assertEquals("good", words.get(0).getWord());
        // Each word score is scaled the same way: 4.5 gives 90 and 1.5 gives 30.
        assertEquals(90f, words.get(0).getScore(), 1e-3);
        assertEquals("morning", words.get(1).getWord());
        assertEquals(30f, words.get(1).getScore(), 1e-3);
    }
}
