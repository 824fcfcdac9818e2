/*
 * Home screen contract that adds only one call to LoadDataView: rendering a Tips object.
 */
package com.solvolin.goodbaba.app.presentation.view;

import com.solvolin.goodbaba.app.domain.Tips;

public interface HomePageView extends LoadDataView {


    void renderTips(Tips tips);
}
