/*
 * Entry activity whose behavior comes entirely from BaseWXEntryActivity.
 */
package com.solvolin.goodbaba.app.presentation.wxapi;

import com.solvolin.goodbaba.app.presentation.BaseWXEntryActivity;

public class WXEntryActivity extends BaseWXEntryActivity {
}
