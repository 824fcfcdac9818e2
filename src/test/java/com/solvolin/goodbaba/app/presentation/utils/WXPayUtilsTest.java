/*
 * Checks the WeChat Pay helpers and Alipay result parsing in one pass. An order is built as XML,
 * read back with decodeXml and its sign recomputed locally. A sample reply is parsed the same way,
 * and a client PayReq is re-signed field by field. Two Alipay result strings are then read for
 * their status. The private join and md5 helpers rebuild each signature on their own, so the
 * expected values do not come from the code under test.
 */
package com.solvolin.goodbaba.app.presentation.utils;

import static org.junit.Assert.assertEquals;

import com.tencent.mm.opensdk.modelpay.PayReq;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * WeChat Pay orders and payment requests are built and signed as WeChat Pay asks, its replies are
 * read, and Alipay's answer gives its status.
 */
@RunWith(RobolectricTestRunner.class)
public class WXPayUtilsTest {

    @Test
    public void buildsASignedOrderAndReadsTheReply() throws Exception {
        String xml = WXPayUtils.buildProductArgs("13800000000-2-7-3", "课本 Book 1",
                "http://www.store.example//payNotify/weixinpay", "1250", "{\"channel\":\"\"}");
        // The order is read back with the same parser the reply uses, so a field that
        // buildProductArgs writes wrongly shows up as a mismatch below.
        Map<String, String> order = WXPayUtils.decodeXml(xml);
        assertEquals("13800000000-2-7-3", order.get("out_trade_no"));
        assertEquals("1250", order.get("total_fee"));
        assertEquals("APP", order.get("trade_type"));
        assertEquals("{\"channel\":\"\"}", order.get("attach"));
        // WeChat Pay's signature: MD5 of the other parameters sorted by name, then the (absent) key.
        String sign = order.remove("sign");
        // sign is removed before the recomputation because the signature covers every parameter
        // except itself; left in the map, join would include it and the digests could not match.
        assertEquals(md5(join(order) + "key="), sign);

        // Values are wrapped in CDATA, and the expected values have no brackets, so the parser
        // must unwrap them; the Chinese description also checks that non-ASCII text comes through
        // intact.
        Map<String, String> reply = WXPayUtils.decodeXml("<xml><return_code><![CDATA[SUCCESS]]></return_code>"
                + "<result_code><![CDATA[FAIL]]></result_code><err_code><![CDATA[ORDERPAID]]></err_code>"
                + "<err_code_des><![CDATA[该订单已支付]]></err_code_des></xml>");
        assertEquals("SUCCESS", reply.get("return_code"));
        assertEquals("FAIL", reply.get("result_code"));
        assertEquals("该订单已支付", reply.get("err_code_des"));

        PayReq req = WXPayUtils.buildWechatPayReq("wx201410272009395522657a690389285100");
        // The keys are the lowercase names that are signed over, not PayReq's field names; join
        // sorts them, so the order of these puts does not matter.
        Map<String, String> payParams = new HashMap<>();
        payParams.put("appid", req.appId);
        payParams.put("partnerid", req.partnerId);
        payParams.put("prepayid", req.prepayId);
        payParams.put("package", req.packageValue);
        payParams.put("noncestr", req.nonceStr);
        payParams.put("timestamp", req.timeStamp);
        assertEquals(md5(join(payParams) + "key="), req.sign);

        // Alipay's answer: only 9000 is paid.
        assertEquals("6001", new PayResult("resultStatus={6001};memo={支付未完成};result={}").getResultStatus());
        // Fields are written as name={value} and separated by ';'; getResultStatus yields only the
        // text inside resultStatus's braces, e.g. "6001" from "resultStatus={6001}", whatever memo
        // and result hold.
        assertEquals("9000", new PayResult("resultStatus={9000};memo={};result={partner=\"1\"&success=\"true\"}").getResultStatus());
    }

    private static String join(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // TreeMap orders keys by ascending String order, e.g. appid, noncestr, package, partnerid,
        // prepayid, timestamp; each pair ends with '&', so the caller appends "key=" straight
        // after the last one.
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        return sb.toString();
    }

    private static String md5(String s) throws Exception {
        // Signum 1 makes BigInteger read the 16 digest bytes as unsigned, and %032X prints
        // uppercase hex left-padded with zeros, so a digest whose first byte is zero still gives
        // 32 characters.
        return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
    }
}
