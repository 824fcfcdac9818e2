/*
 * Callbacks for one book page. They render a BookPageModel, turn to the previous or next page, and
 * show or hide a touch hint area. They also record a Sentence or play its recording back, and stop
 * either action, each time passing the ImageView tied to that sentence.
 */
package com.solvolin.goodbaba.app.presentation.view;

import android.widget.ImageView;

import com.solvolin.goodbaba.app.domain.Sentence;
import com.solvolin.goodbaba.app.presentation.model.BookPageModel;

public interface BookPageView extends LoadDataView {

    void turnToLastPage();

    void turnToNextPage();

    void recordSentence(Sentence sentence, ImageView view);

    void playRecordSenetence(Sentence sentence, ImageView view);

    void stopRecordSentence(Sentence sentence, ImageView view);

    void stopPlayRecordSenetence(Sentence sentence, ImageView view);

    void showTouchHintArea();

    void hideTouchHintArea();

    void onSentenceClicked(Sentence sentence);

    void renderBookPage(BookPageModel bookPageModel);

}
