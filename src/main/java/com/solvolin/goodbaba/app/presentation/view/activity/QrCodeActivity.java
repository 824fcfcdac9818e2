/*
 * Shows a QR-code card whose texts and image come from intent extras. getCallingIntent writes
 * every extra under the keys below, and onCreate reads them back after binding the views. The
 * description and footer lines are shown only when their extras are present. Back delegates to
 * onBackPressed.
 */
package com.solvolin.goodbaba.app.presentation.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.solvolin.goodbaba.app.presentation.R;

public class QrCodeActivity extends BaseActivity {
    /**
     * These keys are shared by getCallingIntent and onCreate, so a renamed key must change in both
     * places.
     */
    public static final String TITLE = "title";
    public static final String NAME = "name";
    public static final String DESCRIPTION= "description";
    public static final String WX_ID = "wxId";
    public static final String QR_CODE_ID = "qrCodeId";
    public static final String FOOTER_1 = "footer1";
    public static final String FOOTER_2 = "footer2";
    @InjectView(R.id.tv_title) TextView tv_title;
    @InjectView(R.id.tv_code_name) TextView tv_code_name;
    @InjectView(R.id.tv_code_description) TextView tv_code_description;
    @InjectView(R.id.tv_code_id) TextView tv_code_id;
    @InjectView(R.id.iv_code) ImageView iv_code;
    @InjectView(R.id.tv_code_footer1) TextView tv_code_footer1;
    @InjectView(R.id.tv_code_footer2) TextView tv_code_footer2;

    /**
     * Every key is added even when its value is null, so intents built here always pass the
     * hasExtra checks in onCreate.
     */
    public static Intent getCallingIntent(Activity activity,
                                                 String title,
                                                 String name,
                                                 String description,
                                                 String wxId,
                                                 int qrCodeId,
                                                 String footer1,
                                                 String footer2
    ) {
        final Intent intent = new Intent(activity, QrCodeActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(NAME, name);
        intent.putExtra(DESCRIPTION, description);
        intent.putExtra(WX_ID, wxId);
        // qrCodeId is a drawable resource id that onCreate passes to setImageResource.
        intent.putExtra(QR_CODE_ID, qrCodeId);
        intent.putExtra(FOOTER_1, footer1);
        intent.putExtra(FOOTER_2, footer2);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
        ButterKnife.inject(this);
        tv_title.setText(getIntent().getStringExtra(TITLE));
        tv_code_name.setText(getIntent().getStringExtra(NAME));
        tv_code_description.setText(getIntent().getStringExtra(DESCRIPTION));
        tv_code_id.setText(getIntent().getStringExtra(WX_ID));
        // Falls back to R.drawable.dingyuhao when the intent carries no QR_CODE_ID.
        iv_code.setImageResource(getIntent().getIntExtra(QR_CODE_ID, R.drawable.dingyuhao));

        // The description is hidden only when its key is absent; a key that is present with a null
        // value still shows the view.
        if(getIntent().hasExtra(DESCRIPTION)){
            tv_code_description.setText(getIntent().getStringExtra(DESCRIPTION));
            tv_code_description.setVisibility(View.VISIBLE);
        }else  {
            tv_code_description.setVisibility(View.GONE);
        }
        // The footers have no else branch, so their visibility without an extra is whatever the
        // layout sets.
        if(getIntent().hasExtra(FOOTER_1)){
            tv_code_footer1.setText(getIntent().getStringExtra(FOOTER_1));
            tv_code_footer1.setVisibility(View.VISIBLE);
        }
        if(getIntent().hasExtra(FOOTER_2)){
            tv_code_footer2.setText(getIntent().getStringExtra(FOOTER_2));
            tv_code_footer2.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.iv_btn_back)
    void back(){
        onBackPressed();
    }
}
