/*
 * Use case that produces an RxJava Observable of quiz types for one lesson. It forwards the source
 * code and the lesson, publishing and subject ids to QuizTypeRepository.getQuizTypeList.
 */
package com.solvolin.goodbaba.app.domain.interactor;

import com.solvolin.goodbaba.app.domain.executor.PostExecutionThread;
import com.solvolin.goodbaba.app.domain.executor.ThreadExecutor;
import com.solvolin.goodbaba.app.domain.repository.QuizTypeRepository;

import javax.inject.Inject;

import rx.Observable;

public class GetQuizTypesUseCase extends UseCase {
  private final QuizTypeRepository quizTypeRepository;
    private String lessonId;
    private String publishingId;
    private String subjectId;
    /**
     * Not set by the constructor. It stays 0 until setSource is called, and each build reads its
     * current value.
     */
    private int source;

    @Inject
    public GetQuizTypesUseCase(String lessonId, String publishingId, String subjectId, QuizTypeRepository quizTypeRepository, ThreadExecutor threadExecutor,
                               PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.quizTypeRepository = quizTypeRepository;
        this.lessonId = lessonId;
        this.publishingId=publishingId;
        this.subjectId = subjectId;
    }

  @Override protected Observable buildUseCaseObservable() {
        // The source is passed first, ahead of the three ids. It is read at build time, so a
        // setSource call made after construction still affects later builds.
        return this.quizTypeRepository.getQuizTypeList(source, lessonId,publishingId,subjectId);
    }

    public void setSource(int source){
        this.source = source;
    }
}
