/*
 * Binds MainActivity's three view fields through the given Finder and routes taps on tv_point and
 * iv_user to MainActivity.onClick; reset clears the same fields.
 */
package com.solvolin.goodbaba.app.presentation.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvolin.goodbaba.app.presentation.R;

public class MainActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final MainActivity target, Object source) {
        View view;
        // findRequiredView throws if the id is absent, and the text names the field for that
        // error.
        view = finder.findRequiredView(source, R.id.ll_main, "field 'll_main'");
        target.ll_main = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tv_point, "field 'tv_point' and method 'onClick'");
        target.tv_point = (TextView) view;
        // DebouncingOnClickListener drops taps that come right after an earlier one, then passes
        // the view to onClick, which switches on its id.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.iv_user, "field 'iv_user' and method 'onClick'");
        target.iv_user = (ImageView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                }
        );
    }

    public static void reset(MainActivity target) {
        // Only the field references are cleared; the listeners stay on the views.
        target.ll_main = null;
        target.tv_point = null;
        target.iv_user = null;
    }
}
