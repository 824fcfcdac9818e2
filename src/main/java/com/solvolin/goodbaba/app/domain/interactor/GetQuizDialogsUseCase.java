/*
 * Use case that produces an RxJava Observable of quiz dialogs for a single lesson. It forwards the
 * lesson, book, publishing and subject ids, fixed at construction, to
 * BookshelfRepository.getQuizDialogs.
 */
package com.solvolin.goodbaba.app.domain.interactor;

import com.solvolin.goodbaba.app.domain.executor.PostExecutionThread;
import com.solvolin.goodbaba.app.domain.executor.ThreadExecutor;
import com.solvolin.goodbaba.app.domain.repository.BookshelfRepository;

import javax.inject.Inject;

import rx.Observable;

public class GetQuizDialogsUseCase extends UseCase {

  private final BookshelfRepository mBookshelfRepository;
  private final String mLessonId;
  private final String bookId;
  private final String subjectId;
  private final String publishingId;

  /**
   * Parameter order is lessonId, bookId, publishingId, subjectId. All four are plain Strings, so
   * swapped arguments compile and only show up as a wrong repository query.
   */
  @Inject public GetQuizDialogsUseCase(String lessonId, String bookId,
      String publishingId, String subjectId, BookshelfRepository bookshelfRepository,
      ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
    super(threadExecutor, postExecutionThread);
    this.mLessonId = lessonId;
    this.bookId = bookId;
    this.publishingId = publishingId;
    this.subjectId = subjectId;
    this.mBookshelfRepository = bookshelfRepository;
  }

  /**
   * All inputs are final, so every build of this instance queries the repository with the same
   * four ids.
   */
  @Override protected Observable buildUseCaseObservable() {
    return this.mBookshelfRepository.getQuizDialogs(mLessonId, bookId, publishingId, subjectId);
  }
}
