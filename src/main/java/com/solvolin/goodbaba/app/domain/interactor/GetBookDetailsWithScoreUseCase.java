/*
 * Asks the bookshelf repository for a book's details together with its score, identified by book,
 * publishing and subject id, as a use case. Its threads come from the executor and post-execution
 * thread passed to the superclass.
 */
package com.solvolin.goodbaba.app.domain.interactor;

import com.solvolin.goodbaba.app.domain.executor.PostExecutionThread;
import com.solvolin.goodbaba.app.domain.executor.ThreadExecutor;
import com.solvolin.goodbaba.app.domain.repository.BookshelfRepository;

import javax.inject.Inject;

import rx.Observable;

public class GetBookDetailsWithScoreUseCase extends UseCase {
    private String subjectId;
    private String publishingId;
    private final String bookId;
    private final BookshelfRepository bookshelfRepository;

    @Inject
    public GetBookDetailsWithScoreUseCase(String bookId, String publishingId, String subjectId,
                                          BookshelfRepository bookshelfRepository,
                                          ThreadExecutor threadExecutor,
                                          PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread );
        this.bookId = bookId;
        this.publishingId = publishingId;
        this.subjectId = subjectId;
        this.bookshelfRepository = bookshelfRepository;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // Uses the ids stored by the constructor, so every observable built targets the same book.
        // The ids are passed as book, publishing, subject.
        return bookshelfRepository.getBookDetailsWithScore(bookId, publishingId, subjectId);
    }
}
