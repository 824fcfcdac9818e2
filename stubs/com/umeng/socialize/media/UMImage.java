// Stand-in for Umeng's UMImage (share, not served by any registry): an image to share, named by its resource id.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final int resourceId;

    public UMImage(Context context, int resourceId) {
        this.resourceId = resourceId;
    }
}
