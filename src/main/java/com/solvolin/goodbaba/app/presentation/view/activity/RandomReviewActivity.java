/*
 * Hosts random review for one book. The book arrives as an intent extra or from saved state, the
 * header gets a fixed title with the right icon hidden, and a RandomReviewFragment for that book
 * fills the container. onCreate loads the book before building the dependency component, which
 * needs its book, publishing and subject ids. It adds the fragment only when the container is
 * empty. getComponent exposes the component, and navigateToRandomReviewDetail forwards the book to
 * the navigator.
 */
package com.solvolin.goodbaba.app.presentation.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.internal.di.HasComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.components.DaggerGoodPapaComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.components.GoodPapaComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.modules.GoodPapaModule;
import com.solvolin.goodbaba.app.presentation.model.BookModel;
import com.solvolin.goodbaba.app.presentation.model.CurrentBookInfo;
import com.solvolin.goodbaba.app.presentation.track.UserDataTrack;
import com.solvolin.goodbaba.app.presentation.view.fragment.RandomReviewFragment;

public class RandomReviewActivity extends BaseActivity implements HasComponent {

    private static final String TAG = RandomReviewActivity.class.getSimpleName();

    private GoodPapaComponent mGoodPapaComponent;
    private BookModel mBookModel;

    /**
     * Stores the book as an extra and, as a side effect, makes it the current book in
     * CurrentBookInfo as soon as the intent is built.
     */
    public static Intent getCallingIntent(Context context, BookModel bookModel) {
        Intent intent = new Intent(context, RandomReviewActivity.class);
        intent.putExtra("com.solvolin.INTENT_PARAM_BOOK_MODEL", bookModel);

        CurrentBookInfo.getInstance().updateCurrentBook(bookModel);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_random_review);
        ButterKnife.inject(this);

        setTitle();
        // Must come before initializeInjector and fragment creation, both of which read
        // mBookModel.
        initializeActivity(savedInstanceState);
        initializeInjector();

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_container);

        // After recreation the fragment manager restores the earlier fragment into the container,
        // so adding only when it is empty avoids a second copy.
        if (fragment == null) {
            addFragment(R.id.fl_container, RandomReviewFragment.newInstance(mBookModel));
        }
    }

    private void initializeActivity(Bundle savedInstanceState) {
        // Saved state takes priority over the intent. The key must match the one written in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            mBookModel = savedInstanceState.getParcelable("com.solvolin.INSTANCE_STATE_PARAM_BOOK_MODEL");
        } else {
            mBookModel = getIntent().getParcelableExtra("com.solvolin.INTENT_PARAM_BOOK_MODEL");
        }
    }

    private void initializeInjector() {
        // The module receives the book id rather than a lesson list, along with the publishing and
        // subject ids.
        this.mGoodPapaComponent = DaggerGoodPapaComponent.builder()
                .applicationComponent(getApplicationComponent())
                .activityModule(getActivityModule())
                .goodPapaModule(new GoodPapaModule(mBookModel.getBookId(), mBookModel.getPublishingId(), mBookModel.getSubjectId()))
                .build();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putParcelable("com.solvolin.INSTANCE_STATE_PARAM_BOOK_MODEL", mBookModel);
        }
        super.onSaveInstanceState(outState);
    }

    private void setTitle() {
        ImageView iv_icon = (ImageView) findViewById(R.id.iv_icon);
        if (iv_icon != null) {
            iv_icon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.top_unittest));
        }

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        if (tv_title != null) {
            tv_title.setText(R.string.random_review);
        }

        ImageView iv_title_right = (ImageView) findViewById(R.id.iv_title_right);
        if (iv_title_right != null) {
            iv_title_right.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        // Tracks the book before the superclass pause, and only when one was loaded.
        if (mBookModel != null) {
            UserDataTrack.trackBook(this, mBookModel);
        }
        super.onPause();
    }

    @OnClick({R.id.iv_btn_back})
    public void btnOnclick(View view) {
        switch (view.getId()) {
            case R.id.iv_btn_back:
                onBackPressed();
                break;
        }
    }

    public void navigateToRandomReviewDetail() {
        navigator.navigateToRandomReviewDetail(this, mBookModel);
    }

    /**
     * HasComponent is implemented raw, so the component is returned as Object and callers must
     * cast it.
     */
    @Override
    public Object getComponent() {
        return mGoodPapaComponent;
    }
}
