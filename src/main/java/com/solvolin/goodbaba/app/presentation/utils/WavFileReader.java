package com.solvolin.goodbaba.app.presentation.utils;

import com.solvolin.goodbaba.app.presentation.model.WavFileHeader;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads the header of a RIFF/WAVE file: the "fmt " chunk and the size of the "data" chunk, skipping
 * any other chunk (LIST, fact ...) on the way. All numbers in the file are little-endian.
 */
public class WavFileReader {

    private WavFileHeader mWavFileHeader;

    /**
     * Reads the header of the file at path. Returns false when the file is not a WAVE file or
     * lacks its "fmt " or "data" chunk.
     */
    public boolean openFile(String path) throws IOException {
        mWavFileHeader = null;
        DataInputStream in = new DataInputStream(new FileInputStream(path));
        try {
            if (!"RIFF".equals(readId(in))) {
                return false;
            }
            readInt(in);
            if (!"WAVE".equals(readId(in))) {
                return false;
            }
            WavFileHeader header = new WavFileHeader();
            boolean hasFormat = false;
            while (true) {
                String id;
                long size;
                try {
                    id = readId(in);
                    size = readInt(in) & 0xffffffffL;
                } catch (EOFException e) {
                    return false;
                }
                if ("fmt ".equals(id)) {
                    header.mAudioFormat = readShort(in);
                    header.mNumChannel = readShort(in);
                    header.mSampleRate = readInt(in);
                    readInt(in);   // byte rate
                    readShort(in); // block align
                    header.mBitsPerSample = readShort(in);
                    skip(in, size - 16);
                    hasFormat = true;
                } else if ("data".equals(id)) {
                    if (!hasFormat) {
                        return false;
                    }
                    header.mSubChunk2Size = (int) size;
                    mWavFileHeader = header;
                    return true;
                } else {
                    skip(in, size);
                }
                // Chunks are padded to an even length.
                if ((size & 1) == 1) {
                    skip(in, 1);
                }
            }
        } finally {
            in.close();
        }
    }

    public WavFileHeader getmWavFileHeader() {
        return mWavFileHeader;
    }

    private static String readId(DataInputStream in) throws IOException {
        byte[] id = new byte[4];
        in.readFully(id);
        return new String(id, "US-ASCII");
    }

    private static int readInt(DataInputStream in) throws IOException {
        return Integer.reverseBytes(in.readInt());
    }

    private static short readShort(DataInputStream in) throws IOException {
        return Short.reverseBytes(in.readShort());
    }

    private static void skip(DataInputStream in, long n) throws IOException {
        while (n > 0) {
            long skipped = in.skip(n);
            if (skipped <= 0) {
                throw new EOFException();
            }
            n -= skipped;
        }
    }
}
