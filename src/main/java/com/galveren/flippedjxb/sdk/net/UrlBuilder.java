/*
 * Builds signed download URLs for the SDK server and signs generic request parameters.
 * buildDownloadUrl picks an endpoint path; for offline data and updates it appends a query from
 * buildQuery, whose last field is a signature over the other fields. signConcatenated sorts
 * "name=value" strings, joins them with no separator and appends the sign key. signJoined sorts
 * them, joins with "&" and appends the third-party id. Both pass the result to
 * CoreService.encodeName32.
 */
package com.galveren.flippedjxb.sdk.net;

import android.text.TextUtils;

import com.iss.access.http.RequestParams;
import com.galveren.flippedjxb.sdk.SDKClient;
import com.galveren.flippedjxb.sdk.api.SdkSettings;
import com.galveren.flippedjxb.sdk.api.UserManager;
import com.galveren.flippedjxb.sdk.bean.DownloadParameter;
import com.galveren.flippedjxb.sdk.data.FileType;
import com.galveren.flippedjxb.sdk.crypto.CoreService;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.log4j.Logger;

public class UrlBuilder {

    public static String buildDownloadUrl(String userEid, DownloadParameter mDownloadParameter) {
        String serverUrl = SdkSettings.getInstance().getServerUrl();
        String url = serverUrl;
        // An empty current version means a fresh download. Any non-empty version uses the update
        // endpoint for every file type, GRAMMERS and DICT included.
        if (TextUtils.isEmpty(mDownloadParameter.getCurrVersion())) {
            switch (mDownloadParameter.getFileType()) {
                case WORD:
                case VOICE:
                case TEXT:
                case PDF:
                case MP4:
                case AUDIO:
                case BOOK:
                    url = serverUrl + "api/v1/offline/data?" + buildQuery(userEid, mDownloadParameter);
                    break;
                case GRAMMERS:
                    // Grammar and dictionary files use fixed paths with no signed query. Other
                    // types leave the bare server URL.
                    url = serverUrl + "api/v1/downloads/grammers?category=jh";
                    break;
                case DICT:
                    url = serverUrl + "api/v1/downloads/dict";
                    break;
                default:
                    break;
            }
        } else {
            url = serverUrl + "api/v1/offline/update?" + buildQuery(userEid, mDownloadParameter);
        }
        Logger.getLogger("[下载地址url:]").info(url);
        return url;
    }

    private static String buildQuery(String userEid, DownloadParameter downloadParameter) {
        String query = "";
        ArrayList<String> queryFormat = new ArrayList<String>();
        queryFormat.add("app_id=" + SdkSettings.getInstance().getSdkName());
        // The book id loses its last two characters, as in DownloadHelper.getFileState. An id
        // shorter than two characters makes substring throw.
        queryFormat.add("id=" + downloadParameter.getBookID().substring(0, downloadParameter.getBookID().length() - 2));
        if (SdkSettings.getInstance().isPad()) {
            queryFormat.add("device_type=pad");
        } else {
            queryFormat.add("device_type=mobile");
        }
        queryFormat.add("device=" + SdkSettings.getInstance().getDeviceCode());
        // user_eid is sent only when the user has a third-party id and userEid is non-empty.
        if (!TextUtils.isEmpty(UserManager.getUser().getThirdID()) && !TextUtils.isEmpty(userEid)) {
            queryFormat.add("user_eid=" + userEid);
        }
        // Seconds since the epoch.
        queryFormat.add("timestamp=" + System.currentTimeMillis() / 1000);

        // BOOK requests carry no module field.
        if (downloadParameter.getFileType().value() != FileType.BOOK.value()) {
            queryFormat.add("module=" + downloadParameter.getModuleName());
        }

        // GRAMMERS, DICT and any other type add no type field.
        switch (downloadParameter.getFileType()) {
            case BOOK:
                queryFormat.add("type=book");
                break;
            case PDF:
                queryFormat.add("type=pdf");
                break;
            case TEXT:
                queryFormat.add("type=text");
                break;
            case VOICE:
                queryFormat.add("type=voice");
                break;
            case AUDIO:
                queryFormat.add("type=audio");
                break;
            case WORD:
                queryFormat.add("type=word");
                break;
            case MP4:
                queryFormat.add("type=mp4");
                break;
        }

        // The URL keeps insertion order because it is joined before signConcatenated sorts
        // queryFormat in place. Swapping these steps would reorder the URL fields.
        for (String data : queryFormat) {
            query += data + "&";
        }
        query += "sign=" + signConcatenated(queryFormat);
        // Whitespace becomes %20 only after signing, so the signature covers the raw values. For
        // example, "module=unit 1" appears in the URL as "module=unit%201".
        query = query.replaceAll("\\s+", "%20");
        return query;
    }

    private static String signConcatenated(ArrayList<String> queryFormat) {
        StringBuffer signBuffer = new StringBuffer();
        // Sorting makes the signature independent of input order. ["id=7","app_id=x"] becomes
        // "app_id=xid=7" before the sign key is appended. The caller's list is left reordered.
        Collections.sort(queryFormat);
        for (String format : queryFormat) {
            signBuffer.append(format);
        }
        return SDKClient.getService(CoreService.class).encodeName32(signBuffer.toString() + SdkSettings.getInstance().getSignKey());
    }

    private static String signJoined(List<String> params) {
        Collections.sort(params);
        String data = "";
        for (int i = 0; i < params.size(); i++) {
            // Joins with "&" and no trailing separator, so ["b=2","a=1"] gives "a=1&b=2". An empty
            // list signs the third-party id alone.
            data = i == 0 ? params.get(i) : (data + "&" + params.get(i));
        }
        return SDKClient.getService(CoreService.class).encodeName32(data + SdkSettings.getInstance().getThirdId());
    }

    public static String signRequest(RequestParams params) {
        List<NameValuePair> queryParams = params.getQueryStringParams();
        ArrayList<String> keyValues = new ArrayList<>();
        if (queryParams != null && queryParams.size() > 0) {
            for (NameValuePair nameValuePair : queryParams) {
                keyValues.add(nameValuePair.getName() + "=" + nameValuePair.getValue());
            }
        }
        List<NameValuePair> bodyParams = params.getBodyParams();
        if (bodyParams != null && bodyParams.size() > 0) {
            for (NameValuePair nameValuePair : bodyParams) {
                keyValues.add(nameValuePair.getName() + "=" + nameValuePair.getValue());
            }
        }
        return signConcatenated(keyValues);
    }

    public static String signEncodedRequest(RequestParams params) {
        List<NameValuePair> queryParams = params.getQueryStringParams();
        List<String> keyValues = new ArrayList<String>();
        try {
            if (queryParams != null && queryParams.size() > 0) {
                for (NameValuePair nameValuePair : queryParams) {
                    // Pairs whose name contains "auth" or "token", or whose value is empty, are
                    // left out. The whole "name=value" text is encoded, so "=" becomes %3D. The
                    // "+" that URLEncoder writes for a space is turned into %20.
                    if (!nameValuePair.getName().contains("auth") && !nameValuePair.getName().contains("token") && !TextUtils.isEmpty(nameValuePair.getValue()))
                        keyValues.add(URLEncoder.encode(nameValuePair.getName() + "=" + nameValuePair.getValue(), "UTF-8").replaceAll("\\+", "%20"));
                }
            }
            List<NameValuePair> bodyParams = params.getBodyParams();
            if (bodyParams != null && bodyParams.size() > 0) {
                for (NameValuePair nameValuePair : bodyParams) {
                    if (!nameValuePair.getName().contains("auth") && !nameValuePair.getName().contains("token") && !TextUtils.isEmpty(nameValuePair.getValue()))
                        keyValues.add(URLEncoder.encode(nameValuePair.getName() + "=" + nameValuePair.getValue(), "UTF-8").replaceAll("\\+", "%20"));
                }
            }
        } catch (Exception e) {

        }
        return signJoined(keyValues);
    }
}
