/*
 * A dialog-style activity for toggling display and hint switches, choosing image zoom quality and
 * touch-hint style, and asking for help, sharing or login. onCreate inflates the layout and binds
 * the views, then gives itself to a SettingsDialogPresenter as its view and calls initialize.
 * Switch taps flip boolean preferences through C directly. Other clicks go to the presenter's
 * hideSettings, showHelp, shareApp or login. The MoreSettingView methods here, and the two
 * radio-group listeners, report back to the caller: they set RESULT_OK with one boolean extra
 * naming the action, then finish.
 */
package com.solvolin.goodbaba.app.presentation.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.avos.avoscloud.AVUser;
import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.presenter.SettingsDialogPresenter;
import com.solvolin.goodbaba.app.presentation.utils.C;
import com.solvolin.goodbaba.app.presentation.utils.ImageUtils;
import com.solvolin.goodbaba.app.presentation.view.MoreSettingView;

public class MoreSettingsDialogActivity extends
        BaseActivity implements MoreSettingView {

	@OnClick({
			R.id.v_outside ,
			R.id.switch_translation ,
			R.id.switch_touch_hint ,
			R.id.switch_touch_out_hint ,
			R.id.switch_sound_hint ,
			R.id.tv_help ,
			R.id.tv_share ,
			R.id.tv_login ,
			R.id.btn_confirm
	})
	public void onClick(
			View view) {
		// Each switch case reads the stored value and writes its negation, since the Switch has
		// already flipped itself on screen. The default passed to getPreference must match the one
		// in showSettings so the first tap stores the opposite of what was shown: with nothing
		// stored, translation reads false and stores true.
		switch ( view.getId( ) ) {
			// Tapping outside the dialog and pressing confirm do the same thing; both only close
			// the dialog through the presenter.
			case R.id.v_outside: {
				mPresenter.hideSettings( );
				break;
			}
			case R.id.switch_translation: {
				C.setPreference(
						KEY_PREF_SHOW_TRANSLATION , !C.<Boolean>getPreference(
								KEY_PREF_SHOW_TRANSLATION ,
								false ) );
				break;
			}
			case R.id.switch_touch_hint: {
				C.setPreference(
						KEY_PREF_SHOW_TOUCH_HINT ,
						!C.<Boolean>getPreference( KEY_PREF_SHOW_TOUCH_HINT , false ) );
				break;
			}
			// Touch-out hint and sound hint default to true, whereas translation and touch hint
			// default to false.
			case R.id.switch_touch_out_hint: {
				C
						.setPreference(
								KEY_PREF_SHOW_TOUCH_OUT_HINT ,
								!C.<Boolean>getPreference(
										KEY_PREF_SHOW_TOUCH_OUT_HINT ,
										true ) );
				break;
			}
			case R.id.switch_sound_hint: {
				C.setPreference(
								KEY_PREF_SHOW_TEST_SOUND_HINT ,
								!C.<Boolean>getPreference(
										KEY_PREF_SHOW_TEST_SOUND_HINT ,
										true ) );
				break;
			}
			case R.id.tv_help: {
				mPresenter.showHelp( );
				break;
			}
			case R.id.tv_share: {
				mPresenter.shareApp( );
				break;
			}
			case R.id.tv_login: {
				mPresenter.login( );
				break;
			}
			case R.id.btn_confirm: {
				mPresenter.hideSettings( );
				break;
			}
			default:
				break;
		}
	}

	/**
	 * These strings are the keys under which the switch states are saved, so renaming one makes
	 * earlier saved values unreachable.
	 */
	@SuppressWarnings("unused")
	public static final String KEY_PREF_SHOW_TOUCH_OUT_HINT = "switch_show_touch_out_hint";
	@SuppressWarnings("unused")
	public static final String KEY_PREF_SHOW_TOUCH_HINT = "switch_show_touch_hint";
	@SuppressWarnings("unused")
	public static final String KEY_PREF_SHOW_TRANSLATION = "switch_show_translation";
	@SuppressWarnings("unused")
	public static final String KEY_PREF_SHOW_TEST_SOUND_HINT = "switch_test_sound_hint";

	/**
	 * Holds the touch-hint style: true means red hint, false means magnify.
	 */
	@SuppressWarnings("unused")
	public static final String KEY_TOUCH_HINT = "KEY_TOUCH_HINT";

	@SuppressWarnings("unused")
	@InjectView(R.id.switch_translation)
	Switch switchTranslation;
	@SuppressWarnings("unused")
	@InjectView(R.id.switch_touch_hint)
	Switch switchTouchHint;
	@SuppressWarnings("unused")
	@InjectView(R.id.switch_touch_out_hint)
	Switch switchTouchOutHint;
	@SuppressWarnings("unused")
	@InjectView(R.id.switch_sound_hint)
	Switch ivSwitchSoundHint;
	@InjectView(R.id.rg_zoom)
	RadioGroup rg_zoom;
	@InjectView(R.id.rb_low)
	RadioButton rb_low;
	@InjectView(R.id.rb_high)
	RadioButton rb_high;
	@InjectView(R.id.rg_touch_hint)
	RadioGroup rg_touch_hint;
	@InjectView(R.id.rb_red_hint)
	RadioButton rb_red_hint;
	@InjectView(R.id.rb_magnify)
	RadioButton rb_magnify;
	@InjectView(R.id.tv_login)
	TextView tvLoginBtn;

	private SettingsDialogPresenter mPresenter;

	/**
	 * Results from setResult reach the calling activity only if it starts this intent for a
	 * result.
	 */
	public static Intent getCallingIntent(
			Activity activity
	) {
		return new Intent( activity , MoreSettingsDialogActivity.class );
	}

	@Override
	protected void onCreate(
			Bundle savedInstanceState
	) {
		super.onCreate( savedInstanceState );
		// The fade transition is set before the layout is inflated, so the dialog fades in when it
		// opens.
		overrideTran( );
		setContentView( R.layout.activity_settings_dialog );
		ButterKnife.inject( this );
		mPresenter = new SettingsDialogPresenter( );
		mPresenter.setView( this );
		mPresenter.initialize( );
	}

	private void overrideTran( ) {
		overridePendingTransition(
				R.anim.fade_in ,
				R.anim.fade_out );
	}

	/**
	 * overrideTran runs after super.finish so that every close, whichever path calls finish, fades
	 * out too.
	 */
	@Override
	public void finish( ) {
		super.finish( );
		overrideTran( );
	}

	@Override
	public void showSettings( ) {
		// The login entry is shown only while no AVUser session exists.
		AVUser currentUser = AVUser.getCurrentUser( );
		if ( currentUser == null ) {
			tvLoginBtn.setVisibility( View.VISIBLE );
		} else {
			tvLoginBtn.setVisibility( View.GONE );
		}

		if ( switchTranslation != null ) {
			boolean showTranslation =
					C.getPreference(
							KEY_PREF_SHOW_TRANSLATION ,
							false );
			switchTranslation.setChecked( showTranslation );
		}
		if ( switchTouchHint != null ) {
			boolean showTouchHint =
					C.getPreference( KEY_PREF_SHOW_TOUCH_HINT , false );
			switchTouchHint.setChecked( showTouchHint );
		}
		if ( switchTouchOutHint != null ) {
			boolean showTouchOutHint =
					C.getPreference(
							KEY_PREF_SHOW_TOUCH_OUT_HINT ,
							true );
			switchTouchOutHint.setChecked( showTouchOutHint );
		}
		if (ivSwitchSoundHint!=null){
			boolean testSoundHint =
					C.getPreference(
							KEY_PREF_SHOW_TEST_SOUND_HINT , true);
			ivSwitchSoundHint.setChecked(testSoundHint);
		}
		// defaultMode stays true when ImageUtils throws NameNotFoundException; a stored preference
		// always overrides it.
		Boolean defaultMode = true;
		try {
			defaultMode = ImageUtils.isImageHighQuality();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Under this key, true means high quality (rb_high) and false means low (rb_low).
		boolean isHigh = C.getPreference("KEY_IMAGE_ZOOM_SAMPLE_SIZE", defaultMode.booleanValue());

		// The checked states are set before the listener is attached; otherwise this initial
		// selection would fire the listener, write the preference and close the dialog at once.
		rb_high.setChecked(isHigh);
		rb_low.setChecked(isHigh?false:true);

		rg_zoom.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any id other than rb_high counts as low, including -1 when the group is cleared.
				if (checkedId == rb_high.getId()) {
					rb_high.setChecked(true);
					rb_low.setChecked(false);
					C.setPreference("KEY_IMAGE_ZOOM_SAMPLE_SIZE", true);
				} else {
					rb_high.setChecked(false);
					rb_low.setChecked(true);
					C.setPreference("KEY_IMAGE_ZOOM_SAMPLE_SIZE", false);
				}
				// The "resize" extra tells the caller the quality setting changed. Each choice
				// closes the dialog straight away.
				Intent intent = new Intent();
				intent.putExtra("resize", true);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		boolean touchHint = C.getPreference(KEY_TOUCH_HINT, false);

		// Same order as the zoom group: state first, listener second, so filling in the buttons
		// does not close the dialog.
		rb_red_hint.setChecked(touchHint);
		rb_magnify.setChecked(touchHint?false:true);

		rg_touch_hint.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
				if (checkedId == rb_red_hint.getId()) {
					rb_red_hint.setChecked(true);
					rb_magnify.setChecked(false);
					C.setPreference(KEY_TOUCH_HINT, true);
				} else {
					rb_red_hint.setChecked(false);
					rb_magnify.setChecked(true);
					C.setPreference(KEY_TOUCH_HINT, false);
				}
				// The "touchHint" extra tells the caller the hint style changed.
				Intent intent = new Intent();
				intent.putExtra("touchHint", true);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

	}

	/**
	 * No result is set here, so the caller gets Android's default RESULT_CANCELED.
	 */
	@Override
	public void hideSettings( ) {
		finish( );
	}

	/**
	 * showHelp, shareApp, showAbout and login each return a single true extra keyed by the
	 * action's name, then close the dialog.
	 */
	@Override
	public void showHelp( ) {
		Intent intent = new Intent( );
		intent.putExtra( "showHelp" , true );
		setResult( RESULT_OK , intent );
		finish( );
	}

	@Override
	public void shareApp( ) {
		Intent intent = new Intent( );
		intent.putExtra( "shareApp" , true );
		setResult( RESULT_OK , intent );
		finish( );
	}

	@Override
	public void showAbout( ) {
		Intent intent = new Intent( );
		intent.putExtra( "showAbout" , true );
		setResult( RESULT_OK , intent );
		finish( );
	}

	@Override
	public void login( ) {
		Intent intent = new Intent( );
		intent.putExtra( "login" , true );
		setResult( RESULT_OK , intent );
		finish( );
	}
}
