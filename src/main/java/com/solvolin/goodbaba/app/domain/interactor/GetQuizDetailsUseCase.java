/*
 * Retrieves quiz questions for a lesson from the quiz repository. It uses publishing and subject
 * ids fixed at construction, plus a type and source set afterwards. The executor and
 * post-execution thread go to the superclass.
 */
package com.solvolin.goodbaba.app.domain.interactor;

import com.solvolin.goodbaba.app.domain.executor.PostExecutionThread;
import com.solvolin.goodbaba.app.domain.executor.ThreadExecutor;
import com.solvolin.goodbaba.app.domain.repository.QuizRepository;

import javax.inject.Inject;

import rx.Observable;

public class GetQuizDetailsUseCase extends UseCase {
    private final String lessonId;
    private final String subjectId;
    private final String publishingId;
    private final QuizRepository quizRepository;
    /**
     * The constructor does not set type or source, so both stay 0 until their setters are called.
     */
    private int type;
    private int source;
    @Inject
    public GetQuizDetailsUseCase(String lessonId, String publishingId, String subjectId,
                                 QuizRepository quizRepository,
                                 ThreadExecutor threadExecutor,
                                 PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread) ;
        this.lessonId = lessonId;
        this.publishingId = publishingId;
        this.subjectId = subjectId;
        this.quizRepository = quizRepository;
    }

    /**
     * Reads type and source at the moment it runs, so setType and setSource must be called before
     * the observable is built for them to take effect.
     */
    @Override
    protected Observable buildUseCaseObservable() {
        return quizRepository.getQuestions(lessonId, type, source, publishingId, subjectId);
    }

    public void setType(int type) {
        this.type = type;
    }
    public void setSource(int source) {
        this.source = source;
    }
}
