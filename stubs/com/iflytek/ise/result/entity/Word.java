// Stand-in for iFlytek's ISE result word (speech evaluation, not served by any registry): one word of an evaluated sentence.
package com.iflytek.ise.result.entity;

import java.util.ArrayList;

public class Word {
    /** The word, or "sil"/"fil" for silence and noise between words. */
    public String content;
    /** Pinyin with tone digits, for Chinese. */
    public String symbol;
    public float total_score;
    /** 0 when read as written; otherwise how the reading differed (omitted, added, repeated...). */
    public int dp_message;
    /** Start and end, in frames of 10 ms. */
    public int beg_pos;
    public int end_pos;
    public ArrayList<Syll> sylls = new ArrayList<>();
}
