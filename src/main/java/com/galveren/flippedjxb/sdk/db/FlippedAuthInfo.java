package com.galveren.flippedjxb.sdk.db;

/**
 * A user's permission for one book: the date it lapses, the signature over it, the pay state and
 * the page the user stopped reading at.
 */
public class FlippedAuthInfo {
    private long id;
    private String userID;
    private String flippedId;
    private String lostDate;
    private String sign;
    private int payState;
    private int endReadNum;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getFlippedId() {
        return flippedId;
    }

    public void setFlippedId(String flippedId) {
        this.flippedId = flippedId;
    }

    public String getLostDate() {
        return lostDate;
    }

    public void setLostDate(String lostDate) {
        this.lostDate = lostDate;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getPayState() {
        return payState;
    }

    public void setPayState(int payState) {
        this.payState = payState;
    }

    public int getEndReadNum() {
        return endReadNum;
    }

    public void setEndReadNum(int endReadNum) {
        this.endReadNum = endReadNum;
    }
}
