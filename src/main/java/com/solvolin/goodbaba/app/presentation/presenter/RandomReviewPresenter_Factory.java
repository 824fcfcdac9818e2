/*
 * Supplies RandomReviewPresenter instances for dependency injection. It holds one provider for the
 * use case and one for the quiz mapper. Each get() asks both providers for a value and passes them
 * to the presenter's constructor, so every call builds a new presenter.
 */
package com.solvolin.goodbaba.app.presentation.presenter;

import com.solvolin.goodbaba.app.domain.interactor.UseCase;
import com.solvolin.goodbaba.app.presentation.mapper.QuizModelDataMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RandomReviewPresenter_Factory implements Factory<RandomReviewPresenter> {

    private final Provider<UseCase> getWrongQuizUseCaseProvider;
    private final Provider<QuizModelDataMapper> quizModelDataMapperProvider;

    public RandomReviewPresenter_Factory(
            Provider<UseCase> getWrongQuizUseCaseProvider,
            Provider<QuizModelDataMapper> quizModelDataMapperProvider) {
        // These null checks run only when Java assertions are enabled. Otherwise a null provider
        // fails later, inside get().
        assert getWrongQuizUseCaseProvider != null;
        this.getWrongQuizUseCaseProvider = getWrongQuizUseCaseProvider;
        assert quizModelDataMapperProvider != null;
        this.quizModelDataMapperProvider = quizModelDataMapperProvider;
    }

    @Override
    public RandomReviewPresenter get() {
        return new RandomReviewPresenter(getWrongQuizUseCaseProvider.get(), quizModelDataMapperProvider.get());
    }

    public static Factory<RandomReviewPresenter> create(
            Provider<UseCase> getWrongQuizUseCaseProvider,
            Provider<QuizModelDataMapper> quizModelDataMapperProvider) {
        return new RandomReviewPresenter_Factory(getWrongQuizUseCaseProvider, quizModelDataMapperProvider);
    }
}
