/*
 * Loads a further list of books from the URL repository, filtered by a classify id, a free flag
 * and a tag id. It first hands the repository a header map. Threading is delegated to the
 * superclass.
 */
package com.solvolin.goodbaba.app.domain.interactor;

import com.solvolin.goodbaba.app.domain.executor.PostExecutionThread;
import com.solvolin.goodbaba.app.domain.executor.ThreadExecutor;
import com.solvolin.goodbaba.app.domain.repository.UrlRepository;

import java.util.Map;

import javax.inject.Inject;

import rx.Observable;

public class GetMoreBookUseCase extends UseCase {
    private Map<String, Object> headerMap;
    private int classifyId;
    private boolean isFree;
    private int tagId;
    private final UrlRepository UrlRepository;

    @Inject
    public GetMoreBookUseCase(Map<String, Object> headerMap, int classifyId, boolean isFree, int tagId,
                              UrlRepository UrlRepository,
                              ThreadExecutor threadExecutor,
                              PostExecutionThread postExecutionThread) {
        super( threadExecutor,  postExecutionThread) ;
        this.UrlRepository = UrlRepository;
        this.headerMap = headerMap;
        this.classifyId = classifyId;
        this.isFree = isFree;
        this.tagId = tagId;
    }


    @Override
    protected Observable buildUseCaseObservable() {

        // The headers are set on the shared repository before the request is made, so the call
        // below runs with this use case's header map.
        UrlRepository.setHeaderInfo(headerMap);
        return UrlRepository.getMoreBook(classifyId, isFree, tagId);
    }
}
