/*
 * Purchase screen that holds a BookModel and asks for login when no AVUser is signed in. onCreate
 * binds the views, then getData loads the model and initView checks the user. onSaveInstanceState
 * writes the model back under the same key that getData reads, so it survives recreation.
 * Confirming the dialog starts LoginActiviy for a result.
 */
package com.solvolin.goodbaba.app.presentation.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.avos.avoscloud.AVUser;
import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.model.BookModel;
import com.solvolin.goodbaba.app.presentation.view.widget.DeletedLineTextView;

/**
 * 购买页面
 */
public class PurchasingActivity extends BaseActivity {
    @InjectView(R.id.tv_username) TextView tv_username;
    @InjectView(R.id.tv_production) TextView tv_production;
    @InjectView(R.id.tv_original_collection_price) DeletedLineTextView tv_original_collection_price;
    private BookModel mBookModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchasing);
        ButterKnife.inject(this);
        getData(savedInstanceState);
        initView();
    }

    private void initView() {
        if(AVUser.getCurrentUser() == null){
            showLoginDialog();
        }
    }

    /**
     * A non-null saved state means the activity is being recreated, so the saved copy is used
     * instead of the launch intent. Both sources use the same key.
     */
    private void getData(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            mBookModel = getIntent().getParcelableExtra("com.solvolin.INTENT_PARAM_BOOK_MODEL");
        } else {
            mBookModel = savedInstanceState.getParcelable("com.solvolin.INTENT_PARAM_BOOK_MODEL");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            // Stored under the key getData reads, so the model is restored after recreation.
            outState.putParcelable("com.solvolin.INTENT_PARAM_BOOK_MODEL", mBookModel);
        }
        super.onSaveInstanceState(outState);
    }



    /**
     * Checks the user again, so the dialog appears only while no one is signed in.
     */
    private void showLoginDialog() {
        if(AVUser.getCurrentUser() == null){
            new AlertDialog.Builder(this)
                    .setMessage("解锁剩余书本需要绑定用户信息，是否现在登录/注册?")
                    .setPositiveButton("去登录", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            go2Login();
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
        }
    }

    private void go2Login() {
        Intent i = new Intent(this, LoginActiviy.class);
        // The request code 10003 lets a result callback recognise this login request.
        startActivityForResult(i, 10003);
    }
}
