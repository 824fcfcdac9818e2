/*
 * Asks the bookshelf repository for a random review selected by book, publishing and subject id.
 * The three ids and the repository are fixed when the object is built. The thread executor and
 * post-execution thread are handed to the UseCase base.
 */
package com.solvolin.goodbaba.app.domain.interactor;

import com.solvolin.goodbaba.app.domain.executor.PostExecutionThread;
import com.solvolin.goodbaba.app.domain.executor.ThreadExecutor;
import com.solvolin.goodbaba.app.domain.repository.BookshelfRepository;

import javax.inject.Inject;

import rx.Observable;

public class GetRandomReviewUseCase extends UseCase {
    private final String bookId;
    private final String publishingId;
    private final String subjectId;
    private final BookshelfRepository mBookshelfRepository;

    @Inject
    public GetRandomReviewUseCase(String bookId,String publishingId,String subjectId,BookshelfRepository bookshelfRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {

        super(threadExecutor, postExecutionThread);
        this.bookId = bookId;
        // The assignment order differs from the parameter order, but each final field is set
        // exactly once, which Java requires before the constructor finishes.
        this.mBookshelfRepository = bookshelfRepository;
        this.publishingId=publishingId;
        this.subjectId=subjectId;



    }

    //构建用例调用Repository方法，返回Observable对象
    @Override
    protected Observable buildUseCaseObservable() {
        // The three ids are passed in book, publishing, subject order, and the repository's
        // Observable is returned unchanged.
        return this.mBookshelfRepository.getRandomReview(bookId,publishingId,subjectId);
    }
}
