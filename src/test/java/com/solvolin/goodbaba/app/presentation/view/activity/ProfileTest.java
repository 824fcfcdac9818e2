/*
 * Drives the profile screen through Robolectric; each test uses its own phone number. A test signs
 * in, reaches the profile from the user centre, then checks both what the screen shows and what is
 * stored on the current AVUser. The helpers enter and pick wrap the tap, fill or choose, and
 * confirm sequences the rows need, and detail reads a row's shown value. The photo test must
 * deliver the camera result before the crop result. The logout test checks that both the AVUser
 * and the UserManager user are cleared.
 */
package com.solvolin.goodbaba.app.presentation.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVUser;
import com.galveren.flippedjxb.sdk.api.UserManager;
import com.solvolin.goodbaba.app.presentation.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * The profile, opened from the user centre once signed in: avatar, nickname, school, birthday,
 * grade and gender, each saved on the LeanCloud user; and logging out, which logs the textbook
 * SDK out too.
 */
public class ProfileTest extends AccountTestBase {

    /**
     * The username reads "未设置" only while no nickname is set, so this helper expects a fresh user;
     * it returns the activity that tapping the username starts.
     */
    private UserInfoActivity openProfile(String phone) {
        signIn(phone);
        UserCenterActivity centre = openUserCentre();
        assertEquals("未设置", text(centre, R.id.tv_username));
        click(centre, R.id.tv_username);
        return next(centre);
    }

    /**
     * row is the view id of a profile row, and the value comes from that row's tv_detail child.
     */
    private static String detail(Activity profile, int row) {
        return ((TextView) view(profile, row).findViewById(R.id.tv_detail)).getText().toString();
    }

    /** Taps a row, types into the dialog it opens and confirms. */
    private static void enter(Activity profile, int row, String text) {
        click(profile, row);
        ((EditText) dialog().findViewById(R.id.et_info)).setText(text);
        click(dialog().findViewById(R.id.tv_confirm));
    }

    /** Taps a row and picks the item of its list dialog. */
    private static void pick(Activity profile, int row, String item) {
        click(profile, row);
        ListView list = dialog().findViewById(R.id.list_view);
        // Only the list's current children are searched; when none matches the text, the
        // AssertionError below fails the test.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.tv_item)).getText().toString().equals(item)) {
                click(list.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    @Test
    public void editsEachFieldOfTheProfile() {
        UserInfoActivity profile = openProfile("13922220001");
        assertEquals("13922220001", detail(profile, R.id.item_username));
        assertEquals("未设置", detail(profile, R.id.item_nickname));

        // An empty nickname is refused with a toast, and the next, non-empty entry is saved.
        enter(profile, R.id.item_nickname, "");
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        enter(profile, R.id.item_nickname, "Tom");
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        enter(profile, R.id.item_school, "Green School");

        click(profile, R.id.item_birthday);
        DatePickerDialog date = (DatePickerDialog) dialog();
        // DatePicker months are zero-based, so month 2 is March and the row later shows
        // "2011-03-05".
        date.updateDate(2011, 2, 5);
        click(date.getButton(DialogInterface.BUTTON_POSITIVE));

        pick(profile, R.id.item_grade, "三年级");
        pick(profile, R.id.item_gender, "女");

        assertEquals(Arrays.asList("Tom", "Green School", "三年级", "2011-03-05", "女"), Arrays.asList(
                detail(profile, R.id.item_nickname), detail(profile, R.id.item_school), detail(profile, R.id.item_grade),
                detail(profile, R.id.item_birthday), detail(profile, R.id.item_gender)));
        // The stored values differ from the shown text: grade "三年级" is kept as 3 and gender "女" as
        // true.
        AVUser user = AVUser.getCurrentUser();
        assertEquals(3, user.get("grade"));
        assertEquals(true, user.get("gender"));

        // The user centre shows the nickname, and the profile keeps the fields.
        UserCenterActivity centre = openUserCentre();
        assertEquals("Tom", text(centre, R.id.tv_username));
        click(centre, R.id.tv_username);
        assertEquals("2011-03-05", detail(next(centre), R.id.item_birthday));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)                 // the cropped photo is read back from its file as a device reads it
    public void takesAPhotoCropsItAndUploadsItAsTheAvatar() throws Exception {
        // External storage is set to mounted before the profile opens, so the photo path under it
        // can be used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UserInfoActivity profile = openProfile("13922220002");
        click(profile, R.id.iv_avatar);
        assertEquals(Arrays.asList("选择头像", "拍照", "从相册选择"), dialogTexts());
        clickInDialog("拍照");

        ShadowActivity shadow = shadowOf(profile);
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // A 400×300 JPEG at quality 90 is written as temp_photo.jpg before the camera result
        // arrives, so the file exists when the activity handles that result.
        File photo = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
        photo.getParentFile().mkdirs();
        Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The camera result makes the activity start the crop intent checked next; after the crop
        // result, idle lets the queued upload run.
        shadow.receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        idle();

        assertEquals("头像设置成功", ShadowToast.getTextOfLatestToast());
        AVFile avatar = (AVFile) AVUser.getCurrentUser().get("avatar");
        // The avatar's URL is a file URI here, and the file it names must be non-empty.
        assertTrue(new File(java.net.URI.create(avatar.getUrl())).length() > 0);
        ImageView shown = view(openUserCentre(), R.id.iv_avatar);
        waitRunning(() -> shown.getDrawable() instanceof RoundedBitmapDrawable, 20);
    }

    @Test
    public void logsOutOfTheAppAndTheTextbookSdk() {
        // This sign-in goes through the form, and the assertion below shows that the textbook SDK
        // user then carries the phone number as its third id.
        UserCenterActivity centre = loggedInByForm("13922220003");
        assertEquals("13922220003", UserManager.getUser().getThirdID());
        click(centre, R.id.iv_avatar);
        UserInfoActivity profile = next(centre);
        click(profile, R.id.tv_logout);
        assertEquals("已退出当前账号", ShadowToast.getTextOfLatestToast());
        // Logging out finishes the profile, clears the current AVUser and empties the SDK user's
        // third id; the user centre then offers sign-in again.
        assertTrue(profile.isFinishing());
        assertNull(AVUser.getCurrentUser());
        assertEquals("", UserManager.getUser().getThirdID());
        assertEquals("注册/登录", text(openUserCentre(), R.id.tv_username));
    }
}
