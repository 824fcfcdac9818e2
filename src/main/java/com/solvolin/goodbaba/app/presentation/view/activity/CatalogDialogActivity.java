/*
 * Presents a book's lesson catalog as a dialog-like screen with fade transitions in both
 * directions. The lesson list, current page and book arrive in the launch intent and survive
 * recreation through saved state. A CatalogDialogPresenter is attached to the activity as its
 * CatalogDialogView. Outside taps and item selections are forwarded to the presenter. The view
 * callbacks build the list, or close the screen: RESULT_CANCELED when no lesson is chosen, or
 * RESULT_OK with the chosen lesson.
 */
package com.solvolin.goodbaba.app.presentation.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.model.BookModel;
import com.solvolin.goodbaba.app.presentation.model.LessonModel;
import com.solvolin.goodbaba.app.presentation.presenter.CatalogDialogPresenter;
import com.solvolin.goodbaba.app.presentation.view.CatalogDialogView;
import com.solvolin.goodbaba.app.presentation.view.adapter.BookCatalogAdapter;

import java.util.ArrayList;
import java.util.List;

public class CatalogDialogActivity extends BaseActivity implements CatalogDialogView {

    private ArrayList<LessonModel> lessonModelList;
    private BookModel bookModel;
    /**
     * Read from the launch intent with a default of 0 when the extra is missing, and passed to the
     * adapter unchanged.
     */
    private int currentPage;
    private CatalogDialogPresenter mPresenter;
    /**
     * The first two keys are used for launch extras and the last three for saved state. The book
     * key serves both roles, so the launch intent and the saved bundle are both read with it.
     */
    private static final String INTENT_EXTRA_PARAM_LESSON_LIST = "com.solvolin.INTENT_PARAM_LESSON_LIST";
    private static final String INTENT_EXTRA_PARAM_CURRENT_LESSON = "com.solvolin.INTENT_PARAM_LESSON_CURRENT";
    private static final String INSTANCE_STATE_EXTRA_PARAM_LESSON_LIST = "com.solvolin.STATE_PARAM_LESSON_LIST";
    private static final String INSTANCE_STATE_EXTRA_PARAM_CURRENT_LESSON = "com.solvolin.STATE_PARAM_LESSON_CURRENT";
    private static final String INSTANCE_STATE_EXTRA_PARAM_BOOK = "com.solvolin.STATE_PARAM_BOOK";
    @InjectView(R.id.rv_catalog)
    RecyclerView rvCatalog;

    private LinearLayoutManager mLayoutManager;

    public static Intent getCallingIntent(Activity activity, ArrayList<LessonModel> lessonModelList, int current, BookModel bookModel
                                          )
    {
        Intent callingIntent = new Intent(activity, CatalogDialogActivity.class);
        callingIntent.putParcelableArrayListExtra(INTENT_EXTRA_PARAM_LESSON_LIST, lessonModelList);
        callingIntent.putExtra(INTENT_EXTRA_PARAM_CURRENT_LESSON, current);
        // Stored under the saved-state key, which is the key onCreate reads on first launch as
        // well.
        callingIntent.putExtra(INSTANCE_STATE_EXTRA_PARAM_BOOK, bookModel);

        return callingIntent;
    }

    @OnClick(R.id.rl_out_side)
    void outSideClick() {
        mPresenter.hideCatalog();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overrideTran();
        setContentView(R.layout.activity_catalog_dialog);
        ButterKnife.inject(this);
        // The presenter gets its view before the fields are loaded, but initialize runs only after
        // they are set. That way, if initialize leads to showCatalog, the list is already in
        // place.
        mPresenter = new CatalogDialogPresenter();
        mPresenter.setView(this);


        // A first launch reads the intent and a recreation reads the saved bundle. The two use
        // different key sets except for the book.
        if (savedInstanceState == null) {
            lessonModelList = getIntent().getParcelableArrayListExtra(INTENT_EXTRA_PARAM_LESSON_LIST);
            currentPage = getIntent().getIntExtra(INTENT_EXTRA_PARAM_CURRENT_LESSON, 0);
            bookModel = getIntent().getParcelableExtra(INSTANCE_STATE_EXTRA_PARAM_BOOK);

        } else {
            lessonModelList = savedInstanceState.getParcelableArrayList(INSTANCE_STATE_EXTRA_PARAM_LESSON_LIST);
            currentPage = savedInstanceState.getInt(INSTANCE_STATE_EXTRA_PARAM_CURRENT_LESSON);
            bookModel = savedInstanceState.getParcelable(INSTANCE_STATE_EXTRA_PARAM_BOOK);


        }

        mPresenter.initialize();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Fields are written before super so they sit alongside the framework's own state. If the
        // list was filtered in showCatalog, the filtered list is what gets saved.
        if (outState != null) {
            outState.putParcelableArrayList(INSTANCE_STATE_EXTRA_PARAM_LESSON_LIST, lessonModelList);
            outState.putInt(INSTANCE_STATE_EXTRA_PARAM_CURRENT_LESSON, currentPage);
            outState.putParcelable(INSTANCE_STATE_EXTRA_PARAM_BOOK, bookModel);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * The transition is overridden after super.finish so the closing animation is also a fade.
     */
    @Override
    public void finish() {
        super.finish();
        overrideTran();
    }

    @Override
    public void showCatalog() {
        // With no bound view, a null list or an empty list, nothing is shown and no adapter is
        // set.
        if (rvCatalog == null || lessonModelList == null || lessonModelList.size() == 0)
            return;
        //去除目录中 kindId 为 2 的课程
        for (int i = lessonModelList.size() - 1; i >= 0; i--) {
            if (lessonModelList.get(i).kindId == 2)
                lessonModelList.remove(i);
        }
        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        rvCatalog.setLayoutManager(mLayoutManager);
        BookCatalogAdapter adapter = new BookCatalogAdapter(getApplicationContext(), lessonModelList, currentPage, bookModel);

        // Selections are routed through the presenter rather than calling viewLesson directly; the
        // presenter decides the outcome.
        adapter.setOnLessonSelectedListener(new BookCatalogAdapter.OnLessonSelectedListener() {
            @Override
            public void onLessonSelected(LessonModel lessonModel) {
                mPresenter.viewCatalogItem(lessonModel);
            }
        });

        rvCatalog.setAdapter(adapter);

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Returns the index of the first lesson whose kindId is not 2 where currentPage + 1 lies
     * between its beginPage and the next lesson's beginPage, both bounds inclusive. The last
     * lesson is never tested as a start, and 0 is the fallback, including for an empty list. For
     * example, with beginPages [1,5,9], currentPage 5 gives 6, which matches at index 1;
     * currentPage 4 gives 5, which matches index 0 at the shared boundary.
     */
    private int getLessonPosition(List<LessonModel> lessonModels, int currentPage) {
        LessonModel lessonModel;
        int i = 0;
        for (i = 0; i < lessonModels.size() - 1; i++) {
            lessonModel = lessonModels.get(i);
            if (lessonModel.kindId != 2) {
                if ((currentPage + 1) >= lessonModel.beginPage && (currentPage + 1) <= lessonModels.get(i + 1).beginPage) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * The result has to be set before finish for the caller to receive it. No data intent is
     * attached.
     */
    @Override
    public void hideCatalog() {
        // 这两句代码，出了Activity之后，结果会为0
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * The caller reads the chosen lesson from the "choice" extra. setResult precedes finish so the
     * result is delivered.
     */
    @Override
    public void viewLesson(LessonModel lessonModel) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("choice", lessonModel);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    /**
     * The same fade pair is applied when the screen opens in onCreate and when it closes in
     * finish.
     */
    private void overrideTran() {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

}
