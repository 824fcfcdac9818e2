package com.galveren.flippedjxb.activity;

import android.widget.Toast;

import com.galveren.flippedjxb.sdk.Listener.UserListener;
import com.galveren.flippedjxb.sdk.api.DownloadHelper;
import com.galveren.flippedjxb.utils.FlippedjxbUtils;

class ActivityMessageListener extends UserListener {
    final DownloadByModuleActivity activity;

    ActivityMessageListener(DownloadByModuleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(int code, String message) {
        // Code 8003 continues to the online module query with the activity as listener. Any other
        // code only shows the message, and no file load starts.
        if (code == 8003) {
           DownloadHelper.fetchModuleUsage(activity, activity.bookId, activity);
        } else {
            FlippedjxbUtils.showToast(activity, message,Toast.LENGTH_SHORT);
        }
    }
}
