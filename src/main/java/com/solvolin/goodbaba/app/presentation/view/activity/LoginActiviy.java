package com.solvolin.goodbaba.app.presentation.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.view.fragment.LoginFragment;

/**
 * 注册/登录: hosts LoginFragment in R.id.fgm, where it swaps in the register, set-password and
 * reset-password forms. The fragments name each step with setTitle, shown in the title bar.
 */
public class LoginActiviy extends BaseActivity {

    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        tv_title = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.iv_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setTitle(getString(R.string.register_login));
        if (savedInstanceState == null) {
            addFragment(R.id.fgm, new LoginFragment());
        }
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (tv_title != null) {
            tv_title.setText(title);
        }
    }
}
