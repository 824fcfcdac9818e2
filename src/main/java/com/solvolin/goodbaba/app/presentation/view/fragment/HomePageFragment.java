/*
 * Shows the home page: five tiles that pass taps to the hosting activity through HomePageListener,
 * and a tips dialog that arrives through HomePageView.renderTips. After the activity is created,
 * initialize injects the presenter, gives it this fragment as its view and starts it. A background
 * thread posts the dialog's show to the UI thread. mThread and mDialog keep that thread and dialog
 * so onDestroyView can dismiss the dialog and onDestroy can interrupt the thread. Every tap is
 * ignored when the activity does not implement HomePageListener.
 */
package com.solvolin.goodbaba.app.presentation.view.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.solvolin.goodbaba.app.domain.Tips;
import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.internal.di.components.GoodPapaComponent;
import com.solvolin.goodbaba.app.presentation.presenter.HomePagePresenter;
import com.solvolin.goodbaba.app.presentation.utils.C;
import com.solvolin.goodbaba.app.presentation.utils.ImageUtils;
import com.solvolin.goodbaba.app.presentation.utils.Statistic;
import com.solvolin.goodbaba.app.presentation.utils.log.L;
import com.solvolin.goodbaba.app.presentation.view.HomePageView;

import javax.inject.Inject;

public class HomePageFragment extends BaseFragment implements HomePageView {

    private static final String TAG = HomePageFragment.class.getSimpleName();

    @Inject
    HomePagePresenter homePagePresenter;

    @InjectView(R.id.sv_home)
    ScrollView sv_home;

    /**
     * Stays null when the hosting activity does not implement HomePageListener, and each click
     * path checks for that.
     */
    private HomePageListener homePageListener;

    public HomePageFragment() {
        // Keeps this instance, along with its presenter, mThread and mDialog, across configuration
        // changes; only the view hierarchy is rebuilt.
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mActivity instanceof HomePageListener) {
            homePageListener = (HomePageListener) mActivity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_homepage, container, false);
        // Binding must happen before the view is returned, so sv_home is set by the time
        // onActivityCreated runs.
        ButterKnife.inject(this, fragmentView);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs again each time the view is recreated, so a retained fragment is
        // re-injected and its presenter restarted on every recreation.
        initialize();
    }

    private void initialize() {//引入依赖
        // The order matters: the presenter is null until injection, so setView and initialize must
        // come after it.
        this.getComponent(GoodPapaComponent.class).inject(this);
        this.homePagePresenter.setView(this);
        this.homePagePresenter.initialize();
    }

    private void showTips(final Tips tips) {

        // A frequency of zero means no dialog is built or shown at all.
        if (tips.getFrequency() == 0) {
            return;
        }

        L.d(TAG, "showTips:" + tips.toString());

        final Dialog dialog = new Dialog(mActivity, R.style.AppTheme_DialogActivity);
        View mView = LayoutInflater.from(mActivity).inflate(R.layout.tips, null);

        ImageView iv_close = (ImageView) mView.findViewById(R.id.iv_close);
        ImageView iv_link = (ImageView) mView.findViewById(R.id.iv_link);

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setContentView(mView, lp);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // mode is copied into a final local so the anonymous click listener below can read it.
        final int mode = tips.mode;

        ImageUtils.loadImage(tips.getBgUrl(), iv_link);
        iv_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Modes 1 to 5 open textbook, bookstore, the fixed classroom page, exercise, and
                // the classroom at the tip's nav URL. For example, mode 5 passes tips.getNavUrl()
                // to onClassroomClicked. Any other mode only dismisses the dialog. When there is
                // no listener, the click returns before dismiss and the dialog stays open.
                if (homePageListener != null) {
                    switch (mode) {
                        case 1:
                            homePageListener.onTextbookClicked();
                            break;
                        case 2:
                            homePageListener.onBookStoreClicked();
                            break;
                        case 3:
                            homePageListener.onClassroomClicked("http://www.learning-app.example/share/oneToOne.html");
                            break;
                        case 4:
                            homePageListener.onExerciseClicked();
                            break;
                        case 5:
                            L.d(TAG, "----tips:" + tips.getNavUrl());

                            homePageListener.onClassroomClicked(tips.getNavUrl());
                            break;
                        default:
                            break;
                    }
                } else {
                    return;
                }
                dialog.dismiss();
            }
        });

        // Only one show thread runs at a time. While an earlier thread is alive, this dialog is
        // built but never shown, and mDialog keeps the earlier one. The mDialog == dialog check
        // skips the show when onDestroyView has cleared mDialog or a later dialog has replaced it.
        if (mThread == null || !mThread.isAlive()) {
            mDialog = dialog;
            mThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mDialog == dialog) {
                                dialog.show();
                            }
                        }
                    });
                }
            });
            mThread.start();
        }
    }

    /**
     * The last thread started to show a tips dialog.
     */
    private Thread mThread;

    /**
     * The dialog that thread is meant to show, or null after onDestroyView.
     */
    private Dialog mDialog;

    @OnClick({R.id.iv_textbook, R.id.iv_bookstore, R.id.iv_classroom, R.id.iv_exercise, R.id.iv_more})
    public void onclick(View view) {
        if (homePageListener != null) {
            switch (view.getId()) {
                case R.id.iv_textbook:
                    homePageListener.onTextbookClicked();
                    Statistic.onTextbookClicked(mActivity);
                    break;
                case R.id.iv_bookstore:
                    homePageListener.onBookStoreClicked();
                    Statistic.onBookStoreClicked(mActivity);
                    break;
                case R.id.iv_classroom:
                    homePageListener.onClassroomClicked("http://www.learning-app.example/share/oneToOne.html");
                    Statistic.onClassroomClicked(mActivity);

                    break;
                case R.id.iv_exercise:
                    homePageListener.onExerciseClicked();
                    break;
                case R.id.iv_more:
                    homePageListener.onMoreClicked();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        // Clearing mDialog also makes a show still queued by the thread fail its mDialog == dialog
        // check, so it is skipped.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Interrupts a dialog thread still alive when the fragment is finally destroyed;
        // onDestroyView has already stopped its show.
        if (mThread != null && mThread.isAlive()) {
            mThread.interrupt();
        }
    }

    //这里渲染内容和注册相应的事件
    @Override
    public void renderTips(Tips tips) {
        // Entry point through HomePageView; the tip is only logged here, and showTips decides
        // whether it is shown.
        L.d(TAG, "---tips---" + tips.id);
        showTips(tips);
    }

    @Override
    public Context getContext() {
        // Overrides Fragment.getContext, so every caller of getContext on this fragment gets
        // C.get() instead of the host's context.
        return C.get();
    }

    /**
     * The loading and retry callbacks do nothing; only errors reach the user, as a toast.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showRetry() {

    }

    @Override
    public void hideRetry() {

    }

    @Override
    public void showError(String message) {
        showToast(message);
    }

    /**
     * Implemented by the hosting activity and picked up in onAttach. onClassroomClicked gets
     * either the fixed page URL or a tip's nav URL.
     */
    public interface HomePageListener {
        void onTextbookClicked();

        void onBookStoreClicked();

        void onClassroomClicked(String url);

        void onExerciseClicked();

        void onMoreClicked();
    }
}
