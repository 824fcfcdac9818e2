/*
 * Use case whose stream is the bookshelf repository's wrong-note query for one book; the book,
 * publishing and subject ids are fixed at construction and reused each time the base class builds
 * the stream.
 */
package com.solvolin.goodbaba.app.domain.interactor;

import com.solvolin.goodbaba.app.domain.executor.PostExecutionThread;
import com.solvolin.goodbaba.app.domain.executor.ThreadExecutor;
import com.solvolin.goodbaba.app.domain.repository.BookshelfRepository;

import javax.inject.Inject;

import rx.Observable;

/**
 * Asks the bookshelf repository for the wrong-answer notes of one book.
 */
public class GetWrongNoteQuizUseCase extends UseCase {

    private final String bookId;
    private final String publishingId;
    private final String subjectId;
    private final BookshelfRepository mBookshelfRepository;

    @Inject
    public GetWrongNoteQuizUseCase(String bookId, String publishingId, String subjectId, BookshelfRepository bookshelfRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.bookId = bookId;
        this.publishingId = publishingId;
        this.subjectId = subjectId;
        this.mBookshelfRepository = bookshelfRepository;
    }

    /**
     * The repository's raw Observable is passed on untyped, so the subscriber's onNext receives an
     * Object and must cast it to the shape the repository emits.
     */
    @Override
    protected Observable buildUseCaseObservable() {
        return this.mBookshelfRepository.getWrongNoteQuiz(bookId, publishingId, subjectId);
    }
}
