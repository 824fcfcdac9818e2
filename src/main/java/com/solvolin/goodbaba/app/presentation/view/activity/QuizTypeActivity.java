/*
 * Hosts a tabbed pager of quiz-center pages for one lesson and passes a chosen quiz type on to the
 * quiz details screen. Callers build the launch intent with getCallingIntent. onCreate reads the
 * tab position, lesson, publishing id and subject id, builds the tabs through QuizTypeTabAdapter,
 * and only then builds the Dagger component that getComponent hands out. The adapter's
 * pre-inflated tab views are shared: the tab listener and onResume both restyle them with
 * QuizTypeTabAdapter.setSelected so the current tab looks highlighted. Quiz-center clicks come
 * back through the QuizCenterFragmentListener callback.
 */
package com.solvolin.goodbaba.app.presentation.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.solvolin.goodbaba.app.base.log.L;
import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.internal.di.HasComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.components.DaggerGoodPapaComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.components.GoodPapaComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.modules.GoodPapaModule;
import com.solvolin.goodbaba.app.presentation.model.LessonModel;
import com.solvolin.goodbaba.app.presentation.model.QuizTypeModel;
import com.solvolin.goodbaba.app.presentation.view.adapter.QuizTypeTabAdapter;
import com.solvolin.goodbaba.app.presentation.view.fragment.QuizCenterFragment;

import java.util.Collections;
import java.util.List;

public class QuizTypeActivity extends BaseActivity implements HasComponent<GoodPapaComponent>,
        QuizCenterFragment.QuizCenterFragmentListener {

    public static final int QUIZ_COMPLETE_REQUEST = 0;
    private final static String INTENT_EXTRA_PARAM_POS = "com.solvolin.INTENT_PARAM_TAB_POS";
    private final static String INTENT_EXTRA_PARAM_LESSON = "com.solvolin.INTENT_PARAM_LESSON";
    private static final String INTENT_EXTRA_PARAM_PUBLISHING = "com.solvolin.INTENT_PARAM_PUBLISHING";
    private static final String INTENT_EXTRA_PARAM_SUBJECT = "com.solvolin.INTENT_PARAM_SUBJECT";

    private static final String INSTANCE_STATE_PARAM_POS = "com.solvolin.STATE_PARAM_TAB_POS";
    private static final String INSTANCE_STATE_PARAM_LESSON = "com.solvolin.STATE_PARAM_LESSON";
    @InjectView(R.id.quiz_type_tabs)
    TabLayout quizTypeTabs;

    @InjectView(R.id.quiz_type_viewpager)
    ViewPager quizTypeViewpager;

    private int currentPosition;

    private LessonModel mLessonModel;
    private String publishingId;
    private String subjectId;

    private GoodPapaComponent goodPapaComponent;
    private QuizTypeTabAdapter adapter;

    /**
     * Packs the four launch extras. The lesson is read back with getParcelableExtra, so it travels
     * as a Parcelable, and pos picks the tab shown first.
     */
    public static Intent getCallingIntent(Activity caller, int pos, LessonModel lessonModel, String publishingId, String subjectId) {
        Intent callingIntent = new Intent(caller, QuizTypeActivity.class);
        callingIntent.putExtra(INTENT_EXTRA_PARAM_POS, pos);
        callingIntent.putExtra(INTENT_EXTRA_PARAM_LESSON, lessonModel);
        callingIntent.putExtra(INTENT_EXTRA_PARAM_PUBLISHING, publishingId);
        callingIntent.putExtra(INTENT_EXTRA_PARAM_SUBJECT, subjectId);
        return callingIntent;
    }

    @OnClick(R.id.back_button)
    void onBackButtonClicked() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_type);
        // View injection must come before initializeActivity, which uses the injected tab layout
        // and pager.
        ButterKnife.inject(this);
        initializeActivity(savedInstanceState);
        // Runs after initializeActivity because the module is built from mLessonModel,
        // publishingId and subjectId, which are set there; a null lesson fails here on lessonId.
        initializeInjector();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (quizTypeTabs == null)
            return;
        // Re-applies tab styling on each resume so every tab matches the pager's current page. For
        // example, with page 1 current, tab 0 gets the normal background and tab 1 gets the
        // right-hand highlight.
        for (int i = 0; i < quizTypeTabs.getTabCount(); i++) {
            if (i == quizTypeViewpager.getCurrentItem()) {
                QuizTypeTabAdapter.setSelected(adapter.getContentViewIds()[i], true, i);
            } else {
                QuizTypeTabAdapter.setSelected(adapter.getContentViewIds()[i], false, i);
            }
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            // The position is stored as a boxed Integer, which getInt in initializeActivity reads
            // back as an int.
            outState.putSerializable(INSTANCE_STATE_PARAM_POS, currentPosition);
            outState.putParcelable(INSTANCE_STATE_PARAM_LESSON, mLessonModel);
        }
        super.onSaveInstanceState(outState);
    }

    private void initializeInjector() {
        this.goodPapaComponent = DaggerGoodPapaComponent.builder()
                .applicationComponent(getApplicationComponent())
                .activityModule(getActivityModule())
                .goodPapaModule(new GoodPapaModule(Collections.singletonList(mLessonModel.lessonId), publishingId, subjectId))
                .build();
    }

    private void initializeActivity(Bundle savedInstanceState) {
        // A fresh launch takes the position and lesson from the intent, while a recreated activity
        // takes them from saved state, falling back to tab 0.
        if (savedInstanceState == null) {
            this.currentPosition = getIntent().getIntExtra(INTENT_EXTRA_PARAM_POS, 0);
            this.mLessonModel = getIntent().getParcelableExtra(INTENT_EXTRA_PARAM_LESSON);
        } else {
            this.currentPosition = savedInstanceState.getInt(INSTANCE_STATE_PARAM_POS, 0);
            this.mLessonModel = savedInstanceState.getParcelable(INSTANCE_STATE_PARAM_LESSON);
        }
        // Both ids always come from the intent, which Android keeps across recreation, so they are
        // not saved in onSaveInstanceState.
        this.publishingId = getIntent().getStringExtra(INTENT_EXTRA_PARAM_PUBLISHING);
        this.subjectId = getIntent().getStringExtra(INTENT_EXTRA_PARAM_SUBJECT);
        renderToolBar();
        renderTabs();
        // Runs after renderTabs so the pager already has its adapter when the start page is
        // chosen.
        quizTypeViewpager.setCurrentItem(currentPosition);
    }

    private void renderTabs() {
        // subjectId must not be null here. For "CN" the tab strip is made INVISIBLE, which hides
        // it but keeps its space in the layout.
        if (subjectId.equals("CN"))
            quizTypeTabs.setVisibility(View.INVISIBLE);
        else
            quizTypeTabs.setVisibility(View.VISIBLE);
        // The adapter is created only once per activity instance.
        if (adapter == null)
            adapter = new QuizTypeTabAdapter(getSupportFragmentManager(), mLessonModel.lessonId);
        quizTypeViewpager.setAdapter(adapter);
        // Keeping as many off-screen pages as the adapter has keeps every page alive, so switching
        // tabs does not rebuild them.
        quizTypeViewpager.setOffscreenPageLimit(adapter.getCount());
        quizTypeTabs.setTabMode(TabLayout.MODE_FIXED);
        quizTypeTabs.setupWithViewPager(quizTypeViewpager);
        // Tab count follows the adapter's page count, which is at most two and matches the two
        // pre-inflated tab views indexed here.
        for (int i = 0; i < quizTypeTabs.getTabCount(); i++) {
            quizTypeTabs.getTabAt(i).setCustomView(adapter.getContentViewIds()[i]);
        }
        // This listener is set after setupWithViewPager and replaces the one that call installed,
        // so it must move the pager itself as well as restyle the tab.
        quizTypeTabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                L.d("xml", "p=" + tab.getPosition());
                quizTypeViewpager.setCurrentItem(tab.getPosition());
                QuizTypeTabAdapter.setSelected(adapter.getContentViewIds()[tab.getPosition()], true,
                        tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                QuizTypeTabAdapter.setSelected(adapter.getContentViewIds()[tab.getPosition()], false,
                        tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void renderToolBar() {

    }

    @Override
    public GoodPapaComponent getComponent() {
        return goodPapaComponent;
    }

    /**
     * Forwards the chosen quiz type's type and title, together with this screen's publishing and
     * subject ids, to the details navigation.
     */
    @Override
    public void onQuizCenterClicked(QuizTypeModel model, List<String> lessonIds, int source) {
        navigator.navigateToQuizDetails(this, model.type, lessonIds, source,
                model.title, 0, publishingId, subjectId);
    }
}
