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
        // Code 8003 continues to the online module query with the activity as listener. 9003 and
        // 8007 follow 8003 and only show the message. Any other code is a failed login, which goes
        // to the activity's error callback, and no file load starts.
        if (code == 8003) {
           DownloadHelper.fetchModuleUsage(activity, activity.bookId, activity);
        } else if (code == 9003 || code == 8007) {
            FlippedjxbUtils.showToast(activity, message,Toast.LENGTH_SHORT);
        } else {
            activity.onError(code, message);
        }
    }
}
