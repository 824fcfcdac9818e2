/*
 * Records study time per user, book section and activity type in a local database, through a
 * DbUtils that every static method shares and that is created on first use. onResume inserts a row
 * stamped with the start time and no end time. The matching onPause finds that row, sets its end
 * time and adds the elapsed milliseconds to its studyTime, so the two must be called in that order
 * with the same user, action and bookID. The getStudyHistory overloads sum studyTime over rows
 * filtered by any mix of bookID and action, and saveStudyRecord writes a finished row directly.
 * Invalid arguments go to RecordException, which throws only in debug mode and otherwise lets the
 * call return without writing.
 */
package com.galveren.flippedjxb.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.iss.access.DbUtils;
import com.iss.access.db.sqlite.Selector;
import com.iss.access.exception.DbException;
import com.galveren.flippedjxb.sdk.Config.DBManager;
import com.galveren.flippedjxb.sdk.db.StudyHistory;

import java.util.ArrayList;
import java.util.List;

public class FlippedJxbRecord {
    /**
     * When true, argument errors reach the caller as IllegalArgumentException; when false, the
     * method just returns. Set through DEBUG.
     */
    private static boolean isDebug = false;
    private static String userID;
    private static String bookID;
    /**
     * Created from the Context of the first public call that finds it null, then reused.
     */
    private static DbUtils db;
    private static ACTION action;

    private static void RecordException(String msg){
        if (isDebug)
            throw new IllegalArgumentException(msg);

    }


    public static void DEBUG(boolean isDebug){
        FlippedJxbRecord.isDebug = isDebug;
    }

    /**
     * 在要统计的位置调用此方法，参数为:
     * --------------------
     * @param userID  用户ID
     * @param action 学习的事件
     * @param bookID 章节ID，要求格式为：unitID + "_" + 章节ID
     */
    public static void onResume(Context context,String userID,ACTION action,String bookID){
        // The Context is used only by the call that creates db.
        if (db == null) {
            db = DbUtils.create(DBManager.getDaoConfig(context));
        }
        if (TextUtils.isEmpty(userID)){
            RecordException(" you must login in first");
            return;
        }

        if (action == null)
        {
            RecordException("action can't be null");
            return;
        }

        // An empty bookID is allowed and stored as given; a non-empty one must pass checkBookID.
        if (! (TextUtils.isEmpty(bookID) || checkBookID(bookID))){
            RecordException("bookID is wrong");
            return;
        }

        long startTime = System.currentTimeMillis();
        try {
            StudyHistory history = new StudyHistory();
            history.setBookId(bookID);
            history.setUserId(userID);
            // The action column holds the enum's string value, and onPause and getStudyHistory
            // match on that string.
            history.setAction(action.value());
            history.setStartTime(startTime);
            // A null end time marks the session as open; onPause only closes a row in this state.
            history.setEndTime(null);
            history.setInsertTime(startTime);
            db.saveOrUpdate(history);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 在要统计的位置调用此方法，参数为:
     * --------------------
     * @param userID  用户ID
     * @param action 学习的事件
     * @param bookID 章节ID，要求格式为：unitID + "_" + 章节ID
     */
    public static void onPause(Context context,String userID,ACTION action,String bookID){
        if (db == null) {
            db = DbUtils.create(DBManager.getDaoConfig(context));
        }
        if (TextUtils.isEmpty(userID)){
            RecordException("you must login in first");
            return;
        }

        if (action == null)
        {
            RecordException("action can't be null");
            return;
        }
        if (! (TextUtils.isEmpty(bookID) || checkBookID(bookID))){
            RecordException("bookID is wrong");
            return;
        }
        long endTime = System.currentTimeMillis();
        try {
            // Selects rows with the same bookID, user and action, ordered by id, and takes the
            // first one as the session to close.
            StudyHistory history = db.findFirst(Selector.from(StudyHistory.class)
                    .where("bookID","=",bookID)
                    .and("userID","=",userID)
                    .and("action","=",action.value())
                    .orderBy("id",true));
            if (history == null){
                RecordException("you should call the onPause()  after onResume()");
            }else{
                // A row that already has an end time was closed by an earlier onPause, so a second
                // onPause without a new onResume is rejected.
                if (history.getStartTime() != null && history.getEndTime() == null){
                    // The end must be strictly later than the start; an equal time is rejected.
                    if (endTime > history.getStartTime()) {
                        history.setEndTime(endTime);
                        // Adds to the existing total rather than replacing it: with studyTime 0,
                        // start 1000 and end 4000, studyTime becomes 3000.
                        history.setStudyTime((history.getStudyTime() + endTime - history.getStartTime()));
                        db.update(history);
                    }else{
                        RecordException("you should call the onPause()  after onResume()");
                    }
                }else{
                    RecordException("you should call the onPause()  after onResume()");
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires exactly two parts after splitting on underscores. "u1_c3" passes and "u1_c3_x"
     * fails with three parts. "u1_" fails because split drops the trailing empty part, leaving
     * one. "_c3" passes because the leading empty part is kept.
     */
    private static boolean checkBookID(String bookID){
    if (TextUtils.isEmpty(bookID) || !bookID.contains("_") || bookID.split("_").length != 2){
            return false;
        }
        return true;
    }

    /**
     * 查询学习总时长 单位为毫秒
     * @param userID 用户ID
     */
    public static  long getStudyHistory(Context context,String userID){
        // Null bookID and null action select the branch that filters on user only.
        return getStudyHistory(context, userID, null, null);
    }


    /**
     * 按照学习事件的类型查询学习时长 单位为毫秒
     * @param userID 用户ID
     * @param action 学习事件类型
     */
    public static  long getStudyHistory(Context context,String userID,ACTION action){
        return getStudyHistory(context, userID, null, action);
    }

    /**
     * 查询学习总时长 单位为毫秒
     * @param userID 用户ID
     * @param bookID 章节号
     */
    public static  long getStudyHistory(Context context,String userID, String bookID){
        return getStudyHistory(context, userID, bookID, null);
    }

    /**
     * 查询学习总时长 单位为毫秒
     * @param userID 用户ID
     * @param bookID 章节号
     * @param action 事件类型
     */
    public static  long getStudyHistory(Context context,String userID,String bookID,ACTION action){
        // Returns 0 for an invalid argument, a database error or no matching rows; otherwise it
        // returns the sum of studyTime in milliseconds.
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
        // Exactly one of the four branches runs, chosen by whether bookID is empty and whether
        // action is null; each branch adds its filters to the user match.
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
        if (historyList == null || historyList.size() == 0){
            studyHistory = 0;
        }else{
            for (StudyHistory history:historyList){
                studyHistory += history.getStudyTime();
            }
        }
        return studyHistory;
    }

    /**
     * 调用此 API ，可以自由添加任意时间内的学习记录，请慎重使用！！
     * @param userID 用户ID
     * @param bookID 章节ID
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param insertTime 添加时间
     * @param dataTime 日期
     * @param action 学习事件
     */
    public static void saveStudyRecord(Context context,String userID,String bookID,long startTime,long endTime,long insertTime,String dataTime,ACTION action){
        // Unlike onResume, this writes a closed row at once. studyTime is endTime minus startTime,
        // so equal times give 0, and an earlier endTime is rejected below.
        if (db == null) {
            db = DbUtils.create(DBManager.getDaoConfig(context));
        }
        if (TextUtils.isEmpty(userID)){
            RecordException("you must login in first");
            return;
        }

        if (action == null)
        {
            RecordException("action can't be null");
            return;
        }
        if (! (TextUtils.isEmpty(bookID) || checkBookID(bookID))){
            RecordException("bookID is wrong");
            return;
        }
        if (startTime > endTime){
            RecordException("startTime is larger than endTime");
            return;
        }
        try {
            StudyHistory history = new StudyHistory();
            history.setUserId(userID);
            // An empty bookID is left unset on the row.
            if (!TextUtils.isEmpty(bookID))
                history.setBookId(bookID);
            history.setAction(action.value());
            history.setStartTime(startTime);
            history.setEndTime(endTime);
            history.setStudyTime((endTime- startTime));
            history.setInsertTime(insertTime);
            history.setDataTime(dataTime);
            db.saveOrUpdate(history);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    public enum ACTION {
        /**
         * 语音
         */
        VOICE("voice"),
        /**
         * 视频
         */
        VIDEO("video"),
        /**
         * 口语评测
         */
        EVALUATOR("evaluator"),
        /**
         * 翻译详情
         */
        TRANSLATE("translate"),
        /**
         * 词汇详情
         */
        WORD("word"),
        /**
         * 掌握情况
         */
        KNOW("know");
        public String value;

        ACTION(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }

        /**
         * Maps a stored action string back to its constant. Any unmatched string gives null, and a
         * null argument throws NullPointerException from the String switch.
         */
        public static ACTION stringToAction(String skill){
            switch (skill){
                case "voice":
                    return VOICE;
                case "video":
                    return VIDEO;

                case "evaluator":
                    return EVALUATOR;

                case "translate":
                    return TRANSLATE;

                case "word":
                    return WORD;

                case "know":
                    return KNOW;
            }
            return null;
        }

    }
}
