// Stand-in for LeanCloud's RequestMobileCodeCallback (not served by any registry): told when an SMS code was sent.
package com.avos.avoscloud;

public abstract class RequestMobileCodeCallback {
    public abstract void done(AVException e);
}
