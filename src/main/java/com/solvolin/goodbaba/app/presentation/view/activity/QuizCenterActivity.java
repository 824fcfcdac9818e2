/*
 * Hosts the quiz center for one book and a chosen set of lessons. The book and lesson list arrive
 * as intent extras or come back from saved state, and the lesson titles fill the header. A
 * ViewPager of quiz pages is switched by a three-way RotateSwitchButton whose center position
 * launches review instead of changing pages. onCreate builds the dependency component last, after
 * the data is loaded, collecting the lesson ids and exposing the component through getComponent.
 * Fragment clicks come back through onQuizCenterClicked, which opens quiz details and records a
 * usage statistic.
 */
package com.solvolin.goodbaba.app.presentation.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.internal.di.HasComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.components.DaggerGoodPapaComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.components.GoodPapaComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.modules.GoodPapaModule;
import com.solvolin.goodbaba.app.presentation.model.BookModel;
import com.solvolin.goodbaba.app.presentation.model.CurrentBookInfo;
import com.solvolin.goodbaba.app.presentation.model.LessonModel;
import com.solvolin.goodbaba.app.presentation.model.QuizTypeModel;
import com.solvolin.goodbaba.app.presentation.track.UserDataTrack;
import com.solvolin.goodbaba.app.presentation.utils.Statistic;
import com.solvolin.goodbaba.app.presentation.view.adapter.QuizCenterAdapter;
import com.solvolin.goodbaba.app.presentation.view.fragment.QuizCenterFragment;
import com.solvolin.goodbaba.app.presentation.view.widget.RotateSwitchButton;

import java.util.ArrayList;
import java.util.List;

public class QuizCenterActivity extends BaseActivity implements HasComponent<GoodPapaComponent>,
        QuizCenterFragment.QuizCenterFragmentListener {
    /**
     * getCallingIntent stores the lesson list and book under these keys, and initializeActivity
     * reads the same keys on a fresh start.
     */
    public static final String INTENT_EXTRA_PARAM_LESSON = "com.solvolin.INTENT_PARAM_LESSON";
    private static final String INTENT_EXTRA_PARAM_BOOKMODEL = "com.solvolin.INTENT_EXTRA_PARAM_BOOK_MODEL";

    private GoodPapaComponent goodPapaComponent;

    private BookModel mBookModel;
    private ArrayList<LessonModel> mLessonModelList;
    private QuizCenterAdapter mAdapter;
    public static final int QUIZ_COMPLETE_REQUEST = 1;

    /**
     * Holds the lesson ids in list order and is filled by initializeInjector. The same list object
     * is passed to the adapter, the dependency module and review navigation.
     */
    private List<String> lessonIds = new ArrayList<>();


    @InjectView(R.id.tv_title)
    TextView tv_title;

    @InjectView(R.id.quiz_center_viewpager)
    ViewPager quizCenterViewpager;

    @InjectView(R.id.rotate)
    RotateSwitchButton quizSwitch;

    /**
     * Builds the launch intent and, as a side effect, makes bookModel the current book in
     * CurrentBookInfo as soon as the intent is created, before the activity starts.
     */
    public static Intent getCallingIntent(Activity context, ArrayList<LessonModel> lessonModels, BookModel bookModel) {
        Intent intent = new Intent(context, QuizCenterActivity.class);
        intent.putParcelableArrayListExtra(INTENT_EXTRA_PARAM_LESSON, lessonModels);
        intent.putExtra(INTENT_EXTRA_PARAM_BOOKMODEL, bookModel);

        CurrentBookInfo.getInstance().updateCurrentBook(bookModel);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_center);
        // Binding must come before initializeActivity, because renderTabs uses the injected
        // ViewPager and switch.
        ButterKnife.inject(this);
        initializeActivity(savedInstanceState);
        setTitle();
        // Runs last because it reads mLessonModelList and mBookModel, which are loaded above.
        // renderTabs has already handed lessonIds to the adapter, and this call fills that list
        // only now.
        initializeInjector();
    }

    private void setTitle() {
        ImageView iv_icon = (ImageView) findViewById(R.id.iv_icon);
        if (iv_icon != null) {
            iv_icon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.top_unittest));
        }

        ImageView iv_title_right = (ImageView) findViewById(R.id.iv_title_right);

        if (iv_title_right != null) {
            iv_title_right.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.wrong_note));
        }

        // Joins lesson titles with "/", so titles A, B and C give "A/B/C". With no lessons, the
        // title text and drop-down arrow are left unset.
        StringBuilder lessonTitleBuilder = new StringBuilder();

        if (mLessonModelList != null && mLessonModelList.size() > 0) {

            for (int i = 0; i < mLessonModelList.size(); i++) {
                lessonTitleBuilder.append(mLessonModelList.get(i).lessonTitle);

                if (i < mLessonModelList.size() - 1) {
                    lessonTitleBuilder.append("/");
                }
            }

            Drawable dropDown = ContextCompat.getDrawable(this, R.drawable.arrow_down);
            // setCompoundDrawables draws with the drawable's current bounds, so they are set to
            // its minimum size first. Without this the arrow keeps empty bounds.
            dropDown.setBounds(0, 0, dropDown.getMinimumWidth(), dropDown.getMinimumHeight());
            tv_title.setCompoundDrawables(null, null, null, dropDown);

            tv_title.setText(lessonTitleBuilder);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The keys written here must match the ones initializeActivity reads when the activity is
        // recreated.
        if (outState != null) {
            outState.putParcelable("com.solvolin.INSTANCE_STATE_PARAM_BOOK_MODEL", mBookModel);
            outState.putParcelableArrayList("com.solvolin.STATE_PARAM_LESSON", mLessonModelList);
        }
        super.onSaveInstanceState(outState);
    }

    private void initializeInjector() {
        // Appends without clearing, so it relies on running once per activity instance.
        for (int i = 0; i < mLessonModelList.size(); i++) {
            LessonModel lessonModel = mLessonModelList.get(i);
            lessonIds.add(lessonModel.lessonId);
        }

        // The component gets the lesson ids and the book's publishing and subject ids through
        // GoodPapaModule, and fragments obtain it via getComponent.
        this.goodPapaComponent = DaggerGoodPapaComponent.builder()
                .applicationComponent(getApplicationComponent())
                .activityModule(getActivityModule())
                .goodPapaModule(new GoodPapaModule(lessonIds, mBookModel.getPublishingId(), mBookModel.getSubjectId()))
                .build();
    }

    @OnClick({R.id.iv_btn_back, R.id.tv_title, R.id.iv_title_right})
    public void btnOnClick(View view) {
        // Back and title clicks both leave the screen. The right icon opens the wrong-note screen
        // only when lessons are loaded and a book is present; otherwise the click does nothing.
        switch (view.getId()) {
            case R.id.iv_btn_back:
                onBackPressed();
                break;
            case R.id.tv_title:
                onBackPressed();
                break;
            case R.id.iv_title_right:
                if (mLessonModelList != null && mLessonModelList.size() > 0 && mBookModel != null) {
                    navigator.navigateToWrongNote(this, mBookModel);
                }
                break;
        }
    }

    private void initializeActivity(Bundle savedInstanceState) {
        // A null bundle means a fresh start, so the data comes from the launch intent. Otherwise
        // the copies written by onSaveInstanceState are used.
        if (savedInstanceState == null) {
            mBookModel = getIntent().getParcelableExtra(INTENT_EXTRA_PARAM_BOOKMODEL);
            mLessonModelList = getIntent().getParcelableArrayListExtra(INTENT_EXTRA_PARAM_LESSON);
        } else {
            mBookModel = savedInstanceState.getParcelable("com.solvolin.INSTANCE_STATE_PARAM_BOOK_MODEL");
            mLessonModelList = savedInstanceState.getParcelableArrayList("com.solvolin.STATE_PARAM_LESSON");
        }

        renderTabs();
    }

    private void renderTabs() {
        if (mAdapter == null) {
            mAdapter = new QuizCenterAdapter(getSupportFragmentManager(), lessonIds);
        }

        quizCenterViewpager.setAdapter(mAdapter);
        // Keeps as many pages alive off screen as the adapter reports, so switching between them
        // does not recreate them.
        quizCenterViewpager.setOffscreenPageLimit(mAdapter.getCount());

        quizSwitch.setSelectListener(new RotateSwitchButton.SelectListener() {
            @Override
            public void leftSelected() {
                quizCenterViewpager.setCurrentItem(0);
            }

            @Override
            public void centerSelected(int chosed) {
                // chosed 0 and 1 map to quizType 0 and 1, and any other value passes -1. With
                // subject "CN" in any case, choice 1 shows a toast and returns without navigating.
                if (mBookModel != null) {
                    int quizType = -1;
                    if (chosed == 0) {
                        quizType = 0;
                    } else if (chosed == 1) {
                        quizType = 1;

                        if (mBookModel.getSubjectId().equalsIgnoreCase("CN")) {
                            showToast(getString(R.string.chinese_no_dialog_review));
                            return;
                        }
                    }
                    navigator.navigateToReview(QuizCenterActivity.this, mBookModel, lessonIds, quizType);
                }
            }

            @Override
            public void rightSelected() {
                // For "CN" the toast is shown and the switch is forced back to the left position.
                // "EN" shows page 1, and any other subject leaves the page unchanged.
                if (mBookModel.getSubjectId().equalsIgnoreCase("CN")) {
                    showToast(getString(R.string.chinese_no_dialog_quiz));
                    quizSwitch.setLeftOn();

                } else if (mBookModel.getSubjectId().equalsIgnoreCase("EN")) {
                    quizCenterViewpager.setCurrentItem(1);
                }
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Records the current book each time the activity pauses, but only once a book has been
        // loaded.
        if (mBookModel != null) {
            UserDataTrack.trackBook(this, mBookModel);
        }
    }

    @Override
    public GoodPapaComponent getComponent() {
        return goodPapaComponent;
    }

    @Override
    public void onQuizCenterClicked(QuizTypeModel clickedItem, List<String> lessonIds, int quizCenterType) {
        // Opens quiz details for the clicked type, title and lessons with the current book's
        // publishing and subject ids, before recording the statistic below.
        navigator.navigateToQuizDetails(this, clickedItem.type, lessonIds, quizCenterType,
                clickedItem.title, 1, mBookModel.getPublishingId(), mBookModel.getSubjectId());

        // 统计切换练习类型的数量
        switch (clickedItem.type) {
            // For types 2, 3 and 1 the event depends on quizCenterType: 0 records one event and
            // any other value records the other. Types with no case record nothing.
            case 2:
                if (quizCenterType == 0) {
                    Statistic.toChinese(this);
                } else {
                    Statistic.dialog2ChineseTest(this);
                }
                break;

            case 3:

                if (quizCenterType == 0) {
                    Statistic.toEnglish(this);
                } else {
                    Statistic.dialog2EnglishTest(this);
                }
                break;
            case 9:
                Statistic.dictation(this);
                break;
            case 6:
                Statistic.pinyinLiteracy(this);
                break;
            case 4:
                Statistic.spelling(this);
                break;
            case 7:
                Statistic.stroke(this);
                break;
            case 1:
                if (quizCenterType == 0) {
                    Statistic.listenTest(this);
                } else {
                    Statistic.dialogListenTest(this);
                }
                break;
            case 5:
                Statistic.dialogTest(this);
                break;

            case 8:
                Statistic.fillsUp(this);
                break;

        }
    }

}
