package com.solvolin.goodbaba.app.presentation.model;

/**
 * The format of a WAV recording as its header gives it: the "fmt " chunk's sound format and the
 * size of the "data" chunk.
 */
public class WavFileHeader {
    /** 1 for plain PCM. */
    public short mAudioFormat;
    public short mNumChannel;
    public int mSampleRate;
    public short mBitsPerSample;
    /** Bytes of sound in the "data" chunk. */
    public int mSubChunk2Size;
}
