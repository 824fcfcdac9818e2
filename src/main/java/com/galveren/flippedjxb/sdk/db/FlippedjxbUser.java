package com.galveren.flippedjxb.sdk.db;

/**
 * The SDK's user: the host app's id (thirdID), the id and token the SDK server gave, and whether
 * this device is bound.
 */
public class FlippedjxbUser {
    private long id;
    private String thirdID;
    private String userID;
    private String token;
    private boolean bing;

    public String getThirdID() {
        return thirdID;
    }

    public void setThirdID(String thirdID) {
        this.thirdID = thirdID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isBing() {
        return bing;
    }

    public void setBing(boolean bing) {
        this.bing = bing;
    }
}
