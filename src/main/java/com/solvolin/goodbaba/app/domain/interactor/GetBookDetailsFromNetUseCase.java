/*
 * Wraps one repository request for a book's details, keyed by a book id and a publishing id, as a
 * use case. The executor and post-execution thread go to the superclass.
 */
package com.solvolin.goodbaba.app.domain.interactor;

import com.solvolin.goodbaba.app.domain.executor.PostExecutionThread;
import com.solvolin.goodbaba.app.domain.executor.ThreadExecutor;
import com.solvolin.goodbaba.app.domain.repository.UrlRepository;

import javax.inject.Inject;

import rx.Observable;

//通过Android主线程与后台线程的数据交互
public class GetBookDetailsFromNetUseCase extends UseCase {
    private final UrlRepository UrlRepository;
    private final String publishingId;
    private final String bookId;

    @Inject
    public GetBookDetailsFromNetUseCase(String bookId, String publishingId,
                                        com.solvolin.goodbaba.app.domain.repository.UrlRepository urlRepository,  //通过该接口转给给具体实现
                                        ThreadExecutor threadExecutor,
                                        PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread) ;
        this.UrlRepository = urlRepository;
        this.bookId = bookId;
        this.publishingId = publishingId;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // Both ids are fixed at construction, so they are the only inputs to this call. They are
        // passed in the order book id, then publishing id.
        return UrlRepository.getBookDetail(bookId, publishingId);
    }
}
