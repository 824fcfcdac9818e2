/*
 * Pairs a module id with eight float scores, all starting at zero.
 */
package com.solvolin.goodbaba.app.domain;

public class ExamRecordTrack {
    public String moduleId;
    public float[] scores = new float[8];
}
