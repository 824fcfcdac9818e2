/*
 * Loads a list of additional books for a view, and also reads the user's favorites from the local
 * database. After setView, initialize hides retry and the no-data state, shows loading and runs
 * the "moreBook" use case with a new inner subscriber. When the response code is 200, a non-empty
 * list is rendered, and a null or empty list switches the view to its no-data state. Completion
 * hides loading; failure clears loading and no-data before showing an error message and retry.
 * getMyFavoriteLocal bypasses the use case and maps a database result through the reading-list
 * mapper.
 */
package com.solvolin.goodbaba.app.presentation.presenter;

import android.support.annotation.NonNull;

import com.solvolin.goodbaba.app.data.databases.BooksDBOpenHelper;
import com.solvolin.goodbaba.app.domain.Http;
import com.solvolin.goodbaba.app.domain.MoreBook;
import com.solvolin.goodbaba.app.domain.exception.DefaultErrorBundle;
import com.solvolin.goodbaba.app.domain.exception.ErrorBundle;
import com.solvolin.goodbaba.app.domain.interactor.DefaultSubscriber;
import com.solvolin.goodbaba.app.domain.interactor.UseCase;
import com.solvolin.goodbaba.app.presentation.exception.ErrorMessageFactory;
import com.solvolin.goodbaba.app.presentation.internal.di.PerActivity;
import com.solvolin.goodbaba.app.presentation.mapper.ReadingListModelDataMapper;
import com.solvolin.goodbaba.app.presentation.model.BookModel;
import com.solvolin.goodbaba.app.presentation.model.ReadingListModel;
import com.solvolin.goodbaba.app.presentation.utils.log.L;
import com.solvolin.goodbaba.app.presentation.view.MoreBookView;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

@PerActivity
public class MoreBookPresenter implements Presenter {
    private static final String TAG = MoreBookPresenter.class.getSimpleName();

    /**
     * Null until setView; both initialize and getMyFavoriteLocal call into it.
     */
    private MoreBookView moreBookView;
    private final UseCase getMoreBookUseCase;
    private final ReadingListModelDataMapper readingListModelDataMapper;

    @Inject
    public MoreBookPresenter(@Named("moreBook") UseCase getMoreBookUseCase,
            ReadingListModelDataMapper readingListModelDataMapper) {
        this.getMoreBookUseCase = getMoreBookUseCase;
        this.readingListModelDataMapper = readingListModelDataMapper;
    }

    public void setView(@NonNull MoreBookView view) {
        this.moreBookView = view;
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
        // Stops delivery through the use case so callbacks do not reach a destroyed view.
        this.getMoreBookUseCase.unsubscribe();
    }

    /**
     * Initializes the presenter by start retrieving more books.
     */
    public void initialize() {
        this.loadMoreBook();
    }

    private void loadMoreBook() {
        this.hideViewRetry();
        // Clearing no-data matters on reload: otherwise an earlier empty result would stay shown
        // beside the loading indicator.
        this.hideViewNoData();
        this.showViewLoading();
        this.getBookDetails();
    }

    private void hideViewNoData() {
        this.moreBookView.hideNoData();
    }

    private void showViewLoading() {
        this.moreBookView.showLoading();
    }

    private void hideViewLoading() {
        this.moreBookView.hideLoading();
    }

    private void showViewRetry() {
        this.moreBookView.showRetry();
    }

    private void hideViewRetry() {
        this.moreBookView.hideRetry();
    }

    private void showErrorMessage(ErrorBundle errorBundle) {
        String errorMessage = ErrorMessageFactory.create(this.moreBookView.getContext(),
                errorBundle.getException());
        this.moreBookView.showError(errorMessage);
    }

    private void showBookStoreInView(List<MoreBook> moreBookList) {
        this.moreBookView.renderMoreBook(moreBookList);

    }

    public List<BookModel> getMyFavoriteLocal() {
        // The favorites are fetched and mapped within this call, not through the use case, and the
        // mapped model's book list is returned to the caller.
        ReadingListModel readingListModel = readingListModelDataMapper.transformReadingListEntity(
                BooksDBOpenHelper.getInstance(moreBookView.getContext()).getMyFavoriteFromApi());

        return readingListModel.getBookModelList();

    }

    private void showNoDataInView() {
        this.moreBookView.showNoData();
    }

    private void getBookDetails() {
        this.getMoreBookUseCase.execute(new PictureBookSubscriber());
    }


    private final class PictureBookSubscriber extends DefaultSubscriber<Http<List<MoreBook>>> {



        @Override
        public void onNext(Http<List<MoreBook>> listHttp) {
            L.d(TAG, "onNext");
            // Codes other than 200 fall through with nothing shown: no list, no no-data state and
            // no error. onCompleted still hides loading, so code 500, for example, leaves a blank
            // screen without retry.
            if(listHttp.getCode()==200){
                List<MoreBook> moreBookList = listHttp.getData();
                // Null and empty are treated alike; for example, data [] leads to
                // showNoDataInView.
                if (moreBookList!=null && !moreBookList.isEmpty()) {
                    showBookStoreInView(moreBookList);

                }else{
                    showNoDataInView();
                }
            }

        }

        @Override
        public void onCompleted() {
            L.d(TAG, "onCompleted");
            MoreBookPresenter.this.hideViewLoading();
        }

        @Override
        public void onError(Throwable e) {
            L.d(TAG, "onError");
            e.printStackTrace();
            MoreBookPresenter.this.hideViewLoading();
            // No-data is hidden as well, so the error and retry are not shown alongside an
            // empty-state message.
            MoreBookPresenter.this.hideViewNoData();
            MoreBookPresenter.this.showErrorMessage(new DefaultErrorBundle((Exception) e));
            MoreBookPresenter.this.showViewRetry();
        }

    }
}
