/*
 * Binds the quiz question fragment's views and click handlers from an inflated layout, then
 * releases them. inject looks up each view by resource id, casts it to the field's widget type and
 * stores it on the fragment. It also routes clicks from four of those views to fragment methods.
 * reset clears the same thirteen fields so the fragment holds no views once its layout is
 * destroyed.
 */
package com.solvolin.goodbaba.app.presentation.view.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvolin.goodbaba.app.presentation.R;

public class QuizQuestionFragment$$ViewInjector {
    /**
     * Runs once per inflated layout, from ButterKnife.inject in the fragment's onCreateView.
     * target is final so the anonymous click listeners below can call back into it.
     */
    public static void inject(ButterKnife.Finder finder, final QuizQuestionFragment target, Object source) {
        View view;
        // findRequiredView takes the description string so a missing id can be reported with the
        // field or method it was meant for. Each cast assumes the layout declares that id with a
        // compatible widget type.
        view = finder.findRequiredView(source, R.id.tv_question_title, "field 'tvQuestionTitle'");
        target.tvQuestionTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.rv_choices, "field 'rvChoices'");
        target.rvChoices = (android.support.v7.widget.RecyclerView) view;
        view = finder.findRequiredView(source, R.id.rl_input_area, "field 'rlInputArea'");
        target.rlInputArea = (android.widget.RelativeLayout) view;
        // This one view both fills a field and triggers a method, so the lookup description names
        // both.
        view = finder.findRequiredView(source, R.id.ll_spell_area, "field 'llSpellArea' and method 'playAgain'");
        target.llSpellArea = (android.widget.RelativeLayout) view;
        // DebouncingOnClickListener passes a click to doClick only when no other click has just
        // been handled, so a quick double tap runs the handler once.
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.playAgain();
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_submit_input, "field 'btnSubmitInput' and method 'onInputSubmitButtonClicked'");
        target.btnSubmitInput = (android.widget.ImageView) view;
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onInputSubmitButtonClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.et_input_box, "field 'etInputBox'");
        target.etInputBox = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.tv_correct_input_answer, "field 'tvCorrectInputAnswer'");
        target.tvCorrectInputAnswer = (TextView) view;
        view = finder.findRequiredView(source, R.id.iv_submit_spell, "field 'btnSubmitSpell'");
        target.btnSubmitSpell = (android.widget.ImageView) view;
        view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onNextButtonClicked'");
        target.btnNext = (android.widget.Button) view;
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onNextButtonClicked(p0);
                    }
                });
        // The spell area, the question play icon and the second play icon all start the same
        // playAgain handler.
        view = finder.findRequiredView(source, R.id.iv_question_play, "field 'ivQuestionPlay' and method 'playAgain'");
        target.ivQuestionPlay = (android.widget.ImageView) view;
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.playAgain();
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_btn_play2, "field 'ivBtnPlay2' and method 'playAgain'");
        target.ivBtnPlay2 = (android.widget.ImageView) view;
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.playAgain();
                    }
                });
        // Same lookup as the others, with the cast and the assignment done in one statement.
        target.tv_hztx_title  = (TextView) finder.findRequiredView(source, R.id.tv_hztx_title, "field 'tv_hztx_title'");
        view = finder.findRequiredView(source, R.id.spell_keyboard, "field 'wordSpellBoardView'");
        target.wordSpellBoardView = (com.solvolin.goodbaba.app.presentation.view.widget.WordSpellBoardView) view;
    }

    /**
     * Called from the fragment's onDestroyView. It nulls every field that inject set, so later
     * null checks in the fragment can tell that the views are gone.
     */
    public static void reset(QuizQuestionFragment target) {
        target.tvQuestionTitle = null;
        target.rvChoices = null;
        target.rlInputArea = null;
        target.llSpellArea = null;
        target.btnSubmitInput = null;
        target.etInputBox = null;
        target.tvCorrectInputAnswer = null;
        target.btnSubmitSpell = null;
        target.btnNext = null;
        target.ivQuestionPlay = null;
        target.ivBtnPlay2 = null;
        target.tv_hztx_title = null;
        target.wordSpellBoardView = null;
    }
}
