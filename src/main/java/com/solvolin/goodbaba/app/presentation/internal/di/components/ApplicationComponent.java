/*
 * Dagger singleton component built from ApplicationModule. It injects BaseActivity and exposes the
 * application context, thread executors and repositories, so components that depend on it can use
 * those bindings.
 */
package com.solvolin.goodbaba.app.presentation.internal.di.components;

import android.content.Context;

import com.solvolin.goodbaba.app.domain.executor.PostExecutionThread;
import com.solvolin.goodbaba.app.domain.executor.ThreadExecutor;
import com.solvolin.goodbaba.app.domain.repository.BookDataRepository;
import com.solvolin.goodbaba.app.domain.repository.BookPageRepository;
import com.solvolin.goodbaba.app.domain.repository.BookshelfRepository;
import com.solvolin.goodbaba.app.domain.repository.QuizRepository;
import com.solvolin.goodbaba.app.domain.repository.QuizTypeRepository;
import com.solvolin.goodbaba.app.domain.repository.UrlRepository;
import com.solvolin.goodbaba.app.presentation.internal.di.modules.ApplicationModule;
import com.solvolin.goodbaba.app.presentation.view.activity.BaseActivity;

import dagger.Component;

import javax.inject.Singleton;

/**
 * Singleton-scoped bindings from ApplicationModule live as one instance per component instance.
 */
@Singleton
@Component(modules = ApplicationModule.class)
public interface ApplicationComponent {
    /**
     * Dagger injects only the members declared on BaseActivity through this method; subclass
     * fields need their own inject method elsewhere.
     */
    void inject(BaseActivity baseActivity);
    //Exposed to sub-graphs.

    Context context();
    ThreadExecutor threadExecutor();
    PostExecutionThread postExecutionThread();

    /**
     * Repositories exposed here are the only ones dependent components can obtain from this graph.
     */
    BookDataRepository bookDataRepository();
    BookshelfRepository bookshelfRepository();
    QuizTypeRepository quizTypeRepository();
    QuizRepository quizRepository();
    UrlRepository urlRepository();
    BookPageRepository bookPageRepository();
}
