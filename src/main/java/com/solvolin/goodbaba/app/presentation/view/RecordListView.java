/*
 * Contract for recorded sentences: renders a RecordListModel list with scores, or shows an empty
 * state.
 */
package com.solvolin.goodbaba.app.presentation.view;

import com.solvolin.goodbaba.app.presentation.model.RecordListModel;

import java.util.List;

public interface RecordListView extends LoadDataView {

    void renderSentenceWithScore(List<RecordListModel> sentenceWithScoreList);
    void showRecordEmpty();
}
