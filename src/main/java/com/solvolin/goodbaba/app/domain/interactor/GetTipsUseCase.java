/*
 * Gets tips from the URL repository. No query parameters are involved, so the result depends only
 * on the injected repository. The thread executor and post-execution thread pass to the UseCase
 * base.
 */
package com.solvolin.goodbaba.app.domain.interactor;

import com.solvolin.goodbaba.app.domain.executor.PostExecutionThread;
import com.solvolin.goodbaba.app.domain.executor.ThreadExecutor;
import com.solvolin.goodbaba.app.domain.repository.UrlRepository;

import javax.inject.Inject;

import rx.Observable;

public class GetTipsUseCase extends UseCase {

	/**
	 * The field shares its type's spelling. The this. prefix where it is used makes the reference
	 * to the field explicit.
	 */
	private final UrlRepository UrlRepository;


	@Inject
	public GetTipsUseCase(UrlRepository urlRepository,ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {

		super(threadExecutor, postExecutionThread);


		this.UrlRepository = urlRepository;

	}

	//构建用例调用Repository方法，返回Observable对象
	@Override
	protected Observable buildUseCaseObservable() {
		// The repository's Observable is returned as is.
		return this.UrlRepository.getTips();
	}
}
