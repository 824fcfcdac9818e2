/*
 * Implements CoreService mostly by forwarding calls to SDK helpers: DownloadHelper for download,
 * permission and binding checks, SdkApi for network requests, SdkSettings and UserManager for
 * stored settings and the current user, and CryptoUtils for name encoding. Local download records
 * and reading quotas are read and written through a DbUtils handle built from DBManager's DAO
 * config. Several methods only send local broadcasts that carry a Serializable payload under fixed
 * actions, and registered receivers do the rest. The phone-binding and authorization flows show
 * dialogs and report their results to the caller's listener from request callbacks.
 */
package com.galveren.flippedjxb.sdk.crypto;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.iss.access.DbUtils;
import com.iss.access.HttpUtils;
import com.iss.access.db.sqlite.Selector;
import com.iss.access.exception.DbException;
import com.iss.access.exception.HttpException;
import com.iss.access.http.ResponseInfo;
import com.iss.access.http.callback.RequestCallBack;
import com.galveren.flippedjxb.dialog.AlertDialog;
import com.galveren.flippedjxb.dialog.CodeDialog;
import com.galveren.flippedjxb.dialog.LoadingDialog;
import com.galveren.flippedjxb.sdk.Config.DBManager;
import com.galveren.flippedjxb.sdk.FlippedjxbConfig;
import com.galveren.flippedjxb.sdk.Listener.PhoneAuthListener;
import com.galveren.flippedjxb.sdk.Listener.PhoneBingListener;
import com.galveren.flippedjxb.sdk.Listener.SystemListener;
import com.galveren.flippedjxb.sdk.Listener.UserListener;
import com.galveren.flippedjxb.sdk.R;
import com.galveren.flippedjxb.sdk.SDKClient;
import com.galveren.flippedjxb.sdk.api.DownloadHelper;
import com.galveren.flippedjxb.sdk.api.SdkApi;
import com.galveren.flippedjxb.sdk.api.SdkSettings;
import com.galveren.flippedjxb.sdk.api.UserManager;
import com.galveren.flippedjxb.sdk.data.PayState;
import com.galveren.flippedjxb.sdk.db.DownloadInfoByBook;
import com.galveren.flippedjxb.sdk.db.FlippedAuthInfo;
import com.galveren.flippedjxb.sdk.db.FlippedjxbUser;
import com.galveren.flippedjxb.sdk.net.CryptoUtils;
import com.galveren.flippedjxb.sdk.service.DownloadService;
import com.galveren.flippedjxb.sdk.service.SystemService;
import com.galveren.flippedjxb.utils.FlippedjxbUtils;

import java.io.Serializable;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The dialog fields hold the dialog last shown by bindPhone or sendSmsCode, so a later call can
 * dismiss or replace it; the instance therefore keeps UI state between calls.
 */
public class SdkServiceImpl implements CoreService {

    /**
     * Replaced on each confirm in bindPhone, after any earlier one that is still showing has been
     * dismissed.
     */
    LoadingDialog loadingDialog;
    /**
     * Reassigned by sendSmsCode and again inside its request callbacks when a failure dialog is
     * built, so it always refers to the most recently built dialog.
     */
    AlertDialog alertDialog;
    private DbUtils dbUtils;


    /**
     * Set to null after a successful bind; the next bindPhone call builds a fresh one.
     */
    CodeDialog codeDialog;

    @Override
    public boolean isBookReady(Context context, String bookID) {
        // Passes null for the module and the file types, unlike isFileReady, which supplies both
        // from the stored download record.
        return DownloadHelper.isDownloaded(context, bookID, (String) null, (String[]) null);
    }

    @Override
    public boolean isFileReady(Context context, String bookID, String typeId) {
        // The dbUtils field is recreated on every call here and in saveRecord and getRemainingQuota,
        // so no connection state carries over between calls.
        dbUtils = DbUtils.create(DBManager.getDaoConfig(context));
        // Stays false when no record matches or the query throws a DbException, so a database
        // error reads the same as "not downloaded".
        boolean isDownload = false;
        try {
            // The record is matched on book and module, and its fileType column is a
            // comma-separated list: for example "a,b" becomes {"a", "b"}, and that array is handed
            // to isDownloaded as the file types to check.
            DownloadInfoByBook downloadInfo = dbUtils.findFirst(Selector.from(DownloadInfoByBook.class)
                    .where("bookID", "=", bookID)
                    .and("moduleName", "=", typeId));
            if (downloadInfo == null) {
                isDownload = false;
            }else{
                isDownload = DownloadHelper.isDownloaded(context, bookID, typeId, downloadInfo.getFileType().split(","));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return isDownload;
    }

    @Override
    public String encodeName32(String key) {
        // Each of the four encode/decode methods delegates unchanged to the matching CryptoUtils
        // call, and the 32 and 16 variants map one-to-one.
        return CryptoUtils.encode32(key);
    }

    @Override
    public String encodeName16(String key) {
        return CryptoUtils.encode16(key);
    }

    @Override
    public String decodeName32(String key) {
        return CryptoUtils.decode32(key);
    }

    @Override
    public String decodeName16(String key) {
        return CryptoUtils.decode16(key);
    }

    @Override
    public String fetchJson(String url) throws Exception {
        // Any exception from CryptoUtils.readJson propagates to the caller unchanged.
        return CryptoUtils.readJson(url);
    }

    @Override
    public void requestBookList(Context context, String sign, SystemListener downloadListener) {
        // The sign and the listener go straight to SystemService.syncModule, and results reach the
        // caller only through that listener.
        SystemService.getInstance(context).syncModule(sign, downloadListener);
    }

    @Override
    public String getHost() {
        // Reads the save path from the config that initConfig stored in SdkSettings.
        return SdkSettings.getInstance().getConfig().getSavePath();
    }

    @Override
    public void queryUser(final Context context, final SystemListener listener) {
        // With no user ID yet, modules are synced first with an empty sign. Reply code 8003
        // continues to the device-binding query, and any other code goes to the caller's listener
        // unchanged. When a user ID exists, the sync is skipped.
        if (TextUtils.isEmpty(UserManager.getUser().getUserID())) {
            // The inner listener wraps the caller's, so the caller hears either the binding result
            // or the sync's own code and message, never both.
            SystemService.getInstance(context).syncModule("", new UserListener() {
                @Override
                public void onMessage(int code, String message) {
                    if (code == 8003) {
                        DownloadHelper.queryDeviceBinding(listener);
                    } else {
                        listener.onMessage(code, message);
                    }
                }
            });
        } else {
            DownloadHelper.queryDeviceBinding(listener);
        }
    }

    @Override
    public PayState getPayState(Context context, String bookID) {
        return DownloadHelper.getPayState(context, bookID);
    }

    @Override
    public FlippedjxbUser getUser(Context context) {
        // Returns UserManager's current user; bindPhone changes the user ID this reports.
        return UserManager.getUser();
    }

    @Override
    public void startService(Context context) {
        // All downloads are paused only when a new HttpUtils reports busy. A DbException from
        // pauseAll is printed and otherwise ignored.
        if (new HttpUtils().isBusy()) {
            // 取消正在下载的下载项
            try {
                DownloadService.getInstance(context).pauseAll();
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isLoggedIn() {
        // Uses the same HttpUtils busy check that startService uses to decide whether to pause
        // downloads.
        return new HttpUtils().isBusy();
    }

    @Override
    public void saveRecord(Context context, int remainingPage, String bookID) {
        try {
            dbUtils = DbUtils.create(DBManager.getDaoConfig(context));
            // Nothing is saved without a user ID, because records are keyed by user. The user is
            // fetched through SDKClient's registered CoreService, not through this instance.
            if (TextUtils.isEmpty(SDKClient.getService(CoreService.class).getUser(context).getUserID())) {
                return;
            }
            // The record is keyed by userID plus flippedId, which holds the book ID. getRemainingQuota
            // reads the same key, so it returns what this method stored.
            FlippedAuthInfo endReadNum = dbUtils.findFirst(Selector.from(FlippedAuthInfo.class)
                    .where("userID", "=", SDKClient.getService(CoreService.class).getUser(context).getUserID())
                    .and("flippedId", "=", bookID));
            // Only an existing record is updated; this method never inserts one. Any exception is
            // printed and swallowed, so the caller gets no signal of failure.
            endReadNum.setEndReadNum(remainingPage);
            dbUtils.update(endReadNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getRemainingQuota(Context context, String bookID) {
        dbUtils = DbUtils.create(DBManager.getDaoConfig(context));
        int endReadNum = 0;
        try {
            FlippedAuthInfo info = dbUtils.findFirst(Selector.from(FlippedAuthInfo.class)
                    .where("userID", "=", SDKClient.getService(CoreService.class).getUser(context).getUserID())
                    .and("flippedId", "=", bookID));
            // A missing record yields 0, and so does any exception, so a result of 0 can mean
            // either "nothing stored" or "lookup failed".
            endReadNum = (info != null) ? info.getEndReadNum() : 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return endReadNum;
    }

    @Override
    public boolean hasBook(Context context, String bookId) {
        return DownloadHelper.hasBookPermission(context, bookId);
    }

    @Override
    public void loadExtra(Context context, String key, SystemListener downloadListener) {
        // The key and listener go to DownloadHelper's online authorization check, and the result
        // comes back through the listener.
        DownloadHelper.checkBookAuthOnline(context, key, downloadListener);
    }

    @Override
    public void saveBean(Context context, Serializable ser) {
        // LocalBroadcastManager delivers only to receivers registered in this process for the
        // action; with none registered, nothing is delivered. The payload travels under the extra
        // key "ser".
        Intent intent = new Intent();
        intent.setAction("com.galveren.flippedjxb.SYSTEM_LOGIN");
        intent.putExtra("ser", ser);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void deleteBean(Context context, Serializable ser) {
        Intent intent = new Intent();
        // Uses the same "ser" extra as saveBean but a different action, so one receiver can tell
        // login from logout by the action alone.
        intent.setAction("com.galveren.flippedjxb.SYSTEM_LOGIN_OUT");
        intent.putExtra("ser", ser);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void putSerializableWithTag(Context context, String key, Serializable ser, String tag) {
        Intent intent = new Intent();
        // Shares its action with putSerializable, and the only difference is the added "bookType"
        // extra, so receivers of this action must treat that extra as optional.
        intent.setAction("com.galveren.flippedjxb.ORDER_PAY");
        intent.putExtra("bookID", key);
        intent.putExtra("ser", ser);
        intent.putExtra("bookType", tag);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void putSerializable(Context context, String key, Serializable ser) {
        Intent intent = new Intent();
        intent.setAction("com.galveren.flippedjxb.ORDER_PAY");
        intent.putExtra("bookID", key);
        intent.putExtra("ser", ser);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void saveSerializable(Context context, String key, Serializable ser) {
        Intent intent = new Intent();
        // Uses its own action but the same "bookID" and "ser" extras as the order broadcasts.
        intent.setAction("com.galveren.flippedjxb.ACTIVITY_FINISH");
        intent.putExtra("bookID", key);
        intent.putExtra("ser", ser);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void getOrderMessage(String key, String bookID, RequestCallBack<String> callback) {
        // Each of the three order methods forwards to a different SdkApi fetch with the given
        // callback; this one takes no tag.
        SdkApi.fetchOnlineMeta(key, bookID, callback);
    }

    @Override
    public void getOrderUpdate(String key, String bookID, String tag, RequestCallBack<String> callback) {
        SdkApi.fetchOnlineUrl(key, bookID, tag, callback);
    }

    @Override
    public void getOrderDetail(String key, String bookID, String tag, RequestCallBack<String> callback) {
        SdkApi.fetchOfflineData(key, bookID, tag, callback);
    }

    @Override
    public String getAppId() {
        // Returns the about-us URL stored in SdkSettings.
        return SdkSettings.getInstance().getAboutUsUrl();
    }

    @Override
    public String getQueryUrl() {
        return SdkSettings.getInstance().getQuestionUrl();
    }

    @Override
    public void uploadUsage(String key) {
        // Only stores the key as the device code in SdkSettings; no request is made here.
        SdkSettings.getInstance().setDeviceCode(key);
    }

    @Override
    public void setDebug(boolean debug) {
        // Stores the debug argument as SdkSettings' pad flag.
        SdkSettings.getInstance().setPad(debug);
    }

    @Override
    public void postAnalytics(String appKey, String appSecret, String gateway) {
        // Stores the three values in SdkSettings; nothing is sent at this point.
        SdkSettings.getInstance().setCredentials(appKey, appSecret, gateway);
    }

    @Override
    public void initConfig(FlippedjxbConfig config) {
        // getHost later reads the save path from the config stored here.
        SdkSettings.getInstance().setConfig(config);
    }

    @Override
    public void setUserInfo(String appId, String userName) {
        UserManager.updateUser(appId, userName);
    }

    @Override
    public void wechatBind(Context context, SystemListener listener) {
        // Device binding is handled by DownloadHelper, which reports through the listener.
        DownloadHelper.bindDevice(context, listener);
    }
    /**
     * 判断是本地绑定的手机号码.
     * @return 返回是否绑定
     */
    @Override
    public boolean hasBindPhone(Context context) {
        // Logs the third-party ID and the stored bound flag, then returns that flag. It reads only
        // local state and sends no request.
        Logger.getLogger("调用方").info("[本地是否绑定]UserID号：" + UserManager.getUser().getThirdID() + "绑定" + UserManager.getUser().isBing());
        return UserManager.getUser().isBing();
    }

    @Override
    public void bindPhone(final Context context, final PhoneBingListener listener) {
        // Each call builds a new code dialog and overwrites the field. The dialog's send-code and
        // confirm callbacks drive the two SdkApi requests below.
        codeDialog = new CodeDialog(context, R.style.AlertDialogStyle);
        codeDialog.setListener(new CodeDialog.OnClickListener() {
            @Override
            public void onClick(String phone) {
                // Sending the code only reports success or failure to the listener; the dialog
                // stays open so the user can type the code in.
                SdkApi.sendBindMobileCode(phone, new RequestCallBack<String>(listener) {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            // The response JSON carries a boolean "success" and, on failure, the
                            // error text in "data". A malformed response is logged and reported to
                            // the listener as an error.
                            JSONObject resultJo = new JSONObject(responseInfo.result);
                            if (resultJo.getBoolean("success")) {
                                listener.onSuccess("验证码发送成功");
                            } else {
                                listener.onError("验证码发送失败：" + resultJo.getString("data"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onError("验证码发送失败：" + e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        listener.onError(msg);
                    }
                });
            }

            @Override
            public void onCancle() {
                listener.onCancle();
            }

            @Override
            public void onPostive(String phone, String code) {
                // An empty code stops here with an error and sends no request, and the dialog
                // stays up.
                if (TextUtils.isEmpty(code)) {
                    listener.onError("请获取验证码!");
                } else {
                    // A loading dialog left over from an earlier confirm is dismissed before the
                    // new one is created, so only one is shown at a time.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    loadingDialog = new LoadingDialog(context);
                    loadingDialog.show();
                    SdkApi.bindMobile(phone, code, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // The loading dialog is dismissed first on every outcome, whether
                            // success, error response or parse failure.
                            loadingDialog.dismiss();
                            try {
                                JSONObject resultJo = new JSONObject(responseInfo.result);
                                if (resultJo.getBoolean("success")) {
                                    // "data" is itself a JSON string, so it is parsed a second
                                    // time to read userId. For example, data {"userId":"42"}
                                    // yields "42", which is set on the current user and saved
                                    // through UserManager.
                                    String userId = new JSONObject(resultJo.getString("data")).getString("userId");
                                    FlippedjxbUser user = UserManager.getUser();
                                    user.setUserID(userId);
                                    UserManager.saveUser(user);
                                    // The code dialog closes only after a successful bind; after
                                    // any error it stays open for another try.
                                    codeDialog.dismiss();
                                    codeDialog = null;
                                    listener.onSuccess("绑定成功，请继续阅读。");
                                } else {
                                    listener.onError("获取信息失败：" + resultJo.getString("data"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                listener.onError("获取信息失败：" + e.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            loadingDialog.dismiss();
                            listener.onError("验证码发送失败：" + msg);
                        }
                    });
                }
            }
        });
        codeDialog.show();
    }

    @Override
    public void sendSmsCode(final Context context, String msg, final PhoneAuthListener listener) {
        // Any dialog still showing from an earlier call is dismissed before the new one is built.
        if (alertDialog != null && alertDialog.isShowing()){
            alertDialog.dismiss();
        }
        alertDialog = new AlertDialog(context).builder()
                .setMsg(msg).setCancelable(false)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The confirm button sends the authorization request. On success a toast
                        // is shown. A false "success", unparsable JSON or a failed request each
                        // show a non-cancelable failure dialog, whose button calls
                        // onPhoneAuthError with an empty string.
                        SdkApi.addAuth(new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                try {
                                    JSONObject resultJsonObject = new JSONObject(responseInfo.result);
                                    // 判断是否授权成功
                                    boolean success = resultJsonObject.getBoolean("success");
                                    // On success no listener method is called; the user learns of
                                    // it only through the toast.
                                    if (success) {
                                        // 授权成功
                                        FlippedjxbUtils.showToast(context, "授权成功", 0);
                                    } else {
                                        // 授权失败
                                        alertDialog = new AlertDialog(context).builder()
                                                .setMsg("授权失败，请关闭重进！").setCancelable(false)
                                                .setPositiveButton("确定", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        listener.onPhoneAuthError("");
                                                    }
                                                });
                                        alertDialog.show();
                                    }
                                } catch (JSONException e) {
                                    // 授权失败
                                    alertDialog = new AlertDialog(context).builder()
                                            .setMsg("授权失败，请关闭重进！" + e.getMessage()).setCancelable(false)
                                            .setPositiveButton("确定", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    listener.onPhoneAuthError("");
                                                }
                                            });
                                    alertDialog.show();
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                // 授权失败
                                alertDialog = new AlertDialog(context).builder()
                                        .setMsg("授权失败，请关闭重进！" + msg).setCancelable(false)
                                        .setPositiveButton("确定", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                listener.onPhoneAuthError("");
                                            }
                                        });
                                alertDialog.show();
                            }
                        });
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel reports the same empty-string error as a failed authorization, so
                        // the listener cannot tell the two apart.
                        listener.onPhoneAuthError("");
                    }
                });
        alertDialog.show();
    }

    @Override
    public void updateUserInfo(Context context) {
        // Calls UserManager.init with the context; getUser, hasBindPhone and queryUser here all
        // read their user data from UserManager.
        UserManager.init(context);
    }

}
