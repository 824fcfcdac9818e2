package com.solvolin.goodbaba.app.presentation.view.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.avos.avoscloud.AVUser;
import com.solvolin.goodbaba.app.presentation.AppTestBase;
import com.solvolin.goodbaba.app.presentation.R;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Steps the account, purchase and JXB-book tests share: the user centre from the home page, the
 * SMS code as the LeanCloud stand-in logs it, a login on the form, typing, and the dialog on top.
 */
public abstract class AccountTestBase extends AppTestBase {

    /** The home page, once started. */
    protected MainActivity main;

    /** The user centre, opened from the home page's avatar (the app is started first). */
    protected UserCenterActivity openUserCentre() {
        if (main == null) {
            main = startApp();
        }
        return openUserCentre(main);
    }

    /**
     * A user with a password, logged in on the login form opened from the user centre; returns
     * the user centre.
     */
    protected UserCenterActivity loggedInByForm(String phone) {
        signIn(phone).setPassword("secret1");
        AVUser.getCurrentUser().saveInBackground();
        AVUser.logOut();
        UserCenterActivity centre = openUserCentre();
        click(centre, R.id.tv_username);
        LoginActiviy login = next(centre);
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, "secret1");
        click(login, R.id.tv_login);
        assertTrue(login.isFinishing());
        return openUserCentre();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) view(activity, id)).setText(text);
    }

    /** The shown dialog on top. */
    protected static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no dialog shown", dialog != null && dialog.isShowing());
        return dialog;
    }

    /** The non-empty texts the dialog on top shows (none while no dialog shows). */
    protected static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialogTexts(dialog) : new ArrayList<String>();
    }

    /**
     * The screen's shown dialog that shows the text, or null (a screen of an earlier test may
     * still hear the app's local broadcasts and show its own).
     */
    protected static Dialog dialogOf(Activity screen, String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Context context = dialogs.get(i).getContext();
            while (context != screen && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context == screen && dialogs.get(i).isShowing() && dialogTexts(dialogs.get(i)).contains(text)) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    protected static List<String> dialogTexts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    protected static void clickInDialog(String text) {
        clickInDialog(dialog(), text);
    }

    /** Taps the dialog's shown view with that text (a list's item, or a button). */
    protected static void clickInDialog(Dialog dialog, String text) {
        View view = find(dialog.getWindow().getDecorView(), text);
        assertTrue("no dialog view shows " + text, view != null);
        while (view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
            if (view.isClickable()) {
                break;
            }
            view = (View) view.getParent();
        }
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
            idle();
        } else {
            click(view);
        }
    }

    private static View find(View root, String text) {
        for (TextView view : textViews(root, new ArrayList<TextView>())) {
            if (view.getText().toString().equals(text)) {
                return view;
            }
        }
        return null;
    }
}
