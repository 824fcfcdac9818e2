package com.solvolin.goodbaba.app.presentation.utils;

import java.util.Random;

/**
 * Builds Alipay's mobile payment order text. The server signs it (the app holds no key); the
 * partner and seller ids are not part of the app, so Alipay refuses the order.
 */
public class AliPayUtils {

    /** The merchant's ids are not part of the app. */
    private static final String PARTNER = "";
    private static final String SELLER = "";
    /** The server told of the payment, beside the one that signs the order. */
    private static final String NOTIFY_URL = "http://www.study-app.example//payNotify/alipay";

    /**
     * The order for a production bought by username: subject, body (the channel JSON) and the
     * price in yuan. The trade number takes the form of the WeChat orders':
     * user-typeId-productionId-digit.
     */
    public static String getOrderInfo(String username, int productionId, int productionTypeId,
                                      String productionName, String price, String body) {
        String tradeNo = username + "-" + productionTypeId + "-" + productionId + "-" + new Random().nextInt(10);
        return "partner=\"" + PARTNER + "\""
                + "&seller_id=\"" + SELLER + "\""
                + "&out_trade_no=\"" + tradeNo + "\""
                + "&subject=\"" + productionName + "\""
                + "&body=\"" + body + "\""
                + "&total_fee=\"" + price + "\""
                + "&notify_url=\"" + NOTIFY_URL + "\""
                + "&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\""
                + "&_input_charset=\"utf-8\""
                + "&it_b_pay=\"30m\"";
    }

    public static String getSignType() {
        return "sign_type=\"RSA\"";
    }
}
