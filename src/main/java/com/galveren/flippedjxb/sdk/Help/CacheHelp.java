/*
 * Returns an ACache rooted at the SDK storage path, re-resolved from SdkSettings on every call.
 */
package com.galveren.flippedjxb.sdk.Help;

import com.galveren.flippedjxb.sdk.api.SdkSettings;
import com.galveren.flippedjxb.utils.ACache;

import java.io.File;

/**
 * 功能：缓存帮助类
 */
public class CacheHelp {

    /**
     * 获取缓存帮助类
     */
    public static ACache getmAcache() {
        return ACache.get(new File(SdkSettings.getInstance().getStoragePath()));
    }
}
