// Stand-in for LeanCloud's RefreshCallback (not served by any registry): told the refreshed object or the error.
package com.avos.avoscloud;

public abstract class RefreshCallback<T extends AVObject> {
    public abstract void done(T object, AVException e);
}
