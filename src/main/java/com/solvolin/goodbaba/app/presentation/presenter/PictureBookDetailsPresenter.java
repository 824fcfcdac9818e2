/*
 * Drives a picture-book details screen. initialize hides the retry control, shows loading and runs
 * the injected use case, whose results go to the private PictureBookSubscriber. That subscriber
 * turns a 200 response that carries pages into a mapped BookDetailsModel for the view and shows a
 * no-data state when there are no pages. On failure it swaps loading for an error message and the
 * retry control. The view given to setView is state that every step reads, so setView must come
 * before initialize, and destroy unsubscribes the use case. synchronizeReadStat is a separate GET
 * whose reply is only logged when its code is 200.
 */
package com.solvolin.goodbaba.app.presentation.presenter;

import android.support.annotation.NonNull;

import com.solvolin.goodbaba.app.domain.BookDetails;
import com.solvolin.goodbaba.app.domain.Http;
import com.solvolin.goodbaba.app.domain.exception.DefaultErrorBundle;
import com.solvolin.goodbaba.app.domain.exception.ErrorBundle;
import com.solvolin.goodbaba.app.domain.interactor.DefaultSubscriber;
import com.solvolin.goodbaba.app.domain.interactor.UseCase;
import com.solvolin.goodbaba.app.presentation.exception.ErrorMessageFactory;
import com.solvolin.goodbaba.app.presentation.internal.di.PerActivity;
import com.solvolin.goodbaba.app.presentation.mapper.BookDetailsModelDataMapper;
import com.solvolin.goodbaba.app.presentation.model.BookDetailsModel;
import com.solvolin.goodbaba.app.presentation.utils.HttpUtil;
import com.solvolin.goodbaba.app.presentation.utils.log.L;
import com.solvolin.goodbaba.app.presentation.view.PictureBookView;

import javax.inject.Inject;
import javax.inject.Named;

import org.json.JSONObject;

@PerActivity
public class PictureBookDetailsPresenter implements Presenter {

    /**
     * Log tag built from the simple class name, used by the subscriber and by the read-stat
     * callback.
     */
    private final static String TAG = PictureBookDetailsPresenter.class.getSimpleName();

    /**
     * Use case bound under the name pictureBookDetails; getBookDetails runs it and destroy
     * releases it.
     */
    private final UseCase getBookDetailsFromNetUseCase;
    private final BookDetailsModelDataMapper bookDetailsModelDataMapper;

    /**
     * Null until setView is called; every view helper below dereferences it, so calling them
     * earlier throws NullPointerException.
     */
    private PictureBookView pictureBookView;

    @Inject
    public PictureBookDetailsPresenter(@Named("pictureBookDetails") UseCase getBookDetailsFromNetUseCase, BookDetailsModelDataMapper bookDetailsModelDataMapper) {
        this.getBookDetailsFromNetUseCase = getBookDetailsFromNetUseCase;
        this.bookDetailsModelDataMapper = bookDetailsModelDataMapper;
    }

    public void setView(@NonNull PictureBookView view) {
        pictureBookView = view;
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {
    }

    @Override
    public void destroy() {
        // Ends the use case's subscription when the screen is torn down.
        getBookDetailsFromNetUseCase.unsubscribe();
    }

    public void initialize() {
        this.loadBookDetails();
    }

    private void loadBookDetails() {
        // Retry is hidden before loading is shown, so a reload started after an error does not
        // show both controls at once.
        this.hideViewRetry();
        this.showViewLoading();
        this.getBookDetails();
    }

    private void showViewLoading() {
        this.pictureBookView.showLoading();
    }

    private void hideViewLoading() {
        this.pictureBookView.hideLoading();
    }

    private void showViewRetry() {
        this.pictureBookView.showRetry();
    }

    private void hideViewRetry() {
        this.pictureBookView.hideRetry();
    }

    private void showErrorMessage(ErrorBundle errorBundle) {
        // The message text is built from the wrapped exception using the view's context, so the
        // view must still be set here.
        String errorMessage = ErrorMessageFactory.create(this.pictureBookView.getContext(), errorBundle.getException());
        this.pictureBookView.showError(errorMessage);
    }

    private void showBookStoreInView(BookDetails bookDetails) {
        BookDetailsModel bookDetailsModel = bookDetailsModelDataMapper.transform(bookDetails);
        this.pictureBookView.renderBookDetails(bookDetailsModel);

        // Called after rendering with the same mapped model, so the view restores its last state
        // on top of the freshly drawn details.
        pictureBookView.resumeLastStatus(bookDetailsModel);
    }


    private void showNoDataInView() {
        this.pictureBookView.showNoData();
    }

    private void getBookDetails() {
        this.getBookDetailsFromNetUseCase.execute(new PictureBookSubscriber());
    }

    public void synchronizeReadStat(String bookId, String publishingId) {
        // Builds the GET query from the two ids; for example, bookId 12 and publishingId 3 give
        // the query bookId=12&publishingId=3.
        String url = String.format("http://www.picturebooks.example/book/readStat?bookId=%s&publishingId=%s", bookId, publishingId);
        HttpUtil.get(url, new HttpUtil.OnResult() {
            @Override
            public void success(JSONObject jsonObject) {
                // optInt returns 0 when code is absent or not numeric, so such replies fall
                // through; only a code of 200 is logged.
                if (jsonObject.optInt("code") == 200) {
                    L.d(TAG, "synchronizeReadStat success");
                }
            }

            @Override
            public void error(String errorMessage) {

            }
        });
    }

    /**
     * Receives the Http wrapper from the use case. Loading is hidden on both completion and error,
     * but in onNext a code other than 200 leads to neither the content view nor the no-data view.
     */
    private final class PictureBookSubscriber extends DefaultSubscriber<Http<BookDetails>> {

        @Override
        public void onCompleted() {
            L.d(TAG, "onCompleted");
            PictureBookDetailsPresenter.this.hideViewLoading();
        }

        @Override
        public void onError(Throwable e) {
            L.d(TAG, "onError");
            e.printStackTrace();
            PictureBookDetailsPresenter.this.hideViewLoading();
            // The Throwable is cast to Exception to fit DefaultErrorBundle, and the message
            // appears before the retry control.
            PictureBookDetailsPresenter.this.showErrorMessage(new DefaultErrorBundle((Exception) e));
            PictureBookDetailsPresenter.this.showViewRetry();
        }

        @Override
        public void onNext(Http<BookDetails> listHttp) {
            L.d(TAG, "onNext");
            if (listHttp.getCode() == 200) {
                BookDetails bookDetails = listHttp.getData();

                // Example: code 200 with data whose pagesList is empty shows the no-data view.
                // Null data or a null list takes the same branch, so only a non-empty page list
                // reaches the mapper.
                if (bookDetails == null || bookDetails.pagesList == null || bookDetails.pagesList.isEmpty()) {
                    PictureBookDetailsPresenter.this.showNoDataInView();
                } else {
                    PictureBookDetailsPresenter.this.showBookStoreInView(bookDetails);
                }
            }
        }
    }

}
