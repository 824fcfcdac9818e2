/*
 * A dialog-style activity that lists play modes in a RecyclerView. The caller passes a position in
 * the intent; it is kept across recreation through the saved state. showPlayMode builds the list
 * with an adapter that highlights the play mode stored in preferences. A tapped row goes through
 * the presenter's chooseMode. chooseMode here records a statistic for the mode and returns it as
 * "chosen_mode" with RESULT_OK; tapping outside returns RESULT_CANCELED.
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
import com.solvolin.goodbaba.app.presentation.presenter.PlayModeDialogPresenter;
import com.solvolin.goodbaba.app.presentation.utils.C;
import com.solvolin.goodbaba.app.presentation.utils.Statistic;
import com.solvolin.goodbaba.app.presentation.view.PlayModeView;
import com.solvolin.goodbaba.app.presentation.view.adapter.PlayModeAdapter;
import com.solvolin.goodbaba.app.presentation.view.service.PapaMediaService;

public class PlayModeDialogActivity extends
        BaseActivity implements PlayModeView {

  @OnClick(R.id.v_outside) void outSideClick () {
    this.mPresenter.hidePlayMode();
  }
  @InjectView(R.id.rv_play_mode) RecyclerView rvPlayMode;

  private static final String INTENT_EXTRA_PARAM_PLAY_MODE_POS = "com.solvolin.INTENT_PARAM_MODE_POS";

  private PlayModeDialogPresenter mPresenter;

  private static final String INSTANCE_STATE_EXTRA_PARAM_PLAY_MODE_POS = "com.solvolin.STATE_PARAM_MODE_POS";

  private int currentPOS;

  public static Intent getCallingIntent (Activity activity, int currentPOS) {
    Intent callingIntent = new Intent(activity, PlayModeDialogActivity.class);
    callingIntent.putExtra(INTENT_EXTRA_PARAM_PLAY_MODE_POS, currentPOS);
    return callingIntent;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
      overrideTran();
    this.setContentView(R.layout.activity_playmode_dialog);
    ButterKnife.inject(this);
    mPresenter = new PlayModeDialogPresenter();
    mPresenter.setView(this);
    // The intent extra is read on first creation and the saved bundle afterwards; both fall back
    // to 0.
    if (savedInstanceState==null){
      currentPOS = getIntent().getIntExtra(INTENT_EXTRA_PARAM_PLAY_MODE_POS, 0);
    } else {
      currentPOS = savedInstanceState.getInt(INSTANCE_STATE_EXTRA_PARAM_PLAY_MODE_POS, 0 );
    }
    mPresenter.initialize();
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    // The position is written before super so it is part of the bundle that is saved.
    if (outState!=null){
      outState.putInt( INSTANCE_STATE_EXTRA_PARAM_PLAY_MODE_POS , currentPOS );
    }
    super.onSaveInstanceState( outState );
  }

  private void overrideTran() {
    overridePendingTransition( R.anim.fade_in , R.anim.fade_out );
  }

  @Override
  public void finish() {
    super.finish();
      overrideTran();
  }

  @Override public void showPlayMode() {
    // currentPOS only decides whether the list is built at all: the list appears for 0 through 3
    // and the dialog stays empty otherwise. The highlighted row comes from the play-mode
    // preference, not from currentPOS.
    if (rvPlayMode != null && currentPOS>=0 && currentPOS<=3) {
      LinearLayoutManager linearLayoutManager =
              new LinearLayoutManager(getApplicationContext());
      rvPlayMode.setLayoutManager(linearLayoutManager);
      // With no stored mode, the adapter highlights MODE_PLAY_DEFAULT.
      int lastPosition = C.<Integer>getPreference(
              PapaMediaService.PREF_KEY_PLAY_MODE, PapaMediaService.MODE_PLAY_DEFAULT);
      PlayModeAdapter adapter = new PlayModeAdapter(
              getApplicationContext(), lastPosition);
      adapter.setOnModeSelectedListener( new PlayModeAdapter.OnModeSelectedListener() {
        @Override
        public void onModeSelected(int pos) {
          mPresenter.chooseMode(pos);
        }
      });
      rvPlayMode.setAdapter(adapter);
    }
  }

  @Override public void hidePlayMode() {
    // The cancel result is set explicitly so the caller can tell a dismissal apart from a choice.
    setResult(Activity.RESULT_CANCELED);
    finish();
  }

  @Override public void chooseMode(int pos) {
    Intent resultIntent = new Intent();
    // The extra carries pos even when it is outside 0 to 3; those values record no statistic but
    // still return RESULT_OK.
    resultIntent.putExtra("chosen_mode", pos);
    switch (pos) {
      case 0:{
        //为读
        Statistic.bookFor(this);
        break;
      }
      case 1:{
        //句子循环
        Statistic.sentenceCirculation(this);
        break;
      }
      case 2:{
        //逐句点读
        Statistic.readSentencesPoint(this);
        break;
      }
      case 3:{
        //单课循环
        Statistic.lessonCirculation(this);
        break;
      }
      default:
        break;
    }
    setResult(Activity.RESULT_OK, resultIntent);
    finish();
  }
}
