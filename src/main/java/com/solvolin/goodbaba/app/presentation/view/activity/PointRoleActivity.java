/*
 * Shows a fixed text of point rules. onCreate builds a padded TextView in code and wraps it in a
 * ScrollView so long text can scroll. It then adds the ScrollView to the fl_fragment container.
 */
package com.solvolin.goodbaba.app.presentation.view.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.utils.DensityUtil;

/**
 * 积分规则: how points are earned and spent.
 */
public class PointRoleActivity extends ToolBarBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv_content = new TextView(this);
        // 16 dp converted to pixels by DensityUtil, used on all four sides.
        int padding = DensityUtil.dip2px(this, 16);
        tv_content.setPadding(padding, padding, padding, padding);
        tv_content.setText(R.string.point_role_content);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(tv_content);
        ((ViewGroup) findViewById(R.id.fl_fragment)).addView(scrollView);
    }

    @Override
    protected int setTopIcon() {
        return R.drawable.top_point;
    }

    @Override
    protected int setTopTitle() {
        return R.string.title_point_role;
    }

    @Override
    protected int setTopRightIcon() {
        return 0;
    }
}
