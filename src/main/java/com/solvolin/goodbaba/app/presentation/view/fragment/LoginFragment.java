/*
 * Lets a user log in with phone and password, or register with phone and SMS code, through the
 * AVOSCloud SDK. One layout serves both modes. The first register click only swaps the visible
 * rows to show the code input. Later clicks sign up or log in by phone and code, then replace this
 * fragment with SetPasswordFragment. login checks password length and network, logs in, broadcasts
 * success, informs the Flippedjxb user service and finishes the activity with RESULT_OK. Cloud
 * errors become toasts through LeanCloud.parseErrorCode.
 */
package com.solvolin.goodbaba.app.presentation.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.Space;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.LogInCallback;
import com.avos.avoscloud.RequestMobileCodeCallback;
import com.galveren.ienglish.Listener.IUser;
import com.galveren.ienglish.entrance.Flippedjxb;
import com.solvolin.goodbaba.app.presentation.GoodFatherApplication;
import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.bean.LeanCloud;
import com.solvolin.goodbaba.app.presentation.track.UserActionTrack;
import com.solvolin.goodbaba.app.presentation.utils.C;
import com.solvolin.goodbaba.app.data.util.NetworkUtils;
import com.solvolin.goodbaba.app.presentation.view.activity.LoginActiviy;
import com.solvolin.goodbaba.app.presentation.view.component.SendValidateButton;

public class LoginFragment extends BaseFragment {

    @InjectView(R.id.ll_password)
    LinearLayout ll_password;

    @InjectView(R.id.et_phone)
    EditText et_phone;

    @InjectView(R.id.et_password)
    EditText et_password;

    @InjectView(R.id.et_verify)
    EditText et_verify;

    @InjectView(R.id.tv_verify)
    SendValidateButton verifyBtn;

    @InjectView(R.id.rl_forget_password)
    RelativeLayout rl_forget_password;

    @InjectView(R.id.rl_verify)
    RelativeLayout rl_verify;

    @InjectView(R.id.tv_register)
    TextView tv_register;

    @InjectView(R.id.tv_login)
    TextView tv_login;

    @InjectView(R.id.space)
    Space space;

    @InjectView(R.id.tv_forget_password)
    TextView tv_forget_password;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_login, container, false);

        ButterKnife.inject(this, fragmentView);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the activity is created, when ButterKnife has already bound verifyBtn and
        // et_phone.
        setUI();
    }

    private void setUI() {
        setVerifyOnClick();
    }

    private void setVerifyOnClick() {
        // isStart returns false and shows a toast when the phone field is empty.
        // onClickSendValidateButton asks AVOSCloud to send an SMS code to the phone text.
        verifyBtn.setmListener(new SendValidateButton.SendValidateButtonListener() {
            @Override
            public void onClickSendValidateButton() {
                String phoneNumber = et_phone.getText().toString();
                // Only a failure produces a toast; success is silent. The number is sent as typed,
                // with no check beyond isStart's emptiness test.
                AVOSCloud.requestSMSCodeInBackground(phoneNumber, new RequestMobileCodeCallback() {
                    @Override
                    public void done(AVException e) {
                        if (e != null) {
                            showToast(LeanCloud.parseErrorCode(e.getCode()));
                        }
                    }
                });
            }

            @Override
            public boolean isStart() {
                boolean result = false;
                String phoneNumber = et_phone.getText().toString();
                if (phoneNumber.isEmpty()) {
                    Toast.makeText(C.get(), getString(R.string.input_phone), Toast.LENGTH_SHORT).show();
                } else {
                    result = true;
                }

                return result;
            }
        });
    }

    @OnClick(R.id.tv_register)
    void register(final View btnConfirm) {
        Activity activity = getActivity();
        // The title and button background change on every click, before any field is checked.
        if (activity != null && activity instanceof LoginActiviy) {//更改Title
            ((LoginActiviy) activity).setTitle(getString(R.string.register));
            tv_register.setBackgroundResource(R.drawable.bg_orange_btn_big);
        }

        String mobile = et_phone.getText().toString();
        String verify = et_verify.getText().toString();
        // The first click, with the code row hidden and no code, only switches into register mode
        // and sends nothing. After that, the phone is checked before the code. For example, an
        // empty phone and empty code give the phone toast.
        if (TextUtils.isEmpty(verify) && rl_verify.getVisibility() == View.GONE) {//还未进入该页面
            rl_forget_password.setVisibility(View.GONE);
            rl_verify.setVisibility(View.VISIBLE);
            tv_login.setVisibility(View.GONE);
            space.setVisibility(View.GONE);
            ll_password.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(C.get(), getString(R.string.input_correct_phone_number_password), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(verify)) {
            Toast.makeText(C.get(), getString(R.string.input_verification), Toast.LENGTH_SHORT).show();
        } else {
            // The button stays disabled while the request runs, which blocks a second sign-up, and
            // the callback re-enables it on both success and failure.
            btnConfirm.setEnabled(false);
            AVUser.signUpOrLoginByMobilePhoneInBackground(mobile, verify, new
                    LogInCallback<AVUser>() {
                        @Override
                        public void done(AVUser avUser, AVException e) {
                            if (e == null) {
                                Toast.makeText(C.get(), mActivity.getString(R.string.title_toast_success_signup), Toast.LENGTH_SHORT).show();
                                UserActionTrack.register(mActivity);
                                // The current user's username is passed as both the phone and the
                                // user id.
                                Flippedjxb.getService(IUser.class).loginByPhoneAndUserID(
                                        AVUser.getCurrentUser().getUsername(),
                                        AVUser.getCurrentUser().getUsername());
                                // The callback can arrive after the fragment is detached, and then
                                // the transaction is skipped.
                                if (isAdded()) {
                                    jumpToOtherFragment(new SetPasswordFragment());
                                }
                            } else {
                                showToast(LeanCloud.parseErrorCode(e.getCode()));
                            }
                            btnConfirm.setEnabled(true);
                        }
                    });
        }
    }


    @OnClick(R.id.tv_login)
    void login(final View btnConfirm) {
        String mobile = et_phone.getText().toString();
        String password = et_password.getText().toString();
        // A non-empty password shorter than 6 characters is rejected first. An empty phone or
        // password falls to the last branch. For example, "abc" gets the length toast and "" gets
        // the invalid-info toast.
        if (!TextUtils.isEmpty(password) && password.length() < 6) {//密码太短
            String errorMSG = getString(R.string.password_limit);
            Toast.makeText(C.get(), errorMSG, Toast.LENGTH_SHORT)
                    .show();
            btnConfirm.setEnabled(true);
        } else if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(password)) {
            // With no network, no request is made and only a toast is shown.
            if (NetworkUtils.isNetworkAvailable(C.get())) {
                AVUser.logInInBackground(mobile, password, new LogInCallback() {
                    @Override
                    public void done(AVUser user, AVException e) {
                        btnConfirm.setEnabled(true);
                        if (e == null) {
                            // Success is announced by an implicit broadcast with this action, for
                            // any receiver registered for it.
                            Intent intent = new Intent("com.solvolin.goodbaba.app.presentation.loginSuccessful");
                            mActivity.sendBroadcast(intent);

                            UserActionTrack.openApp(mActivity);
                            showToast(mActivity.getString(R.string.login_successful));
                            ((GoodFatherApplication) mActivity.getApplication()).checkBookValidity();

                            Flippedjxb.getService(IUser.class).loginByPhoneAndUserID(
                                    AVUser.getCurrentUser().getUsername(),
                                    AVUser.getCurrentUser().getUsername());
                            // RESULT_OK tells whoever started this activity that login succeeded,
                            // and finish then closes the login screen.
                            mActivity.setResult(Activity.RESULT_OK);
                            mActivity.finish();
                        } else {
                            showToast(LeanCloud.parseErrorCode(e.getCode()));
                        }
                    }
                });
            } else {
                btnConfirm.setEnabled(true);
                showToast(getString(R.string.toast_invalid_internet));
            }
        } else {
            String errorMSG = getString(R.string.title_toast_error_invalid_login_info);
            Toast.makeText(C.get(), errorMSG, Toast.LENGTH_SHORT).show();
            btnConfirm.setEnabled(true);
        }
    }

    @OnClick(R.id.tv_forget_password)
    void resetPassword() {
        // Opens ResetPasswordFragment in the same container, then retitles the activity when it is
        // a LoginActiviy.
        ResetPasswordFragment resetPasswordFragment = new ResetPasswordFragment();
        jumpToOtherFragment(resetPasswordFragment);

        Activity activity = getActivity();
        if (activity != null && activity instanceof LoginActiviy) {//更改Title
            ((LoginActiviy) activity).setTitle(getString(R.string.reset_password));
        }
    }

    @OnClick(R.id.ll_bg)
    void background() {

        // Hides the soft keyboard when the background is tapped; the decor view's token is used,
        // so this works whichever field has focus.
        InputMethodManager imm = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(this.getActivity().getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    private void jumpToOtherFragment(Fragment newFragment) {
        // The transaction is not added to the back stack, so Back does not return to this
        // fragment, and commit applies it asynchronously.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Replace whatever is in the fragment container view with this fragment
        transaction.replace(R.id.fgm, newFragment);
        // Commit the transaction
        transaction.commit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the eleven bound view fields through the view injector's reset.
        ButterKnife.reset(this);
    }
}
