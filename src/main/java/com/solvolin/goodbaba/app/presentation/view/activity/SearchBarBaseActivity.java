/*
 * Base screen whose header switches between a toolbar and a search field. onCreate sets
 * activity_search_bar, then initView looks up the views that setToolBar and setSearchBar use, so
 * that order is required. The top-right icon hides the toolbar and opens the search field with the
 * keyboard. The cancel text, or Enter on an empty field, goes back to the toolbar. Subclasses
 * supply the header resource ids and startSearchBook, which receives the full text after every
 * edit.
 */
package com.solvolin.goodbaba.app.presentation.view.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.utils.SoftInputUtils;

public abstract class SearchBarBaseActivity extends BaseActivity {

    private static final String TAG = SearchBarBaseActivity.class.getSimpleName();
    private RelativeLayout rl_toolbar;
    private RelativeLayout rl_search;
    private ImageView iv_title_right;
    private TextView tv_cancel;
    private EditText et_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_bar);
        initView();
        setToolBar();
        setSearchBar();
    }

    private void initView() {
        rl_toolbar = (RelativeLayout) findViewById(R.id.rl_toolbar);
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);

        iv_title_right = (ImageView) findViewById(R.id.iv_title_right);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);

        et_search = (EditText) findViewById(R.id.et_search);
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
        // Unlike the icon and title, iv_title_right, tv_cancel and iv_btn_back are used without a
        // null check, so the layout must contain them.
        iv_title_right.setImageResource(setTopRightIcon());
        iv_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickTopRight();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelSearch();
            }
        });
        findViewById(R.id.iv_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void setSearchBar() {
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                startSearchBook(editable.toString());
            }
        });
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter with empty text closes the search bar; with text it only hides the
                // keyboard. Returning false leaves the key event unconsumed for the rest of the
                // chain.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    String keyWord = et_search.getText().toString();
                    if (TextUtils.isEmpty(keyWord)) {//when click confirm in IMM nothing in search
                        cancelSearch();
                    }
                    SoftInputUtils.hideSoftInput(SearchBarBaseActivity.this);
                    return false;
                }
                return false;
            }
        });
    }

    /**
     * Reverses onClickTopRight. It is reached from the cancel text and from Enter on an empty
     * field.
     */
    protected void cancelSearch() {
        rl_toolbar.setVisibility(View.VISIBLE);
        et_search.setText("");
        rl_search.setVisibility(View.GONE);
        SoftInputUtils.hideSoftInput(this);
    }

    /**
     * Default action for the top-right icon. A subclass that overrides it loses the switch to the
     * search row unless it calls this.
     */
    protected void onClickTopRight() {
        rl_toolbar.setVisibility(View.GONE);
        rl_search.setVisibility(View.VISIBLE);
        et_search.requestFocus();
        SoftInputUtils.showSoftInput(this);
    }

    /**
     * setTopIcon, setTopTitle and setTopRightIcon return drawable or string resource ids, which
     * are read once during onCreate.
     */
    protected abstract int setTopIcon();

    protected abstract int setTopTitle();

    protected abstract int setTopRightIcon();

    protected abstract void startSearchBook(String keyword);

}
