package com.solvolin.goodbaba.app.domain;

/**
 * A kind of quiz with the score last reached in it.
 */
public class QuizType {
    public String title;
    public int type;
    public int rate;
}
