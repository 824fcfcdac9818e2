package com.solvolin.goodbaba.app.presentation.bean;

/**
 * One word of a scored reading and its score from 0 to 100, as kept in a sentence's attribute
 * text JSON.
 */
public class AttributeWord {

    private String word;
    private float score;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }
}
