// Stand-in for LeanCloud's SaveCallback (not served by any registry): told when a save is done.
package com.avos.avoscloud;

public abstract class SaveCallback {
    public abstract void done(AVException e);
}
