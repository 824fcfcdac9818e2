/*
 * Feeds prepared server answers straight into BookAuthCallback and BindDeviceCallBack, and runs an
 * offline book-list request. Each test checks the code and data reported through
 * SystemListener.onMessage. seen records "code data" strings, plus module maps from
 * onUseModuleString, in arrival order, so comparing its toString checks both the answers and their
 * order. Another check reads the stored FlippedAuthInfo: its lost date after a lost licence, and
 * that permission is still not granted after its date is edited in the database.
 */
package com.galveren.flippedjxb.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galveren.flippedjxb.sdk.Config.DBManager;
import com.galveren.flippedjxb.sdk.Listener.SystemListener;
import com.galveren.flippedjxb.sdk.SdkTestBase;
import com.galveren.flippedjxb.sdk.data.PayState;
import com.galveren.flippedjxb.sdk.db.DownloadInfoByBook;
import com.galveren.flippedjxb.sdk.db.FlippedAuthInfo;
import com.iss.access.DbUtils;
import com.iss.access.db.sqlite.Selector;
import com.iss.access.exception.HttpException;
import com.iss.access.http.ResponseInfo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 9001 a lost licence, 8006 the book's permission (false whenever it is not proven), 9009 a refused
 * device binding.
 */
public class RefusalCodesTest extends SdkTestBase {

    final List<String> seen = new ArrayList<>();

    final SystemListener messages = new SystemListener() {
        @Override
        public void onMessage(int code, Object data) {
            seen.add(code + " " + data);
        }

        @Override
        public void onUseModuleString(HashMap<String, String> moduleMap, String useModuleString) {
            seen.add("modules " + moduleMap);
        }
    };

    /**
     * onSuccess is called directly with a JSON body, with no network involved; its report may be
     * posted to the main looper, so the helper waits for one new entry.
     */
    private void bookAuth(String json) throws InterruptedException {
        int before = seen.size();
        new BookAuthCallback(BOOK_ID, app, messages).onSuccess(new ResponseInfo<String>(json));
        await(() -> seen.size() > before);
    }

    @Test
    public void bookAuthorisationAnswers() throws Exception {
        serverUser("u1");
        // Code 301 reports 9001 with the data text; another failure code, such as 500, reports
        // 8002.
        bookAuth("{\"success\":false,\"code\":\"301\",\"data\":\"过期\"}");
        bookAuth("{\"success\":false,\"code\":\"500\",\"data\":\"忙\"}");
        // A successful answer with an empty bookAuthList reports 8006 false, meaning no permission
        // for this book.
        bookAuth("{\"success\":true,\"data\":{\"userId\":\"u1\",\"appDeadLine\":\"2000-01-01\",\"bookAuthList\":[]}}");
        // These failures are not awaited yet still appear in the assertion, so they report at
        // once. Status 0 gives 8008 with a fixed network message; status 500 gives 8002 with a
        // fixed prefix followed by msg.
        new BookAuthCallback(BOOK_ID, app, messages).onFailure(new HttpException(0, "x"), "x");
        new BookAuthCallback(BOOK_ID, app, messages).onFailure(new HttpException(500, "x"), "x");

        assertEquals("[9001 过期, 8002 忙, 8006 false, 8008 请检查您的网络连接, 8002 权限服务器繁忙x]", seen.toString());
        FlippedAuthInfo stored = DbUtils.create(DBManager.getDaoConfig(app)).findFirst(Selector.from(FlippedAuthInfo.class));
        // After the 301 answer, the stored lost date equals SdkSettings' default birthday value.
        assertEquals(SdkSettings.getInstance().getDefaultBirthday(), stored.getLostDate());
        assertFalse(DownloadHelper.hasBookPermission(app, BOOK_ID));
    }

    @Test
    public void offlineTheStoredPermissionIsReportedAndAnEditedDateDoesNotCount() throws Exception {
        serverUser("u1");
        // markAuthWaiting stores a signed record: the pay state becomes WAITEAUTH, but the book
        // still has no permission.
        DownloadHelper.markAuthWaiting(app, BOOK_ID);
        assertFalse(DownloadHelper.hasBookPermission(app, BOOK_ID));
        assertEquals(PayState.WAITEAUTH, DownloadHelper.getPayState(app, BOOK_ID));
        DbUtils db = DbUtils.create(DBManager.getDaoConfig(app));
        FlippedAuthInfo info = db.findFirst(Selector.from(FlippedAuthInfo.class));
        // The signature covers the lost date and the book id, with null as the third argument.
        assertTrue(SignUtils.verifySignature(info.getLostDate(), BOOK_ID, null, info.getSign()));
        // Moving the date far ahead without signing it again still leaves the permission false.
        info.setLostDate("2999-01-01");
        db.saveOrUpdate(info);
        assertFalse(DownloadHelper.hasBookPermission(app, BOOK_ID));

        // A stored module row for UNIT1 is what makes the offline book list report {UNIT1=text} as
        // the module map.
        DownloadInfoByBook module = new DownloadInfoByBook();
        module.setBookID(BOOK_ID);
        module.setModuleName(UNIT1);
        module.setFileType("text");
        db.saveOrUpdate(module);
        // While offline, requestBookList answers from stored data with four reports: the module
        // map, then 8006, 8005 and 8004, each with false.
        network(-1);
        sdk().requestBookList(app, BOOK_ID, messages);
        await(() -> seen.size() == 4);

        assertEquals("[modules {" + UNIT1 + "=text}, 8006 false, 8005 false, 8004 false]", seen.toString());
    }

    @Test
    public void aRefusedDeviceBindingIs9009() {
        // No await anywhere in this test: each of the five answers is recorded during its own
        // call.
        BindDeviceCallBack callBack = new BindDeviceCallBack(messages);
        // success false reports 9009, with a binding-failure prefix and then the data text.
        callBack.onSuccess(new ResponseInfo<String>("{\"success\":false,\"data\":\"设备已满\"}"));
        // A body that is not JSON reports 8002; only the code is checked here.
        callBack.onSuccess(new ResponseInfo<String>("<html>"));
        // Status 440 reports 8009 with a system-time message, status 0 reports 8008, and another
        // status such as 503 reports 8002 with a prefix followed by msg.
        callBack.onFailure(new HttpException(440, "x"), "x");
        callBack.onFailure(new HttpException(0, "x"), "x");
        callBack.onFailure(new HttpException(503, "x"), "忙");

        assertEquals("9009 设备绑定失败：设备已满", seen.get(0));
        assertEquals("8002", seen.get(1).substring(0, 4));
        assertEquals("[8009 安卓系统时间不准确!, 8008 请联网!, 8002 绑定服务器繁忙忙]", seen.subList(2, 5).toString());
    }
}
