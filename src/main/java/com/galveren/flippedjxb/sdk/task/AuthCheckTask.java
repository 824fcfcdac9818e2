/*
 * Checks one book's access from a server response JSON string and records the result locally.
 * doInBackground takes params[0] as the response and params[1] as the book code. It saves the
 * returned user id and caches the app deadline, then reduces everything to an AuthResult whose
 * state is "true", "false", "lost,<data>", a server message, or "error:<text>". On the main
 * thread, handleResult turns that state into SystemListener codes. For "true" and "false" it also
 * writes a signed FlippedAuthInfo row keyed by book and user.
 */
package com.galveren.flippedjxb.sdk.task;

import android.content.Context;
import android.text.TextUtils;

import com.iss.access.DbUtils;
import com.iss.access.db.sqlite.Selector;
import com.iss.access.exception.DbException;
import com.iss.access.task.PriorityAsyncTask;
import com.galveren.flippedjxb.sdk.Config.DBManager;
import com.galveren.flippedjxb.sdk.Help.CacheHelp;
import com.galveren.flippedjxb.sdk.Listener.SystemListener;
import com.galveren.flippedjxb.sdk.api.SdkSettings;
import com.galveren.flippedjxb.sdk.api.SignUtils;
import com.galveren.flippedjxb.sdk.api.UserManager;
import com.galveren.flippedjxb.sdk.data.PayState;
import com.galveren.flippedjxb.sdk.db.FlippedAuthInfo;
import com.galveren.flippedjxb.sdk.db.FlippedjxbUser;
import com.galveren.flippedjxb.utils.DateUtils;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @类描述 联网书书本权限验证
 */
public class AuthCheckTask extends PriorityAsyncTask<String, Object, AuthCheckTask.AuthResult> {

    /**
     * May stay null. handleResult then reports nothing and only logs.
     */
    private SystemListener listener;
    private DbUtils db;
    private Context context;

    public AuthCheckTask(Context context) {
        this.context = context;
        // A database handle is opened for each task and used only by handleResult.
        db = DbUtils.create(DBManager.getDaoConfig(context));
    }


    public void setListener(SystemListener listener) {
        this.listener = listener;
    }

    @Override
    protected AuthResult doInBackground(String... params) {
        return queryAuth(params);
    }

    @Override
    protected void onPostExecute(AuthResult result) {
        handleResult(result);
    }

    protected AuthResult queryAuth(String... params) {
        AuthResult rusul;
        Logger.getLogger(AuthCheckTask.class).info("[联网书本权限]正在查询");
        try {
            // message starts as "false", so a book that is missing from bookAuthList is reported
            // as not authorized with an empty lostDate.
            String lostDate = "", flippedId = "", message = "false";
            JSONObject jsonObject = new JSONObject(params[0]);
            String success = jsonObject.getString("success");
            if (success.equals("true")) {
                JSONObject data = new JSONObject(jsonObject.getString("data"));
                String userId = data.getString("userId");
                FlippedjxbUser user = UserManager.getUser();
                user.setUserID(userId);
                UserManager.saveUser(user);
                String appDeadLine = data.getString("appDeadLine");
                CacheHelp.getmAcache().put("appDeadLine", appDeadLine, 604800);
                JSONArray array = new JSONArray(data.getString("bookAuthList"));
                Logger.getLogger(AuthCheckTask.class).info("[联网书本权限]正在查询" + array.length());
                for (int i = 0; i < array.length(); i++) {
                    flippedId = array.getJSONObject(i).getString("bookCode");
                    String bookDeadLine = array.getJSONObject(i).getString("bookDeadLine");
                    // 只记录与所查书本匹配的截止日期
                    if (flippedId.equals(params[1])) {
                        // A book is authorized while its deadline is later than now minus one day.
                        // If the book code appears more than once, the last entry wins.
                        message = DateUtils.stringToLong(bookDeadLine, "yyyy-MM-dd") > (System.currentTimeMillis() - 86400000L) ? "true" : "false";
                        lostDate = bookDeadLine;
                    }
                }
                rusul = new AuthResult(message, lostDate, params[1]);
            } else {
                // A non-numeric code throws and is turned into an "error:" result below. Codes 301
                // and 302 get the "lost," prefix so handleResult can tell expiry apart from other
                // failures.
                int tt = Integer.parseInt(jsonObject.getString("code"));
                if (tt == 301 || tt == 302) {
                    message = "lost," + jsonObject.getString("data");
                } else {
                    message = jsonObject.getString("data");
                }

                rusul = new AuthResult(message, "", "");
            }

        } catch (Exception e) {
            // Any failure, including a missing params[1], becomes an "error:" state, which
            // handleResult forwards as 8002.
            rusul = new AuthResult("error:" + e.getMessage(), "", "");
        }
        Logger.getLogger(AuthCheckTask.class).info("[联网书本权限]正在查询--结束");
        return rusul;
    }


    protected void handleResult(AuthResult result) {
        Logger.getLogger(AuthCheckTask.class).info("[联网书本权限]结果：" + "message-" + result.getState());
        if (!TextUtils.isEmpty(result.getState()) && listener != null) {
            if (result.getState().equals("true") || result.getState().equals("false")) {
                // 8006 is sent before the database write, so the listener gets the result even if
                // saving fails.
                listener.onMessage(8006, Boolean.parseBoolean(result.getState()));
                FlippedAuthInfo info = null;
                try {
                    // An existing row for this book and user is looked up first, so saveOrUpdate
                    // updates it instead of adding a second row.
                    info = db.findFirst(Selector.from(FlippedAuthInfo.class)
                            .where("flippedId", "=", result.getFlippedId())
                            .and("userID", "=", UserManager.getUser().getUserID()));
                    if (info == null) {
                        info = new FlippedAuthInfo();
                    }
                    info.setFlippedId(result.getFlippedId());
                    info.setUserID(UserManager.getUser().getUserID());
                    // An unauthorized book stores the default birthday as its lost date and keeps
                    // whatever pay state the row already had. Only an authorized book is reset to
                    // NOPAY.
                    String lostDate = result.getState().equals("true") ? result.getLostDate() : SdkSettings.getInstance().getDefaultBirthday();
                    if (result.getState().equals("true")) {
                        info.setPayState(PayState.NOPAY.value());
                    }
                    info.setLostDate(lostDate);
                    // The signature covers the lost date, book id and third id. It must be
                    // recomputed whenever any of them changes.
                    info.setSign(SignUtils.computeSignature(lostDate, result.getFlippedId(), UserManager.getUser().getThirdID()));
                    db.saveOrUpdate(info);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            } else {
                if (result.getState().contains("lost")) {
                    // info[1] is the server data after the "lost," prefix, cut at any further
                    // comma.
                    String[] info = result.getState().split(",");
                    listener.onMessage(9001, info[1]);
                } else {
                    listener.onMessage(8002, result.getState());
                }
            }
        } else {
            if (listener != null) {
                listener.onMessage(8002, "客户端数据为空");
            } else {
                Logger.getLogger(AuthCheckTask.class).info("[联网书本权限]监听器为null后果很严重");
            }
        }

    }

    /**
     * Carries the state string, the book deadline and the book code from the background step to
     * handleResult. The last two are empty for non-success replies.
     */
    class AuthResult {
        private String state;
        private String lostDate;
        private String flippedId;

        public AuthResult(String state, String lostDate, String flippedId) {
            this.state = state;
            this.lostDate = lostDate;
            this.flippedId = flippedId;
        }

        public String getFlippedId() {
            return flippedId;
        }

        public String getState() {
            return state;
        }

        public String getLostDate() {
            return lostDate;
        }
    }
}
