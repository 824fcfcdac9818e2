/*
 * Adds queries and cleanup over the same study history table that FlippedJxbRecord fills, using
 * its own DbUtils created from the Context of the first call. clearStudyHistory deletes every row
 * of a user. getStudyHistoryList reads one row per user and day with a raw SQL query.
 * getStudyHistory sums studyTime with the same bookID and action filters as FlippedJxbRecord, plus
 * an optional date filter. Database errors are printed and not rethrown.
 */
package com.galveren.flippedjxb.sdk;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.iss.access.DbUtils;
import com.iss.access.db.sqlite.Selector;
import com.iss.access.exception.DbException;
import com.galveren.flippedjxb.sdk.Config.DBManager;
import com.galveren.flippedjxb.sdk.db.StudyHistory;

import java.util.ArrayList;
import java.util.List;

public class FlippedJxbRecordReWrite {
    private static boolean isDebug = false;
    private static String userID;
    private static String bookID;
    private static DbUtils db;

    /**
     * 清除用户的学习记录
     *
     * @param userID  用户ID
     */
    public static void clearStudyHistory(Context context, String userID) {
        if (db == null) {
            db = DbUtils.create(DBManager.getDaoConfig(context));
        }
        try {
            // Loads the user's rows first and passes that list to deleteAll.
            db.deleteAll(db.findAll(Selector.from(StudyHistory.class)
                    .where("userID", "=", userID)));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    public static List<StudyHistory> getStudyHistoryList(Context context) {
        List<StudyHistory> list = new ArrayList<>();
       if (db == null) {
           db = DbUtils.create(DBManager.getDaoConfig(context));
       }
        Cursor cursor = null;
        try {
            // GROUP BY userId, dataTime yields one row per user and day. The other columns come
            // from one row of each group as SQLite picks it, not from aggregates, so studyTime is
            // a single row's value, not the day's total.
            cursor = db.execQuery("SELECT * FROM studyHistory GROUP BY userId,dataTime;");
            // An empty result leaves the list empty.
            if (cursor != null && cursor.moveToFirst()) {
                cursor.moveToFirst();
                // an unknown action keeps the previous row's action
                FlippedJxbRecord.ACTION action = null;
                while (!cursor.isAfterLast()) {
                    StudyHistory studyHistory = new StudyHistory();
                    String str = null;
                    // Converts the stored string to the enum and back with value(), so only the
                    // six known action strings are carried over.
                    switch (cursor.getString(cursor.getColumnIndex("action"))) {
                        case "voice":
                            action = FlippedJxbRecord.ACTION.VOICE;
                            break;
                        case "video":
                            action = FlippedJxbRecord.ACTION.VIDEO;
                            break;
                        case "evaluator":
                            action = FlippedJxbRecord.ACTION.EVALUATOR;
                            break;
                        case "translate":
                            action = FlippedJxbRecord.ACTION.TRANSLATE;
                            break;
                        case "word":
                            action = FlippedJxbRecord.ACTION.WORD;
                            break;
                        case "know":
                            action = FlippedJxbRecord.ACTION.KNOW;
                            break;
                    }
                    studyHistory.setAction(action.value());

                    str = cursor.getString(cursor.getColumnIndex("bookId"));
                    studyHistory.setBookId(str);

                    str = cursor.getString(cursor.getColumnIndex("userId"));
                    studyHistory.setUserId(str);

                    studyHistory.setAction(action.value());
                    str = cursor.getString(cursor.getColumnIndex("startTime"));
                    // Times are read as strings and parsed to long; dataTime stays a string.
                    studyHistory.setStartTime(Long.parseLong(str));
                    str = cursor.getString(cursor.getColumnIndex("endTime"));
                    studyHistory.setEndTime(Long.parseLong(str));
                    str = cursor.getString(cursor.getColumnIndex("studyTime"));
                    studyHistory.setStudyTime(Long.parseLong(str));
                    str = cursor.getString(cursor.getColumnIndex("insertTime"));
                    studyHistory.setInsertTime(Long.parseLong(str));
                    str = cursor.getString(cursor.getColumnIndex("dataTime"));
                    studyHistory.setDataTime(str);
                    list.add(studyHistory);
                    cursor.moveToNext();
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;

    }

    /**
     * Same rule as FlippedJxbRecord's check: exactly two parts around an underscore, so "u1_c3"
     * passes and "u1_c3_x" does not.
     */
    private static boolean checkBookID(String bookID){
        if (TextUtils.isEmpty(bookID) || !bookID.contains("_") || bookID.split("_").length != 2){
            return false;
        }
        return true;
    }

    /**
     * 查询学习时长 单位为毫秒
     *
     * @param userID  用户ID
     * @param bookID  章节号
     * @param action  事件类型
     * @param date    日期
     */
    public static long getStudyHistory(Context context, String userID, String bookID, FlippedJxbRecord.ACTION action, String date) {
        // Returns 0 for an empty userID, a malformed bookID, a database error or no matching rows.
        long studyHistory = 0;
        if (db == null) {
            db = DbUtils.create(DBManager.getDaoConfig(context));
        }
        if (TextUtils.isEmpty(userID)){
            RecordException("you must login in first");
            return studyHistory;
        }

        if (! (TextUtils.isEmpty(bookID) || checkBookID(bookID))){
            RecordException("bookID is wrong");
            return studyHistory;
        }
        List<StudyHistory> historyList = new ArrayList<>();
        // These branches filter by user plus whichever of bookID and action is given.
        if (TextUtils.isEmpty(bookID) && action == null){
            try {
                historyList = db.findAll(Selector.from(StudyHistory.class)
                        .where("userID","=",userID));
            } catch (DbException e) {
                e.printStackTrace();
            }
        }else if (TextUtils.isEmpty(bookID) && action != null){
            try {
                historyList = db.findAll(Selector.from(StudyHistory.class)
                        .where("userID","=",userID)
                        .and("action","=",action.value()));
            } catch (DbException e) {
                e.printStackTrace();
            }
        }else if (!TextUtils.isEmpty(bookID) && action == null){
            try {
                historyList = db.findAll(Selector.from(StudyHistory.class)
                        .where("bookId","=",bookID)
                        .and("userID","=",userID));
            } catch (DbException e) {
                e.printStackTrace();
            }
        }else if (!TextUtils.isEmpty(bookID) && action != null){
            try {
                historyList = db.findAll(Selector.from(StudyHistory.class)
                        .where("bookId","=",bookID)
                        .and("userID","=",userID)
                        .and("action","=",action.value()));
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        // A non-empty date replaces the result above with rows matched only by user, dataTime and,
        // when given, action. bookID plays no part in that case.
        if (date != null && !date.equals("")) {
            try {
                Selector selector = Selector.from(StudyHistory.class)
                        .where("userID", "=", userID);
                // The selector is built up step by step, so action is optional and dataTime is
                // always the last condition.
                if (action != null) {
                    selector = selector.and("action", "=", action.value());
                }
                historyList = db.findAll(selector.and("dataTime", "=", date));
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        if (historyList == null || historyList.size() == 0){
            studyHistory = 0;
        }else{
            // Sums studyTime over all matched rows; rows of 3000 and 2000 give 5000.
            for (StudyHistory history:historyList){
                studyHistory += history.getStudyTime();
            }
        }
        return studyHistory;
    }

    private static void RecordException(String msg){
        if (isDebug)
            throw new IllegalArgumentException(msg);

    }


}
