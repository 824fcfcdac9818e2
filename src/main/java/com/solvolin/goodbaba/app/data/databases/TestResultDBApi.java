package com.solvolin.goodbaba.app.data.databases;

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
}
