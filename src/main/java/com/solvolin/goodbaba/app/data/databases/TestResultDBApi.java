/*
 * Declares how quiz results are read and written. It covers dialog and word test results for one
 * module or for several, the stored test records for a book, saved sentence answers, and a
 * wrong-answer count per book.
 */
package com.solvolin.goodbaba.app.data.databases;

import com.solvolin.goodbaba.app.data.entity.DialogTestEntity;
import com.solvolin.goodbaba.app.data.entity.WordTestEntity;

import java.util.List;

/**
 *
 * 获取测试结果以及写入测试结果;
 *
 */

public interface TestResultDBApi {
    // 正确
    int DO_RIGHT = 1;
    // 错误
    int DO_WRONG = 0;
    // 未作答
    int DO_NONE = 2;

    // 对话中问题错误
    int DIALOG_QUESTION_WRONG = 3;
    // 对话中回答错误
    int DIALOG_ANSWER_WRONG = 4;

    /**
     * Takes a results array from the caller besides returning an int. The interface does not fix
     * how the returned value and the array entries relate.
     */
    int getDialogTestResultFromApi(String moduleId, int seqno, int[] results, String publishingId, String subjectId);

    /**
     * This overload takes several module ids in one call instead of one.
     */
    int getDialogTestResultFromApi(List<String> moduleIds, int seqno, int[] results, String publishingId, String subjectId);

    int getWordTestResultFromApi(String moduleId, int seqno, int[] results, String publishingId, String subjectId);

    int getWordTestResultFromApi(List<String> moduleIds, int seqno, int[] results, String publishingId, String subjectId);

    List<WordTestEntity> findWordTestResult(String bookId, String publishingId, String subjectId);

    List<DialogTestEntity> findDialogTestResult(String bookId, String publishingId, String subjectId);

    /**
     * The result argument is expected to use the DO_ and DIALOG_ codes above. The record is keyed
     * by module, type, source and seqNo.
     */
    void putQuizQuestionResultFromApi(String moduleId, int type, int source, int seqNo, int result, String publishingId, String subjectId);

    /**
     * Sentence answers are stored as free text, keyed by publishing id, book id and sentence id.
     */
    void saveSentenceAnswer(String publishingId, String bookId, int sentenceId, String content);

    String getSentenceAnswer(String publishingId, String bookId, int sentenceId);

    int getWrongCountByBook(String bookId, String publishingId);
}
