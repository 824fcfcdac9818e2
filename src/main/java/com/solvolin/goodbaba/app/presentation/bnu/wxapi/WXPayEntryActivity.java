/*
 * Adds nothing; all behavior comes from BaseWXPayEntryActivity, made available under this wxapi
 * package.
 */
package com.solvolin.goodbaba.app.presentation.bnu.wxapi;

import com.solvolin.goodbaba.app.presentation.BaseWXPayEntryActivity;

public class WXPayEntryActivity extends BaseWXPayEntryActivity {
}
