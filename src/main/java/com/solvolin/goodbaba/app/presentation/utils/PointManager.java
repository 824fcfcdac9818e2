package com.solvolin.goodbaba.app.presentation.utils;

import android.content.Context;

import com.solvolin.goodbaba.app.data.util.NetworkUtils;

import org.json.JSONObject;

/**
 * Fetches the signed-in user's point total from the server.
 */
public class PointManager {

    /** The user's point record, whose data holds the total. */
    private static final String URL_POINT_TRACK = "http://www.app-host.example//user/pointTrack";

    public interface IGetPoint {
        void getPoint(int point);
    }

    /**
     * Hands the total to iGetPoint on the main thread when the server answers with code 200;
     * without a network, or on any other answer, iGetPoint hears nothing.
     */
    public static void getPoint(Context context, final IGetPoint iGetPoint) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        HttpUtil.get(URL_POINT_TRACK, new HttpUtil.OnResult() {
            @Override
            public void success(JSONObject jsonObject) {
                JSONObject data = jsonObject.optJSONObject("data");
                if (jsonObject.optInt("code") == 200 && data != null && data.has("totalPoint")) {
                    iGetPoint.getPoint(data.optInt("totalPoint"));
                }
            }

            @Override
            public void error(String errorMessage) {
            }
        });
    }
}
