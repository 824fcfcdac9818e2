// Stand-in for iFlytek's ISE result phone (speech evaluation, not served by any registry): one phone of an evaluated syllable.
package com.iflytek.ise.result.entity;

public class Phone {
    public String content;
    public int dp_message;
    /** Start and end, in frames of 10 ms. */
    public int beg_pos;
    public int end_pos;
}
