/*
 * Works like the single-lesson quiz-words use case, but takes a list of lesson ids. It passes the
 * list, with the book, publishing and subject ids, to the list-taking getQuizWords overload of the
 * bookshelf repository.
 */
package com.solvolin.goodbaba.app.domain.interactor;

import com.solvolin.goodbaba.app.domain.executor.PostExecutionThread;
import com.solvolin.goodbaba.app.domain.executor.ThreadExecutor;
import com.solvolin.goodbaba.app.domain.repository.BookshelfRepository;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;

public class GetQuizWordsUseCase2 extends UseCase {

	/**
	 * The list reference is stored as given, with no copy made here. If the caller changes that
	 * same list before buildUseCaseObservable runs, the repository sees the changed contents.
	 */
	private   List<String> mLessonIds;
	private final String bookId;
	private final String publishingId;
	private final String subjectId;
	private final BookshelfRepository mBookshelfRepository;

	@Inject
	public GetQuizWordsUseCase2(List<String> lessonIds,String bookId,String publishingId,String subjectId, BookshelfRepository bookshelfRepository,ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {

		super(threadExecutor, postExecutionThread);
		this.mLessonIds = lessonIds;
		this.bookId=bookId;
		this.publishingId=publishingId;
		this.subjectId=subjectId;
		this.mBookshelfRepository = bookshelfRepository;

	}

	//构建用例调用Repository方法，返回Observable对象
	@Override
	protected Observable buildUseCaseObservable() {
		// The list reference is read only at this moment, so the Observable reflects the list as
		// it stands when this method is called.
		return this.mBookshelfRepository.getQuizWords(mLessonIds,bookId,publishingId,subjectId);
	}
}
