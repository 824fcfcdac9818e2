/*
 * Asks the bookshelf repository for quiz words selected by a lesson, book, publishing and subject
 * id. The four ids and the repository are fixed when the object is built. The thread executor and
 * post-execution thread go straight to the UseCase base.
 */
package com.solvolin.goodbaba.app.domain.interactor;

import com.solvolin.goodbaba.app.domain.executor.PostExecutionThread;
import com.solvolin.goodbaba.app.domain.executor.ThreadExecutor;
import com.solvolin.goodbaba.app.domain.repository.BookshelfRepository;

import javax.inject.Inject;

import rx.Observable;

public class GetQuizWordsUseCase extends UseCase {

	private final String mLessonId;
	private final String bookId;
	private final String publishingId;
	private final String subjectId;
	private final BookshelfRepository mBookshelfRepository;

	@Inject
	public GetQuizWordsUseCase(String lessonId,String bookId,String publishingId,String subjectId, BookshelfRepository bookshelfRepository,ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {

		super(threadExecutor, postExecutionThread);
		this.mLessonId = lessonId;
		this.bookId=bookId;
		this.publishingId=publishingId;
		this.subjectId=subjectId;
		this.mBookshelfRepository = bookshelfRepository;

	}

	//构建用例调用Repository方法，返回Observable对象
	@Override
	protected Observable buildUseCaseObservable() {
		// The ids go to the repository in lesson, book, publishing, subject order, and its
		// Observable is returned as a raw type without changes.
		return this.mBookshelfRepository.getQuizWords(mLessonId,bookId,publishingId,subjectId);
	}
}
