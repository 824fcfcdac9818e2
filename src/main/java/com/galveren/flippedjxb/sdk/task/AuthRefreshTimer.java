/*
 * On each run, logs the stored user in again with the saved token through SystemService, but only
 * when a third id is set. Result codes reach the ProgressListener through AuthRefreshCallback.
 */
package com.galveren.flippedjxb.sdk.task;

import android.content.Context;
import android.text.TextUtils;

import com.galveren.flippedjxb.download.ProgressListener;
import com.galveren.flippedjxb.sdk.api.UserManager;
import com.galveren.flippedjxb.sdk.service.SystemService;

import java.util.TimerTask;

/**
 * 定时用令牌向服务端刷新用户状态
 */
public class AuthRefreshTimer extends TimerTask {

    private Context context;
    /**
     * Package-private so that AuthRefreshCallback can reach it.
     */
    ProgressListener callback;

    /**
     * Leaves context and callback null. A run that has a third id would then pass a null context
     * and forward codes to a null listener.
     */
    public AuthRefreshTimer( ) {

    }

    public AuthRefreshTimer(Context context, ProgressListener callback) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(UserManager.getUser().getThirdID())) {
            SystemService.getInstance(context).loginUser(UserManager.getUser().getToken(), new AuthRefreshCallback(this));
        }
    }


}
