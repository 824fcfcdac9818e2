/*
 * Requests a book's details from the bookshelf repository for a given book, publishing and subject
 * id, packaged as a use case. The executor and post-execution thread are handed to the superclass.
 */
package com.solvolin.goodbaba.app.domain.interactor;

import com.solvolin.goodbaba.app.domain.executor.PostExecutionThread;
import com.solvolin.goodbaba.app.domain.executor.ThreadExecutor;
import com.solvolin.goodbaba.app.domain.repository.BookshelfRepository;

import javax.inject.Inject;

import rx.Observable;

public class GetBookDetailsUseCase extends UseCase {
    private String subjectId;
    private String publishingId;
    private final String bookId;
    private final BookshelfRepository bookshelfRepository;

    @Inject
    public GetBookDetailsUseCase(String bookId, String publishingId, String subjectId,
                                 BookshelfRepository bookshelfRepository,
                                 ThreadExecutor threadExecutor,
                                 PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread) ;
        this.bookId = bookId;
        this.publishingId = publishingId;
        this.subjectId = subjectId;
        this.bookshelfRepository = bookshelfRepository;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // All three ids are fixed at construction, so each build of the observable asks the
        // repository for the same book. The ids are passed in the order book, publishing, subject.
        return bookshelfRepository.getBookDetails(bookId, publishingId, subjectId);
    }
}
