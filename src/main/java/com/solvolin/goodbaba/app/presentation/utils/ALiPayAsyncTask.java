/*
 * Pays for a product through the Alipay SDK on a background thread. doInBackground builds the
 * order text from the fields given to the constructor and gets a signature for it from the server
 * with a blocking GET. It then URL-encodes that signature and passes the order, signature and sign
 * type to PayTask, whose result string becomes the task's result.
 */
package com.solvolin.goodbaba.app.presentation.utils;

import android.app.Activity;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.avos.avoscloud.okhttp.Call;
import com.avos.avoscloud.okhttp.OkHttpClient;
import com.avos.avoscloud.okhttp.Request;
import com.avos.avoscloud.okhttp.Response;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ALiPayAsyncTask extends AsyncTask<Object,Object,String> {
    private String username;
    private int productionId;
    private int productionTypeId;
    private String productionName;
    private String price;
    private String body;
    private Activity activity;

    public ALiPayAsyncTask(String username,int productionId,int productionTypeId,String productionName,
                           String price,String body, Activity activity){
        this.username = username;
        this.productionId = productionId;
        this.productionTypeId = productionTypeId;
        this.productionName = productionName;
        this.price = price;
        this.body = body;
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Object[] params) {

        String orderInfo = AliPayUtils.getOrderInfo(username,productionId,productionTypeId,productionName,price, body);
        String sign = null;

        OkHttpClient mOkHttpClient = new OkHttpClient();
        // Only &, ?, {, } and + are percent-escaped, so the whole order text arrives as the single
        // orderInfo parameter. For example "a=1&b=2" is sent as "a=1%26b=2"; other characters pass
        // unchanged.
        Request request = new Request.Builder()
                .url("http://www.study-app.example//production/alipaySign?orderInfo="+orderInfo.replaceAll("&","%26")
                .replaceAll("\\?","%3F").replaceAll("\\{","%7b").replaceAll("\\}","%7d").replaceAll("\\+","%2B"))
                .build();
        Call call = mOkHttpClient.newCall(request);
        try {
            Response resp = call.execute();
            String htmlStr = resp.body().string();
            // The reply is expected as {data: {sign}}.
            sign = JSONObject.parseObject(htmlStr).getJSONObject("data").getString("sign");
        } catch (IOException e) {
            e.printStackTrace();
        }


        try {
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The signature is quoted and appended as sign="..." between the order text and the
        // sign-type parameter.
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
                + AliPayUtils.getSignType();
        PayTask alipay = new PayTask(activity);
        return alipay.pay(payInfo, true);
    }
}
