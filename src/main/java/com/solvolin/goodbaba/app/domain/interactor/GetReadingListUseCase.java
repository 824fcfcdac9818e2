/*
 * Gets the reading list from the URL repository. This use case takes no query parameters, so the
 * result depends only on the repository it was built with. The thread executor and post-execution
 * thread go to the UseCase base.
 */
package com.solvolin.goodbaba.app.domain.interactor;

import com.solvolin.goodbaba.app.domain.executor.PostExecutionThread;
import com.solvolin.goodbaba.app.domain.executor.ThreadExecutor;
import com.solvolin.goodbaba.app.domain.repository.UrlRepository;

import javax.inject.Inject;

import rx.Observable;

public class GetReadingListUseCase extends UseCase {

    /**
     * The field has the same spelling as its type. In Java a variable name takes precedence over a
     * type name in expressions, and the this. prefix at the use site makes the reference to the
     * field explicit.
     */
    private final UrlRepository UrlRepository;


    @Inject
    public GetReadingListUseCase(UrlRepository urlRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {

        super(threadExecutor, postExecutionThread);


        this.UrlRepository = urlRepository;

    }

    //构建用例调用Repository方法，返回Observable对象
    @Override
    protected Observable buildUseCaseObservable() {
        // The repository's Observable is returned unchanged.
        return this.UrlRepository.getReadingList();
    }
}
