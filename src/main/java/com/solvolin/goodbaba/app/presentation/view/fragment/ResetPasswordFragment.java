/*
 * Lets a user reset their password by SMS code through the AVUser calls of the AVOS Cloud SDK.
 * Once onCreateView has bound the views, onActivityCreated installs a listener on the send-code
 * button that checks the phone field and requests a reset code for that number. The reset button's
 * handler checks all three fields, then submits the code with the new password. On success it
 * replaces the content of R.id.fgm with a LoginFragment and retitles a LoginActiviy host; a
 * failure from either request is shown as a toast with the SDK's message. background() hides the
 * soft keyboard when the backdrop is tapped.
 */
package com.solvolin.goodbaba.app.presentation.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.RequestMobileCodeCallback;
import com.avos.avoscloud.UpdatePasswordCallback;
import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.utils.C;
import com.solvolin.goodbaba.app.presentation.view.activity.LoginActiviy;
import com.solvolin.goodbaba.app.presentation.view.component.SendValidateButton;

/**
 * 重置密码
 */
public class ResetPasswordFragment extends BaseFragment {

    @InjectView(R.id.et_phone)
    EditText et_phone;
    @InjectView(R.id.et_password)
    EditText et_password;
    @InjectView(R.id.et_verify)
    EditText et_verify;
    @InjectView(R.id.tv_verify)
    SendValidateButton verifyBtn;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_reset_pass, container, false);
        ButterKnife.inject(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must run after onCreateView has bound verifyBtn and et_phone; the listener reads
        // et_phone afresh on every call.
        verifyBtn.setmListener(new SendValidateButton.SendValidateButtonListener() {
            @Override
            public void onClickSendValidateButton() {
                String phone = et_phone.getText().toString();
                if (phone.isEmpty()) {
                    Toast.makeText(C.get(), getString(R.string.input_phone), Toast.LENGTH_SHORT).show();
                } else {
                    // Only failures are handled: clicks on the button are enabled again and the
                    // SDK message is shown.
                    AVUser.requestPasswordResetBySmsCodeInBackground(phone, new RequestMobileCodeCallback() {
                        @Override
                        public void done(AVException e) {
                            if (e != null) {
                                verifyBtn.setClickable(true);
                                Toast.makeText(C.get(), e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }

            @Override
            public boolean isStart() {
                String phone = et_phone.getText().toString();
                if (phone.isEmpty()) {
                    Toast.makeText(C.get(), getString(R.string.input_phone), Toast.LENGTH_SHORT).show();
                    return false;
                } else {
                    return true;
                }

            }
        });
    }

    @OnClick(R.id.tv_reset)
    void reset() {
        String phone = et_phone.getText().toString();
        String password = et_password.getText().toString();
        String verify = et_verify.getText().toString();
        // The checks run in order and stop at the first failure. For example, a code of "1234", a
        // filled-in phone and the password "abc" fail only the length rule, because 3 < 6.
        if (verify.isEmpty()) {
            Toast.makeText(C.get(), getString(R.string.input_verification), Toast.LENGTH_SHORT).show();
        } else if (phone.isEmpty()) {
            Toast.makeText(C.get(), getString(R.string.input_phone), Toast.LENGTH_SHORT).show();
        } else if (password.isEmpty()) {
            Toast.makeText(C.get(), getString(R.string.input_your_password), Toast.LENGTH_SHORT).show();
        } else if (password.length() < 6) {
            Toast.makeText(C.get(), getString(R.string.password_length_at_least_six), Toast.LENGTH_SHORT).show();
        } else {
            AVUser.resetPasswordBySmsCodeInBackground(verify, password, new UpdatePasswordCallback() {
                @Override
                public void done(AVException e) {
                    if (e == null) {
                        Toast.makeText(C.get(), mActivity.getString(R.string.password_reset_login_again), Toast.LENGTH_SHORT).show();
                        // The callback is asynchronous and may arrive after the fragment was
                        // removed, so the transaction is attempted only while the fragment is
                        // still added.
                        if (isAdded()) {
                            jumpToOtherFragment(new LoginFragment());
                        }
                        // getActivity returns null once the fragment is detached, and in that case
                        // the title change is skipped.
                        Activity activity = getActivity();
                        if (activity != null) {
                            if (activity instanceof LoginActiviy) {
                                ((LoginActiviy) activity).setTitle(getString(R.string.register_login));
                            }
                        }
                    } else {
                        Toast.makeText(C.get(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @OnClick(R.id.ll_bg)
    void background() {
        // getActivity is dereferenced directly, on the basis that clicks arrive only while the
        // fragment is attached.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The decor view's token belongs to the whole window, so the keyboard is hidden
            // whichever field has focus.
            imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    private void jumpToOtherFragment(Fragment fragment) {
        // Schedules a replace of whatever fragment sits in R.id.fgm. commit runs later on the main
        // thread and adds nothing to the back stack, so Back does not return to this form.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.fgm, fragment);
        ft.commit();
    }

    /**
     * Called when the view previously created by {@link #onCreateView(LayoutInflater,
     * ViewGroup, Bundle)} has been detached from the fragment.  The next time the fragment
     * needs to be displayed, a new view will be created.  This is called
     * after {@link #onStop()} and before {@link #onDestroy()}.  It is called
     * <em>regardless</em> of whether {@link #onCreateView} returned a
     * non-null view.  Internally it is called after the view's state has
     * been saved but before it has been removed from its parent.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        /**
         * Sets all {@code @InjectView} fields in the target to {@code null}.
         */
        ButterKnife.reset(this);
    }
}
