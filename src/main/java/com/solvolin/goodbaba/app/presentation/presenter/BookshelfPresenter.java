/*
 * Loads a bookshelf from the local books database and shows it in a page view. A caller must call
 * setView first. It then calls initialize (subject, grade and publishing id) or
 * loadBookshelfByKeyword; each hides retry, shows loading and queries the database with the
 * signed-in user's name, or null when nobody is signed in. The query runs on the IO scheduler and
 * its results arrive on the Android main thread in an inner subscriber. That subscriber maps and
 * renders each shelf, hides loading on completion, or shows an error and retry on failure. One
 * subscription field holds the load in flight, and destroy cancels it.
 */
package com.solvolin.goodbaba.app.presentation.presenter;

import android.support.annotation.NonNull;

import com.avos.avoscloud.AVUser;
import com.solvolin.goodbaba.app.data.databases.BooksDBOpenHelper;
import com.solvolin.goodbaba.app.domain.Bookshelf;
import com.solvolin.goodbaba.app.domain.exception.DefaultErrorBundle;
import com.solvolin.goodbaba.app.domain.exception.ErrorBundle;
import com.solvolin.goodbaba.app.domain.interactor.DefaultSubscriber;
import com.solvolin.goodbaba.app.presentation.exception.ErrorMessageFactory;
import com.solvolin.goodbaba.app.presentation.internal.di.PerActivity;
import com.solvolin.goodbaba.app.presentation.mapper.BookshelfModelDataMapper;
import com.solvolin.goodbaba.app.presentation.model.BookModel;
import com.solvolin.goodbaba.app.presentation.model.BookshelfModel;
import com.solvolin.goodbaba.app.presentation.utils.log.L;
import com.solvolin.goodbaba.app.presentation.view.BookshelfPageView;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

/**
 * {@link Presenter} that controls communication between views and models of the presentation
 * layer.
 */
@PerActivity
public class BookshelfPresenter implements Presenter {
    private static final String TAG = BookshelfPresenter.class.getSimpleName();

    /**
     * Set by setView, not by the constructor, so it is null until then; any load or click before
     * setView throws NullPointerException.
     */
    private BookshelfPageView bookshelfPageView;
    private final BookshelfModelDataMapper bookshelfModelDataMapper;
    /** The load in flight; a new load drops it, so an earlier answer can't land on the new list. */
    private Subscription subscription = Subscriptions.empty();

    /**
     * Only the mapper is injected; the database helper is fetched on each load from the view's
     * context.
     */
    @Inject
    public BookshelfPresenter(BookshelfModelDataMapper bookshelfModelDataMapper) {
        this.bookshelfModelDataMapper = bookshelfModelDataMapper;
    }

    public void setView(@NonNull BookshelfPageView view) {
        this.bookshelfPageView = view;
    }

    @Override
    public void resume() {
        //NOP
    }

    @Override
    public void pause() {
        L.d(TAG,"pause");
    }

    @Override
    public void destroy() {
        L.d(TAG,"destroy");
        // Cancels a pending load so the subscriber stops calling into a view being torn down; the
        // field starts as Subscriptions.empty(), so this also works when no load ever ran.
        subscription.unsubscribe();
    }

    /**
     * Initializes the presenter by start retrieving default reading list
     */
    public void initialize(String subject, String grade,String publishingId,
                           int pageSize, int page) {
        // pageSize and page are passed through unchecked to the database query.
        this.loadBookshelf(subject, grade,publishingId, pageSize, page);
    }

    /**
     * Loads all books.
     */
    private void loadBookshelf(String subject, String grade,String publishingId,
                               int pageSize, int page) {
        // The view is put into its loading state before the query starts, so the subscriber's
        // onCompleted or onError can later hide it.
        this.hideViewRetry();
        this.showViewLoading();
        this.getBookList(subject,grade,publishingId,pageSize,page);
    }

    /**
     * Loads books by keyword.
     *
     * @param keyword This parameter will indicate which keyword to search.
     */
    public void loadBookshelfByKeyword(String keyword, int pageSize,
                                       int page) {
        this.hideViewRetry();
        this.showViewLoading();
        this.getBookListByKeyword(keyword,pageSize,page);
    }

    /**
     * This method and the three after it hold no logic and only pass the chosen book to the view,
     * which decides what to do with it.
     */
    public void startQuiz(BookModel bookModel) {
        bookshelfPageView.startQuiz(bookModel);
    }

    public void startRandomReview(BookModel bookModel) {
        bookshelfPageView.startRandomReview(bookModel);
    }
    public void onBookClicked(BookModel bookModel) {
        bookshelfPageView.viewBook(bookModel);
    }

    public void downloadTryBook(BookModel bookModel) {
        bookshelfPageView.dowanloadBookData(bookModel);
    }

    private void showViewLoading() {
        this.bookshelfPageView.showLoading();
    }

    private void hideViewLoading() {
        this.bookshelfPageView.hideLoading();
    }

    private void showViewRetry() {
        this.bookshelfPageView.showRetry();
    }

    private void hideViewRetry() {
        this.bookshelfPageView.hideRetry();
    }

    private void showErrorMessage(ErrorBundle errorBundle) {
        // ErrorMessageFactory turns the exception into a display string using the view's context.
        String errorMessage = ErrorMessageFactory.create(this.bookshelfPageView.getContext(),
                errorBundle.getException());
        this.bookshelfPageView.showError(errorMessage);
    }

    private void showBookListInView(Bookshelf bookshelf) {
        // This runs in onNext, which is observed on the main thread, so the mapping also runs
        // there.
        final BookshelfModel bookshelfModel =
                this.bookshelfModelDataMapper.transform(this.bookshelfPageView.getContext(),bookshelf);
        this.bookshelfPageView.renderBooks(bookshelfModel);
    }

    private void getBookList(String subject, String grade,String publishingId,
                             int pageSize, int page) {
        L.d(TAG,"getBookList");
        // Stays null for a signed-out user, and the query then receives null as the user name.
        String userName = null;
        if(AVUser.getCurrentUser()!=null){
            userName=AVUser.getCurrentUser().getUsername();
        }
        // Dropping the previous load first means a slow earlier query cannot render over a newer
        // one. For example, if page 1 and then page 2 are requested quickly, only page 2's
        // subscriber stays attached.
        subscription.unsubscribe();
        // subscribeOn moves the database work to the IO scheduler; observeOn brings every callback
        // back to the main thread, where the view may be touched.
        subscription = BooksDBOpenHelper.getInstance(this.bookshelfPageView.getContext()).getBookshelfByCondition(subject,
                grade,publishingId,userName,pageSize,page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BookshelfSubscriber());
    }

    private void getBookListByKeyword(String keyword, int pageSize,
                                      int page) {
        L.d(TAG,"getBookListByKeyword");
        String userName = null;
        if(AVUser.getCurrentUser()!=null){
            userName=AVUser.getCurrentUser().getUsername();
        }

        // This shares the subscription field with getBookList, so a keyword load and a condition
        // load also cancel each other.
        subscription.unsubscribe();
        subscription = BooksDBOpenHelper.getInstance(this.bookshelfPageView.getContext())
                .getBookshelfByKeyword(keyword, userName,pageSize,page).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new BookshelfSubscriber());
    }

    /**
     * An inner class, so its callbacks reach the enclosing presenter's view; each load creates a
     * new instance.
     */
    private final class BookshelfSubscriber extends DefaultSubscriber<Bookshelf> {

        @Override
        public void onCompleted() {
            L.d(TAG,"onCompleted");
            // Loading is hidden when the stream ends rather than in onNext, so it stays visible
            // until the last shelf has been delivered.
            BookshelfPresenter.this.hideViewLoading();
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            // Loading is hidden before the message and retry are shown, which leaves the view in
            // the retry state that the next load clears.
            BookshelfPresenter.this.hideViewLoading();
            BookshelfPresenter.this.showErrorMessage(new DefaultErrorBundle((Exception) e));
            BookshelfPresenter.this.showViewRetry();
        }

        @Override
        public void onNext(Bookshelf bookshelf) {
            L.d(TAG,"onNext");
            // Each emitted shelf is mapped to a view model and passed to renderBooks.
            BookshelfPresenter.this.showBookListInView(bookshelf);
        }
    }

}
