// Stand-in for LeanCloud's AVUser (not served by any registry): users, passwords and SMS codes are kept in memory in the process; no server is asked.
package com.avos.avoscloud;

import java.util.HashMap;
import java.util.Map;

public class AVUser extends AVObject {
    /** Every user signed up in this process, by username. */
    private static final Map<String, AVUser> USERS = new HashMap<>();
    /** Password-reset codes, each naming the phone it was sent to. */
    private static final Map<String, String> RESET_CODES = new HashMap<>();
    private static AVUser currentUser;

    private final String username;
    private String mobilePhoneNumber;
    private boolean mobilePhoneVerified;
    private String password;
    private String newPassword;

    private AVUser(String username) {
        this.username = username;
    }

    public static synchronized AVUser getCurrentUser() {
        return currentUser;
    }

    public static synchronized void logOut() {
        currentUser = null;
    }

    /**
     * In this stub, every method that takes a callback runs its checks and calls back before
     * returning, on the caller's thread. It only knows users made in this process, whereas
     * LeanCloud's SDK asks its server and calls back later.
     */
    public static void logInInBackground(String username, String password, LogInCallback<AVUser> callback) {
        AVUser user = null;
        AVException error = null;
        synchronized (AVUser.class) {
            if (username == null || username.isEmpty()) {
                error = new AVException(AVException.USERNAME_MISSING, "Username is missing or empty.");
            } else if (password == null || password.isEmpty()) {
                error = new AVException(AVException.PASSWORD_MISSING, "Password is missing or empty.");
            } else if (!USERS.containsKey(username)) {
                error = new AVException(AVException.USER_DOESNOT_EXIST, "Could not find user.");
            } else if (!password.equals(USERS.get(username).password)) {
                error = new AVException(AVException.USERNAME_PASSWORD_MISMATCH, "The username and password mismatch.");
            } else {
                user = USERS.get(username);
                currentUser = user;
            }
        }
        callback.done(user, error);
    }

    /**
     * Signs in the user of the phone, first making one (named after the phone) if there is none.
     * The code must be the one last requested for that phone.
     */
    public static void signUpOrLoginByMobilePhoneInBackground(String phone, String smsCode, LogInCallback<AVUser> callback) {
        AVUser user = null;
        AVException error = null;
        synchronized (AVUser.class) {
            if (!AVOSCloud.isValidPhone(phone)) {
                error = new AVException(AVException.INVALID_PHONE_NUMBER, "Invalid mobile phone number.");
            } else if (!AVOSCloud.verifySignInCode(phone, smsCode)) {
                error = new AVException(AVException.INVALID_SMS_CODE, "Invalid SMS code.");
            } else {
                user = findByPhone(phone);
                if (user == null) {
                    user = new AVUser(phone);
                    user.mobilePhoneNumber = phone;
                    USERS.put(phone, user);
                }
                user.mobilePhoneVerified = true;
                currentUser = user;
            }
        }
        callback.done(user, error);
    }

    public static void requestPasswordResetBySmsCodeInBackground(String phone, RequestMobileCodeCallback callback) {
        AVException error = null;
        synchronized (AVUser.class) {
            if (!AVOSCloud.isValidPhone(phone)) {
                error = new AVException(AVException.INVALID_PHONE_NUMBER, "Invalid mobile phone number.");
            } else if (findByPhone(phone) == null) {
                error = new AVException(AVException.USER_MOBILEPHONE_NOT_FOUND, "Mobile phone number not found.");
            } else {
                String code;
                do {
                    code = AVOSCloud.sendCode(phone);
                } while (RESET_CODES.containsKey(code));
                RESET_CODES.values().remove(phone);
                RESET_CODES.put(code, phone);
            }
        }
        callback.done(error);
    }

    /**
     * The code alone names the phone, and so the user, whose password it resets; it works once.
     */
    public static void resetPasswordBySmsCodeInBackground(String smsCode, String newPassword, UpdatePasswordCallback callback) {
        AVException error = null;
        synchronized (AVUser.class) {
            if (newPassword == null || newPassword.isEmpty()) {
                error = new AVException(AVException.PASSWORD_MISSING, "Password is missing or empty.");
            } else {
                String phone = RESET_CODES.remove(smsCode);
                AVUser user = phone == null ? null : findByPhone(phone);
                if (user == null) {
                    error = new AVException(AVException.INVALID_SMS_CODE, "Invalid SMS code.");
                } else {
                    user.password = newPassword;
                }
            }
        }
        callback.done(error);
    }

    private static AVUser findByPhone(String phone) {
        for (AVUser user : USERS.values()) {
            if (phone.equals(user.mobilePhoneNumber)) {
                return user;
            }
        }
        return null;
    }

    public String getUsername() {
        return username;
    }

    public String getMobilePhoneNumber() {
        return mobilePhoneNumber;
    }

    public boolean isMobilePhoneVerified() {
        return mobilePhoneVerified;
    }

    /**
     * Takes effect when the user is saved.
     */
    public void setPassword(String password) {
        this.newPassword = password;
    }

    @Override
    public void saveInBackground(SaveCallback callback) {
        synchronized (AVUser.class) {
            if (newPassword != null) {
                password = newPassword;
                newPassword = null;
            }
        }
        super.saveInBackground(callback);
    }
}
