/*
 * Reads the list of devices bound to the current user and saves a bind flag on the stored
 * FlippedjxbUser. It then reports that flag with code 8005 to the SystemListener carried as the
 * request tag. Every success path casts the tag, so the tag must be a SystemListener.
 */
package com.galveren.flippedjxb.sdk.api;

import com.iss.access.exception.HttpException;
import com.iss.access.http.ResponseInfo;
import com.iss.access.http.callback.RequestCallBack;
import com.galveren.flippedjxb.sdk.Listener.SystemListener;
import com.galveren.flippedjxb.sdk.db.FlippedjxbUser;

import org.json.JSONArray;

final class DeviceBindCallback extends RequestCallBack<String> {
    DeviceBindCallback(Object o) {
        super(o);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        boolean isBind;
        try {
            // A parse error, or a failure while loading or saving the user, falls into the catch
            // and is reported as 8002 with the exception message.
            JSONArray jsonArray = new JSONArray(responseInfo.result);
            // isBind starts true and becomes false when any array element equals this device's
            // code; for example, the response ["A","B"] with device code "B" stores false.
            isBind = true;
            for (int i = 0; i < jsonArray.length(); i++) {
                if (jsonArray.getString(i).equals(SdkSettings.getInstance().getDeviceCode()))
                    isBind = false;
            }
            FlippedjxbUser user = UserManager.getUser();
            user.setBing(isBind);
            UserManager.saveUser(user);

            ((SystemListener) getUserTag()).onMessage(8005, isBind);
        } catch (Exception e) {
            ((SystemListener) getUserTag()).onMessage(8002, e.getMessage());
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        // Exception code 440 maps to 8009 (device clock message), 0 maps to 8008 (network
        // message), and any other code maps to 8002 with the server text appended. Nothing is
        // reported when no tag was given.
        if (null != getUserTag())
            if (e.getExceptionCode() == 440)
                ((SystemListener) getUserTag()).onMessage(8009, "安卓系统时间不准确!");
            else if (0 == e.getExceptionCode())
                ((SystemListener) getUserTag()).onMessage(8008, "请联网!");
            else
                ((SystemListener) getUserTag()).onMessage(8002, "绑定服务器繁忙" + s);
    }
}
