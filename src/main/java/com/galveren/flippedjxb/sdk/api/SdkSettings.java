package com.galveren.flippedjxb.sdk.api;

import com.galveren.flippedjxb.sdk.FlippedjxbConfig;

import java.io.File;

/**
 * The SDK's settings for this run: the host app's config and credentials, the server it talks
 * to, this device's code and kind.
 */
public class SdkSettings {

    /**
     * Stands in the module slot of a whole-book file key ("bookId%META#book").
     */
    private static final String USER_KEY = "META";
    /**
     * The lapse date stored for a book without permission: long past, so it never passes.
     */
    private static final String DEFAULT_BIRTHDAY = "1970-01-01";

    private static SdkSettings instance;

    private FlippedjxbConfig config;
    private String appId;
    private String signKey;
    private String serverUrl;
    private String deviceCode;
    private String appCode;
    private boolean pad;

    public static synchronized SdkSettings getInstance() {
        if (instance == null) {
            instance = new SdkSettings();
        }
        return instance;
    }

    public FlippedjxbConfig getConfig() {
        return config;
    }

    public void setConfig(FlippedjxbConfig config) {
        this.config = config;
    }

    /**
     * appKey is the app's id on the server, appSecret signs the requests, gateway is the server's
     * base URL.
     */
    public void setCredentials(String appKey, String appSecret, String gateway) {
        this.appId = appKey;
        this.signKey = appSecret;
        this.serverUrl = gateway == null || gateway.endsWith("/") ? gateway : gateway + "/";
    }

    public String getAppId() {
        return appId;
    }

    /**
     * The name the server knows this app by: its app id.
     */
    public String getSdkName() {
        return appId;
    }

    public String getSignKey() {
        return signKey;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getAboutUsUrl() {
        return serverUrl + "about.html";
    }

    public String getQuestionUrl() {
        return serverUrl + "question.html";
    }

    /**
     * The host app's id of the current user.
     */
    public String getThirdId() {
        return UserManager.getUser().getThirdID();
    }

    public String getUserKey() {
        return USER_KEY;
    }

    public String getDefaultBirthday() {
        return DEFAULT_BIRTHDAY;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public boolean isPad() {
        return pad;
    }

    public void setPad(boolean pad) {
        this.pad = pad;
    }

    /**
     * The download address the server gave at login.
     */
    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    /**
     * The folder of the SDK's database and cache, inside the save path.
     */
    public String getStoragePath() {
        return config.getSavePath() + "sdk" + File.separator;
    }
}
