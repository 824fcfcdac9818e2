/*
 * Calls the public service through sdk(), with answers delivered on the main looper through await,
 * and compares the collected messages with the expected list. seen gathers strings from several
 * listener types, so its order is the order of the callbacks. The last test drives the
 * phone-binding and authorisation dialogs by filling in their fields and clicking buttons through
 * Robolectric's ShadowDialog.
 */
package com.galveren.flippedjxb.sdk.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.EditText;

import com.galveren.flippedjxb.sdk.Listener.DownloadSingleFileListener;
import com.galveren.flippedjxb.sdk.Listener.PhoneAuthListener;
import com.galveren.flippedjxb.sdk.Listener.PhoneBingListener;
import com.galveren.flippedjxb.sdk.Listener.SystemListener;
import com.galveren.flippedjxb.sdk.R;
import com.galveren.flippedjxb.sdk.SdkTestBase;
import com.galveren.flippedjxb.sdk.data.FileType;
import com.galveren.flippedjxb.sdk.data.FlippedjxbFile;
import com.galveren.flippedjxb.sdk.data.PayState;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The licence server stand-in refuses every login, permission, binding and authorisation; these
 * are the SDK's answers to that.
 */
public class SdkServiceImplTest extends SdkTestBase {

    final List<String> seen = new ArrayList<>();

    final SystemListener messages = new SystemListener() {
        @Override
        public void onMessage(int code, Object data) {
            seen.add(code + " " + data);
        }

        @Override
        public void onUseModuleString(HashMap<String, String> moduleMap, String useModuleString) {
        }
    };

    @Test
    public void aRefusedLoginStopsTheDownloadOfAPaidModule() throws Exception {
        // Sets a host id and token, so the SDK must fetch the user from the server before a paid
        // download, and the server refuses that.
        sdk().setUserInfo("host-7", "token-7");

        // This module is not the free UNIT1. The download first reports a message while it fetches
        // user info; the refused login then ends it with error 9001.
        new FlippedjxbFile(BOOK_ID, "MODULE 2 - Unit 1", FileType.TEXT).downloadFile(app, false, new DownloadSingleFileListener() {
            @Override
            public void onMessage(String message) {
                seen.add(message);
            }

            @Override
            public void onError(int code, String message) {
                seen.add(code + " " + message);
            }
        });
        await(() -> seen.size() == 2);
        // A book-list request after the refused login reports 8002 with the same text.
        sdk().requestBookList(app, BOOK_ID, messages);
        await(() -> seen.size() == 3);

        assertEquals("[正在获取用户信息, 9001 app失效, 8002 app失效]", seen.toString());
    }

    @Test
    public void aRefusedBookAuthorisationLeavesTheBookUnpaid() throws Exception {
        serverUser("u1");

        // The first call, online, reports 9001 with the server's refusal text. The second,
        // offline, reports 8008 without an await, so it answers during the call.
        sdk().loadExtra(app, BOOK_ID, messages);
        await(() -> !seen.isEmpty());
        network(-1);
        sdk().loadExtra(app, BOOK_ID, messages);

        assertEquals("[9001 授权服务拒绝了请求, 8008 请检查您的网络连接]", seen.toString());
        // After the refusals the book is not owned and its pay state is NOPAY.
        assertFalse(sdk().hasBook(app, BOOK_ID));
        assertEquals(PayState.NOPAY, sdk().getPayState(app, BOOK_ID));
    }

    @Test
    public void deviceBindingIsRefused() throws Exception {
        serverUser("u1");

        // wechatBind reports an 8002 (only the code is checked); the queryUser that follows then
        // reports 9009 with the binding-failure prefix.
        sdk().wechatBind(app, messages);
        await(() -> seen.size() == 1);
        sdk().queryUser(app, messages);
        await(() -> seen.size() == 2);

        assertEquals("8002", seen.get(0).substring(0, 4));
        assertEquals("9009 设备绑定失败：授权服务拒绝了请求", seen.get(1));
    }

    @Test
    public void phoneBindingAndBookAuthorisationDialogsReportTheRefusal() throws Exception {
        android.app.Activity activity = activity();
        sdk().bindPhone(activity, new PhoneBingListener() {
            @Override public void onSuccess(String message) { seen.add("bound " + message); }
            @Override public void onError(String message) { seen.add(message); }
            @Override public void onCancle() { seen.add("cancel"); }
        });
        // The latest dialog is the phone dialog that bindPhone just opened; the same dialog is
        // used for both steps.
        Dialog code = ShadowDialog.getLatestDialog();
        ((EditText) code.findViewById(R.id.ienglish_code_dialog_phone_et)).setText("13800138000");
        // Sending the SMS code is refused, and the refusal reaches onError as the first entry.
        code.findViewById(R.id.ienglish_code_dialog_send).performClick();
        await(() -> seen.size() == 1);
        ((EditText) code.findViewById(R.id.ienglish_code_dialog_code)).setText("1234");
        // Confirming the code ends in a second onError, with a different prefix.
        code.findViewById(R.id.ienglish_code_dialog_pos).performClick();
        await(() -> seen.size() == 2);

        sdk().sendSmsCode(activity, "请授权", new PhoneAuthListener() {
            @Override public void onPhoneAuthSuccess(String token) { seen.add("authorised"); }
            @Override public void onPhoneAuthError(String content) { seen.add("auth error"); }
            @Override public void onPhoneAuthCancle() { seen.add("auth cancel"); }
        });
        // Confirms the prompt dialog that sendSmsCode shows; the request is refused after that.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        // Waits until more than three dialogs have been shown in all, meaning a further dialog has
        // appeared. Clicking its positive button then leads to onPhoneAuthError.
        await(() -> ShadowDialog.getShownDialogs().size() > 3);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();

        assertEquals("[验证码发送失败：授权服务拒绝了请求, 获取信息失败：授权服务拒绝了请求, auth error]", seen.toString());
    }
}
