package com.solvolin.goodbaba.app.presentation;

/**
 * WeChat Pay refused to place an order (e.g. err_code ORDERPAID, an order already paid); the
 * message is WeChat's description of the refusal.
 */
public class WXORDERPAIDException extends Exception {

    public WXORDERPAIDException(String message) {
        super(message);
    }
}
