package com.galveren.flippedjxb.sdk.api;

import android.content.Context;
import android.text.TextUtils;

import com.iss.access.DbUtils;
import com.iss.access.db.sqlite.Selector;
import com.iss.access.exception.DbException;
import com.galveren.flippedjxb.sdk.Config.DBManager;
import com.galveren.flippedjxb.sdk.db.FlippedjxbUser;

/**
 * Holds the SDK's current user and keeps it in the SDK's database.
 */
public class UserManager {

    private static DbUtils dbUtils;
    private static FlippedjxbUser user;

    /**
     * Loads the stored user; until this runs the user is an empty one kept in memory.
     */
    public static synchronized void init(Context context) {
        dbUtils = DbUtils.create(DBManager.getDaoConfig(context));
        try {
            FlippedjxbUser stored = dbUtils.findFirst(Selector.from(FlippedjxbUser.class).orderBy("id", true));
            if (stored != null) {
                user = stored;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Never null.
     */
    public static synchronized FlippedjxbUser getUser() {
        if (user == null) {
            user = new FlippedjxbUser();
        }
        return user;
    }

    public static synchronized void saveUser(FlippedjxbUser newUser) {
        user = newUser;
        if (dbUtils != null) {
            try {
                dbUtils.saveOrUpdate(newUser);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the host app's user and its token. Another user than the stored one starts without the
     * server's id and device binding.
     */
    public static synchronized void updateUser(String thirdID, String token) {
        FlippedjxbUser current = getUser();
        if (!TextUtils.equals(current.getThirdID(), thirdID)) {
            current.setUserID(null);
            current.setBing(false);
        }
        current.setThirdID(thirdID);
        current.setToken(token);
        saveUser(current);
    }
}
