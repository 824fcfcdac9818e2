// Stand-in for iFlytek's ISE result sentence (speech evaluation, not served by any registry): one sentence of an evaluation result.
package com.iflytek.ise.result.entity;

import java.util.ArrayList;

public class Sentence {
    public String content;
    public float total_score;
    /** Start and end, in frames of 10 ms. */
    public int beg_pos;
    public int end_pos;
    public ArrayList<Word> words = new ArrayList<>();
}
