/*
 * Public-field node for one question-and-answer item in a module and lesson, linked to the
 * following item through next, with its own counter, result flag and result slots.
 */
package com.solvolin.goodbaba.app.domain;

import java.util.Arrays;

public class Dialog {
    public String moduleId;
    public String lessonId;
    public int seqNo;
    public int question;
    public int answer;
    public int followSentence;
    public Sentence sentenceQuestion;
    public Sentence sentenceAnswer;
    public Dialog next;
    public int counter;
    public int resultFlag;
    /**
     * Each instance gets its own four-slot array, with every slot starting at 2.
     */
    public int[] results = {2, 2, 2, 2};
    @Override
    public boolean equals(Object obj){
        boolean res = false;
        if (obj instanceof Dialog){
            Dialog item = (Dialog)obj;
            if (item.moduleId.equals(moduleId) && item.lessonId.equals(lessonId) &&
                    item.seqNo == seqNo && item.question == question && item.answer == answer){
                res = true;

            }
        }
        return res;
    }
    @Override
    public String toString() {
        // Printing next calls its toString as well, so the output includes every later node of the
        // chain.
        return "Dialog{" +
                "moduleId='" + moduleId + '\'' +
                ", lessonId='" + lessonId + '\'' +
                ", seqNo=" + seqNo +
                ", question=" + question +
                ", answer=" + answer +
                ", followSentence=" + followSentence +
                ", sentenceQuestion=" + sentenceQuestion +
                ", sentenceAnswer=" + sentenceAnswer +
                ", next=" + next +
                ", counter=" + counter +
                ", resultFlag=" + resultFlag +
                ", results=" + Arrays.toString(results) +
                '}';
    }
}
