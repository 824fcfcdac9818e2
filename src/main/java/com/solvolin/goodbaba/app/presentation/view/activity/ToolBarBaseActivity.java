/*
 * Base screen with a fixed header. onCreate sets activity_toolbar, and setToolBar fills the icon,
 * title and right icon from resource ids the subclass returns. The back button calls
 * onBackPressed, and the right icon calls onClickTopRight, which does nothing unless overridden.
 */
package com.solvolin.goodbaba.app.presentation.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvolin.goodbaba.app.presentation.R;

public abstract class ToolBarBaseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolbar);
        setToolBar();
    }

    private void setToolBar() {
        ImageView iv_icon = (ImageView) findViewById(R.id.iv_icon);
        if (iv_icon != null) {
            iv_icon.setImageResource(setTopIcon());
        }
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        if (tv_title != null) {
            tv_title.setText(setTopTitle());
        }
        ImageView iv_title_right = (ImageView) findViewById(R.id.iv_title_right);
        // The icon, title and right icon are optional in the layout, and setTopRightIcon is called
        // only when the right icon exists. iv_btn_back must exist, since it has no null check.
        if (iv_title_right != null) {
            iv_title_right.setImageResource(setTopRightIcon());
            iv_title_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickTopRight();
                }
            });
        }
        findViewById(R.id.iv_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Empty by default, so a tap on the right icon has no effect unless a subclass overrides this.
     */
    protected void onClickTopRight() {
    }


    protected abstract int setTopIcon();

    protected abstract int setTopTitle();

    protected abstract int setTopRightIcon();

}
