/*
 * Public-field record pairing a sentence id with two strings and a float score.
 */
package com.solvolin.goodbaba.app.domain;

public class SentenceRecordTrack {
    public int sentenceId;
    public String originalStr;
    public String resultStr;
    public float score;
}
