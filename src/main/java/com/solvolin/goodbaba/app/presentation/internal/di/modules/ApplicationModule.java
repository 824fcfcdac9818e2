/*
 * Binds the domain layer's interfaces to concrete classes from the data and presentation layers,
 * so code that asks for a repository or executor interface receives the implementation chosen
 * here. Every method but the last takes the concrete class as a parameter, which the graph must be
 * able to build, and returns it unchanged. Dagger matches bindings by return type, not by method
 * name.
 */
package com.solvolin.goodbaba.app.presentation.internal.di.modules;

import android.content.Context;

import com.solvolin.goodbaba.app.data.executor.JobExecutor;
import com.solvolin.goodbaba.app.data.repository.BookPageDataRepository;
import com.solvolin.goodbaba.app.data.repository.BookshelfDataRepository;
import com.solvolin.goodbaba.app.data.repository.QuizDataRepository;
import com.solvolin.goodbaba.app.data.repository.QuizTypeDataRepository;
import com.solvolin.goodbaba.app.data.repository.UrlDataRepository;
import com.solvolin.goodbaba.app.domain.executor.PostExecutionThread;
import com.solvolin.goodbaba.app.domain.executor.ThreadExecutor;
import com.solvolin.goodbaba.app.domain.repository.BookDataRepository;
import com.solvolin.goodbaba.app.domain.repository.BookPageRepository;
import com.solvolin.goodbaba.app.domain.repository.BookshelfRepository;
import com.solvolin.goodbaba.app.domain.repository.QuizRepository;
import com.solvolin.goodbaba.app.domain.repository.QuizTypeRepository;
import com.solvolin.goodbaba.app.domain.repository.UrlRepository;
import com.solvolin.goodbaba.app.presentation.GoodFatherApplication;
import com.solvolin.goodbaba.app.presentation.UIThread;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Dagger module that provides objects which will live during the application lifecycle: the
 * application context, the executors and the data layer's repositories.
 */
@Module
public class ApplicationModule {
    private final GoodFatherApplication application;

    public ApplicationModule(GoodFatherApplication application) {
        this.application = application;
    }

    /**
     * The application object itself serves as the Context, so the Context handed out is
     * application-wide and not tied to any activity.
     */
    @Provides
    @Singleton
    Context provideApplicationContext() {
        return this.application;
    }

    @Provides
    @Singleton
    ThreadExecutor provideThreadExecutor(JobExecutor jobExecutor) {
        return jobExecutor;
    }

    @Provides
    @Singleton
    PostExecutionThread providePostExecutionThread(UIThread uiThread) {
        return uiThread;
    }

    @Provides
    @Singleton
    BookshelfRepository provideBookshelfRepository(BookshelfDataRepository bookshelfDataRepository) {
        return bookshelfDataRepository;
    }

    @Provides
    @Singleton
    QuizTypeRepository provideQuizTypeRepository(QuizTypeDataRepository quizTypeDataRepository) {
        return quizTypeDataRepository;
    }

    @Provides
    @Singleton
    QuizRepository provideQuizRepository(QuizDataRepository quizDataRepository) {
        return quizDataRepository;
    }

    /**
     * The method name mentions tips, but the binding is for UrlRepository. Renaming the method
     * would change nothing that injection sees.
     */
    @Provides
    @Singleton
    UrlRepository provideTipsRepository(UrlDataRepository tipsDataRepository) {
        return tipsDataRepository;
    }

    @Provides
    @Singleton
    BookPageRepository provideBookPageRepository(BookPageDataRepository bookPageDataRepository) {
        return bookPageDataRepository;
    }

    /**
     * The repository of a book's downloaded data declares no operations yet, so it is one with
     * nothing to do.
     */
    @Provides
    @Singleton
    BookDataRepository provideBookDataRepository() {
        // An anonymous class with no overridden methods compiles only while BookDataRepository
        // declares no abstract methods, so adding one there requires a real implementation here.
        // Each call creates a new instance.
        return new BookDataRepository() {
        };
    }
}
