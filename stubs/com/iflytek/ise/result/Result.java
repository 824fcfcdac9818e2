// Stand-in for iFlytek's ISE Result (speech evaluation, not served by any registry): one evaluation result as read from the engine's XML.
package com.iflytek.ise.result;

import com.iflytek.ise.result.entity.Sentence;

import java.util.ArrayList;

public class Result {
    /** The kind of evaluation, the result element's name: read_syllable, read_word, read_sentence... */
    public String category;
    /** The language attribute of the result element, e.g. "en" or "cn". */
    public String language;
    /** The text that was read. */
    public String content;
    /** The total score; 0 to 5 for English. */
    public float total_score;
    /** True when the engine found the speech unusable (silence, noise, another text...). */
    public boolean is_rejected;
    /** The engine's exception code, 0 when none. */
    public int except_info;
    public ArrayList<Sentence> sentences = new ArrayList<>();
}
