package com.galveren.ienglish.entrance;

import com.galveren.ienglish.Listener.IDownload;
import com.galveren.ienglish.Listener.IFlipped;
import com.galveren.ienglish.Listener.IUser;

/**
 * Entry point the host app calls: hands out the reader's services (IFlipped, IUser, IDownload).
 */
public class Flippedjxb {

    private static FlippedjxbService service;

    public static synchronized <T> T getService(Class<T> type) {
        if (type != IFlipped.class && type != IUser.class && type != IDownload.class) {
            throw new IllegalArgumentException("no service " + type.getName());
        }
        if (service == null) {
            service = new FlippedjxbService();
        }
        return type.cast(service);
    }
}
