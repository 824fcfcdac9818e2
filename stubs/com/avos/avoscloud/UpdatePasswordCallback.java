// Stand-in for LeanCloud's UpdatePasswordCallback (not served by any registry): told when a password was changed.
package com.avos.avoscloud;

public abstract class UpdatePasswordCallback {
    public abstract void done(AVException e);
}
