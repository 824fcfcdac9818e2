/*
 * Use case that produces an RxJava Observable of quiz types for several lessons. It passes the
 * source, the lesson id list and the publishing and subject ids to the list-taking getQuizTypeList
 * overload of QuizTypeRepository.
 */
package com.solvolin.goodbaba.app.domain.interactor;

import com.solvolin.goodbaba.app.domain.executor.PostExecutionThread;
import com.solvolin.goodbaba.app.domain.executor.ThreadExecutor;
import com.solvolin.goodbaba.app.domain.repository.QuizTypeRepository;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;

public class GetQuizTypesUseCase2 extends UseCase {
  private final QuizTypeRepository quizTypeRepository;
  private List<String> lessonIds;
  private String publishingId;
  private String subjectId;
  /**
   * Left at the int default of 0 unless setSource is called. Each build reads the value current at
   * that moment.
   */
  private int source;

  @Inject public GetQuizTypesUseCase2(List<String> lessonIds, String publishingId, String subjectId,
      QuizTypeRepository quizTypeRepository, ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread) {
    super(threadExecutor, postExecutionThread);
    this.quizTypeRepository = quizTypeRepository;
    this.lessonIds = lessonIds;
    this.publishingId = publishingId;
    this.subjectId = subjectId;
  }

  @Override protected Observable buildUseCaseObservable() {
    // Selects the List overload of getQuizTypeList. Because source is read here rather than in the
    // constructor, setSource only needs to be called before a build to take effect.
    return this.quizTypeRepository.getQuizTypeList(source, lessonIds, publishingId, subjectId);
  }

  public void setSource(int source) {
    this.source = source;
  }
}
