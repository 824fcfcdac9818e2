package com.solvolin.goodbaba.app.presentation.mapper;

import com.solvolin.goodbaba.app.domain.QuizType;
import com.solvolin.goodbaba.app.presentation.internal.di.PerActivity;
import com.solvolin.goodbaba.app.presentation.model.QuizTypeModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

/**
 * Mapper class used to transform {@link QuizType} (in the domain layer) to {@link QuizTypeModel}
 * (in the presentation layer).
 */
@PerActivity
public class QuizTypeModelDataMapper {

    @Inject
    public QuizTypeModelDataMapper() {
    }

    /**
     * Transform a {@link QuizType} into an {@link QuizTypeModel}.
     */
    public QuizTypeModel transform(QuizType quizType) {
        if (quizType == null) {
            throw new IllegalArgumentException("Cannot transform a null value");
        }
        QuizTypeModel quizTypeModel = new QuizTypeModel();
        quizTypeModel.title = quizType.title;
        quizTypeModel.type = quizType.type;
        quizTypeModel.rate = quizType.rate;
        return quizTypeModel;
    }

    /**
     * Transform a Collection of {@link QuizType} into a List of {@link QuizTypeModel}; a null
     * collection gives an empty list.
     */
    public List<QuizTypeModel> transform(Collection<QuizType> quizTypes) {
        List<QuizTypeModel> quizTypeModels = new ArrayList<>();
        if (quizTypes != null) {
            for (QuizType quizType : quizTypes) {
                quizTypeModels.add(transform(quizType));
            }
        }
        return quizTypeModels;
    }
}
