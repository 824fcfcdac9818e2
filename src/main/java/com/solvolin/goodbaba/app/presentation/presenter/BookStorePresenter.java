/*
 * Loads the book store's reading lists through the injected "readingList" use case and shows them.
 * When the local books database has a non-empty recently-read list, it is put first. initialize
 * hides retry, shows loading and executes the use case with an inner subscriber. The subscriber
 * receives an Http wrapper: code 200 with non-empty data renders the lists, code 200 with null or
 * empty data shows the no-data state, and any other code changes nothing in onNext. On onError it
 * hides no-data and loading, shows a message and shows retry. The public getRecentlyRead refreshes
 * only the recently-read list. destroy unsubscribes the use case.
 */
package com.solvolin.goodbaba.app.presentation.presenter;

import android.support.annotation.NonNull;

import com.solvolin.goodbaba.app.data.databases.BooksDBOpenHelper;
import com.solvolin.goodbaba.app.domain.Http;
import com.solvolin.goodbaba.app.domain.ReadingList;
import com.solvolin.goodbaba.app.domain.exception.DefaultErrorBundle;
import com.solvolin.goodbaba.app.domain.exception.ErrorBundle;
import com.solvolin.goodbaba.app.domain.interactor.DefaultSubscriber;
import com.solvolin.goodbaba.app.domain.interactor.UseCase;
import com.solvolin.goodbaba.app.presentation.exception.ErrorMessageFactory;
import com.solvolin.goodbaba.app.presentation.internal.di.PerActivity;
import com.solvolin.goodbaba.app.presentation.mapper.ReadingListModelDataMapper;
import com.solvolin.goodbaba.app.presentation.model.ReadingListModel;
import com.solvolin.goodbaba.app.presentation.utils.log.L;
import com.solvolin.goodbaba.app.presentation.view.BookStoreView;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * {@link Presenter} that controls communication between views and models of the presentation
 * layer.
 */
@PerActivity
public class BookStorePresenter extends DefaultSubscriber<Http<List<ReadingList>>> implements Presenter {

    private static final String TAG = BookStorePresenter.class.getSimpleName();
    private final UseCase getBookStoreUseCase;
    private final ReadingListModelDataMapper readingListModelDataMapper;
    /**
     * Must be set before initialize or getRecentlyRead. Besides the view calls, it supplies the
     * Context for opening the books database.
     */
    private BookStoreView bookStoreView;

    @Inject
    public BookStorePresenter(@Named("readingList") UseCase getBookStoreUseCase,
                              ReadingListModelDataMapper readingListModelDataMapper) {
        this.getBookStoreUseCase = getBookStoreUseCase;
        this.readingListModelDataMapper = readingListModelDataMapper;
    }

    public void setView(@NonNull BookStoreView view) {
        this.bookStoreView = view;
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void destroy() {
        this.getBookStoreUseCase.unsubscribe();
    }

    /**
     * Initializes the presenter by showing/hiding proper views
     * and retrieving the book store.
     */
    public void initialize() {
        this.loadBookStore();
    }

    /**
     * Loads the book store.
     */
    private void loadBookStore() {
        // Hiding retry before showing loading clears a previous failure before a new attempt
        // starts.
        this.hideViewRetry();
        this.showViewLoading();
        this.getBookStore();
    }

    private void showViewLoading() {
        this.bookStoreView.showLoading();
    }

    private void hideViewLoading() {
        this.bookStoreView.hideLoading();
    }

    private void showViewRetry() {
        this.bookStoreView.showRetry();
    }

    private void hideViewRetry() {
        this.bookStoreView.hideRetry();
    }

    private void showErrorMessage(ErrorBundle errorBundle) {
        String errorMessage = ErrorMessageFactory.create(this.bookStoreView.getContext(),
                errorBundle.getException());
        this.bookStoreView.showError(errorMessage);
    }

    private void showBookStoreInView(List<ReadingList> readingListInList) {
        final List<ReadingListModel> readingListModelList =
                this.readingListModelDataMapper.transformList(readingListInList);
        // The recently-read entry comes from the local database, not from the use case, and is
        // fetched with the count 10.
        final ReadingListModel recentlyTabModel = getRecentlyRead(10);
        // A null or empty recently-read book list adds no entry, so the screen then shows only the
        // lists from the use case.
        if (recentlyTabModel.getBookModelList() != null && !recentlyTabModel.getBookModelList().isEmpty()) {
            // Inserting at index 0 puts recently read first; for example, 3 fetched lists become
            // 4, with recently read at position 0. This needs transformList to return a list that
            // can be changed.
            readingListModelList.add(0, recentlyTabModel);
        }
        this.bookStoreView.showPictureBookList(readingListModelList);
    }

    @NonNull
    private ReadingListModel getRecentlyRead(int count) {
        // The database helper is obtained through the view's Context on each call, so this depends
        // on the view already being attached.
        final ReadingListModel recentlyTabModel = readingListModelDataMapper.transformReadingListEntity(BooksDBOpenHelper.getInstance(bookStoreView.getContext()).getRecentlyReadFromApi(count));
        return recentlyTabModel;
    }

    /**
     * This is a public refresh of the recently-read tab only. It re-reads the database with the
     * same count of 10 and passes the model to the view without touching the other lists.
     */
    public void getRecentlyRead() {
        final ReadingListModel recentlyTabModel = getRecentlyRead(10);
        this.bookStoreView.showRecentlyRead(recentlyTabModel);
    }

    private void showNoDataInView() {
        this.bookStoreView.showNoData();
    }

    private void hideNoDataInView() {
        this.bookStoreView.hideNoData();
    }

    /**
     * A new subscriber is created for each load, and it reports back through the presenter's
     * helpers.
     */
    private void getBookStore() {
        this.getBookStoreUseCase.execute(new BookStoreSubscriber());
    }

    private final class BookStoreSubscriber extends DefaultSubscriber<Http<List<ReadingList>>> {

        @Override
        public void onCompleted() {
            L.d(TAG, "onCompleted");
            BookStorePresenter.this.hideViewLoading();
        }

        @Override
        public void onError(Throwable e) {
            L.d(TAG, "onError");
            e.printStackTrace();
            // The no-data state is hidden first, so on failure the view shows only the error and
            // retry, not an empty-data message as well.
            BookStorePresenter.this.hideNoDataInView();
            BookStorePresenter.this.hideViewLoading();
            BookStorePresenter.this.showErrorMessage(new DefaultErrorBundle((Exception) e));
            // Retry is shown last. Loading has already been hidden, so the screen ends on an
            // actionable state.
            BookStorePresenter.this.showViewRetry();
        }

        @Override
        public void onNext(Http<List<ReadingList>> listHttp) {
            L.d(TAG, "onNext");
            // Only code 200 changes the view. For other codes, onNext leaves the view as it is,
            // and only onCompleted's hiding of loading follows.
            if (listHttp.getCode() == 200) {
                List<ReadingList> readingListList = listHttp.getData();
                // Data is checked for both null and empty. Either case shows the no-data state
                // instead of rendering an empty store.
                if (readingListList != null && !readingListList.isEmpty()) {
                    BookStorePresenter.this.showBookStoreInView(listHttp.getData());
                } else {
                    BookStorePresenter.this.showNoDataInView();
                }
            }
        }
    }
}
