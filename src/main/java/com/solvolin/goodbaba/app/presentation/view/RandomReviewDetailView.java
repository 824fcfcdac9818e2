/*
 * Random-review quiz contract: data arrives as a String-to-Object map, with status updates by
 * position and progress against a total.
 */
package com.solvolin.goodbaba.app.presentation.view;

import java.util.Map;

public interface RandomReviewDetailView extends LoadDataView {

    void renderQuizDetails(Map<String,Object> datas);
    void updateQuizStatus(int position,int status);
    void updateQuizProgress(int progress,int totalCount);
}
