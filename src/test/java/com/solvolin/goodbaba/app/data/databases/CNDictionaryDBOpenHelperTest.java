package com.solvolin.goodbaba.app.data.databases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The shipped CNdict.db as CNDictionaryDBOpenHelper reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class CNDictionaryDBOpenHelperTest {

    @Before
    @After
    public void reset() throws Exception {
        BookFixture.resetHelpers();
    }

    @Test
    public void findsTheAudioOfAPinyinAndTone() {
        CNDictionaryDBOpenHelper dictionary = CNDictionaryDBOpenHelper.getInstance(RuntimeEnvironment.getApplication());
        byte[] audio = dictionary.loadAudioByPinYin("ma3");
        // Undone the way the player does it, the clip starts with an MPEG audio frame header.
        assertEquals((byte) 0xFF, (byte) (audio[0] + 4));
        assertEquals((byte) 0xF3, (byte) (audio[1] + 27));
        assertEquals(audio.length, dictionary.loadAudioByPinYin("lü4").length);
        assertEquals(audio.length, dictionary.loadAudioByPinYin("ma0").length);
        assertNull(dictionary.loadAudioByPinYin("xyz1"));
    }
}
