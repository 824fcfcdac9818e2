// Stand-in for iFlytek's ISE result syllable (speech evaluation, not served by any registry): one syllable of an evaluated word.
package com.iflytek.ise.result.entity;

import java.util.ArrayList;

public class Syll {
    public String content;
    public String symbol;
    public int dp_message;
    /** Start and end, in frames of 10 ms. */
    public int beg_pos;
    public int end_pos;
    public ArrayList<Phone> phones = new ArrayList<>();
}
