/*
 * Handles the same SYSTEM_MESSAGE broadcast as RoleTalkMessageReceiver for WordsMenuActivity, but
 * only swaps in a new alert. It stops nothing else. The code is handed to
 * WordsMenuDialogClickListener so the button can treat 8001 differently.
 */
package com.galveren.ienglish.speech.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galveren.flippedjxb.dialog.AlertDialog;
import com.galveren.ienglish.speech.R;

class WordsMenuMessageReceiver extends BroadcastReceiver {

    final WordsMenuActivity activity;

    WordsMenuMessageReceiver(WordsMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(
                "com.galveren.flippedjxb.SYSTEM_MESSAGE")
                && !activity.isFinishing()) {
            // A missing code defaults to 8002, the server-busy message.
            int intExtra = intent.getIntExtra("code", 8002);
            String str = "";
            // The earlier alert is dismissed even when the code turns out to be unknown.
            if (activity.alertDialog != null
                    && activity.alertDialog.isShowing()) {
                activity.alertDialog.dismiss();
            }
            // Codes other than these three leave str empty, so no new alert is shown.
            switch (intExtra) {
                case 9001:
                    str = activity.getResources().getString(R.string.app_lost);
                    break;
                case 8001:
                    str = "你的账号已在别的设备登录，如不是你本人操作，请更改密码！";
                    break;
                case 8002:
                    str = "服务器繁忙，请返回重试";
                    break;
            }
            if (!TextUtils.isEmpty(str)) {
                // intExtra goes to the button listener, which calls saveBean only for 8001.
                activity.alertDialog = new AlertDialog(activity)
                        .builder()
                        .setMsg(str)
                        .setCancelable(false)
                        .setPositiveButton(
                                "确定",
                                new WordsMenuDialogClickListener(
                                        WordsMenuMessageReceiver.this, intExtra));
                activity.alertDialog.show();
            }
        }
    }
}
