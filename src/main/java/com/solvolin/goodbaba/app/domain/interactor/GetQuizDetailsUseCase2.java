/*
 * Builds an RxJava Observable of quiz questions for several lessons at once by passing the stored
 * lesson ids, type, source, publishing id and subject id to QuizRepository.getQuestions. Threading
 * is handled by the UseCase base class through the executors passed to it.
 */
package com.solvolin.goodbaba.app.domain.interactor;

import com.solvolin.goodbaba.app.domain.executor.PostExecutionThread;
import com.solvolin.goodbaba.app.domain.executor.ThreadExecutor;
import com.solvolin.goodbaba.app.domain.repository.QuizRepository;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;

public class GetQuizDetailsUseCase2 extends UseCase {
  private final QuizRepository quizRepository;
  private List<String> lessonIds;
  private final String publishingId;
  private final String subjectId;
  private int type, source;

  @Inject public GetQuizDetailsUseCase2(List<String> lessonIds, String publishingId,
      String subjectId, QuizRepository quizRepository, ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread) {
    super(threadExecutor, postExecutionThread);
    this.lessonIds = lessonIds;
    this.publishingId = publishingId;
    this.subjectId = subjectId;
    this.quizRepository = quizRepository;
  }

  /**
   * Reads type and source at the moment of each build, so setType and setSource affect only builds
   * made after them. Either field left unset is passed as 0, the int default.
   */
  @Override protected Observable buildUseCaseObservable() {
    return this.quizRepository.getQuestions(lessonIds, type, source, publishingId, subjectId);
  }

  public void setType(final int type) {
    this.type = type;
  }

  public void setSource(int source) {
    this.source = source;
  }
}
