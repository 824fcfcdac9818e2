// Stand-in for LeanCloud's AVObject (not served by any registry): a cloud object whose fields stay in memory in the process.
package com.avos.avoscloud;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class AVObject {
    /** Code of an AVException that has no LeanCloud meaning of its own. */
    static final int OTHER_CAUSE = -1;

    private final Map<String, Object> fields = new HashMap<>();

    public Object get(String key) {
        synchronized (fields) {
            return fields.get(key);
        }
    }

    public void put(String key, Object value) {
        synchronized (fields) {
            fields.put(key, value);
        }
    }

    public void saveInBackground() {
        saveInBackground(null);
    }

    /**
     * Nothing leaves the process: the fields are already held here, and files among them are
     * written out locally. The callback is told at once.
     */
    public void saveInBackground(SaveCallback callback) {
        AVException error = null;
        try {
            saveFiles();
        } catch (IOException e) {
            error = new AVException(OTHER_CAUSE, e.getMessage());
        }
        if (callback != null) {
            callback.done(error);
        }
    }

    /**
     * The in-memory object is the only copy, so it is always up to date.
     */
    public void refreshInBackground(RefreshCallback<AVObject> callback) {
        if (callback != null) {
            callback.done(this, null);
        }
    }

    private void saveFiles() throws IOException {
        Object[] values;
        synchronized (fields) {
            values = fields.values().toArray();
        }
        for (Object value : values) {
            if (value instanceof AVFile) {
                ((AVFile) value).save();
            }
        }
    }
}
