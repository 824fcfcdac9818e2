/*
 * Wires screen fragments to their presenters by building a graph of javax.inject Providers and
 * Dagger MembersInjectors, once per component instance. Repositories and threading objects come
 * from an ApplicationComponent, and use cases come from a GoodPapaModule. Callers get a Builder
 * through builder(), supply an ActivityModule and an ApplicationComponent (the GoodPapaModule may
 * be left out), and call build; its constructor runs initialize, which fills every field. After
 * that, each inject overload hands its fragment to the matching MembersInjector, which sets the
 * fragment's presenter from a provider. Providers wrapped in ScopedProvider keep their first
 * result for the life of this component, while the repository, executor and thread providers ask
 * the ApplicationComponent again on every get.
 */
package com.solvolin.goodbaba.app.presentation.internal.di.components;

import android.app.Activity;

import com.solvolin.goodbaba.app.domain.executor.PostExecutionThread;
import com.solvolin.goodbaba.app.domain.executor.ThreadExecutor;
import com.solvolin.goodbaba.app.domain.interactor.UseCase;
import com.solvolin.goodbaba.app.domain.repository.BookPageRepository;
import com.solvolin.goodbaba.app.domain.repository.BookshelfRepository;
import com.solvolin.goodbaba.app.domain.repository.QuizRepository;
import com.solvolin.goodbaba.app.domain.repository.QuizTypeRepository;
import com.solvolin.goodbaba.app.domain.repository.UrlRepository;
import com.solvolin.goodbaba.app.presentation.internal.di.modules.ActivityModule;
import com.solvolin.goodbaba.app.presentation.internal.di.modules.ActivityModule_ActivityFactory;
import com.solvolin.goodbaba.app.presentation.internal.di.modules.GoodPapaModule;
import com.solvolin.goodbaba.app.presentation.internal.di.modules.GoodPapaModule_ProvideGetBookDetailsUseCaseFactory;
import com.solvolin.goodbaba.app.presentation.internal.di.modules.GoodPapaModule_ProvideGetBookDetailsWithScoreUseCaseFactory;
import com.solvolin.goodbaba.app.presentation.internal.di.modules.GoodPapaModule_ProvideGetBookPageUseCaseFactory;
import com.solvolin.goodbaba.app.presentation.internal.di.modules.GoodPapaModule_ProvideGetMoreBookUseCaseFactory;
import com.solvolin.goodbaba.app.presentation.internal.di.modules.GoodPapaModule_ProvideGetPictureBookDetailsUseCaseFactory;
import com.solvolin.goodbaba.app.presentation.internal.di.modules.GoodPapaModule_ProvideGetQuizDetailsUseCase2Factory;
import com.solvolin.goodbaba.app.presentation.internal.di.modules.GoodPapaModule_ProvideGetQuizDialogsUseCase2Factory;
import com.solvolin.goodbaba.app.presentation.internal.di.modules.GoodPapaModule_ProvideGetQuizTypeUseCase2Factory;
import com.solvolin.goodbaba.app.presentation.internal.di.modules.GoodPapaModule_ProvideGetQuizWordsUseCase2Factory;
import com.solvolin.goodbaba.app.presentation.internal.di.modules.GoodPapaModule_ProvideGetRandomReviewDetailUseCaseFactory;
import com.solvolin.goodbaba.app.presentation.internal.di.modules.GoodPapaModule_ProvideGetRandomReviewUseCaseFactory;
import com.solvolin.goodbaba.app.presentation.internal.di.modules.GoodPapaModule_ProvideGetReadingListUseCaseFactory;
import com.solvolin.goodbaba.app.presentation.internal.di.modules.GoodPapaModule_ProvideGetTipsUseCaseFactory;
import com.solvolin.goodbaba.app.presentation.internal.di.modules.GoodPapaModule_ProvideGetWrongNoteQuizUseCaseFactory;
import com.solvolin.goodbaba.app.presentation.mapper.BookDetailsModelDataMapper;
import com.solvolin.goodbaba.app.presentation.mapper.BookDetailsModelDataMapper_Factory;
import com.solvolin.goodbaba.app.presentation.mapper.BookPageModelDataMapper;
import com.solvolin.goodbaba.app.presentation.mapper.BookPageModelDataMapper_Factory;
import com.solvolin.goodbaba.app.presentation.mapper.BookshelfModelDataMapper;
import com.solvolin.goodbaba.app.presentation.mapper.BookshelfModelDataMapper_Factory;
import com.solvolin.goodbaba.app.presentation.mapper.QuizModelDataMapper;
import com.solvolin.goodbaba.app.presentation.mapper.QuizModelDataMapper_Factory;
import com.solvolin.goodbaba.app.presentation.mapper.QuizTypeModelDataMapper;
import com.solvolin.goodbaba.app.presentation.mapper.QuizTypeModelDataMapper_Factory;
import com.solvolin.goodbaba.app.presentation.mapper.ReadingListModelDataMapper;
import com.solvolin.goodbaba.app.presentation.mapper.ReadingListModelDataMapper_Factory;
import com.solvolin.goodbaba.app.presentation.presenter.BookDetailsPresenter;
import com.solvolin.goodbaba.app.presentation.presenter.BookDetailsPresenter_Factory;
import com.solvolin.goodbaba.app.presentation.presenter.BookPagePresenter;
import com.solvolin.goodbaba.app.presentation.presenter.BookPagePresenter_Factory;
import com.solvolin.goodbaba.app.presentation.presenter.BookStorePresenter;
import com.solvolin.goodbaba.app.presentation.presenter.BookStorePresenter_Factory;
import com.solvolin.goodbaba.app.presentation.presenter.BookshelfPresenter;
import com.solvolin.goodbaba.app.presentation.presenter.BookshelfPresenter_Factory;
import com.solvolin.goodbaba.app.presentation.presenter.HomePagePresenter;
import com.solvolin.goodbaba.app.presentation.presenter.HomePagePresenter_Factory;
import com.solvolin.goodbaba.app.presentation.presenter.MoreBookPresenter;
import com.solvolin.goodbaba.app.presentation.presenter.MoreBookPresenter_Factory;
import com.solvolin.goodbaba.app.presentation.presenter.PictureBookDetailsPresenter;
import com.solvolin.goodbaba.app.presentation.presenter.PictureBookDetailsPresenter_Factory;
import com.solvolin.goodbaba.app.presentation.presenter.QuizCenterPresenter;
import com.solvolin.goodbaba.app.presentation.presenter.QuizCenterPresenter_Factory;
import com.solvolin.goodbaba.app.presentation.presenter.QuizDetailsPresenter;
import com.solvolin.goodbaba.app.presentation.presenter.QuizDetailsPresenter_Factory;
import com.solvolin.goodbaba.app.presentation.presenter.QuizDialogsPresenter;
import com.solvolin.goodbaba.app.presentation.presenter.QuizDialogsPresenter_Factory;
import com.solvolin.goodbaba.app.presentation.presenter.QuizQuestionPresenter_Factory;
import com.solvolin.goodbaba.app.presentation.presenter.QuizRangePresenter;
import com.solvolin.goodbaba.app.presentation.presenter.QuizRangePresenter_Factory;
import com.solvolin.goodbaba.app.presentation.presenter.QuizWordsPresenter;
import com.solvolin.goodbaba.app.presentation.presenter.QuizWordsPresenter_Factory;
import com.solvolin.goodbaba.app.presentation.presenter.RandomReviewDetailPresenter;
import com.solvolin.goodbaba.app.presentation.presenter.RandomReviewDetailPresenter_Factory;
import com.solvolin.goodbaba.app.presentation.presenter.RandomReviewPresenter;
import com.solvolin.goodbaba.app.presentation.presenter.RandomReviewPresenter_Factory;
import com.solvolin.goodbaba.app.presentation.presenter.RecentlyReadPresenter;
import com.solvolin.goodbaba.app.presentation.presenter.RecentlyReadPresenter_Factory;
import com.solvolin.goodbaba.app.presentation.presenter.RecordListPresenter;
import com.solvolin.goodbaba.app.presentation.presenter.RecordListPresenter_Factory;
import com.solvolin.goodbaba.app.presentation.presenter.SearchPresenter;
import com.solvolin.goodbaba.app.presentation.presenter.SearchPresenter_Factory;
import com.solvolin.goodbaba.app.presentation.presenter.WrongNoteQuizPresenter;
import com.solvolin.goodbaba.app.presentation.presenter.WrongNoteQuizPresenter_Factory;
import com.solvolin.goodbaba.app.presentation.view.fragment.BaseFragment;
import com.solvolin.goodbaba.app.presentation.view.fragment.BookDetailsFragment;
import com.solvolin.goodbaba.app.presentation.view.fragment.BookDetailsFragment_MembersInjector;
import com.solvolin.goodbaba.app.presentation.view.fragment.BookPageFragment;
import com.solvolin.goodbaba.app.presentation.view.fragment.BookPageFragment_MembersInjector;
import com.solvolin.goodbaba.app.presentation.view.fragment.BookStoreFragment;
import com.solvolin.goodbaba.app.presentation.view.fragment.BookStoreFragment_MembersInjector;
import com.solvolin.goodbaba.app.presentation.view.fragment.BookshelfFragment;
import com.solvolin.goodbaba.app.presentation.view.fragment.BookshelfFragment_MembersInjector;
import com.solvolin.goodbaba.app.presentation.view.fragment.DialogQuizFragment;
import com.solvolin.goodbaba.app.presentation.view.fragment.DialogQuizFragment_MembersInjector;
import com.solvolin.goodbaba.app.presentation.view.fragment.HomePageFragment;
import com.solvolin.goodbaba.app.presentation.view.fragment.HomePageFragment_MembersInjector;
import com.solvolin.goodbaba.app.presentation.view.fragment.MoreBookFragment;
import com.solvolin.goodbaba.app.presentation.view.fragment.MoreBookFragment_MembersInjector;
import com.solvolin.goodbaba.app.presentation.view.fragment.MyDownLoadFragment;
import com.solvolin.goodbaba.app.presentation.view.fragment.MyDownLoadFragment_MembersInjector;
import com.solvolin.goodbaba.app.presentation.view.fragment.MyFavoriteFragment;
import com.solvolin.goodbaba.app.presentation.view.fragment.MyFavoriteFragment_MembersInjector;
import com.solvolin.goodbaba.app.presentation.view.fragment.PictureBookFragment;
import com.solvolin.goodbaba.app.presentation.view.fragment.PictureBookFragment_MembersInjector;
import com.solvolin.goodbaba.app.presentation.view.fragment.QuizCenterFragment;
import com.solvolin.goodbaba.app.presentation.view.fragment.QuizCenterFragment_MembersInjector;
import com.solvolin.goodbaba.app.presentation.view.fragment.QuizDetailsFragment;
import com.solvolin.goodbaba.app.presentation.view.fragment.QuizDetailsFragment_MembersInjector;
import com.solvolin.goodbaba.app.presentation.view.fragment.QuizQuestionFragment;
import com.solvolin.goodbaba.app.presentation.view.fragment.QuizQuestionFragment_MembersInjector;
import com.solvolin.goodbaba.app.presentation.view.fragment.QuizRangeFragment;
import com.solvolin.goodbaba.app.presentation.view.fragment.QuizRangeFragment_MembersInjector;
import com.solvolin.goodbaba.app.presentation.view.fragment.RandomReviewDetailFragment;
import com.solvolin.goodbaba.app.presentation.view.fragment.RandomReviewDetailFragment_MembersInjector;
import com.solvolin.goodbaba.app.presentation.view.fragment.RandomReviewFragment;
import com.solvolin.goodbaba.app.presentation.view.fragment.RandomReviewFragment_MembersInjector;
import com.solvolin.goodbaba.app.presentation.view.fragment.RecentlyReadFragment;
import com.solvolin.goodbaba.app.presentation.view.fragment.RecentlyReadFragment_MembersInjector;
import com.solvolin.goodbaba.app.presentation.view.fragment.RecordListFragment;
import com.solvolin.goodbaba.app.presentation.view.fragment.RecordListFragment_MembersInjector;
import com.solvolin.goodbaba.app.presentation.view.fragment.SearchFragment;
import com.solvolin.goodbaba.app.presentation.view.fragment.SearchFragment_MembersInjector;
import com.solvolin.goodbaba.app.presentation.view.fragment.WordQuizFragment;
import com.solvolin.goodbaba.app.presentation.view.fragment.WordQuizFragment_MembersInjector;
import com.solvolin.goodbaba.app.presentation.view.fragment.WrongNoteFragment;
import com.solvolin.goodbaba.app.presentation.view.fragment.WrongNoteFragment_MembersInjector;
import com.solvolin.goodbaba.app.presentation.view.fragment.WrongQuizDetailFragment;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

/**
 * Caching is per instance: every ScopedProvider lives in this object's fields, so two components
 * built from separate builders share none of their use cases, mappers or cached presenters.
 */
public final class DaggerGoodPapaComponent implements GoodPapaComponent {
  /**
   * Fields form one chain per screen: repository provider, use case provider, mapper provider,
   * presenter provider and finally the fragment's MembersInjector. Only initialize assigns them,
   * and the inject methods only read them.
   */
  private MembersInjector<BookPageFragment> bookPageFragmentMembersInjector;
  /**
   * Scoped in initialize, so activity() returns the same Activity object on every call to this
   * component.
   */
  private Provider<Activity> activityProvider;
  /**
   * Not cached here: every get asks the ApplicationComponent again and throws NullPointerException
   * if it answers null.
   */
  private Provider<BookPageRepository> bookPageRepositoryProvider;
  /**
   * Shared with postExecutionThreadProvider by every use case provider in this component.
   */
  private Provider<ThreadExecutor> threadExecutorProvider;
  private Provider<PostExecutionThread> postExecutionThreadProvider;
  /**
   * Holds a ScopedProvider, so one UseCase is built per component and every BookPagePresenter
   * obtained from this component receives that same UseCase.
   */
  private Provider<UseCase> provideGetBookPageUseCaseProvider;
  private Provider<BookPageModelDataMapper> bookPageModelDataMapperProvider;
  /**
   * Not wrapped in ScopedProvider, so this component keeps no cached BookPagePresenter; what two
   * injected BookPageFragments surely share is the UseCase and the mapper.
   */
  private Provider<BookPagePresenter> bookPagePresenterProvider;
  private MembersInjector<BookDetailsFragment> bookDetailsFragmentMembersInjector;
  private Provider<BookshelfRepository> bookshelfRepositoryProvider;
  /**
   * Feeds both BookDetailsPresenter and QuizRangePresenter, so those two presenters hold the same
   * cached UseCase object.
   */
  private Provider<UseCase> provideGetBookDetailsUseCaseProvider;
  /**
   * One cached mapper shared by the book details, quiz range, record list and picture book
   * presenters.
   */
  private Provider<BookDetailsModelDataMapper> bookDetailsModelDataMapperProvider;
  private Provider<BookDetailsPresenter> bookDetailsPresenterProvider;
  private MembersInjector<BookshelfFragment> bookshelfFragmentMembersInjector;
  private Provider<BookshelfModelDataMapper> bookshelfModelDataMapperProvider;
  private Provider<BookshelfPresenter> bookshelfPresenterProvider;
  private MembersInjector<QuizQuestionFragment> quizQuestionFragmentMembersInjector;
  private Provider<QuizRangePresenter> quizRangePresenterProvider;
  private MembersInjector<QuizRangeFragment> quizRangeFragmentMembersInjector;
  private Provider<QuizTypeRepository> quizTypeRepositoryProvider;
  private Provider<UseCase> provideGetQuizTypeUseCase2Provider;
  private Provider<QuizTypeModelDataMapper> quizTypeModelDataMapperProvider;
  private Provider<QuizCenterPresenter> quizCenterPresenterProvider;
  private MembersInjector<QuizCenterFragment> quizCenterFragmentMembersInjector;
  private Provider<QuizRepository> quizRepositoryProvider;
  private Provider<UseCase> provideGetQuizDetailsUseCase2Provider;
  /**
   * One cached mapper shared by the quiz details, wrong note, word quiz, dialog quiz, random
   * review and random review detail presenters.
   */
  private Provider<QuizModelDataMapper> quizModelDataMapperProvider;
  private Provider<QuizDetailsPresenter> quizDetailsPresenterProvider;
  private MembersInjector<QuizDetailsFragment> quizDetailsFragmentMembersInjector;
  private Provider<UseCase> provideGetWrongNoteQuizUseCaseProvider;
  private Provider<WrongNoteQuizPresenter> wrongNoteQuizPresenterProvider;
  private MembersInjector<WrongNoteFragment> wrongNoteFragmentMembersInjector;
  private Provider<UseCase> provideGetQuizWordsUseCase2Provider;
  private Provider<QuizWordsPresenter> quizWordsPresenterProvider;
  private MembersInjector<WordQuizFragment> wordQuizFragmentMembersInjector;
  private Provider<UseCase> provideGetQuizDialogsUseCase2Provider;
  private Provider<QuizDialogsPresenter> quizDialogsPresenterProvider;
  private MembersInjector<DialogQuizFragment> dialogQuizFragmentMembersInjector;
  private Provider<UseCase> provideGetRandomReviewUseCaseProvider;
  private Provider<RandomReviewPresenter> randomReviewPresenterProvider;
  private MembersInjector<RandomReviewFragment> randomReviewFragmentMembersInjector;
  private Provider<UseCase> provideGetRandomReviewDetailUseCaseProvider;
  private Provider<RandomReviewDetailPresenter> randomReviewDetailPresenterProvider;
  private MembersInjector<RandomReviewDetailFragment> randomReviewDetailFragmentMembersInjector;
  private Provider<UseCase> provideGetBookDetailsWithScoreUseCaseProvider;
  private Provider<RecordListPresenter> recordListPresenterProvider;
  private MembersInjector<RecordListFragment> recordListFragmentMembersInjector;
  /**
   * Source for the tips, reading list, picture book details and more book use cases.
   */
  private Provider<UrlRepository> urlRepositoryProvider;
  private Provider<UseCase> provideGetTipsUseCaseProvider;
  private Provider<HomePagePresenter> homePagePresenterProvider;
  private MembersInjector<HomePageFragment> homePageFragmentMembersInjector;
  private Provider<UseCase> provideGetReadingListUseCaseProvider;
  /**
   * One cached mapper shared by the book store, recently read and more book presenters.
   */
  private Provider<ReadingListModelDataMapper> readingListModelDataMapperProvider;
  private Provider<BookStorePresenter> bookStorePresenterProvider;
  private MembersInjector<BookStoreFragment> bookStoreFragmentMembersInjector;
  private Provider<UseCase> provideGetPictureBookDetailsUseCaseProvider;
  private Provider<PictureBookDetailsPresenter> pictureBookDetailsPresenterProvider;
  private MembersInjector<PictureBookFragment> pictureBookFragmentMembersInjector;
  /**
   * Not scoped, and read by three fragment injectors: recently read, favourites and downloads.
   */
  private Provider<RecentlyReadPresenter> recentlyReadPresenterProvider;
  private MembersInjector<RecentlyReadFragment> recentlyReadFragmentMembersInjector;
  private Provider<UseCase> provideGetMoreBookUseCaseProvider;
  private Provider<MoreBookPresenter> moreBookPresenterProvider;
  private MembersInjector<MoreBookFragment> moreBookFragmentMembersInjector;
  private MembersInjector<MyFavoriteFragment> myFavoriteFragmentMembersInjector;
  private Provider<SearchPresenter> searchPresenterProvider;
  private MembersInjector<SearchFragment> searchFragmentMembersInjector;
  private MembersInjector<MyDownLoadFragment> myDownLoadFragmentMembersInjector;

  /**
   * Private, so the only way in is Builder.build, which has already checked the required parts.
   * The assert runs only when the JVM has assertions enabled; without it, a null builder would
   * still fail with NullPointerException on the first builder field read in initialize.
   */
  private DaggerGoodPapaComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  /**
   * Each call returns a new, empty Builder, so builders never share the modules set on them.
   */
  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Assigns every provider and injector in dependency order. Each create call receives a field's
   * value at that moment, so a provider must be assigned before any line that passes it along. For
   * example, moving the bookshelfRepositoryProvider assignment below the line that builds
   * provideGetBookDetailsUseCaseProvider would hand that module factory a null reference. The
   * final builder parameter is captured by the anonymous factories and read again on every get.
   */
  private void initialize(final Builder builder) {  
    // ScopedProvider makes the ActivityModule factory run at most once per component; the first
    // activity() call or dependent get fetches the Activity, and later calls reuse it.
    this.activityProvider = ScopedProvider.create(ActivityModule_ActivityFactory.create(builder.activityModule));
    // Adapter that forwards to the ApplicationComponent on each get instead of caching, so how
    // long a repository lives is decided by that component, not by this one.
    this.bookPageRepositoryProvider = new Factory<BookPageRepository>() {  
      @Override
      public BookPageRepository get() {  
        // builder is read here at get time, not at initialize time, so calling
        // applicationComponent on the same Builder after build changes what this already built
        // component receives.
        BookPageRepository provided =
            builder.applicationComponent.bookPageRepository();
        // A null repository is rejected here, so it never reaches a use case factory; the
        // exception surfaces during injection of whichever fragment first needs it.
        if (provided == null) {  
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    // Same forwarding pattern and null check as the repository factories; every use case factory
    // below is given this one provider for its ThreadExecutor.
    this.threadExecutorProvider = new Factory<ThreadExecutor>() {  
      @Override
      public ThreadExecutor get() {  
        // Read through the captured builder on each get, like the repository lookups.
        ThreadExecutor provided =
            builder.applicationComponent.threadExecutor();
        if (provided == null) {  
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    // Forwarding provider for the PostExecutionThread with the same null check, passed alongside
    // threadExecutorProvider to every use case factory below.
    this.postExecutionThreadProvider = new Factory<PostExecutionThread>() {  
      @Override
      public PostExecutionThread get() {  
        PostExecutionThread provided =
            builder.applicationComponent.postExecutionThread();
        if (provided == null) {  
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    // The module factory receives providers, not instances, and ScopedProvider keeps the UseCase
    // it first returns; for example, two lookups of bookPagePresenterProvider both receive that
    // single UseCase.
    this.provideGetBookPageUseCaseProvider = ScopedProvider.create(GoodPapaModule_ProvideGetBookPageUseCaseFactory.create(builder.goodPapaModule, bookPageRepositoryProvider, threadExecutorProvider, postExecutionThreadProvider));
    // Mapper with no dependencies, cached for the life of this component.
    this.bookPageModelDataMapperProvider = ScopedProvider.create(BookPageModelDataMapper_Factory.create());
    // The noOp MembersInjector leaves the presenter's own members untouched, so its dependencies
    // arrive only through the use case and mapper providers passed here.
    this.bookPagePresenterProvider = BookPagePresenter_Factory.create(MembersInjectors.<BookPagePresenter>noOp(), provideGetBookPageUseCaseProvider, bookPageModelDataMapperProvider);
    // BaseFragment members get the noOp injector, so nothing declared there is injected; the
    // fragment's value comes from bookPagePresenterProvider at each injectMembers call.
    this.bookPageFragmentMembersInjector = BookPageFragment_MembersInjector.create(MembersInjectors.<BaseFragment>noOp(), bookPagePresenterProvider);
    // Bookshelf repository source for the book details, wrong note, word, dialog, random review,
    // random review detail and score use cases.
    this.bookshelfRepositoryProvider = new Factory<BookshelfRepository>() {  
      @Override
      public BookshelfRepository get() {  
        BookshelfRepository provided =
            builder.applicationComponent.bookshelfRepository();
        if (provided == null) {  
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    // Cached once and reused below by the quiz range presenter too, so the book details and quiz
    // range screens hold the same UseCase object.
    this.provideGetBookDetailsUseCaseProvider = ScopedProvider.create(GoodPapaModule_ProvideGetBookDetailsUseCaseFactory.create(builder.goodPapaModule, bookshelfRepositoryProvider, threadExecutorProvider, postExecutionThreadProvider));
    // Cached mapper that the quiz range, record list and picture book presenters also receive.
    this.bookDetailsModelDataMapperProvider = ScopedProvider.create(BookDetailsModelDataMapper_Factory.create());
    // Scoped presenter: every BookDetailsFragment injected by this component receives the same
    // BookDetailsPresenter.
    this.bookDetailsPresenterProvider = ScopedProvider.create(BookDetailsPresenter_Factory.create(MembersInjectors.<BookDetailsPresenter>noOp(), provideGetBookDetailsUseCaseProvider, bookDetailsModelDataMapperProvider));
    // Each BookDetailsFragment injection reads the cached presenter, so a second fragment sees the
    // same presenter object as the first.
    this.bookDetailsFragmentMembersInjector = BookDetailsFragment_MembersInjector.create(MembersInjectors.<BaseFragment>noOp(), bookDetailsPresenterProvider);
    // No dependencies; cached for the component's lifetime.
    this.bookshelfModelDataMapperProvider = ScopedProvider.create(BookshelfModelDataMapper_Factory.create());
    // Takes only the mapper; no use case or repository is wired in here, and the presenter is
    // cached per component.
    this.bookshelfPresenterProvider = ScopedProvider.create(BookshelfPresenter_Factory.create(bookshelfModelDataMapperProvider));
    this.bookshelfFragmentMembersInjector = BookshelfFragment_MembersInjector.create(MembersInjectors.<BaseFragment>noOp(), bookshelfPresenterProvider);
    // QuizQuestionPresenter_Factory.create takes no arguments and is not wrapped in
    // ScopedProvider, so this component caches nothing for that presenter and keeps no field for
    // its provider.
    this.quizQuestionFragmentMembersInjector = QuizQuestionFragment_MembersInjector.create(MembersInjectors.<BaseFragment>noOp(), QuizQuestionPresenter_Factory.create());
    // Reuses the book details use case and mapper providers instead of declaring new ones, so quiz
    // range and book details share those cached objects.
    this.quizRangePresenterProvider = ScopedProvider.create(QuizRangePresenter_Factory.create(MembersInjectors.<QuizRangePresenter>noOp(), provideGetBookDetailsUseCaseProvider, bookDetailsModelDataMapperProvider));
    // QuizRangeFragment injections all receive the one cached QuizRangePresenter.
    this.quizRangeFragmentMembersInjector = QuizRangeFragment_MembersInjector.create(MembersInjectors.<BaseFragment>noOp(), quizRangePresenterProvider);
    // Quiz type repository, read only by the quiz type use case below.
    this.quizTypeRepositoryProvider = new Factory<QuizTypeRepository>() {  
      @Override
      public QuizTypeRepository get() {  
        QuizTypeRepository provided =
            builder.applicationComponent.quizTypeRepository();
        if (provided == null) {  
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    // Cached quiz type use case built from the quiz type repository and the shared executor and
    // thread providers.
    this.provideGetQuizTypeUseCase2Provider = ScopedProvider.create(GoodPapaModule_ProvideGetQuizTypeUseCase2Factory.create(builder.goodPapaModule, quizTypeRepositoryProvider, threadExecutorProvider, postExecutionThreadProvider));
    this.quizTypeModelDataMapperProvider = ScopedProvider.create(QuizTypeModelDataMapper_Factory.create());
    // Unscoped presenter over a cached UseCase and cached mapper.
    this.quizCenterPresenterProvider = QuizCenterPresenter_Factory.create(provideGetQuizTypeUseCase2Provider, quizTypeModelDataMapperProvider);
    this.quizCenterFragmentMembersInjector = QuizCenterFragment_MembersInjector.create(MembersInjectors.<BaseFragment>noOp(), quizCenterPresenterProvider);
    // Quiz repository, read only by the quiz details use case below.
    this.quizRepositoryProvider = new Factory<QuizRepository>() {  
      @Override
      public QuizRepository get() {  
        QuizRepository provided =
            builder.applicationComponent.quizRepository();
        if (provided == null) {  
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    // Cached quiz details use case; it is the only consumer of quizRepositoryProvider.
    this.provideGetQuizDetailsUseCase2Provider = ScopedProvider.create(GoodPapaModule_ProvideGetQuizDetailsUseCase2Factory.create(builder.goodPapaModule, quizRepositoryProvider, threadExecutorProvider, postExecutionThreadProvider));
    this.quizModelDataMapperProvider = ScopedProvider.create(QuizModelDataMapper_Factory.create());
    // Cached presenter, so repeated QuizDetailsFragment injections share one QuizDetailsPresenter.
    this.quizDetailsPresenterProvider = ScopedProvider.create(QuizDetailsPresenter_Factory.create(MembersInjectors.<QuizDetailsPresenter>noOp(), provideGetQuizDetailsUseCase2Provider, quizModelDataMapperProvider));
    this.quizDetailsFragmentMembersInjector = QuizDetailsFragment_MembersInjector.create(MembersInjectors.<BaseFragment>noOp(), quizDetailsPresenterProvider);
    // The wrong note, word, dialog and both random review use cases each draw on
    // bookshelfRepositoryProvider, and each is cached separately, so they are distinct UseCase
    // objects.
    this.provideGetWrongNoteQuizUseCaseProvider = ScopedProvider.create(GoodPapaModule_ProvideGetWrongNoteQuizUseCaseFactory.create(builder.goodPapaModule, bookshelfRepositoryProvider, threadExecutorProvider, postExecutionThreadProvider));
    // Unscoped presenter; its mapper is the same cached QuizModelDataMapper the quiz details
    // presenter receives.
    this.wrongNoteQuizPresenterProvider = WrongNoteQuizPresenter_Factory.create(provideGetWrongNoteQuizUseCaseProvider, quizModelDataMapperProvider);
    // WrongNoteFragment is served by the wrong note quiz presenter provider.
    this.wrongNoteFragmentMembersInjector = WrongNoteFragment_MembersInjector.create(MembersInjectors.<BaseFragment>noOp(), wrongNoteQuizPresenterProvider);
    // Cached word quiz use case over the bookshelf repository.
    this.provideGetQuizWordsUseCase2Provider = ScopedProvider.create(GoodPapaModule_ProvideGetQuizWordsUseCase2Factory.create(builder.goodPapaModule, bookshelfRepositoryProvider, threadExecutorProvider, postExecutionThreadProvider));
    // Unscoped presenter pairing the word use case with the shared quiz mapper.
    this.quizWordsPresenterProvider = QuizWordsPresenter_Factory.create(provideGetQuizWordsUseCase2Provider, quizModelDataMapperProvider);
    this.wordQuizFragmentMembersInjector = WordQuizFragment_MembersInjector.create(MembersInjectors.<BaseFragment>noOp(), quizWordsPresenterProvider);
    // Cached dialog quiz use case over the bookshelf repository.
    this.provideGetQuizDialogsUseCase2Provider = ScopedProvider.create(GoodPapaModule_ProvideGetQuizDialogsUseCase2Factory.create(builder.goodPapaModule, bookshelfRepositoryProvider, threadExecutorProvider, postExecutionThreadProvider));
    // Unscoped presenter pairing the dialog use case with the shared quiz mapper.
    this.quizDialogsPresenterProvider = QuizDialogsPresenter_Factory.create(provideGetQuizDialogsUseCase2Provider, quizModelDataMapperProvider);
    this.dialogQuizFragmentMembersInjector = DialogQuizFragment_MembersInjector.create(MembersInjectors.<BaseFragment>noOp(), quizDialogsPresenterProvider);
    // Cached random review use case over the bookshelf repository.
    this.provideGetRandomReviewUseCaseProvider = ScopedProvider.create(GoodPapaModule_ProvideGetRandomReviewUseCaseFactory.create(builder.goodPapaModule, bookshelfRepositoryProvider, threadExecutorProvider, postExecutionThreadProvider));
    // Unscoped presenter pairing the random review use case with the shared quiz mapper.
    this.randomReviewPresenterProvider = RandomReviewPresenter_Factory.create(provideGetRandomReviewUseCaseProvider, quizModelDataMapperProvider);
    this.randomReviewFragmentMembersInjector = RandomReviewFragment_MembersInjector.create(MembersInjectors.<BaseFragment>noOp(), randomReviewPresenterProvider);
    // Cached random review detail use case, separate from the random review one above.
    this.provideGetRandomReviewDetailUseCaseProvider = ScopedProvider.create(GoodPapaModule_ProvideGetRandomReviewDetailUseCaseFactory.create(builder.goodPapaModule, bookshelfRepositoryProvider, threadExecutorProvider, postExecutionThreadProvider));
    // Unscoped presenter pairing the detail use case with the shared quiz mapper.
    this.randomReviewDetailPresenterProvider = RandomReviewDetailPresenter_Factory.create(provideGetRandomReviewDetailUseCaseProvider, quizModelDataMapperProvider);
    this.randomReviewDetailFragmentMembersInjector = RandomReviewDetailFragment_MembersInjector.create(MembersInjectors.<BaseFragment>noOp(), randomReviewDetailPresenterProvider);
    // Score variant of the book details use case, cached separately, so it is a different UseCase
    // object from provideGetBookDetailsUseCaseProvider even though both draw on the bookshelf
    // repository.
    this.provideGetBookDetailsWithScoreUseCaseProvider = ScopedProvider.create(GoodPapaModule_ProvideGetBookDetailsWithScoreUseCaseFactory.create(builder.goodPapaModule, bookshelfRepositoryProvider, threadExecutorProvider, postExecutionThreadProvider));
    // Cached presenter that combines the score use case with the shared book details mapper.
    this.recordListPresenterProvider = ScopedProvider.create(RecordListPresenter_Factory.create(MembersInjectors.<RecordListPresenter>noOp(), provideGetBookDetailsWithScoreUseCaseProvider, bookDetailsModelDataMapperProvider));
    this.recordListFragmentMembersInjector = RecordListFragment_MembersInjector.create(MembersInjectors.<BaseFragment>noOp(), recordListPresenterProvider);
    // URL repository with the same forwarding and null check; source for the tips, reading list,
    // picture book details and more book use cases.
    this.urlRepositoryProvider = new Factory<UrlRepository>() {  
      @Override
      public UrlRepository get() {  
        UrlRepository provided =
            builder.applicationComponent.urlRepository();
        if (provided == null) {  
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    // Cached tips use case over the URL repository.
    this.provideGetTipsUseCaseProvider = ScopedProvider.create(GoodPapaModule_ProvideGetTipsUseCaseFactory.create(builder.goodPapaModule, urlRepositoryProvider, threadExecutorProvider, postExecutionThreadProvider));
    // The home page presenter gets only the tips use case and is cached per component.
    this.homePagePresenterProvider = ScopedProvider.create(HomePagePresenter_Factory.create(MembersInjectors.<HomePagePresenter>noOp(), provideGetTipsUseCaseProvider));
    this.homePageFragmentMembersInjector = HomePageFragment_MembersInjector.create(MembersInjectors.<BaseFragment>noOp(), homePagePresenterProvider);
    // Cached reading list use case over the URL repository.
    this.provideGetReadingListUseCaseProvider = ScopedProvider.create(GoodPapaModule_ProvideGetReadingListUseCaseFactory.create(builder.goodPapaModule, urlRepositoryProvider, threadExecutorProvider, postExecutionThreadProvider));
    // Cached mapper also passed to the recently read and more book presenters.
    this.readingListModelDataMapperProvider = ScopedProvider.create(ReadingListModelDataMapper_Factory.create());
    // Cached presenter for the book store, paired with the reading list mapper.
    this.bookStorePresenterProvider = ScopedProvider.create(BookStorePresenter_Factory.create(MembersInjectors.<BookStorePresenter>noOp(), provideGetReadingListUseCaseProvider, readingListModelDataMapperProvider));
    this.bookStoreFragmentMembersInjector = BookStoreFragment_MembersInjector.create(MembersInjectors.<BaseFragment>noOp(), bookStorePresenterProvider);
    // Cached picture book details use case over the URL repository.
    this.provideGetPictureBookDetailsUseCaseProvider = ScopedProvider.create(GoodPapaModule_ProvideGetPictureBookDetailsUseCaseFactory.create(builder.goodPapaModule, urlRepositoryProvider, threadExecutorProvider, postExecutionThreadProvider));
    // Pairs its own use case with the shared book details mapper rather than a mapper of its own,
    // and is cached per component.
    this.pictureBookDetailsPresenterProvider = ScopedProvider.create(PictureBookDetailsPresenter_Factory.create(provideGetPictureBookDetailsUseCaseProvider, bookDetailsModelDataMapperProvider));
    this.pictureBookFragmentMembersInjector = PictureBookFragment_MembersInjector.create(MembersInjectors.<BaseFragment>noOp(), pictureBookDetailsPresenterProvider);
    // Unscoped and built from the reading list mapper alone; the recently read, favourites and
    // downloads fragment injectors all draw on this provider.
    this.recentlyReadPresenterProvider = RecentlyReadPresenter_Factory.create(readingListModelDataMapperProvider);
    this.recentlyReadFragmentMembersInjector = RecentlyReadFragment_MembersInjector.create(MembersInjectors.<BaseFragment>noOp(), recentlyReadPresenterProvider);
    // Cached more book use case over the URL repository.
    this.provideGetMoreBookUseCaseProvider = ScopedProvider.create(GoodPapaModule_ProvideGetMoreBookUseCaseFactory.create(builder.goodPapaModule, urlRepositoryProvider, threadExecutorProvider, postExecutionThreadProvider));
    // Cached presenter pairing the more book use case with the shared reading list mapper.
    this.moreBookPresenterProvider = ScopedProvider.create(MoreBookPresenter_Factory.create(provideGetMoreBookUseCaseProvider, readingListModelDataMapperProvider));
    this.moreBookFragmentMembersInjector = MoreBookFragment_MembersInjector.create(MembersInjectors.<BaseFragment>noOp(), moreBookPresenterProvider);
    // The favourites screen reuses the recently read presenter provider, so it receives a
    // RecentlyReadPresenter.
    this.myFavoriteFragmentMembersInjector = MyFavoriteFragment_MembersInjector.create(MembersInjectors.<BaseFragment>noOp(), recentlyReadPresenterProvider);
    // SearchPresenter has no dependencies here and is cached, so every SearchFragment injected by
    // this component shares one.
    this.searchPresenterProvider = ScopedProvider.create(SearchPresenter_Factory.create());
    // SearchFragment injections all receive the cached SearchPresenter.
    this.searchFragmentMembersInjector = SearchFragment_MembersInjector.create(MembersInjectors.<BaseFragment>noOp(), searchPresenterProvider);
    // The downloads screen also takes the recently read presenter provider, so it receives a
    // RecentlyReadPresenter as well.
    this.myDownLoadFragmentMembersInjector = MyDownLoadFragment_MembersInjector.create(MembersInjectors.<BaseFragment>noOp(), recentlyReadPresenterProvider);
  }

  /**
   * The first call makes ActivityModule supply the Activity; later calls return that cached
   * object.
   */
  @Override
  public Activity activity() {  
    return activityProvider.get();
  }

  /**
   * Delegates to the injector built in initialize. Because bookPagePresenterProvider is not cached
   * here, each call goes back to the presenter factory, though the UseCase it is given is always
   * the cached one.
   */
  @Override
  public void inject(BookPageFragment BookPageFragment) {  
    bookPageFragmentMembersInjector.injectMembers(BookPageFragment);
  }

  /**
   * Every call hands in the same cached BookDetailsPresenter.
   */
  @Override
  public void inject(BookDetailsFragment BookDetailsFragment) {  
    bookDetailsFragmentMembersInjector.injectMembers(BookDetailsFragment);
  }

  /**
   * Every call hands in the same cached BookshelfPresenter.
   */
  @Override
  public void inject(BookshelfFragment BookshelfFragment) {  
    bookshelfFragmentMembersInjector.injectMembers(BookshelfFragment);
  }

  /**
   * Each call goes to the argument-less QuizQuestionPresenter factory, with no caching in this
   * component.
   */
  @Override
  public void inject(QuizQuestionFragment QuizQuestionFragment) {  
    quizQuestionFragmentMembersInjector.injectMembers(QuizQuestionFragment);
  }

  /**
   * Every call hands in the cached QuizRangePresenter, which shares its use case with the book
   * details screen.
   */
  @Override
  public void inject(QuizRangeFragment QuizRangeFragment) {  
    quizRangeFragmentMembersInjector.injectMembers(QuizRangeFragment);
  }

  /**
   * The presenter is not cached here; its quiz type UseCase and mapper are.
   */
  @Override
  public void inject(QuizCenterFragment QuizCenterFragment) {  
    quizCenterFragmentMembersInjector.injectMembers(QuizCenterFragment);
  }

  /**
   * Every call hands in the same cached QuizDetailsPresenter.
   */
  @Override
  public void inject(QuizDetailsFragment QuizDetailsFragment) {  
    quizDetailsFragmentMembersInjector.injectMembers(QuizDetailsFragment);
  }

  /**
   * The presenter is not cached here; the wrong note UseCase and quiz mapper are.
   */
  @Override
  public void inject(WrongNoteFragment WrongNoteFragment) {  
    wrongNoteFragmentMembersInjector.injectMembers(WrongNoteFragment);
  }

  /**
   * The presenter is not cached here; the word UseCase and quiz mapper are.
   */
  @Override
  public void inject(WordQuizFragment WordQuizFragment) {  
    wordQuizFragmentMembersInjector.injectMembers(WordQuizFragment);
  }

  /**
   * The presenter is not cached here; the dialog UseCase and quiz mapper are.
   */
  @Override
  public void inject(DialogQuizFragment DialogQuizFragment) {  
    dialogQuizFragmentMembersInjector.injectMembers(DialogQuizFragment);
  }

  /**
   * The presenter is not cached here; the random review UseCase and quiz mapper are.
   */
  @Override
  public void inject(RandomReviewFragment RandomReviewFragment) {  
    randomReviewFragmentMembersInjector.injectMembers(RandomReviewFragment);
  }

  /**
   * The presenter is not cached here; the random review detail UseCase and quiz mapper are.
   */
  @Override
  public void inject(RandomReviewDetailFragment RandomReviewDetailFragment) {  
    randomReviewDetailFragmentMembersInjector.injectMembers(RandomReviewDetailFragment);
  }

  /**
   * No injector is stored for WrongQuizDetailFragment; the noOp injector leaves every member of
   * the fragment unchanged, so this call sets nothing on it.
   */
  @Override
  public void inject(WrongQuizDetailFragment WrongQuizDetailFragment) {  
    MembersInjectors.<WrongQuizDetailFragment>noOp().injectMembers(WrongQuizDetailFragment);
  }

  /**
   * Every call hands in the same cached RecordListPresenter.
   */
  @Override
  public void inject(RecordListFragment RecordListFragment) {  
    recordListFragmentMembersInjector.injectMembers(RecordListFragment);
  }

  /**
   * Every call hands in the same cached HomePagePresenter.
   */
  @Override
  public void inject(HomePageFragment HomePageFragment) {  
    homePageFragmentMembersInjector.injectMembers(HomePageFragment);
  }

  /**
   * Every call hands in the same cached BookStorePresenter.
   */
  @Override
  public void inject(BookStoreFragment BookStoreFragment) {  
    bookStoreFragmentMembersInjector.injectMembers(BookStoreFragment);
  }

  /**
   * Every call hands in the same cached PictureBookDetailsPresenter.
   */
  @Override
  public void inject(PictureBookFragment PictureBookFragment) {  
    pictureBookFragmentMembersInjector.injectMembers(PictureBookFragment);
  }

  /**
   * Draws on recentlyReadPresenterProvider, the same provider used for the favourites and
   * downloads fragments.
   */
  @Override
  public void inject(RecentlyReadFragment RecentlyReadFragment) {  
    recentlyReadFragmentMembersInjector.injectMembers(RecentlyReadFragment);
  }

  /**
   * Every call hands in the same cached MoreBookPresenter.
   */
  @Override
  public void inject(MoreBookFragment MoreBookFragment) {  
    moreBookFragmentMembersInjector.injectMembers(MoreBookFragment);
  }

  /**
   * Receives a RecentlyReadPresenter through recentlyReadPresenterProvider.
   */
  @Override
  public void inject(MyFavoriteFragment MyFavoriteFragment) {  
    myFavoriteFragmentMembersInjector.injectMembers(MyFavoriteFragment);
  }

  /**
   * Every call hands in the same cached SearchPresenter.
   */
  @Override
  public void inject(SearchFragment SearchFragment) {  
    searchFragmentMembersInjector.injectMembers(SearchFragment);
  }

  /**
   * Receives a RecentlyReadPresenter through recentlyReadPresenterProvider, like the recently read
   * and favourites fragments.
   */
  @Override
  public void inject(MyDownLoadFragment MyDownLoadFragment) {  
    myDownLoadFragmentMembersInjector.injectMembers(MyDownLoadFragment);
  }

  /**
   * Collects one optional module and two required parts. A built component keeps a reference to
   * this builder through its repository, executor and thread factories, so this builder outlives
   * build.
   */
  public static final class Builder {  
    /**
     * Optional: build supplies a new GoodPapaModule when none was set.
     */
    private GoodPapaModule goodPapaModule;
    /**
     * Required; build throws IllegalStateException without it.
     */
    private ActivityModule activityModule;
    /**
     * Required; read by the repository, executor and thread factories at every get, not only once
     * during build.
     */
    private ApplicationComponent applicationComponent;
  
    /**
     * Private, so instances come only from DaggerGoodPapaComponent.builder().
     */
    private Builder() {  
    }
  
    /**
     * Checks run in order: activityModule, then the module default, then applicationComponent. For
     * example, with only activityModule set, goodPapaModule is first replaced by a new
     * GoodPapaModule and then applicationComponent's check throws, leaving the builder holding
     * that default module. With both required parts missing, the message names activityModule.
     * Each successful call returns a new component over this same builder.
     */
    public GoodPapaComponent build() {  
      if (activityModule == null) {  
        throw new IllegalStateException("activityModule must be set");
      }
      if (goodPapaModule == null) {  
        this.goodPapaModule = new GoodPapaModule();
      }
      if (applicationComponent == null) {  
        throw new IllegalStateException("applicationComponent must be set");
      }
      return new DaggerGoodPapaComponent(this);
    }
  
    /**
     * Rejects null at once with NullPointerException naming the parameter and returns this for
     * chaining; a later call replaces the earlier module.
     */
    public Builder activityModule(ActivityModule activityModule) {  
      if (activityModule == null) {  
        throw new NullPointerException("activityModule");
      }
      this.activityModule = activityModule;
      return this;
    }
  
    /**
     * Same null rejection and chaining; setting a module here skips the default that build would
     * otherwise create.
     */
    public Builder goodPapaModule(GoodPapaModule goodPapaModule) {  
      if (goodPapaModule == null) {  
        throw new NullPointerException("goodPapaModule");
      }
      this.goodPapaModule = goodPapaModule;
      return this;
    }
  
    /**
     * Same null rejection and chaining. Because the component's factories read this field on each
     * get, replacing it after build also changes what existing components built from this builder
     * receive.
     */
    public Builder applicationComponent(ApplicationComponent applicationComponent) {  
      if (applicationComponent == null) {  
        throw new NullPointerException("applicationComponent");
      }
      this.applicationComponent = applicationComponent;
      return this;
    }
  }
}
