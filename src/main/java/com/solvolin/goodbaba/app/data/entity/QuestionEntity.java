package com.solvolin.goodbaba.app.data.entity;

import com.solvolin.goodbaba.app.domain.Question;

/**
 * A quiz question as the databases build it. It is the domain's Question, with the same fields.
 */
public class QuestionEntity extends Question {
}
