/*
 * Shows one page of a picture book as a zoomable PhotoView inside a pager-style host. newInstance
 * packs the page model and two ids into arguments; onCreate restores them from saved state or
 * arguments, and onSaveInstanceState writes the same keys back. After the view is inflated and
 * bound, onActivityCreated loads the page image. Any tap on the photo is reported to the host
 * activity through PictureBookPageListener, if the activity implements it.
 */
package com.solvolin.goodbaba.app.presentation.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.model.BookPageModel;
import com.solvolin.goodbaba.app.presentation.utils.ImageUtils;
import com.solvolin.goodbaba.app.presentation.utils.log.L;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PictureBookPageFragment extends BaseFragment {

    private static final String TAG = PictureBookPageFragment.class.getSimpleName();
    /**
     * The same three keys serve both the argument bundle and the saved-state bundle, so either can
     * feed onCreate.
     */
    private static final String ARG_BOOK_PAGE = "ARG_BOOK_PAGE";
    private static final String ARG_PUBLISHING_ID = "ARG_PUBLISHING_ID";
    private static final String ARG_BOOK_ID = "ARG_BOOK_ID";

    private String publishingId;
    private String bookId;
    private BookPageModel bookPageModel;

    @InjectView(R.id.iv_photo)
    PhotoView iv_photo;

    /**
     * Stays null when the host activity does not implement the interface, and then taps do nothing
     * beyond logging.
     */
    private PictureBookPageListener pictureBookPageListener;

    public static PictureBookPageFragment newInstance(BookPageModel bookPageModel, String publishingId, String bookId) {
        PictureBookPageFragment bookPageFragment = new PictureBookPageFragment();
        Bundle argumentBundle = new Bundle();
        argumentBundle.putParcelable(ARG_BOOK_PAGE, bookPageModel);
        argumentBundle.putString(ARG_PUBLISHING_ID, publishingId);
        argumentBundle.putString(ARG_BOOK_ID, bookId);
        bookPageFragment.setArguments(argumentBundle);

        return bookPageFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Checks mActivity only after super.onAttach has run, so it depends on BaseFragment having
        // assigned it by then.
        if (mActivity instanceof PictureBookPageFragment.PictureBookPageListener) {
            pictureBookPageListener = (PictureBookPageListener) mActivity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over arguments, so a recreated fragment uses the values it last saved
        // rather than re-reading its original arguments.
        if (null != savedInstanceState) {
            bookPageModel = savedInstanceState.getParcelable(ARG_BOOK_PAGE);
            publishingId = savedInstanceState.getString(ARG_PUBLISHING_ID);
            bookId = savedInstanceState.getString(ARG_BOOK_ID);
        } else {
            bookPageModel = getArguments().getParcelable(ARG_BOOK_PAGE);
            publishingId = getArguments().getString(ARG_PUBLISHING_ID);
            bookId = getArguments().getString(ARG_BOOK_ID);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (null != outState) {
            outState.putParcelable(ARG_BOOK_PAGE, bookPageModel);
            outState.putString(ARG_PUBLISHING_ID, publishingId);
            outState.putString(ARG_BOOK_ID, bookId);
        }
        super.onSaveInstanceState(outState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_picture_book_page, container, false);
        // Binding must happen before setupUI, which dereferences iv_photo.
        ButterKnife.inject(this, fragmentView);
        setupUI();
        return fragmentView;
    }


    private void setupUI() {
        // Taps inside and outside the image both lead to the same action: the view tap listener
        // gets every tap on the view.
        iv_photo.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if (null != pictureBookPageListener) {
                    pictureBookPageListener.showControPanel();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so iv_photo is bound and the page model and ids read in
        // onCreate are available.
        showPageContent();
    }

    private void showPageContent() {
        // The publishing and book ids go to the loader together with the page URL; the two
        // drawables are passed for the loading and failure states.
        ImageUtils.loadImageWithCache(publishingId, bookId,
                bookPageModel.imageUrl, R.drawable.default_image, R.drawable.default_error, iv_photo);
    }

    @OnClick(R.id.iv_photo)
    public void onclick() {
        L.d(TAG, "点击图片");
    }

    @Override
    public void onStart() {
        super.onStart();
        L.d(TAG, "----onStart:" + this.toString());
    }


    @Override
    public void onResume() {
        super.onResume();
        L.d(TAG, "----onResume:" + this.toString());
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears iv_photo so the fragment holds no view reference between onDestroyView and a
        // later onCreateView.
        ButterKnife.reset(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Implemented by the host activity to react when the reader taps a page.
     */
    public interface PictureBookPageListener {
        void showControPanel();
    }
}
