/*
 * Fetches one page of a book from the page repository. It keeps a current page and an audio flag,
 * which moveToPage changes between builds of the observable. The executor and post-execution
 * thread go to the superclass.
 */
package com.solvolin.goodbaba.app.domain.interactor;

import com.solvolin.goodbaba.app.domain.executor.PostExecutionThread;
import com.solvolin.goodbaba.app.domain.executor.ThreadExecutor;
import com.solvolin.goodbaba.app.domain.repository.BookPageRepository;

import javax.inject.Inject;

import rx.Observable;

public class GetBookPageUseCase extends UseCase {

    /**
     * Starts false and changes only through moveToPage.
     */
    private boolean getMP3;
    private final String bookId;
    private final String subjectId;
    private final String publishingId;
    private final BookPageRepository bookPageRepository;
    /**
     * Set from startPage at construction and read each time the observable is built.
     */
    private int currentpage;

    @Inject
    public GetBookPageUseCase(String bookId, String publishingId, String subjectId,
                              int startPage,
                              BookPageRepository bookPageRepository,
                              ThreadExecutor threadExecutor,
                              PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread) ;
        this.bookPageRepository = bookPageRepository;
        this.bookId = bookId;
        this.publishingId = publishingId;
        this.subjectId = subjectId;
        this.currentpage = startPage;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        return bookPageRepository.getBookPage(bookId, publishingId, subjectId, currentpage, getMP3);
    }

    /**
     * A page of zero or less is ignored entirely, including the getMP3 argument. For example,
     * moveToPage(0, true) leaves both the page and the audio flag as they were.
     */
    public void moveToPage(int page, boolean getMP3) {
        if(page > 0) {
            this.currentpage = page;
            this.getMP3 = getMP3;
        }
    }
}
