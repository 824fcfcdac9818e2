/*
 * Drives the login screen reached from the user centre's name label through three journeys:
 * registering, logging in by password and resetting a password. Each tap is checked through the
 * latest toast, the form's title and the current cloud user. Registration first fails on a code
 * never sent, then succeeds on the code issued for the phone. The same screen then switches to
 * password setting, whose length and match checks are tried before it finishes. The login and
 * reset tests first create a user with a password, save it and log out, so the screen starts with
 * nobody signed in; each test uses its own phone number.
 */
package com.solvolin.goodbaba.app.presentation.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.avos.avoscloud.AVUser;
import com.galveren.flippedjxb.sdk.api.UserManager;
import com.solvolin.goodbaba.app.presentation.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Sign-in from the home page's avatar, through the user centre's "register or log in": register
 * by SMS code and set a password, log in by password, reset it by SMS code.
 */
public class SignInTest extends AccountTestBase {

    /**
     * Asserting the signed-out label before tapping it proves no user is signed in. next then
     * hands back the login screen that the tap started.
     */
    private LoginActiviy openLogin() {
        UserCenterActivity centre = openUserCentre();
        assertEquals("注册/登录", text(centre, R.id.tv_username));
        click(centre, R.id.tv_username);
        return next(centre);
    }

    @Test
    public void registersWithTheSmsCodeAndSetsAPassword() {
        LoginActiviy login = openLogin();
        click(login, R.id.tv_register);
        // The first tap on tv_register only switches the form into register mode and retitles it;
        // the same button submits the form once the fields are filled.
        assertEquals("注册", text(login, R.id.tv_title));
        // The label stays readable on the orange of bg_orange_btn_big that register mode gives it.
        assertNotEquals(login.getColor(R.color.common_orange), ((TextView) view(login, R.id.tv_register)).getCurrentTextColor());
        type(login, R.id.et_phone, "13911110001");
        // A code that was never requested is refused with the invalid-code toast, and no user is
        // created or signed in.
        type(login, R.id.et_verify, "000000");
        click(login, R.id.tv_register);
        assertEquals("无效的短信验证码，通常是不匹配或者过期", ShadowToast.getTextOfLatestToast());
        assertNull(AVUser.getCurrentUser());

        // tv_verify requests a code for the typed phone first, so smsCode has a code issued for
        // that number to return.
        click(login, R.id.tv_verify);
        type(login, R.id.et_verify, smsCode("13911110001"));
        click(login, R.id.tv_register);
        // A right code both creates the account and signs it in, with the phone number as the user
        // name.
        assertEquals("13911110001", AVUser.getCurrentUser().getUsername());
        // The textbook SDK knows the new user at once.
        assertEquals("13911110001", UserManager.getUser().getThirdID());
        // After registering, the same screen moves on to password setting rather than closing.
        assertEquals("设置密码", text(login, R.id.tv_title));

        // Both fields are equal but five characters long, so only the length rule can reject them.
        type(login, R.id.et_password, "abc12");
        type(login, R.id.et_password2, "abc12");
        click(login, R.id.tv_set);
        assertEquals("密码长度至少六位", ShadowToast.getTextOfLatestToast());
        // Both are long enough but differ, so only the match rule can reject them.
        type(login, R.id.et_password, "secret1");
        type(login, R.id.et_password2, "secret2");
        click(login, R.id.tv_set);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_password2, "secret1");
        click(login, R.id.tv_set);
        assertEquals("密码设置成功", ShadowToast.getTextOfLatestToast());
        // Setting the password successfully finishes the login screen.
        assertTrue(login.isFinishing());
    }

    @Test
    public void logsInByPasswordAndTheUserCentreShowsTheUser() {
        // The password is saved before logging out, so the login form meets an existing account
        // and no current user.
        signIn("13911110002").setPassword("secret1");
        AVUser.getCurrentUser().saveInBackground();
        AVUser.logOut();
        LoginActiviy login = openLogin();
        type(login, R.id.et_phone, "13911110002");
        type(login, R.id.et_password, "12345");
        click(login, R.id.tv_login);
        // The login form's length message is worded differently from the one on the
        // password-setting form.
        assertEquals("密码不能少于六位", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_password, "secret2");
        click(login, R.id.tv_login);
        assertEquals("用户名和密码不匹配", ShadowToast.getTextOfLatestToast());
        // A wrong password of valid length leaves nobody signed in.
        assertNull(AVUser.getCurrentUser());

        type(login, R.id.et_password, "secret1");
        click(login, R.id.tv_login);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // A successful login returns RESULT_OK to the screen that started it before finishing.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(login.isFinishing());
        assertEquals("13911110002", UserManager.getUser().getThirdID());
        // A freshly opened user centre no longer shows the sign-in label, but "未设置" in its place.
        assertEquals("未设置", text(openUserCentre(), R.id.tv_username));
    }

    @Test
    public void resetsThePasswordWithTheSmsCode() {
        signIn("13911110003").setPassword("secret1");
        AVUser.getCurrentUser().saveInBackground();
        AVUser.logOut();
        LoginActiviy login = openLogin();
        // The forgot-password link retitles the same screen rather than starting another one.
        click(login, R.id.tv_forget_password);
        assertEquals("重置密码", text(login, R.id.tv_title));
        type(login, R.id.et_phone, "13911110003");
        // As in registration, a code is requested before smsCode reads it back.
        click(login, R.id.tv_verify);
        type(login, R.id.et_verify, smsCode("13911110003"));
        type(login, R.id.et_password, "newpass1");
        click(login, R.id.tv_reset);
        assertEquals("密码已重置，请重新登录", ShadowToast.getTextOfLatestToast());
        // A reset signs nobody in and returns the form to login mode, with the same title the
        // centre's label shows when signed out.
        assertEquals("注册/登录", text(login, R.id.tv_title));

        // Back on the login form, the new password logs in.
        type(login, R.id.et_phone, "13911110003");
        type(login, R.id.et_password, "newpass1");
        click(login, R.id.tv_login);
        // The reset password signs the user in, and the screen finishes.
        assertEquals("13911110003", AVUser.getCurrentUser().getUsername());
        assertTrue(login.isFinishing());
    }
}
