/*
 * A public-field holder for a quiz type's code, title and score. toString prints the title, then
 * the type, then the score.
 */
package com.solvolin.goodbaba.app.data.entity;

public class QuizTypeEntity {
    public int score;
    public String title;
    public int type;

    @Override
    public String toString() {
        return "QuizTypeEntity{" +
                "title='" + title + '\'' +
                ", type=" + type +
                ", score=" + score +
                '}';
    }
}
