package com.galveren.flippedjxb.sdk.Listener;

import java.util.HashMap;

/**
 * A SystemListener for login results: every message arrives as text through
 * onMessage(int, String). It can carry a tag for the code that waits on the result.
 */
public abstract class UserListener implements SystemListener {
    private Object userTag;

    public UserListener() {
    }

    public UserListener(Object userTag) {
        this.userTag = userTag;
    }

    public Object getUserTag() {
        return userTag;
    }

    public abstract void onMessage(int code, String message);

    @Override
    public void onMessage(int code, Object data) {
        onMessage(code, data == null ? null : data.toString());
    }

    @Override
    public void onUseModuleString(HashMap<String, String> moduleMap, String useModuleString) {
    }
}
