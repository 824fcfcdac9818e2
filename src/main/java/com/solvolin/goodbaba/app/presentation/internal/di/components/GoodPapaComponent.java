/*
 * Declares the Dagger component that fills the injected fields of the app's fragments for the life
 * of one activity. It is scoped with @PerActivity, so bindings marked with that scope, such as the
 * Activity from ActivityModule, are shared by every injection done through one component instance.
 * Bindings that ActivityModule and GoodPapaModule cannot make come from ApplicationComponent,
 * which must be supplied when the component is built. A caller builds the component with that
 * dependency and the module instances, then calls the inject overload for the fragment's own class
 * before the fragment reads any injected field.
 */
package com.solvolin.goodbaba.app.presentation.internal.di.components;

import com.solvolin.goodbaba.app.presentation.internal.di.PerActivity;
import com.solvolin.goodbaba.app.presentation.internal.di.modules.ActivityModule;
import com.solvolin.goodbaba.app.presentation.internal.di.modules.GoodPapaModule;
import com.solvolin.goodbaba.app.presentation.view.fragment.BookDetailsFragment;
import com.solvolin.goodbaba.app.presentation.view.fragment.BookPageFragment;
import com.solvolin.goodbaba.app.presentation.view.fragment.BookStoreFragment;
import com.solvolin.goodbaba.app.presentation.view.fragment.BookshelfFragment;
import com.solvolin.goodbaba.app.presentation.view.fragment.DialogQuizFragment;
import com.solvolin.goodbaba.app.presentation.view.fragment.HomePageFragment;
import com.solvolin.goodbaba.app.presentation.view.fragment.MoreBookFragment;
import com.solvolin.goodbaba.app.presentation.view.fragment.MyDownLoadFragment;
import com.solvolin.goodbaba.app.presentation.view.fragment.MyFavoriteFragment;
import com.solvolin.goodbaba.app.presentation.view.fragment.PictureBookFragment;
import com.solvolin.goodbaba.app.presentation.view.fragment.QuizCenterFragment;
import com.solvolin.goodbaba.app.presentation.view.fragment.QuizDetailsFragment;
import com.solvolin.goodbaba.app.presentation.view.fragment.QuizQuestionFragment;
import com.solvolin.goodbaba.app.presentation.view.fragment.QuizRangeFragment;
import com.solvolin.goodbaba.app.presentation.view.fragment.RandomReviewDetailFragment;
import com.solvolin.goodbaba.app.presentation.view.fragment.RandomReviewFragment;
import com.solvolin.goodbaba.app.presentation.view.fragment.RecentlyReadFragment;
import com.solvolin.goodbaba.app.presentation.view.fragment.RecordListFragment;
import com.solvolin.goodbaba.app.presentation.view.fragment.SearchFragment;
import com.solvolin.goodbaba.app.presentation.view.fragment.WordQuizFragment;
import com.solvolin.goodbaba.app.presentation.view.fragment.WrongNoteFragment;
import com.solvolin.goodbaba.app.presentation.view.fragment.WrongQuizDetailFragment;

import dagger.Component;

/**
 * The activity-scoped component that injects the presenters into the app's fragments.
 */
@PerActivity
@Component(dependencies = ApplicationComponent.class, modules = {ActivityModule.class, GoodPapaModule.class})
public interface GoodPapaComponent extends ActivityComponent {
    // Each overload takes the exact fragment type because Dagger chooses members injection by the
    // declared parameter type. Passing a subclass through a supertype overload would leave fields
    // declared only in the subclass unset, so adding a fragment with @Inject fields means adding
    // an overload here.
    void inject(BookPageFragment bookPageFragment);
    void inject(BookDetailsFragment bookDetailsFragment);
    void inject(BookshelfFragment bookshelfFragment);
    void inject(QuizQuestionFragment quizQuestionFragment);
    void inject(QuizRangeFragment quizRangeFragment);
    void inject(QuizCenterFragment quizCenterFragment);
    void inject(QuizDetailsFragment quizDetailsFragment);
    void inject(WrongNoteFragment wrongNoteFragment);
    void inject(WordQuizFragment wordQuizFragment);
    void inject(DialogQuizFragment dialogQuizFragment);
    void inject(RandomReviewFragment randomReviewFragment);
    void inject(RandomReviewDetailFragment randomReviewDetailFragment);
    void inject(WrongQuizDetailFragment wrongQuizDetailFragment);
    void inject(RecordListFragment recordListFragment);
    // Every type that the listed fragments request must be providable by one of the two modules or
    // exposed by ApplicationComponent, or the component fails to compile.
    void inject(HomePageFragment homePageFragment);
    void inject(BookStoreFragment bookStoreFragment);
    void inject(PictureBookFragment pictureBookFragment);
    void inject(RecentlyReadFragment recentlyReadFragment);
    void inject(MoreBookFragment moreBookFragment);
    void inject(MyFavoriteFragment myFavoriteFragment);
    void inject(SearchFragment searchFragment);
    void inject(MyDownLoadFragment myDownLoadFragment);
}
