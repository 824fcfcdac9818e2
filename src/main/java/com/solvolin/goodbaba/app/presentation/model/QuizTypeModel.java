/*
 * Plain holder for one quiz type's title, type code and rate, with a debug string that lists all
 * three.
 */
package com.solvolin.goodbaba.app.presentation.model;

public class QuizTypeModel {
    public String title;
    public int type;
    public int rate;

    @Override
    public String toString() {
        return "QuizTypeModel{" +
                "title='" + title + '\'' +
                ", type=" + type +
                ", rate=" + rate +
                '}';
    }
}
