// Stand-in for Alipay's PayTask (billing, not served by any registry): takes no payment and always answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** Alipay's status for a payment that the user left before paying. */
    private static final String STATUS_NOT_PAID = "6001";

    public PayTask(Activity activity) {
    }

    /**
     * Opens no cashier and asks no server: the answer is always a payment not made, in the
     * result string form "resultStatus={...};memo={...};result={...}".
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={" + STATUS_NOT_PAID + "};memo={支付未完成};result={}";
    }
}
