/*
 * Loads one page of a picture book and passes sentence actions from the page's items (click,
 * record, stop recording, play, stop playing) to the view. initialize stores bookId, pageNo and
 * the MP3 flag, then hides retry and shows loading. If the injected "bookPage" use case is a
 * GetBookPageUseCase, it first moves that use case to pageNo with the flag, and then executes it.
 * The inner subscriber renders each mapped BookPageModel on onNext and hides loading on
 * onCompleted. On onError it hides loading, shows a message and shows retry. destroy unsubscribes
 * the use case.
 */
package com.solvolin.goodbaba.app.presentation.presenter;

import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.solvolin.goodbaba.app.domain.BookPage;
import com.solvolin.goodbaba.app.domain.Sentence;
import com.solvolin.goodbaba.app.domain.exception.DefaultErrorBundle;
import com.solvolin.goodbaba.app.domain.exception.ErrorBundle;
import com.solvolin.goodbaba.app.domain.interactor.DefaultSubscriber;
import com.solvolin.goodbaba.app.domain.interactor.GetBookPageUseCase;
import com.solvolin.goodbaba.app.domain.interactor.UseCase;
import com.solvolin.goodbaba.app.presentation.exception.ErrorMessageFactory;
import com.solvolin.goodbaba.app.presentation.mapper.BookPageModelDataMapper;
import com.solvolin.goodbaba.app.presentation.model.BookPageModel;
import com.solvolin.goodbaba.app.presentation.utils.log.L;
import com.solvolin.goodbaba.app.presentation.view.BookPageView;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * {@link Presenter} that controls communication between views and models of the presentation
 * layer.
 */

public class BookPagePresenter extends DefaultSubscriber<BookPage> implements Presenter {

    private static final String TAG = BookPagePresenter.class.getSimpleName();

    private final UseCase getBookPageUseCase;
    private final BookPageModelDataMapper bookPageModelDataMapper;
    private BookPageView bookPageView;
    /**
     * Used only in the onCompleted log line.
     */
    private String bookId = null;
    /**
     * The page that getBookPage moves the use case to. It is read again when callbacks log it, so
     * a later initialize changes what an earlier load logs.
     */
    private int pageNo = 0;
    /**
     * Passed to moveToPage together with pageNo. This presenter does not read it in any other way.
     */
    private boolean getMP3;

    @Inject
    public BookPagePresenter(@Named("bookPage") UseCase getBookPageUseCase,
                             BookPageModelDataMapper bookPageModelDataMapper) {
        this.getBookPageUseCase = getBookPageUseCase;
        this.bookPageModelDataMapper = bookPageModelDataMapper;
    }

    public void setView(@NonNull BookPageView view) {
        this.bookPageView = view;
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void destroy() {
        this.getBookPageUseCase.unsubscribe();
    }

    /**
     * Initializes the presenter by showing/hiding proper views
     * and retrieving the book pages.
     */
    public void initialize(String bookId, int pageNo, boolean getMP3) {
        // The fields are set before loadBookPage because getBookPage reads pageNo and getMP3 from
        // them.
        this.bookId = bookId;
        this.pageNo = pageNo;
        this.getMP3 = getMP3;
        this.loadBookPage();
    }

    /**
     * Loads all book pages.
     */
    private void loadBookPage() {
        this.hideViewRetry();
        this.showViewLoading();
        this.getBookPage();
    }

    /**
     * The presenter keeps no sentence state; it forwards the click to the view.
     */
    public void onSentenceClicked(Sentence sentence) {
        bookPageView.onSentenceClicked(sentence);
    }

    public void recordSenetence(Sentence sentence, ImageView iv_record) {
        bookPageView.recordSentence(sentence, iv_record);
    }

    private void showViewLoading() {
        this.bookPageView.showLoading();
    }

    private void hideViewLoading() {
        this.bookPageView.hideLoading();
    }

    private void showViewRetry() {
        this.bookPageView.showRetry();
    }

    private void hideViewRetry() {
        this.bookPageView.hideRetry();
    }

    private void showErrorMessage(ErrorBundle errorBundle) {
        String errorMessage = ErrorMessageFactory.create(this.bookPageView.getContext(),
                errorBundle.getException());
        this.bookPageView.showError(errorMessage);
    }

    private void showBookPageInView(BookPage bookPage) {
        final BookPageModel bookPageModel =
                this.bookPageModelDataMapper.transform(bookPage);
        this.bookPageView.renderBookPage(bookPageModel);
    }

    private void getBookPage() {
        // Only the concrete GetBookPageUseCase has moveToPage. Any other UseCase runs without
        // being pointed at pageNo.
        if (getBookPageUseCase instanceof GetBookPageUseCase) {
            L.d(TAG, "getBookPage---" + pageNo);
            ((GetBookPageUseCase) getBookPageUseCase).moveToPage(pageNo, getMP3);
        }
        // Execution comes after moveToPage, so the subscriber receives the page that was just
        // selected. For example, initialize(id, 3, true) moves to page 3 and then executes.
        this.getBookPageUseCase.execute(new BookPageSubsriber());
    }

    public void playRecordSentence(Sentence sentence, ImageView item) {
        bookPageView.playRecordSenetence(sentence, item);
    }

    public void stopPlayRecordSentence(Sentence sentence, ImageView item) {
        bookPageView.stopPlayRecordSenetence(sentence, item);
    }

    public void stopRecordSenetence(Sentence sentence, ImageView iv_play) {
        bookPageView.stopRecordSentence(sentence, iv_play);
    }

    private final class BookPageSubsriber extends DefaultSubscriber<BookPage> {

        @Override
        public void onError(Throwable e) {
            L.d(TAG, "onError---" + e.toString());
            e.printStackTrace();

            BookPagePresenter.this.hideViewLoading();
            // The throwable is wrapped as an Exception in a DefaultErrorBundle so showErrorMessage
            // can get the exception back for ErrorMessageFactory.
            BookPagePresenter.this.showErrorMessage(new DefaultErrorBundle((Exception) e));
            BookPagePresenter.this.showViewRetry();
        }

        @Override
        public void onNext(BookPage bookPage) {
            // Rendering does not hide loading; only onCompleted or onError do.
            L.d(TAG, "onNext---" + pageNo);
            BookPagePresenter.this.showBookPageInView(bookPage);
        }

        @Override
        public void onCompleted() {
            L.d(TAG, "onCompleted---" + bookId + "-" + pageNo);
            BookPagePresenter.this.hideViewLoading();
        }

    }
}
