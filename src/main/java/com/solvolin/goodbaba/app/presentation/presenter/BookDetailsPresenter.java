/*
 * Drives the book-details screen. setView attaches the view. initialize then hides retry, shows
 * loading and runs the injected "bookDetails" use case with a new inner subscriber. On onNext the
 * subscriber maps the domain BookDetails to a BookDetailsModel, renders it and asks the view to
 * resume the last page. On onError it hides loading, shows a message built by ErrorMessageFactory
 * and shows retry. On onCompleted it hides loading. setView must come before initialize, because
 * every view helper dereferences the stored view. destroy unsubscribes the use case, so callbacks
 * stop once the screen goes away.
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
import com.solvolin.goodbaba.app.presentation.view.BookDetailsView;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * {@link Presenter} that controls communication between views and models of the presentation
 * layer.
 */
@PerActivity
public class BookDetailsPresenter extends DefaultSubscriber<BookDetails> implements Presenter {

    private static final String TAG = BookDetailsPresenter.class.getSimpleName();
    private final UseCase getBookDetailsUseCase;
    private final BookDetailsModelDataMapper bookDetailsModelDataMapper;

    /**
     * This stays null until setView is called. Every private helper calls through it, so using it
     * before then throws NullPointerException.
     */
    private BookDetailsView bookDetailsView;

    @Inject
    public BookDetailsPresenter(@Named("bookDetails") UseCase getBookDetailsUseCase,
                                BookDetailsModelDataMapper bookDetailsModelDataMapper) {
        this.getBookDetailsUseCase = getBookDetailsUseCase;
        this.bookDetailsModelDataMapper = bookDetailsModelDataMapper;
    }

    public void setView(@NonNull BookDetailsView view) {
        this.bookDetailsView = view;
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void destroy() {
        // Unsubscribing cancels the running load, so the subscriber cannot touch a destroyed view.
        this.getBookDetailsUseCase.unsubscribe();
    }

    /**
     * Initializes the presenter by showing/hiding proper views
     * and retrieving the book details.
     */
    public void initialize() {
        this.loadBookDetails();
    }

    /**
     * Loads all book details.
     */
    private void loadBookDetails() {
        // Clearing retry before showing loading means a reload after a failure never shows both
        // states at once.
        this.hideViewRetry();
        this.showViewLoading();
        this.getBookDetails();
    }

    private void showViewLoading() {
        this.bookDetailsView.showLoading();
    }

    private void hideViewLoading() {
        this.bookDetailsView.hideLoading();
    }

    private void showViewRetry() {
        this.bookDetailsView.showRetry();
    }

    private void hideViewRetry() {
        this.bookDetailsView.hideRetry();
    }

    private void showErrorMessage(ErrorBundle errorBundle) {
        // The view's Context is needed to resolve the localized error text for the exception
        // carried in the bundle.
        String errorMessage = ErrorMessageFactory.create(this.bookDetailsView.getContext(),
                errorBundle.getException());
        this.bookDetailsView.showError(errorMessage);
    }

    private void showBookDetailsInView(BookDetails bookDetails) {
        final BookDetailsModel bookDetailsModel =
                this.bookDetailsModelDataMapper.transform(bookDetails);
        this.bookDetailsView.renderBookDetails(bookDetailsModel);
        // resumeLastPage is called only after renderBookDetails, so the view has its model before
        // it restores the reading position.
        this.bookDetailsView.resumeLastPage();

    }

    private void getBookDetails() {
        // A new subscriber is created for each load, so each execution has its own callbacks into
        // the shared view.
        this.getBookDetailsUseCase.execute(new BookDetailsSubscriber());
    }

    /**
     * Plain pass-through for the view's callers. The pause button state is not tracked here.
     */
    public void showPauseButton() {
        this.bookDetailsView.showPauseButton();
    }

    public void hidePauseButton() {
        this.bookDetailsView.hidePauseButton();
    }

    /**
     * Although the presenter itself extends DefaultSubscriber, this inner class is the subscriber
     * that is actually given to the use case.
     */
    private final class BookDetailsSubscriber extends DefaultSubscriber<BookDetails> {

        @Override
        public void onCompleted() {
            BookDetailsPresenter.this.hideViewLoading();
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            BookDetailsPresenter.this.hideViewLoading();
            BookDetailsPresenter.this.showErrorMessage(new DefaultErrorBundle((Exception) e));
            // Retry is shown last, after loading is hidden and the message is shown, so the user
            // ends on an actionable state.
            BookDetailsPresenter.this.showViewRetry();
        }

        @Override
        public void onNext(BookDetails bookDetails) {
            BookDetailsPresenter.this.showBookDetailsInView(bookDetails);
        }
    }
}
