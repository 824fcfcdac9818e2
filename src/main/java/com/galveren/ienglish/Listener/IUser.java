package com.galveren.ienglish.Listener;

/**
 * The host app's user as the textbook SDK knows it.
 */
public interface IUser {

    void loginByPhoneAndUserID(String phone, String userID);

    void loginOut();
}
