/*
 * Runs on the thread that RoleTalkEvalListener starts, to save a sentence's new score. It looks up
 * the ScoreRecord for this user, book, unit and sentence text. If the new score is at least the
 * stored one, it copies the recording and updates the record's score, path and word data.
 */
package com.galveren.ienglish.speech.activity;

import android.util.Log;

import com.iss.access.db.sqlite.Selector;
import com.iss.access.exception.DbException;
import com.galveren.flippedjxb.sdk.SDKClient;
import com.galveren.flippedjxb.sdk.crypto.CoreService;
import com.galveren.flippedjxb.utils.FileUtil;
import com.galveren.ienglish.speech.db.ScoreRecord;

class RoleTalkScoreSaveRunnable implements Runnable {

    final RoleTalkEvalListener listener;

    RoleTalkScoreSaveRunnable(RoleTalkEvalListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            String show = listener.activity.units.get(
                                    listener.activity.unitIndex).getShow();
            String bookSn = listener.activity.units.get(
                            listener.activity.unitIndex).getBookSn();
            // testId is the bare concatenation userId + bookId + show + bookSn + sentence text,
            // with no separators; only a record whose testId equals that string exactly is found.
            ScoreRecord scoreRecord = (ScoreRecord) listener.activity.db
                    .findFirst(Selector.from(ScoreRecord.class).where("testId", "=", listener.activity.userId
                            + listener.activity.bookId
                            + show
                            + bookSn
                            + listener.activity.talkData.getSentences().get(listener.index).getText()));
            // If no record exists, nothing is written; this runnable never creates one.
            if (scoreRecord != null) {
                Log.e("role", "score=="+ listener.activity.score+"==="+
                scoreRecord.getScore());
                // keep only the best attempt and its recording
                if ( listener.activity.score>=scoreRecord.getScore()) {
                    // The path is built from rootPath, encodeName16(show), "/yypc/", the sentence
                    // text and "copy.pcm". It depends only on unit and sentence, so every kept
                    // attempt targets the same file.
                    String doRecordvoice = listener.activity.rootPath
                            + SDKClient.getService(CoreService.class).encodeName16(show)
                            + "/yypc/" + listener.activity.talkData.getSentences().get(listener.index).getText() + "copy.pcm";
                    Log.e("role", "start copy");
                    FileUtil.copyFile(listener.audioPath, doRecordvoice);
                    scoreRecord.setScore(listener.activity.score);
                    scoreRecord.setRecordPath(doRecordvoice);
                        // Word scores (scoreDetails[1]) and words (scoreDetails[0]) are stored as
                        // the comma-joined strings that parseSentences produced.
                        scoreRecord.setWordScores(listener.activity.scoreDetails[1]);
                        scoreRecord.setWords(listener.activity.scoreDetails[0]);
                    listener.activity.db.saveOrUpdate(scoreRecord);
                }
            }
        } catch (DbException e) {
            // Only DbException is caught; it is printed and this save is dropped.
            e.printStackTrace();
        }
    }
}
