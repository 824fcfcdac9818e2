/*
 * Reacts to the com.galveren.flippedjxb.SYSTEM_MESSAGE broadcast while RoleTalkActivity is not
 * finishing. The code in the broadcast is mapped to a message, then playback, evaluation, pending
 * handler work and the save thread are stopped. Finally a non-cancelable alert is shown, and its
 * button finishes the activity through RoleTalkDialogClickListener.
 */
package com.galveren.ienglish.speech.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galveren.flippedjxb.dialog.AlertDialog;
import com.galveren.ienglish.speech.R;

class RoleTalkMessageReceiver extends BroadcastReceiver {

    final RoleTalkActivity activity;

    RoleTalkMessageReceiver(RoleTalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(
                "com.galveren.flippedjxb.SYSTEM_MESSAGE")
                && !activity.isFinishing()) {

            // A broadcast with no code defaults to 8002 and so shows the server-busy message.
            int intExtra = intent.getIntExtra("code", 8002);
            String str = "";

            // Any earlier alert is closed first, so alertDialog only ever holds the newest one.
            if (activity.alertDialog != null
                    && activity.alertDialog.isShowing()) {
                activity.alertDialog.dismiss();
            }

            // Only 8001, 8002 and 9001 produce text. Any other code leaves str empty, so nothing
            // below runs, although an open alert has already been dismissed.
            switch (intExtra) {
                case 8001:
                    str = "你的账号已在别的设备登录，如不是你本人操作，请更改密码！";
                    break;
                case 8002:
                    str = "服务器繁忙，请返回重试";
                    break;
                case 9001:
                    str = activity.getResources().getString(R.string.app_lost);
                    break;
            }

            if (!TextUtils.isEmpty(str)) {
                try {
                    // Dropping all callbacks and messages also stops the progress message that
                    // RoleTalkPreparedListener starts. A failure here is printed so the shutdown
                    // still goes on.
                    if (activity.handler != null) {
                        activity.handler.removeCallbacksAndMessages(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                activity.player.pause();
                // The evaluator is cancelled and destroyed only while it is evaluating.
                if (activity.evaluator.isEvaluating()) {
                    activity.evaluator.cancel();
                    activity.evaluator.destroy();
                }

                if (activity.saveThread != null) {
                    // Set only after an accepted evaluation has started a save; otherwise it stays
                    // null and is skipped.
                    activity.saveThread.interrupt();
                }

                activity.alertDialog = new AlertDialog(activity)
                        .builder()
                        .setMsg(str)
                        .setCancelable(false)
                        .setPositiveButton("确定",
                                new RoleTalkDialogClickListener(
                                        RoleTalkMessageReceiver.this));
                activity.alertDialog.show();
            }
        }
    }
}
