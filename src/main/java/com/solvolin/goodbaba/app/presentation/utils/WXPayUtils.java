package com.solvolin.goodbaba.app.presentation.utils;

import android.util.Xml;

import com.tencent.mm.opensdk.modelpay.PayReq;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.SortedMap;
import java.util.TreeMap;

import com.solvolin.goodbaba.app.presentation.utils.log.L;

/**
 * Builds WeChat Pay requests: the XML of an order for the unified-order API, and the request the
 * WeChat app is asked to pay with. Requests are signed as WeChat Pay asks (MD5 of the sorted
 * parameters and the merchant key), but the app holds no merchant ids or key, so WeChat refuses
 * them and nothing gets paid.
 */
public class WXPayUtils {

    /** The app and merchant ids as the source gives them: placeholders. */
    static final String APP_ID = "WX_APP_ID_PLACEHOLDER";
    static final String MCH_ID = "WX_MCH_ID_PLACEHOLDER";
    /** The merchant key is not part of the app. */
    private static final String API_KEY = "";

    private static final String TRADE_TYPE_APP = "APP";
    private static final String PACKAGE_VALUE = "Sign=WXPay";
    private static final String CLIENT_IP = "127.0.0.1";

    /**
     * The unified-order XML for an order: trade number, description, the URL told of the
     * payment, the price in fen and data returned with the notice (attach).
     */
    public static String buildProductArgs(String tradeNo, String body, String notifyUrl, String totalFee,
                                          String attach) {
        SortedMap<String, String> params = new TreeMap<>();
        params.put("appid", APP_ID);
        params.put("mch_id", MCH_ID);
        params.put("nonce_str", nonceStr());
        params.put("body", body);
        params.put("attach", attach);
        params.put("out_trade_no", tradeNo);
        params.put("total_fee", totalFee);
        params.put("spbill_create_ip", CLIENT_IP);
        params.put("notify_url", notifyUrl);
        params.put("trade_type", TRADE_TYPE_APP);
        params.put("sign", sign(params));
        StringBuilder xml = new StringBuilder("<xml>");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            xml.append('<').append(entry.getKey()).append("><![CDATA[")
                    .append(entry.getValue()).append("]]></").append(entry.getKey()).append('>');
        }
        return xml.append("</xml>").toString();
    }

    /**
     * The payment request for the WeChat app, for the prepay id the unified order returned.
     */
    public static PayReq buildWechatPayReq(String prepayId) {
        PayReq req = new PayReq();
        req.appId = APP_ID;
        req.partnerId = MCH_ID;
        req.prepayId = prepayId;
        req.packageValue = PACKAGE_VALUE;
        req.nonceStr = nonceStr();
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        SortedMap<String, String> params = new TreeMap<>();
        params.put("appid", req.appId);
        params.put("partnerid", req.partnerId);
        params.put("prepayid", req.prepayId);
        params.put("package", req.packageValue);
        params.put("noncestr", req.nonceStr);
        params.put("timestamp", req.timeStamp);
        req.sign = sign(params);
        return req;
    }

    /**
     * The elements under the root of a WeChat Pay reply, by name, e.g. return_code, result_code,
     * prepay_id, err_code_des. Text that is not such XML gives what was read up to the fault.
     */
    public static Map<String, String> decodeXml(String content) {
        Map<String, String> map = new HashMap<>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(content));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && parser.getDepth() == 2) {
                    String name = parser.getName();
                    map.put(name, parser.nextText());
                }
                event = parser.next();
            }
        } catch (Exception e) {
            L.e("WXPayUtils", "decodeXml: " + e);
        }
        return map;
    }

    /**
     * WeChat Pay's MD5 signature: the non-empty parameters sorted by name as k1=v1&k2=v2...,
     * then &key= and the merchant key, hashed and in upper case.
     */
    private static String sign(SortedMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null && !entry.getValue().isEmpty() && !"sign".equals(entry.getKey())) {
                sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        sb.append("key=").append(API_KEY);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String nonceStr() {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            sb.append("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(random.nextInt(36)));
        }
        return sb.toString();
    }
}
