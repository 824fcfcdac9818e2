/*
 * Connects the user center layout to UserCenterActivity. inject looks up each view by id in the
 * source, stores the display views in the activity's package-visible fields, and attaches click
 * listeners that call the activity's handler methods. reset drops the stored views again.
 * ButterKnife.inject(this) in the activity's onCreate leads here, so the layout must already be
 * set by then. Several ids share one handler: the name and the avatar both call onClickUserInfo,
 * and the current book row and the study days row both call go2CurrentBook.
 */
package com.solvolin.goodbaba.app.presentation.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvolin.goodbaba.app.presentation.R;

/**
 * Holds no state; both methods are static and act only on the target passed in.
 */
public class UserCenterActivity$$ViewInjector {

    /**
     * finder decides how views are searched, and source is the object it searches. Each
     * findRequiredView call fails when the id is absent, and its third argument names the binding,
     * so the failure message says which field or method needed the view. One view variable is
     * reused for every lookup, so each listener is attached to the view found just above it.
     */
    public static void inject(ButterKnife.Finder finder, final UserCenterActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_username, "field 'tv_username' and method 'onClickUserInfo'");
        target.tv_username = (TextView) view;
        // The debouncing listener drops clicks that arrive while an earlier one is still pending.
        // p0 is ignored because no handler takes the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onClickUserInfo();
            }
        });
        // The avatar reaches the same handler as the name, so tapping either one leads to login or
        // to the user info screen.
        view = finder.findRequiredView(source, R.id.iv_avatar, "field 'iv_avatar' and method 'onClickUserInfo'");
        target.iv_avatar = (ImageView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onClickUserInfo();
            }
        });
        // Assigned straight from the lookup without the shared view variable, because no listener
        // is attached to this view.
        target.tv_current_subject = (TextView) finder.findRequiredView(source, R.id.tv_current_subject, "field 'tv_current_subject'");
        view = finder.findRequiredView(source, R.id.tv_current_book, "field 'tv_current_book'");
        target.tv_current_book = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_study_days, "field 'tv_study_days'");
        target.tv_study_days = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_exam_avg, "field 'tv_exam_avg'");
        target.tv_exam_avg = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_last_wrong, "field 'tv_last_wrong'");
        target.tv_last_wrong = (TextView) view;
        // tv_point is both displayed and clickable: the activity writes the point total into it,
        // and pointRole runs on a tap.
        view = finder.findRequiredView(source, R.id.tv_point, "field 'tv_point' and method 'pointRole'");
        target.tv_point = (TextView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.pointRole();
            }
        });
        target.iv_book_cover = (ImageView) finder.findRequiredView(source, R.id.iv_book_cover, "field 'iv_book_cover'");
        // From here on, views are bound only to methods. Each is found for its listener and then
        // not kept, so reset has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.tv_download, "method 'myDownLoad'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.myDownLoad();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_favorite, "method 'myFavorite'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.myFavorite();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_share, "method 'shareApp'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.shareApp();
            }
        });
        view = finder.findRequiredView(source, R.id.rl_current_book, "method 'go2CurrentBook'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.go2CurrentBook();
            }
        });
        // This is the second id for go2CurrentBook, matching the two ids in the activity's
        // @OnClick on that method.
        view = finder.findRequiredView(source, R.id.ll_study_days, "method 'go2CurrentBook'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.go2CurrentBook();
            }
        });
        view = finder.findRequiredView(source, R.id.ll_wrong_note, "method 'go2WrongNote'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.go2WrongNote();
            }
        });
        view = finder.findRequiredView(source, R.id.ll_quiz, "method 'go2Quiz'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.go2Quiz();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_wx_publishing, "method 'wxPublishing'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.wxPublishing();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_weixin_subscribe, "method 'wxPublishingSubscribe'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.wxPublishingSubscribe();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_coupon, "method 'couponCode'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.couponCode();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_weixin_help, "method 'wxPublishingHelp'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.wxPublishingHelp();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_feedback, "method 'sendFeedback'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.sendFeedback();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_more_app, "method 'moreApp'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.moreApp();
            }
        });
        // The back arrow calls back(), which in turn calls onBackPressed.
        view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.back();
            }
        });
    }

    /**
     * Sets the nine injected view fields back to null so the activity keeps no view references.
     * Listeners already set on the views stay attached, and the method-only views were never
     * stored.
     */
    public static void reset(UserCenterActivity target) {
        target.tv_username = null;
        target.iv_avatar = null;
        target.tv_current_subject = null;
        target.tv_current_book = null;
        target.tv_study_days = null;
        target.tv_exam_avg = null;
        target.tv_last_wrong = null;
        target.tv_point = null;
        target.iv_book_cover = null;
    }
}
