/*
 * Handles the server's reply to a login request and reports the outcome to the UserListener passed
 * as the tag. On a successful reply it caches the app deadline, saves the returned token and user
 * id on the stored user, and sends result codes. When the request itself fails, it checks the
 * cached deadline to choose between an expired app and a busy server.
 */
package com.galveren.flippedjxb.sdk.manager;

import com.iss.access.exception.HttpException;
import com.iss.access.http.ResponseInfo;
import com.iss.access.http.callback.RequestCallBack;
import com.galveren.flippedjxb.sdk.Help.CacheHelp;
import com.galveren.flippedjxb.sdk.Listener.UserListener;
import com.galveren.flippedjxb.sdk.api.SdkSettings;
import com.galveren.flippedjxb.sdk.api.UserManager;
import com.galveren.flippedjxb.sdk.db.FlippedjxbUser;
import com.galveren.flippedjxb.utils.DateUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类描述 登陆回调
 */
class LoginCallback extends RequestCallBack<String> {
    /**
     * @param tag 接收结果的 UserListener
     */
    LoginCallback(SystemSyncManager systemSyncManager, Object tag) {
        // The SystemSyncManager argument is not kept. Both callbacks cast getUserTag() to
        // UserListener, so the tag must be one.
        super(tag);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        UserListener listener = (UserListener) getUserTag();
        try {
            JSONObject jsonObject = new JSONObject(responseInfo.result);
            String success = jsonObject.getString("success");
            if (success.equals("true")) {
                JSONObject data = new JSONObject(jsonObject.getString("data"));
                SdkSettings.getInstance().setAppCode(data.getString("downloadUrl"));
                String token = data.getString("token");
                String userId = data.getString("userId");
                String appDeadLine = data.getString("appDeadLine");
                boolean needBindMobile = data.getBoolean("needBindMobile");
                boolean needAuth = data.getBoolean("needAuth");
                String authMessage = data.getString("authMessage");
                // The cached "appDeadLine" is what onFailure reads back later. It is kept with a
                // lifetime of 604800.
                CacheHelp.getmAcache().put("appDeadLine", appDeadLine, 604800);
                FlippedjxbUser user = UserManager.getUser();
                user.setToken(token);
                user.setUserID(userId);
                UserManager.saveUser(user);
                // 8003 always comes first. After it, at most one more code follows: 9003 when the
                // mobile number needs binding, which takes precedence, otherwise 8007 with the
                // server's authMessage when auth is needed.
                listener.onMessage(8003, "登陆成功");
                if (needBindMobile) {
                    listener.onMessage(9003, "绑定手机");
                } else {
                    if (needAuth) {
                        listener.onMessage(8007, authMessage);
                    }
                }
            } else {
                // Server codes 301 and 302 map to 9001, code 1 maps to 8001, and any other code
                // maps to 8002.
                String code = jsonObject.getString("code");
                if (code.equals("301") || code.equals("302")) {
                    listener.onMessage(9001, "app失效");
                } else if (code.equals("1")) {
                    listener.onMessage(8001, "请重新登录");
                } else {
                    listener.onMessage(8002, "服务器错误");
                }
            }
        } catch (JSONException e) {
            // A missing key such as "code" or "data" also lands here as an 8002.
            listener.onMessage(8002, "json解析异常:" + e.getMessage());
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        try {
            // The app counts as expired only once its deadline is more than 86400000 ms (one day)
            // before now, so the deadline date itself is still accepted. Any exception here is
            // only printed, and the listener then gets no message.
            long sst = DateUtils.stringToLong(CacheHelp.getmAcache().getAsString("appDeadLine"), "yyyy-MM-dd");
            if (sst < (System.currentTimeMillis() - 86400000L)) {
                UserListener listener = (UserListener) getUserTag();
                listener.onMessage(9001, "appID已失效");
            } else {
                UserListener listener = (UserListener) getUserTag();
                listener.onMessage(8002, "服务器繁忙");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
