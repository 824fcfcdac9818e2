/*
 * Use case that produces an RxJava Observable of quiz dialogs for several lessons. It passes a
 * list of lesson ids together with the book, publishing and subject ids to the list-taking
 * getQuizDialogs overload of BookshelfRepository.
 */
package com.solvolin.goodbaba.app.domain.interactor;

import com.solvolin.goodbaba.app.domain.executor.PostExecutionThread;
import com.solvolin.goodbaba.app.domain.executor.ThreadExecutor;
import com.solvolin.goodbaba.app.domain.repository.BookshelfRepository;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;

public class GetQuizDialogsUseCase2 extends UseCase {

  private final BookshelfRepository mBookshelfRepository;
  private List<String> mLessonIds;
  private final String bookId;
  private final String subjectId;
  private final String publishingId;

  @Inject public GetQuizDialogsUseCase2(List<String> lessonIds, String bookId,
      String publishingId, String subjectId, BookshelfRepository bookshelfRepository,
      ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
    super(threadExecutor, postExecutionThread);
    // The list reference is stored as passed, not copied, so changes the caller makes to that list
    // later are seen by later builds.
    this.mLessonIds = lessonIds;
    this.bookId = bookId;
    this.publishingId = publishingId;
    this.subjectId = subjectId;
    this.mBookshelfRepository = bookshelfRepository;
  }

  @Override protected Observable buildUseCaseObservable() {
    // Because the first argument is a List, the compiler selects a different getQuizDialogs
    // overload than the single-lesson use case does.
    return this.mBookshelfRepository.getQuizDialogs(mLessonIds, bookId, publishingId, subjectId);
  }
}
