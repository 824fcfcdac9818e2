/*
 * Drives a book-list screen from local database queries and one remote request. The load methods
 * show the loading state, run a BooksDBOpenHelper query on the io scheduler and deliver the result
 * on the Android main thread. A subscriber then maps the ReadingListEntity to book models for the
 * view. The two delete methods report through a second subscriber, which reloads either downloads
 * or recently read books depending on the returned integer. Remote favorites bypass both
 * subscribers and parse JSON into BookModel objects directly.
 */
package com.solvolin.goodbaba.app.presentation.presenter;

import android.support.annotation.NonNull;

import com.avos.avoscloud.AVUser;
import com.solvolin.goodbaba.app.data.databases.BooksDBOpenHelper;
import com.solvolin.goodbaba.app.data.entity.ReadingListEntity;
import com.solvolin.goodbaba.app.domain.exception.DefaultErrorBundle;
import com.solvolin.goodbaba.app.domain.interactor.DefaultSubscriber;
import com.solvolin.goodbaba.app.presentation.exception.ErrorMessageFactory;
import com.solvolin.goodbaba.app.presentation.mapper.ReadingListModelDataMapper;
import com.solvolin.goodbaba.app.presentation.model.BookModel;
import com.solvolin.goodbaba.app.presentation.model.ReadingListModel;
import com.solvolin.goodbaba.app.presentation.utils.C;
import com.solvolin.goodbaba.app.presentation.utils.HttpUtil;
import com.solvolin.goodbaba.app.presentation.view.RecentlyReadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RecentlyReadPresenter implements Presenter {

    /**
     * Assigned by setView. Every database method uses its context to get the helper, so setView
     * must run first.
     */
    private RecentlyReadView recentlyReadView;
    private final ReadingListModelDataMapper readingListModelDataMapper;


    @Inject
    public RecentlyReadPresenter(ReadingListModelDataMapper readingListModelDataMapper) {
        this.readingListModelDataMapper =readingListModelDataMapper;
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {

    }

    public void setView(@NonNull RecentlyReadView recentlyReadView) {
        this.recentlyReadView = recentlyReadView;
    }

    /**
     * 从数据库获取推荐阅读/最近阅读
     */
    public void getRecentlyRead(int rows){
        // Retry is hidden and loading shown before the query starts. RecentlyReadSubscriber hides
        // loading again on completion or error.
        this.hideViewRetry();
        this.showViewLoading();

        // The query runs on the io scheduler and its result is observed on the main thread, so the
        // subscriber can update the view directly.
        BooksDBOpenHelper.getInstance(recentlyReadView.getContext()).getRecentlyRead(rows)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RecentlyReadSubscriber());
    }

    /**
     * 获取我的下载
     */
    public void getMyDownLoad(){
        this.hideViewRetry();
        this.showViewLoading();

        BooksDBOpenHelper.getInstance(recentlyReadView.getContext()).getMyDownLoad()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RecentlyReadSubscriber());
    }

    /**
     * 删除最近阅读
     */
    public void deleteRecentlyRead(List<HashMap<String,String>> list){
        // No loading state is shown for the delete itself. DeleteRecentlyReadSubscriber reloads a
        // list once the delete result arrives.
        BooksDBOpenHelper.getInstance(recentlyReadView.getContext()).deleteRecentlyRead(list)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DeleteRecentlyReadSubscriber());
    }

    /**
     * 删除下载书籍
     */
    public void deleteMyDownLoad(List<HashMap<String,String>> list){
        BooksDBOpenHelper.getInstance(recentlyReadView.getContext()).deleteMyDownLoad(list)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DeleteRecentlyReadSubscriber());
    }

    /**
     * Only the book model list of the mapped reading list reaches the view.
     */
    private void showRecentlyReadInView(ReadingListEntity readingListEntity){
        final ReadingListModel readingListModel = this.readingListModelDataMapper.transformReadingListEntity(readingListEntity);
        this.recentlyReadView.renderBookModel(readingListModel.getBookModelList());
    }

    /**
     * Uses RecentlyReadSubscriber like the other loads, but skips the hide-retry and show-loading
     * calls before the query.
     */
    public void getMyFavoriteLocal() {
        BooksDBOpenHelper.getInstance(recentlyReadView.getContext()).getMyFavorite()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RecentlyReadSubscriber());
    }

    public void getMyFavoriteRemote() {
        // The request is made only when a current user is signed in. With no user, the method
        // returns without touching the view.
        if (AVUser.getCurrentUser() != null) {
            HttpUtil.get("http://www.bookshelf-app.example/user/favoriteBookList", new HttpUtil.OnResult() {
                @Override
                public void success(JSONObject json) {
                    // Only a code of 200 renders a list, and any other code ends the callback with
                    // nothing shown. optInt returns 0 when the field is absent, so a missing code
                    // falls into that case too.
                    int code = json.optInt("code");
                    if (code == 200) {
                        List<BookModel> list = new ArrayList<>();

                        JSONArray dataArray = json.optJSONArray("data");
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject item = dataArray.optJSONObject(i);
                            // Each array entry becomes one BookModel, and missing fields take the
                            // org.json optString and optInt defaults.
                            BookModel b = new BookModel();
                            b.setBookId(item.optString("bookId"));
                            b.setBookTypeId(item.optInt("bookTypeId"));
                            b.setPublishingId(item.optString("publishingId"));
                            b.setName(item.optString("name"));
                            b.setCoverImageURL(item.optString("coverImageUrl"));
                            b.setCornerMarkUrl(item.optString("cornerMarkUrl"));
                            list.add(b);
                        }
                        recentlyReadView.renderBookModel(list);
                    }
                }

                @Override
                public void error(String msg) {
                    // The message from HttpUtil is shown as is, without going through
                    // ErrorMessageFactory.
                    recentlyReadView.showError(msg);
                }
            });
        }
    }

    public void deleteMyFavoriteLocal(final List<HashMap<String, String>> list) {
        // Runs the delete on a new plain thread with no callback, so the view is neither refreshed
        // nor told of a failure here.
        new Thread() {
            @Override
            public void run() {
                super.run();
                BooksDBOpenHelper.getInstance(C.get()).deleteMyFavoriteFromApi(list);
            }
        }.start();
    }

    private void showViewLoading(){
        this.recentlyReadView.showLoading();
    }

    private void hideViewLoading(){
        this.recentlyReadView.hideLoading();
    }

    private void showViewRetry(){
        this.recentlyReadView.showRetry();
    }

    private void hideViewRetry(){
        this.recentlyReadView.hideRetry();
    }

    private void showErrorMessage(DefaultErrorBundle errorBundle){
        String errorMessage = ErrorMessageFactory.create(this.recentlyReadView.getContext(),
                errorBundle.getException());

        this.recentlyReadView.showError(errorMessage);
    }

    /**
     * Handles the single ReadingListEntity from each list query. Loading is hidden on completion
     * or error, and an error also shows a message and a retry prompt.
     */
    private final class RecentlyReadSubscriber extends DefaultSubscriber<ReadingListEntity> {
        @Override
        public void onCompleted() {
            super.onCompleted();
            RecentlyReadPresenter.this.hideViewLoading();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            RecentlyReadPresenter.this.hideViewLoading();
            RecentlyReadPresenter.this.showErrorMessage(new DefaultErrorBundle((Exception) e));
            RecentlyReadPresenter.this.showViewRetry();
        }

        @Override
        public void onNext(ReadingListEntity result) {
            super.onNext(result);
            RecentlyReadPresenter.this.showRecentlyReadInView(result);
        }
    }

    private final class DeleteRecentlyReadSubscriber extends DefaultSubscriber<Integer> {

        @Override
        public void onCompleted() {
            super.onCompleted();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

        /**
         * Chooses which list to reload after a delete. A negative result reloads downloads, and
         * zero or more reloads recently read books with -1 as the row count. For example, a result
         * of -1 calls getMyDownLoad(), and a result of 3 calls getRecentlyRead(-1). Both reloads
         * show the loading state again.
         */
        @Override
        public void onNext(Integer success) {
            super.onNext(success);
            if (success.intValue()<0){
                RecentlyReadPresenter.this.getMyDownLoad();
            } else {
                RecentlyReadPresenter.this.getRecentlyRead(-1);
            }
        }
    }


}
