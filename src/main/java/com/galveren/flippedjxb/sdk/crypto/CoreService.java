/*
 * Service contract with no code of its own; callers get an implementation through
 * SDKClient.getService(CoreService.class), as VersionChecker does to encode path parts. Some
 * methods return a value directly. Others return void and hand their outcome to a SystemListener,
 * PhoneAuthListener, PhoneBingListener or RequestCallBack<String>, so callers of those must wait
 * for the callback rather than read a result.
 */
package com.galveren.flippedjxb.sdk.crypto;

import android.content.Context;

import com.iss.access.http.callback.RequestCallBack;
import com.galveren.flippedjxb.sdk.FlippedjxbConfig;
import com.galveren.flippedjxb.sdk.Listener.PhoneAuthListener;
import com.galveren.flippedjxb.sdk.Listener.PhoneBingListener;
import com.galveren.flippedjxb.sdk.Listener.SystemListener;
import com.galveren.flippedjxb.sdk.data.PayState;
import com.galveren.flippedjxb.sdk.db.FlippedjxbUser;

import java.io.Serializable;

public interface CoreService {

    void wechatBind(Context context, SystemListener listener);

    boolean isLoggedIn();

    FlippedjxbUser getUser(Context context);

    void initConfig(FlippedjxbConfig config);

    void startService(Context context);

    void setDebug(boolean isDebug);

    void requestBookList(Context context, String deviceCode, SystemListener listener);

    void loadExtra(Context context, String iso, SystemListener listener);

    void updateUserInfo(Context context);

    void sendSmsCode(Context context, String Phone, PhoneAuthListener listener);

    void bindPhone(Context context, PhoneBingListener listener);

    void queryUser(Context context, SystemListener listener);

    void setUserInfo(String iso, String token);

    String getQueryUrl();

    void saveBean(Context context, Serializable entity);

    void saveRecord(Context context, int bookID, String result);

    void deleteBean(Context context, Serializable entity);

    boolean hasBook(Context context, String bookID);

    int getRemainingQuota(Context context, String isbn);

    /**
     * VersionChecker passes directory and file names through encodeName16 and encodeName32 to
     * build local paths. An implementation must therefore map the same input to the same output
     * every time, or stored version files will not be found.
     */
    String encodeName16(String name);

    String encodeName32(String name);

    String decodeName16(String name);

    String decodeName32(String name);

    String getAppId();

    boolean hasBindPhone(Context context);

    void uploadUsage(String s);

    /**
     * Declared to throw any Exception, so every caller must catch or propagate it.
     */
    String fetchJson(String url) throws Exception;

    void postAnalytics(String description, String appId, String userId);

    PayState getPayState(Context context, String isbn);

    String getHost();

    /**
     * The order methods return nothing; the server reply arrives as a String in the
     * RequestCallBack.
     */
    void getOrderMessage(String account, String orderCode, RequestCallBack<String> requestCallBack);

    void getOrderUpdate(String orderState, String orderID, String userID, RequestCallBack<String> requestCallBack);


    void getOrderDetail(String appID, String stateOfWeChat, String orderID, RequestCallBack<String> requestCallBack);


    boolean isFileReady(Context context, String bookID, String moduleName);

    boolean isBookReady(Context context, String bookID);

    void putSerializable(Context context, String key, Serializable serializable);
    public void putSerializableWithTag(Context context, String tag, Serializable serializable, String key);

    void saveSerializable(Context context, String key, Serializable serializable);


}
