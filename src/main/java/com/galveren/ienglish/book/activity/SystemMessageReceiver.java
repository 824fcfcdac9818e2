/*
 * Receives SYSTEM_MESSAGE broadcasts and turns their integer code into an alert on
 * BookContentActivity. Any alert already showing is dismissed first. A known code then builds a
 * new alert, which is stored in activity.alertDialog. Its OK button goes to
 * SystemMessageDialogListener with the same code.
 */
package com.galveren.ienglish.book.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galveren.flippedjxb.dialog.AlertDialog;
import com.galveren.flippedjxb.sdk.Help.MediaPlayerHelp;
import com.galveren.ienglish.book.R;

/**
 * @功能 系统消息提醒Receiver
 */
class SystemMessageReceiver extends BroadcastReceiver {
	final BookContentActivity activity;

	SystemMessageReceiver(BookContentActivity of) {
		this.activity = of;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.galveren.flippedjxb.SYSTEM_MESSAGE")) {
			// Once the activity is destroyed it can no longer show a dialog, so the broadcast is
			// dropped.
			if (activity.destroyed) {
				return;
			}
			// If the code extra is missing, it defaults to 8002, which gives the server-busy
			// message.
			int code = intent.getIntExtra("code", 8002);
			String errorMsg = "";
			// Dismissing the earlier alert first keeps only one alert on screen, because the field
			// is about to be overwritten.
			if (activity.alertDialog != null && activity.alertDialog.isShowing()) {
				activity.alertDialog.dismiss();
			}
			switch (code) {
			case 8001:
				errorMsg = "你的账号已在别的设备登录，如不是你本人操作，请更改密码！";
				// Only code 8001 also stops media playback before its alert appears.
				MediaPlayerHelp.stop();
				break;
			case 8002:
				errorMsg = "服务器繁忙，请返回重试";
				break;
			case 9001:
				errorMsg = activity.getResources().getString(R.string.app_lost);
				break;
			// An unknown code leaves errorMsg empty, so any earlier alert is still dismissed but
			// no new one is shown.
			default:
				break;
			}
			if (!TextUtils.isEmpty(errorMsg)) {
				activity.alertDialog = new AlertDialog(activity).builder()
						.setMsg(errorMsg)
						.setCancelable(false)
						.setPositiveButton("确定",
								new SystemMessageDialogListener(this, code));

				activity.alertDialog.show();
			}
		}
	}
}
