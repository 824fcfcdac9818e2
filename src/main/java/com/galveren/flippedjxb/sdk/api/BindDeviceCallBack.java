package com.galveren.flippedjxb.sdk.api;

import com.iss.access.exception.HttpException;
import com.iss.access.http.ResponseInfo;
import com.iss.access.http.callback.RequestCallBack;
import com.galveren.flippedjxb.sdk.Listener.SystemListener;

import org.json.JSONObject;

/**
 * Result of moving the user's device binding to this device: 8003 when done, 9009 when the
 * server refuses it, 8008/8009/8002 when it cannot be asked. The tag is the SystemListener.
 */
final class BindDeviceCallBack extends RequestCallBack<String> {

    BindDeviceCallBack(Object listener) {
        super(listener);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        SystemListener listener = (SystemListener) getUserTag();
        try {
            JSONObject result = new JSONObject(responseInfo.result);
            if (result.getBoolean("success")) {
                listener.onMessage(8003, "设备绑定成功");
            } else {
                listener.onMessage(9009, "设备绑定失败：" + result.optString("data"));
            }
        } catch (Exception e) {
            listener.onMessage(8002, e.getMessage());
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        new DeviceBindCallback(getUserTag()).onFailure(e, s);
    }
}
