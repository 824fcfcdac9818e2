/*
 * Feeds LoginCallback server answers and network failures directly, and records every message its
 * UserListener receives in seen as "code message" strings. Each test compares the whole list, so
 * both the order of reports and a missing report are checked.
 */
package com.galveren.flippedjxb.sdk.manager;

import static org.junit.Assert.assertEquals;

import com.galveren.flippedjxb.sdk.Help.CacheHelp;
import com.galveren.flippedjxb.sdk.Listener.UserListener;
import com.galveren.flippedjxb.sdk.SdkTestBase;
import com.iss.access.exception.HttpException;
import com.iss.access.http.ResponseInfo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class LoginCallbackTest extends SdkTestBase {

    final List<String> seen = new ArrayList<>();

    /**
     * Built with null as its first argument. JUnit makes a new instance for each test method, so
     * every test starts with its own callback and an empty list.
     */
    final LoginCallback callback = new LoginCallback(null, new UserListener() {
        @Override
        public void onMessage(int code, String message) {
            seen.add(code + " " + message);
        }
    });

    private void answer(String json) {
        callback.onSuccess(new ResponseInfo<String>(json));
    }

    @Test
    public void mapsTheServersRefusalCodes() {
        answer("{\"success\":false,\"code\":\"301\"}");
        answer("{\"success\":false,\"code\":\"302\"}");
        answer("{\"success\":false,\"code\":\"1\"}");
        answer("{\"success\":false,\"code\":\"500\"}");
        // A refusal with no code field is expected to be reported as a JSON parse error under
        // 8002.
        answer("{\"success\":false}");

        assertEquals("[9001 app失效, 9001 app失效, 8001 请重新登录, 8002 服务器错误, 8002 json解析异常:No value for code]",
                seen.toString());
    }

    @Test
    public void withoutAnAnswerALapsedCachedDeadlineIsALostLicence() {
        // With no deadline cached, this failure reports nothing. Only after a past deadline is
        // cached does the second failure report 9001.
        callback.onFailure(new HttpException(0, "no network"), "no network");
        CacheHelp.getmAcache().put("appDeadLine", "2000-01-01", 604800);
        callback.onFailure(new HttpException(0, "no network"), "no network");

        assertEquals("[9001 appID已失效]", seen.toString());
    }
}
