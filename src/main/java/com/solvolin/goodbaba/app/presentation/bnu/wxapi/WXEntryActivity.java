/*
 * Adds nothing; all behavior comes from BaseWXEntryActivity, made available under this wxapi
 * package.
 */
package com.solvolin.goodbaba.app.presentation.bnu.wxapi;

import com.solvolin.goodbaba.app.presentation.BaseWXEntryActivity;

public class WXEntryActivity extends BaseWXEntryActivity {
}
