package com.solvolin.goodbaba.app.presentation;

import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Receives WeChat Pay's answer to a payment request. The answer is only a hint: the purchase
 * counts once the server has it (the user restores it with the recall-order button), so nothing
 * is unlocked here.
 */
public class BaseWXPayEntryActivity extends BaseWXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            int message;
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    message = R.string.wx_pay_confirming;
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    message = R.string.wx_result_cancel;
                    break;
                default:
                    message = R.string.wx_pay_failure;
                    break;
            }
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
        finish();
    }
}
