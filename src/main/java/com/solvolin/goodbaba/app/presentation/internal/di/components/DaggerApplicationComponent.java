/*
 * Builds the application's object graph: initialize wires one provider per binding, each handed
 * the providers of its dependencies, and no bound object is made until a provider's get() is first
 * called. The public methods expose those bindings, and inject fills a BaseActivity's members. The
 * Builder is the only way to get an instance and needs an ApplicationModule, whose provide methods
 * the generated module factories call. Instances are shared only within one component; a second
 * build() yields separate singletons.
 */
package com.solvolin.goodbaba.app.presentation.internal.di.components;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.solvolin.goodbaba.app.data.entity.mapper.BookshelfEntityDataMapper;
import com.solvolin.goodbaba.app.data.entity.mapper.BookshelfEntityDataMapper_Factory;
import com.solvolin.goodbaba.app.data.entity.mapper.UrlEntityDataMapper;
import com.solvolin.goodbaba.app.data.entity.mapper.UrlEntityDataMapper_Factory;
import com.solvolin.goodbaba.app.data.executor.JobExecutor;
import com.solvolin.goodbaba.app.data.executor.JobExecutor_Factory;
import com.solvolin.goodbaba.app.data.repository.BookPageDataRepository;
import com.solvolin.goodbaba.app.data.repository.BookPageDataRepository_Factory;
import com.solvolin.goodbaba.app.data.repository.BookshelfDataRepository;
import com.solvolin.goodbaba.app.data.repository.BookshelfDataRepository_Factory;
import com.solvolin.goodbaba.app.data.repository.QuizDataRepository;
import com.solvolin.goodbaba.app.data.repository.QuizDataRepository_Factory;
import com.solvolin.goodbaba.app.data.repository.QuizTypeDataRepository;
import com.solvolin.goodbaba.app.data.repository.QuizTypeDataRepository_Factory;
import com.solvolin.goodbaba.app.data.repository.UrlDataRepository;
import com.solvolin.goodbaba.app.data.repository.UrlDataRepository_Factory;
import com.solvolin.goodbaba.app.data.repository.datasource.BookPageDataStoreFactory;
import com.solvolin.goodbaba.app.data.repository.datasource.BookPageDataStoreFactory_Factory;
import com.solvolin.goodbaba.app.data.repository.datasource.BookshelfDataStoreFactory;
import com.solvolin.goodbaba.app.data.repository.datasource.BookshelfDataStoreFactory_Factory;
import com.solvolin.goodbaba.app.data.repository.datasource.QuizDataStoreFactory;
import com.solvolin.goodbaba.app.data.repository.datasource.QuizDataStoreFactory_Factory;
import com.solvolin.goodbaba.app.data.repository.datasource.QuizTypeDataStoreFactory;
import com.solvolin.goodbaba.app.data.repository.datasource.QuizTypeDataStoreFactory_Factory;
import com.solvolin.goodbaba.app.data.repository.datasource.url.UrlDataStoreFactory;
import com.solvolin.goodbaba.app.data.repository.datasource.url.UrlDataStoreFactory_Factory;
import com.solvolin.goodbaba.app.domain.executor.PostExecutionThread;
import com.solvolin.goodbaba.app.domain.executor.ThreadExecutor;
import com.solvolin.goodbaba.app.domain.repository.BookDataRepository;
import com.solvolin.goodbaba.app.domain.repository.BookPageRepository;
import com.solvolin.goodbaba.app.domain.repository.BookshelfRepository;
import com.solvolin.goodbaba.app.domain.repository.QuizRepository;
import com.solvolin.goodbaba.app.domain.repository.QuizTypeRepository;
import com.solvolin.goodbaba.app.domain.repository.UrlRepository;
import com.solvolin.goodbaba.app.presentation.UIThread;
import com.solvolin.goodbaba.app.presentation.UIThread_Factory;
import com.solvolin.goodbaba.app.presentation.internal.di.modules.ApplicationModule;
import com.solvolin.goodbaba.app.presentation.internal.di.modules.ApplicationModule_ProvideApplicationContextFactory;
import com.solvolin.goodbaba.app.presentation.internal.di.modules.ApplicationModule_ProvideBookDataRepositoryFactory;
import com.solvolin.goodbaba.app.presentation.internal.di.modules.ApplicationModule_ProvideBookPageRepositoryFactory;
import com.solvolin.goodbaba.app.presentation.internal.di.modules.ApplicationModule_ProvideBookshelfRepositoryFactory;
import com.solvolin.goodbaba.app.presentation.internal.di.modules.ApplicationModule_ProvidePostExecutionThreadFactory;
import com.solvolin.goodbaba.app.presentation.internal.di.modules.ApplicationModule_ProvideQuizRepositoryFactory;
import com.solvolin.goodbaba.app.presentation.internal.di.modules.ApplicationModule_ProvideQuizTypeRepositoryFactory;
import com.solvolin.goodbaba.app.presentation.internal.di.modules.ApplicationModule_ProvideThreadExecutorFactory;
import com.solvolin.goodbaba.app.presentation.internal.di.modules.ApplicationModule_ProvideTipsRepositoryFactory;
import com.solvolin.goodbaba.app.presentation.navigation.Navigator;
import com.solvolin.goodbaba.app.presentation.navigation.Navigator_Factory;
import com.solvolin.goodbaba.app.presentation.view.activity.BaseActivity;
import com.solvolin.goodbaba.app.presentation.view.activity.BaseActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

/**
 * The application-wide graph: the navigator for every BaseActivity, the application context, the
 * executors and the data layer's repositories. Everything @Singleton is wrapped in a
 * ScopedProvider, so one instance serves the whole life of this component; the entity mappers are
 * unscoped.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Scoped, so every BaseActivity injected through this component receives the same Navigator.
   */
  private Provider<Navigator> navigatorProvider;
  private MembersInjector<BaseActivity> baseActivityMembersInjector;
  private Provider<Context> provideApplicationContextProvider;
  private Provider<JobExecutor> jobExecutorProvider;
  private Provider<ThreadExecutor> provideThreadExecutorProvider;
  private Provider<UIThread> uIThreadProvider;
  private Provider<PostExecutionThread> providePostExecutionThreadProvider;
  private Provider<BookDataRepository> provideBookDataRepositoryProvider;
  private Provider<BookshelfDataStoreFactory> bookshelfDataStoreFactoryProvider;
  private Provider<BookshelfEntityDataMapper> bookshelfEntityDataMapperProvider;
  private Provider<BookshelfDataRepository> bookshelfDataRepositoryProvider;
  private Provider<BookshelfRepository> provideBookshelfRepositoryProvider;
  private Provider<QuizTypeDataStoreFactory> quizTypeDataStoreFactoryProvider;
  private Provider<QuizTypeDataRepository> quizTypeDataRepositoryProvider;
  private Provider<QuizTypeRepository> provideQuizTypeRepositoryProvider;
  private Provider<QuizDataStoreFactory> quizDataStoreFactoryProvider;
  private Provider<QuizDataRepository> quizDataRepositoryProvider;
  private Provider<QuizRepository> provideQuizRepositoryProvider;
  private Provider<UrlDataStoreFactory> urlDataStoreFactoryProvider;
  private Provider<UrlEntityDataMapper> urlEntityDataMapperProvider;
  private Provider<UrlDataRepository> urlDataRepositoryProvider;
  /**
   * Backs urlRepository(); it holds what the module's provide method builds from
   * urlDataRepositoryProvider.
   */
  private Provider<UrlRepository> provideTipsRepositoryProvider;
  private Provider<BookPageDataStoreFactory> bookPageDataStoreFactoryProvider;
  private Provider<BookPageDataRepository> bookPageDataRepositoryProvider;
  private Provider<BookPageRepository> provideBookPageRepositoryProvider;

  /**
   * Private: only Builder.build() calls it, after it has checked that the module is set.
   */
  private DaggerApplicationComponent(Builder builder) {
    // Runs only when Java assertions are enabled; build() always passes itself, so this never
    // fires.
    assert builder != null;
    initialize(builder);
  }

  /**
   * The only public entry point, since both constructors are private.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * A provider must be assigned before a later line hands it on.
   */
  private void initialize(final Builder builder) {
    // Every line below only wraps factories; none of the bound objects is created here, so a
    // failing provide method shows up only at that binding's first get().
    this.navigatorProvider = ScopedProvider.create(Navigator_Factory.create());
    // noOp injects nothing for the AppCompatActivity supertype, so only BaseActivity's own
    // injected members are filled, here from the single Navigator.
    this.baseActivityMembersInjector = BaseActivity_MembersInjector.create(MembersInjectors.<AppCompatActivity>noOp(), navigatorProvider);
    // Every data store factory below receives this same provider, so all of them share one Context
    // instance.
    this.provideApplicationContextProvider = ScopedProvider.create(ApplicationModule_ProvideApplicationContextFactory.create(builder.applicationModule));
    this.jobExecutorProvider = ScopedProvider.create(JobExecutor_Factory.create());
    // Cached twice: jobExecutorProvider keeps one JobExecutor and this provider keeps the first
    // ThreadExecutor the module returns, so every use case built from this graph gets the same
    // executor.
    this.provideThreadExecutorProvider = ScopedProvider.create(ApplicationModule_ProvideThreadExecutorFactory.create(builder.applicationModule, jobExecutorProvider));
    // UIThread_Factory makes a new UIThread on each get(); the ScopedProvider is what reduces that
    // to one shared instance.
    this.uIThreadProvider = ScopedProvider.create(UIThread_Factory.create());
    this.providePostExecutionThreadProvider = ScopedProvider.create(ApplicationModule_ProvidePostExecutionThreadFactory.create(builder.applicationModule, uIThreadProvider));
    // Needs no other provider, only the module, so its place in this order does not matter.
    this.provideBookDataRepositoryProvider = ScopedProvider.create(ApplicationModule_ProvideBookDataRepositoryFactory.create(builder.applicationModule));
    // Depends on the context provider assigned above; moved before that line, it would be handed
    // null and fail at its first get().
    this.bookshelfDataStoreFactoryProvider = ScopedProvider.create(BookshelfDataStoreFactory_Factory.create(provideApplicationContextProvider));
    // Unscoped: each get() makes a new mapper. It is used by three scoped repository providers, so
    // at most three mappers are ever made, one for each repository.
    this.bookshelfEntityDataMapperProvider = BookshelfEntityDataMapper_Factory.create();
    // The factory asks the mapper provider for a mapper when the repository is first built;
    // because the repository is cached, that happens only once.
    this.bookshelfDataRepositoryProvider = ScopedProvider.create(BookshelfDataRepository_Factory.create(bookshelfDataStoreFactoryProvider, bookshelfEntityDataMapperProvider));
    // Wraps the module's provide method, which is given the concrete repository provider; its
    // result is what bookshelfRepository() returns.
    this.provideBookshelfRepositoryProvider = ScopedProvider.create(ApplicationModule_ProvideBookshelfRepositoryFactory.create(builder.applicationModule, bookshelfDataRepositoryProvider));
    this.quizTypeDataStoreFactoryProvider = ScopedProvider.create(QuizTypeDataStoreFactory_Factory.create(provideApplicationContextProvider));
    // Reuses the bookshelf mapper provider, so the quiz-type repository is also given a
    // BookshelfEntityDataMapper, its own instance.
    this.quizTypeDataRepositoryProvider = ScopedProvider.create(QuizTypeDataRepository_Factory.create(quizTypeDataStoreFactoryProvider, bookshelfEntityDataMapperProvider));
    this.provideQuizTypeRepositoryProvider = ScopedProvider.create(ApplicationModule_ProvideQuizTypeRepositoryFactory.create(builder.applicationModule, quizTypeDataRepositoryProvider));
    // Same chain as the quiz-type one: a store factory, then a repository with its own mapper,
    // then the module's binding.
    this.quizDataStoreFactoryProvider = ScopedProvider.create(QuizDataStoreFactory_Factory.create(provideApplicationContextProvider));
    this.quizDataRepositoryProvider = ScopedProvider.create(QuizDataRepository_Factory.create(quizDataStoreFactoryProvider, bookshelfEntityDataMapperProvider));
    this.provideQuizRepositoryProvider = ScopedProvider.create(ApplicationModule_ProvideQuizRepositoryFactory.create(builder.applicationModule, quizDataRepositoryProvider));
    this.urlDataStoreFactoryProvider = ScopedProvider.create(UrlDataStoreFactory_Factory.create(provideApplicationContextProvider));
    // Unscoped like the bookshelf mapper, but only the scoped urlDataRepositoryProvider uses it,
    // so just one mapper is ever made from it.
    this.urlEntityDataMapperProvider = UrlEntityDataMapper_Factory.create();
    this.urlDataRepositoryProvider = ScopedProvider.create(UrlDataRepository_Factory.create(urlDataStoreFactoryProvider, urlEntityDataMapperProvider));
    // Its result is what urlRepository() returns.
    this.provideTipsRepositoryProvider = ScopedProvider.create(ApplicationModule_ProvideTipsRepositoryFactory.create(builder.applicationModule, urlDataRepositoryProvider));
    this.bookPageDataStoreFactoryProvider = ScopedProvider.create(BookPageDataStoreFactory_Factory.create(provideApplicationContextProvider));
    // Unlike the other repositories, the page repository is given only its store factory and no
    // mapper.
    this.bookPageDataRepositoryProvider = ScopedProvider.create(BookPageDataRepository_Factory.create(bookPageDataStoreFactoryProvider));
    // Nothing inside the graph depends on this binding; it is reached only through
    // bookPageRepository().
    this.provideBookPageRepositoryProvider = ScopedProvider.create(ApplicationModule_ProvideBookPageRepositoryFactory.create(builder.applicationModule, bookPageDataRepositoryProvider));
  }

  @Override
  public void inject(BaseActivity baseActivity) {
    // Must run before the activity uses its injected Navigator, which stays unset until then.
    baseActivityMembersInjector.injectMembers(baseActivity);
  }

  /**
   * Each accessor below calls get() on a scoped provider: the first call builds the object and its
   * dependencies, and later calls return that same object.
   */
  @Override
  public Context context() {
    return provideApplicationContextProvider.get();
  }

  @Override
  public ThreadExecutor threadExecutor() {
    return provideThreadExecutorProvider.get();
  }

  @Override
  public PostExecutionThread postExecutionThread() {
    return providePostExecutionThreadProvider.get();
  }

  /**
   * Built by the module alone; nothing inside this graph depends on it, so it is reached only
   * through this accessor.
   */
  @Override
  public BookDataRepository bookDataRepository() {
    return provideBookDataRepositoryProvider.get();
  }

  @Override
  public BookshelfRepository bookshelfRepository() {
    return provideBookshelfRepositoryProvider.get();
  }

  @Override
  public QuizTypeRepository quizTypeRepository() {
    return provideQuizTypeRepositoryProvider.get();
  }

  @Override
  public QuizRepository quizRepository() {
    return provideQuizRepositoryProvider.get();
  }

  @Override
  public UrlRepository urlRepository() {
    return provideTipsRepositoryProvider.get();
  }

  @Override
  public BookPageRepository bookPageRepository() {
    return provideBookPageRepositoryProvider.get();
  }

  /**
   * applicationModule must be set before build().
   */
  public static final class Builder {
    /**
     * Stays null until applicationModule(...) is called, and build() rejects that state.
     */
    private ApplicationModule applicationModule;

    private Builder() {
    }

    public ApplicationComponent build() {
      // Fails at once with IllegalStateException rather than letting the module factories receive
      // null.
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      // Each build() makes a new component with its own singletons, even from the same Builder,
      // though all of them share the one module object.
      return new DaggerApplicationComponent(this);
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      // A null module is rejected at once; calling this again replaces the earlier module, so the
      // last one given wins.
      if (applicationModule == null) {
        throw new NullPointerException("applicationModule");
      }
      this.applicationModule = applicationModule;
      return this;
    }
  }
}
