/*
 * Shows the app's about screen. ButterKnife binds the layout's views and the back-arrow click, and
 * a version label is filled from Common.getAppVersionName(C.get()) when that name is non-empty.
 * Resume and pause are reported to Umeng's MobclickAgent. A view with the more-apps id, when
 * routed to onClick, opens a fixed web address in an external viewer.
 */
package com.solvolin.goodbaba.app.presentation.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.utils.C;
import com.solvolin.goodbaba.app.presentation.utils.Common;

public class AboutActivity extends AppCompatActivity {


    @InjectView(R.id.about_toolbar)
    RelativeLayout rlToolbar;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.iv_btn_back)
    ImageView ivBackBtn;
    /**
     * Finishing the activity hands control back to whichever screen started it.
     */
    @OnClick(R.id.iv_btn_back)
    void onBackButtonClicked(){
        finish();
    }
    @InjectView(R.id.tv_app_version)
    TextView tv_app_version;

    /**
     * Builds an explicit intent with no extras; the caller is responsible for starting it.
     */
    public static Intent getCallingIntent(Activity context) {
        Intent callingIntent = new Intent(context, AboutActivity.class);
        return callingIntent;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Must run after setContentView so the annotated fields resolve against the inflated
        // layout; before that the views do not exist yet.
        ButterKnife.inject(this);
        initializeActivity(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the analytics session for this screen; it is paired with the onPause call below.
        MobclickAgent.onResume(C.get());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the session opened in onResume; the two calls belong together.
        MobclickAgent.onPause(C.get());
    }

    private void initializeActivity(Bundle savedInstanceState) {
        renderToolBar();
        initializeView();

    }

    /**
     * When the view is unbound or the version name is empty, the layout's default text stays.
     * Otherwise the name is formatted into title_app_ver, for example "1.2" filling that
     * resource's placeholder.
     */
    private void initializeView() {
        if (tv_app_version != null) {
            String versionName = Common.getAppVersionName(C.get());
            if (!TextUtils.isEmpty(versionName)) {
                String verString = getString(R.string.title_app_ver, versionName);
                tv_app_version.setText(verString);
            }

        }
    }

    private void renderToolBar() {
    }

    /**
     * Only the more-apps id opens the browser through ACTION_VIEW; clicks on any other view are
     * ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_more_apps:
                String url = "http://more-apps.example/s?id=1#rd";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
                break;
        }
    }

}
