/*
 * Contract that renders a word or dialog passed as a String-to-Object map.
 */
package com.solvolin.goodbaba.app.presentation.view;

import java.util.Map;

public interface RandomReviewView extends LoadDataView {

    void renderWordOrDialog(Map<String,Object> datas);

}
