package com.galveren.flippedjxb.sdk.api;

import com.iss.access.HttpUtils;
import com.iss.access.http.RequestParams;
import com.iss.access.http.callback.RequestCallBack;
import com.iss.access.http.client.HttpRequest;
import com.galveren.flippedjxb.sdk.data.FileType;
import com.galveren.flippedjxb.sdk.net.UrlBuilder;

/**
 * The SDK server's requests (other than file downloads, which UrlBuilder makes). Every request
 * carries the app id, the device, a timestamp in seconds and a sign over all its parameters;
 * the answer reaches the callback as text.
 */
public class SdkApi {

    // ---------------------------------------------------------------- book contents

    /**
     * The modules of a book the user can use and their file types.
     */
    public static void fetchUsableModules(String bookID, RequestCallBack<String> callBack) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("id", stripVersion(bookID));
        params.addQueryStringParameter("user_id", value(UserManager.getUser().getUserID()));
        send(HttpRequest.HttpMethod.GET, "api/v1/offline/modules", params, callBack);
    }

    /**
     * The server's version of each module file of a book, by file type.
     */
    public static void fetchOfflineVersion(String userID, String bookID, RequestCallBack<String> callBack) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("id", stripVersion(bookID));
        params.addQueryStringParameter("user_id", value(userID));
        send(HttpRequest.HttpMethod.GET, "api/v1/offline/version", params, callBack);
    }

    /**
     * Tells the server a file was downloaded.
     */
    public static void reportDownload(String userID, String bookID, String moduleName, FileType fileType, RequestCallBack<String> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", value(userID));
        params.addBodyParameter("id", bookID);
        params.addBodyParameter("module", moduleName);
        params.addBodyParameter("type", fileType.value());
        send(HttpRequest.HttpMethod.POST, "api/v1/offline/report", params, callBack);
    }

    // ---------------------------------------------------------------- login and permission

    /**
     * Logs in with the user's token.
     */
    public static void checkPermission(String token, String code, RequestCallBack<String> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("third_id", value(UserManager.getUser().getThirdID()));
        params.addBodyParameter("token", value(token));
        params.addBodyParameter("code", value(code));
        send(HttpRequest.HttpMethod.POST, "api/v1/user/login", params, callBack);
    }

    /**
     * The user's book permissions with their lapse dates.
     */
    public static void fetchBookAuth(String bookID, RequestCallBack<String> callBack) {
        RequestParams params = userParams();
        params.addQueryStringParameter("id", bookID);
        send(HttpRequest.HttpMethod.GET, "api/v1/user/books", params, callBack);
    }

    /**
     * Asks the server to authorise the current book for the user.
     */
    public static void addAuth(RequestCallBack<String> callBack) {
        send(HttpRequest.HttpMethod.POST, "api/v1/user/auth", userParams(), callBack);
    }

    // ---------------------------------------------------------------- devices and phone

    /**
     * The device codes the user is bound to (a JSON array).
     */
    public static void fetchBindedDevices(String userID, RequestCallBack<String> callBack) {
        RequestParams params = userParams();
        params.addQueryStringParameter("user_id", value(userID));
        send(HttpRequest.HttpMethod.GET, "api/v1/user/devices", params, callBack);
    }

    /**
     * Moves the user's binding to this device.
     */
    public static void switchDevice(String userID, RequestCallBack<String> callBack) {
        RequestParams params = userParams();
        params.addBodyParameter("user_id", value(userID));
        send(HttpRequest.HttpMethod.POST, "api/v1/user/devices/switch", params, callBack);
    }

    public static void sendBindMobileCode(String phone, RequestCallBack<String> callBack) {
        RequestParams params = userParams();
        params.addBodyParameter("mobile", phone);
        send(HttpRequest.HttpMethod.POST, "api/v1/user/mobile/code", params, callBack);
    }

    public static void bindMobile(String phone, String code, RequestCallBack<String> callBack) {
        RequestParams params = userParams();
        params.addBodyParameter("mobile", phone);
        params.addBodyParameter("code", code);
        send(HttpRequest.HttpMethod.POST, "api/v1/user/mobile/bind", params, callBack);
    }

    // ---------------------------------------------------------------- orders

    public static void fetchOnlineMeta(String account, String orderCode, RequestCallBack<String> callBack) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("account", value(account));
        params.addQueryStringParameter("order_code", value(orderCode));
        send(HttpRequest.HttpMethod.GET, "api/v1/order/message", params, callBack);
    }

    public static void fetchOnlineUrl(String orderState, String orderID, String userID, RequestCallBack<String> callBack) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("order_state", value(orderState));
        params.addQueryStringParameter("order_id", value(orderID));
        params.addQueryStringParameter("user_id", value(userID));
        send(HttpRequest.HttpMethod.GET, "api/v1/order/update", params, callBack);
    }

    public static void fetchOfflineData(String appID, String payState, String orderID, RequestCallBack<String> callBack) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("pay_app_id", value(appID));
        params.addQueryStringParameter("pay_state", value(payState));
        params.addQueryStringParameter("order_id", value(orderID));
        send(HttpRequest.HttpMethod.GET, "api/v1/order/detail", params, callBack);
    }

    // ---------------------------------------------------------------- sending

    private static RequestParams userParams() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("third_id", value(UserManager.getUser().getThirdID()));
        params.addQueryStringParameter("token", value(UserManager.getUser().getToken()));
        return params;
    }

    private static void send(HttpRequest.HttpMethod method, String path, RequestParams params, RequestCallBack<String> callBack) {
        SdkSettings settings = SdkSettings.getInstance();
        params.addQueryStringParameter("app_id", value(settings.getSdkName()));
        params.addQueryStringParameter("device", value(settings.getDeviceCode()));
        params.addQueryStringParameter("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        params.addQueryStringParameter("sign", UrlBuilder.signRequest(params));
        new HttpUtils().send(method, settings.getServerUrl() + path, params, callBack);
    }

    /**
     * Book ids end in a two-character version suffix ("1001_A"); the server knows the book by the
     * rest. A shorter id is sent as it is.
     */
    private static String stripVersion(String bookID) {
        return bookID.length() < 2 ? bookID : bookID.substring(0, bookID.length() - 2);
    }

    private static String value(String value) {
        return value == null ? "" : value;
    }
}
