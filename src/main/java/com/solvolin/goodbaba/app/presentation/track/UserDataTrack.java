/*
 * Collects a snapshot of the signed-in user's study progress for one book and uploads it.
 * trackBook gives up quietly when there is no network, no signed-in user, no model or no
 * study-history row for that username. Otherwise it reads the saved page position from preferences
 * and pulls study days, average taping and exam scores, the remaining wrong-answer count and
 * per-sentence and per-exam records from four database helpers. Everything goes into one JSON
 * object, which is wrapped in a one-element array and posted as a JSON string with no result
 * callback.
 */
package com.solvolin.goodbaba.app.presentation.track;

import android.content.Context;

import com.avos.avoscloud.AVUser;
import com.solvolin.goodbaba.app.data.databases.BooksDBOpenHelper;
import com.solvolin.goodbaba.app.data.databases.IndependentDbHelper;
import com.solvolin.goodbaba.app.data.databases.ScoreDBOpenHelper;
import com.solvolin.goodbaba.app.data.databases.TestResultDBOpenHelper;
import com.solvolin.goodbaba.app.domain.CurrentBookInfo;
import com.solvolin.goodbaba.app.domain.ExamRecordTrack;
import com.solvolin.goodbaba.app.domain.SentenceRecordTrack;
import com.solvolin.goodbaba.app.presentation.model.BookModel;
import com.solvolin.goodbaba.app.presentation.utils.C;
import com.solvolin.goodbaba.app.presentation.utils.HttpUtil;
import com.solvolin.goodbaba.app.data.util.NetworkUtils;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserDataTrack {

    public static void trackBook(Context context, BookModel model){
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        if(AVUser.getCurrentUser()==null){
            return;
        }
        if (model==null){
            return;
        }
        // The study history supplies studyDays below, so a user with no history uploads nothing.
        CurrentBookInfo currentBookInfo = BooksDBOpenHelper.getInstance(context).getStudyHistory(AVUser.getCurrentUser().getUsername());
        if (currentBookInfo==null){
            return;
        }
        JSONObject jsonObject= new JSONObject();
        try {
            //bookId
            jsonObject.put("bookId", model.getBookId());
            //publishingId
            jsonObject.put("publishingId", model.getPublishingId());
            //progress
            int currentPagePosition = C.getPreference(String.format("com.solvolin.CURRENT_PAGE_POSITION_%s",
                    model.getPublishingId()+model.getSubjectId()+model.getBookId()), 0);
            // Progress is a truncated whole percentage of the last page: position 30 of lastPage
            // 120 gives 1.0f*30/120*100 = 25, and position 29 gives 24.17, sent as 24. The
            // position comes from the preference keyed by publishingId, subjectId and bookId
            // concatenated, defaulting to 0.
            jsonObject.put("progress",(int) (1.0f* currentPagePosition /model.getLastPage()*100));
            //studyDays
            jsonObject.put("studyDays",currentBookInfo.studyDays);
            //tapingAverageScore
            double tapingAverageScore = IndependentDbHelper.getInstance(context)
                    .getTapingAverageScore(model.getBookId(),
                            model.getPublishingId(),model.getSubjectId());
            jsonObject.put("tapingAverageScore",tapingAverageScore);
            //examAverageScore
            double examAverageScore = ScoreDBOpenHelper
                    .getInstance(context)
                    .getExamAverageScoreByBook(model.getBookId(),model.getPublishingId());
            jsonObject.put("examAverageScore",examAverageScore);
            //leftWrongCount
            int leftWrongCount = TestResultDBOpenHelper.getInstance(context).
                    getWrongCountByBook(model.getBookId(),model.getPublishingId());
            jsonObject.put("leftWrongCount",leftWrongCount);
            //sentenceRecords
            JSONArray sentenceArray = new JSONArray();
            List<SentenceRecordTrack> sentenceRecordTrackList = IndependentDbHelper.getInstance(context).getSentenceRecordList(model.getBookId(),
                    model.getPublishingId(),model.getSubjectId());
            for (SentenceRecordTrack sentenceRecordTrack : sentenceRecordTrackList){
                JSONObject temp = new JSONObject();
                temp.put("originalStr",sentenceRecordTrack.originalStr);
                // resultStr is stored as text and must parse as a JSON array, or JSONException
                // ends the filling here.
                temp.put("resultStr",new JSONArray(sentenceRecordTrack.resultStr));
                temp.put("score",sentenceRecordTrack.score);
                temp.put("sentenceId",sentenceRecordTrack.sentenceId);
                sentenceArray.put(temp);
            }
            jsonObject.put("sentenceRecords",sentenceArray);
            //examRecords
            JSONArray examArray = new JSONArray();
            List<ExamRecordTrack> examRecordTrackList = ScoreDBOpenHelper.getInstance(context).getExamRecordTrackList(model.getBookId(),
                    model.getPublishingId(),model.getSubjectId());
            for (ExamRecordTrack examRecordTrack : examRecordTrackList){
                JSONObject temp = new JSONObject();
                temp.put("moduleId",examRecordTrack.moduleId);
                // Arrays.toString renders the scores as text like "[80, 95]", which JSONArray
                // parses back into a real array rather than a string.
                temp.put("score",new JSONArray(Arrays.toString(examRecordTrack.scores)));
                examArray.put(temp);
            }
            jsonObject.put("examRecords",examArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSONException above only stops the filling; the object is still posted with whatever
        // keys were already put.
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject);
        HttpUtil.postJsonString("http://www.study-app.example//uploadStudy/studyRecord", jsonArray.toString(), null);
    }
}
