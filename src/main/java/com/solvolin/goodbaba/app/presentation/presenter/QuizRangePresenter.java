/*
 * Loads the book details for the quiz range screen and shows them in a TestRangeView. After
 * setView, initialize hides the retry control, shows loading and executes the injected use case
 * with a fresh BookDetailsSubscriber. onNext maps the domain BookDetails to a BookDetailsModel,
 * renders it and asks the view to resume its last page, and onCompleted hides the loading
 * indicator. Errors take one of two paths, chosen in onError, and destroy unsubscribes the use
 * case.
 */
package com.solvolin.goodbaba.app.presentation.presenter;

import android.support.annotation.NonNull;

import com.solvolin.goodbaba.app.domain.BookDetails;
import com.solvolin.goodbaba.app.domain.exception.DefaultErrorBundle;
import com.solvolin.goodbaba.app.domain.exception.ErrorBundle;
import com.solvolin.goodbaba.app.domain.interactor.DefaultSubscriber;
import com.solvolin.goodbaba.app.domain.interactor.UseCase;
import com.solvolin.goodbaba.app.presentation.exception.ErrorMessageFactory;
import com.solvolin.goodbaba.app.presentation.internal.di.PerActivity;
import com.solvolin.goodbaba.app.presentation.mapper.BookDetailsModelDataMapper;
import com.solvolin.goodbaba.app.presentation.model.BookDetailsModel;
import com.solvolin.goodbaba.app.presentation.view.TestRangeView;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * {@link Presenter} that controls communication between views and models of the presentation
 * layer.
 */
@PerActivity
public class QuizRangePresenter extends DefaultSubscriber<BookDetails> implements Presenter {
    private static final String TAG = QuizRangePresenter.class.getSimpleName();
    /**
     * Bound by the "bookDetails" name; executed by getBookDetails and unsubscribed in destroy.
     */
    private final UseCase getTestRangeUseCase;
    private final BookDetailsModelDataMapper bookDetailsModelDataMapper;
    /**
     * Null until setView, which must come before initialize because loading touches the view
     * straight away.
     */
    private TestRangeView testRangeView;

    @Inject
    public QuizRangePresenter(@Named("bookDetails") UseCase getTestRangeUseCase,
                              BookDetailsModelDataMapper bookDetailsModelDataMapper) {
        this.getTestRangeUseCase = getTestRangeUseCase;
        this.bookDetailsModelDataMapper = bookDetailsModelDataMapper;
    }

    public void setView(@NonNull TestRangeView view) {
        this.testRangeView = view;
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {
        // Calls unsubscribe on the same use case that getBookDetails executes.
        this.getTestRangeUseCase.unsubscribe();
    }

    /**
     * Initializes the presenter by start retrieving the book details.
     */
    public void initialize() {
        this.loadBookDetails();
    }

    /**
     * Retry is hidden and loading shown before execution starts, so the view is already in its
     * loading state whichever callback arrives first.
     */
    private void loadBookDetails() {
        this.hideViewRetry();
        this.showViewLoading();
        this.getBookDetails();
    }

    private void showViewLoading() {
        testRangeView.showLoading();
    }

    private void hideViewLoading() {
        testRangeView.hideLoading();
    }

    private void showViewRetry() {
        testRangeView.showRetry();
    }

    private void hideViewRetry() {
        testRangeView.hideRetry();
    }

    private void showErrorMessage(ErrorBundle errorBundle) {
        // Turns the exception into display text using the view's context.
        String errorMessage = ErrorMessageFactory.create(testRangeView.getContext(),
                errorBundle.getException());
        testRangeView.showError(errorMessage);
    }

    private void showBookDetailsInView(BookDetails bookDetails) {
        final BookDetailsModel bookDetailsModel = this.bookDetailsModelDataMapper.transform(bookDetails);
        testRangeView.renderBookDetails(bookDetailsModel);
        // Runs after each render, so if onNext fires more than once, the last page is resumed each
        // time.
        testRangeView.resumeLastPage();
    }


    private void getBookDetails() {
        // Each call builds a new subscriber, so repeated initialize calls do not share one.
        this.getTestRangeUseCase.execute(new BookDetailsSubscriber());
    }

    public void showPauseButton() {
        testRangeView.showPauseButton();
    }

    public void hidePauseButton() {
        testRangeView.hidePauseButton();
    }


    private final class BookDetailsSubscriber extends DefaultSubscriber<BookDetails> {
        @Override
        public void onNext(BookDetails bookDetails) {
            QuizRangePresenter.this.showBookDetailsInView(bookDetails);
        }

        @Override
        public void onCompleted() {
            QuizRangePresenter.this.hideViewLoading();
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            // An IllegalArgumentException makes the view copy its database files from assets; in
            // that branch loading stays visible and no message or retry is shown. Any other error
            // hides loading, shows the message and offers retry.
            if (e instanceof IllegalArgumentException) {
                QuizRangePresenter.this.testRangeView.copyDBFilesFromAsset();
            } else {
                QuizRangePresenter.this.hideViewLoading();
                QuizRangePresenter.this.showErrorMessage(new DefaultErrorBundle((Exception) e));
                QuizRangePresenter.this.showViewRetry();
            }

        }
    }
}
