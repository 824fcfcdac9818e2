/*
 * Holds the parameters of one screen and turns them into named UseCase bindings for an
 * activity-scoped Dagger component. The constructor chosen decides which fields are set, and each
 * provider reads only some of them, so a provider works only when the constructor used filled its
 * fields. The single-id quiz and book providers need mId, the numbered ones need mIds, and
 * moreBook reads headerMap and the filter values. Each provider pairs that state with a
 * repository, a ThreadExecutor and a PostExecutionThread from the graph, and @PerActivity keeps
 * one instance per binding name within the component.
 */
package com.solvolin.goodbaba.app.presentation.internal.di.modules;

import com.solvolin.goodbaba.app.domain.executor.PostExecutionThread;
import com.solvolin.goodbaba.app.domain.executor.ThreadExecutor;
import com.solvolin.goodbaba.app.domain.interactor.GetBookDetailsFromNetUseCase;
import com.solvolin.goodbaba.app.domain.interactor.GetBookDetailsUseCase;
import com.solvolin.goodbaba.app.domain.interactor.GetBookDetailsWithScoreUseCase;
import com.solvolin.goodbaba.app.domain.interactor.GetBookPageUseCase;
import com.solvolin.goodbaba.app.domain.interactor.GetMoreBookUseCase;
import com.solvolin.goodbaba.app.domain.interactor.GetQuizDetailsUseCase;
import com.solvolin.goodbaba.app.domain.interactor.GetQuizDetailsUseCase2;
import com.solvolin.goodbaba.app.domain.interactor.GetQuizDialogsUseCase;
import com.solvolin.goodbaba.app.domain.interactor.GetQuizDialogsUseCase2;
import com.solvolin.goodbaba.app.domain.interactor.GetQuizTypesUseCase;
import com.solvolin.goodbaba.app.domain.interactor.GetQuizTypesUseCase2;
import com.solvolin.goodbaba.app.domain.interactor.GetQuizWordsUseCase;
import com.solvolin.goodbaba.app.domain.interactor.GetQuizWordsUseCase2;
import com.solvolin.goodbaba.app.domain.interactor.GetRandomReviewUseCase;
import com.solvolin.goodbaba.app.domain.interactor.GetReadingListUseCase;
import com.solvolin.goodbaba.app.domain.interactor.GetTipsUseCase;
import com.solvolin.goodbaba.app.domain.interactor.GetWrongNoteQuizUseCase;
import com.solvolin.goodbaba.app.domain.interactor.UseCase;
import com.solvolin.goodbaba.app.domain.repository.BookPageRepository;
import com.solvolin.goodbaba.app.domain.repository.BookshelfRepository;
import com.solvolin.goodbaba.app.domain.repository.QuizRepository;
import com.solvolin.goodbaba.app.domain.repository.QuizTypeRepository;
import com.solvolin.goodbaba.app.domain.repository.UrlRepository;
import com.solvolin.goodbaba.app.presentation.internal.di.PerActivity;

import dagger.Provides;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Named;

@dagger.Module
public class GoodPapaModule {

    /**
     * Unset values stay null, and ints and booleans start at 0 or false; providers pass these
     * defaults through without checking them.
     */
    private String mId = null;
    private String publishingId = null;
    private String subjectId = null;
    private List<String> mIds = null;
    /**
     * No constructor or method assigns startPage, so bookPage always receives -1.
     */
    private int startPage = -1;
    private Map<String, Object> headerMap = null;
    private int classifyId;
    private boolean isFree;
    private int tagId;

    /**
     * Leaves every field at its default, so only tips and readingList avoid null module state;
     * providers that call substring on mId or get on mIds throw NullPointerException.
     */
    public GoodPapaModule() {

    }

    /**
     * Without subjectId.
     */
    public GoodPapaModule(String id, String publishingId) {
        this.mId = id;
        this.publishingId = publishingId;
    }
    /**
     * With subjectId.
     */
    public GoodPapaModule(String id, String publishingId, String subjectId) {
        this.mId = id;
        this.publishingId = publishingId;
        this.subjectId = subjectId;
    }

    /**
     * For the use cases that take a list of ids.
     */
    public GoodPapaModule(List<String> ids, String publishingId, String subjectId) {
        // Copies the ids into a list owned by the module so later changes to the caller's list are
        // not seen; a null ids argument fails at addAll, and an empty one makes the numbered
        // providers fail at mIds.get(0).
        this.mIds = new ArrayList<String>();
        this.mIds.addAll(ids);
        this.publishingId = publishingId;
        this.subjectId = subjectId;
    }

    /**
     * Sets only headerMap, so moreBook then runs with classifyId 0, isFree false and tagId 0.
     */
    public GoodPapaModule(Map<String, Object> headerMap) {
        this.headerMap = headerMap;
    }

    public GoodPapaModule(Map<String, Object> headerMap, int classifyId, boolean isFree, int tagId) {
        this.headerMap = headerMap;
        this.classifyId = classifyId;
        this.isFree = isFree;
        this.tagId = tagId;
    }

    /**
     * Book details and its score variant pass mId, publishingId and subjectId unchanged; with the
     * two-argument constructor subjectId is null.
     */
    @PerActivity
    @Provides
    @Named("bookDetails")
    UseCase provideGetBookDetailsUseCase(BookshelfRepository bookshelfRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        return new GetBookDetailsUseCase(mId, publishingId, subjectId, bookshelfRepository, threadExecutor, postExecutionThread);
    }

    @PerActivity
    @Provides
    @Named("bookDetailsWithScore")
    UseCase provideGetBookDetailsWithScoreUseCase(BookshelfRepository bookshelfRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        return new GetBookDetailsWithScoreUseCase(mId, publishingId, subjectId, bookshelfRepository, threadExecutor, postExecutionThread);
    }

    @PerActivity
    @Provides
    @Named("quizWords")
    UseCase provideGetQuizWordsUseCase(BookshelfRepository bookshelfRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        // The second argument is the first two characters of mId: for an id "ab123" it is "ab". An
        // id shorter than two characters throws StringIndexOutOfBoundsException when the binding
        // is first requested.
        return new GetQuizWordsUseCase(mId, mId.substring(0, 2), publishingId, subjectId, bookshelfRepository, threadExecutor, postExecutionThread);
    }

    @PerActivity
    @Provides
    @Named("quizWords2")
    UseCase provideGetQuizWordsUseCase2(BookshelfRepository bookshelfRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        // Takes the two-character prefix from the first id only and passes the whole list
        // alongside it; an empty list throws IndexOutOfBoundsException and a null mIds throws
        // NullPointerException.
        return new GetQuizWordsUseCase2(mIds, mIds.get(0).substring(0, 2), publishingId, subjectId, bookshelfRepository, threadExecutor, postExecutionThread);
    }

    @PerActivity
    @Provides
    @Named("quizDialogs")
    UseCase provideGetQuizDialogsUseCase(BookshelfRepository bookshelfRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        // Same prefix rule as quizWords: mId must be non-null and at least two characters long.
        return new GetQuizDialogsUseCase(mId, mId.substring(0, 2), publishingId, subjectId, bookshelfRepository, threadExecutor, postExecutionThread);
    }

    @PerActivity
    @Provides
    @Named("quizDialogs2")
    UseCase provideGetQuizDialogsUseCase2(BookshelfRepository bookshelfRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        return new GetQuizDialogsUseCase2(mIds, mIds.get(0).substring(0, 2), publishingId, subjectId, bookshelfRepository, threadExecutor, postExecutionThread);
    }

    @PerActivity
    @Provides
    @Named("wrongNoteQuiz")
    UseCase provideGetWrongNoteQuizUseCase(BookshelfRepository bookshelfRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        return new GetWrongNoteQuizUseCase(mId, publishingId, subjectId, bookshelfRepository, threadExecutor, postExecutionThread);
    }

    @PerActivity
    @Provides
    @Named("randomReview")
    UseCase provideGetRandomReviewUseCase(BookshelfRepository bookshelfRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        return new GetRandomReviewUseCase(mId, publishingId, subjectId, bookshelfRepository, threadExecutor, postExecutionThread);
    }

    /**
     * Builds a GetRandomReviewUseCase from the same arguments as randomReview; the distinct name
     * gives it its own cached instance in the component, separate from the randomReview one.
     */
    @PerActivity
    @Provides
    @Named("randomReviewDetail")
    UseCase provideGetRandomReviewDetailUseCase(BookshelfRepository bookshelfRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        return new GetRandomReviewUseCase(mId, publishingId, subjectId, bookshelfRepository, threadExecutor, postExecutionThread);
    }

    @PerActivity
    @Provides
    @Named("bookPage")
    UseCase provideGetBookPageUseCase(BookPageRepository bookPageRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        return new GetBookPageUseCase(mId, publishingId, subjectId, startPage, bookPageRepository, threadExecutor, postExecutionThread);
    }

    @PerActivity
    @Provides
    @Named("quizTypeList")
    UseCase provideGetQuizTypeUseCase(QuizTypeRepository quizTypeRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        // Quiz types and quiz details pass mId as is, so a null mId reaches the use case instead
        // of failing here.
        return new GetQuizTypesUseCase(mId, publishingId, subjectId, quizTypeRepository, threadExecutor, postExecutionThread);
    }

    @PerActivity
    @Provides
    @Named("quizTypeList2")
    UseCase provideGetQuizTypeUseCase2(QuizTypeRepository quizTypeRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        // The list variants of quiz types and quiz details pass mIds without reading it, so a
        // module built without a list hands them null rather than failing here.
        return new GetQuizTypesUseCase2(mIds, publishingId, subjectId, quizTypeRepository, threadExecutor, postExecutionThread);
    }

    @PerActivity
    @Provides
    @Named("quizDetails")
    UseCase provideGetQuizDetailsUseCase(QuizRepository quizRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        return new GetQuizDetailsUseCase(mId, publishingId, subjectId, quizRepository, threadExecutor, postExecutionThread);
    }

    @PerActivity
    @Provides
    @Named("quizDetails2")
    UseCase provideGetQuizDetailsUseCase2(QuizRepository quizRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        return new GetQuizDetailsUseCase2(mIds, publishingId, subjectId, quizRepository, threadExecutor, postExecutionThread);
    }

    /**
     * Takes no module state, so tips and readingList work with whichever constructor built the
     * module.
     */
    @PerActivity
    @Provides
    @Named("tips")
    UseCase provideGetTipsUseCase(UrlRepository urlRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        return new GetTipsUseCase(urlRepository, threadExecutor, postExecutionThread);
    }

    @PerActivity
    @Provides
    @Named("readingList")
    UseCase provideGetReadingListUseCase(UrlRepository urlRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        return new GetReadingListUseCase(urlRepository, threadExecutor, postExecutionThread);
    }

    @PerActivity
    @Provides
    @Named("pictureBookDetails")
    UseCase provideGetPictureBookDetailsUseCase(UrlRepository urlRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        // Uses mId and publishingId but not subjectId, so the two-argument constructor is enough
        // for this binding.
        return new GetBookDetailsFromNetUseCase(mId, publishingId, urlRepository, threadExecutor, postExecutionThread);
    }

    @PerActivity
    @Provides
    @Named("moreBook")
    UseCase provideGetMoreBookUseCase(UrlRepository urlRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        // The only provider reading headerMap and the filter values; they are set together only by
        // the four-argument constructor.
        return new GetMoreBookUseCase(headerMap, classifyId, isFree, tagId, urlRepository, threadExecutor, postExecutionThread);
    }
}
