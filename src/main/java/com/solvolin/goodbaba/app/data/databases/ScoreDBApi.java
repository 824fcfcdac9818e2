/*
 * Declares quiz type codes 1 through 9 and two getQuizTypes lookups. One lookup takes a single
 * lesson id and the other takes a list. Both emit lists of QuizTypeEntity through an RxJava
 * Observable.
 */
package com.solvolin.goodbaba.app.data.databases;

import com.solvolin.goodbaba.app.data.entity.QuizTypeEntity;

import java.util.List;

import rx.Observable;

/**
 * 获取各种题目类型相关信息接口;
 *
 */

public interface ScoreDBApi {
    /**
     * The codes run from 1 to 9 in order. No type uses code 0.
     */
    int TYPE_QUIZ_TL = 1;
    int TYPE_QUIZ_YYZ = 2;
    /** 中译英 **/
    int TYPE_QUIZ_ZYY = 3;
    int TYPE_QUIZ_PX = 4;
    /** 对话 **/
    int TYPE_QUIZ_DH = 5;
    /** 拼音识字 **/
    int TYPE_QUIZ_PYSZ = 6;
    int TYPE_QUIZ_HZBH = 7;
    int TYPE_QUIZ_XCTK = 8;
    int TYPE_QUIZ_HZTX = 9;

    /**
     * 获取测试类型列表;
     *
     * @return 测试类型列表
     */
    Observable<List<QuizTypeEntity>> getQuizTypes(int source, String lessonId, String publishingId, String subject);

    /**
     * 获取给定课程下的测试类型列表;
     *
     * @return 测试类型列表
     */
    Observable<List<QuizTypeEntity>> getQuizTypes(int source, List<String> lessonIds, String publishingId, String subject);
}
