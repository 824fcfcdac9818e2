/*
 * Checks UrlBuilder's download URLs and request signatures against signatures the test recomputes
 * with CryptoUtils.encode32. It also runs one download that the server rejects because it was
 * signed with the wrong key. The signed string joins each parameter name and raw value, sorted by
 * name, with no separators, and then appends the secret. The URL keeps a different, fixed
 * parameter order and percent-encodes its spaces.
 */
package com.galveren.flippedjxb.sdk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galveren.flippedjxb.sdk.Listener.DownloadSingleFileListener;
import com.galveren.flippedjxb.sdk.SdkTestBase;
import com.galveren.flippedjxb.sdk.bean.DownloadParameter;
import com.galveren.flippedjxb.sdk.data.FileType;
import com.galveren.flippedjxb.sdk.data.FlippedjxbFile;
import com.iss.access.http.RequestParams;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlBuilderTest extends SdkTestBase {

    /**
     * Builds a download request for the test book. An empty currVersion is expected to pick the
     * offline/data endpoint, while a non-empty one such as "2" picks offline/update.
     */
    private static DownloadParameter param(String module, FileType type, String version) {
        DownloadParameter param = new DownloadParameter();
        param.setBookID(BOOK_ID);
        param.setModuleName(module);
        param.setFileType(type);
        param.setCurrVersion(version);
        return param;
    }

    @Test
    public void signsTheSortedRawPairsThenEncodesSpaces() {
        String url = UrlBuilder.buildDownloadUrl("u1", param(UNIT1, FileType.TEXT, ""));

        // The timestamp is produced at call time, so it is read back from the URL. The sign is
        // then recomputed with that same value, which keeps the check independent of the clock.
        Matcher m = Pattern.compile("timestamp=(\\d+)&").matcher(url);
        assertTrue(m.find());
        String time = m.group(1);
        // The module is signed raw, spaces included, while the URL carries it as %20. Signing
        // therefore has to happen before encoding.
        String sign = CryptoUtils.encode32("app_id=app1device=device-1device_type=mobileid=1001module=" + UNIT1
                + "timestamp=" + time + "type=text" + SECRET);
        assertEquals("http://sdk.server.test/api/v1/offline/data?app_id=app1&id=1001&device_type=mobile&device=device-1&timestamp="
                + time + "&module=MODULE%201%20-%20Unit%201&type=text&sign=" + sign, url);
    }

    @Test
    public void choosesTheEndpointAndParametersByFileTypeVersionAndUser() {
        String book = UrlBuilder.buildDownloadUrl("u1", param("META", FileType.BOOK, ""));
        // A BOOK download carries type=book but neither a module nor user_eid.
        assertTrue(book.contains("&type=book&") && !book.contains("module=") && !book.contains("user_eid"));
        assertTrue(UrlBuilder.buildDownloadUrl("u1", param(UNIT1, FileType.AUDIO, "2")).startsWith("http://sdk.server.test/api/v1/offline/update?"));
        assertEquals("http://sdk.server.test/api/v1/downloads/dict", UrlBuilder.buildDownloadUrl("u1", param("META", FileType.DICT, "")));
        assertEquals("http://sdk.server.test/api/v1/downloads/grammers?category=jh", UrlBuilder.buildDownloadUrl("u1", param("META", FileType.GRAMMERS, "")));

        // Once user info is set, a non-empty user id adds user_eid. An empty id still leaves it
        // out.
        sdk().setUserInfo("host-7", "token-7");
        assertTrue(UrlBuilder.buildDownloadUrl("u1", param(UNIT1, FileType.PDF, "")).contains("&user_eid=u1&"));
        assertTrue(!UrlBuilder.buildDownloadUrl("", param(UNIT1, FileType.PDF, "")).contains("user_eid"));
    }

    @Test
    public void signsRequestParameters() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("b", "2");
        params.addBodyParameter("a", "x y");
        params.addQueryStringParameter("token", "t");
        params.addBodyParameter("c", "");
        // Query and body parameters are merged and sorted as a, b, c, token. Values stay raw, the
        // empty c still contributes "c=", and the app secret is appended.
        assertEquals(CryptoUtils.encode32("a=x yb=2c=token=t" + SECRET), UrlBuilder.signRequest(params));

        sdk().setUserInfo("host-7", "token-7");
        // With user info set, the encoded variant leaves out token and the empty c, and
        // URL-encodes each remaining name=value pair, '=' included. It joins the pairs with '&'
        // and appends the first setUserInfo argument in place of the secret.
        assertEquals(CryptoUtils.encode32("a%3Dx%20y&b%3D2host-7"), UrlBuilder.signEncodedRequest(params));
    }

    @Test
    public void theServerRefusesADownloadSignedWithAnotherKey() throws Exception {
        modulePack(BOOK, UNIT1, "text", 1);
        // Re-registers the app with a secret the server does not hold, so the signed download is
        // expected to end in onError with 9004.
        sdk().postAnalytics("app1", "wrong-secret", "http://sdk.server.test/");
        final List<String> errors = new ArrayList<>();

        new FlippedjxbFile(BOOK_ID, UNIT1, FileType.TEXT).downloadFile(app, false, new DownloadSingleFileListener() {
            @Override
            public void onError(int code, String message) {
                errors.add(code + " " + message);
            }
        });
        await(() -> !errors.isEmpty());

        assertEquals("[9004 Bad sign]", errors.toString());
    }
}
