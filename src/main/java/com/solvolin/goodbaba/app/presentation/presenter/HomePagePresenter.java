/*
 * Loads home page tips and shows them in a view. After setView, initialize hides retry, shows
 * loading and runs the injected "tips" use case with a new inner subscriber. That subscriber
 * renders the tips only when the response wrapper reports code 200, and hides loading on
 * completion. On failure it hides loading, shows a message built from the exception and shows
 * retry. destroy unsubscribes through the use case.
 */
package com.solvolin.goodbaba.app.presentation.presenter;

import android.support.annotation.NonNull;

import com.solvolin.goodbaba.app.domain.BookDetails;
import com.solvolin.goodbaba.app.domain.Http;
import com.solvolin.goodbaba.app.domain.Tips;
import com.solvolin.goodbaba.app.domain.exception.DefaultErrorBundle;
import com.solvolin.goodbaba.app.domain.exception.ErrorBundle;
import com.solvolin.goodbaba.app.domain.interactor.DefaultSubscriber;
import com.solvolin.goodbaba.app.domain.interactor.UseCase;
import com.solvolin.goodbaba.app.presentation.exception.ErrorMessageFactory;
import com.solvolin.goodbaba.app.presentation.internal.di.PerActivity;
import com.solvolin.goodbaba.app.presentation.view.HomePageView;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * {@link Presenter} that controls communication between views and models of the presentation
 * layer.
 */
@PerActivity
public class HomePagePresenter extends DefaultSubscriber<BookDetails> implements Presenter {
    private static final String TAG = HomePagePresenter.class.getSimpleName();

    /**
     * Null until setView; every load step calls into it, so setView must come before initialize.
     */
    private HomePageView homePageView;
    private final UseCase getBookDetailsUseCase;

    @Inject
    public HomePagePresenter(@Named("tips") UseCase getBookDetailsUseCase) {
        this.getBookDetailsUseCase = getBookDetailsUseCase;
    }

    public void setView(@NonNull HomePageView view) {
        this.homePageView = view;
    }

    @Override
    public void resume() {
        //NOP
    }

    @Override
    public void pause() {
        //NOP
    }

    @Override
    public void destroy() {
        // Unsubscribing through the use case stops further callbacks from reaching a view that is
        // being destroyed.
        this.getBookDetailsUseCase.unsubscribe();
    }

    /**
     * Initializes the presenter by start retrieving home page details.
     */
    public void initialize() {
        this.loadBookDetails();
    }

    private void loadBookDetails() {
        this.hideViewRetry();
        this.showViewLoading();
        this.getBookDetails();
    }

    private void showViewLoading() {
        this.homePageView.showLoading();
    }

    private void hideViewLoading() {
        this.homePageView.hideLoading();
    }

    private void showViewRetry() {
        this.homePageView.showRetry();
    }

    private void hideViewRetry() {
        this.homePageView.hideRetry();
    }

    private void showErrorMessage(ErrorBundle errorBundle) {
        String errorMessage = ErrorMessageFactory.create(this.homePageView.getContext(),
                errorBundle.getException());
        this.homePageView.showError(errorMessage);
    }

    private void showBookDetailsInView(Tips tips) {

        this.homePageView.renderTips(tips);
    }

    private void getBookDetails() {
        // Each call creates a new subscriber instance; the presenter does not keep a reference to
        // it.
        this.getBookDetailsUseCase.execute(new BookDetailsSubscriber());
    }

    private final class BookDetailsSubscriber extends DefaultSubscriber<Http<Tips>> {

        @Override
        public void onNext(Http<Tips> httpTips) {
            // Any other code is ignored: nothing is rendered and no error is shown. For example,
            // code 404 renders nothing, then onCompleted hides loading and retry stays hidden.
            if(httpTips.getCode()==200){
                HomePagePresenter.this.showBookDetailsInView(httpTips.getData());
            }
        }

        @Override
        public void onCompleted() {
            HomePagePresenter.this.hideViewLoading();
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            HomePagePresenter.this.hideViewLoading();
            // The message comes from ErrorMessageFactory using the view's context, the same path
            // the other presenters use.
            HomePagePresenter.this.showErrorMessage(new DefaultErrorBundle((Exception) e));
            HomePagePresenter.this.showViewRetry();
        }

    }
}
