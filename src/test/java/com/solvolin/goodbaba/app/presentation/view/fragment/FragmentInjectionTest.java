/*
 * Builds the application's Dagger graph and an activity graph on top of it, and checks the
 * instances each one hands out. It then injects two BookDetailsFragments and drives their shared
 * presenter against a recording view. The book that gets loaded is the one BookFixture makes in
 * setUp, and BOOK, PUB and SUB name it to the activity graph. The presenter answers
 * asynchronously, so the test sleeps and runs the main looper until the view is told something.
 */
package com.solvolin.goodbaba.app.presentation.view.fragment;

import static com.solvolin.goodbaba.app.data.databases.BookFixture.BOOK;
import static com.solvolin.goodbaba.app.data.databases.BookFixture.PUB;
import static com.solvolin.goodbaba.app.data.databases.BookFixture.SUB;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.solvolin.goodbaba.app.data.databases.BookFixture;
import com.solvolin.goodbaba.app.data.repository.BookshelfDataRepository;
import com.solvolin.goodbaba.app.data.repository.UrlDataRepository;
import com.solvolin.goodbaba.app.presentation.GoodFatherApplication;
import com.solvolin.goodbaba.app.presentation.internal.di.components.ApplicationComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.components.DaggerGoodPapaComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.components.GoodPapaComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.modules.ActivityModule;
import com.solvolin.goodbaba.app.presentation.internal.di.modules.GoodPapaModule;
import com.solvolin.goodbaba.app.presentation.model.BookDetailsModel;
import com.solvolin.goodbaba.app.presentation.view.BookDetailsView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The application's graph and an activity's graph inject the fragments' presenters, built over
 * the data layer.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentInjectionTest {

    @Before
    public void setUp() throws Exception {
        BookFixture.resetHelpers();
        BookFixture.makeBook(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        BookFixture.resetHelpers();
    }

    @Test
    public void injectedPresenterLoadsTheBookThroughTheRepositories() throws Exception {
        GoodFatherApplication application = (GoodFatherApplication) RuntimeEnvironment.getApplication();
        ApplicationComponent graph = application.getApplicationComponent();
        assertTrue(graph.bookshelfRepository() instanceof BookshelfDataRepository);
        // The same bookshelf repository comes back on each call, so the application graph keeps a
        // single one.
        assertSame(graph.bookshelfRepository(), graph.bookshelfRepository());
        assertTrue(graph.urlRepository() instanceof UrlDataRepository);
        assertSame(application, graph.context());

        // The activity is only built, never created, because the graph needs just the instance,
        // which activity() returns.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        GoodPapaComponent component = DaggerGoodPapaComponent.builder()
                .applicationComponent(graph)
                .activityModule(new ActivityModule(activity))
                .goodPapaModule(new GoodPapaModule(BOOK, PUB, SUB))
                .build();
        assertSame(activity, component.activity());

        BookDetailsFragment first = new BookDetailsFragment();
        BookDetailsFragment second = new BookDetailsFragment();
        component.inject(first);
        component.inject(second);
        // The book details presenter is scoped to the activity's graph.
        assertSame(first.bookDetailsPresenter, second.bookDetailsPresenter);

        final List<Object> rendered = new ArrayList<>();
        // A dynamic proxy stands in for the view. getContext answers with the application,
        // renderBookDetails and showError record their first argument, and every other call
        // returns null.
        BookDetailsView view = (BookDetailsView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{BookDetailsView.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getContext")) {
                        return application;
                    }
                    if (method.getName().equals("renderBookDetails") || method.getName().equals("showError")) {
                        rendered.add(args[0]);
                    }
                    return null;
                });
        first.bookDetailsPresenter.setView(view);
        first.bookDetailsPresenter.initialize();
        // Runs up to 2000 rounds, each a 10 ms sleep followed by a main-looper idle, for about 20
        // s in all. It stops at the first recorded call, and the idle is what delivers results
        // posted to the main thread.
        for (int i = 0; i < 2000 && rendered.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, rendered.size());
        // There must be exactly one call, and its argument must be a BookDetailsModel, so a
        // showError call fails the cast. The counts of 3 lessons and 9 sentences are those of the
        // fixture book.
        BookDetailsModel details = (BookDetailsModel) rendered.get(0);
        assertEquals(3, details.lessonModelList.size());
        assertEquals(9, details.sentenceList.size());
    }
}
