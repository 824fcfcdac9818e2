/*
 * Lets the user choose a new account password. onCreateView inflates and binds the layout, and
 * onActivityCreated sets the host's title once the activity exists. Tapping the set button checks
 * both entries and stops at the first failure with a toast: empty, shorter than six characters,
 * then different from the confirmation. It then saves through the current AVUser in the
 * background, and a successful save shows a toast and finishes the host activity. Tapping the
 * background hides the soft keyboard, and onDestroyView releases the bound views.
 */
package com.solvolin.goodbaba.app.presentation.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SaveCallback;
import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.view.activity.LoginActiviy;

public class SetPasswordFragment extends BaseFragment {

    @InjectView(R.id.et_password) EditText et_password;
    @InjectView(R.id.et_password2) EditText et_password2;

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View fragmentView = inflater.inflate(R.layout.fragment_set_pass, container, false);
        // 注入
        ButterKnife.inject(this, fragmentView );
        return fragmentView;
    }

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Activity activity = getActivity();
        // The title is only changed when the host is a LoginActiviy; any other host keeps its own
        // title.
        if ( activity != null && activity instanceof LoginActiviy) {
            ((LoginActiviy) activity).setTitle(getString(R.string.set_password));
        }
    }


    @OnClick(R.id.tv_set) void setPass(){
        String password = et_password.getText().toString();
        if(TextUtils.isEmpty(password)){
            showToast(getString(R.string.password_cannot_be_empty));
            return;
        }else{
            // Length counts characters, so "12345" (5) is rejected while "123456" (6) passes.
            if(password.length() < 6){
                showToast(getString(R.string.password_length_at_least_six));
                return;
            }
        }

        String password2 = et_password2.getText().toString();
        // The confirmation field is never checked for emptiness itself: once the first field
        // passes, an empty confirmation fails here as a mismatch.
        if(!password.equals(password2)){
            showToast(getString(R.string.two_input_password_is_not_consistent));
            return;
        }

        // Without a current user nothing is saved; only the hint toast is shown.
        AVUser avUser = AVUser.getCurrentUser();
        if(avUser == null){
            showToast(getString(R.string.login_first_or_reset_password));
        }else{
            avUser.setPassword(password);
            // The save runs off the calling thread, and its result reaches the user only through
            // this callback.
            avUser.saveInBackground(new SaveCallback() {
                @Override
                public void done(AVException e) {
                    if(e == null){
                        // mActivity is used for resources here because this runs later, outside
                        // the click handler.
                        showToast(mActivity.getString(R.string.set_the_password_successfully));
                        mActivity.finish();
                    }else{
                        // The exception's own message is shown unchanged.
                        showToast(e.getMessage());
                    }
                }
            });
        }

    }

    @OnClick(R.id.ll_bg) void background(){
        // The decor view's window token hides the keyboard whichever field currently has focus.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(null != imm){
            // 隐藏输入状态
            imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound EditText references so they don't outlive the destroyed view.
        ButterKnife.reset(this);
    }

    /**
     * Swaps the given fragment into the fgm container in a single committed transaction.
     */
    private void jumpToOtherFragment(Fragment fragment){
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fgm, fragment);
        fragmentTransaction.commit();
    }
}
